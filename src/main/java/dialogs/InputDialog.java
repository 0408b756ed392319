package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixteren.camcard.R;

/**
 * Asks for a name (a folder, a contact group). Yes hands the typed text to the listener.
 */
public class InputDialog extends Dialog {

	public InputFilter[] inputFilters;
	public String initialText;
	public TextInputListener listener;
	public EditText input;
	private CharSequence title;
	private CharSequence message;
	private int positiveRes = R.string.yes;
	private int negativeRes = R.string.no;

	public interface TextInputListener {
		void onTextEntered(String text);
	}

	public InputDialog(Context context) {
		super(context);
	}

	@Override
	public void setTitle(CharSequence title) {
		this.title = title;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMessage(int messageId) {
		message = getContext().getText(messageId);
	}

	public void setPositiveButton(int textId) {
		positiveRes = textId;
	}

	public void setNegativeButton(int textId) {
		negativeRes = textId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		input = new EditText(getContext());
		input.setSingleLine(true);
		if (inputFilters != null) {
			input.setFilters(inputFilters);
		}
		if (initialText != null) {
			input.setText(initialText);
			input.setSelection(input.getText().length());
		}
		LinearLayout buttons = DialogLayout.create(this, title, message, input);
		DialogLayout.addButton(buttons, getContext().getText(negativeRes), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		DialogLayout.addButton(buttons, getContext().getText(positiveRes), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onTextEntered(input.getText().toString());
				}
				dismiss();
			}
		});
	}
}
