/*
 * Adds a new record to LedgerStore under the form's category on its own thread and resets the list
 * to page 1 before reloading it. It then hides the progress dialog and returns to the form's
 * previous screen.
 */
package unnamed;

final class SaveRecordThread extends Thread {

	private EntryEditForm owner;
	private final AccountRecord record;

	SaveRecordThread(EntryEditForm owner, AccountRecord record) {
		this.owner = owner;
		this.record = record;
	}

	public final void run() {
		LedgerStore.addRecord(record, EntryEditForm.getCategory(this.owner).getId());
		ListScreen.resetPageNumber(1);
		AppResources.listScreen.reloadRows();
		AppSession.progress.hide();
		EntryEditForm.getDisplay(this.owner).setCurrent(EntryEditForm.getReturnScreen(this.owner));
	}
}
