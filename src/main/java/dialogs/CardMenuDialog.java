package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixteren.camcard.R;

import java.util.List;

import app.cards.BusinessCard;
import app.cards.ScanItem.OcrElementType;

/**
 * Sends the card's contact a quick introduction: one button per e-mail address and per phone (SMS),
 * each opening the matching app with the intro text.
 */
public class CardMenuDialog extends Dialog {

	public final Activity activity;
	public final BusinessCard card;

	public CardMenuDialog(Activity activity, BusinessCard card) {
		super(activity);
		this.activity = activity;
		this.card = card;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout buttons = DialogLayout.create(this, activity.getText(R.string.quick_intro_title),
				activity.getString(R.string.quick_intro_message, card.getName()), null);
		buttons.setOrientation(LinearLayout.VERTICAL);
		for (String email : card.getEmails()) {
			addTarget(buttons, email, Uri.fromParts("mailto", email, null), Intent.EXTRA_TEXT);
		}
		for (String phone : phones()) {
			addTarget(buttons, phone, Uri.fromParts("smsto", phone, null), "sms_body");
		}
	}

	public List<String> phones() {
		List<String> phones = card.getValuesOfType(OcrElementType.OCRElementTypePhoneCell);
		phones.addAll(card.getValuesOfType(OcrElementType.OCRElementTypePhoneNumber));
		phones.addAll(card.getValuesOfType(OcrElementType.OCRElementTypePhoneWork));
		return phones;
	}

	private void addTarget(LinearLayout buttons, String label, final Uri uri, final String textExtra) {
		DialogLayout.addButton(buttons, label, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
				intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.quick_intro_subject));
				intent.putExtra(textExtra, activity.getString(R.string.quick_intro_text, card.getName()));
				try {
					activity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(activity, R.string.no_app_found, Toast.LENGTH_SHORT).show();
				}
				dismiss();
			}
		});
	}
}
