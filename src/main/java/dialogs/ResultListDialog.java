package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixteren.camcard.R;

import java.util.ArrayList;

import app.cards.ScanItem;
import app.cards.ScanItem.OcrElementType;

/**
 * Lists the card's phones, e-mails, social ids or addresses; a tap dials, writes, opens the social app
 * or shows the address on a map.
 */
public class ResultListDialog extends Dialog {

	public final Activity activity;
	public final ContactAction action;
	public final ArrayList<ScanItem> items;

	public ResultListDialog(Activity activity, ContactAction action, ArrayList<ScanItem> items) {
		super(activity);
		this.activity = activity;
		this.action = action;
		this.items = items;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int[] titles = {R.string.result_list_call, R.string.result_list_email, R.string.result_list_social,
				R.string.result_list_address};
		LinearLayout buttons = DialogLayout.create(this, activity.getText(titles[action.ordinal()]), null, null);
		buttons.setOrientation(LinearLayout.VERTICAL);
		for (final ScanItem item : items) {
			DialogLayout.addButton(buttons, item.text, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						activity.startActivity(intentFor(item));
					} catch (ActivityNotFoundException e) {
						Toast.makeText(activity, R.string.no_app_found, Toast.LENGTH_SHORT).show();
					}
					dismiss();
				}
			});
		}
	}

	public Intent intentFor(ScanItem item) {
		String text = item.text.trim();
		switch (action) {
			case CALL:
				return new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", text.replaceAll("x|ext.?", ";"), null));
			case EMAIL:
				return new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", text, null));
			case ADDRESS:
				return new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(text)));
		}
		OcrElementType type = item.getType();
		if (type == OcrElementType.OCRElementTypeSkype) {
			try {
				activity.getPackageManager().getPackageInfo("com.skype.raider", PackageManager.GET_ACTIVITIES);
			} catch (PackageManager.NameNotFoundException e) {
				return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.skype.raider"));
			}
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("skype:" + text + "?chat"));
			intent.setComponent(new ComponentName("com.skype.raider", "com.skype.raider.Main"));
			return intent;
		}
		if (type == OcrElementType.OCRElementTypeTwitter && !text.contains("/")) {
			text = "twitter.com/" + text.replace("@", "");
		}
		return new Intent(Intent.ACTION_VIEW, Uri.parse(text.contains("://") ? text : "https://" + text));
	}
}
