/*
 * Worker thread that loads both entry types for the form's current range, then hides the progress
 * dialog and shows the form's entry list.
 */
package unnamed;

final class LoadThread extends Thread {
    private SummaryForm form;

    LoadThread(SummaryForm form) {
        this.form = form;
    }

    public final void run() {
        SummaryForm.loadBothTypes(form, SummaryForm.getRangeStart(), SummaryForm.getRangeEnd());
        AppSession.progress.hide();
        SummaryForm.getDisplay(form).setCurrent(SummaryForm.getEntryList(form));
    }
}
