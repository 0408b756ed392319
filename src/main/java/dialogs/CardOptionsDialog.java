package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixteren.camcard.Activity.CardFullScreen;
import com.ixteren.camcard.R;

import app.cards.BusinessCard;

/**
 * Options for the card image on the card summary: view it full screen.
 */
public class CardOptionsDialog extends Dialog {

	public final Activity activity;
	public final BusinessCard card;

	public CardOptionsDialog(Activity activity, BusinessCard card) {
		super(activity);
		this.activity = activity;
		this.card = card;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout buttons = DialogLayout.create(this, activity.getText(R.string.card_options_title), null, null);
		DialogLayout.addButton(buttons, activity.getText(R.string.card_options_full_screen), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, CardFullScreen.class);
				intent.putExtra("card_id", card.cardId);
				activity.startActivity(intent);
				dismiss();
			}
		});
	}
}
