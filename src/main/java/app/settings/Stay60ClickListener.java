/*
 * Click handler storing a display stay of 60 through SettingsStore.
 */
package app.settings;

import android.view.View;

public class Stay60ClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        SettingsStore.setDisplayStay(60L);
    }
}
