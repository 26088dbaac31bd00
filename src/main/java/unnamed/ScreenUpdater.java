package unnamed;

import javax.microedition.lcdui.Display;

final class ScreenUpdater extends Thread {
    private final MonthlyChart screen;
    private final Display display2;

    ScreenUpdater(MonthlyChart outer, MonthlyChart chart, Display display) {
        screen = chart;
        display2 = display;
    }

    public final void run() {
        if (screen.loadTotals()) {
            display2.setCurrent(screen);
            screen.repaint();
        }

        AppSession.progress.hide();
    }
}
