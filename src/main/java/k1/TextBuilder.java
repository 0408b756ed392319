package k1;

/**
 * Small static helpers the build had outlined from several classes.
 */
public final class TextBuilder {

    private TextBuilder() {
    }

    /** (end - start) * fraction + start: callers pass (end, start, fraction, start), a linear interpolation. */
    public static float interpolate(float end, float start, float fraction, float base) {
        return (end - start) * fraction + base;
    }
}
