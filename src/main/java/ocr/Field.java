package ocr;

import android.graphics.Point;

/**
 * One recognized text line and its four corner points (top-left, top-right, bottom-right, bottom-left).
 */
public class Field {
    private final String value;
    private final Point[] corners;

    public Field(String value, Point[] corners) {
        this.value = value;
        this.corners = corners;
    }

    public String getValue() {
        return value;
    }

    public Point[] getCorners() {
        return corners;
    }
}
