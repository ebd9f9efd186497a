// Stand-in for the tracker platform's server: an in-memory HTTP server answering the app's
// /android/N/s1 calls from seed.json (changes are kept in memory), plus generated /img/*.png
// pictures and the new version's download file.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class Server implements HttpHandler {
	private static final Pattern API = Pattern.compile("/android/(\\d+)/s1");
	/** /6 的 object_id 对应的 status 开关; 3 是工作模式, 4 gps, 11 重启, 12 恢复出厂 */
	private static final String[] SWITCHES = { "", "call_monitor", "acc", "", "", "overspeed_warn",
			"lowpower_warn", "is_defend", "shake_warn", "sos_mode", "acc_warn", "", "", "nopower_warn" };
	/** 号码绑定: SOS 号码和亲情号码, 存在 status 里 */
	private static final String[] NUMBERS = { "sos_value1", "family_value1", "family_value2", "family_value3",
			"family_value4" };

	private final HttpServer http;
	private final JsonObject seed;
	private final JsonArray accounts, devices, fences, messages, tracks;
	/** 出厂状态, 恢复出厂设置时用 */
	private final Map<String, JsonObject> factory = new HashMap<String, JsonObject>();
	private int fenceIds;
	/** 收到的请求地址 (含查询串), 如访问日志所记 */
	public final List<String> requests = new CopyOnWriteArrayList<String>();

	/** 业务错误: 应答 success=false 和 message */
	private static class Fail extends RuntimeException {
		Fail(String message) {
			super(message);
		}
	}

	private Server(int port) throws IOException {
		seed = JsonParser.parseReader(new InputStreamReader(Server.class.getResourceAsStream("/server/seed.json"),
				StandardCharsets.UTF_8)).getAsJsonObject();
		accounts = seed.getAsJsonArray("accounts");
		devices = seed.getAsJsonArray("devices");
		fences = seed.getAsJsonArray("fences");
		messages = seed.getAsJsonArray("messages");
		tracks = seed.getAsJsonArray("tracks");
		// 种子里的时间是相对的: ago 为多少分钟前, at/stay 为今天几点开始停留多少分钟
		long now = System.currentTimeMillis();
		long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
		for (JsonElement e : devices) {
			JsonObject d = e.getAsJsonObject();
			factory.put(str(d, "device_id"), d.getAsJsonObject("status").deepCopy());
			JsonObject loc = d.getAsJsonObject("location");
			loc.addProperty("time", String.valueOf(now - loc.remove("ago").getAsLong() * 60000));
		}
		for (JsonElement e : messages) {
			JsonObject m = e.getAsJsonObject();
			m.addProperty("t", String.valueOf(now - m.remove("ago").getAsLong() * 60000));
		}
		for (JsonElement e : tracks) {
			JsonObject t = e.getAsJsonObject();
			String[] hm = t.remove("at").getAsString().split(":");
			long begin = today + (Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1])) * 60000L;
			t.addProperty("times", begin + "," + (begin + t.remove("stay").getAsLong() * 60000));
		}
		for (JsonElement e : fences)
			fenceIds = Math.max(fenceIds, Integer.parseInt(str(e.getAsJsonObject(), "fence_id")));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this);
	}

	/** 启动; port 为 0 时用临时端口 */
	public static Server start(int port) throws IOException {
		Server s = new Server(port);
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 9000);
		System.out.println("tracker server stand-in on 127.0.0.1:" + s.port());
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		requests.add(ex.getRequestURI().toString());
		String path = ex.getRequestURI().getPath();
		String type = "application/json; charset=utf-8";
		byte[] body;
		Matcher m = API.matcher(path);
		JsonObject version = seed.getAsJsonObject("version");
		if (m.matches()) {
			JsonObject answer;
			try {
				answer = answer(Integer.parseInt(m.group(1)), params(ex));
			} catch (RuntimeException e) {
				answer = new JsonObject();
				answer.addProperty("success", false);
				answer.addProperty("message", e instanceof Fail ? e.getMessage() : "参数错误");
			}
			body = answer == null ? null : answer.toString().getBytes(StandardCharsets.UTF_8);
		} else if (path.startsWith("/img/") && path.endsWith(".png")) {
			type = "image/png";
			body = picture(path);
		} else if (path.equals(URI.create(str(version, "url")).getPath())) {
			type = "application/vnd.android.package-archive";
			body = new byte[32 * 1024];
			byte[] text = ("WeMap " + str(version, "name") + " build " + str(version, "build") + "\n").getBytes();
			for (int i = 0; i < body.length; i++)
				body[i] = text[i % text.length];
		} else {
			body = null;
		}
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
		}
		ex.close();
	}

	/** 查询串和表单请求体里的参数 */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		String query = ex.getRequestURI().getRawQuery();
		String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
			int i = pair.indexOf('=');
			if (i > 0)
				p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
		return p;
	}

	/** 第 n 号接口的应答; null 为没有这个接口 */
	private JsonObject answer(int n, Map<String, String> p) {
		if (n < 1 || n > 17 || n == 9 || n == 10 || n == 16)
			return null;
		JsonObject ok = new JsonObject();
		ok.addProperty("success", true);
		if (n == 1) { // 登录
			JsonObject acc = find(accounts, "user_name", need(p, "account"), "账号不存在");
			if (!str(acc, "password").equals(need(p, "password")))
				throw new Fail("密码错误");
			JsonObject user = new JsonObject();
			for (String k : new String[] { "account_id", "user_name", "nick_name", "mobile" })
				user.add(k, acc.get(k));
			ok.add("account", user);
			ok.add("ad", seed.get("ad"));
			return ok;
		} else if (n == 17) { // 修改密码
			JsonObject acc = find(accounts, "user_name", need(p, "account"), "账号不存在");
			if (!str(acc, "password").equals(need(p, "old_password")))
				throw new Fail("原密码错误");
			acc.addProperty("password", need(p, "password"));
			return ok;
		} else if (n == 15) { // 版本检查
			JsonObject v = seed.getAsJsonObject("version");
			String build = p.get("app_build");
			boolean newer = build == null || !build.matches("\\d+") || Integer.parseInt(build) < v.get("build").getAsInt();
			ok.addProperty("has_new", newer ? "1" : "0");
			if (newer) {
				ok.add("app_url", v.get("url"));
				ok.add("release_log", v.get("release_log"));
				ok.add("is_force", v.get("is_force"));
			}
			return ok;
		}
		JsonObject acc = find(accounts, "account_id", need(p, "account_id"), "请重新登录");
		JsonArray mine = acc.getAsJsonArray("devices");
		if (n == 3) { // 设备列表
			JsonArray dt = new JsonArray();
			for (JsonElement id : mine)
				dt.add(open(find(devices, "device_id", id.getAsString(), "设备不存在")));
			ok.add("dt", dt);
			return ok;
		} else if (n == 8) { // 报警消息, cate_id 为 "0" 时全部
			String cate = p.containsKey("cate_id") ? p.get("cate_id") : "0";
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonElement e : messages) {
				JsonObject msg = e.getAsJsonObject().deepCopy();
				String id = str(msg, "device_id");
				if (mine.contains(msg.get("device_id")) && ("0".equals(cate) || cate.equals(str(msg, "cate_id")))
						&& (!p.containsKey("device_id") || id.equals(p.get("device_id")))) {
					JsonObject d = find(devices, "device_id", id, "设备不存在");
					msg.add("nick_name", d.get("nick_name"));
					msg.add("head_icon", d.get("head_icon"));
					list.add(msg);
				}
			}
			list.sort((a, b) -> Long.compare(Long.parseLong(str(b, "t")), Long.parseLong(str(a, "t"))));
			JsonArray dt = new JsonArray();
			list.forEach(dt::add);
			ok.add("dt", dt);
			return ok;
		}
		String deviceId = need(p, "device_id");
		JsonObject dev = find(devices, "device_id", deviceId, "设备不存在");
		if (n == 4) { // 添加设备
			if (!str(dev, "password").equals(need(p, "password")))
				throw new Fail("设备密码错误");
			if (mine.contains(dev.get("device_id")))
				throw new Fail("设备已添加");
			for (JsonElement other : accounts)
				if (other.getAsJsonObject().getAsJsonArray("devices").contains(dev.get("device_id")))
					throw new Fail("设备已被其他账号绑定");
			mine.add(deviceId);
			JsonArray dt = new JsonArray();
			dt.add(open(dev));
			ok.add("dt", dt);
			return ok;
		}
		if (!mine.contains(dev.get("device_id")))
			throw new Fail("设备不存在");
		JsonObject status = dev.getAsJsonObject("status");
		switch (n) {
		case 2: // 设备详情和位置: 设备的字段放在应答顶层
			for (Map.Entry<String, JsonElement> e : open(dev).entrySet())
				ok.add(e.getKey(), e.getValue());
			return ok;
		case 5: // 删除(解绑)设备
			mine.remove(dev.get("device_id"));
			return ok;
		case 6: // 指令和开关
			int object = Integer.parseInt(need(p, "object_id"));
			String onoff = need(p, "onoff");
			if (object == 3) {
				if (!onoff.matches("[123]"))
					throw new Fail("工作模式错误");
				JsonObject mode = status.getAsJsonObject("work_mode");
				mode.addProperty("mode", onoff);
				if (p.containsKey("related")) {
					JsonObject related = JsonParser.parseString(p.get("related")).getAsJsonObject();
					mode.add("work_time", related.get("work_time"));
					mode.add("sleep", related.get("sleep"));
				}
			} else if (object == 12) {
				dev.add("status", factory.get(deviceId).deepCopy());
			} else if (object < 1 || object >= SWITCHES.length) {
				throw new Fail("未知指令");
			} else if (!"".equals(SWITCHES[object])) {
				status.addProperty(SWITCHES[object], onoff);
			}
			return ok;
		case 7: // 设置: 1 号码绑定, 2 定位间隔, 3 最高限速; 值在 related 里
			JsonObject related = JsonParser.parseString(need(p, "related")).getAsJsonObject();
			String setting = need(p, "object_id");
			if ("1".equals(setting)) {
				for (String k : NUMBERS) {
					String number = related.has(k) ? related.get(k).getAsString() : str(status, k);
					if (!number.matches("(\\+?\\d{3,20})?"))
						throw new Fail("号码格式错误");
					status.addProperty(k, number);
				}
				return ok;
			}
			String key = "2".equals(setting) ? "loop" : "3".equals(setting) ? "speed" : null;
			JsonElement value = key == null ? null : related.get(key);
			if (value == null || !value.getAsString().matches("\\d+"))
				throw new Fail("设置值错误");
			status.add("loop".equals(key) ? "loop" : "top_speed", value);
			return ok;
		case 11: // 围栏列表
			JsonArray list = new JsonArray();
			for (JsonElement e : fences)
				if (deviceId.equals(str(e.getAsJsonObject(), "device_id")))
					list.add(e);
			ok.add("fence", list);
			return ok;
		case 12: // 添加(无 fence_id)或修改围栏
			String fenceId = p.get("fence_id");
			boolean add = fenceId == null || "".equals(fenceId);
			JsonObject fence = add ? new JsonObject() : fence(deviceId, fenceId);
			String name = p.get("name"), lonlat = p.get("circle_lonlat"), radius = p.get("circle_radius");
			if (name == null || "".equals(name.trim()))
				throw new Fail("请输入围栏名称");
			if (lonlat == null || !lonlat.matches("-?[\\d.]+,-?[\\d.]+") || radius == null || !radius.matches("\\d+"))
				throw new Fail("请选择围栏范围");
			if (add) {
				fenceId = String.valueOf(++fenceIds);
				fences.add(fence);
			}
			JsonObject alarm = new JsonObject(), circle = new JsonObject();
			for (String k : new String[] { "type", "by_sms", "by_email", "by_call", "rate", "limit" })
				alarm.addProperty(k.equals("type") ? "alarm_type" : k, p.containsKey("alarm_" + k) ? p.get("alarm_" + k) : "");
			circle.addProperty("lonlat", lonlat);
			circle.addProperty("radius", radius);
			fence.addProperty("fence_id", fenceId);
			fence.addProperty("device_id", deviceId);
			fence.addProperty("name", name.trim());
			fence.addProperty("status", p.containsKey("status") ? p.get("status") : "1");
			fence.addProperty("map_type", p.containsKey("map_type") ? p.get("map_type") : "1");
			fence.add("alarm", alarm);
			fence.add("circle", circle);
			ok.addProperty("fence_id", fenceId);
			return ok;
		case 13: // 围栏开关, status -1 为删除
			JsonObject f = fence(deviceId, need(p, "fence_id"));
			String s = need(p, "status");
			if ("-1".equals(s))
				fences.remove(f);
			else if ("0".equals(s) || "1".equals(s))
				f.addProperty("status", s);
			else
				throw new Fail("围栏状态错误");
			return ok;
		case 14: // 轨迹: begin_time..end_time(毫秒)里的点, sign 为 "1" 时含 LBS 点
			long begin = Long.parseLong(need(p, "begin_time")), end = Long.parseLong(need(p, "end_time"));
			JsonArray dt = new JsonArray();
			for (JsonElement e : tracks) {
				JsonObject t = e.getAsJsonObject();
				String[] times = str(t, "times").split(",");
				if (deviceId.equals(str(t, "device_id")) && Long.parseLong(times[1]) >= begin
						&& Long.parseLong(times[0]) <= end && ("1".equals(p.get("sign")) || "1".equals(str(t, "loc_way"))))
					dt.add(t);
			}
			ok.add("dt", dt);
			return ok;
		default:
			return null;
		}
	}

	private static String need(Map<String, String> p, String key) {
		String v = p.get(key);
		if (v == null)
			throw new Fail("缺少参数 " + key);
		return v;
	}

	private static String str(JsonObject o, String key) {
		return o.get(key).getAsString();
	}

	private static JsonObject find(JsonArray array, String key, String value, String missing) {
		for (JsonElement e : array)
			if (value.equals(str(e.getAsJsonObject(), key)))
				return e.getAsJsonObject();
		throw new Fail(missing);
	}

	private JsonObject fence(String deviceId, String fenceId) {
		JsonObject f = find(fences, "fence_id", fenceId, "围栏不存在");
		if (!deviceId.equals(str(f, "device_id")))
			throw new Fail("围栏不存在");
		return f;
	}

	/** 设备给 app 看的部分(去掉密码) */
	private static JsonObject open(JsonObject device) {
		JsonObject d = device.deepCopy();
		d.remove("password");
		return d;
	}

	/** 按名字上色的 64x64 图片, 用作头像和广告 */
	private static byte[] picture(String path) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(path.hashCode() & 0xffffff));
		g.fillRect(0, 0, 64, 64);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
