/*
 * Implemented by CompatActionBarImpl over the framework action bar.
 */
package base;

/**
 * The action bar calls the activity makes.
 */
public interface CompatActionBar {
    void setHomeAsUp(boolean showHomeAsUp);
}
