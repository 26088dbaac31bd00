package unnamed;

final class SyncTask extends Thread {

	SyncTask(RecordListCanvas syncManager, AccountRecord delp) {
		this.syncManager = syncManager;
		record = delp;
	}

	public final void run() {
		LedgerStore.deleteRecord2(record.getDate(), record, RecordListCanvas.getBook(syncManager).open());
		RecordListCanvas.getListener(syncManager).close();
		RecordListCanvas.getListener(syncManager).finish();
		AppSession.progress.hide();
	}

	private RecordListCanvas syncManager;

	private final AccountRecord record;
}
