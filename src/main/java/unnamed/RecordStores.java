/*
 * Keeps the application's RMS record stores open in one static table keyed by store name, so other
 * code fetches them with getStore instead of reopening them. openStores must run first; until then
 * getStore returns null for every key. insertDeletion adds deleted record ids to an account's
 * deletion store.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class RecordStores {
	private static Hashtable stores;

	static {
		RecordStores.stores = new Hashtable<Object, Object>();
	}

	/**
	 * All four opens share one try, so a failure leaves the later stores unopened and out of the
	 * table.
	 */
	public static void openStores() {
		try {
			final RecordStore iStore = RecordStore.openRecordStore("i", true);
			RecordStores.stores.put("i", iStore);
			
			final RecordStore eStore = RecordStore.openRecordStore("e", true);
			RecordStores.stores.put("e", eStore);
			final RecordStore deliStore = RecordStore.openRecordStore("deli", true);
			RecordStores.stores.put("deli", deliStore);
			final RecordStore deleStore = RecordStore.openRecordStore("dele", true);
			RecordStores.stores.put("dele", deleStore);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void closeStores() {
		try {
			Enumeration elements = RecordStores.stores.elements();
			while (elements.hasMoreElements()) {
				((RecordStore) elements.nextElement()).closeRecordStore();
			}
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns null for a name that is not in the table.
	 */
	public static RecordStore getStore(final String accountId) {
		return (RecordStore) RecordStores.stores.get(accountId);
	}

	public static void insertDeletion(final String accountId, final int id) {
		try {
			// The deletion store's name is del followed by the account id, so i maps to deli and e
			// to dele.
			final RecordStore store = (RecordStore) RecordStores.stores.get("del" + accountId);
			final RecordEnumeration records = store.enumerateRecords(null, null, false);
			boolean found = false;
			while (records.hasNextElement()) {
				final int recordId = records.nextRecordId();
				final byte[] nextRecord = store.getRecord(recordId);
				final DataBundle bundle = new DataBundle(nextRecord);
				// Adds the id to the first bundle whose title is the account id, then rewrites
				// that record in place.
				if (bundle.getTitle().equals(accountId)) {
					bundle.getEntries().addElement(new Integer(id));
					final byte[] bytes = bundle.toBytes();
					store.setRecord(recordId, bytes, 0, bytes.length);
					found = true;
					break;
				}
			}
			records.destroy();
			if (found) {
				return;
			}
			System.out.println("in insert new del");
			final DataBundle bundle2 = new DataBundle();
			final Vector entries = new Vector();
			entries.addElement(new Integer(id));
			bundle2.setTitle(accountId);
			bundle2.setEntries(entries);
			final byte[] bytes = bundle2.toBytes();
			// The record id is known only after addRecord, so the bundle is written twice: once to
			// get the id, and again with that id stored as its version.
			final int addRecord = store.addRecord(bytes, 0, bytes.length);
			bundle2.setVersion(addRecord);
			final byte[] bytes2 = bundle2.toBytes();
			store.setRecord(addRecord, bytes2, 0, bytes2.length);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
