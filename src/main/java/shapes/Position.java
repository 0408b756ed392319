/*
 * Immutable row and column pair, compared by value and printed as row(col), so (2,3) prints
 * "2(3)".
 */
package shapes;

public class Position {
    public Position(int row, int col) {
        this.row = row;
        this.col = col;
    }

    public final int row;
    public final int col;

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Position)) {
            return false;
        } else {
            Position p = (Position) obj;
            return row == p.row && col == p.col;
        }
    }

    @Override
    public final int hashCode() {
        // XOR hash: (2,3) and (3,2) both hash to 1 but are not equal.
        return row ^ col;
    }

    @Override
    public final String toString() {
        return row + "(" + col + ")";
    }
}
