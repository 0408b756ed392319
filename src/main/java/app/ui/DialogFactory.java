package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.core.content.ContextCompat;

import com.ixteren.camcard.R;

import app.cards.BusinessCard;
import dialogs.AlertDialogBuilder;
import dialogs.CardMenuDialog;

public class DialogFactory {

	/**
	 * A message with an OK button; an empty title shows none.
	 */
	public static Dialog createMessageDialog(Context context, String title, String message) {
		AlertDialogBuilder dialog = new AlertDialogBuilder(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setPositiveButton(R.string.ok);
		return dialog;
	}

	/**
	 * The quick-intro dialog for the card, or a message when the card has no e-mail or phone to send to.
	 */
	public static Dialog createCardDialog(Activity activity, BusinessCard card) {
		CardMenuDialog dialog = new CardMenuDialog(activity, card);
		if (!card.getEmails().isEmpty() || !dialog.phones().isEmpty()) {
			return dialog;
		}
		return createMessageDialog(activity, activity.getString(R.string.quick_intro_title),
				activity.getString(R.string.quick_intro_no_target));
	}

	public static void setStatusBarColor(Activity activity, int colorRes) {
		activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
	}
}
