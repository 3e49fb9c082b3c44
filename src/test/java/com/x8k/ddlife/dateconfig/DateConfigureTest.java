/*
 * Checks that getPoiTypeName reads the built-in per-city configuration when given no activity. It
 * seeds defaultCityData for city 21 and removes that entry after each test.
 */
package com.x8k.ddlife.dateconfig;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateConfigureTest {
	@After
	public void dropDefault() {
		DateConfigure.defaultCityData.remove(21);
	}

	@Test
	public void withoutAnActivityTheBuiltInConfigIsRead() {
		DateConfigure.defaultCityData.put(21, "{\"infoMap\":{\"conf_data\":{\"poi_search_conf\":[{\"type\":\"1\",\"title\":\"美食\"}]}}}");
		// The entry with type '1' yields its title, in a one-element list.
		assertEquals("[美食]", DateConfigure.getPoiTypeName("21", "1", null).toString());
	}
}
