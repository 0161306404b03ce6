/*
 * Forwards an animator's start and end callbacks to the owning AnimationController, so the
 * controller learns when each animation begins and finishes.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class VisibilityAnimationListener extends AnimatorListenerAdapter {
    /**
     * Receives every callback; set once by the constructor.
     */
    public final AnimationController owner;

    public VisibilityAnimationListener(AnimationController controller) {
        this.owner = controller;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animation) {
        this.owner.animationEnded();
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        this.owner.animationStarted();
    }
}
