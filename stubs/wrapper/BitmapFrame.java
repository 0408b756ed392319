// Stand-in for the wrapper that carries the frame's Bitmap to the on-device text recognizer
// (Play services' object wrapper, not on the class path here).
package wrapper;

import android.graphics.Bitmap;

public class BitmapFrame {
    public final Bitmap bitmap;

    public BitmapFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
