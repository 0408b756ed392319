/*
 * A dialog callback whose positive button passes itself to AppRestarter.restart; the negative
 * button does nothing.
 */
package app.helper;

import dialogs.AlertDialogBuilder;
import app.dialog.AppRestarter;

public final class PermissionRestartCallback implements AlertDialogBuilder.Callback
{
	
	@Override
	public void onClickPositive()
	{
		AppRestarter.restart(this);
	}
	
	@Override
	public void onClickNegative()
	{
	}
	
}
