// Stand-in for the Sina Weibo SDK (weibo4android): posting and following need Sina's servers,
// which this build cannot reach, so those calls fail with WeiboException.
package weibo4android;

import java.io.File;

public class Weibo {
	public static final String CONSUMER_KEY = "YOUR_SINA_CONSUMER_KEY";
	public static final String CONSUMER_SECRET = "YOUR_SINA_CONSUMER_SECRET";
	/**
	 * Ignores the token, unlike weibo4android, which signs later calls with it.
	 */
	public void setToken(String token, String tokenSecret) {
	}

	public Status updateStatus(String status) throws WeiboException {
		throw new WeiboException("Sina Weibo is not reachable from this build");
	}

	public Status uploadStatus(String status, File file) throws WeiboException {
		throw new WeiboException("Sina Weibo is not reachable from this build");
	}

	public void createFriendship(String name) throws WeiboException {
		throw new WeiboException("Sina Weibo is not reachable from this build");
	}
}
