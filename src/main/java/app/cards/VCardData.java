/*
 * Holds contact fields parsed from a compact encoded string and writes them out as vCard 2.1 text.
 * parse fills fields from "~"-separated items of the form "type:::value:::sortOrder". getAddresses
 * groups the address parts by sortOrder, and toVCard turns the types it knows into vCard lines.
 * The photo field is not read or written by these methods.
 */
package app.cards;

import android.graphics.Bitmap;

import app.helper.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class VCardData
{
    public Bitmap photo = null;

    public ArrayList<VCardField> fields = new ArrayList<>();

    public static class VCardField
    {
        public VCardField(ScanItem.OcrElementType type, String value)
        {
            this.type = type;
            this.value = value;
        }

        public ScanItem.OcrElementType type;
        public String value = "";
        /**
         * For address parts, the number of the address block the part belongs to.
         */
        public int sortOrder = 0;
    }

    public void parse(String vcardString) {
        // Empty input returns before fields is cleared, so earlier fields stay.
        if(StringUtils.isEmpty(vcardString))
            return;

        fields.clear();

        String[] items = vcardString.split("~");
        if (items != null && items.length > 0) {
            for (String item : items) {
                String[] values = item.split(":::");
                if (values != null && values.length > 0) {
                    try {
                        int typeInt = Integer.parseInt(values[0]);
                        // The number indexes the enum constants; 72 or more gives a null type,
                        // which toVCard and getAddresses later skip. Example: "3:::Acme:::0" gives
                        // the fourth constant, value "Acme", sortOrder 0.
                        ScanItem.OcrElementType type = typeInt < 72 ? ScanItem.OcrElementType.values()[typeInt] : null;

                        VCardField vcardField = new VCardField(type,values[1]);
                        vcardField.sortOrder = Integer.parseInt(values[2]);

                        fields.add(vcardField);
                    }
                    catch (Exception ex) {
                        // An item with fewer than three parts, a non-numeric number or an index
                        // outside the enum throws here and is dropped on its own.
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /** The address-part fields, grouped into address blocks by their sortOrder. */
    public HashMap<Integer, ArrayList<VCardField>> getAddresses() {
        HashMap<Integer, ArrayList<VCardField>> out = new HashMap<>();
        for (VCardField field : fields) {
            if (field.type != null && field.type.hasAnnotation(ocrtypes.AddressType.class)) {
                // Example: address parts with sortOrder 0, 0, 1 give two groups, keys 0 and 1,
                // keeping field order within each.
                if (!out.containsKey(field.sortOrder)) {
                    out.put(field.sortOrder, new ArrayList<VCardField>());
                }
                out.get(field.sortOrder).add(field);
            }
        }
        return out;
    }

    public String toVCard(){
        StringBuilder vCardBuilder = new StringBuilder();
        vCardBuilder.append("BEGIN:VCARD\n");
        vCardBuilder.append("VERSION:2.1\n");

        for(VCardField field : fields){
            String key = "";
            // Each line reads key, then this suffix, then the raw value, as in
            // "ORG;CHARSET=utf-8:Acme".
            String suffix = ";CHARSET=utf-8:";

            if (field.type == null)
                continue;
            switch (field.type){
                case OCRElementTypeFirstNameLastName:
                    key = "FN";
                    break;
                case OCRElementTypeTitle:
                    key = "TITLE";
                    break;
                case OCRElementTypeCompany:
                    key = "ORG";
                    break;
                case OCRElementTypePhoneCell:
                    key = "TEL;CELL;VOICE";
                    break;
                case OCRElementTypePhoneWork:
                    key = "TEL;WORK;VOICE";
                    break;
                case OCRElementTypePhoneFax:
                    key = "TEL;HOME;FAX";
                    break;
                case OCRElementTypePhoneHome:
                    key = "TEL;HOME;VOICE";
                    break;
                case OCRElementTypePhoneOther:
                    key = "TEL;VOICE";
                    break;
                case OCRElementTypeEmailAddress:
                case OCRElementTypeEmailWork:
                case OCRElementTypeEmailHome:
                    // All three email types share one key.
                    key = "EMAIL;PREF;INTERNET";
                    break;
                case OCRElementTypeAddress:
                    key = "ADR;WORK";
                    break;
                default:
                    // Types with no mapping produce no line.
                    continue;
            }
            vCardBuilder.append(key);
            vCardBuilder.append(suffix);
            vCardBuilder.append(field.value);
            vCardBuilder.append("\n");
        }
        vCardBuilder.append("END:VCARD\n");
        return vCardBuilder.toString();
    }
}
