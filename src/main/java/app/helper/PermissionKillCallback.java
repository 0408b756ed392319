/*
 * A dialog callback where the positive button runs the supplied action and the negative button
 * kills the app's own process immediately.
 */
package app.helper;

import android.os.Process;

import dialogs.AlertDialogBuilder;

public final class PermissionKillCallback implements AlertDialogBuilder.Callback
{
	
	public final Runnable action;
	
	public PermissionKillCallback(Runnable action)
	{
		this.action = action;
	}
	
	@Override
	public void onClickPositive()
	{
		action.run();
	}
	
	@Override
	public void onClickNegative()
	{
		Process.killProcess(Process.myPid());
	}
	
}
