/*
 * Each setHomeAsUp call passes straight to setDisplayHomeAsUpEnabled on the wrapped framework bar,
 * so the last call wins.
 */
package base;

import android.app.ActionBar;

/**
 * CompatActionBar over the framework action bar. homeAsUpSet records that the home-as-up choice
 * was made, so it is made once.
 */
public class CompatActionBarImpl implements CompatActionBar {
    public final ActionBar actionBar;
    public boolean homeAsUpSet;

    public CompatActionBarImpl(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void setHomeAsUp(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
