/*
 * Timer step for a ProgressDialog's spinner: it advances the view one frame, then repaints it.
 */
package unnamed;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {
    private ProgressDialog dialog;

    RefreshTask(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    public final void run() {
        ProgressDialog.getView(dialog).nextFrame();
        ProgressDialog.getView(dialog).repaint();
    }
}
