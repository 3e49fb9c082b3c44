// Stand-in for the Sina Weibo SDK's error (see Weibo).
package weibo4android;

public class WeiboException extends Exception {
	public WeiboException(String message) {
		super(message);
	}
}
