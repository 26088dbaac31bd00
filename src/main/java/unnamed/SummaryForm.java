/*
 * Builds a summary screen where the user picks expense or income and an inclusive date range, plus
 * a list that shows per-day totals. The query, this-week and this-month commands each store a
 * range in the static rangeStart and rangeEnd fields. Once the progress indicator shows, each one
 * starts a loader thread. loadByType and loadBothTypes fill the list from LedgerStore daily
 * totals, with total rows inserted ahead of the day rows. The monthly command builds a
 * MonthlyChart that ends at the current month's last day and starts a RefreshThread. The screen
 * callers show is the inner summaryForm returned by getSummaryForm.
 */
package unnamed;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/**
 * 汇总表单（带两个日期）
 * 
 */
public class SummaryForm extends Form implements CommandListener {

	/**
	 * 从日期字段
	 */
	private DateField startDate;

	/**
	 * 到日期字段
	 */
	private DateField endDate;

	/**
	 * 表单命令
	 */
	private final static Command monthlySummaryCommand = new Command("分月汇总",
			Command.SCREEN, 1);

	/**
	 * 后退命令
	 */
	private final static Command backCommand = new Command("返回",
			Command.BACK, 1);

	/**
	 * 明细列表
	 */
	private List entryList;

	/**
	 * 表单图标
	 */
	private static Image icon;

	/**
	 * 汇总表单
	 */
	private Form summaryForm;

	/**
	 * 范围开始日期
	 */
	private static Date rangeStart;

	/**
	 * 范围结束日期
	 */
	private static Date rangeEnd;

	/**
	 * 选择类别选框
	 */
	private ChoiceGroup typeChoice;

	/**
	 * 消费组
	 */
	private static Vector expendGroups = new Vector();

