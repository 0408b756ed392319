// Stand-in for the on-device text recognizer's line result (Mobile Vision internals, not served):
// one text line with its block number (row), its order inside the block (column), its text and its
// four corner points, clockwise from top-left (TL, TR, BR, BL).
package vision;

import android.graphics.Point;

public class RecognizedElement {
    public int row;
    public int column;
    public String value;
    public Point[] corners;

    public RecognizedElement(int row, int column, String value, Point[] corners) {
        this.row = row;
        this.column = column;
        this.value = value;
        this.corners = corners;
    }
}
