/*
 * Region identified by its key alone: equals and hashCode ignore values and ranges, so two regions
 * with the same key match each other.
 */
package shapes;

import com.google.zxing.ResultPoint;

public final class Region {

    public final int key;
    public final int[] values;
    public final ResultPoint[] ranges;

    public Region(int key, int[] values, int minX, int maxX, int y) {
        this.key = key;
        this.values = values;
        // Holds the horizontal span as two points on row y, minX first and maxX second.
        this.ranges = new ResultPoint[]{
                new ResultPoint(minX, y),
                new ResultPoint(maxX, y)
        };
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Region)) {
            return false;
        }
        Region that = (Region) other;
        return key == that.key;
    }

    @Override
    public int hashCode() {
        return key;
    }
}
