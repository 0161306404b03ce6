/*
 * Click handler storing a display stay of 30, the getDisplayStay default.
 */
package app.settings;

import android.view.View;

public class Stay30ClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        SettingsStore.setDisplayStay(30L);
    }
}
