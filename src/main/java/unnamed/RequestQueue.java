/*
 * Each add starts its own thread, so requests run with no order between them. The task's refresh
 * runs once per request even after a failed fetch, because Request catches its own IOException.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs each request off the main thread, then calls its task on the main thread.
 */
public class RequestQueue {
	private final ActivityTask task;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public RequestQueue(ActivityTask activityTask) {
		this.task = activityTask;
	}

	public void add(final Request request) {
		new Thread() {
			@Override
			public void run() {
				request.execute();
				handler.post(new Runnable() {
					@Override
					public void run() {
						task.refresh();
					}
				});
			}
		}.start();
	}
}
