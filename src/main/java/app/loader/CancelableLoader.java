package app.loader;

import android.content.Context;

import util.DialogFactory;

public class CancelableLoader<D> {
	public int requestId;
	public Listener<D> listener;

	public boolean paused;
	public boolean done;
	public boolean enabled = true;

	public boolean failed = false;

	/**
	 * Cancel the current load if in progress.
	 * 
	 * @return {@code true} if a running load was cancelled, {@code false}
	 *         otherwise.
	 */
	public boolean cancel() {
		BackgroundLoader loader = (BackgroundLoader) this;
		BackgroundLoader.LoadTask task = loader.task;
		boolean cancelled = false;
		if (task != null) {
			if (!loader.paused) {
				loader.failed = true;
			}
			// While another task is still being cancelled, the pending one is only dropped
			if (loader.cancellingTask == null) {
				BackgroundTask pending = loader.task;
				pending.cancelled.set(true);
				cancelled = pending.future.cancel(false);
				if (cancelled) {
					loader.cancellingTask = loader.task;
				}
			}
			loader.task = null;
		}
		return cancelled;
	}

	public CancelableLoader(Context ctx) {
		ctx.getApplicationContext();
	}

	public static interface Listener<D> {
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(64);
		DialogFactory.appendClassTag(this, sb);
		return sb.append(" id=").append(requestId).append("}").toString();
	}
}
