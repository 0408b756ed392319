package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A message with up to two buttons; each reports to the callback and closes the dialog.
 */
public class AlertDialogBuilder extends Dialog {

	public Callback callback;
	private CharSequence title;
	private CharSequence message;
	private CharSequence positiveText;
	private CharSequence negativeText;

	public interface Callback {
		void onClickPositive();

		default void onClickNegative() {
		}
	}

	public AlertDialogBuilder(Context context) {
		super(context);
	}

	@Override
	public void setTitle(CharSequence title) {
		this.title = title;
	}

	@Override
	public void setTitle(int titleId) {
		title = getContext().getText(titleId);
	}

	public void setMessage(CharSequence message) {
		this.message = message;
	}

	public void setMessage(int messageId) {
		message = getContext().getText(messageId);
	}

	public void setPositiveButton(CharSequence text) {
		positiveText = text;
	}

	public void setPositiveButton(int textId) {
		positiveText = getContext().getText(textId);
	}

	public void setNegativeButton(int textId) {
		negativeText = getContext().getText(textId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout buttons = DialogLayout.create(this, title, message, null);
		if (negativeText != null) {
			DialogLayout.addButton(buttons, negativeText, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (callback != null) {
						callback.onClickNegative();
					}
					dismiss();
				}
			});
		}
		if (positiveText != null) {
			DialogLayout.addButton(buttons, positiveText, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (callback != null) {
						callback.onClickPositive();
					}
					dismiss();
				}
			});
		}
	}
}
