package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/** Handles the response of the version check. */
final class VersionChecker extends AbstractResponseHandler {
    private MenuScreen infoForm;

    VersionChecker(final MenuScreen infoForm, final Display display) {
        super(display);
        this.infoForm = infoForm;
    }

    public final void write(final Object data) throws IOException {
        final String s = data.toString();
        super.output.write(s.getBytes("UTF-8"));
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
            AppResources.debugMode = true;
            MenuScreen.getForm(this.infoForm).append("\u5f53\u524d\u7248\u672c:2.07\r\n");
            MenuScreen.getForm(this.infoForm).append("\u6700\u65b0\u7248\u672c:" + serverVersion);
            this.infoForm.updateUrl = downloadUrl;
            final double serverVer = Double.parseDouble(serverVersion);
            if (serverVer > Double.parseDouble("2.07")) {
                ((Displayable) MenuScreen.getForm(this.infoForm)).addCommand(MenuScreen.getUpgradeCommand());
            }
            super.display.setCurrent(MenuScreen.getForm(this.infoForm));
        } catch (final Throwable t) {
            throw rethrow(t);
        }
    }

    public final void onError(final Exception ex) {
        AppResources.debugMode = true;
        ex.printStackTrace();
        AppResources.infoAlert.setString("\u83b7\u53d6\u9519\u8bef!");
        super.display.setCurrent(AppResources.infoAlert, MenuScreen.getList(this.infoForm));
    }

    /** Rethrows any throwable, including checked ones, without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
