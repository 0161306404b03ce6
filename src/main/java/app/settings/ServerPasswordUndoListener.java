/*
 * Undo click for the server password: puts the ServerConfig's password back into the field, using
 * empty text for null, saves the server fields again and hides the clicked icon.
 */
package app.settings;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import cn.zendatix.queryprice.R;

public class ServerPasswordUndoListener implements OnClickListener {
  public final View view;
  public final SettingsStore.ServerConfig serverSettings;

  public ServerPasswordUndoListener(View view, SettingsStore.ServerConfig serverSettings) {
    this.view = view;
    this.serverSettings = serverSettings;
  }

  @Override
  public void onClick(View v) {
    ((EditText)view.findViewById(R.id.server_password_et)).setText(serverSettings.password == null ? "" : serverSettings.password);
    SettingsStore.saveServerSettings(view);
    v.setVisibility(View.INVISIBLE);
  }

}
