/*
 * Process-wide singleton created eagerly. getShareInfo returns null until ShareCallback stores an
 * accepted share through the package-private setter.
 */
package unnamed;

/**
 * Holds the last share the server took.
 */
public class ShareController {
	private static final ShareController instance = new ShareController();

	private ShareInfo shareInfo;

	public static ShareController getInstance() {
		return instance;
	}

	public ShareInfo getShareInfo() {
		return shareInfo;
	}

	void setShareInfo(ShareInfo shareInfo) {
		this.shareInfo = shareInfo;
	}
}
