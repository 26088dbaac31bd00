/*
 * Runs the system menu: a List of three entries that open a local password form, a version check
 * and a page of registration details. commandAction handles every command for the list and for
 * whichever Form is current. The form, txtCur, txtNew and txtConfirm fields hold the screen built
 * most recently, so OK and clear-password act on those fields. The password lives only in
 * AppSession.localPassword. The version check hands the request to HttpPostThread with a
 * VersionChecker callback.
 */
package unnamed;

import com.lorrivio.account.MainCanvas;
import com.lorrivio.account.TableMidlet;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

public class MenuScreen implements CommandListener {
    private Display display;
    /**
     * Offered only on the change-password form, since clearing needs the current password typed
     * into txtCur.
     */
    private static final Command clearPasswordCommand = new Command("清除密码", Command.SCREEN, 1);
    private static final Command upgradeCommand = new Command("升级", Command.SCREEN, 1);
    private static Image itemImg;

    /**
     * Target handed to platformRequest when the upgrade command is chosen.
     */
    public String updateUrl;
    private TextField txtConfirm;
    private Form form;
    private TextField txtNew;
    private TextField txtCur;
    private List menuList;

    public MenuScreen() {
    }

    /**
     * Must run before showMenu or commandAction, since both use the display and menuList set here;
     * if the item image fails to load, the list is never built and the error is only printed.
     */
    public final void start(Display display) {
        this.display = display;
        try {
            itemImg = Image.createImage(MenuScreen.class.getResourceAsStream("/item.png"));
            menuList = new List("系统", List.IMPLICIT);

            menuList.append("本地密码", itemImg);
            menuList.append("检查新版本", itemImg);
            menuList.append("注册信息", itemImg);

            menuList.addCommand(AppResources.backCommand);
            menuList.setCommandListener(this);

            this.display.setCurrent(menuList);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public final void showMenu() {
        display.setCurrent(menuList);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == List.SELECT_COMMAND) {
            switch (menuList.getSelectedIndex()) {
                case 0:
                    // Password setup needs a registered user name; without one an alert is shown
                    // and no form is built.
                    if (AppSession.userName == null) {
                        AppResources.mergeAlert.setString("请注册后再使用本功能!");
                        display.setCurrent(AppResources.mergeAlert);
                        return;
                    }
                    // With no password yet, the form asks only for a new password and its
                    // confirmation; otherwise it also asks for the current one. Each field holds
                    // at most 9 characters.
                    if (AppSession.localPassword == null) {
                        form = new Form("建立密码");
                        txtNew = new TextField("设置密码", "", 9, TextField.PASSWORD);
                        txtConfirm = new TextField("确认密码", "", 9, TextField.PASSWORD);
                        form.addCommand(AppResources.okCommand);
                        form.addCommand(AppResources.backCommand);
                        form.append(txtNew);
                        form.append(txtConfirm);
                        form.removeCommand(clearPasswordCommand);
                        form.setCommandListener(this);
                        display.setCurrent(form);
                    } else {
                        form = new Form("修改密码");
                        txtCur = new TextField("原始密码", "", 9, TextField.PASSWORD);
                        txtNew = new TextField("设置密码", "", 9, TextField.PASSWORD);
                        txtConfirm = new TextField("确认密码", "", 9, TextField.PASSWORD);
                        form.addCommand(AppResources.okCommand);
                        form.addCommand(AppResources.backCommand);
                        form.append(txtCur);
                        form.append(txtNew);
                        form.append(txtConfirm);
                        form.addCommand(clearPasswordCommand);
                        form.setCommandListener(this);
                        display.setCurrent(form);
                    }
                    break;

                case 1:
                    form = new Form("版本信息");
                    form.addCommand(AppResources.backCommand);
                    form.setCommandListener(this);
                    // requestDone is reset before both worker threads start, and the HTTP reply is
                    // handed to a VersionChecker that holds this screen and the display.
                    AppResources.requestDone = false;
                    new FlagWaiter(this).start();

                    new HttpPostThread(
                            display,
                            "",
                            "http://www.app-server.example/acc/accqueryinfo?type=version",
                            new VersionChecker(
                                    this,
                                    display),
                            this.getClass()).start();
                    break;

                case 2:
                    form = new Form("注册信息");
                    // A missing user name or email is shown as an empty value rather than the text
                    // null.
                    form.append("用户名:" + (AppSession.userName == null ? "" : AppSession.userName) + "\r\n");
                    form.append("邮箱:" + (AppSession.email == null ? "" : AppSession.email) + "\r\n");

                    display.setCurrent(form);

                    form.addCommand(AppResources.backCommand);
                    form.setCommandListener(this);
                    display.setCurrent(form);
                    break;
            }
        } else if (command == AppResources.backCommand) {
            // Back leads from the list to the main canvas menu, and from any form to the list.
            if (displayable == menuList) {
                display.setCurrent(MainCanvas.getMenu());
            } else if (displayable == form) {
                display.setCurrent(menuList);
            }
        } else if (command == AppResources.okCommand) {
            if (displayable == form) {
                String newPwd, confirmNew;
                // The branch matches the form built in case 0: with no password set, only new and
                // confirm are compared; otherwise txtCur must equal the stored password first.
                // Example: stored abc, current abc, new x, confirm y shows the mismatch alert and
                // keeps the old password.
                if (AppSession.localPassword == null) {
                    newPwd = txtNew.getString();
                    confirmNew = txtConfirm.getString();

                    if (newPwd.equals(confirmNew)) {
                        AppSession.localPassword = newPwd;
                        display.setCurrent(menuList);
                    } else {
                        AppResources.mergeAlert.setString("两次输入密码不相同");
                        display.setCurrent(AppResources.mergeAlert);
                    }
                } else {
                    if (AppSession.localPassword.equals(txtCur.getString())) {
                        newPwd = txtNew.getString();
                        confirmNew = txtConfirm.getString();

                        if (newPwd.equals(confirmNew)) {
                            AppSession.localPassword = newPwd;
                            display.setCurrent(menuList);
                        } else {
                            AppResources.mergeAlert.setString("两次输入密码不相同");
                            display.setCurrent(AppResources.mergeAlert);
                        }
                    } else {
                        AppResources.mergeAlert.setString("原始密码不正确");
                        display.setCurrent(AppResources.mergeAlert);
                    }
                }
            }
        } else {
            if (command == clearPasswordCommand) {
                // Clearing sets the password back to null, so the next visit builds the
                // create-password form.
                if (AppSession.localPassword.equals(txtCur.getString())) {
                    AppSession.localPassword = null;
                    display.setCurrent(menuList);
                } else {
                    AppResources.mergeAlert.setString("原始密码不正确");
                    display.setCurrent(AppResources.mergeAlert);
                }
            } else {
                if (command == upgradeCommand) {
                    try {
                        // The command is removed before the platform request, so this form no
                        // longer offers it.
                        form.removeCommand(upgradeCommand);
                        TableMidlet.instance.platformRequest(updateUrl);
                    } catch (ConnectionNotFoundException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Package-level accessors that give other classes the current form, the upgrade command and
     * the menu list.
     */
    static Form getForm(MenuScreen screen) {
        return screen.form;
    }

    static Command getUpgradeCommand() {
        return upgradeCommand;
    }

    static List getList(MenuScreen screen) {
        return screen.menuList;
    }
}
