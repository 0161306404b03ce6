/*
 * Click handler storing -1 as the display stay through SettingsStore.
 */
package app.settings;

import android.view.View;

public class ForeverStayClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        SettingsStore.setDisplayStay(-1L);
    }
}
