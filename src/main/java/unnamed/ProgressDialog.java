/*
 * Shows a SpinnerCanvas with a message and refreshes it every 300 ms on a Timer until hide is
 * called.
 */
package unnamed;

import java.util.Date;
import java.util.Timer;

import javax.microedition.lcdui.Display;

public final class ProgressDialog {

	private Timer timer;
	private SpinnerCanvas view;
	private boolean shown = false;

	public final void setMessage(String text) {
		this.view.setText(text);
	}

	public ProgressDialog() {
		this.view = new SpinnerCanvas();
	}

	/**
	 * Returns false and changes nothing while already shown, so callers can use the result to
	 * start their work only once.
	 */
	public final boolean show(Display display, String text) {
		if (!this.shown) {
			this.view.setText(text);
			this.shown = true;
			display.setCurrent(this.view);
			this.view.resetClock();
			this.timer = new Timer();
			this.timer.schedule(new RefreshTask(this), new Date(), 300L);
			return true;
		}
		return false;
	}

	/**
	 * Must follow a successful show, because the timer is created only there.
	 */
	public final void hide() {
		this.shown = false;
		this.timer.cancel();
	}

	static SpinnerCanvas getView(ProgressDialog dialog) {
		return dialog.view;
	}
}
