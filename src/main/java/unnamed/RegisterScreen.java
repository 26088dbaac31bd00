/*
 * Shows a registration form and turns its commands into background HTTP posts. A new registration
 * checks the username, the password pair and the e-mail address locally, then posts them with a
 * RegisterTask as the response handler. The registered-user command checks only username and
 * password, and sets a static reregistering flag first. Both posting paths show the parent menu
 * before starting the post thread, and the trial command returns to the menu at once. Static
 * accessors give the handler the fields and the flag, and can send the parent to its help screen.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import com.lorrivio.account.MainCanvas;

public final class RegisterScreen implements CommandListener {

	public RegisterScreen(Display display, MainCanvas parent)  {
		this.parent = parent;
		this.display = display;
		Form form = new Form("\u6ce8\u518c");
		usernameField = new TextField("\u7528 \u6237 \u540d", "", 15, TextField.ANY);
		passwordField = new TextField("\u5bc6      \u7801", "", 15, TextField.PASSWORD);
		confirmField = new TextField("\u91cd\u590d\u5bc6\u7801", "", 15, TextField.PASSWORD);
		emailField = new TextField("\u7535\u5b50\u90ae\u4ef6", "", 30, TextField.EMAILADDR);
		submitCommand = new Command("\u63d0\u4ea4", Command.SCREEN, 1);
		registeredCommand = new Command("\u5df2\u6ce8\u518c\u63d0\u4ea4", Command.SCREEN, 1);
		trialCommand = new Command("\u8bd5\u7528", Command.BACK, 1);

		form.append("\u514d\u8d39\u6ce8\u518c\uff0c\u7ec8\u8eab\u4f7f\u7528.\u5df2\u6ce8\u518c\u7528\u6237\u8f93\u5165\u7528\u6237\u540d\u548c\u5bc6\u7801,\u9009\u62e9\u5df2\u6ce8\u518c\u63d0\u4ea4");
		form.append(usernameField);
		form.append(passwordField);
		form.append(confirmField);
		form.append(emailField);
		form.addCommand(submitCommand);
		form.addCommand(registeredCommand);
		form.addCommand(trialCommand);
		form.setCommandListener(this);
		responseHandler = new RegisterTask(this, display);
		// The form is shown from the constructor, so creating the screen is enough to display it.
		display.setCurrent(form);
	}

	public final void commandAction(Command command, Displayable displayable) {
		if( command == trialCommand )
			parent.showMenu();
		else if( command == submitCommand ) {
			String username = String.valueOf(usernameField.getString());
			username = username.trim();
			// Rejects a trimmed username that is empty or contains &, ?, ( or ). The & and ?
			// characters are separators in the parameter string built below.
			if( username.equals("") || username.indexOf("&") != -1 || username.indexOf("?") != -1 || username.indexOf("(") != -1 || username.indexOf(")") != -1 ) {
				AppResources.infoAlert.setString("\u7528\u6237\u540d\u4e0d\u80fd\u4e3a\u7a7a\u6216\u5305\u542b\u7279\u6b8a\u7b26\u53f7");
				AppResources.infoAlert.setTimeout(3000);
				display.setCurrent(AppResources.infoAlert);
				return;
			}
			String password = String.valueOf(passwordField.getString());
			password = password.trim();
			// The trimmed password must be non-empty and must equal the confirm field's raw text.
			if( !password.equals(confirmField.getString()) || password.equals("") ) {
				AppResources.infoAlert.setString("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff0c\u4e14\u4e24\u6b21\u8f93\u5165\u9700\u4e00\u81f4");
				AppResources.infoAlert.setTimeout(3000);
				display.setCurrent(AppResources.infoAlert);
				return;
			}
			int at = emailField.getString().indexOf("@");
			int dot = emailField.getString().lastIndexOf(".");
			if( at <= 0 || dot <= 0 || at > dot || dot - at == 1 || dot == emailField.getString().length() - 1 ) {
				AppResources.infoAlert.setString("\u90ae\u4ef6\u683c\u5f0f\u4e0d\u6b63\u786e");
				AppResources.infoAlert.setTimeout(3000);
				display.setCurrent(AppResources.infoAlert);
				return;
			}
			// Sends the raw field text, not the trimmed copies that were checked above.
			String parameters = new StringBuffer("username=").append(usernameField.getString()).append("&pwd=").append(passwordField.getString()).append("&email=").append(emailField.getString()).append("&ver=").append("2.07").toString();
			HttpPostThread thread = new HttpPostThread(display, parameters, "http://www.accounts.example/acc/accregist?type=regist&", responseHandler, getClass());
			// the menu goes up before the post, so the reply's alert shows on top of it
			parent.showMenu();
			thread.start();
		} else if( command == registeredCommand ) {
			// The flag is set before validation, so it stays true even when the checks below fail
			// and nothing is posted.
			reregistering = true;
			String parameters = new StringBuffer("username=").append(usernameField.getString()).append("&pwd=").append(passwordField.getString()).append("&ver=").append("2.07").toString();
			String url = "http://www.accounts.example/acc/accregist?type=reregist&";
			boolean flag = true;
			String user = String.valueOf(usernameField.getString());
			user = user.trim();
			// Both checks run and each failure overwrites the alert text, so when both fail only
			// the password message is shown.
			if( user.equals("") || user.indexOf("&") != -1 || user.indexOf("?") != -1 || user.indexOf("(") != -1 || user.indexOf(")") != -1 ) {
				AppResources.infoAlert.setString("\u7528\u6237\u540d\u4e0d\u80fd\u4e3a\u7a7a\u6216\u5305\u542b\u7279\u6b8a\u7b26\u53f7");
				flag = false;
			}
			String password = String.valueOf(passwordField.getString());
			password = password.trim();
			if( password.equals("") ) {
				AppResources.infoAlert.setString("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
				flag = false;
			}
			if( !flag ) {
				AppResources.infoAlert.setTimeout(3000);
				display.setCurrent(AppResources.infoAlert);
				return;
			} else {
				HttpPostThread thread = new HttpPostThread(display, parameters, url, responseHandler, getClass());
				parent.showMenu();
				thread.start();
			}
		}
	}

	private Display display;

	private TextField usernameField;

	private TextField passwordField;

	private TextField confirmField;

	private TextField emailField;

	private Command submitCommand;

	private Command registeredCommand;

	private Command trialCommand;

	private MainCanvas parent;

	private AbstractResponseHandler responseHandler;

	/**
	 * These static helpers take the screen as an argument so that other classes in the package,
	 * such as the RegisterTask that receives this screen, can reach its private fields.
	 */
	static TextField getUsernameField(RegisterScreen screen) {
		return screen.usernameField;
	}

	static TextField getPasswordField(RegisterScreen screen) {
		return screen.passwordField;
	}

	static boolean isReregistering() {
		return reregistering;
	}

	static TextField getEmailField(RegisterScreen screen) {
		return screen.emailField;
	}

	static void returnToParent(RegisterScreen screen) {
		screen.parent.showHelpWith(AppSession.userName);
	}

	static void clearReregistering(boolean flag) {
		reregistering = false;
	}

	/**
	 * Static, so it is shared by every screen instance.
	 */
	private static boolean reregistering = false;
}
