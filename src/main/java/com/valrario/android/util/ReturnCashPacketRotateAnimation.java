/*
 * Builds each frame's matrix from a Camera rotation about the Y axis that grows with interpolated
 * time, from 0 to 360 degrees over 800 ms at linear speed. initialize records the view's centre so
 * the rotation pivots there.
 */
package com.valrario.android.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * One full turn of the view around its vertical centre line, in 3-D, like a coin spinning.
 */
public class ReturnCashPacketRotateAnimation extends Animation {
    private final Camera mCamera = new Camera();
    private float mCenterX;
    private float mCenterY;

    public ReturnCashPacketRotateAnimation() {
        setDuration(800);
        setInterpolator(new LinearInterpolator());
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mCenterX = width / 2f;
        mCenterY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        // save and restore keep the shared Camera unrotated between frames, so each frame starts
        // from zero instead of adding to the last.
        mCamera.save();
        // With linear timing, interpolatedTime 0.25 gives 90 degrees, which shows the view
        // edge-on.
        mCamera.rotateY(360 * interpolatedTime);
        mCamera.getMatrix(matrix);
        mCamera.restore();
        // Moves the centre to the origin before rotating and back afterwards, so the turn happens
        // about the view's middle. For example, a view 200 px wide pivots at x = 100.
        matrix.preTranslate(-mCenterX, -mCenterY);
        matrix.postTranslate(mCenterX, mCenterY);
    }
}
