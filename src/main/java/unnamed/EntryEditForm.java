/*
 * Builds one reusable form with description, amount and date fields that serves both adding and
 * editing a ledger record. showNew or showEdit must run before any command arrives, because they
 * set the display, return screen and category that commandAction relies on. On save, the input is
 * validated and turned into a new AccountRecord. Once the progress indicator shows, a
 * SaveAndCloseThread stores an edited record and a SaveRecordThread stores a new one. Static
 * accessors at the end expose the form's entry, category, display and return screen to other
 * classes in the package.
 */
package unnamed;

import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * 记录/编辑表单
 * 
 */
public final class EntryEditForm implements CommandListener {

	/**
	 * 自己
	 */
	private Form form;

	/**
	 * 金额
	 */
	private TextField amountField;

	/**
	 * 名称
	 */
	private TextField descriptionField;

	/**
	 * 日期
	 */
	private DateField dateField;

	/**
	 * 类别
	 */
	private Category category;

	/**
	 * 编辑索引(新增为-1)
	 */
	private int editIndex = -1;

	/**
	 * 编辑记录
	 */
	private AccountRecord entry;

	/**
	 * 显示器
	 */
	private Display display;

	/**
	 * 显示，设定为新增记录
	 * 
	 * @param d
	 *            显示器
	 * @param returnTo
	 *            返回到的屏幕
	 * @param category
	 *            类别
	 */
	public final void showNew(Display d, Displayable returnTo,
			Category category) {
		this.display = d;
		this.returnScreen = returnTo;
		this.category = category;
		// -1 marks a new record, and commandAction tests it to choose between saving and updating.
		this.editIndex = -1;
		// The title joins an add prefix with the category title, so one form serves every
		// category.
		form.setTitle("新增" + category.getTitle());
		descriptionField.setString("");
		amountField
				.setString("");
		dateField.setDate(new Date());
		d.setCurrent(form);
	}

	/**
	 * 显示，设定为编辑记录
	 * 
	 * @param d
	 *            显示器
	 * @param returnTo
	 *            返回到的屏幕
	 * @param category
	 *            类别
	 */
	public final void showEdit(Display d, Displayable returnTo,
			Category category, AccountRecord entry) {
		this.display = d;
		this.returnScreen = returnTo;
		this.category = category;
		this.entry = entry;
		// Any value other than -1 marks edit mode, and the edited record's id is then read from
		// entry at save time.
		this.editIndex = 0;
		form.setTitle("编辑" + category.getTitle());
		descriptionField.setString(entry.getName());
		// Concatenating with an empty string gives the double's default text, so 12.5 shows as
		// "12.5" and 3 as "3.0".
		amountField.setString(entry.getAmount() + "");
		dateField.setDate(entry.getDate());
		d.setCurrent(form);
	}

	/**
	 * 构造一个新的编辑表单
	 * 
	 */
	public EntryEditForm() {
		// The description allows up to 150 characters and the amount up to 9 characters with
		// DECIMAL input, but the save handler still checks digit counts and parses the text
		// itself.
		descriptionField = new TextField("描述", "",
				150, TextField.ANY);
		dateField = new DateField("日期", DateField.DATE);
		amountField = new TextField("金额", "",
				9, TextField.DECIMAL);
		form = new Form(null);
		form.append(descriptionField);
		form.append(amountField);
		form.append(dateField);
		// A failure while adding commands or the listener is only printed, and the constructor
		// still completes.
		try {			
			form.addCommand(AppResources.backCommand);
			form.addCommand(AppResources.saveCommand);
			form.setCommandListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存或取消
	 * 
	 * @param c
	 *            命令
	 * @param s
	 *            可显示的
	 */
	public final void commandAction(Command c, Displayable s) {
		// A null or blank description or amount stops the save with an alert, and the entered
		// values stay in the form.
		if (c == AppResources.saveCommand) {			
			if ((this.descriptionField.getString() == null || amountField
					.getString() == null)
					|| ("".equals(this.descriptionField.getString().trim()) || ""
							.equals(this.amountField.getString().trim()))) {
				AppResources.infoAlert.setString("名称和金额不能为空!");
				display.setCurrent(AppResources.infoAlert);
				return;
			} else {
				String amount = this.amountField.getString();
				// Integer digits are measured by the point's position. With no point, the whole
				// text may be at most 7 characters; otherwise the point may sit at index 7 at
				// most. So 1234567.5 passes and 12345678.5, with the point at index 8, fails.
				int point = amount.indexOf(".");
				if (amount.indexOf(".") == -1 && amount.length() > 7
						|| amount.indexOf(".") > 7) {
					AppResources.infoAlert.setString("金额整数部分不能大于7位!");
					display.setCurrent(AppResources.infoAlert);
					return;
				} else if (point != -1 && amount.length() - point > 3) {
					AppResources.infoAlert.setString("金额小数部分不能多于2位!");
					display.setCurrent(AppResources.infoAlert);
					return;
				}
				// a sign or a point alone is no amount
				try {
					// The parsed value is discarded here; the text is parsed again when the
					// record's fields are set below.
					Double.parseDouble(amount);
				} catch (NumberFormatException e) {
					AppResources.infoAlert.setString("金额格式不正确!");
					display.setCurrent(AppResources.infoAlert);
					return;
				}
			}

			final AccountRecord record = new AccountRecord();

			if (this.descriptionField.getString() != null) {
				// An & in the description blocks saving with an alert, before any value is copied
				// into the record.
				if (this.descriptionField.getString().indexOf("&") != -1) {
					AppResources.infoAlert.setString("名称里不能包括&");
					display.setCurrent(AppResources.infoAlert);
					return;
				}
				record.setFields(this.descriptionField.getString(), Double
						.parseDouble(this.amountField.getString()),
						this.dateField.getDate());
			} else {
				record.setFields("", Double.parseDouble(this.amountField
						.getString()), this.dateField.getDate());
			}
			// Both branches go on only when progress.show returns true; if it returns false, no
			// thread starts and nothing is saved.
			if (this.editIndex != -1) {				
				if (AppSession.progress.show(display, "正在更新...")) {
					// The record carries the id of the entry that was passed to showEdit.
					record.setId(this.entry.getId());
					new SaveAndCloseThread(this, record).start();
				}
			} else {				
				if (AppSession.progress.show(display, "正在保存...")) {
					new SaveRecordThread(this, record).start();
				}
			}
		} else if (c == AppResources.backCommand) {
			// Back discards the input and returns to the screen that was passed to showNew or
			// showEdit.
			display.setCurrent(returnScreen);
		}
	}

	/**
	 * 返回到的屏幕
	 */
	private Displayable returnScreen;

	/**
	 * Static accessors expose this form's private state to other classes in the package.
	 */
	static AccountRecord getEntry(EntryEditForm entryForm) {
		return entryForm.entry;
	}

	static Category getCategory(EntryEditForm entryForm) {
		return entryForm.category;
	}

	static Display getDisplay(EntryEditForm entryForm) {
		return entryForm.display;
	}

	static Displayable getReturnScreen(EntryEditForm entryForm) {
		return entryForm.returnScreen;
	}

}
