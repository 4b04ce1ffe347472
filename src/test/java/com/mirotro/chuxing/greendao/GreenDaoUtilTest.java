/*
 * Tests the rules of GreenDaoUtil.saveOrUpdateAddressByType, read back through getAddressByType.
 * History is deduplicated, newest first, and capped at ten rows. Home and company keep one row
 * each, and a history entry with the same text does not displace them.
 */
package com.mirotro.chuxing.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 地址库：历史地址去重且只保留最新10条；家和公司各一条
 */
@RunWith(RobolectricTestRunner.class)
public class GreenDaoUtilTest {

	private final GreenDaoUtil db = GreenDaoUtil.getInstance(RuntimeEnvironment.getApplication());

	/**
	 * Address and building both carry the text, with fixed coordinates and region, so rows differ
	 * only by type and text.
	 */
	private static Address address(int type, String text) {
		Address a = new Address();
		a.setType(type);
		a.setAddress(text);
		a.setBuilding(text);
		a.setLatitude(39.9);
		a.setLongtitude(116.4);
		a.setRegion_code(110101);
		return a;
	}

	private List<String> texts(int type) {
		List<String> texts = new ArrayList<String>();
		for (Address a : db.getAddressByType(type)) {
			texts.add(a.getAddress());
		}
		return texts;
	}

	@Test
	public void historyIsDeduplicatedAndKeptToTheNewestTen() {
		// Saves 历史0 to 历史11, then 历史5 again. 历史5 moves to the front without a second row, and the
		// ten kept are 历史5, 历史11 down to 历史6, then 历史4 to 历史2, so 历史0 and 历史1 fall out.
		for (int i = 0; i < 12; i++) {
			db.saveOrUpdateAddressByType(address(Address.ADDRESS_TYPE_NORMAL, "历史" + i));
		}
		db.saveOrUpdateAddressByType(address(Address.ADDRESS_TYPE_NORMAL, "历史5"));

		List<String> history = texts(Address.ADDRESS_TYPE_NORMAL);
		assertEquals(10, history.size());
		assertEquals("历史5", history.get(0));
		assertEquals(history.indexOf("历史5"), history.lastIndexOf("历史5"));
		assertFalse(history.contains("历史0"));
		assertFalse(history.contains("历史1"));
		assertEquals("历史2", history.get(9));
	}

	@Test
	public void homeAndCompanyKeepOneRowEach() {
		// The second home save replaces the first instead of adding a row.
		db.saveOrUpdateAddressByType(address(Address.ADDRESS_TYPE_HOME, "旧家"));
		db.saveOrUpdateAddressByType(address(Address.ADDRESS_TYPE_HOME, "新家"));
		db.saveOrUpdateAddressByType(address(Address.ADDRESS_TYPE_COMPANY, "公司"));

		assertEquals(1, texts(Address.ADDRESS_TYPE_HOME).size());
		assertEquals("新家", texts(Address.ADDRESS_TYPE_HOME).get(0));
		assertEquals("公司", texts(Address.ADDRESS_TYPE_COMPANY).get(0));
	}

	@Test
	public void aHistoryAddressWithTheTextOfHomeOrCompanyLeavesThemStored() {
		db.saveOrUpdateAddressByType(address(Address.ADDRESS_TYPE_HOME, "国贸"));
		db.saveOrUpdateAddressByType(address(Address.ADDRESS_TYPE_COMPANY, "国贸"));
		db.saveOrUpdateAddressByType(address(Address.ADDRESS_TYPE_NORMAL, "国贸"));

		assertEquals("国贸", texts(Address.ADDRESS_TYPE_HOME).get(0));
		assertEquals("国贸", texts(Address.ADDRESS_TYPE_COMPANY).get(0));
		assertTrue(texts(Address.ADDRESS_TYPE_NORMAL).contains("国贸"));
	}
}
