package unnamed;

/** Runs SummaryForm.loadByType for the current range, then shows the entry list. */
final class PageSaver extends Thread {
    private SummaryForm owner;

    PageSaver(final SummaryForm owner) {
        this.owner = owner;
    }

    public final void run() {
        SummaryForm.loadByType(this.owner, SummaryForm.getRangeStart(), SummaryForm.getRangeEnd());
        AppSession.progress.hide();
        SummaryForm.getDisplay(this.owner).setCurrent(SummaryForm.getEntryList(this.owner));
    }
}
