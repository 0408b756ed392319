package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixteren.camcard.R;

/**
 * A question with Yes/No buttons, optionally holding a content view (a folder list). Yes calls the callback.
 */
public class ConfirmDialog extends Dialog {

	public String title;
	public String message;
	public View contentView;
	public String positiveText;
	public String negativeText;
	public ConfirmCallback callback;

	public interface ConfirmCallback {
		void onConfirm();
	}

	public ConfirmDialog(Context context) {
		super(context);
		positiveText = context.getString(R.string.yes);
		negativeText = context.getString(R.string.no);
	}

	@Override
	public void setTitle(CharSequence title) {
		this.title = title == null ? null : title.toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout buttons = DialogLayout.create(this, title, message, contentView);
		DialogLayout.addButton(buttons, negativeText, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		DialogLayout.addButton(buttons, positiveText, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onConfirm();
				}
				dismiss();
			}
		});
	}
}
