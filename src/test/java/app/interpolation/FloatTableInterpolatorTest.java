package app.interpolation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FloatTableInterpolatorTest {

    @Test
    public void interpolatesLinearlyBetweenTableValues() {
        FloatTableInterpolator interpolator = new FloatTableInterpolator(new float[] {0f, 0.8f, 1f}) {
        };
        assertEquals(0f, interpolator.getInterpolation(-0.5f), 0f);
        assertEquals(0.4f, interpolator.getInterpolation(0.25f), 1e-6f);
        assertEquals(0.8f, interpolator.getInterpolation(0.5f), 1e-6f);
        assertEquals(0.9f, interpolator.getInterpolation(0.75f), 1e-6f);
        assertEquals(1f, interpolator.getInterpolation(1.5f), 0f);
    }
}
