/*
 * Tests registration, login, sync, comments, version checks and the local password against a
 * server process started before each test and stopped after it. A static listener copies each host
 * message into requests, so tests can see which URLs the app asked the host to open. register and
 * registerWithLocalPassword set up a registered user on a fresh phone. exitAndRestart leaves
 * through the menu and starts again without clearing the record stores, so the local password
 * prompt shows at start. Tests then check screens, record stores and the server's printed output.
 */
package com.lorrivio.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Date;

import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.app.ui.Message;

/** The jobs that talk to the web server, against the stand-in from stubs/, and those of a registered user. */
public class NetJobsTest {

	/** The URLs the app asked the host to open. */
	static final StringBuffer requests = new StringBuffer();

	static {
		// Appends each message's text with a newline, and tests search this text for the URLs they
		// expect.
		Message.addListener((level, title, text, thrown) -> requests.append(text).append('\n'));
	}

	@Before
	public void startServer() throws Exception {
		// Each test talks to a server process of its own, started here and destroyed in
		// stopServer.
		Server.start();
	}

	@After
	public void stopServer() throws Exception {
		Server.stop();
	}

	/** Registers on a fresh phone and waits for the menu. */
	static void register(String name, String password, String email) throws Exception {
		Phone.start(true);
		Phone.fill("注册", "用 户 名", name, "密      码", password, "重复密码", password, "电子邮件", email);
		Phone.press("注册", "提交");
		// Waits first for the success alert, then for the menu that follows it.
		Phone.waitFor("恭喜" + name + "注册成功!");
		Phone.waitFor("GameCanvas");
	}

	/** Registers, then sets this local password under 系统 → 本地密码. */
	static void registerWithLocalPassword(String password) throws Exception {
		register("alice", "pw1", "alice@mail.example");
		// Item 5 is 系统, and its entry 0 sets the local password.
		Phone.openMenu(5);
		Phone.select("系统", 0);
		Phone.fill("建立密码", "设置密码", password, "确认密码", password);
		Phone.press("建立密码", "确定");
		// Returning to 系统 shows the password was accepted.
		Phone.waitFor("系统");
	}

	static void exitAndRestart() throws Exception {
		Phone.press("系统", "返回");
		// 退出 ends the MIDlet, and start(false) keeps its record stores.
		Phone.press("GameCanvas", "退出");
		Phone.start(false);
	}

	@Test
	public void register() throws Exception {
		Phone.start(true);
		// The two passwords differ, so the form stays and only the repeat is corrected next.
		Phone.fill("注册", "用 户 名", "alice", "密      码", "pw1", "重复密码", "pw2", "电子邮件", "alice@mail.example");
		Phone.press("注册", "提交");
		Phone.waitFor("密码不能为空，且两次输入需一致");
		Phone.fill("注册", "重复密码", "pw1");
		Phone.press("注册", "提交");
		Phone.waitFor("恭喜alice注册成功!");
		Phone.openMenu(4);
		// The help page greets the registered name.
		assertTrue(Phone.contents("帮助").startsWith("alice 您好!\n本软件"));
		RecordStore context = RecordStore.openRecordStore("context", false);
		// Registration leaves three records in the context store.
		assertEquals(3, context.getNumRecords());
		// the same name again, from another phone
		register("bob", "pw", "bob@mail.example");
		Phone.start(true);
		Phone.fill("注册", "用 户 名", "alice", "密      码", "pw9", "重复密码", "pw9", "电子邮件", "a2@mail.example");
		Phone.press("注册", "提交");
		// The server refuses the name, and the alert names it.
		Phone.waitFor("用户名alice已被注册");
	}

	@Test
	public void reregisterOnAFreshInstall() throws Exception {
		register("alice", "pw1", "alice@mail.example");
		Phone.start(true);
		// 已注册提交 logs in an existing account, and a wrong password is refused.
		Phone.fill("注册", "用 户 名", "alice", "密      码", "wrong");
		Phone.press("注册", "已注册提交");
		Phone.waitFor("用户名或密码错误");
		// the menu is up, unregistered: the next start asks again
		Phone.start(false);
		Phone.fill("注册", "用 户 名", "alice", "密      码", "pw1");
		Phone.press("注册", "已注册提交");
		// The success text carries the email that came with the login.
		Phone.waitFor("恭喜alice注册成功!email:alice@mail.example ");
		RecordStore context = RecordStore.openRecordStore("context", false);
		assertEquals(3, context.getNumRecords());
		// Record 3 holds the email as one UTF string of the form email=address.
		assertEquals("email=alice@mail.example", new java.io.DataInputStream(new java.io.ByteArrayInputStream(context.getRecord(3))).readUTF());
	}

