/*
 * Drives the app from a fresh start through its screens by title and soft-key label, using the
 * Phone helper to start, wait, press keys and read fields. It checks three things: the
 * registration form that follows the splash, the six main-menu labels held in the canvas view's
 * items, and that the menu's DOWN, RIGHT and FIRE keys open the matching screens. A pause and
 * resume must also leave the app able to open the help screen.
 */
package com.lorrivio.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Jobs 1, 7 and 21: the start, the menu and the help. */
public class StartJobsTest {

	@Test
	public void firstStartAsksToRegisterAfterTheSplash() throws Exception {
		Phone.start(true);
		Phone.waitFor("注册");
		assertEquals("免费注册，终身使用.已注册用户输入用户名和密码,选择已注册提交\n用 户 名\n密      码\n重复密码\n电子邮件\n", Phone.contents("注册"));
		// Choosing the trial skips registration, so the next screen is the GameCanvas main menu.
		Phone.press("注册", "试用");
		// Reads the items vector of the canvas's view field; each item's text field holds one menu
		// label.
		java.util.Vector items = (java.util.Vector) Phone.field(Phone.field(Phone.waitFor("GameCanvas"), "view"), "items");
		StringBuffer labels = new StringBuffer();
		for (int i = 0; i < items.size(); i++) {
			labels.append(Phone.field(items.elementAt(i), "text")).append(' ');
		}
		assertEquals("收入 支出 汇总 留言 帮助 系统 ", labels.toString());
	}

	@Test
	public void menuOpensTheSelectedItem() throws Exception {
		Phone.start(true);
		Phone.press("注册", "试用");
		// The test relies on the six items lying in two columns, so DOWN from 收入 lands on 汇总.
		Phone.key("GameCanvas", Canvas.DOWN);
		Phone.press("GameCanvas", "确定");
		Phone.press("汇总", "返回");
		// After 返回 the selection stays on 汇总, so RIGHT moves to 留言.
		Phone.key("GameCanvas", Canvas.RIGHT);
		Phone.key("GameCanvas", Canvas.FIRE);
		Phone.waitFor("留言");
	}

	@Test
	public void help() throws Exception {
		Phone.start(true);
		Phone.press("注册", "试用");
		// paused and resumed, as when the phone takes a call: the app goes on where it was
		org.microemu.MIDletAccess midlet = org.microemu.MIDletBridge.getMIDletAccess(org.microemu.MIDletBridge.getCurrentMIDlet());
		midlet.pauseApp();
		midlet.startApp();
		// Index 4 in the menu's label order is 帮助.
		Phone.openMenu(4);
		assertTrue(Phone.contents("帮助").startsWith("本软件用于记录,分析账目"));
		// The help form holds a single item.
		assertEquals(1, ((javax.microedition.lcdui.Form) Phone.waitFor("帮助")).size());
		Phone.press("帮助", "返回");
		Phone.waitFor("GameCanvas");
	}
}
