package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixteren.ScanBizCardApplication;
import com.ixteren.camcard.R;

/**
 * A single choice of the six card orders, numbered as CardSorter numbers them. The stored order is preselected.
 */
public class SortOrderDialog extends Dialog {

	public final SortOrderCallback callback;

	public interface SortOrderCallback {
		void onSortOrderSelected(int order);
	}

	public SortOrderDialog(Context context, SortOrderCallback callback) {
		super(context);
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] orders = getContext().getResources().getStringArray(R.array.sort_orders);
		int current = ScanBizCardApplication.instance.getDefaultPreferences().getInt("MT_LIST_SORT_ORDER", 3);
		RadioGroup group = new RadioGroup(getContext());
		for (int i = 0; i < orders.length; i++) {
			RadioButton button = new RadioButton(getContext());
			button.setId(i + 1);
			button.setText(orders[i]);
			button.setChecked(i == current);
			final int order = i;
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.onSortOrderSelected(order);
					dismiss();
				}
			});
			group.addView(button);
		}
		LinearLayout buttons = DialogLayout.create(this, getContext().getText(R.string.sort_by), null, group);
		DialogLayout.addButton(buttons, getContext().getText(R.string.cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