	@Test
	public void registrationInfo() throws Exception {
		register("alice", "pw1", "alice@mail.example");
		Phone.openMenu(5);
		Phone.select("系统", 2);
		// Each line ends with a carriage return and newline, followed by another newline.
		assertEquals("用户名:alice\r\n\n邮箱:alice@mail.example\r\n\n", Phone.contents("注册信息"));
	}

	@Test
	public void trialUserCannotSyncNorSetALocalPassword() throws Exception {
		// The trial user has records but no account on the server.
		LedgerJobsTest.openList(0);
		LedgerJobsTest.add("收入", "工资", "100", new Date());
		Phone.press("收入共100.0元", "同步");
		// Sync is refused with an alert asking the user to register.
		Phone.waitFor("用户名或密码错误,请注册后再同步");
		Phone.press("收入共100.0元", "返回");
		Phone.openMenu(5);
		Phone.select("系统", 0);
		// For a trial user, entry 0 shows this alert instead of a password form.
		Phone.press("请注册后再使用本功能!", "确定");
		Phone.waitFor("系统");
	}

	@Test
	public void localPasswordAtStart() throws Exception {
		registerWithLocalPassword("1234");
		exitAndRestart();
		// A wrong password brings an alert, then the prompt returns for another try.
		Phone.fill("本地密码", "密      码", "4321");
		Phone.press("本地密码", "确定");
		Phone.press("密码不正确!", "确定");
		Phone.fill("本地密码", "密      码", "1234");
		Phone.press("本地密码", "确定");
		// The right password leads to the menu.
		Phone.waitFor("GameCanvas");
	}

	@Test
	public void forgotLocalPassword() throws Exception {
		registerWithLocalPassword("1234");
		exitAndRestart();
		Phone.press("本地密码", "忘记密码");
		// Asks the server to mail the local password to the registered address.
		Phone.waitFor("本地密码已发送到alice@mail.example");
		// Server.output holds what the server printed, including this mail line with the password.
		assertTrue(Server.output.toString(), Server.output.indexOf("mail to alice@mail.example: 您的本地密码是 1234\n") >= 0);
	}

	@Test
	public void setChangeAndClearTheLocalPassword() throws Exception {
		register("alice", "pw1", "alice@mail.example");
		Phone.openMenu(5);
		Phone.select("系统", 0);
		// Mismatched entries bring an alert, and the form keeps its fields, so only the
		// confirmation is retyped.
		Phone.fill("建立密码", "设置密码", "1234", "确认密码", "123");
		Phone.press("建立密码", "确定");
		Phone.press("两次输入密码不相同", "确定");
		Phone.fill("建立密码", "确认密码", "1234");
		Phone.press("建立密码", "确定");
		// With a password set, entry 0 opens 修改密码 instead of 建立密码.
		Phone.select("系统", 0);
		Phone.fill("修改密码", "原始密码", "9999", "设置密码", "5678", "确认密码", "5678");
		Phone.press("修改密码", "确定");
		// A wrong current password is refused.
		Phone.press("原始密码不正确", "确定");
		Phone.fill("修改密码", "原始密码", "1234");
		Phone.press("修改密码", "确定");
		Phone.select("系统", 0);
		Phone.fill("修改密码", "原始密码", "5678");
		// With the right current password, 清除密码 removes it, so entry 0 offers 建立密码 again.
		Phone.press("修改密码", "清除密码");
		Phone.select("系统", 0);
		Phone.waitFor("建立密码");
	}

	@Test
	public void syncAndGetTheRecordsBackOnAFreshInstall() throws Exception {
		register("alice", "pw1", "alice@mail.example");
		Phone.openMenu(0);
		// Both records fall on the same day, so the synced data comes back as one row of 120.5.
		Date day = new Date(System.currentTimeMillis() - 2 * LedgerJobsTest.DAY);
		LedgerJobsTest.add("收入", "工资", "100", day);
		LedgerJobsTest.add("收入", "奖金", "20.5", day);
		// The first sync leaves the records on the server for the fresh install below.
		Phone.press("收入共120.5元", "同步");
		Phone.waitFor("同步成功!");
		// A fresh install empties the local stores, and logging in restores the account but not
		// the records.
		Phone.start(true);
		Phone.fill("注册", "用 户 名", "alice", "密      码", "pw1");
		Phone.press("注册", "已注册提交");
		Phone.waitFor("恭喜alice注册成功!");
		Phone.openMenu(0);
		// The list starts at zero, and sync fills it from the server.
		Phone.press("收入共0.0元", "同步");
		Phone.waitFor("同步成功!");
		Phone.waitFor("收入共120.5元,第1页");
		assertTrue(Phone.rows("收入共").startsWith(LedgerJobsTest.day(day) + " 120.5\n"));
	}

