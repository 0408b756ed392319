/*
 * Maps an animation fraction onto a curve sampled at evenly spaced points by blending the two
 * samples around the input; subclasses supply the table.
 */
package app.interpolation;

import android.view.animation.Interpolator;

import app.helper.TextBuilder;

public abstract class FloatTableInterpolator implements Interpolator {
    public final float step;
    public final float table[];

    public FloatTableInterpolator(float[] table) {
        this.table = table;
        step = 1.0F / (table.length - 1);
    }

    @Override
    public float getInterpolation(float v) {
        if (v >= 1.0F) {
            return 1.0F;
        }
        if (v <= 0.0F) {
            return 0.0F;
        }
        // Five entries give step 0.25, and v = 0.6 gives index min(2, 3) = 2 and t = (0.6 - 0.5) /
        // 0.25 = 0.4; the cap keeps index + 1 inside the table.
        int index = Math.min((int) ((table.length - 1) * v), table.length - 2);
        float s = step;
        float a = table[index];
        float b = table[index + 1];
        float t = (v - (index * s)) / s;
        return TextBuilder.interpolate(b, a, t, a);
    }
}
