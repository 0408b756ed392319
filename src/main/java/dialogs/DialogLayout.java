package dialogs;

import android.app.Dialog;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The plain layout the app's dialogs share: a title, a message, optional content and a row of buttons.
 */
class DialogLayout {

	static LinearLayout create(Dialog dialog, CharSequence title, CharSequence message, View content) {
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = (int) (16 * dialog.getContext().getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(dialog.getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad / 2);
		if (!TextUtils.isEmpty(title)) {
			TextView titleView = new TextView(dialog.getContext());
			titleView.setText(title);
			titleView.setTextSize(20);
			titleView.setTypeface(Typeface.DEFAULT_BOLD);
			root.addView(titleView);
		}
		if (!TextUtils.isEmpty(message)) {
			TextView messageView = new TextView(dialog.getContext());
			messageView.setText(message);
			messageView.setPadding(0, pad / 2, 0, pad / 2);
			root.addView(messageView);
		}
		if (content != null) {
			if (content.getParent() != null) {
				((ViewGroup) content.getParent()).removeView(content);
			}
			root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		}
		LinearLayout buttons = new LinearLayout(dialog.getContext());
		buttons.setGravity(android.view.Gravity.END);
		root.addView(buttons);
		dialog.setContentView(root);
		return buttons;
	}

	static Button addButton(LinearLayout buttons, CharSequence text, View.OnClickListener listener) {
		Button button = new Button(buttons.getContext());
		button.setText(text);
		button.setOnClickListener(listener);
		buttons.addView(button);
		return button;
	}
}
