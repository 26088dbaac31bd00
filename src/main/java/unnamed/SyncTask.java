package unnamed;

final class SyncTask extends Thread {

	SyncTask(RecordListCanvas syncManager, AccountRecord delp) {
		this.syncManager = syncManager;
		record = delp;
	}

	public final void run() {
		LedgerStore.deleteRecord(record.getDate(), record, RecordListCanvas.getBook(syncManager).getId());
		RecordListCanvas.getListener(syncManager).reloadRows();
		RecordListCanvas.getListener(syncManager).onSelect();
		AppSession.progress.hide();
	}

	private RecordListCanvas syncManager;

	private final AccountRecord record;
}
