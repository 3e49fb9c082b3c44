/*
 * Checks that downloading a file the server does not have throws IOException instead of returning
 * as done.
 */
package com.x8k.framework.util;

import static org.junit.Assert.fail;

import com.x8k.sign.AppTest;

import java.io.IOException;

import org.junit.Test;

public class AppDownloadTest extends AppTest {
	@Test
	public void aMissingFileFailsTheDownload() {
		try {
			appDownload.downFile("http://signapp.example/ddlife.apk", p -> { });
			fail("download reported as done");
		} catch (IOException expected) {
		}
	}
}
