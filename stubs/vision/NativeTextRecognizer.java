// Stand-in for the on-device text recognizer's native handle (Mobile Vision internals, not served):
// gives the Tesseract engine (TesseractTextRecognizer) when Debian's English tessdata is installed,
// else null (no engine: the scan finds nothing).
package vision;

import android.content.Context;

import java.io.File;

public class NativeTextRecognizer implements RecognizerProvider<TextRecognizer> {
    private TextRecognizer engine;

    public NativeTextRecognizer(Context context, RecognizerOptions options) {
    }

    @Override
    public synchronized TextRecognizer get() {
        if (engine == null && new File(TesseractTextRecognizer.DATA_PATH, "eng.traineddata").isFile()) {
            engine = new TesseractTextRecognizer();
        }
        return engine;
    }
}
