/*
 * Walks a trial user through the income and expense lists: adding records, viewing one day,
 * editing, deleting and paging. Each test checks titles, totals and rows on screen. openList
 * starts a fresh phone and opens a menu item, while add and viewToday build data through the
 * forms. day formats a date the way list rows show it, so tests can build the expected rows.
 */
package com.lorrivio.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Jobs 8 to 14: the income and expense lists, adding, viewing, editing and deleting records, paging. */
public class LedgerJobsTest {

	/**
	 * Milliseconds in a day, used to step dates back by whole days.
	 */
	static final long DAY = 86400000L;

	static String day(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar months count from 0, so one is added.
		return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DATE) + "日";
	}

	/** A trial user opens the list that is the menu item at this index. */
	static void openList(int menuIndex) throws Exception {
		// Each call starts with empty record stores, so no test sees another's records.
		Phone.start(true);
		// 试用 skips registration and enters as a trial user.
		Phone.press("注册", "试用");
		Phone.openMenu(menuIndex);
	}

	static void add(String list, String name, String amount, Date date) {
		Phone.press(list, "增加");
		// The add form's title is 新增 followed by the list name.
		Phone.fill("新增" + list, "描述", name, "金额", amount);
		Phone.date("新增" + list, "日期", date);
		Phone.press("新增" + list, "保存");
	}

	@Test
	public void incomeList() throws Exception {
		openList(0);
		// An empty list still opens on page 1 with a zero total.
		Phone.waitFor("收入共0.0元,第1页");
		// With no records, the first row still shows a zero amount on the epoch day.
		assertTrue(Phone.rows("收入共").startsWith("1970年1月1日 0.0\n"));
	}

	@Test
	public void expenseList() throws Exception {
		openList(1);
		Phone.waitFor("支出共0.0元,第1页");
	}

	@Test
	public void addRecord() throws Exception {
		openList(0);
		Date today = new Date();
		// The empty amount is refused and the form keeps its other fields, so only the amount is
		// filled next.
		add("收入", "工资", "", today);
		Phone.waitFor("名称和金额不能为空!");
		Phone.fill("新增收入", "金额", "100.5");
		Phone.press("新增收入", "保存");
		Phone.waitFor("收入共100.5元,第1页");
		// A record dated yesterday makes the total 100.5 + 20 = 120.5.
		add("收入", "奖金", "20", new Date(today.getTime() - DAY));
		Phone.waitFor("收入共120.5元,第1页");
		// Rows run newest first, so today's row comes before yesterday's.
		assertTrue(Phone.rows("收入共"), Phone.rows("收入共").startsWith(day(today) + " 100.5\n" + day(new Date(today.getTime() - DAY)) + " 20.0\n"));
	}

	/** A trial user adds two expenses today and views the day. */
	static String viewToday() throws Exception {
		openList(1);
		add("支出", "午饭", "12.5", new Date());
		add("支出", "车费", "3", new Date());
		// The total 12.5 + 3 = 15.5 confirms that both records were saved before the day is
		// opened.
		Phone.press("支出共15.5元", "查看");
		Calendar c = Calendar.getInstance();
		// The day view's title is the month and day followed by 支出.
		return (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DATE) + "日 支出";
	}

	@Test
	public void viewADay() throws Exception {
		String dayTitle = viewToday();
		// Records show in the order they were added, each as amount and description.
		assertEquals("12.5 午饭\n3.0 车费\n", Phone.records(dayTitle));
		// The first record is selected on opening, and DOWN and UP move the selection by one.
		assertEquals(0, Phone.field(Phone.screen(), "selectedIndex"));
		Phone.key(dayTitle, Canvas.DOWN);
		assertEquals(1, Phone.field(Phone.screen(), "selectedIndex"));
		Phone.key(dayTitle, Canvas.UP);
		assertEquals(0, Phone.field(Phone.screen(), "selectedIndex"));
	}

	@Test
	public void editARecord() throws Exception {
		String dayTitle = viewToday();
		Phone.key(dayTitle, Canvas.DOWN);
		// Edits 车费, the record that DOWN selected.
		Phone.press(dayTitle, "编辑");
		Phone.fill("编辑支出", "金额", "4");
		Phone.press("编辑支出", "保存");
		// Polls, since the day view's records may change only after the save returns.
		Phone.until("the edited record", () -> Phone.records(dayTitle).equals("12.5 午饭\n4.0 车费\n"));
		Phone.press(dayTitle, "返回");
		// The total becomes 12.5 + 4 = 16.5.
		Phone.waitFor("支出共16.5元,第1页");
		assertTrue(Phone.rows("支出共").startsWith(day(new Date()) + " 16.5\n"));
	}

	@Test
	public void deleteARecord() throws Exception {
		String dayTitle = viewToday();
		Phone.press(dayTitle, "删除");
		// Cancelling the confirmation keeps both records.
		Phone.press("删除本条账目", "取消");
		assertEquals("12.5 午饭\n3.0 车费\n", Phone.records(dayTitle));
		Phone.press(dayTitle, "删除");
		// With no move, the first record, 午饭, is the one selected and deleted.
		Phone.press("删除本条账目", "确定");
		Phone.until("the day without the deleted record", () -> Phone.records(dayTitle).equals("3.0 车费\n"));
		Phone.press(dayTitle, "删除");
		Phone.press("删除本条账目", "确定");
		Phone.until("the day without records", () -> Phone.records(dayTitle).equals(""));
		Phone.press(dayTitle, "返回");
		Phone.waitFor("支出共0.0元,第1页");
		// both deletions are kept for the expenses, ids 1 and 2, ending with -1
		java.io.DataInputStream deletions = new java.io.DataInputStream(new java.io.ByteArrayInputStream(
				javax.microedition.rms.RecordStore.openRecordStore("dele", false).getRecord(1)));
		// The record starts with the category id as a UTF string, and the int after it is read but
		// not checked.
		assertEquals("e", deletions.readUTF());
		deletions.readInt();
		assertEquals(1, deletions.readInt());
		assertEquals(2, deletions.readInt());
		assertEquals(-1, deletions.readInt());
	}

	@Test
	public void pageTheList() throws Exception {
		openList(0);
		// UP on page 1 stays on page 1, while DOWN reaches page 2 even with no records.
		Phone.traverse("收入共0.0元,第1页", Canvas.UP);
		Phone.waitFor("收入共0.0元,第1页");
		Phone.traverse("收入共", Canvas.DOWN);
		Phone.waitFor("收入共0.0元,第2页");
		Phone.traverse("收入共", Canvas.UP);
		Phone.waitFor("收入共0.0元,第1页");
	}
}
