/*
 * Helpers for activities that write scanned card fields into the contacts provider. A field's OCR
 * type is turned into an index through FieldTypeMap.contactTypeIndex, and that index picks both
 * the MIME type and the numeric type code of the data row. AccountEntry wraps an account type for
 * display and reads its label and icon through the enclosing activity's PackageManager, which is
 * why it is an inner, non-static class.
 */
package app.cardactions;

import android.accounts.AuthenticatorDescription;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;
import android.util.Log;

import app.cards.ScanItem;
import app.helper.FieldTypeMap;

import java.util.List;

public abstract class ContactTypeHelper extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Puts a newline between item texts, with none at the end; for example, items "a" and "b" give
     * "a\nb", and an empty list gives "".
     */
    public String joinLabels(List<ScanItem> elements) {
        StringBuilder phoneLabel= new StringBuilder();
        boolean firstPhone=true;
        for(ScanItem elem : elements){
            if(!firstPhone){
                phoneLabel.append("\n");
            }
            firstPhone=false;
            phoneLabel.append(elem.text);
        }
        return phoneLabel.toString();
    }

    public class AccountEntry {
        public String name;
        public String type;
        public CharSequence label;      // Human-readable label of the account type.
        public Drawable icon;    // Icon of the account type.
        public AccountEntry(String pname) {
            name=pname;
        }

        /**
         * name and accountType both take the given account type, while type comes from the
         * authenticator description.
         */
        public AccountEntry(String pAccountType, AuthenticatorDescription desc) {
            this.accountType=pAccountType;
            this.name = pAccountType;
            try{
                this.type = desc.type;
                String pkg = desc.packageName;
                PackageManager pm = getPackageManager();
                // A zero labelId means the authenticator has no label, so an empty string is used
                // instead of a lookup.
                this.label = desc.labelId == 0 ? "" : pm.getText(pkg, desc.labelId, null);
                this.icon= desc.iconId == 0 ? ContactTypeHelper.this.getResources().getDrawable(android.R.drawable.sym_def_app_icon)
                        : pm.getDrawable(pkg, desc.iconId, null);
            }catch(Exception e){
                e.printStackTrace();
            }

        }
        @Override
        public String toString() {
            return this.name;
        }
        public String accountType;
    }

    /**
     * Indexes 7, 8 and 9 map to the email MIME type, and every other index, including unlisted
     * ones, maps to the phone MIME type.
     */
    public static String getContactsMimeType(ScanItem.OcrElementType key) {
        Log.e("TAG", "getContactsMimeType : Switch" + FieldTypeMap.contactTypeIndex[key.ordinal()]);
        switch(FieldTypeMap.contactTypeIndex[key.ordinal()]) {
            case 7:
            case 8:
            case 9:
                return ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE;
            default:
                return ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
        }
    }

    /**
     * Returns null for any index not listed below, such as 0, so callers that unbox the result
     * must check for null; for example, index 9 gives 2 and index 6 gives 7.
     */
    public final Integer getContactsType(ScanItem.OcrElementType key) {
        Log.e("TAG", "getContactsType : Switch: " + FieldTypeMap.contactTypeIndex[key.ordinal()]);
        switch(FieldTypeMap.contactTypeIndex[key.ordinal()]) {
            case 9:
            case 1:
            case 7:
                return 2;
            case 8:
            case 3:
                return 1;
            case 5:
                return 4;
            case 6:
                return 7;
            case 4:
            case 2:
                return 3;
        }
        return null;
    }

    public static class ContactTypeException extends Exception {
        public ContactTypeException(String message) {
            super(message);
        }
    }
}