	@Test
	public void comment() throws Exception {
		LedgerJobsTest.openList(3);
		// A ? in the name is refused.
		FormRulesTest.refused("留言", "提交", "用户名不能为空或包含特殊符号", "用户名", "bob?", "内  容", "很好用的记帐本");
		// " 好用 " is four characters counting the spaces, fewer than the alert requires.
		FormRulesTest.refused("留言", "提交", "内容必须大于5个字符!", "用户名", "bob", "内  容", " 好用 ");
		Phone.fill("留言", "内  容", "很好用的记帐本");
		Phone.press("留言", "提交");
		// The thanks message names the user.
		Phone.waitFor("留言成功,谢谢bob!");
		Phone.openMenu(3);
		// Reopening the form shows the same two fields, with the content emptied.
		assertEquals("用户名\n内  容\n", Phone.contents("留言"));
		assertEquals("", ((javax.microedition.lcdui.TextField) Phone.item("留言", "内  容")).getString());
		Phone.press("留言", "留言中心");
		// 留言中心 asks the host to open a page, and the listener records its URL.
		Phone.until("the comment page asked for", () -> requests.indexOf("http://www.ledger-app.example/wap/index.jsp") >= 0);
		// Fetches the page through the same proxy settings the app uses, which point at the
		// server's port.
		Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")));
		try (InputStream page = new URL("http://www.ledger-app.example/wap/index.jsp").openConnection(proxy).getInputStream()) {
			// The page lists the comment just sent, as name and content.
			assertTrue(new String(page.readAllBytes(), "UTF-8").contains("bob: 很好用的记帐本"));
		}
	}

	@Test
	public void checkVersion() throws Exception {
		register("alice", "pw1", "alice@mail.example");
		Phone.openMenu(5);
		Phone.select("系统", 1);
		// Kept so the refreshed form can be told apart from this one, which has the same title.
		Displayable info = Phone.waitFor("版本信息");
		assertEquals("当前版本:2.07\r\n\n最新版本:2.07\n", Phone.contents("版本信息"));
		Phone.press("版本信息", "返回");
		// Restarts the server with a newer version and a download address, so it offers an
		// upgrade.
		Server.start("2.10", "http://www.moneybook.example/download/new.jad");
		Phone.select("系统", 1);
		Phone.until("the new form", () -> Phone.screen() != info && Phone.text(Phone.screen()).equals("版本信息"));
		assertEquals("当前版本:2.07\r\n\n最新版本:2.10\n", Phone.contents("版本信息"));
		// 升级 asks the host to open the download address the server gave.
		Phone.press("版本信息", "升级");
		Phone.until("the download asked for", () -> requests.indexOf("http://www.moneybook.example/download/new.jad") >= 0);
		Phone.press("版本信息", "返回");
		// With no server the version fetch fails with an alert, and then 系统 returns.
		Server.stop();
		Phone.select("系统", 1);
		Phone.waitFor("获取错误!");
		Phone.waitFor("系统");
	}

	@Test
	public void restartKeepsRecordsBalancesAndFlags() throws Exception {
		register("alice", "pw1", "alice@mail.example");
		Phone.openMenu(1);
		LedgerJobsTest.add("支出", "午饭", "12.5", new Date());
		// Synced before exit, and after the restart the list still shows the record from the
		// stores.
		Phone.press("支出共12.5元", "同步");
		Phone.waitFor("同步成功!");
		Phone.press("支出共12.5元", "返回");
		Phone.press("GameCanvas", "退出");
		Phone.start(false);
		Phone.openMenu(1);
		Phone.waitFor("支出共12.5元,第1页");
		assertTrue(Phone.rows("支出共").startsWith(LedgerJobsTest.day(new Date()) + " 12.5\n"));
		RecordStore flags = RecordStore.openRecordStore("initflag", false);
		// Record 2 of initflag holds the bytes of e=0 after the sync and restart.
		assertEquals("e=0", new String(flags.getRecord(2)));
	}
}
