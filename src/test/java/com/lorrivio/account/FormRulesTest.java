/*
 * Drives the record form, the register form and the main menu through Phone. The form tests check
 * that each invalid input brings its own alert and that valid input goes through. The menu test
 * checks the selected index after each arrow key on a menu laid out in two columns of six items.
 */
package com.lorrivio.account;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The checks of the record and register forms and the menu's key moves, through the app's screens. */
public class FormRulesTest {

	/** Fills the form with the given title, saves or submits, and dismisses the alert that must come. */
	static void refused(String form, String key, String alert, String... labelsAndTexts) {
		// Only the given fields change, and the others keep what earlier calls typed, so each case
		// sets just what it tests.
		Phone.fill(form, labelsAndTexts);
		Phone.press(form, key);
		// If the expected alert never shows, waitFor fails after its timeout.
		Phone.press(alert, "OK");
	}

	@Test
	public void recordAmountAndNameChecks() throws Exception {
		// Opens the income list as a trial user, then its add form.
		LedgerJobsTest.openList(0);
		Phone.press("收入共", "增加");
		refused("新增收入", "保存", "名称和金额不能为空!", "描述", "", "金额", "5");
		refused("新增收入", "保存", "名称和金额不能为空!", "描述", "工资", "金额", "");
		// Eight digits before the point are refused, with or without a trailing point.
		refused("新增收入", "保存", "金额整数部分不能大于7位!", "金额", "12345678");
		refused("新增收入", "保存", "金额整数部分不能大于7位!", "金额", "12345678.");
		refused("新增收入", "保存", "金额小数部分不能多于2位!", "金额", "1.234");
		// the amount is checked before the name
		refused("新增收入", "保存", "金额小数部分不能多于2位!", "描述", "工资&奖金");
		// With a valid amount, the & in the name is now reported.
		refused("新增收入", "保存", "名称里不能包括&", "金额", "1.23");
		refused("新增收入", "保存", "金额格式不正确!", "描述", "工资", "金额", "-");
		// 1234567.5 has seven integer digits, the most allowed, so it is saved.
		Phone.fill("新增收入", "描述", "工资", "金额", "1234567.5");
		Phone.press("新增收入", "保存");
		// A leading point is accepted, and the total 1234567.5 + 0.25 = 1234567.75 shows that both
		// records were saved.
		LedgerJobsTest.add("收入", "奖金", ".25", new java.util.Date());
		Phone.waitFor("收入共1234567.75元");
	}

	@Test
	public void registerNameAndEmailChecks() throws Exception {
		// The final valid submit needs a server, which is stopped in finally even when a check
		// fails.
		Server.start();
		try {
			Phone.start(true);
			String name = "用户名不能为空或包含特殊符号";
			// A blank name fails even with valid password and email, and later calls keep those
			// fields.
			refused("注册", "提交", name, "用 户 名", " ", "密      码", "pw1", "重复密码", "pw1", "电子邮件", "a@b.c");
			for (String bad : new String[] { "a&b", "a?b", "a(b", "a)b" }) {
				refused("注册", "提交", name, "用 户 名", bad);
			}
			// Empty passwords are refused even when both entries match.
			refused("注册", "提交", "密码不能为空，且两次输入需一致", "用 户 名", "first", "密      码", "", "重复密码", "");
			String email = "邮件格式不正确";
			refused("注册", "提交", email, "密      码", "pw1", "重复密码", "pw1", "电子邮件", "first.mail.example");
			// Each address misses one part: the name before @, a point after @, text between @ and
			// the point, or text after the point.
			for (String bad : new String[] { "@mail.example", "first@mailexample", "first@.example", "first@mail.", "a.b@example" }) {
				refused("注册", "提交", email, "电子邮件", bad);
			}
			Phone.fill("注册", "电子邮件", "first.last@mail.example");
			Phone.press("注册", "提交");
			Phone.waitFor("恭喜first注册成功!");
		} finally {
			Server.stop();
		}
	}

	@Test
	public void menuKeyMoves() throws Exception {
		LedgerJobsTest.openList(0);
		Phone.press("收入共", "返回");
		// The move table below relies on this two-column layout.
		assertEquals(2, Phone.field(Phone.field(Phone.waitFor("GameCanvas"), "view"), "columns"));
		// Starting on item 0, each pair is a key and the index it must select. Moves pass the ends
		// to the other end, so UP or LEFT from 0 reach 5 and DOWN or RIGHT from 5 reach 0. DOWN
		// from 4 goes to 5, and UP from 1 goes to 0.
		int[][] moves = { { Canvas.RIGHT, 1 }, { Canvas.DOWN, 3 }, { Canvas.LEFT, 2 }, { Canvas.UP, 0 }, { Canvas.UP, 5 },
				{ Canvas.DOWN, 0 }, { Canvas.LEFT, 5 }, { Canvas.RIGHT, 0 }, { Canvas.DOWN, 2 }, { Canvas.DOWN, 4 },
				{ Canvas.DOWN, 5 }, { Canvas.UP, 3 }, { Canvas.UP, 1 }, { Canvas.UP, 0 } };
		for (int i = 0; i < moves.length; i++) {
			Phone.key("GameCanvas", moves[i][0]);
			// The step number in the message shows which move failed.
			assertEquals("move " + i, moves[i][1], Phone.menuSelection());
		}
	}
}
