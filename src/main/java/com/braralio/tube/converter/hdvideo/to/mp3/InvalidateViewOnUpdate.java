/*
 * Redraws a view on every animation frame, holding it only through a weak reference so the
 * listener never keeps it alive and skips it once it is collected.
 */
package com.braralio.tube.converter.hdvideo.to.mp3;

import android.animation.ValueAnimator;
import android.view.View;

import java.lang.ref.WeakReference;

public class InvalidateViewOnUpdate implements ValueAnimator.AnimatorUpdateListener {
    private final WeakReference<View> viewRef;

    public InvalidateViewOnUpdate(View view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        View view = viewRef.get();
        if (view != null) {
            view.invalidate();
        }
    }
}
