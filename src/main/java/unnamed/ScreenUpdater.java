/*
 * Background thread that loads a MonthlyChart's totals, shows the chart only when loading
 * succeeds, and then hides the shared progress dialog either way.
 */
package unnamed;

import javax.microedition.lcdui.Display;

final class ScreenUpdater extends Thread {
    private final MonthlyChart screen;
    private final Display display;

    ScreenUpdater(MonthlyChart outer, MonthlyChart chart, Display display) {
        screen = chart;
        this.display = display;
    }

    public final void run() {
        if (screen.loadTotals()) {
            display.setCurrent(screen);
            screen.repaint();
        }

        AppSession.progress.hide();
    }
}
