/*
 * Click handler that stores data source 2, the value SetupMenuListener shows as the server option.
 */
package app.settings;

import android.view.View;
import android.view.View.OnClickListener;

public class ServerSourceListener implements OnClickListener {
    @Override
    public void onClick(View v) {
        SettingsStore.setDataSource(2);
    }
}
