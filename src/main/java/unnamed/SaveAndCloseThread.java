/*
 * Saves an edited record on its own thread: it marks the record dirty, updates it in LedgerStore
 * under the form's category and refreshes the list screen. It then hides the progress dialog and
 * returns to the form's previous screen.
 */
package unnamed;

final class SaveAndCloseThread extends Thread {

	private EntryEditForm owner;
	private final AccountRecord record;

	SaveAndCloseThread(EntryEditForm owner, AccountRecord record) {
		this.owner = owner;
		this.record = record;
	}

	public final void run() {
		record.markDirty(true);
		LedgerStore.updateRecord(EntryEditForm.getEntry(this.owner), record, EntryEditForm.getCategory(this.owner).getId());
		AppResources.listScreen.reloadRows();
		AppResources.listScreen.onSelect();
		AppSession.progress.hide();
		EntryEditForm.getDisplay(this.owner).setCurrent(EntryEditForm.getReturnScreen(this.owner));
	}
}
