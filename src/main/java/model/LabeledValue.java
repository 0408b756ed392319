package model;

import app.cards.ScanItem;

/**
 * A value with the field type it was labelled as (a phone number and its phone type).
 */
public class LabeledValue {
    public final String value;
    public final ScanItem.OcrElementType type;

    public LabeledValue(String value, ScanItem.OcrElementType type) {
        this.value = value;
        this.type = type;
    }
}
