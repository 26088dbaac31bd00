/*
 * Shows a comment form, asking for a user name only when AppSession has none, and checks the input
 * when Submit is pressed. A valid submission returns to the menu and starts a SubmitRequestThread,
 * which reads the fields back through the static accessors. The response handler later shows the
 * result and clears the fields. Another command opens a web page through the MIDlet's
 * platformRequest.
 */
package unnamed;

import com.lorrivio.account.MainCanvas;
import com.lorrivio.account.TableMidlet;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Comment form; when AppSession.userName is null it also asks for a user name, otherwise it shows
 * only the content field.
 */
public final class CommentForm implements CommandListener {

	private Display display;
	private TextField userField;
	private TextField contentField = new TextField("内  容", "", 500, TextField.ANY);
	private Command submitCommand;
	private Command backCommand;
	private Command noteCenterCommand;
	private MainCanvas listener;
	private Form form = new Form("留言");

	/**
	 * With a stored user name, only the content field is added (through clearFields) and userField
	 * stays null; otherwise the user field comes first. Later code checks for that null.
	 */
	public CommentForm(final Display display, final MainCanvas listener) {
		this.listener = listener;
		this.display = display;
		if (AppSession.userName != null) {
			clearFields();
		} else {
			this.userField = new TextField("用户名", "", 15, TextField.ANY);
			this.form.append(this.userField);
			this.form.append(this.contentField);
		}
		this.noteCenterCommand = new Command("留言中心", Command.SCREEN, 1);
		this.submitCommand = new Command("提交", Command.SCREEN, 1);
		this.backCommand = AppResources.backCommand;
		this.form.addCommand(this.submitCommand);
		this.form.addCommand(this.backCommand);
		this.form.addCommand(this.noteCenterCommand);
		this.form.setCommandListener(this);
	}

	/**
	 * Removes every item, including any user field, and adds back only the content field.
	 */
	public final void clearFields() {
		this.form.deleteAll();
		this.form.append(contentField);
	}

	public final void show() {
		this.display.setCurrent(this.form);
	}

	public final void commandAction(final Command command, final Displayable d) {
		if (command == this.backCommand) {
			this.listener.showMenu();
			return;
		}
		if (command == this.submitCommand) {
			// The name is checked only when none is stored. Blank input and any of & ? ( ) are
			// rejected; the request body later joins its fields with & as they are.
			if (AppSession.userName == null) {
				String str = String.valueOf(this.userField.getString()).trim();
				if (str.equals("") || (str.indexOf("&") != -1) || (str.indexOf("?") != -1) || (str.indexOf("(") != -1) || (str.indexOf(")") != -1)) {
					AppResources.infoAlert.setString("用户名不能为空或包含特殊符号");
					AppResources.infoAlert.setTimeout(3000);
					this.display.setCurrent(AppResources.infoAlert);
					return;
				}
			}
			String str = String.valueOf(this.contentField.getString()).trim();
			// The content is measured after trimming: "ab cd" has 5 characters and passes, while "
			// abcd " trims to 4 and is rejected.
			if (str.length() < 5) {
				AppResources.infoAlert.setString("内容必须大于5个字符!");
				AppResources.infoAlert.setTimeout(3000);
				this.display.setCurrent(AppResources.infoAlert);
				return;
			} else {
				// The menu is shown first and the post runs on its own thread; the outcome
				// arrives later as an alert on top of the menu.
				final SubmitRequestThread t = new SubmitRequestThread(this);
				this.listener.showMenu();
				t.start();
				return;
			}
		}
		// If the platform cannot handle the request, the exception is only printed and the form
		// stays current.
		if (command == this.noteCenterCommand) {
			try {
				TableMidlet.instance.platformRequest("http://www.ledger-app.example/wap/index.jsp");
			} catch (ConnectionNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * These accessors give the request thread and response handler access to the form's fields and
	 * display; getUserField returns null when a user name was already stored.
	 */
	static TextField getUserField(CommentForm comment) {
		return comment.userField;
	}

	static TextField getContentField(CommentForm comment) {
		return comment.contentField;
	}

	static Display getDisplay(CommentForm comment) {
		return comment.display;
	}

}
