package ocr;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import vision.RecognizedElement;

/**
 * One block of recognized text: its lines in order, and their texts joined with "\n".
 */
public class FieldGroup {
    private final List<Field> fields = new ArrayList<>();
    private final String value;

    public FieldGroup(SparseArray<RecognizedElement> lines) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            RecognizedElement line = lines.valueAt(i);
            fields.add(new Field(line.value, line.corners));
            text.append(i > 0 ? "\n" : "").append(line.value);
        }
        value = text.toString();
    }

    public List<Field> getFields() {
        return fields;
    }

    public String getValue() {
        return value;
    }
}
