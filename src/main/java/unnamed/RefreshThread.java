/*
 * Worker thread that reloads the form's monthly chart totals, shows and repaints the chart only
 * when data was found, and hides the progress dialog in either case.
 */
package unnamed;

final class RefreshThread extends Thread {

    private SummaryForm form;

    RefreshThread(SummaryForm form) {
        this.form = form;
    }

    public final void run() {
        if (SummaryForm.getMonthlyChart().loadTotals()) {
            SummaryForm.getDisplay(form).setCurrent(SummaryForm.getMonthlyChart());
            SummaryForm.getMonthlyChart().repaint();
        }
        AppSession.progress.hide();
    }
}
