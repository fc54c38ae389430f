package com.ralmetia.auth.views

import android.view.animation.Animation
import android.view.animation.Transformation

internal class SplashScaleAnimation
/**
 * Resize the shape
 * @param splashView   view
 * @param targetScaleX final horizontal scale
 * @param targetScaleY final vertical scale
 */
(private val splashView: ThemedSplashView, private val targetScaleX: Float, private val targetScaleY: Float) : Animation() {

    // Scales grow linearly from 0 to the targets as the interpolated time goes from 0 to 1; for
    // example, time 0.5 with target 0.8 gives 0.4.
    override fun applyTransformation(time: Float, t: Transformation?) {
        splashView.shapeScaleX = targetScaleX * time
        splashView.shapeScaleY = targetScaleY * time
        // Triggers a new layout pass so the view redraws at the new scale.
        splashView.requestLayout()
    }
}
