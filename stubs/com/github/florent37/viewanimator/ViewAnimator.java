// Stand-in for the ViewAnimator library: each named effect adds property animations of the views,
// which start() plays together.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Effects collect ObjectAnimators that start() plays together in one AnimatorSet; animate returns
 * this class itself, whereas the library returns an AnimationBuilder whose start() yields a
 * ViewAnimator.
 */
public class ViewAnimator {
    private final View[] views;
    private final List<Animator> animators = new ArrayList<>();
    private final AnimatorSet animatorSet = new AnimatorSet();
    private int repeatCount;

    private ViewAnimator(View[] views) {
        this.views = views;
    }

    public static ViewAnimator animate(View... views) {
        return new ViewAnimator(views);
    }

    private ViewAnimator property(String name, float... values) {
        for (View view : views) {
            animators.add(ObjectAnimator.ofFloat(view, name, values));
        }
        return this;
    }

    public ViewAnimator bounce() {
        return property("translationY", 0, 0, -30, 0, -15, 0, 0);
    }

    public ViewAnimator bounceIn() {
        property("alpha", 0, 1, 1, 1);
        property("scaleX", 0.3f, 1.05f, 0.9f, 1);
        return property("scaleY", 0.3f, 1.05f, 0.9f, 1);
    }

    public ViewAnimator shake() {
        return property("translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
    }

    public ViewAnimator flash() {
        return property("alpha", 1, 0, 1, 0, 1);
    }

    public ViewAnimator flipHorizontal() {
        return property("rotationX", 90, -15, 15, 0);
    }

    public ViewAnimator slit() {
        property("rotationY", 90, 88, 88, 45, 0);
        property("alpha", 0, 0.4f, 0.8f, 1);
        property("scaleX", 0, 0.5f, 0.9f, 0.9f, 1);
        return property("scaleY", 0, 0.5f, 0.9f, 0.9f, 1);
    }

    public ViewAnimator interpolator(Interpolator interpolator) {
        animatorSet.setInterpolator(interpolator);
        return this;
    }

    public ViewAnimator duration(long duration) {
        animatorSet.setDuration(duration);
        return this;
    }

    public ViewAnimator repeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public ViewAnimator start() {
        for (Animator animator : animators) {
            ((ValueAnimator) animator).setRepeatCount(repeatCount);
        }
        animatorSet.playTogether(animators);
        animatorSet.start();
        return this;
    }
}
