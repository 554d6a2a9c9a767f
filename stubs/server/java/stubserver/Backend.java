/*
 * The logic of the app's server, in memory, for the stand-in StubServer: accounts, SMS codes
 * (printed to this log in place of the SMS gateway, and confirmation mails likewise), rewards,
 * messages, invitations, task downloads, submissions and sign-ins. The lock-screen ads come from
 * <stub.data>/ads.json. Every reply is the JSON its handler in the app reads.
 */
package stubserver;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

final class Backend {

	private static final Set<String> HOSTS = Set.of("api.example", "api.service.example", "lockscreen.example");
	private static final int PAGE_SIZE = 10;
	private static final BigDecimal TASK_REWARD = new BigDecimal("1.00"), SIGN_REWARD = new BigDecimal("0.10");
	private static final BigDecimal INVITE_MONEY = new BigDecimal("5");
	private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"([^\"]*)\"");
	private static final byte[] APK = "stand-in for a task app's APK\n".getBytes(UTF_8);

	record Part(String type, byte[] data) {}

	record Reply(int code, String type, byte[] body) {}

	/** A row of a paged list (reward detail, messages): its day and its JSON. */
	private interface Dated {
		LocalDate date();

		Map<String, Object> json();
	}

	private record Reward(LocalDate date, String name, BigDecimal value) implements Dated {
		public Map<String, Object> json() {
			return object("name", name, "value", value.toPlainString());
		}
	}

	private record Message(LocalDate date, int id, String title, String logo) implements Dated {
		public Map<String, Object> json() {
			return object("id", id, "title", title, "logo", logo);
		}
	}

	private record Download(String uid, String appid) {}

	private static final class User {
		final String uid;
		String phone, password, inviter;
		String email = "";
		String emailStatus = "0"; // "1" bound, "-1" waiting for the mail's confirmation, else none
		Part avatar;
		int avatarVersion;
		final List<Reward> rewards = new ArrayList<>();
		final List<Message> messages = new ArrayList<>();
		final Set<String> signIns = new HashSet<>();

		User(String uid, String phone, String password) {
			this.uid = uid;
			this.phone = phone;
			this.password = password;
		}
	}

	/** Thrown where a signed-in user is needed and the request's uid names none. */
	private static final class NotSignedIn extends RuntimeException {
		private static final long serialVersionUID = 1L;

		NotSignedIn() {
			super(null, null, false, false);
		}
	}

	private final Map<String, User> users = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>(); // phone or e-mail -> last code sent
	private final Set<String> verified = new HashSet<>(); // phones whose code was checked
	private final Map<String, Download> downloads = new HashMap<>();
	private final Set<String> rewardedDownloads = new HashSet<>();
	private final Map<String, byte[]> images = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private int lastUid = 10000, lastMessageId, lastDid;

	synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	synchronized Reply handle(String host, String path, Map<String, String> q, Map<String, Part> files) {
		String p = path.replaceAll("/+", "/");
		if (!HOSTS.contains(host)) return notFound();
		// Every path ending in .apk, on any listed host, gets the same short text in place of an
		// installable package, so a task download yields no real app.
		if (p.endsWith(".apk")) return new Reply(200, "application/vnd.android.package-archive", APK);
		// Any name under /img/ gets a generated 360 by 640 picture in place of a stored one, made
		// on its first request and kept in images for later ones.
		if (p.matches("/img/\\w+\\.png")) return new Reply(200, "image/png", images.computeIfAbsent(p, Backend::png));
		if (p.matches("/avatar/\\d+\\.png")) {
			User u = users.get(p.replaceAll("\\D", ""));
			return u == null || u.avatar == null ? notFound() : new Reply(200, u.avatar.type(), u.avatar.data());
		}
		// The help, egg and duiba pages are placeholders that show only the page name:
		// /help/earn.html gives the title and heading earn.
		if (p.startsWith("/help/") || p.endsWith("/eggapp_controller.php") || p.matches(".*/duiba_\\w+\\.php")) {
			String title = p.substring(p.lastIndexOf('/') + 1).replaceFirst("\\.\\w+$", "");
			return new Reply(200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
					+ "</title></head><body><h1>" + title + "</h1></body></html>").getBytes(UTF_8));
		}
		Map<String, Object> r;
		try {
			r = route(p, q, files);
		} catch (NotSignedIn e) {
			r = fail("please sign in");
		}
		return r == null ? notFound() : new Reply(200, "application/json; charset=utf-8", json(r).getBytes(UTF_8));
	}

	private Map<String, Object> route(String p, Map<String, String> q, Map<String, Part> files) {
		switch (p) {
		case "/v1/token.php":
			Map<String, Object> token = ok("token issued", "token", UUID.randomUUID().toString().replace("-", ""));
			token.put("status", 1);
			return token;
		case "/v1/register.php":
			return register(q);
		case "/v1/xlogin.php":
			User byPhone = byPhone(q.get("xphone"));
			if (byPhone == null) return fail("this phone number is not registered");
			return byPhone.password.equals(q.get("xpassword")) ? ok("signed in", "uid", byPhone.uid) : fail("wrong password");
		case "/v1/findpw.php":
			return byPhone(q.get("xphone")) == null ? fail("this phone number is not registered") : sendCode(q.get("xphone"));
		case "/v1/steppw.php":
			return checkCode(q.get("xnewphone"), q.get("xrandnum"));
		case "/v1/resetpw.php":
			return resetPassword(q);
		case "/v1/verifyemail.php": // the link of the confirmation mail
			return confirmEmail(q);
		case "/v1/home/lockadlist.php":
			Map<String, Object> ads = readAds();
			return ok("ok", "reward", ads.get("reward"), "data", ads.get("data"));
		case "/v1/common_problem.php":
			return ok("ok", "data", List.of(
					object("name", "How do I earn?", "url", "http://api.example/help/earn.html"),
					object("name", "How do I withdraw?", "url", "http://api.example/help/withdraw.html")));
		case "/v1/ucenter.php":
			User u = user(q);
			return ok("ok", "data", object("phone", u.phone, "email", u.email, "email_status", u.emailStatus, "avatar",
					u.avatar == null ? "" : avatarUrl(u)));
		case "/v1/avatar.php":
			return setAvatar(user(q), files.get("upfile"));
		case "/v1/xlogout.php":
			user(q);
			return ok("signed out");
		case "/v1/updatepw.php":
			return changePassword(user(q), q);
		case "/v1/updatephone.php":
			return sendPhoneCode(user(q), q);
		case "/v1/resetphone.php":
			return changePhone(user(q), q);
		case "/v1/updateemail.php":
			return bindEmail(user(q), q.get("xnewemail"));
		case "/v1/removeemail.php":
			u = user(q);
			u.email = "";
			u.emailStatus = "0";
			return ok("e-mail unbound");
		case "/v1/earning.php":
			return earnings(user(q));
		case "/v1/home/subadvertreward.php":
			return credit(user(q), "Ad " + q.get("appid"), q.get("money"));
		case "/v1/home/subrightreward.php":
			return credit(user(q), "Unlock", q.get("money"));
		case "/v1/home/rewarddetail.php":
			return page(user(q).rewards, q.get("page"));
		case "/v1/center_message.php":
			return page(user(q).messages, q.get("page"));
		case "/v1/del_message.php":
			return deleteMessages(user(q), q.getOrDefault("idlist", ""));
		case "/v1/invite_friend.php":
			return invitation(user(q));
		case "/v1/down.php":
			String did = String.valueOf(++lastDid);
			downloads.put(did, new Download(user(q).uid, q.get("appid")));
			return ok("download started", "did", did);
		case "/v1/success.php":
			return taskDone(user(q), q);
		case "/v1/getchecked.php":
			return check(user(q), q, files);
		default:
			return null;
		}
	}

	/** idlist: the ids joined with commas. */
	private static Map<String, Object> deleteMessages(User u, String idlist) {
		Set<String> ids = new HashSet<>(Arrays.asList(idlist.split(",")));
		int before = u.messages.size();
		u.messages.removeIf(m -> ids.contains(String.valueOf(m.id())));
		return ok((before - u.messages.size()) + " messages deleted");
	}

	private Map<String, Object> invitation(User u) {
		long invited = users.values().stream().filter(other -> u.uid.equals(other.inviter)).count();
		return ok("ok", "data", object("money", INVITE_MONEY.toPlainString(), "invitesum", String.valueOf(invited), "content",
				"I earn money with my lock screen. Sign up with my invitation uid " + u.uid + ": http://api.example/help/invite.html"));
	}

	private User user(Map<String, String> q) {
		User u = users.get(q.get("uid"));
		if (u == null) throw new NotSignedIn();
		return u;
	}

	private User byPhone(String phone) {
		return users.values().stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
	}

	/** Register: xverify 1 sends a code, 2 checks it, 3 creates the account. Its status is a number. */
	private Map<String, Object> register(Map<String, String> q) {
		String phone = q.get("xphone");
		Map<String, Object> r;
		switch (q.getOrDefault("xverify", "")) {
		case "1":
			r = byPhone(phone) != null ? fail("this phone number is already registered") : sendCode(phone);
			break;
		case "2":
			r = checkCode(phone, q.get("xrandnum"));
			break;
		case "3":
			r = createAccount(phone, q.get("xpassword"), q.get("xpasswordok"), q.getOrDefault("xinvitationuid", "").trim());
			break;
		default:
			r = fail("unknown step");
		}
		r.put("status", Integer.valueOf((String) r.get("status")));
		return r;
	}

	private Map<String, Object> createAccount(String phone, String password, String again, String inviter) {
		if (!verified.contains(phone)) return fail("verify the phone number first");
		if (byPhone(phone) != null) return fail("this phone number is already registered");
		if (password == null || password.isEmpty() || !password.equals(again)) return fail("the two passwords differ");
		if (!inviter.isEmpty() && !users.containsKey(inviter)) return fail("no user has this invitation uid");
		verified.remove(phone);
		User u = new User(String.valueOf(++lastUid), phone, password);
		u.inviter = inviter;
		users.put(u.uid, u);
		message(u, "Welcome! Slide right to unlock, slide left to open the ad.");
		message(u, "Start earning: the task list pays for trying apps.");
		message(u, "Invite friends: " + INVITE_MONEY.toPlainString() + " for every friend who signs up.");
		if (!inviter.isEmpty()) {
			users.get(inviter).rewards.add(new Reward(LocalDate.now(), "Invited " + phone, INVITE_MONEY.setScale(2)));
			message(users.get(inviter), "Your friend " + phone + " signed up: you earned " + INVITE_MONEY.toPlainString());
		}
		return ok("account created", "uid", u.uid);
	}

	private void message(User u, String title) {
		u.messages.add(new Message(LocalDate.now(), ++lastMessageId, title, "http://api.example/img/message.png"));
	}

	/** Sends a 6-digit code to the phone: the SMS gateway's stand-in is this log. */
	private Map<String, Object> sendCode(String phone) {
		if (phone == null || phone.isBlank()) return fail("phone number missing");
		String code = String.format("%06d", random.nextInt(1_000_000));
		codes.put(phone, code);
		verified.remove(phone);
		System.out.println("SMS to " + phone + ": " + code);
		return ok("code sent");
	}

	private Map<String, Object> checkCode(String phone, String code) {
		if (phone == null || code == null || !code.equals(codes.get(phone))) return fail("wrong code");
		verified.add(phone);
		return ok("code verified");
	}

	private Map<String, Object> resetPassword(Map<String, String> q) {
		String phone = q.get("xphone");
		String password = q.get("xnewpassword");
		User u = byPhone(phone);
		if (u == null || !verified.contains(phone)) return fail("verify the phone number first");
		if (password == null || password.isEmpty() || !password.equals(q.get("xnewpassword2"))) return fail("the two passwords differ");
		verified.remove(phone);
		u.password = password;
		return ok("password reset, please sign in");
	}

	private Map<String, Object> changePassword(User u, Map<String, String> q) {
		String password = q.get("xnewpassword");
		if (!u.password.equals(q.get("xpassword"))) return fail("the old password is wrong");
		if (password == null || password.isEmpty() || !password.equals(q.get("xnewpassword2"))) return fail("the two passwords differ");
		u.password = password;
		return ok("password changed, please sign in");
	}

	/** updatephone.php: verify 1 sends a code to the current phone, 2 (once that is checked) to the new one. */
	private Map<String, Object> sendPhoneCode(User u, Map<String, String> q) {
		if (!"2".equals(q.get("verify"))) return sendCode(u.phone);
		if (!verified.contains(u.phone)) return fail("verify the current phone number first");
		return byPhone(q.get("xnewphone")) != null ? fail("this phone number is already registered") : sendCode(q.get("xnewphone"));
	}

	/** resetphone.php: verify 1 checks the current phone's code, 2 the new phone's and changes the number. */
	private Map<String, Object> changePhone(User u, Map<String, String> q) {
		if (!"2".equals(q.get("verify"))) return checkCode(u.phone, q.get("xrandnum"));
		String phone = q.get("xnewphone");
		if (!verified.contains(u.phone)) return fail("verify the current phone number first");
		if (byPhone(phone) != null) return fail("this phone number is already registered");
		Map<String, Object> r = checkCode(phone, q.get("xrandnum"));
		if ("1".equals(r.get("status"))) {
			verified.remove(u.phone);
			verified.remove(phone);
			u.phone = phone;
			r = ok("phone number changed, please sign in");
		}
		return r;
	}

	/** Binding waits for the mail's link (printed to this log, its code kept as the address's code). */
	private Map<String, Object> bindEmail(User u, String email) {
		if (email == null || !email.contains("@")) return fail("not an e-mail address");
		String code = String.format("%06d", random.nextInt(1_000_000));
		codes.put(email, code);
		u.email = email;
		u.emailStatus = "-1";
		System.out.println("Mail to " + email + ": http://api.example/v1/verifyemail.php?email=" + URLEncoder.encode(email, UTF_8)
				+ "&code=" + code);
		return ok("a confirmation mail was sent");
	}

	private Map<String, Object> confirmEmail(Map<String, String> q) {
		String email = q.get("email");
		User u = users.values().stream().filter(x -> x.email.equals(email) && "-1".equals(x.emailStatus)).findFirst().orElse(null);
		if (u == null || !codes.get(email).equals(q.get("code"))) return fail("wrong link");
		u.emailStatus = "1";
		return ok("e-mail confirmed");
	}

	private Map<String, Object> setAvatar(User u, Part picture) {
		if (picture == null || picture.data().length == 0) return fail("no picture");
		u.avatar = picture;
		u.avatarVersion++;
		return ok("avatar updated", "avatar", avatarUrl(u));
	}

	private static String avatarUrl(User u) {
		return "http://api.example/avatar/" + u.uid + ".png?v=" + u.avatarVersion;
	}

	/** Today's, all and withdrawable earnings; nothing is withdrawn here (the mall is a page), so the last is all. */
	private Map<String, Object> earnings(User u) {
		BigDecimal today = BigDecimal.ZERO.setScale(2), all = today;
		for (Reward r : u.rewards) {
			all = all.add(r.value());
			if (r.date().equals(LocalDate.now())) today = today.add(r.value());
		}
		return ok("ok", "data", object("todrmb", today.toPlainString(), "sumrmb", all.toPlainString(), "surrmb", all.toPlainString()));
	}

	private Map<String, Object> credit(User u, String name, String money) {
		BigDecimal amount;
		try {
			amount = new BigDecimal(money.trim()).setScale(2, RoundingMode.HALF_UP);
		} catch (RuntimeException e) {
			return fail("no amount");
		}
		if (amount.signum() <= 0) return fail("no amount");
		u.rewards.add(new Reward(LocalDate.now(), name, amount));
		return ok(amount.toPlainString() + " credited");
	}

	/** Pages newest first, PAGE_SIZE rows a page, grouped by day; status "0" past the last page. */
	private static Map<String, Object> page(List<? extends Dated> oldestFirst, String page) {
		List<Dated> rows = new ArrayList<>(oldestFirst);
		Collections.reverse(rows);
		int from;
		try {
			from = (Integer.parseInt(page) - 1) * PAGE_SIZE;
		} catch (RuntimeException e) {
			from = 0;
		}
		if (from < 0 || from >= rows.size()) return fail("no more data");
		List<Map<String, Object>> days = new ArrayList<>();
		for (Dated row : rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE))) {
			String date = row.date().toString();
			if (days.isEmpty() || !date.equals(days.get(days.size() - 1).get("date"))) {
				days.add(object("date", date, "data", new ArrayList<>()));
			}
			@SuppressWarnings("unchecked")
			List<Object> day = (List<Object>) days.get(days.size() - 1).get("data");
			day.add(row.json());
		}
		return ok("ok", "data", days);
	}

	/** success.php: a download's task reward, once. */
	private Map<String, Object> taskDone(User u, Map<String, String> q) {
		Download d = downloads.get(q.get("did"));
		if (d == null || !d.uid().equals(u.uid)) return fail("unknown download");
		if (!"1".equals(q.get("do"))) return fail("task not finished");
		if (!rewardedDownloads.add(q.get("did"))) return fail("this task was rewarded already");
		u.rewards.add(new Reward(LocalDate.now(), "Task " + d.appid(), TASK_REWARD));
		return ok("task reward credited", "egg", TASK_REWARD.toPlainString());
	}

	/** getchecked.php: pictures, an order number or an account are taken for review; else it is a sign-in. */
	private Map<String, Object> check(User u, Map<String, String> q, Map<String, Part> files) {
		// Submissions are accepted but never reviewed here: nothing later changes their state or
		// pays for them, so their egg is always 0.
		if (!files.isEmpty() || q.containsKey("game_describe") || q.containsKey("order_number") || q.containsKey("game_user_name")) {
			return ok("submitted (" + files.size() + " pictures), waiting for review", "egg", "0");
		}
		String appid = q.get("appid");
		if (appid == null) return fail("no task");
		if (!u.signIns.add(appid + "/" + q.get("app_task_id") + "/" + LocalDate.now())) return fail("already signed in today");
		u.rewards.add(new Reward(LocalDate.now(), "Sign-in " + appid, SIGN_REWARD));
		return ok("signed in", "egg", SIGN_REWARD.toPlainString());
	}

	/** The ads file: {"reward": "..", "data": [{"ident": "..", ...}, ...]}, flat string fields only. */
	private static Map<String, Object> readAds() {
		String text;
		try {
			text = Files.readString(Path.of(System.getProperty("stub.data", "stubs/server/data"), "ads.json"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		List<Map<String, Object>> ads = new ArrayList<>();
		Matcher ad = Pattern.compile("\\{([^{}]*)\\}").matcher(text.substring(text.indexOf('[')));
		while (ad.find()) {
			Map<String, Object> fields = new LinkedHashMap<>();
			for (Matcher f = FIELD.matcher(ad.group(1)); f.find();) fields.put(f.group(1), f.group(2));
			ads.add(fields);
		}
		Matcher reward = Pattern.compile("\"reward\"\\s*:\\s*\"([^\"]*)\"").matcher(text);
		return object("reward", reward.find() ? reward.group(1) : "0", "data", ads);
	}

	/** A solid PNG, its colour taken from the name. */
	private static byte[] png(String name) {
		BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
		Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), name.hashCode() & 0xFFFFFF);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	private static Reply notFound() {
		return new Reply(404, "text/plain", "not found".getBytes(UTF_8));
	}

	private static Map<String, Object> ok(String message, Object... more) {
		Map<String, Object> r = object("status", "1", "message", message);
		r.putAll(object(more));
		return r;
	}

	private static Map<String, Object> fail(String message) {
		return object("status", "0", "message", message);
	}

	private static Map<String, Object> object(Object... keysAndValues) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			m.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return m;
	}

	private static String json(Object v) {
		if (v == null || v instanceof Number || v instanceof Boolean) return String.valueOf(v);
		if (v instanceof Map || v instanceof Collection) {
			boolean map = v instanceof Map;
			StringJoiner j = new StringJoiner(",", map ? "{" : "[", map ? "}" : "]");
			for (Object o : map ? ((Map<?, ?>) v).entrySet() : (Collection<?>) v) {
				j.add(map ? json(((Map.Entry<?, ?>) o).getKey().toString()) + ":" + json(((Map.Entry<?, ?>) o).getValue()) : json(o));
			}
			return j.toString();
		}
		StringBuilder b = new StringBuilder("\"");
		for (char c : v.toString().toCharArray()) {
			b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 || c > 0x7e ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		}
		return b.append('"').toString();
	}
}
