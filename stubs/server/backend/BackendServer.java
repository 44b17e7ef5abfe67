// Stand-in for the app's own backend servers (the *.example hosts): in-memory, for tests and the start command.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * One server for every host in stubs/hosts, on 127.0.0.1:80 and, over TLS, on 127.0.0.1:443. A
 * request is matched on its path after /api/, /nightchat/ or /chat/ (or the bare path); relay/...
 * goes to the chat relay (ChatRelay). Answers are {"code": int, "data": ...}, always HTTP 200; an
 * unknown path gets HTTP 404. The app's own API answers over TLS only (on port 80 its paths get 404),
 * while the SDK clouds' paths (relay/, push/poll, sns/code) and the pages answer on both ports. The TLS
 * key is the key pair of the store the JVM trusts (javax.net.ssl.trustStore, made by the build). All
 * state lives in memory; reset() clears it.
 */
@SuppressWarnings("unchecked")
public class BackendServer implements HttpHandler {
	/** Tag names every new account starts with (the settings data of the tags). */
	public static final List<String> DEFAULT_TAGS = List.of("失眠", "心情", "工作", "情感", "生活");
	private static final int PAGE_SIZE = 10;
	private static final long CODE_LIFETIME = 10 * 60 * 1000L, QUEUE_IDLE = 30 * 1000L, ONLINE_IDLE = 5 * 60 * 1000L;
	private static final long BLOCK_TIME = 24 * 60 * 60 * 1000L;
	private static final Pattern USER_VALIDATE = Pattern.compile("user/(\\d+)/validate");
	private static final Pattern MESSAGE_PAGE = Pattern.compile("system/message/(\\d+)");
	/** The action of the friend pushes: the app's receiver for "addfriend", "confirmedfriend" and "deletefriend". */
	private static final String FRIEND_PUSH = "com.zenviren.app.FRIEND";
	/** The paths that take {"userid", "session_id"} (besides user/<userid>/validate). */
	private static final Set<String> SESSION_PATHS = Set.of("user/logout", "user/passwd/update", "user/update",
			"user/query", "user/report", "user/status/online", "user/hx/account", "user/hx/passwd/reset",
			"user/hx/relation/friend", "relation/friends/add", "relation/friends/confirm", "relation/friends/list",
			"relation/friends/online", "relation/friends/remark/update", "relation/friends/delete", "user/topic/add",
			"user/topic/update", "user/topic/delete", "user/topic/list", "user/topic/popular", "user/topic/get",
			"user/topic/comment/list", "expore/story/comment/list", "expore/story/list", "expore/story/info",
			"expore/story/agree", "expore/story/comment/add", "system/sensitivewords/get", "system/app/updateVersion",
			"system/feedback", "system/message/global/list", "system/message/my/list", "chat/prematching",
			"chat/matchingstatus/query", "chat/matching/confirm", "chat/matching/deactive", "chat/msg/send");
	private static BackendServer running;

	static class User {
		int id, accountType, matched;
		String phone, password, session, aspect, policy = "0", hx;
		long registered, lastSeen, friendsModified, msgModified;
		boolean hxReset;
		Match match;
		final List<String> tags = new ArrayList<>(DEFAULT_TAGS);
		final Set<String> nights = new HashSet<>(), hxContacts = new HashSet<>();
		final Map<Integer, String> friends = new LinkedHashMap<>(), requests = new LinkedHashMap<>();
		/** Whom the user blocked ("not see again"), and when: their messages are refused, and no match for 24 hours. */
		final Map<Integer, Long> blockedAt = new HashMap<>();
	}

	static class Topic {
		int id, owner, priv;
		long tagid, createAt;
		String content, tagName, mood;
		final List<Comment> comments = new ArrayList<>();
		final Set<Integer> agrees = new HashSet<>();
	}

	record Comment(int id, int user, String content) {}

	record Code(String code, long issuedAt) {}

	static class Match {
		int id, closed;
		final User[] user = new User[2];
		final String[] session = new String[2];
		final JSONObject[] words = new JSONObject[2];
		final boolean[] accepted = new boolean[2], seen = new boolean[2];
	}

	static class Message {
		int id, user;
		String title;
		boolean markRed;
		long sentAt;
		final Set<Integer> readBy = new HashSet<>();
	}

