package com.lorrivio.account;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

import unnamed.AppSession;
import unnamed.LedgerStore;

/** The rules the lists and sums rest on: rounding, month lengths, day grouping and order, balances. */
public class LedgerRulesTest {

	static final long DAY = LedgerJobsTest.DAY;

	@Test
	public void roundMoneyRoundsHalfUpToCents() throws Exception {
		Phone.start(true);
		assertEquals(12.35, AppSession.roundMoney(12.346), 0);
		assertEquals(12.34, AppSession.roundMoney(12.344), 0);
		assertEquals(3.0, AppSession.roundMoney(3.0), 0);
		assertEquals(0.8, AppSession.roundMoney(0.7 + 0.1), 0);
		// a balance below zero rounds away from zero too
		assertEquals(-0.8, AppSession.roundMoney(-0.7 - 0.1), 0);
		assertEquals(-12.35, AppSession.roundMoney(-12.346), 0);
		// the largest amount a record takes, and sums past ten million
		assertEquals(9999999.99, AppSession.roundMoney(9999999.99), 0);
		assertEquals(19999999.98, AppSession.roundMoney(9999999.99 + 9999999.99), 0);
	}

	@Test
	public void daysInMonth() {
		assertEquals(31, LedgerStore.daysInMonth(2026, 1));
		assertEquals(30, LedgerStore.daysInMonth(2026, 4));
		assertEquals(31, LedgerStore.daysInMonth(2026, 12));
		assertEquals(28, LedgerStore.daysInMonth(2026, 2));
		assertEquals(29, LedgerStore.daysInMonth(2024, 2));
		assertEquals(28, LedgerStore.daysInMonth(1900, 2));
		assertEquals(29, LedgerStore.daysInMonth(2000, 2));
	}

	/** Records of one day make one row; rows run from the newest day down, also after a restart. */
	@Test
	public void dailyTotalsGroupedByDayNewestFirst() throws Exception {
		LedgerJobsTest.openList(1);
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		Date d3 = new Date(c.getTime().getTime() - 3 * DAY);
		Date d7 = new Date(c.getTime().getTime() - 7 * DAY);
		Date d5 = new Date(c.getTime().getTime() - 5 * DAY);
		LedgerJobsTest.add("支出", "早饭", "3", d3);
		LedgerJobsTest.add("支出", "书", "40", d7);
		LedgerJobsTest.add("支出", "午饭", "12.5", d5);
		LedgerJobsTest.add("支出", "晚饭", "20", new Date(d3.getTime() + DAY - 60000));
		String rows = LedgerJobsTest.day(d3) + " 23.0\n" + LedgerJobsTest.day(d5) + " 12.5\n" + LedgerJobsTest.day(d7) + " 40.0\n";
		Phone.waitFor("支出共75.5元");
		assertEquals(rows, Phone.rows("支出共").substring(0, rows.length()));
		Phone.press("支出共", "返回");
		Phone.press("GameCanvas", "退出");
		Phone.start(false);
		Phone.press("注册", "试用");
		Phone.openMenu(1);
		assertEquals(rows, Phone.rows("支出共75.5元").substring(0, rows.length()));
	}

	/** The balance is income less expense, and follows an edit and a delete. */
	@Test
	public void balanceFollowsAddEditAndDelete() throws Exception {
		LedgerJobsTest.openList(0);
		Date today = new Date();
		LedgerJobsTest.add("收入", "工资", "100", today);
		Phone.press("收入共100.0元", "返回");
		Phone.openMenu(1);
		LedgerJobsTest.add("支出", "午饭", "30.5", today);
		Phone.press("支出共30.5元", "查看");
		String dayTitle = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月";
		Phone.press(dayTitle, "编辑");
		Phone.fill("编辑支出", "金额", "140");
		Phone.press("编辑支出", "保存");
		Phone.until("the edited record", () -> Phone.records(dayTitle).equals("140.0 午饭\n"));
		Phone.press(dayTitle, "返回");
		Phone.press("支出共140.0元", "返回");
		Phone.openMenu(2);
		Phone.press("汇总,余额:-40.0元", "返回");
		Phone.openMenu(0);
		Phone.press("收入共100.0元", "查看");
		Phone.press(dayTitle, "删除");
		Phone.press("删除本条账目", "确定");
		Phone.until("the empty day", () -> Phone.records(dayTitle).equals(""));
		Phone.press(dayTitle, "返回");
		Phone.press("收入共0.0元", "返回");
		Phone.openMenu(2);
		Phone.waitFor("汇总,余额:-140.0元");
	}
}
