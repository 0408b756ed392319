// Stand-in for the on-device text recognizer engine (Mobile Vision, not served): hands the frame's
// Bitmap to Debian's tesseract (tesseract-ocr, tesseract-ocr-eng) through tess4j and returns one
// element per text line: row = tesseract's block, column = the line's order in it, the line's words,
// and the line box as four corner points (TL, TR, BR, BL). Host JVM only (tests, tools).
package vision;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.RemoteException;

import com.sun.jna.Pointer;

import net.sourceforge.tess4j.Tesseract;

import java.awt.Rectangle;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import wrapper.BitmapFrame;

public class TesseractTextRecognizer extends Tesseract implements TextRecognizer {
    public static final String DATA_PATH = "/usr/share/tesseract-ocr/5/tessdata";

    public TesseractTextRecognizer() {
        setDatapath(DATA_PATH);
        setLanguage("eng");
        setVariable("user_defined_dpi", "300");
    }

    @Override
    public synchronized RecognizedElement[] recognize(BitmapFrame frame, FrameInfo info, ImageRegion region)
            throws RemoteException {
        Bitmap bitmap = frame.bitmap;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // 8-bit grey, transparent pixels taken as white paper
        ByteBuffer grey = ByteBuffer.allocateDirect(width * height);
        for (int p : pixels) {
            int alpha = p >>> 24;
            int lum = (((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000;
            grey.put((byte) ((lum * alpha + 255 * (255 - alpha)) / 255));
        }
        grey.flip();
        Rect bounds = region == null ? null : region.bounds;
        Rectangle crop = bounds == null || bounds.isEmpty() ? null
                : new Rectangle(bounds.left, bounds.top, bounds.width(), bounds.height());
        String tsv;
        try {
            init();
            setImage(width, height, grey, crop, 8);
            Pointer text = getAPI().TessBaseAPIGetTsvText(getHandle(), 0);
            if (text == null) {
                throw new RemoteException("tesseract returned no text");
            }
            tsv = text.getString(0, "UTF-8");
            getAPI().TessDeleteText(text);
        } catch (RuntimeException | LinkageError e) {
            throw new RemoteException("tesseract failed: " + e);
        } finally {
            dispose();
        }
        int dx = crop == null ? 0 : crop.x;
        int dy = crop == null ? 0 : crop.y;
        return parseLines(tsv, dx, dy);
    }

    /** TSV rows: level page block par line word left top width height conf text; level 4 = line, 5 = word. */
    static RecognizedElement[] parseLines(String tsv, int dx, int dy) {
        Map<String, int[]> boxes = new LinkedHashMap<>();
        Map<String, StringBuilder> texts = new LinkedHashMap<>();
        for (String row : tsv.split("\n")) {
            String[] c = row.split("\t", 12);
            if (c.length < 11 || !c[0].matches("\\d+")) {
                continue;
            }
            int level = Integer.parseInt(c[0]);
            String key = c[2] + "/" + c[3] + "/" + c[4];
            if (level == 4) {
                boxes.put(key, new int[]{Integer.parseInt(c[2]), Integer.parseInt(c[3]) * 1000 + Integer.parseInt(c[4]),
                        Integer.parseInt(c[6]) + dx, Integer.parseInt(c[7]) + dy, Integer.parseInt(c[8]), Integer.parseInt(c[9])});
                texts.put(key, new StringBuilder());
            } else if (level == 5 && c.length == 12 && !c[11].trim().isEmpty() && texts.containsKey(key)) {
                StringBuilder line = texts.get(key);
                line.append(line.length() > 0 ? " " : "").append(c[11].trim());
            }
        }
        List<RecognizedElement> lines = new ArrayList<>();
        for (Map.Entry<String, int[]> e : boxes.entrySet()) {
            String value = texts.get(e.getKey()).toString();
            if (value.isEmpty()) {
                continue;
            }
            int[] b = e.getValue();
            Point[] corners = {new Point(b[2], b[3]), new Point(b[2] + b[4], b[3]),
                    new Point(b[2] + b[4], b[3] + b[5]), new Point(b[2], b[3] + b[5])};
            lines.add(new RecognizedElement(b[0], b[1], value, corners));
        }
        return lines.toArray(new RecognizedElement[0]);
    }
}
