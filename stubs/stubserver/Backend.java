/*
 * Stand-in for the app's backend: the store and the rules behind each path of the protocol
 * (see StubServer). Everything lives in memory, seeded from seed.json; SMS codes are printed to
 * the console, never sent to the app.
 */
package stubserver;

import com.ralrizo.cusbus.util.DES2;
import com.ralrizo.cusbus.util.DigestUtils;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Backend {
	private static final String DES_KEY = "CHANGEME";
	private static final int PAGE_SIZE_MAX = 100;

	private final JSONObject seed;
	private final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	/** Pending SMS codes: code to phone. */
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final List<JSONObject> tickets = new ArrayList<JSONObject>();
	private final Map<String, List<JSONObject>> coupons = new HashMap<String, List<JSONObject>>();
	private final List<JSONObject> customLines = new ArrayList<JSONObject>();
	private final Map<String, Set<String>> recruits = new HashMap<String, Set<String>>();
	private final List<String> shares = new ArrayList<String>();
	private final Map<String, String> pushIds = new HashMap<String, String>();
	/** Bills waiting for their payment: bill id to the cash asked, in fen. */
	private final Map<String, Integer> bills = new HashMap<String, Integer>();
	private final Random random = new Random();
	private int nextId = 1000;
	private String lastSmsCode;

	Backend() {
		try {
			seed = new JSONObject(new String(resource("seed.json").readAllBytes(), "UTF-8"));
			JSONArray u = seed.getJSONArray("users");
			for (int i = 0; i < u.length(); i++) {
				addUser(u.getJSONObject(i));
			}
			JSONArray t = seed.getJSONArray("tickets");
			for (int i = 0; i < t.length(); i++) {
				JSONObject s = t.getJSONObject(i);
				JSONObject ticket = newTicket(s.getString("phone"), s.getString("shiftId"), s.getInt("onStationId"),
						s.getInt("offStationId"), day(s.getInt("dayOffset")), s.getString("status"));
				ticket.put("paidMoney", ticket.getString("price"));
				tickets.add(ticket);
			}
		} catch (Exception e) {
			throw new IllegalStateException("seed.json", e);
		}
	}

	private static InputStream resource(String name) {
		return Backend.class.getResourceAsStream("/stubserver/" + name);
	}

	/** The last SMS code sent, as the console shows it (for a host standing in for the phone). */
	public synchronized String lastSmsCode() {
		return lastSmsCode;
	}

	// ---- envelope ----

	static JSONObject ok(Object content) {
		try {
			JSONObject json = new JSONObject().put("ret", 0).put("msg", "");
			return content == null ? json : json.put("content", content);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	static JSONObject fail(int ret, String msg) {
		try {
			return new JSONObject().put("ret", ret).put("msg", msg);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject obj(Object... kv) throws JSONException {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	// ---- dispatch ----

	synchronized StubServer.Reply post(StubServer.Request req) throws Exception {
		String p = req.path;
		JSONObject user = req.token == null ? null : users.get(sessions.get(req.token));
		if (p.startsWith("/User/app/")) {
			return user(p.substring("/User/app/".length()), req, user);
		}
		if (p.equals("/pay/notify")) {
			return payNotify(req);
		}
		if (!p.startsWith("/PrivateBus/app/")) {
			return StubServer.Reply.status(404);
		}
		p = p.substring("/PrivateBus/app/".length());
		JSONObject json;
		if (p.equals("Region/queryCity")) {
			JSONObject cities = new JSONObject();
			JSONArray c = seed.getJSONArray("cities");
			for (int i = 0; i < c.length(); i++) {
				cities.put(c.getJSONObject(i).getString("name"), c.getJSONObject(i).getString("code"));
			}
			json = ok(cities);
		} else if (p.equals("Banner/getAdvertice")) {
			JSONObject ad = seed.getJSONObject("ads").optJSONObject(req.get("regionId"));
			json = ad == null ? ok(null) : ok(obj("advertice", banner(ad.getJSONObject("advertice"), req.base),
					"front", banner(ad.getJSONObject("front"), req.base)));
		} else if (p.equals("Banner/getBanner")) {
			JSONArray list = new JSONArray();
			JSONArray b = regional("banners", req.get("regionId"));
			for (int i = 0; i < b.length(); i++) {
				list.put(banner(b.getJSONObject(i), req.base));
			}
			json = ok(obj("banner", list));
		} else if (p.equals("DynamicTag/getTags")) {
			json = ok(obj("tag", regional("tags", req.get("regionId"))));
		} else if (p.equals("HotArea/getHotArea")) {
			json = ok(obj("hotArea", regional("hotAreas", req.get("regionId"))));
		} else if (p.equals("ShiftLine/queryRecommendShift")) {
			json = recommend(req, user);
		} else if (p.equals("ShiftLine/queryByHotArea")) {
			json = hotLines(req);
		} else if (p.equals("ShiftLine/queryByRegionName")) {
			json = byRegion(req);
		} else if (p.equals("ShiftLine/searchShift")) {
			json = search(req);
		} else if (p.equals("LineStation/query")) {
			json = ok(obj("stations", stations(line(req.get("lineId")), req.get("time"), req.base)));
		} else if (p.equals("ShiftLine/getCalendar")) {
			json = calendar(req.get("shiftId"), user);
		} else if (p.equals("ShiftLine/findLocation")) {
			json = findLocation(req);
		} else if (p.equals("Vehicle/queryLocationByLicense")) {
			json = ok(busLocation(req.get("license"), null, null));
		} else if (p.equals("Version/checkVersion")) {
			json = checkVersion(req);
		} else if (p.equals("LineRecuited/queryDetail")) {
			json = recruitDetail(req, user);
		} else if (p.equals("LineRecuited/countRecuitedNum")) {
			json = shift(req.get("shiftId")) == null ? fail(104, "班次不存在")
					: ok(obj("count", recruitCount(req.get("shiftId"))));
		} else if (user == null) {
			json = fail(101, "请先登录");
		} else {
			json = privateBus(p, req, user);
		}
		return json == null ? StubServer.Reply.status(404) : StubServer.Reply.json(json);
	}

	/** The paths that need a signed-in user. */
	private JSONObject privateBus(String p, StubServer.Request req, JSONObject user) throws Exception {
		String phone = user.getString("phone");
		if (p.equals("CustomerLine/query")) {
			JSONArray list = new JSONArray();
			for (JSONObject c : customLines) {
				if (c.getString("phone").equals(phone)) {
					list.put(c);
				}
			}
			return list.length() == 0 ? fail(104, "暂无定制线路") : ok(obj("records", list));
		} else if (p.equals("CustomerLine/create")) {
			return createCustomLine(req, user);
		} else if (p.equals("CustomerLine/delete")) {
			for (JSONObject c : customLines) {
				if (c.getString("id").equals(req.get("id")) && c.getString("phone").equals(phone)) {
					customLines.remove(c);
					return ok(null);
				}
			}
			return fail(104, "定制线路不存在");
		} else if (p.equals("Ticket/getLastTicket")) {
			JSONObject next = null;
			for (JSONObject t : tickets) {
				if (t.getString("phone").equals(phone) && expire(t).getString("status").equals("20")
						&& (next == null || t.getString("takingTime").compareTo(next.getString("takingTime")) < 0)) {
					next = t;
				}
			}
			return ok(next);
		} else if (p.equals("Ticket/queryPage")) {
			return ticketPage(req, phone);
		} else if (p.equals("ticket/refund")) {
			return refund(req, phone);
		} else if (p.equals("Comment/create")) {
			JSONObject t = ticket(req.get("ticketId"), phone);
			if (t == null) {
				return fail(104, "车票不存在");
			}
			t.put("status", "100").put("score", req.get("score")).put("comment", req.get("content"));
			return ok(null);
		} else if (p.equals("Order/create")) {
			return createOrder(req, phone);
		} else if (p.equals("ShiftLine/getDetailInfo")) {
			return shiftDetail(req);
		} else if (p.equals("LineRecuited/add")) {
			if (shift(req.get("shiftId")) == null) {
				return fail(104, "班次不存在");
			}
			recruitSet(req.get("shiftId")).add(phone);
			return ok(null);
		} else if (p.equals("share/shareInfo")) {
			shares.add(phone + ":" + req.get("shareChannel"));
			return ok(null);
		} else if (p.equals("Jpush/pushInfo")) {
			pushIds.put(req.get("jAlisa"), req.get("jRegisterId") + " " + req.get("tag"));
			return ok(null);
		}
		return null;
	}

	/** What the store holds for a host to read: shares ("phone:channel") and push ids by alias. */
	public synchronized List<String> shares() {
		return new ArrayList<String>(shares);
	}

	public synchronized Map<String, String> pushIds() {
		return new HashMap<String, String>(pushIds);
	}

	// ---- users ----

	private StubServer.Reply user(String p, StubServer.Request req, JSONObject user) throws Exception {
		JSONObject json;
		StubServer.Reply reply = null;
		if (p.equals("sendsms")) {
			String phone = req.get("phone");
			if (!phone.matches("1\\d{10}")) {
				json = fail(20002, "手机号格式错误");
			} else if (req.get("checkuser").equals("1") && users.containsKey(phone)) {
				json = fail(104, "该手机号已注册");
			} else {
				String code;
				do {
					code = String.format("%06d", random.nextInt(1000000));
				} while (smsCodes.containsKey(code));
				smsCodes.put(code, phone);
				lastSmsCode = code;
				System.out.println("SMS to " + phone + ": " + code);
				json = ok(null);
			}
		} else if (p.equals("loginsms")) {
			String phone = smsCodes.remove(req.get("smsCode"));
			if (phone == null) {
				json = fail(20003, "验证码错误");
			} else {
				if (!users.containsKey(phone)) {
					addUser(obj("phone", phone, "name", "", "nickName", "", "gender", 0, "password", ""));
				}
				reply = login(phone, req.base);
				json = null;
			}
		} else if (p.equals("login")) {
			JSONObject u = users.get(req.get("phone"));
			if (u == null) {
				json = fail(20005, "手机号未注册");
			} else if (!DES2.decryptDES(req.get("password"), DES_KEY).equalsIgnoreCase(u.getString("password"))) {
				json = fail(20004, "密码错误");
			} else {
				reply = login(u.getString("phone"), req.base);
				json = null;
			}
		} else if (p.equals("register")) {
			String phone = smsCodes.get(req.get("smsCode"));
			if (phone == null || !phone.equals(req.get("name"))) {
				json = fail(20003, "验证码错误");
			} else if (users.containsKey(phone)) {
				json = fail(104, "该手机号已注册");
			} else {
				smsCodes.remove(req.get("smsCode"));
				String nick = req.params.containsKey("nickName") ? req.get("nickName") : req.get("nickname");
				addUser(obj("phone", phone, "name", "", "nickName", nick, "gender", 0, "password",
						DigestUtils.getMD5(DES2.decryptDES(req.get("password"), DES_KEY))));
				json = ok(null);
			}
		} else if (p.equals("forgetpwd")) {
			String phone = smsCodes.get(req.get("smsCode"));
			if (phone == null) {
				json = fail(20003, "验证码错误");
			} else if (!users.containsKey(phone)) {
				json = fail(20005, "手机号未注册");
			} else {
				smsCodes.remove(req.get("smsCode"));
				users.get(phone).put("password", DigestUtils.getMD5(DES2.decryptDES(req.get("password"), DES_KEY)));
				json = ok(null);
			}
		} else if (user == null) {
			json = fail(101, "请先登录");
		} else if (p.equals("logout")) {
			sessions.remove(req.token);
			json = ok(null);
		} else if (p.equals("getUserInfo")) {
			json = ok(userJson(user, req.base));
		} else if (p.equals("updateinfo")) {
			user.put("name", req.get("name")).put("nickName", req.get("nickName")).put("gender", req.get("gender"));
			if (!req.get("img").isEmpty()) {
				user.put("image", req.get("img"));
			}
			json = ok(userJson(user, req.base));
		} else if (p.equals("querycounpon")) {
			JSONArray list = new JSONArray();
			for (JSONObject c : coupons.get(user.getString("phone"))) {
				if (c.getString("status").equals("0")) {
					list.put(c);
				}
			}
			json = ok(obj("couponInfoList", list));
		} else {
			return StubServer.Reply.status(404);
		}
		if (reply == null) {
			reply = StubServer.Reply.json(json);
		}
		return reply;
	}

	private StubServer.Reply login(String phone, String base) throws JSONException {
		String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		sessions.put(token, phone);
		StubServer.Reply reply = StubServer.Reply.json(ok(userJson(users.get(phone), base)));
		reply.setCookie = "token=" + token;
		return reply;
	}

	private void addUser(JSONObject u) throws JSONException {
		if (!u.has("id")) {
			u.put("id", nextId++);
		}
		if (!u.has("regTime")) {
			u.put("regTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
		}
		users.put(u.getString("phone"), u);
		List<JSONObject> own = new ArrayList<JSONObject>();
		JSONArray gifts = seed.getJSONArray("newUserCoupons");
		for (int i = 0; i < gifts.length(); i++) {
			JSONObject g = gifts.getJSONObject(i);
			own.add(obj("couponNo", "C" + (nextId++), "spId", 0, "name", g.getString("name"), "couponType",
					g.getInt("couponType"), "releaseType", 1, "amount", g.getInt("amount"), "describes",
					g.getString("describes"), "userId", u.getString("id"), "effectTime", day(0), "expireTime",
					day(g.getInt("days")), "status", "0", "exchangeTime", "", "deleteFlag", 0));
		}
		coupons.put(u.getString("phone"), own);
	}

	private JSONObject userJson(JSONObject u, String base) throws JSONException {
		return obj("id", u.getInt("id"), "phone", u.getString("phone"), "name", u.getString("name"), "nickName",
				u.getString("nickName"), "level", 1, "regTime", u.getString("regTime"), "birthday", "", "privilege", 0,
				"status", 1, "imageUrl", u.has("image") ? base + "/static/img/avatar" + u.getString("id") + ".png" : "",
				"gender", u.optInt("gender"));
	}

	/** An avatar the user sent (Base64 of the image), or null. */
	public synchronized byte[] avatar(String id) throws JSONException {
		for (JSONObject u : users.values()) {
			if (u.getString("id").equals(id) && u.has("image")) {
				return android.util.Base64.decode(u.getString("image"), android.util.Base64.DEFAULT);
			}
		}
		return null;
	}

	// ---- lines ----

	private JSONArray regional(String key, String regionId) throws JSONException {
		JSONArray a = seed.getJSONObject(key).optJSONArray(regionId);
		return a == null ? new JSONArray() : a;
	}

	private static JSONObject banner(JSONObject b, String base) throws JSONException {
		return obj("appShowUrl", base + "/static/img/" + b.getString("image"), "clickUrl", base + b.getString("clickUrl"),
				"title", b.getString("title"));
	}

	private List<JSONObject[]> allShifts() throws JSONException {
		List<JSONObject[]> all = new ArrayList<JSONObject[]>();
		JSONArray lines = seed.getJSONArray("lines");
		for (int i = 0; i < lines.length(); i++) {
			JSONArray shifts = lines.getJSONObject(i).getJSONArray("shifts");
			for (int j = 0; j < shifts.length(); j++) {
				all.add(new JSONObject[] { lines.getJSONObject(i), shifts.getJSONObject(j) });
			}
		}
		return all;
	}

	private JSONObject line(String lineId) throws JSONException {
		JSONArray lines = seed.getJSONArray("lines");
		for (int i = 0; i < lines.length(); i++) {
			if (lines.getJSONObject(i).getString("lineId").equals(lineId)) {
				return lines.getJSONObject(i);
			}
		}
		return null;
	}

	/** The line and shift of a shift id, or null. */
	private JSONObject[] shift(String shiftId) throws JSONException {
		for (JSONObject[] ls : allShifts()) {
			if (ls[1].getString("id").equals(shiftId)) {
				return ls;
			}
		}
		return null;
	}

	private static boolean contains(JSONArray a, String v) throws JSONException {
		for (int i = 0; i < a.length(); i++) {
			if (a.getString(i).equals(v)) {
				return true;
			}
		}
		return false;
	}

	private static String time(String shiftTime, int minutes) {
		if (shiftTime.isEmpty()) {
			return "";
		}
		int m = Integer.parseInt(shiftTime.substring(0, 2)) * 60 + Integer.parseInt(shiftTime.substring(3)) + minutes;
		return String.format("%02d:%02d", m / 60 % 24, m % 60);
	}

	static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
	}

	/** Seats taken on a shift's day: the seed's count and the tickets sold for it. */
	private int occupied(JSONObject shift, String date) throws JSONException {
		int n = shift.getInt("occupiedNum");
		for (JSONObject t : tickets) {
			if (t.getString("shiftId").equals(shift.getString("id")) && t.getString("date").equals(date)
					&& !t.getString("status").matches("50|60")) {
				n++;
			}
		}
		return n;
	}

	/** A shift as both ShiftsInfo and BusLine read it, boarding at the first station and leaving at the last. */
	private JSONObject shiftJson(JSONObject line, JSONObject shift, String base) throws JSONException {
		JSONArray st = line.getJSONArray("stations");
		JSONObject first = st.getJSONObject(0);
		JSONObject last = st.getJSONObject(st.length() - 1);
		String date = day(1);
		int taken = occupied(shift, date);
		String endTime = time(shift.getString("shiftTime"), last.getInt("minutes"));
		boolean isNew = line.getString("onlineTime").compareTo(day(-15)) > 0;
		return obj("id", shift.getString("id"), "code", line.getString("code"), "shiftTime", shift.getString("shiftTime"),
				"startName", line.getString("startName"), "endName", line.getString("endName"),
				"latestShiftDate", date, "isLoad", taken >= shift.getInt("maxNum") ? "1" : "0",
				"license", shift.getString("license"), "lineId", line.getString("lineId"),
				"maxNum", shift.getInt("maxNum"), "occupiedNum", taken, "price", line.getInt("price"),
				"realPrice", line.getInt("realPrice"), "regionId", line.getInt("regionId"),
				"regionName", regionName(line.getString("regionId")), "isNew", isNew ? "1" : "0",
				"vehicleDesc", line.getString("vehicleDesc"), "startTime", shift.getString("shiftTime"),
				"endTime", endTime, "vehicleSmallImgUrl", base + "/static/img/bus.png",
				"driverName", line.getString("driverName"), "lineType", line.getInt("lineType"),
				"onlineTime", line.getString("onlineTime"),
				"getOnStationId", first.getString("stationId"), "getOnStationName", first.getString("stationName"),
				"getOnTime", shift.getString("shiftTime"), "getOffStationId", last.getString("stationId"),
				"getOffStationName", last.getString("stationName"), "getOffTime", endTime,
				"startDistance", "0", "endDistance", "0");
	}

	private String regionName(String code) throws JSONException {
		JSONArray c = seed.getJSONArray("cities");
		for (int i = 0; i < c.length(); i++) {
			if (c.getJSONObject(i).getString("code").equals(code)) {
				return c.getJSONObject(i).getString("name");
			}
		}
		return "";
	}

	private JSONArray stations(JSONObject line, String shiftTime, String base) throws JSONException {
		JSONArray list = new JSONArray();
		if (line == null) {
			return list;
		}
		JSONArray st = line.getJSONArray("stations");
		for (int i = 0; i < st.length(); i++) {
			JSONObject s = st.getJSONObject(i);
			String t = time(shiftTime, s.getInt("minutes"));
			list.put(obj("lineId", line.getString("lineId"), "stationName", s.getString("stationName"),
					"stationId", s.getString("stationId"), "lat", s.getDouble("lat"), "lon", s.getDouble("lon"),
					"arriveTime", t, "time", t, "poi", s.getString("stationName"), "remark", s.getString("remark"),
					"smallImgUrl", s.getString("image").isEmpty() ? "null" : base + "/static/img/" + s.getString("image")));
		}
		return list;
	}

	/** Lines of the region with the tag; ones the user rode before come as history. */
	private JSONObject recommend(StubServer.Request req, JSONObject user) throws Exception {
		JSONArray history = new JSONArray();
		final List<JSONObject[]> rest = new ArrayList<JSONObject[]>();
		Set<String> ridden = new HashSet<String>();
		for (JSONObject t : tickets) {
			if (user != null && t.getString("phone").equals(user.getString("phone"))) {
				ridden.add(t.getString("shiftId"));
			}
		}
		for (JSONObject[] ls : allShifts()) {
			if (ls[0].getString("regionId").equals(req.get("regionId"))
					&& contains(ls[0].getJSONArray("tags"), req.get("lineType"))) {
				if (ridden.contains(ls[1].getString("id"))) {
					history.put(shiftJson(ls[0], ls[1], req.base));
				} else {
					rest.add(ls);
				}
			}
		}
		// The nearest start first, when the app knows where it is.
		final double lat = parse(req.get("latitude"));
		final double lng = parse(req.get("longitude"));
		if (lat != 0 || lng != 0) {
			Collections.sort(rest, new Comparator<JSONObject[]>() {
				@Override
				public int compare(JSONObject[] a, JSONObject[] b) {
					try {
						return Double.compare(distance(first(a[0]), lat, lng), distance(first(b[0]), lat, lng));
					} catch (JSONException e) {
						return 0;
					}
				}
			});
		}
		JSONArray recommend = new JSONArray();
		for (JSONObject[] ls : rest) {
			recommend.put(shiftJson(ls[0], ls[1], req.base));
		}
		return ok(obj("historyShifts", history, "recommendShifts", recommend));
	}

	private static JSONObject first(JSONObject line) throws JSONException {
		return line.getJSONArray("stations").getJSONObject(0);
	}

	private static double parse(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Metres from a station to a point. */
	private static double distance(JSONObject station, double lat, double lng) throws JSONException {
		double dLat = Math.toRadians(station.getDouble("lat") - lat);
		double dLng = Math.toRadians(station.getDouble("lon") - lng) * Math.cos(Math.toRadians(lat));
		return 6371000 * Math.sqrt(dLat * dLat + dLng * dLng);
	}

	/** Lines of the region with the tag, in the areas asked for (all when none). */
	private JSONObject hotLines(StubServer.Request req) throws Exception {
		String areas = req.get("areaIds").replaceAll("[\\[\\]\" ]", "");
		Set<String> wanted = new HashSet<String>();
		for (String a : areas.split(",")) {
			if (!a.isEmpty()) {
				wanted.add(a);
			}
		}
		JSONArray records = new JSONArray();
		for (JSONObject[] ls : allShifts()) {
			JSONArray lineAreas = ls[0].getJSONArray("hotAreas");
			boolean inArea = wanted.isEmpty();
			for (int i = 0; i < lineAreas.length(); i++) {
				inArea |= wanted.contains(lineAreas.getString(i));
			}
			if (ls[0].getString("regionId").equals(req.get("regionId"))
					&& contains(ls[0].getJSONArray("tags"), req.get("lineType")) && inArea) {
				records.put(shiftJson(ls[0], ls[1], req.base));
			}
		}
		return ok(obj("message", records.length() == 0 ? "该区域暂无线路，欢迎定制" : "", "showMessage",
				records.length() == 0 ? 1 : 0, "records", records));
	}

	private JSONObject paged(List<JSONObject> rows, StubServer.Request req) throws JSONException {
		int size = Math.max(1, Math.min(PAGE_SIZE_MAX, (int) parse(req.get("pageSize"))));
		int start = (int) parse(req.get("startIndex"));
		if (start >= rows.size()) {
			return ok(null);
		}
		JSONArray records = new JSONArray();
		for (int i = start; i < Math.min(rows.size(), start + size); i++) {
			records.put(rows.get(i));
		}
		return ok(obj("page", start / size + 1, "totalPages", (rows.size() + size - 1) / size, "resultNum",
				records.length(), "records", records));
	}

	/** The region's lines of a type, state and shift status, paged. */
	private JSONObject byRegion(StubServer.Request req) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject[] ls : allShifts()) {
			if (ls[0].getString("regionId").equals(req.get("regionId"))
					&& ls[0].getString("lineType").equals(req.get("lineType"))
					&& ls[1].getString("shiftStatus").equals(req.get("shiftStatus"))) {
				rows.add(shiftJson(ls[0], ls[1], req.base));
			}
		}
		return paged(rows, req);
	}

	/** Running lines with a station near the start and a later one near the end, with the walks. */
	private JSONObject search(StubServer.Request req) throws Exception {
		final double near = 3000;
		List<JSONObject> rows = new ArrayList<JSONObject>();
		double sLat = parse(req.get("startLat")), sLng = parse(req.get("startLon"));
		double eLat = parse(req.get("endLat")), eLng = parse(req.get("endLon"));
		for (JSONObject[] ls : allShifts()) {
			JSONObject line = ls[0];
			if (!line.getString("regionId").equals(req.get("regionId"))
					|| !line.getString("lineType").equals(req.get("lineType"))
					|| !ls[1].getString("shiftStatus").equals("1")) {
				continue;
			}
			JSONArray st = line.getJSONArray("stations");
			int on = -1, off = -1;
			double onWalk = near, offWalk = near;
			for (int i = 0; i < st.length(); i++) {
				double d = distance(st.getJSONObject(i), sLat, sLng);
				if (d < onWalk) {
					on = i;
					onWalk = d;
				}
			}
			for (int i = on + 1; on >= 0 && i < st.length(); i++) {
				double d = distance(st.getJSONObject(i), eLat, eLng);
				if (d < offWalk) {
					off = i;
					offWalk = d;
				}
			}
			if (off < 0) {
				continue;
			}
			JSONObject row = shiftJson(line, ls[1], req.base);
			JSONObject onSt = st.getJSONObject(on), offSt = st.getJSONObject(off);
			row.put("getOnStationId", onSt.getString("stationId")).put("getOnStationName", onSt.getString("stationName"))
					.put("getOnTime", time(ls[1].getString("shiftTime"), onSt.getInt("minutes")))
					.put("getOffStationId", offSt.getString("stationId"))
					.put("getOffStationName", offSt.getString("stationName"))
					.put("getOffTime", time(ls[1].getString("shiftTime"), offSt.getInt("minutes")))
					.put("startDistance", String.valueOf(Math.round(onWalk)))
					.put("endDistance", String.valueOf(Math.round(offWalk)));
			rows.add(row);
		}
		return paged(rows, req);
	}

	/** Today and the next 13 days of a shift: weekdays run; full, price and the user's bought flag. */
	private JSONObject calendar(String shiftId, JSONObject user) throws Exception {
		JSONObject[] ls = shift(shiftId);
		if (ls == null) {
			return fail(104, "班次不存在");
		}
		JSONArray records = new JSONArray();
		for (int i = 0; i < 14; i++) {
			String date = day(i);
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_MONTH, i);
			int dow = c.get(Calendar.DAY_OF_WEEK);
			boolean runs = dow != Calendar.SATURDAY && dow != Calendar.SUNDAY;
			int taken = occupied(ls[1], date);
			boolean bought = false;
			for (JSONObject t : tickets) {
				bought |= user != null && t.getString("phone").equals(user.getString("phone"))
						&& t.getString("shiftId").equals(shiftId) && t.getString("date").equals(date)
						&& t.getString("status").matches("10|20");
			}
			records.put(obj("date", date, "operateFlag", runs ? "1" : "0", "occupiedNum", String.valueOf(taken),
					"maxNum", ls[1].getString("maxNum"), "isFull", taken >= ls[1].getInt("maxNum") ? "1" : "0",
					"bought", bought ? "1" : "0", "price", ls[0].getString("price"), "realPrice",
					ls[0].getString("realPrice")));
		}
		return ok(obj("records", records));
	}

	// ---- bus positions ----

	/**
	 * Where a bus is now: along its line, by the minutes since its shift left (at the start before, at the end after).
	 * The shift is the licence's on the line given, the one leaving at the time given where there is one, and the bus
	 * keeps the time given (HH:mm); with no line or time, the licence's first shift and its own time.
	 */
	private JSONObject busLocation(String license, String lineId, String time) throws JSONException {
		JSONObject[] run = null;
		for (JSONObject[] ls : allShifts()) {
			if (!license.isEmpty() && ls[1].getString("license").equals(license)
					&& (lineId == null || ls[0].getString("lineId").equals(lineId))
					&& (run == null || ls[1].getString("shiftTime").equals(time))) {
				run = ls;
			}
		}
		if (run == null) {
			return null;
		}
		JSONArray st = run[0].getJSONArray("stations");
		Calendar now = Calendar.getInstance();
		String t = time != null && time.matches("\\d\\d:\\d\\d") ? time : run[1].getString("shiftTime");
		double minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + now.get(Calendar.SECOND) / 60.0
				- Integer.parseInt(t.substring(0, 2)) * 60 - Integer.parseInt(t.substring(3));
		JSONObject a = st.getJSONObject(0), b = a;
		double f = 0;
		for (int i = 1; i < st.length(); i++) {
			b = st.getJSONObject(i);
			if (minutes < b.getInt("minutes")) {
				f = Math.max(0, (minutes - a.getInt("minutes")) / (b.getInt("minutes") - a.getInt("minutes")));
				break;
			}
			a = b;
			f = 0;
		}
		return obj("vehicleId", run[1].getString("vehicleId"),
				"latitude", a.getDouble("lat") + (b.getDouble("lat") - a.getDouble("lat")) * f,
				"longitude", a.getDouble("lon") + (b.getDouble("lon") - a.getDouble("lon")) * f,
				"speed", f > 0 && f < 1 ? 30 : 0);
	}

	private JSONObject findLocation(StubServer.Request req) throws JSONException {
		JSONObject line = line(req.get("lineId"));
		if (line == null) {
			return fail(104, "线路不存在");
		}
		JSONArray points = new JSONArray();
		JSONArray st = line.getJSONArray("stations");
		for (int i = 0; i < st.length(); i++) {
			points.put(obj("lat", st.getJSONObject(i).getDouble("lat"), "lon", st.getJSONObject(i).getDouble("lon"),
					"lineId", line.getInt("lineId"), "pointNo", i + 1, "type", 1));
		}
		JSONObject content = obj("stations", stations(line, req.get("time"), req.base), "linePoint", points);
		JSONObject bus = busLocation(req.get("license"), req.get("lineId"), req.get("time"));
		if (bus != null) {
			content.put("location", bus);
		}
		return ok(content);
	}

	private JSONObject checkVersion(StubServer.Request req) throws JSONException {
		JSONObject v = seed.getJSONObject("version");
		if (compareVersions(v.getString("name"), req.version == null ? "" : req.version) > 0) {
			JSONObject json = fail(49999, "有新版本");
			json.put("content", obj("updateInfo", v.getString("updateInfo"), "downloadUrl",
					req.base + "/static/app/" + v.getString("file")));
			return json;
		}
		return ok(obj("updateInfo", "", "downloadUrl", ""));
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = (int) parse(i < x.length ? x[i] : "0") - (int) parse(i < y.length ? y[i] : "0");
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	// ---- recruiting ----

	private Set<String> recruitSet(String shiftId) {
		Set<String> s = recruits.get(shiftId);
		if (s == null) {
			s = new HashSet<String>();
			recruits.put(shiftId, s);
		}
		return s;
	}

	private int recruitCount(String shiftId) throws JSONException {
		return shift(shiftId)[1].optInt("recruited") + recruitSet(shiftId).size();
	}

	private JSONObject recruitDetail(StubServer.Request req, JSONObject user) throws JSONException {
		JSONObject[] ls = shift(req.get("shiftId"));
		if (ls == null) {
			return fail(104, "班次不存在");
		}
		boolean applied = user != null && recruitSet(req.get("shiftId")).contains(user.getString("phone"));
		return ok(obj("station", stations(ls[0], ls[1].getString("shiftTime"), req.base), "recuitNum",
				recruitCount(req.get("shiftId")), "recuit", applied ? 1 : 0));
	}

	// ---- tickets and orders ----

	private JSONObject newTicket(String phone, String shiftId, int onId, int offId, String date, String status)
			throws JSONException {
		JSONObject[] ls = shift(shiftId);
		JSONObject on = null, off = null;
		JSONArray st = ls[0].getJSONArray("stations");
		for (int i = 0; i < st.length(); i++) {
			if (st.getJSONObject(i).getInt("stationId") == onId) {
				on = st.getJSONObject(i);
			}
			if (st.getJSONObject(i).getInt("stationId") == offId) {
				off = st.getJSONObject(i);
			}
		}
		on = on == null ? st.getJSONObject(0) : on;
		off = off == null ? st.getJSONObject(st.length() - 1) : off;
		String onTime = time(ls[1].getString("shiftTime"), on.getInt("minutes"));
		return obj("phone", phone, "id", String.valueOf(nextId++), "lineId", ls[0].getString("lineId"), "type",
				ls[0].getInt("lineType") == 0 ? 0 : 1, "price", ls[0].getInt("realPrice"),
				"takingTime", date + " " + onTime + ":00", "date", date, "orderId", "", "createTime",
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()), "customerId",
				users.get(phone).getString("id"), "startStationName", ls[0].getString("startName"), "endStationName",
				ls[0].getString("endName"), "shiftId", shiftId, "shiftTime", ls[1].getString("shiftTime"), "lineCode",
				ls[0].getString("code"), "vehicleId", ls[1].getString("vehicleId"), "vehicleLicense",
				ls[1].getString("license"), "offStationId", off.getString("stationId"), "offStationName",
				off.getString("stationName"), "onStationId", on.getString("stationId"), "onStationName",
				on.getString("stationName"), "status", status, "timeInterval",
				ls[1].getString("shiftTime") + "-" + time(ls[1].getString("shiftTime"), off.getInt("minutes")),
				"paidMoney", "0");
	}

	/** A ticket to ride whose day has passed is expired. */
	private JSONObject expire(JSONObject t) throws JSONException {
		if (t.getString("status").equals("20") && t.getString("date").compareTo(day(0)) < 0) {
			t.put("status", "40");
		}
		return t;
	}

	private JSONObject ticket(String id, String phone) throws JSONException {
		for (JSONObject t : tickets) {
			if (t.getString("id").equals(id) && t.getString("phone").equals(phone)) {
				return t;
			}
		}
		return null;
	}

	/** Tab 20: to pay, ride or comment (soonest first); 40: expired or commented; 50: refunds (newest first). */
	private JSONObject ticketPage(StubServer.Request req, String phone) throws JSONException {
		String group = req.get("status").equals("40") ? "40|100" : req.get("status").equals("50") ? "50|60|70" : "10|20|30";
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject t : tickets) {
			if (t.getString("phone").equals(phone) && expire(t).getString("status").matches(group)) {
				rows.add(t);
			}
		}
		final int order = group.startsWith("10") ? 1 : -1;
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return order * a.optString("takingTime").compareTo(b.optString("takingTime"));
			}
		});
		return paged(rows, req);
	}

	private JSONObject refund(StubServer.Request req, String phone) throws JSONException {
		JSONObject t = ticket(req.get("ticketId"), phone);
		if (t == null || !expire(t).getString("status").matches("10|20|30")) {
			return fail(104, "该车票不能退票");
		}
		t.put("status", "60");
		return ok(obj("reFundId", "R" + t.getString("id"), "status", 12, "fee", (int) parse(t.getString("paidMoney")),
				"statusMsg", "退票成功，退款将原路返回"));
	}

	/** Prices the tickets from their shifts, takes the coupon off, and asks for the rest by the payment chosen. */
	private JSONObject createOrder(StubServer.Request req, String phone) throws JSONException {
		JSONArray items = new JSONArray(req.get("tickets"));
		JSONArray payments = new JSONArray(req.get("paymentItems"));
		if (items.length() == 0) {
			return fail(104, "请选择乘车日期");
		}
		int total = 0;
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			JSONObject[] ls = shift(item.getString("shiftId"));
			if (ls == null) {
				return fail(104, "班次不存在");
			}
			if (occupied(ls[1], item.getString("date")) >= ls[1].getInt("maxNum")) {
				return fail(104, item.getString("date") + " 已满座");
			}
			total += ls[0].getInt("realPrice");
		}
		JSONObject coupon = null;
		int off = 0;
		int channel = 0;
		for (int i = 0; i < payments.length(); i++) {
			JSONObject pay = payments.getJSONObject(i);
			if (pay.getInt("paymentType") == 100) {
				for (JSONObject c : coupons.get(phone)) {
					if (c.getString("couponNo").equals(pay.getString("sourceId")) && c.getString("status").equals("0")) {
						coupon = c;
					}
				}
				if (coupon == null) {
					return fail(104, "优惠券不可用");
				}
				// A free-ride coupon (type 4) covers the money its payment item carries.
				off = coupon.getInt("couponType") == 4 ? pay.getInt("money") : coupon.getInt("amount");
			} else {
				channel = pay.getInt("paymentType");
			}
		}
		int cash = Math.max(0, total - off);
		if (cash > 0 && channel != 2 && channel != 3) {
			return fail(104, "请选择支付方式");
		}
		if (coupon != null) {
			coupon.put("status", "1");
		}
		String billId = "B" + (nextId++);
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			JSONObject t = newTicket(phone, item.getString("shiftId"), (int) parse(item.optString("onStationId")),
					(int) parse(item.optString("offStationId")), item.getString("date"), cash > 0 ? "10" : "20");
			t.put("orderId", billId);
			tickets.add(t);
		}
		if (cash == 0) {
			return ok(obj("needPay", 0));
		}
		bills.put(billId, cash);
		return ok(obj("needPay", 1, "payInfo", obj("billId", billId, "serialNumber", "wx" + billId, "totalFee", cash,
				"subject", "车票" + items.length() + "张", "channelType", channel, "notify", req.base + "/pay/notify",
				"sign", DigestUtils.getMD5(billId + cash), "timesTamp", String.valueOf(System.currentTimeMillis() / 1000),
				"noise", Long.toHexString(random.nextLong()))));
	}

	/**
	 * The payment service's word that a bill is paid (Alipay's notify fields): its tickets become paid, the cash
	 * shared out over them in whole fen.
	 */
	private StubServer.Reply payNotify(StubServer.Request req) throws JSONException {
		Integer cash = bills.get(req.get("out_trade_no"));
		if (cash == null || !req.get("trade_status").equals("TRADE_SUCCESS")
				|| Math.round(Double.parseDouble(req.get("total_fee")) * 100) != cash) {
			return StubServer.Reply.file("text/plain", StubServer.utf8("fail"));
		}
		bills.remove(req.get("out_trade_no"));
		List<JSONObject> paid = new ArrayList<JSONObject>();
		for (JSONObject t : tickets) {
			if (t.getString("orderId").equals(req.get("out_trade_no"))) {
				paid.add(t);
			}
		}
		for (int i = 0; i < paid.size(); i++) {
			int share = cash / paid.size() + (i < cash % paid.size() ? 1 : 0);
			paid.get(i).put("status", "20").put("paidMoney", String.valueOf(share));
		}
		return StubServer.Reply.file("text/plain", StubServer.utf8("success"));
	}

	private JSONObject shiftDetail(StubServer.Request req) throws JSONException {
		JSONObject[] ls = shift(req.get("shiftId"));
		if (ls == null) {
			return fail(104, "班次不存在");
		}
		return ok(obj("license", ls[1].getString("license"), "startStationName", ls[0].getString("startName"),
				"endStationName", ls[0].getString("endName"), "shiftTime", ls[1].getString("shiftTime"), "id",
				ls[1].getString("id"), "realPrice", ls[0].getString("realPrice"), "code", ls[0].getString("code"),
				"lineId", ls[0].getString("lineId"), "stations",
				stations(ls[0], ls[1].getString("shiftTime"), req.base)));
	}

	private JSONObject createCustomLine(StubServer.Request req, JSONObject user) throws JSONException {
		for (String k : new String[] { "startName", "endName", "gooffTime", "departTime" }) {
			if (req.get(k).isEmpty()) {
				return fail(104, "请填写完整的定制信息");
			}
		}
		customLines.add(obj("phone", user.getString("phone"), "id", String.valueOf(nextId++), "customerId",
				user.getLong("id"), "startName", req.get("startName"), "startPOI", req.get("startPOI"), "startLat",
				req.get("startLat"), "startLng", req.get("startLng"), "endName", req.get("endName"), "endPOI",
				req.get("endPOI"), "endLat", req.get("endLat"), "endLng", req.get("endLng"), "gooffTime",
				req.get("gooffTime"), "departTime", req.get("departTime"), "num", 1, "regionId",
				(int) parse(req.get("regionId")), "regionName", regionName(req.get("regionId"))));
		return ok(null);
	}

	// ---- GET: pages, images and files ----

	synchronized StubServer.Reply get(String path, String query, String ifNoneMatch, String base) throws Exception {
		if (path.equals("/static/app/app.html") || path.equals("/static/app/appAgreement1.html")) {
			return StubServer.Reply.file("text/html; charset=UTF-8", resource(path.substring(12)).readAllBytes());
		}
		if (path.equals("/wap/share")) {
			String phone = query == null ? "" : query.replaceAll(".*refPhone=([0-9]*).*", "$1");
			String page = new String(resource("share.html").readAllBytes(), "UTF-8").replace("{phone}", phone);
			return StubServer.Reply.file("text/html; charset=UTF-8", StubServer.utf8(page));
		}
		if (path.equals("/static/app/ticket_animation.gif")) {
			byte[] gif = resource("ticket_animation.gif").readAllBytes();
			String etag = "\"" + DigestUtils.getMD5(new String(gif, "ISO-8859-1")) + "\"";
			StubServer.Reply reply = etag.equals(ifNoneMatch) ? StubServer.Reply.status(304)
					: StubServer.Reply.file("image/gif", gif);
			reply.etag = etag;
			return reply;
		}
		if (path.startsWith("/static/app/")) {
			InputStream in = resource(path.substring(12));
			return in == null ? StubServer.Reply.status(404)
					: StubServer.Reply.file("application/vnd.android.package-archive", in.readAllBytes());
		}
		if (path.matches("/static/img/avatar\\d+\\.png")) {
			byte[] img = avatar(path.replaceAll("\\D", ""));
			return img == null ? StubServer.Reply.status(404) : StubServer.Reply.file("image/png", img);
		}
		if (path.matches("/static/img/[a-z_0-9]+\\.png")) {
			// Sent as plain bytes: a JVM host's URL.getContent() gives a stream only for those.
			InputStream in = resource("img/" + path.substring(12));
			return in == null ? StubServer.Reply.status(404)
					: StubServer.Reply.file("application/octet-stream", in.readAllBytes());
		}
		return StubServer.Reply.status(404);
	}
}
