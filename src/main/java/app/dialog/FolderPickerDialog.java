package app.dialog;

import android.content.Context;

import dialogs.ConfirmDialog;

/**
 * A confirm dialog whose content is the folder list to move or copy cards to.
 */
public class FolderPickerDialog extends ConfirmDialog {

	public interface FolderPickerCallback extends ConfirmDialog.ConfirmCallback {
	}

	public FolderPickerDialog(Context context) {
		super(context);
	}
}
