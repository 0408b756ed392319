package shapes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.zxing.NotFoundException;

import org.junit.Test;

public class ShapeMatcherTest {

    @Test
    public void matchesKnownPatternsAndChecksFrames() throws NotFoundException {
        // 6:2:2 is the 3:1:1 pattern at twice the width; 1:1:1 is too far off
        assertEquals(1, ShapeMatcher.matchIndex(new int[] {6, 2, 2}, new int[][] {{1, 1, 1}, {3, 1, 1}}));
        try {
            ShapeMatcher.matchIndex(new int[] {1, 6, 1}, new int[][] {{3, 1, 1}});
            fail();
        } catch (NotFoundException expected) {
        }

        assertTrue(ShapeMatcher.isRatioValid(new int[] {10, 9, 2, 2}));
        assertFalse(ShapeMatcher.isRatioValid(new int[] {20, 18, 2, 5}));  // widest side ten times the narrowest
        assertFalse(ShapeMatcher.isRatioValid(new int[] {5, 5, 5, 5}));    // ratio 0.5

        int[] moments = {3, 3, 3};
        ShapeMatcher.decrementMinBin(moments, new float[] {0.5f, 0.1f, 0.1f});
        assertArrayEquals(new int[] {3, 2, 3}, moments);
        ShapeMatcher.incrementMaxBin(moments, new float[] {0.2f, 0.9f, 0.9f});
        assertArrayEquals(new int[] {3, 3, 3}, moments);
    }
}
