/*
 * Click handler storing a display stay of 300 through SettingsStore.
 */
package app.settings;

import android.view.View;

public class Stay300ClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        SettingsStore.setDisplayStay(300L);
    }
}
