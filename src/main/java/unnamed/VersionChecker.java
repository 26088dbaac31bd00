/*
 * Parses the server's reply to a version check and updates the menu screen. The reply holds two
 * UTF strings, a version and a download URL. A version that starts with e: is an error, and its
 * remaining text is shown in the info alert. Otherwise requestDone is set, the local and server
 * versions are appended to the menu form, the URL is kept for upgrading, and an upgrade command
 * appears when the server version is numerically higher.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Display;

/** Handles the response of the version check. */
final class VersionChecker extends AbstractResponseHandler {
    private MenuScreen menuScreen;

    VersionChecker(final MenuScreen menuScreen, final Display display) {
        super(display);
        this.menuScreen = menuScreen;
    }

    /**
     * Sends the object's toString as UTF-8 bytes.
     */
    public final void write(final Object data) throws IOException {
        super.output.write(data.toString().getBytes("UTF-8"));
    }

    public final void onComplete() {
        try {
            final DataInputStream stream = new DataInputStream(super.input);
            final String serverVersion = stream.readUTF();
            final String downloadUrl = stream.readUTF();
            if (serverVersion.startsWith("e:")) {
                AppResources.infoAlert.setString(serverVersion.substring(2));
                super.display.setCurrent(AppResources.infoAlert);
                return;
            }
            AppResources.requestDone = true;
            MenuScreen.getForm(this.menuScreen).append("\u5f53\u524d\u7248\u672c:2.07\r\n");
            MenuScreen.getForm(this.menuScreen).append("\u6700\u65b0\u7248\u672c:" + serverVersion);
            this.menuScreen.updateUrl = downloadUrl;
            // The versions are compared as doubles, so 2.1 counts as higher than 2.07.
            final double serverVer = Double.parseDouble(serverVersion);
            if (serverVer > Double.parseDouble("2.07")) {
                MenuScreen.getForm(this.menuScreen).addCommand(MenuScreen.getUpgradeCommand());
            }
            super.display.setCurrent(MenuScreen.getForm(this.menuScreen));
        } catch (final Throwable t) {
            // Any failure, including a version that is not a number, is rethrown unchecked.
            throw rethrow(t);
        }
    }

    public final void onError(final Exception ex) {
        AppResources.requestDone = true;
        ex.printStackTrace();
        AppResources.infoAlert.setString("\u83b7\u53d6\u9519\u8bef!");
        super.display.setCurrent(AppResources.infoAlert, MenuScreen.getList(this.menuScreen));
    }

    /** Rethrows any throwable, including checked ones, without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the compiler accepts throwing a checked
        // exception here. The RuntimeException return type lets callers write throw rethrow(t).
        throw (T) thrown;
    }
}