	/**
	 * 构造一个汇总表单
	 * 
	 */
	public SummaryForm(Display display) {
		super("");
		try {
			// The icon is static, so each construction reloads it; a failed load leaves the old
			// value, which is null the first time and shows as no image.
			icon = Image.createImage(SummaryForm.class.getResourceAsStream("/item.png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.display = display;
		// The balance in the title is read once, at construction.
		summaryForm = new Form("汇总,余额:"
				+ BalanceStore.getBalance("ban") + "元");
		startDate = new DateField("从(包括)", DateField.DATE);
		endDate = new DateField("到(包括)", DateField.DATE);
		typeChoice = new ChoiceGroup("类型", ChoiceGroup.EXCLUSIVE, new String[] {
				"支出", "收入" }, null);
		summaryForm.append(typeChoice);
		entryList = new List("", List.IMPLICIT);
		entryList.setCommandListener(this);
		entryList.addCommand(backCommand);
		// Only the hour of day and the milliseconds are cleared, so the start defaults to today
		// with the current minute and second, and the end defaults to exactly 24 hours later.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		startDate.setDate(calendar.getTime());
		calendar.setTime(new Date(calendar.getTime().getTime() + 86400000L));
		endDate.setDate(calendar.getTime());
		summaryForm.append(startDate);
		summaryForm.append(endDate);
		summaryForm.addCommand(AppResources.queryCommand);
		summaryForm.addCommand(AppResources.weekBalanceCommand);
		summaryForm.addCommand(AppResources.monthBalanceCommand);
		summaryForm.addCommand(AppResources.backCommand);
		summaryForm.addCommand(monthlySummaryCommand);
		summaryForm.setCommandListener(this);
	}

	/**
	 * 得到表单
	 * 
	 * @return 汇总表单
	 */
	public Displayable getSummaryForm() {
		return summaryForm;
	}

	/**
	 * 屏幕显示
	 */
	private Display display;

	/**
	 * 命令响应
	 * 
	 * @param c
	 *            命令
	 * @param d
	 *            显示
	 */
	public void commandAction(Command c, Displayable d) {
		// The current time is cut down to a whole multiple of 86400000 ms, then HOUR is set to 0;
		// only the week branch reads this calendar.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(calendar.getTime().getTime()
				/ 86400000L * 86400000L));
		calendar.set(Calendar.HOUR, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		if (c == backCommand) {			
			entryList.deleteAll();
			display.setCurrent(summaryForm);
		} else if (c == AppResources.queryCommand) {
			rangeStart = startDate.getDate();
			rangeEnd = endDate.getDate();
			StringBuffer totalRange = new StringBuffer();
			Calendar helper = Calendar.getInstance();
			helper.setTime(rangeStart);
			// Each date is written as the last two digits of the year, then the month and the day
			// without zero padding; Calendar.MONTH counts from zero, hence the +1.
			totalRange.append(String.valueOf(helper.get(Calendar.YEAR)).substring(2))
					.append("-").append(helper.get(Calendar.MONTH) + 1).append(
							"-").append(helper.get(Calendar.DATE));
			totalRange.append("至");
			helper.setTime(rangeEnd);
			totalRange.append(String.valueOf(helper.get(Calendar.YEAR)).substring(2))
					.append("-").append(helper.get(Calendar.MONTH) + 1).append(
							"-").append(helper.get(Calendar.DATE));
			entryList.setTitle(totalRange.toString());
			if (AppSession.progress.show(display, "加载数据...")) {
				new LoadThread(this).start();
			}
		} else if (c == AppResources.cancelCommand) {
			display.setCurrent(entryList);
		} else if (c == AppResources.weekBalanceCommand) {			
			entryList.setTitle("本周");
			// 本周从周一开始
			int weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 2;
			if (weekDay < 0) {
				weekDay = 6;
			}
			// weekDay times 86400000 is int arithmetic but stays at most six days of milliseconds,
			// 518400000, well inside int range.
			calendar.setTime(new Date(calendar.getTime().getTime() - weekDay
					* 86400000));
			long weekStart = calendar.getTime().getTime();
			rangeStart = new Date(weekStart);
			// 518400000 ms is six days, so the range ends on Sunday at the same time of day as the
			// Monday start.
			calendar.setTime(new Date(weekStart + 518400000L));			
			rangeEnd = calendar.getTime();
			if (AppSession.progress.show(display, "加载数据...")) {
				new PageLoader(this).start();
			}
		} else if (c == AppResources.monthBalanceCommand) {			
			entryList.setTitle("本月");
			Calendar helper = Calendar.getInstance();
			// The start is day 1 of this month at the current time of day, and the end is the
			// month's last day, found with daysInMonth given a 1-based month.
			helper.set(Calendar.DAY_OF_MONTH, 1);
			rangeStart = new Date(helper.getTime().getTime());
			helper.set(Calendar.DAY_OF_MONTH, LedgerStore.daysInMonth(
					helper.get(Calendar.YEAR), helper.get(Calendar.MONTH) + 1));
			rangeEnd = helper.getTime();
			if (AppSession.progress.show(display, "加载数据...")) {
				new PageSaver(this).start();
			}
		} else if (c == AppResources.backCommand) {
			display.setCurrent(com.lorrivio.account.MainCanvas.getMenu());
		} else if (c == monthlySummaryCommand) {
			try {
				final Calendar date = Calendar.getInstance();
				// The chart range ends on the current month's last day with hour, minute and
				// second cleared; milliseconds are left unchanged.
				date.set(Calendar.DAY_OF_MONTH, LedgerStore.daysInMonth(date
						.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1));
				date.set(Calendar.HOUR_OF_DAY, 0);
				date.set(Calendar.MINUTE, 0);
				date.set(Calendar.SECOND, 0);
				// The selected index, 0 for expense and 1 for income, is handed to the chart and
				// also picks its title.
				monthlyChart = new MonthlyChart(display, summaryForm, date,typeChoice.getSelectedIndex());				
				if (typeChoice.getSelectedIndex() == 0) {					
					monthlyChart.setTitle("分月汇总支出");
				} else {					
					monthlyChart.setTitle("分月汇总收入");
				}
				
				monthlyChart.setRange(date);
				if (AppSession.progress.show(display, "加载数据...")) {
					new RefreshThread(this).start();
				}
				
					
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The range getters read static fields, so every SummaryForm shares the range set by the most
	 * recent command.
	 */
	static Date getRangeStart() {
		return rangeStart;
	}

	static Date getRangeEnd() {
		return rangeEnd;
	}

	static void loadByType(SummaryForm form, Date start, Date end) {
		form.entryList.deleteAll();
		Vector dayGroups = null;
		try {
			// 按东八区计算天数
			int days = (int) ((end.getTime() + 28800000L) / 86400000L)
					- (int) ((start.getTime() + 28800000L) / 86400000L);
			if (form.typeChoice.getSelectedIndex() == 0) {
				// The expense choice passes "e" and the income choice passes "i", together with
				// the end time and the day count; the type word is appended to the title the list
				// already has.
				dayGroups = LedgerStore.getDailyTotals(end.getTime(), days, "e");				
				form.entryList.setTitle(form.entryList.getTitle() + "支出");				
			} else {
				dayGroups = LedgerStore.getDailyTotals(end.getTime(), days, "i");				 
				form.entryList.setTitle(form.entryList.getTitle() + "收入");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		double total = 0;
		for (int i = 0; i < dayGroups.size(); i++) {
			// Each row's first element is shown as the label and its second element as the amount,
			// separated by two spaces; the amount text is summed with parseDouble.
			String[] values = (String[]) dayGroups.elementAt(i);
			form.entryList.append(values[0] + "  " + values[1], null);
			total = total + Double.parseDouble(values[1]);
		}
		// Inserted at index 0 after all rows so the total heads the list, rounded as in loadBothTypes.
		form.entryList.insert(0, "合计:" + AppSession.roundMoney(total) + "元", icon);
	}

	static Display getDisplay(SummaryForm form) {
		return form.display;
	}

	static List getEntryList(SummaryForm form) {
		return form.entryList;
	}

	/**
	 * 加载两种类别的数据
	 * 
	 * @param start
	 *            开始日期
	 * @param end
	 *            结束日期
	 */
	static void loadBothTypes(SummaryForm form, Date start, Date end) {
		form.entryList.deleteAll();
		Vector incomeGroups = null;
		Vector expenseGroups = null;
		try {
			int days = (int) ((end.getTime() + 28800000L) / 86400000L)
					- (int) ((start.getTime() + 28800000L) / 86400000L);
			expenseGroups = LedgerStore.getDailyTotals(end.getTime(),
					days, "e");			
			incomeGroups = LedgerStore.getDailyTotals(end.getTime(), days,
					"i");
		} catch (Exception e) {
			e.printStackTrace();
		}
		double incomeTotal = 0;
		// rightIndex counts the income rows so that the expense total lands just after them. With
		// 3 income rows, the income total goes to index 0 and the rows shift to 1 to 3. rightIndex
		// then becomes 4, and the expense total is inserted at 4, ahead of the expense rows.
		int rightIndex = 0;
		for (int i = 0; i < incomeGroups.size(); i++) {
			String[] values = (String[]) incomeGroups.elementAt(i);
			form.entryList.append(values[0] + "  " + values[1], null);
			incomeTotal = incomeTotal + Double.parseDouble(values[1]);			
			rightIndex++;
		}
		form.entryList.insert(0, "收入合计:"
				+ AppSession.roundMoney(incomeTotal) + "元", icon);
		rightIndex++;		
		double expenseTotal = 0;
		for (int i = 0; i < expenseGroups.size(); i++) {
			
			String[] values = (String[]) expenseGroups.elementAt(i);
			form.entryList.append(values[0] + "  " + values[1], null);
			expenseTotal = expenseTotal + Double.parseDouble(values[1]);
		}
		form.entryList.insert(rightIndex, "支出合计:"
				+ AppSession.roundMoney(expenseTotal) + "元", icon);
		// The title gains the balance, income total minus expense total, rounded by
		// AppSession.roundMoney.
		form.entryList.setTitle(form.entryList.getTitle() + "余额"
				+ AppSession.roundMoney(incomeTotal - expenseTotal) + "元");

	}

	/**
	 * 分月汇总界面
	 */
	private static MonthlyChart monthlyChart;

	/**
	 * The chart is static, so this returns the last chart built by any SummaryForm, or null before
	 * the first monthly command.
	 */
	static MonthlyChart getMonthlyChart() {
		return monthlyChart;
	}

}
