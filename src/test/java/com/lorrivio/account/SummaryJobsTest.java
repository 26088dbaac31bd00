/*
 * Builds one day's income and expense through the ledger screens, then checks the summary screen's
 * views of it. The views checked are a chosen date range, the current week, the current month for
 * one type and the monthly chart. Every test first calls summaryOf, which leaves the app on 汇总
 * with a balance of 70.0 (100 income minus 30 expense). List contents are compared line by line,
 * and each line is a day with its amount under a total.
 */
package com.lorrivio.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;

import org.junit.Test;

/** Jobs 16 to 19: the summary by dates, this week, this month and the monthly chart. */
public class SummaryJobsTest {

	/**
	 * One day in milliseconds, shared with LedgerJobsTest so that dates built here match that
	 * class's day labels.
	 */
	static final long DAY = LedgerJobsTest.DAY;

	/** A trial user adds 100 income and 30 expense on the given day, then opens 汇总. */
	static void summaryOf(Date day) throws Exception {
		// List 0 is 收入; after its 返回, menu item 1 opens 支出 and menu item 2 opens 汇总.
		LedgerJobsTest.openList(0);
		LedgerJobsTest.add("收入", "工资", "100", day);
		Phone.press("收入共100.0元", "返回");
		Phone.openMenu(1);
		LedgerJobsTest.add("支出", "午饭", "30", day);
		Phone.press("支出共30.0元", "返回");
		Phone.openMenu(2);
		Phone.waitFor("汇总,余额:70.0元");
	}

	/** A day as the summary's title names it: yy-m-d. */
	static String shortDay(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// MONTH is zero-based, so 1 is added; the year keeps only its last two digits, unpadded,
		// so a year ending in 09 shows as 9.
		return (c.get(Calendar.YEAR) % 100) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);
	}

	@Test
	public void summaryByDates() throws Exception {
		Date today = new Date();
		Date yesterday = new Date(today.getTime() - DAY);
		summaryOf(yesterday);
		Phone.date("汇总", "从(包括)", yesterday);
		Phone.date("汇总", "到(包括)", today);
		Phone.press("汇总", "查询");
		// Each type lists every day of the range, newest first, including days with no entry as
		// 0.0. The title joins the two ends with 至 and adds the balance.
		assertEquals("收入合计:100.0元\n" + LedgerJobsTest.day(today) + "   0.0\n" + LedgerJobsTest.day(yesterday) + "   100.0\n"
				+ "支出合计:30.0元\n" + LedgerJobsTest.day(today) + "   0.0\n" + LedgerJobsTest.day(yesterday) + "   30.0\n",
				Phone.contents(shortDay(yesterday) + "至" + shortDay(today) + "余额70.0元"));
	}

	@Test
	public void weekBalance() throws Exception {
		// the app takes this week from the day of now in UTC
		Date day = new Date(System.currentTimeMillis() / DAY * DAY);
		// Truncating to a whole day count keeps the entry inside the week the app computes, even
		// near local midnight.
		summaryOf(day);
		Phone.press("汇总", "本周余额");
		String list = Phone.contents("本周余额70.0元");
		assertTrue(list, list.startsWith("收入合计:100.0元\n"));
		assertTrue(list, list.indexOf(LedgerJobsTest.day(day) + "   100.0\n") > 0);
		// Monday to Sunday, then the expense total
		assertEquals(list, "支出合计:30.0元", list.split("\n")[8]);
	}

	@Test
	public void monthOfOneType() throws Exception {
		Date today = new Date();
		summaryOf(today);
		Phone.press("汇总", "本月余额");
		String list = Phone.contents("本月支出");
		Calendar c = Calendar.getInstance();
		// One line per day of the current month plus the total line that opens the list.
		assertEquals(c.getActualMaximum(Calendar.DAY_OF_MONTH) + 1, list.split("\n").length);
		assertTrue(list, list.startsWith("合计:30.0元\n"));
		assertTrue(list, list.indexOf(LedgerJobsTest.day(today) + "   30.0\n") > 0);
		Phone.press("本月支出", "返回");
		((ChoiceGroup) Phone.item("汇总", "类型")).setSelectedIndex(1, true);
		// After the type choice moves to index 1, the same button gives the income month, titled
		// 本月收入.
		Phone.press("汇总", "本月余额");
		assertTrue(Phone.contents("本月收入").startsWith("合计:100.0元\n"));
	}

	@Test
	public void monthlyChart() throws Exception {
		summaryOf(new Date());
		Phone.press("汇总", "分月汇总");
		final Object chart = Phone.waitFor("分月汇总支出");
		Calendar c = Calendar.getInstance();
		// A month is keyed as two-digit year times 100 plus month, so month 12 of a year ending in
		// 09 gives 912.
		Integer month = new Integer((c.get(Calendar.YEAR) % 100) * 100 + c.get(Calendar.MONTH) + 1);
		assertTrue(Phone.field(chart, "months").toString().endsWith(", " + month + "]"));
		assertEquals(new Double(30), ((java.util.Hashtable) Phone.field(chart, "totals")).get(month));
		// Kept so the wait below can tell when DOWN has swapped in a new totals table, compared by
		// reference.
		java.util.Hashtable totals = (java.util.Hashtable) Phone.field(chart, "totals");
		Phone.key("分月汇总支出", Canvas.DOWN);
		Phone.until("the next months", () -> Phone.field(chart, "totals") != totals);
		String next = Phone.field(chart, "months").toString();
		// The first month of the new window must come after the current month.
		assertTrue(next, Integer.parseInt(next.substring(1, 5)) > month.intValue());
		// The current month has left the window, so its total is gone.
		assertEquals(null, ((java.util.Hashtable) Phone.field(chart, "totals")).get(month));
		Phone.key("分月汇总支出", Canvas.UP);
		// UP moves the window back, and the wait ends once this month's total is loaded again.
		Phone.until("this month again", () -> ((java.util.Hashtable) Phone.field(chart, "totals")).get(month) != null);
		assertEquals(new Double(30), ((java.util.Hashtable) Phone.field(chart, "totals")).get(month));
	}
}
