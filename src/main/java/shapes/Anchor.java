/*
 * Grid position tied to a Region, with a mutable count that starts at zero.
 */
package shapes;

public final class Anchor extends Position {
    public final Region region;
    public int count;

    public Anchor(int row, int col, Region region) {
        super(row, col);
        this.region = region;
    }
}
