/*
 * Handles the registration exchange: write sends the request text as UTF-8, and onComplete reads
 * one UTF reply. A reply starting with the success prefix stores the username, password and email
 * in AppSession and appends them to the context store as the u=, p= and email= records that
 * AppSession.load reads. Any reply is then shown in an alert and the reregistering flag is
 * cleared. onError shows a network-failure alert instead.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Display;

final class RegisterTask extends AbstractResponseHandler {
    private RegisterScreen screen;

    RegisterTask(RegisterScreen screen, Display display) {
        super(display);
        this.screen = screen;
    }

    public final void write(Object data) throws IOException {
        output.write(data.toString().getBytes("UTF-8"));
    }

    public final void onComplete() {
        String reply;
        try {
            DataInputStream dis = new DataInputStream(input);
            reply = dis.readUTF();
            String prefix = "恭喜";
            if (reply.startsWith(prefix)) {
                AppSession.appendRecord(LedgerStore.serialize("u=" + RegisterScreen.getUsernameField(screen).getString().trim()));
                AppSession.appendRecord(LedgerStore.serialize("p=" + RegisterScreen.getPasswordField(screen).getString().trim()));
                AppSession.userName = RegisterScreen.getUsernameField(screen).getString();
                AppSession.userName = AppSession.userName.trim();
                AppSession.password = RegisterScreen.getPasswordField(screen).getString();
                //get the index of found string
                int emailIndex = reply.indexOf("email:");
                // When reregistering, the email is taken from the reply after "email:" up to the
                // next space; with no space after it the substring throws and the failure message
                // is shown.
                if (RegisterScreen.isReregistering() && emailIndex != -1) {
                    String email = reply.substring(emailIndex + 6, reply.indexOf(" ", emailIndex + 6));
                    AppSession.email = email;
                    AppSession.appendRecord(LedgerStore.serialize("email=" + AppSession.email));
                } else {
                    AppSession.email = RegisterScreen.getEmailField(screen).getString();
                    AppSession.appendRecord(LedgerStore.serialize("email=" + RegisterScreen.getEmailField(screen).getString().trim()));
                }

                // A successful reply keeps only the text before its first "[" for the alert.
                int idx = reply.indexOf("[");
                reply = reply.substring(0, idx);

                RegisterScreen.returnToParent(screen);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = "注册失败";
        }
        AppResources.infoAlert.setString(reply);
        AppResources.infoAlert.setTimeout(3000);
        display.setCurrent(AppResources.infoAlert);
        RegisterScreen.clearReregistering(false);
    }

    public final void onError(Exception ex) {
        AppResources.infoAlert.setString("网络错误，提交失败!");
        AppResources.infoAlert.setTimeout(2000);
        display.setCurrent(AppResources.infoAlert);
        ex.printStackTrace();
    }
}
