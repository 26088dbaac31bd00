package unnamed;

final class RefreshThread extends Thread {

    private SummaryForm form;

    RefreshThread(SummaryForm _this) {
        form = _this;
    }

    public final void run() {
        if (SummaryForm.getSummaryScreen().loadTotals()) {
            SummaryForm.getDisplay(form).setCurrent(SummaryForm.getSummaryScreen());
            SummaryForm.getSummaryScreen().repaint();
        }
        AppSession.progress.hide();
    }
}
