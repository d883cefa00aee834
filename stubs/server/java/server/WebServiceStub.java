/*
 * Stand-in for the app's web service (WebServiceConfig.APP_DOMAIN, under /service/) and its push
 * server (/serverpush/save/push_userregister.php), which are not reachable here. It answers on
 * 127.0.0.1 from its own state: the users, merchants and messages of data.json plus everything
 * registered, sent or changed while it runs. Replies carry "error", "register", "email_duplicate"
 * or "ok" only where they mean it, since the app sorts replies by those words.
 *
 * Alone: mvn -q test-compile exec:java -Dexec.mainClass=server.WebServiceStub -Dexec.classpathScope=test
 * (port 8080, or -Dserver.port=N)
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class WebServiceStub {
	public static final String DATA_FILE = "stubs/server/data.json";

	private final HttpServer http;
	private JsonObject data;
	private int nextUserId;
	private int nextMessageId;
	/** Received as they arrive: push registrations ("user app token"), last positions by user id, check-ins, recovery mails. */
	public final List<String> pushRegistrations = new ArrayList<String>();
	public final Map<String, double[]> locations = new LinkedHashMap<String, double[]>();
	public final List<String> checkIns = new ArrayList<String>();
	public final List<String> recoveryMails = new ArrayList<String>();

	public WebServiceStub(int port) throws IOException {
		reset();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public String domain() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/service/";
	}

	public String pushUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/serverpush/save/push_userregister.php";
	}

	public void stop() {
		http.stop(0);
	}

	/** Back to the data file's state. */
	public synchronized void reset() throws IOException {
		data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8)).getAsJsonObject();
		nextUserId = 1000;
		nextMessageId = 1000;
		for (JsonElement m : data.getAsJsonArray("messages")) {
			nextMessageId = Math.max(nextMessageId, m.getAsJsonObject().get("id").getAsInt() + 1);
		}
		pushRegistrations.clear();
		locations.clear();
		checkIns.clear();
		recoveryMails.clear();
	}

	/** A merchant sends a message to a user: type "promo" or "recu", dated today plus days. */
	public synchronized int addMessage(String userId, String merchantId, String type, int days, String text, String detail, int points) {
		JsonObject m = new JsonObject();
		m.addProperty("id", nextMessageId++);
		m.addProperty("user", userId);
		m.addProperty("merchant", merchantId);
		m.addProperty("type", type);
		m.addProperty("days", days);
		m.addProperty("message", text);
		m.addProperty("detail", detail);
		m.addProperty("pts", points);
		data.getAsJsonArray("messages").add(m);
		return m.get("id").getAsInt();
	}

	public synchronized JsonObject user(String key, String value) {
		for (JsonElement u : data.getAsJsonArray("users")) {
			JsonObject o = u.getAsJsonObject();
			if (o.has(key) && o.get(key).getAsString().equalsIgnoreCase(value)) {
				return o;
			}
		}
		return null;
	}

	private JsonObject merchant(String id) {
		for (JsonElement m : data.getAsJsonArray("merchants")) {
			if (m.getAsJsonObject().get("id").getAsString().equals(id)) {
				return m.getAsJsonObject();
			}
		}
		return null;
	}

	private int points(JsonObject user, String merchantId) {
		JsonObject pts = user == null ? null : user.getAsJsonObject("points");
		return pts != null && pts.has(merchantId) ? pts.get(merchantId).getAsInt() : 0;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		String type = "application/json";
		if (path.startsWith("/logos/")) {
			body = placeholderPng();
			type = "image/png";
		} else {
			JsonObject request = read(exchange);
			JsonObject reply;
			synchronized (this) {
				reply = answer(path.substring(path.lastIndexOf('/') + 1), request, exchange);
			}
			body = reply.toString().getBytes(StandardCharsets.UTF_8);
		}
		String cookie = exchange.getRequestHeaders().getFirst("Cookie");
		if (cookie == null || !cookie.contains("PHPSESSID=")) {
			exchange.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + UUID.randomUUID().toString().replace("-", "") + "; Path=/");
		}
		exchange.getResponseHeaders().add("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}

	/** The JSON body, a form body, or for the push server the JSON of the "json" header. */
	private JsonObject read(HttpExchange exchange) throws IOException {
		InputStream is = exchange.getRequestBody();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		is.transferTo(bytes);
		String text = bytes.toString(StandardCharsets.UTF_8.name()).trim();
		String header = exchange.getRequestHeaders().getFirst("json");
		if (text.isEmpty() && header != null) {
			text = header;
		}
		if (text.startsWith("{")) {
			return JsonParser.parseString(text).getAsJsonObject();
		}
		JsonObject form = new JsonObject();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private static JsonObject status(String status, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		if (message != null) {
			o.addProperty("message", message);
		}
		return o;
	}

	private JsonObject answer(String call, JsonObject rq, HttpExchange exchange) {
		switch (call) {
		case "login.php":
			return login(rq);
		case "logout.php":
			return user("id", str(rq, "usr_id")) != null ? status("ok", null) : status("error", "unknown user");
		case "registerCustomer.php":
			return register(rq);
		case "getUserFromQR.php":
			return userFromQr(str(rq, "qr_code"));
		case "recoveryPassword.php":
			if (user("email", str(rq, "email")) == null) {
				return status("error", "Adresse e-mail inconnue");
			}
			recoveryMails.add(str(rq, "email"));
			return status("ok", null);
		case "sendLocation.php":
			if (user("id", str(rq, "usr_id")) == null) {
				return status("error", "unknown user");
			}
			locations.put(str(rq, "usr_id"), new double[] { Double.parseDouble(str(rq, "latitude")), Double.parseDouble(str(rq, "longitude")) });
			return status("ok", null);
		case "getMerchants.php":
			return merchants(rq);
		case "getMerchantDetails.php":
			return merchantDetail(str(rq, "usr_id"), str(rq, "merchant_id"));
		case "sendPushToMerchant.php":
			if (merchant(str(rq, "merchant_id")) == null) {
				return status("error", "unknown merchant");
			}
			checkIns.add(str(rq, "usr_id") + "@" + str(rq, "merchant_id"));
			return status("ok", null);
		case "getLocalisedUsersList.php":
			return localisedUsers(str(rq, "merchant_id"));
		case "TransformToPresent.php":
			return transformToPresent(rq);
		case "getMessages.php":
			return messages(str(rq, "usr_id"), str(rq, "last_id"));
		case "push_userregister.php":
			pushRegistrations.add(str(rq, "publicid") + " " + str(rq, "idapp") + " " + str(rq, "token"));
			return status("ok", null);
		default:
			return status("error", "unknown call " + call);
		}
	}

	private JsonObject signedIn(JsonObject u) {
		JsonObject o = status("ok", null);
		o.addProperty("usr_id", str(u, "id"));
		o.addProperty("email", str(u, "email"));
		o.addProperty("qr_code", str(u, "qr_code"));
		o.addProperty("first_name", str(u, "first_name"));
		o.addProperty("last_name", str(u, "last_name"));
		o.addProperty("birthdate", str(u, "birthdate"));
		return o;
	}

	private JsonObject login(JsonObject rq) {
		if ("facebook".equals(str(rq, "source"))) {
			JsonObject u = str(rq, "fb_id").isEmpty() ? null : user("fb_id", str(rq, "fb_id"));
			return u == null ? status("register", null) : signedIn(u);
		}
		JsonObject u = user("email", str(rq, "email"));
		if (u == null || !str(u, "password").equals(str(rq, "password")) || str(u, "password").isEmpty()) {
			return status("error", "wrong e-mail or password");
		}
		return signedIn(u);
	}

	private JsonObject register(JsonObject rq) {
		String source = str(rq, "source");
		if ("update".equals(source)) {
			JsonObject u = user("id", str(rq, "usr_id"));
			if (u == null) {
				return status("error", "unknown user");
			}
			u.addProperty("first_name", str(rq, "first_name"));
			u.addProperty("last_name", str(rq, "last_name"));
			for (String key : new String[] { "birthdate", "password", "pin_code" }) {
				if (rq.has(key) && !str(rq, key).isEmpty()) {
					u.addProperty(key, str(rq, key));
				}
			}
			u.addProperty("is_pin_active", str(rq, "is_pin_active"));
			return status("ok", null);
		}
		if (str(rq, "email").isEmpty()) {
			return status("error", "missing e-mail");
		}
		if (user("email", str(rq, "email")) != null) {
			return status("error", "email_duplicate");
		}
		JsonObject u = new JsonObject();
		u.addProperty("id", String.valueOf(nextUserId++));
		u.addProperty("email", str(rq, "email"));
		u.addProperty("password", str(rq, "password"));
		u.addProperty("first_name", str(rq, "first_name"));
		u.addProperty("last_name", str(rq, "last_name"));
		u.addProperty("birthdate", str(rq, "birthdate"));
		u.addProperty("qr_code", "YF" + u.get("id").getAsString() + Long.toString(Math.abs(UUID.randomUUID().getMostSignificantBits()) % 100000, 36).toUpperCase());
		if ("facebook".equals(source)) {
			u.addProperty("fb_id", str(rq, "fb_id"));
			u.addProperty("fb_token", str(rq, "token"));
		}
		u.add("points", new JsonObject());
		data.getAsJsonArray("users").add(u);
		JsonObject o = status("ok", null);
		o.addProperty("usr_id", u.get("id").getAsString());
		return o;
	}

	private JsonObject userFromQr(String qrCode) {
		JsonObject u = qrCode.isEmpty() ? null : user("qr_code", qrCode);
		if (u == null) {
			return status("error", "not existing");
		}
		JsonObject o = status("ok", null);
		o.addProperty("usr_id", str(u, "id"));
		o.addProperty("mail", str(u, "email"));
		o.addProperty("prenom", str(u, "first_name"));
		o.addProperty("nom", str(u, "last_name"));
		return o;
	}

	private String logo(String merchantId) {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/logos/" + merchantId + ".png";
	}

	private static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private JsonObject merchants(JsonObject rq) {
		JsonObject u = user("id", str(rq, "usr_id"));
		if (u == null) {
			return status("error", "unknown user");
		}
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("merchants")) {
			JsonObject m = e.getAsJsonObject();
			if (!"1".equals(str(rq, "is_having_points")) || points(u, str(m, "id")) > 0) {
				list.add(m);
			}
		}
		if (rq.has("latitude") && rq.has("longitude")) {
			final double lat = Double.parseDouble(str(rq, "latitude"));
			final double lon = Double.parseDouble(str(rq, "longitude"));
			list.sort(Comparator.comparingDouble(m -> distance(lat, lon, m.get("latitude").getAsDouble(), m.get("longitude").getAsDouble())));
		}
		int offset = Integer.parseInt(str(rq, "offset"));
		int count = Integer.parseInt(str(rq, "nb_merchants"));
		JsonArray page = new JsonArray();
		for (int i = offset; i < Math.min(list.size(), offset + count); i++) {
			JsonObject m = list.get(i);
			JsonObject o = new JsonObject();
			o.addProperty("merchant_id", str(m, "id"));
			o.addProperty("merchant_name", str(m, "name"));
			o.addProperty("address", str(m, "address"));
			o.addProperty("logo", logo(str(m, "id")));
			o.add("latitude", m.get("latitude"));
			o.add("longitude", m.get("longitude"));
			o.addProperty("nb_pts", points(u, str(m, "id")));
			o.addProperty("last_use", "");
			o.addProperty("total_use", 0);
			page.add(o);
		}
		JsonObject o = status("ok", null);
		o.add("merchants", page);
		return o;
	}

	private JsonObject merchantDetail(String userId, String merchantId) {
		JsonObject m = merchant(merchantId);
		if (m == null) {
			return status("error", "unknown merchant");
		}
		JsonObject o = status("ok", null);
		for (String key : new String[] { "name", "type", "address", "phone", "website", "fb_page", "bienvenue", "horaires", "signal_is_on", "latitude", "longitude", "products" }) {
			if (m.has(key)) {
				o.add(key, m.get(key));
			}
		}
		o.addProperty("logo", logo(merchantId));
		o.addProperty("nb_pts", points(user("id", userId), merchantId));
		return o;
	}

	private JsonObject localisedUsers(String merchantId) {
		JsonObject m = merchant(merchantId);
		if (m == null) {
			return status("error", "unknown merchant");
		}
		JsonArray users = new JsonArray();
		for (Map.Entry<String, double[]> e : locations.entrySet()) {
			if (distance(e.getValue()[0], e.getValue()[1], m.get("latitude").getAsDouble(), m.get("longitude").getAsDouble()) <= 500) {
				JsonObject u = user("id", e.getKey());
				JsonObject o = new JsonObject();
				o.addProperty("id", e.getKey());
				o.addProperty("first_name", str(u, "first_name"));
				o.addProperty("last_name", str(u, "last_name"));
				users.add(o);
			}
		}
		JsonObject o = status("ok", null);
		o.add("users", users);
		return o;
	}

	private JsonObject transformToPresent(JsonObject rq) {
		JsonObject u = user("id", str(rq, "usr_id"));
		String merchantId = str(rq, "merchant_id");
		if (u == null || merchant(merchantId) == null) {
			return status("error", "unknown user or merchant");
		}
		int cost = 0;
		for (JsonElement p : rq.getAsJsonArray("products")) {
			cost += p.getAsJsonObject().get("cost").getAsInt();
		}
		int points = points(u, merchantId);
		if (cost > points) {
			return status("error", "not enough points");
		}
		u.getAsJsonObject("points").addProperty(merchantId, points - cost);
		JsonObject o = status("ok", null);
		o.addProperty("nb_pts", points - cost);
		return o;
	}

	private JsonObject messages(String userId, String lastId) {
		if (user("id", userId) == null) {
			return status("error", "unknown user");
		}
		int after = lastId.isEmpty() ? 0 : Integer.parseInt(lastId);
		JsonArray list = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("messages")) {
			JsonObject m = e.getAsJsonObject();
			if (str(m, "user").equals(userId) && m.get("id").getAsInt() > after) {
				JsonObject merchant = merchant(str(m, "merchant"));
				JsonObject o = new JsonObject();
				o.addProperty("id", m.get("id").getAsString());
				o.addProperty("type", str(m, "type"));
				o.addProperty("date", LocalDate.now().plusDays(m.get("days").getAsInt()).toString());
				o.addProperty("merchant_id", str(merchant, "id"));
				o.addProperty("merchant_name", str(merchant, "name"));
				o.addProperty("merchant_logo", logo(str(merchant, "id")));
				o.addProperty("message", str(m, "message"));
				o.addProperty("detail", str(m, "detail"));
				o.addProperty("pts", m.get("pts").getAsInt());
				list.add(o);
			}
		}
		JsonObject o = status("ok", null);
		o.add("messages", list);
		return o;
	}

	/** A 16 x 16 light grey PNG. */
	private static byte[] placeholderPng() throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < 16; y++) {
			raw.write(0);
			for (int x = 0; x < 16; x++) {
				raw.write(new byte[] { (byte) 0xDD, (byte) 0xDD, (byte) 0xDD });
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw.toByteArray());
		deflater.finish();
		byte[] buffer = new byte[4096];
		int length = deflater.deflate(buffer);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(png, "IHDR", new byte[] { 0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0 });
		chunk(png, "IDAT", java.util.Arrays.copyOf(buffer, length));
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] content) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(java.nio.ByteBuffer.allocate(4).putInt(content.length).array());
		out.write(t);
		out.write(content);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(content);
		out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	public static void main(String[] args) throws Exception {
		WebServiceStub stub = new WebServiceStub(Integer.getInteger("server.port", 8080));
		System.out.println("web service: " + stub.domain());
		System.out.println("push server: " + stub.pushUrl());
	}
}
