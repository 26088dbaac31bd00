package unnamed;

/** Runs SummaryForm.loadBothTypes for the current range, then shows the entry list. */
final class PageLoader extends Thread {
    private SummaryForm owner;

    PageLoader(final SummaryForm owner) {
        this.owner = owner;
    }

    public final void run() {
        SummaryForm.loadBothTypes(this.owner, SummaryForm.getRangeStart(), SummaryForm.getRangeEnd());
        AppSession.progress.hide();
        SummaryForm.getDisplay(this.owner).setCurrent(SummaryForm.getEntryList(this.owner));
    }
}
