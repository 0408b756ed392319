package shapes;

import e5.q_2;

/**
 * Identity is the key alone. values and ranges are ignored by equals and hashCode.
 */
public final class Region {

    public final int key;
    public final int[] values;
    public final q_2[] ranges;

    public Region(int key, int[] values, int minX, int maxX, int y) {
        this.key = key;
        this.values = values;
        // Both ends share the same y, so the range is horizontal.
        this.ranges = new q_2[]{
                new q_2(minX, y),
                new q_2(maxX, y)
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
