/*
 * Key handler for the server host field: each key event shows the host undo icon and saves the
 * dialog's server fields via SettingsStore, returning false so typing proceeds.
 */
package app.settings;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.widget.ImageView;

import cn.zendatix.queryprice.R;

public class ServerHostKeyListener implements OnKeyListener {
    public final View view;

    public ServerHostKeyListener(View view) {
        this.view = view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        ((ImageView)view.findViewById(R.id.server_host_undo_iv)).setVisibility(View.VISIBLE);
        SettingsStore.saveServerSettings(view);
        return false;
    }

}
