/*
 * Checks that getSearchInfo closes its cursor. It inserts one url_save row of type '0' and
 * compares the Robolectric CloseGuard error count before and after the read. A leaked cursor would
 * raise that count.
 */
package com.x8k.ddlife.service;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

@RunWith(RobolectricTestRunner.class)
public class DBServiceTest {
	@Test
	public void readingTheSyncRecordsClosesTheCursor() {
		DBService db = DBService.getinstance(RuntimeEnvironment.getApplication());
		db.exec("create table if not exists url_save(_id integer primary key autoincrement, url text, type text, usetime text)");
		db.exec("insert into url_save(url, type, usetime) values ('http://a.example/', '0', '1')");
		// The baseline is taken after setup, so earlier leaks do not count.
		int open = ShadowCloseGuard.getErrors().size();
		assertEquals(1, db.getSearchInfo("0", 0, 10).size());
		assertEquals(open, ShadowCloseGuard.getErrors().size());
	}
}
