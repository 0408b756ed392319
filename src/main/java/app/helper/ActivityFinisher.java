/*
 * A Runnable that calls finish on the stored activity when it is run.
 */
package app.helper;

import android.app.Activity;

public final class ActivityFinisher implements Runnable
{
	
	public final Activity activity;
	
	public ActivityFinisher(Activity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		activity.finish();
	}
	
}
