/*
 * Builds only requests for the list path, which AppContext.call appends to the share server
 * address.
 */
package unnamed;

public class RequestBuilder {
	private String path = "list";

	public Request build() {
		return new Request(path);
	}
}
