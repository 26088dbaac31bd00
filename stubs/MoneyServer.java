/*
 * Stand-in for the account book's web server, which can't be had: a small working replacement
 * that keeps users, comments and sync backups in memory while it runs. Every request of the app
 * reaches it through the JVM proxy settings http.proxyHost=127.0.0.1 and http.proxyPort=<port>,
 * whatever host its URL names.
 *
 * Run: java stubs/MoneyServer.java <port> [latest version] [download URL]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoneyServer {

	/** A user: password and e-mail. */
	record User(String password, String email) {
	}

	/** A record as sync sends it: i, n, m, d, si. */
	record Entry(int id, String name, double amount, long date, int type) {
	}

	private final Map<String, User> users = new HashMap<>();
	private final List<String> comments = new ArrayList<>();
	/** Backups by user name and category ("inc" or "exp"). */
	private final Map<String, List<Entry>> backups = new HashMap<>();
	private final String latestVersion;
	private final String downloadUrl;

	MoneyServer(String latestVersion, String downloadUrl) {
		this.latestVersion = latestVersion;
		this.downloadUrl = downloadUrl;
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		MoneyServer server = new MoneyServer(args.length > 1 ? args[1] : "2.07",
				args.length > 2 ? args[2] : "http://www.moneybook.example/download/account.jad");
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", exchange -> {
			try (exchange) {
				server.handle(exchange);
			} catch (RuntimeException e) {
				e.printStackTrace();
				throw e;
			}
		});
		http.start();
		System.out.println("MoneyServer on port " + port + ", latest version " + server.latestVersion);
	}

	synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = String.valueOf(exchange.getRequestURI().getQuery());
		List<String[]> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		String type = query.replaceAll(".*type=([a-z]+).*", "$1");
		if (path.equals("/acc/accregist") && type.equals("regist")) {
			out.writeUTF(register(value(form, "username"), value(form, "pwd"), value(form, "email")));
		} else if (path.equals("/acc/accregist") && type.equals("reregist")) {
			out.writeUTF(reregister(value(form, "username"), value(form, "pwd")));
		} else if (path.equals("/acc/accqueryinfo") && type.equals("localpwd")) {
			out.writeUTF(sendLocalPassword(value(form, "name"), value(form, "pwd"), value(form, "localpwd")));
		} else if (path.equals("/acc/accqueryinfo") && type.equals("version")) {
			out.writeUTF(latestVersion);
			out.writeUTF(downloadUrl);
		} else if (path.equals("/CommentAction!addCommentTel.action")) {
			comments.add(value(form, "user") + ": " + value(form, "content"));
			out.write(("留言成功,谢谢" + value(form, "user") + "!").getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("/wap/index.jsp")) {
			StringBuilder page = new StringBuilder("<html><body><h1>留言</h1>");
			for (String comment : comments) {
				page.append("<p>").append(comment.replace("&", "&amp;").replace("<", "&lt;")).append("</p>");
			}
			out.write(page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("/MoneyLoggerAction!sync.action") && (type.equals("inc") || type.equals("exp"))) {
			sync(form, type, out);
		} else {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", path.equals("/wap/index.jsp") ? "text/html; charset=UTF-8"
				: "application/octet-stream");
		exchange.sendResponseHeaders(200, bytes.size());
		exchange.getResponseBody().write(bytes.toByteArray());
	}

	private String register(String name, String password, String email) {
		if (users.containsKey(name)) {
			return "用户名" + name + "已被注册,请换一个用户名";
		}
		users.put(name, new User(password, email));
		return "恭喜" + name + "注册成功![" + name + "]";
	}

	/** The user with this name and password, else null. */
	private User known(String name, String password) {
		User user = users.get(name);
		return user != null && user.password().equals(password) ? user : null;
	}

	private String reregister(String name, String password) {
		User user = known(name, password);
		if (user == null) {
			return "用户名或密码错误";
		}
		return "恭喜" + name + "注册成功!email:" + user.email() + " [" + name + "]";
	}

	private String sendLocalPassword(String name, String password, String localPassword) {
		User user = known(name, password);
		if (user == null) {
			return "e:用户名或密码错误";
		}
		// No mail can be sent from here: the mail is written to this server's output.
		System.out.println("mail to " + user.email() + ": 您的本地密码是 " + localPassword);
		return "本地密码已发送到" + user.email();
	}

	private void sync(List<String[]> form, String category, DataOutputStream out) throws IOException {
		String name = value(form, "name");
		if (known(name, value(form, "pwd")) == null) {
			out.writeUTF("e:用户名或密码错误,请注册后再同步");
			return;
		}
		List<Entry> upload = new ArrayList<>();
		for (int k = 0; k + 4 < form.size(); k++) {
			if (form.get(k)[0].equals("i")) {
				upload.add(new Entry(Integer.parseInt(form.get(k)[1]), form.get(k + 1)[1],
						Double.parseDouble(form.get(k + 2)[1]), Long.parseLong(form.get(k + 3)[1]),
						Integer.parseInt(form.get(k + 4)[1])));
				k += 4;
			}
		}
		String backup = name + "/" + category;
		List<Entry> held = backups.getOrDefault(backup, List.of());
		out.writeUTF("ok");
		for (Entry entry : held) {
			out.writeInt(entry.type());
			out.writeUTF(entry.name());
			out.writeDouble(entry.amount());
			out.writeLong(entry.date());
			out.writeInt(entry.id());
		}
		out.writeInt(-1);
		backups.put(backup, upload);
	}

	/** Splits a body on '&' and each pair on its first '='; the values are raw UTF-8 text. */
	static List<String[]> parse(String body) {
		List<String[]> pairs = new ArrayList<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				pairs.add(new String[] { pair.substring(0, eq), pair.substring(eq + 1) });
			}
		}
		return pairs;
	}

	static String value(List<String[]> form, String key) {
		for (String[] pair : form) {
			if (pair[0].equals(key)) {
				return pair[1];
			}
		}
		return null;
	}
}
