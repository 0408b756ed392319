// Stand-in for the on-device text recognizer engine (Mobile Vision internals, not served):
// reads the text of a frame and returns one element per text line.
package vision;

import android.os.RemoteException;

import wrapper.BitmapFrame;

public interface TextRecognizer {
    RecognizedElement[] recognize(BitmapFrame frame, FrameInfo info, ImageRegion region) throws RemoteException;
}
