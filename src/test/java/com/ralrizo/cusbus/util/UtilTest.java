/*
 * Robolectric tests that pin behaviour the app's requests depend on, each against the application
 * context Robolectric supplies. They check that CommonUtils.formatErrMsg prefers the server's text
 * and that DES2 round-trips a password under one key. They also check DigestUtils.getMD5's hex
 * output, that near-empty replies still parse, and that StringUtil formats decimals.
 */
package com.ralrizo.cusbus.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralrizo.cusbus.api.result.CityListResult;
import com.ralrizo.cusbus.entity.TicketInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the requests rest on: error texts, the password cipher and the signing hash. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void failureTextIsTheServersMessageElseTheCodesText() {
		Context ctx = RuntimeEnvironment.getApplication();
		assertEquals("该手机号已注册", CommonUtils.formatErrMsg(ctx, 104, "该手机号已注册"));
		// A null message falls back to a text chosen by the code. So does an empty one (code 104)
		// or the literal string "null" (unknown code 404).
		assertEquals("网络不可用", CommonUtils.formatErrMsg(ctx, 4, null));
		assertEquals("数据错误", CommonUtils.formatErrMsg(ctx, 104, ""));
		assertEquals("未知错误", CommonUtils.formatErrMsg(ctx, 404, "null"));
	}

	@Test
	public void passwordsTravelAsTextThatDecodesBackAndHashAsLowercaseMd5() throws Exception {
		// The ciphertext must differ from the input and have no leading or trailing whitespace,
		// because it is sent as text. Decrypting it with the same key must give back the original.
		String sent = DES2.encryptDES("123456", "CHANGEME");
		assertNotEquals("123456", sent);
		assertEquals(sent.trim(), sent);
		assertEquals("123456", DES2.decryptDES(sent, "CHANGEME"));
		// The digest is 32 lowercase hex characters, matching the standard MD5 of the input.
		assertEquals("e10adc3949ba59abbe56e057f20f883e", DigestUtils.getMD5("123456"));
	}

	@Test
	public void repliesWithLittleInThemStillParse() throws Exception {
		CityListResult cities = new CityListResult();
		// A content object with no city list still leaves citylist non-null and empty.
		cities.init("{\"ret\":0,\"content\":{}}");
		assertTrue(cities.citylist.isEmpty());
		// A ticket without a price is not refundable and has no status text.
		TicketInfo ticket = TicketInfo.buildFromJson(new JSONObject("{\"id\":\"7\",\"type\":1,\"status\":\"20\"}"));
		assertFalse(ticket.refundable());
		assertEquals("", ticket.getTicketStatusText(RuntimeEnvironment.getApplication().getResources()));
	}

	@Test
	public void aPriceThatIsNoNumberIsShownAsItCame() {
		// With two places, 2.345 becomes 2.35: the trailing 5 rounds up.
		assertEquals("2.35", StringUtil.getFormatDecimalString("2.345", 2));
		assertEquals("免费", StringUtil.getFormatDecimalString("免费", 2));
	}
}
