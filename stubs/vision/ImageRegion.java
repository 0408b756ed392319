// Stand-in for the on-device text recognizer's region of interest (Mobile Vision internals, not served):
// an empty rectangle means the whole frame.
package vision;

import android.graphics.Rect;

public class ImageRegion {
    public final Rect bounds;

    public ImageRegion(Rect bounds) {
        this.bounds = bounds;
    }
}
