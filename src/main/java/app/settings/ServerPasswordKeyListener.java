/*
 * Key handler for the server password field: each key event shows the password undo icon and saves
 * the dialog's server fields via SettingsStore, returning false so typing proceeds.
 */
package app.settings;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.widget.ImageView;

import cn.zendatix.queryprice.R;

public class ServerPasswordKeyListener implements OnKeyListener {
  public final View view;

  public ServerPasswordKeyListener(View view) {
    this.view = view;
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    ((ImageView)view.findViewById(R.id.server_password_undo_iv)).setVisibility(View.VISIBLE);
    SettingsStore.saveServerSettings(view);
    return false;
  }

}
