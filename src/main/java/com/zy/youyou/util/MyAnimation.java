/*
 * Spins a view once about its vertical axis every 500 ms at constant speed, repeating without end.
 * The Camera gives a 3D rotation about the origin, so initialize records the view's centre and
 * applyTransformation moves the pivot there on each frame.
 */
package com.zy.youyou.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * The red packet's open button turning about its vertical axis, over and over, while the grab is under way.
 */
public class MyAnimation extends Animation {
    private final Camera camera = new Camera();
    /**
     * Half the view's width and height, set in initialize before any frame is drawn; a 120 by 80
     * view gives 60 and 40.
     */
    private int centerX;
    private int centerY;

    public MyAnimation() {
        setDuration(500);
        setRepeatCount(INFINITE);
        setInterpolator(new LinearInterpolator());
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2;
        centerY = height / 2;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        // save and restore wrap the rotation so each frame starts from the unrotated camera
        // instead of adding to the last frame's angle.
        camera.save();
        // interpolatedTime runs from 0 to 1, so 0.25 gives 90 degrees (edge-on) and 1 gives a full
        // turn.
        camera.rotateY(360 * interpolatedTime);
        camera.getMatrix(matrix);
        camera.restore();
        // Shifting by minus the centre before the rotation and back after it turns the view about
        // its middle; without these two lines it would swing about its left edge.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
