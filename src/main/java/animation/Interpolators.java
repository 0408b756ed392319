package animation;

/**
 * Names of the interpolation curves.
 */
public class Interpolators {

    /**
     * Public, static and not final, so any caller can reassign or edit it.
     */
    public static String[] interpolatorNames = { "standard", "accelerate", "decelerate", "linear" };

}
