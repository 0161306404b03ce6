/*
 * Click handler that stores data source 1, the value SetupMenuListener shows as the U-disk option.
 */
package app.settings;

import android.view.View;
import android.view.View.OnClickListener;

public class UDiskSourceListener implements OnClickListener {
    @Override
    public void onClick(View v) {
        SettingsStore.setDataSource(1);
    }
}
