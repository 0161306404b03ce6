/*
 * A single flag that animationStarted sets and animationEnded clears; repeated calls of either
 * leave the same value.
 */
package app.animation;

/**
 * Keeps whether a visibility animation is running; VisibilityAnimationListener reports its start
 * and end.
 */
public class AnimationController {
    public boolean animating;

    public void animationStarted() {
        animating = true;
    }

    public void animationEnded() {
        animating = false;
    }
}
