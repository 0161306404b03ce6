package app.lifecycle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.d_2;
import androidx.lifecycle.g_2;
import androidx.lifecycle.h_2;
import androidx.lifecycle.n_2;

import app.view.KeyEventHelper;

/**
 * Activity that owns its own lifecycle registry and routes key events through KeyEventHelper.
 */
public class LifecycleActivity extends Activity implements g_2, KeyEventHelper.Component {
    public h_2 lifecycleRegistry = new h_2(this);

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Runs before super.onSaveInstanceState, so the registry update comes ahead of state
        // saving.
        lifecycleRegistry.f(d_2.b_2.CREATED);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View view = getWindow().getDecorView();
        // The decor view gets the first chance at the event; the helper gets it only if the view
        // does not consume it.
        if (view != null && KeyEventHelper.dispatchToView(view, event)) {
            return true;
        }
        return KeyEventHelper.dispatchKeyEvent(this, view, this, event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        View view = getWindow().getDecorView();
        if (view != null && KeyEventHelper.dispatchToView(view, event)) {
            return true;
        }
        return super.dispatchKeyShortcutEvent(event);
    }

    /**
     * Gives KeyEventHelper the default Activity dispatch without going back through the override
     * above.
     */
    @Override
    public boolean superDispatchKeyEvent(KeyEvent keyEvent) {
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        n_2.b(this);
    }
}
