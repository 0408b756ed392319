package mycard;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import app.cards.ScanItem.OcrElementType;
import app.cards.VCardData;
import app.helper.StringUtils;

import com.ixteren.ScanBizCardApplication;
import com.ixteren.camcard.MyCard.MyCardActivity;
import com.ixteren.camcard.R;

import java.util.ArrayList;

/**
 * Stores the owner's card in the preference my_contact_info as "ordinal:::value:::sortOrder"
 * entries joined by "~" (the format VCardData.parse reads) and closes the screen.
 */
public class DoneClickListener implements View.OnClickListener {
    public final MyCardActivity activity;

    public DoneClickListener(MyCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList<VCardData.VCardField> fields = new ArrayList<>();
        addField(fields, OcrElementType.OCRElementTypeFirstNameLastName, text(activity.findViewById(R.id.name)), 0);
        addField(fields, OcrElementType.OCRElementTypeTitle, text(activity.findViewById(R.id.title)), 0);
        addField(fields, OcrElementType.OCRElementTypeCompany, text(activity.findViewById(R.id.company)), 0);
        activity.collectEntries((LinearLayout) activity.findViewById(R.id.phonecontainer), fields);
        activity.collectEntries((LinearLayout) activity.findViewById(R.id.emailcontainer), fields);
        activity.collectEntries((LinearLayout) activity.findViewById(R.id.webcontainer), fields);
        activity.collectEntries((LinearLayout) activity.findViewById(R.id.socialcontainer), fields);

        LinearLayout addresses = (LinearLayout) activity.findViewById(R.id.addresscontainer);
        for (int i = 0; i < addresses.getChildCount(); i++) {
            View block = addresses.getChildAt(i);
            addField(fields, OcrElementType.OCRElementTypeAddress, text(block.findViewById(R.id.street)), i);
            addField(fields, OcrElementType.OCRElementTypeCity, text(block.findViewById(R.id.city)), i);
            addField(fields, OcrElementType.OCRElementTypeState, text(block.findViewById(R.id.state)), i);
            addField(fields, OcrElementType.OCRElementTypeZipCode, text(block.findViewById(R.id.zip)), i);
            Object country = ((Spinner) block.findViewById(R.id.country)).getSelectedItem();
            if (country != null && !"unknown".equalsIgnoreCase(country.toString())) {
                addField(fields, OcrElementType.OCRElementTypeCountry, country.toString(), i);
            }
        }

        StringBuilder out = new StringBuilder();
        for (VCardData.VCardField field : fields) {
            if (field.type == null || StringUtils.isBlank(field.value)) {
                continue;
            }
            if (out.length() > 0) {
                out.append("~");
            }
            out.append(field.type.ordinal()).append(":::").append(field.value).append(":::").append(field.sortOrder);
        }
        ScanBizCardApplication.instance.getDefaultPreferences().edit()
                .putString("my_contact_info", out.toString()).commit();
        activity.finish();
    }

    private static String text(View view) {
        return ((EditText) view).getText().toString();
    }

    private static void addField(ArrayList<VCardData.VCardField> fields, OcrElementType type, String value, int sortOrder) {
        VCardData.VCardField field = new VCardData.VCardField(type, value);
        field.sortOrder = sortOrder;
        fields.add(field);
    }
}
