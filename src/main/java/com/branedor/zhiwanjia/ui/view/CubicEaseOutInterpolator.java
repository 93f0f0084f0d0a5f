/*
 * Eases progress out with a cubic curve, (t - 1)^3 + 1: t 0 gives 0, 0.5 gives 0.875, 1 gives 1.
 */
package com.branedor.zhiwanjia.ui.view;

import android.view.animation.Interpolator;

/**
 * A cubic ease-out interpolator.
 *
 */
class CubicEaseOutInterpolator implements Interpolator {
    public CubicEaseOutInterpolator() {
    }

    @Override
    public float getInterpolation(float t) {
        t -= 1.0f;
        return t * t * t + 1;
    }
}
