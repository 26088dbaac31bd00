/*
 * Deletes one account record on its own thread. It then has the list's listener reload the rows
 * and handle selection, and hides the shared progress indicator.
 */
package unnamed;

final class SyncTask extends Thread {

	SyncTask(RecordListCanvas recordList, AccountRecord record) {
		this.recordList = recordList;
		this.record = record;
	}

	public final void run() {
		LedgerStore.deleteRecord(record.getDate(), record, RecordListCanvas.getCategory(recordList).getId());
		RecordListCanvas.getListener(recordList).reloadRows();
		RecordListCanvas.getListener(recordList).onSelect();
		AppSession.progress.hide();
	}

	private RecordListCanvas recordList;

	private final AccountRecord record;
}
