package app.fab;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.floatingactionbutton.d_2;

import java.util.ArrayList;

import app.shadow.ShadowViewDelegate;

public class LollipopFabImpl extends d_2 {
    @Override // com.google.android.material.floatingactionbutton.d_2
    public void g() {
    }

    @Override // com.google.android.material.floatingactionbutton.d_2
    public void h() {
        s();
        throw null;
    }

    @Override // com.google.android.material.floatingactionbutton.d_2
    public float c() {
        return this.s.getElevation();
    }

    @Override // com.google.android.material.floatingactionbutton.d_2
    public void n(ColorStateList colorStateList) {
    }

    @Override // com.google.android.material.floatingactionbutton.d_2
    public void i(int[] iArr) {
        // Only API 21 sets elevation and translationZ directly here. Other levels rely on the
        // StateListAnimator built in j.
        if (Build.VERSION.SDK_INT == 21) {
            float f = 0.0f;
            FloatingActionButton floatingActionButton;
            if (this.s.isEnabled()) {
                this.s.setElevation(d);
                if (this.s.isPressed()) {
                    floatingActionButton = this.s;
                    f = this.f;
                } else if (this.s.isFocused() || this.s.isHovered()) {
                    floatingActionButton = this.s;
                    f = e;
                } else {
                    // When enabled and idle, f stays 0, so translationZ is reset to 0.
                    floatingActionButton = this.s;
                }
            } else {
                // When disabled, both elevation and translationZ become 0.
                this.s.setElevation(0.0f);
                floatingActionButton = this.s;
            }
            floatingActionButton.setTranslationZ(f);
        }
    }

    public LollipopFabImpl(FloatingActionButton floatingActionButton, ShadowViewDelegate delegate) {
        super(floatingActionButton, delegate);
    }

    @Override // com.google.android.material.floatingactionbutton.d_2
    public void d(Rect rect) {
        if (((FloatingActionButton.b_2) this.t).this$0.k) {
            super.d(rect);
            return;
        }
        int z = 0;
        if (!q()) {
            // When q() is false, each side gets minus half the size, e.g. size 56 gives -28.
            // Integer division truncates odd sizes toward zero.
            z = (0 - this.s.getSizeDimension()) / 2;
        }
        rect.set(z, z, z, z);
    }

    @Override // com.google.android.material.floatingactionbutton.d_2
    public void j(float f, float f2, float f3) {
        int i = Build.VERSION.SDK_INT;
        if (i == 21) {
            // On API 21 no StateListAnimator is installed; only the drawable state is refreshed.
            this.s.refreshDrawableState();
        } else {
            StateListAnimator stateListAnimator = new StateListAnimator();
            // StateListAnimator uses the first matching state, so the order of these addState
            // calls sets precedence.
            stateListAnimator.addState(d_2.y_3, createElevationAnimator(f, f3));
            stateListAnimator.addState(d_2.z, createElevationAnimator(f, f2));
            stateListAnimator.addState(d_2.A, createElevationAnimator(f, f2));
            stateListAnimator.addState(d_2.B, createElevationAnimator(f, f2));
            AnimatorSet animatorSet = new AnimatorSet();
            ArrayList arrayList = new ArrayList();
            arrayList.add(ObjectAnimator.ofFloat(this.s, "elevation", f).setDuration(0L));
            // On API 22 to 24, an extra 100 ms step holds the current translationZ before it drops
            // to 0. That makes the sequence 200 ms instead of 100.
            if (i >= 22 && i <= 24) {
                FloatingActionButton floatingActionButton = this.s;
                arrayList.add(ObjectAnimator.ofFloat(floatingActionButton, View.TRANSLATION_Z, floatingActionButton.getTranslationZ()).setDuration(100L));
            }
            arrayList.add(ObjectAnimator.ofFloat(this.s, View.TRANSLATION_Z, 0.0f).setDuration(100L));
            animatorSet.playSequentially((Animator[]) arrayList.toArray(new Animator[0]));
            animatorSet.setInterpolator(d_2.x);
            stateListAnimator.addState(d_2.C, animatorSet);
            stateListAnimator.addState(d_2.D, createElevationAnimator(0.0f, 0.0f));
            this.s.setStateListAnimator(stateListAnimator);
        }
        if (o()) {
            s();
            throw null;
        }
    }

    /**
     * Builds one state's animation. Elevation jumps to f at once (0 ms) while translationZ moves
     * to f2 over 100 ms in parallel.
     */
    public final Animator createElevationAnimator(float f, float f2) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(ObjectAnimator.ofFloat(this.s, "elevation", f).setDuration(0L)).with(ObjectAnimator.ofFloat(this.s, View.TRANSLATION_Z, f2).setDuration(100L));
        animatorSet.setInterpolator(d_2.x);
        return animatorSet;
    }

    @Override // com.google.android.material.floatingactionbutton.d_2
    public boolean o() {
        return ((FloatingActionButton.b_2) this.t).this$0.k || !q();
    }

    @Override // com.google.android.material.floatingactionbutton.d_2
    public void r() {
    }
}