	private final HttpServer[] servers;
	private final SecureRandom random = new SecureRandom();
	// settings
	private long openingTime, wordsUpdated;
	private boolean down;
	private String appVersion, appUrl;
	private List<String> mustUpgrade, sensitiveWords;
	// state
	private int seq;
	private Map<Integer, User> users;
	private Map<String, User> accounts;
	private Map<String, Code> codes;
	private Map<String, String> weixinCodes;
	private Map<Integer, Topic> topics;
	private Map<Integer, Match> matches;
	private List<Message> messages;
	private List<String> feedback;
	private List<JSONObject> reports, chats;
	/** The requests that came for each path, answered or not (while down too). */
	private Map<String, Integer> asked;
	private long systemModified;
	private ChatRelay relay;
	/** Each push installation (the device_token a sign-in sends) and the user who signed in on it last. */
	private Map<String, User> installations;
	/** The pushes waiting for each installation until push/poll takes them. */
	private Map<String, JSONArray> pushes;

	private BackendServer() throws IOException {
		reset();
		// One listening socket per JVM, kept where every class loader sees it: Robolectric loads
		// this class once per sandbox, and the instance whose start() ran last answers the requests.
		HttpServer[] shared = (HttpServer[]) System.getProperties().get(HttpServer.class.getName());
		if (shared == null) {
			InetAddress localhost = InetAddress.getByName("localhost");
			HttpsServer tls = HttpsServer.create(new InetSocketAddress(localhost, 443), 50);
			tls.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
			HttpServer[] both = { HttpServer.create(new InetSocketAddress(localhost, 80), 50), tls };
			// Started from a daemon thread, so the server's threads are daemons too and never keep the JVM alive.
			Thread starter = new Thread(() -> Arrays.stream(both).forEach(HttpServer::start));
			starter.setDaemon(true);
			starter.start();
			try {
				starter.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			System.getProperties().put(HttpServer.class.getName(), both);
			for (HttpServer server : both) {
				server.createContext("/", exchange -> exchange.close());
			}
			shared = both;
		}
		servers = shared;
	}

	private static SSLContext tlsContext() throws IOException {
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			KeyStore store = KeyStore.getInstance("PKCS12");
			store.load(in, password);
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(store, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keys.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/** Starts the server once per JVM (per class loader) and returns the running one. */
	public static synchronized BackendServer start() {
		if (running == null) {
			try {
				running = new BackendServer();
			} catch (IOException e) {
				throw new IllegalStateException("backend stand-in cannot listen on ports 80 and 443 of localhost", e);
			}
		}
		for (HttpServer server : running.servers) {
			server.removeContext("/");
			server.createContext("/", running);
		}
		return running;
	}

	/** Forgets every account, topic, match, relation and message, and restores the default settings. */
	public synchronized void reset() {
		openingTime = 0;
		down = false;
		appVersion = null;
		appUrl = "";
		mustUpgrade = new ArrayList<>();
		sensitiveWords = new ArrayList<>();
		wordsUpdated = 0;
		seq = 0;
		users = new HashMap<>();
		accounts = new HashMap<>();
		codes = new HashMap<>();
		weixinCodes = new HashMap<>();
		topics = new LinkedHashMap<>();
		matches = new HashMap<>();
		messages = new ArrayList<>();
		feedback = new ArrayList<>();
		reports = new ArrayList<>();
		chats = new ArrayList<>();
		asked = new HashMap<>();
		systemModified = 0;
		relay = new ChatRelay(this);
		installations = new HashMap<>();
		pushes = new HashMap<>();
	}

	/** While down, every request fails with HTTP 404, as when the servers can't be reached. */
	public synchronized void setDown(boolean down) {
		this.down = down;
	}

	/**
	 * The time the service opens, again each day at that time: user/validate answers the seconds to
	 * the next opening (0 while none is set, an open night).
	 */
	public synchronized void setOpeningTime(long epochMillis) {
		openingTime = epochMillis;
	}

	/** What system/app/updateVersion answers; without it the latest version is the caller's own. */
	public synchronized void setAppVersion(String version, String url, String... mustUpgradeVersions) {
		appVersion = version;
		appUrl = url;
		mustUpgrade = new ArrayList<>(Arrays.asList(mustUpgradeVersions));
	}

	/** Replaces the sensitive words; their update time becomes now. */
	public synchronized void setSensitiveWords(String... words) {
		sensitiveWords = new ArrayList<>(Arrays.asList(words));
		wordsUpdated = System.currentTimeMillis();
	}

	/** Posts a system message: to every user when userid is 0 (global list), else to that user (my list). */
	public synchronized int addMessage(int userid, String title, boolean markRed) {
		Message m = new Message();
		m.id = ++seq;
		m.user = userid;
		m.title = title;
		m.markRed = markRed;
		m.sentAt = System.currentTimeMillis();
		messages.add(m);
		if (userid == 0) {
			systemModified = m.sentAt;
		} else if (users.containsKey(userid)) {
			users.get(userid).msgModified = m.sentAt;
		}
		return m.id;
	}

	/** The last code sent to this phone (the stand-in for the SMS gateway), or null. */
	public synchronized String verifyCode(String phone) {
		Code c = codes.get(phone);
		return c == null ? null : c.code();
	}

	/** The feedback texts received, oldest first. */
	public synchronized List<String> feedback() {
		return new ArrayList<>(feedback);
	}

	/** The chat messages posted to chat/msg/send ({"from", "to", "matchingid", "msg"}), oldest first. */
	public synchronized List<JSONObject> chats() {
		return new ArrayList<>(chats);
	}

	/** The user reports received (the request without its session id), oldest first. */
	public synchronized List<JSONObject> reports() {
		return new ArrayList<>(reports);
	}

	/** How many requests came for a path ("relation/friends/delete"), answered or not. */
	public synchronized int requests(String path) {
		return asked.getOrDefault(path, 0);
	}

	/** Whether the chat account has a live login at the chat relay. */
	public synchronized boolean chatLoggedIn(String hx) {
		return relay.loggedIn(hx);
	}

	/** The friends of a user: user id to the remark the user gave them. */
	public synchronized Map<Integer, String> friends(int userid) {
		return users.containsKey(userid) ? new HashMap<>(users.get(userid).friends) : Map.of();
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		for (String prefix : new String[] { "/api/", "/nightchat/", "/chat/", "/" }) {
			if (path.startsWith(prefix)) {
				path = path.substring(prefix.length());
				break;
			}
		}
		Object parsed = JSONValue.parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		JSONObject q = parsed instanceof JSONObject ? (JSONObject) parsed : new JSONObject();
		String out, type = "application/json; charset=utf-8";
		synchronized (this) {
			asked.merge(path, 1, Integer::sum);
			out = down ? null : page(path);
			if (down || out != null) {
				type = "text/html; charset=utf-8";
			} else if (!(ex instanceof HttpsExchange) && !path.startsWith("relay/") && !path.equals("push/poll")
					&& !path.equals("sns/code")) {
				out = null; // the app's API: over TLS only
			} else {
				try {
					out = dispatch(path, q, System.currentTimeMillis());
				} catch (RuntimeException e) {
					e.printStackTrace();
					out = reply(500, null);
				}
			}
		}
		byte[] body = out == null ? new byte[0] : out.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(out == null ? 404 : 200, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	private String page(String path) {
		Matcher m = MESSAGE_PAGE.matcher(path);
		if (m.matches()) {
			for (Message msg : messages) {
				if (msg.id == Integer.parseInt(m.group(1))) {
					return html(msg.title, "<p>" + sendAt(msg.sentAt) + "</p><p>" + msg.title + "</p>");
				}
			}
		} else if (path.equals("system/help")) {
			return html("帮助", "<p>每晚服务开放后，写下你此刻的话，选择心情，就会遇到一个同样醒着的人。</p>"
					+ "<p>双方都愿意聊时对话开启；不想再遇到对方时，可选择不再相见。</p>");
		} else if (path.equals("system/privacy")) {
			return html("隐私条款", "<p>我们只保存你的手机号、你写下的话和你的设置，只用于提供本服务，不向第三方提供。</p>");
		} else if (!path.isEmpty() && appUrl != null && appUrl.endsWith("/" + path)) {
			return "package " + appVersion; // the download at the url setAppVersion announces
		}
		return null;
	}

	private String dispatch(String path, JSONObject q, long now) {
		if (path.startsWith("relay/")) {
			JSONObject answer = relay.dispatch(path.substring("relay/".length()), q);
			return answer == null ? null : answer.toJSONString();
		}
		switch (path) {
		case "push/poll": { // the LeanCloud push service's queue: what waits for this installation, taken once
			JSONArray taken = pushes.remove(str(q, "installationId"));
			return reply(200, taken == null ? new JSONArray() : taken);
		}
		case "user/validate":
			return reply(200, obj("service_next_open", nextOpen(now), "timestamp", now / 1000));
		case "user/verifycode/signup":
		case "user/verifycode/findpasswd": {
			String tel = str(q, "tel");
			if (tel == null || tel.isEmpty()) {
				return reply(2004, null);
			}
			boolean known = accounts.containsKey("1:" + tel);
			if (path.endsWith("signup") == known) {
				return reply(known ? 1101 : 1102, null);
			}
			Code c = new Code(String.format("%06d", random.nextInt(1000000)), now);
			codes.put(tel, c);
			// No text message is sent: the code is only printed and kept in codes, where checkCode
			// and verifyCode read it, and a new request replaces the phone's earlier code.
			System.out.println("[backend] SMS to " + tel + ": verify code " + c.code());
			return reply(200, null);
		}
		case "user/signup": {
			String tel = str(q, "tel");
			if (accounts.containsKey("1:" + tel)) {
				return reply(1101, null);
			}
			int check = checkCode(tel, str(q, "verifycode"), now);
			if (check != 0) {
				return reply(check, null);
			}
			codes.remove(tel);
			User u = newUser("1:" + tel, 1, now);
			u.phone = tel;
			u.password = str(q, "password");
			return signIn(u, q, now);
		}
		case "user/signin": {
			int type = (int) num(q, "accountType");
			if (type >= 2 && type <= 4) {
				// WeChat's own server issues each sign-in code and lets a backend trade it for an
				// openid and access token. Here the code is looked up in weixinCodes, which only
				// sns/code fills. It is removed so it works once, and the openid itself serves as
				// the token.
				String id = type == 2 ? weixinCodes.remove(str(q, "code")) : str(q, "third_id");
				String token = type == 2 ? id : str(q, "access_token");
				if (id == null || id.isEmpty() || token == null || token.isEmpty()) {
					return reply(500, null);
				}
				User u = accounts.get(type + ":" + id);
				return signIn(u != null ? u : newUser(type + ":" + id, type, now), q, now);
			}
			User u = accounts.get("1:" + str(q, "tel"));
			if (u == null) {
				return reply(1102, null);
			}
			return u.password != null && u.password.equals(str(q, "password")) ? signIn(u, q, now) : reply(1103, null);
		}
		case "sns/code": // WeChat's server (open.weixin.example): the WeChat stand-in's one-time code for its user
			// WeChat's own server issues codes itself and takes none from clients. Here LocalWXAPI
			// posts each code it makes together with its openid. A second post of the same code
			// replaces the openid, and a missing code or openid is stored as null.
			weixinCodes.put(str(q, "code"), str(q, "openid"));
			return reply(200, null);
		case "user/verifycode/updatepasswd":
		case "user/updatepasswd": {
			String tel = str(q, "tel");
			User u = accounts.get("1:" + tel);
			if (u == null) {
				return reply(1102, null);
			}
			int check = checkCode(tel, str(q, "verifycode"), now);
			if (path.startsWith("user/verifycode")) {
				return reply(check == 0 ? 200 : check, null);
			}
			boolean oldOk = u.password != null && u.password.equals(str(q, "password"));
			if (check != 0 && !oldOk) {
				return reply(str(q, "verifycode") == null ? 1103 : check, null);
			}
			codes.remove(tel);
			u.password = str(q, "newpwd");
			return reply(200, null);
		}
		}

		Matcher validate = USER_VALIDATE.matcher(path);
		if (!validate.matches() && !SESSION_PATHS.contains(path)) {
			return null;
		}
		User u = users.get((int) num(q, "userid"));
		if (u == null || u.session == null || !u.session.equals(str(q, "session_id"))) {
			return path.equals("user/topic/list") ? reply(1002, null, "totalCount", 0) : reply(1002, null);
		}
		seen(u, now);
		if (validate.matches()) {
			if (Integer.parseInt(validate.group(1)) != u.id) {
				return reply(1002, null);
			}
			JSONObject d = obj("service_next_open", nextOpen(now), "timestamp", now / 1000, "friends_last_modified",
					u.friendsModified, "my_msg_last_modified", u.msgModified, "system_msg_last_modified", systemModified);
			if (attrs(q).contains("tags")) {
				d.put("tags", tags(u));
			}
			return reply(200, d);
		}
		Topic t = topics.get((int) num(q, "topic_id"));
		boolean visible = t != null && (t.owner == u.id || t.priv == 0);
		User to = users.get((int) num(q, "to_userid"));
		switch (path) {
		// account
		case "user/logout":
			leaveQueue(u);
			u.session = null;
			return reply(200, null);
		case "user/passwd/update":
			if (u.password == null || !u.password.equals(str(q, "oldpwd"))) {
				return reply(1103, null);
			}
			u.password = str(q, "newpwd");
			return reply(200, null);
		case "user/update":
			for (String attr : attrs(q)) {
				if (attr.equals("aspect")) {
					u.aspect = str(q, "aspect");
				} else if (attr.equals("policy")) {
					u.policy = str(q, "policy");
				} else {
					return reply(500, null);
				}
			}
			return reply(200, null);
		case "user/query": {
			JSONObject all = userData(u), d = new JSONObject();
			for (String attr : attrs(q)) {
				d.put(attr, attr.equals("tags") ? tags(u) : all.get(attr));
			}
			return reply(200, d);
		}
		case "user/report": {
			JSONObject r = new JSONObject(q);
			r.remove("session_id");
			reports.add(r);
			return reply(200, null);
		}
		case "user/status/online":
			return reply(200, null);
		case "user/hx/account":
			return reply(200, userData(u));
		case "user/hx/passwd/reset":
			u.hxReset = true;
			return reply(200, userData(u));
		case "user/hx/relation/friend": {
			User peer = chatAccount(q.get("to_hx_username"));
			if (peer == null) {
				return reply(500, null);
			}
			if (num(q, "action") == 1) {
				u.hxContacts.add(peer.hx);
			} else {
				u.hxContacts.remove(peer.hx);
			}
			return reply(200, null);
		}
		// relations
		case "relation/friends/add":
			if (to == null || to == u) {
				return reply(500, null);
			}
			if (!u.friends.containsKey(to.id)) {
				to.requests.put(u.id, str(q, "to_username"));
				push(to, "addfriend", u);
			}
			return reply(200, null);
		case "relation/friends/confirm": {
			if (to == null || !u.requests.containsKey(to.id)) {
				return reply(500, null);
			}
			String remark = u.requests.remove(to.id);
			u.friends.put(to.id, orEmpty(str(q, "to_username")));
			to.friends.put(u.id, orEmpty(remark));
			u.friendsModified = to.friendsModified = now;
			push(to, "confirmedfriend", u);
			return reply(200, null);
		}
		case "relation/friends/list": {
			JSONArray list = new JSONArray();
			u.friends.forEach((id, remark) -> list.add(obj("userid", id, "remark", remark, "hx_username", users.get(id).hx)));
			return reply(200, list);
		}
		case "relation/friends/online": {
			JSONArray list = new JSONArray();
			for (int id : u.friends.keySet()) {
				User f = users.get(id);
				if (f.session != null && now - f.lastSeen < ONLINE_IDLE) {
					list.add(id);
				}
			}
			return reply(200, list);
		}
		case "relation/friends/remark/update":
			if (to == null || !u.friends.containsKey(to.id)) {
				return reply(500, null);
			}
			u.friends.put(to.id, orEmpty(str(q, "to_username")));
			u.friendsModified = now;
			return reply(200, null);
		case "relation/friends/delete":
			if (to != null && u.friends.remove(to.id) != null) {
				to.friends.remove(u.id);
				u.friendsModified = to.friendsModified = now;
				push(to, "deletefriend", u);
			}
			return reply(200, null);
		// topics and stories
		case "user/topic/add": {
			t = new Topic();
			t.id = ++seq;
			t.owner = u.id;
			t.content = str(q, "topic");
			t.tagid = num(q, "tagid");
			t.tagName = str(q, "tag_name");
			t.mood = q.get("mood") == null ? "0" : str(q, "mood");
			t.createAt = now;
			topics.put(t.id, t);
			if (t.tagName != null && !t.tagName.isEmpty() && !u.tags.contains(t.tagName)) {
				u.tags.add(t.tagName);
			}
			return reply(200, obj("topic_id", t.id, "create_at", t.createAt));
		}
		case "user/topic/update":
		case "user/topic/delete":
			if (t == null || t.owner != u.id) {
				return reply(404, null);
			}
			if (path.endsWith("update")) {
				t.priv = (int) num(q, "private");
			} else {
				topics.remove(t.id);
			}
			return reply(200, null);
		case "user/topic/list": {
			List<Topic> mine = topicsOf(u);
			JSONArray list = new JSONArray();
			for (Topic x : slice(mine, (int) num(q, "page"), q.get("pageSize") == null ? PAGE_SIZE : (int) num(q, "pageSize"))) {
				JSONObject item = detail(x);
				item.put("id", x.id);
				item.put("create_at", x.createAt);
				list.add(item);
			}
			return reply(200, list, "totalCount", mine.size());
		}
		case "user/topic/popular": {
			JSONArray list = new JSONArray();
			topicsOf(u).stream().filter(x -> activity(x) > 0).sorted(Comparator.comparingInt(x -> -activity(x)))
					.forEach(x -> list.add(String.valueOf(x.id)));
			return reply(200, list);
		}
		case "user/topic/get":
			return visible ? reply(200, detail(t)) : reply(404, null);
		case "user/topic/comment/list":
		case "expore/story/comment/list": {
			if (!visible) {
				return reply(404, null);
			}
			JSONArray list = new JSONArray();
			for (Comment c : slice(t.comments, (int) num(q, "page"), PAGE_SIZE)) {
				list.add(obj("comment_id", c.id(), "userid", c.user(), "content", c.content(), "aspect", users.get(c.user()).aspect));
			}
			return reply(200, list, "totalCount", t.comments.size());
		}
		case "expore/story/list": {
			List<Topic> stories = topics.values().stream().filter(x -> x.priv == 0 && x.owner != u.id)
					.sorted(Comparator.comparingLong(x -> -x.createAt)).collect(Collectors.toList());
			JSONArray list = new JSONArray();
			for (Topic x : slice(stories, (int) num(q, "page"), PAGE_SIZE)) {
				list.add(obj("userid", x.owner, "topic_id", x.id, "comments_count", x.comments.size(), "agree_count",
						x.agrees.size(), "content", x.content, "mood", x.mood, "agreed", x.agrees.contains(u.id),
						"aspect", users.get(x.owner).aspect));
			}
			return reply(200, list, "totalCount", stories.size());
		}
		case "expore/story/info":
			return visible ? reply(200, counts(t)) : reply(404, null);
		case "expore/story/agree":
			if (!visible) {
				return reply(404, null);
			}
			t.agrees.add(u.id);
			return reply(200, counts(t));
		case "expore/story/comment/add": {
			if (!visible) {
				return reply(404, null);
			}
			Comment c = new Comment(++seq, u.id, str(q, "content"));
			t.comments.add(c);
			JSONObject d = counts(t);
			d.put("comment_id", c.id());
			return reply(200, d);
		}
		// system
		case "system/sensitivewords/get":
			return reply(200, num(q, "lastUpdatedTime") == wordsUpdated ? obj("updateTime", wordsUpdated)
					: obj("updateTime", wordsUpdated, "type", "all", "words", String.join(";", sensitiveWords)));
		case "system/app/updateVersion": {
			JSONArray must = new JSONArray();
			must.addAll(mustUpgrade);
			return reply(200, obj("version", appVersion != null ? appVersion : str(q, "current_version"), "url", appUrl,
					"must_upgrade", must));
		}
		case "system/feedback":
			feedback.add(str(q, "content"));
			return reply(200, null);
		case "system/message/global/list":
		case "system/message/my/list": {
			boolean my = path.contains("/my/");
			List<Message> mine = messages.stream().filter(m -> m.user == (my ? u.id : 0)).collect(Collectors.toList());
			JSONArray list = new JSONArray();
			for (Message m : slice(mine, (int) num(q, "page"), PAGE_SIZE)) {
				JSONObject item = obj("msgId", m.id, "isMarkRed", m.markRed, "send_at", sendAt(m.sentAt), "url",
						"http://sys.chatapp.example/chat/system/message/" + m.id, "title", m.title);
				if (my) {
					item.put("isRead", m.readBy.contains(u.id));
					m.readBy.add(u.id);
				}
				list.add(item);
			}
			return reply(200, list, "totalPage", (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		}
		// matching
		case "chat/prematching":
			return prematch(u, q, now);
		case "chat/matchingstatus/query": {
			Match m = matchOf(u, q);
			return m == null ? reply(200, obj("matching_status", 3010)) : status(m, u);
		}
		case "chat/matching/confirm":
			return confirm(u, matchOf(u, q), (int) num(q, "matching_status"));
		case "chat/matching/deactive":
			leaveQueue(u);
			if (u.match != null && u.match.closed == 0 && !(u.match.accepted[0] && u.match.accepted[1])) {
				u.match.closed = 3008;
			}
			return reply(200, null);
		case "chat/msg/send": {
			if (to == null) {
				return reply(500, null);
			}
			if (to.blockedAt.containsKey(u.id)) {
				return reply(1109, null);
			}
			chats.add(obj("from", u.id, "to", to.id, "matchingid", num(q, "matchingid"), "msg", q.get("msg")));
			return reply(200, null);
		}
		default:
			return null;
		}
	}

	// ---- matching: each match has two sides; side 0 waits in the queue until side 1 joins it

	private String prematch(User u, JSONObject q, long now) {
		Match m = u.match;
		JSONObject words = obj("topic", str(q, "topic"), "mood", q.get("mood") == null ? "0" : str(q, "mood"), "tag_name",
				str(q, "tag_name"));
		if (m != null && m.closed == 0 && !(m.accepted[0] && m.accepted[1])) {
			if (m.user[1] == null) {
				m.words[0] = words;
				return status(m, u);
			}
			m.closed = 3008; // searching again leaves the match the user was shown
		}
		for (Match w : matches.values()) {
			User other = w.user[0];
			if (w.closed == 0 && w.user[1] == null && other != u && other.session != null
					&& other.session.equals(w.session[0]) && now - other.lastSeen < QUEUE_IDLE
					&& now - u.blockedAt.getOrDefault(other.id, 0L) >= BLOCK_TIME
					&& now - other.blockedAt.getOrDefault(u.id, 0L) >= BLOCK_TIME) {
				join(w, 1, u, words);
				return status(w, u);
			}
		}
		m = new Match();
		m.id = ++seq;
		matches.put(m.id, m);
		join(m, 0, u, words);
		return status(m, u);
	}

	private void join(Match m, int side, User u, JSONObject words) {
		m.user[side] = u;
		m.session[side] = u.session;
		m.words[side] = words;
		u.match = m;
	}

	private Match matchOf(User u, JSONObject q) {
		Match m = matches.get((int) num(q, "matchingid"));
		return m != null && (m.user[0] == u || m.user[1] == u) ? m : u.match;
	}

	private String status(Match m, User u) {
		int s = m.user[0] == u ? 0 : 1;
		User p = m.user[1 - s];
		if (m.closed == 0 && p != null && !m.session[1 - s].equals(p.session) && !(m.accepted[0] && m.accepted[1])) {
			m.closed = 3010; // the partner signed out or in elsewhere
		}
		int st;
		if (m.closed != 0) {
			st = m.closed;
		} else if (p == null) {
			st = 3001;
		} else if (!m.seen[s]) {
			st = 3002;
		} else if (m.accepted[0] && m.accepted[1]) {
			st = 3005;
		} else if (m.accepted[1 - s]) {
			st = 3004;
		} else {
			st = m.seen[1 - s] ? 3006 : 3002;
		}
		JSONObject d = obj("matching_status", st, "matchingid", m.id);
		if (p != null) {
			m.seen[s] = true;
			d.putAll(m.words[1 - s]);
			d.put("aspect", p.aspect);
			d.put("hx_username", p.hx);
			d.put("userid", p.id);
		}
		return reply(200, d);
	}

	private String confirm(User u, Match m, int wanted) {
		if (m == null) {
			return reply(200, obj("relation_exists", false));
		}
		int s = m.user[0] == u ? 0 : 1;
		User p = m.user[1 - s];
		if (wanted == 3009 && p != null) {
			u.blockedAt.put(p.id, System.currentTimeMillis()); // the partner's messages are refused with 1109
			m.closed = 3009;
			return reply(200, obj("relation_exists", true));
		}
		if (m.closed != 0 || p == null) {
			return reply(200, obj("relation_exists", false));
		}
		if (wanted == 3004) {
			m.accepted[s] = true;
			if (m.accepted[1 - s]) {
				u.matched++;
				p.matched++;
			}
		} else {
			m.closed = wanted == 3003 ? 3003 : 3008;
		}
		return reply(200, obj("relation_exists", true));
	}

	private void leaveQueue(User u) {
		if (u.match != null && u.match.user[1] == null) {
			u.match.closed = 3008;
		}
	}

	// ---- helpers

	/** The user whose chat account (hx_username) this is, or null. */
	User chatAccount(Object hx) {
		return users.values().stream().filter(p -> p.hx.equals(hx)).findFirst().orElse(null);
	}

	private User newUser(String key, int accountType, long now) {
		User u = new User();
		u.id = ++seq;
		u.accountType = accountType;
		u.hx = "zr" + u.id;
		u.registered = now;
		users.put(u.id, u);
		accounts.put(key, u);
		return u;
	}

	/** A new session; the push installation the request names (device_token) is this user's from now on. */
	private String signIn(User u, JSONObject q, long now) {
		leaveQueue(u);
		if (q.get("device_token") != null) {
			installations.put(str(q, "device_token"), u);
		}
		u.session = UUID.randomUUID().toString().replace("-", "");
		seen(u, now);
		return reply(200, userData(u));
	}

	/** Queues a friend push (the event, the sender's user id and chat name) for each installation the other user is on. */
	private void push(User to, String type, User from) {
		installations.forEach((id, user) -> {
			if (user == to) {
				pushes.computeIfAbsent(id, k -> new JSONArray())
						.add(obj("action", FRIEND_PUSH, "type", type, "userid", from.id, "hx_username", from.hx));
			}
		});
	}

	/** A user's nights are the days (noon to noon) on which the user came. */
	private static void seen(User u, long now) {
		u.lastSeen = now;
		u.nights.add(LocalDateTime.now().minusHours(12).toLocalDate().toString());
	}

	/** 0 when the code is the one issued to this phone and still fresh; else 2004 none issued, 2006 expired, 2005 wrong. */
	private int checkCode(String tel, String given, long now) {
		Code c = tel == null ? null : codes.get(tel);
		if (c == null) {
			return 2004;
		}
		if (now - c.issuedAt() > CODE_LIFETIME) {
			return 2006;
		}
		return c.code().equals(given) ? 0 : 2005;
	}

	private JSONObject userData(User u) {
		return obj("userid", u.id, "session_id", u.session, "aspect", u.aspect, "policy", u.policy, "topic", topicsOf(u).size(),
				"spent_night", u.nights.size(), "matched_count", u.matched, "friends_count", u.friends.size(),
				"hx_password_reset", u.hxReset, "hx_username", u.hx, "register_time", u.registered, "tag", tags(u));
	}

	private JSONArray tags(User u) {
		JSONArray list = new JSONArray();
		for (int i = 0; i < u.tags.size(); i++) {
			list.add(obj("id", i + 1, "name", u.tags.get(i)));
		}
		return list;
	}

	private List<Topic> topicsOf(User u) {
		return topics.values().stream().filter(x -> x.owner == u.id).sorted(Comparator.comparingLong(x -> -x.createAt))
				.collect(Collectors.toList());
	}

	private JSONObject detail(Topic t) {
		JSONObject d = counts(t);
		d.putAll(obj("tagid", t.tagid, "tag_name", t.tagName, "content", t.content, "mood", t.mood, "private", t.priv));
		return d;
	}

	private JSONObject counts(Topic t) {
		return obj("comments_count", t.comments.size(), "agree_count", t.agrees.size());
	}

	private static int activity(Topic t) {
		return t.agrees.size() + t.comments.size();
	}

	private long nextOpen(long now) {
		long ahead = openingTime > now ? openingTime - now : Math.floorMod(openingTime - now, 24 * 60 * 60 * 1000L);
		return openingTime == 0 ? 0 : (ahead + 999) / 1000;
	}

	private static <T> List<T> slice(List<T> list, int page, int size) {
		int from = Math.max(0, page) * Math.max(1, size);
		return from >= list.size() ? List.of() : list.subList(from, Math.min(list.size(), from + size));
	}

	private static List<String> attrs(JSONObject q) {
		List<String> list = new ArrayList<>();
		if (q.get("attrs") instanceof JSONArray) {
			for (Object a : (JSONArray) q.get("attrs")) {
				list.add(String.valueOf(a));
			}
		}
		return list;
	}

	private static String sendAt(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3>" + body + "</body></html>";
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}

	private static String str(JSONObject q, String key) {
		Object v = q.get(key);
		return v == null ? null : v.toString();
	}

	private static long num(JSONObject q, String key) {
		Object v = q.get(key);
		if (v instanceof Number) {
			return ((Number) v).longValue();
		}
		try {
			return v == null ? 0 : Long.parseLong(v.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static JSONObject obj(Object... keysAndValues) {
		JSONObject o = new JSONObject();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			o.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return o;
	}

	/** The envelope: {"code": code, "data": data (left out when null), extra top-level pairs}. */
	private static String reply(int code, Object data, Object... extra) {
		JSONObject o = obj(extra);
		o.put("code", code);
		if (data != null) {
			o.put("data", data);
		}
		return o.toJSONString();
	}
}
