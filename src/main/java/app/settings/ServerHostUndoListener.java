/*
 * Undo click for the server host: rewrites the host field from the given ServerConfig, using empty
 * text for null, and saves the server fields again.
 */
package app.settings;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import cn.zendatix.queryprice.R;

public class ServerHostUndoListener implements OnClickListener {
    public final View view;
    public final SettingsStore.ServerConfig serverSettings;

    public ServerHostUndoListener(View view, SettingsStore.ServerConfig serverSettings) {
        this.view = view;
        this.serverSettings = serverSettings;
    }

    @Override
    public void onClick(View v) {
      ((EditText)view.findViewById(R.id.server_host_et)).setText(serverSettings.host == null ? "" : serverSettings.host);
      SettingsStore.saveServerSettings(view);
      // INVISIBLE keeps the icon's layout space, so the row does not shift when a later key event
      // shows it again.
      v.setVisibility(View.INVISIBLE);
    }

}
