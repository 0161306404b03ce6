/*
 * Menu item handler that finishes the activity in MainActivity.instance, then returns false so the
 * click is left unconsumed.
 */
package app.settings;

import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;

import cn.zendatix.queryprice.MainActivity;

public class FinishAppMenuListener implements OnMenuItemClickListener {
@Override
public boolean onMenuItemClick(MenuItem item) {
    MainActivity.instance.finish(); //exit the application
    return false;
}

}
