package app.loader;

import android.content.Context;

import androidx.core.util.DebugUtils;
import androidx.loader.content.AsyncTaskLoader;

public abstract class CancelableLoader<D> extends AsyncTaskLoader<D> {

	/**
	 * Cancel the current load if in progress.
	 * 
	 * @return {@code true} if a running load was cancelled, {@code false}
	 *         otherwise.
	 */
	public boolean cancel() {
		return cancelLoad();
	}

	public CancelableLoader(Context ctx) {
		super(ctx);
	}

	public static interface Listener<D> {
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(64);
		DebugUtils.buildShortClassTag(this, sb);
		return sb.append(" id=").append(getId()).append("}").toString();
	}
}
