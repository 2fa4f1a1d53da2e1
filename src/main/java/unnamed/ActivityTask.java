/*
 * RequestQueue posts refresh to the main looper once per executed request.
 */
package unnamed;

/**
 * What the request queue calls on the main thread once a request is done.
 */
public abstract class ActivityTask {

	public abstract void refresh();
}
