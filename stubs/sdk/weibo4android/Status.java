// Stand-in for the Sina Weibo SDK's posted status (see Weibo).
package weibo4android;

import java.util.Date;

public class Status {
	private Date createdAt;

	public Date getCreatedAt() {
		return createdAt;
	}
}
