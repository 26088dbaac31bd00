package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Two stores: "ii" for mode "i", "ie" for any other mode. Each stored record holds a version key
 * followed by record ids. The maps go from version to RecordData; the Seq vectors hold versions in
 * descending order.
 */
public final class RecordStoreManager {

	private static RecordStore incomeRms;
	private static RecordStore expenseRms;
	private static Hashtable incomeHt;
	private static Hashtable expenseHt;
	private static Vector incomeSeq;
	private static Vector expenseSeq;

	/**
	 * A failure in one store is printed and leaves its map partly filled; the other store is still
	 * read and both orders are still built.
	 */
	public static void open() {
		try {
			RecordEnumeration re;
			incomeHt = new Hashtable();
			expenseHt = new Hashtable();
			incomeRms = RecordStore.openRecordStore("ii", true);
			re = incomeRms.enumerateRecords(null, null, false);
			while (re.hasNextElement()) {
				int id = re.nextRecordId();
				byte[] b = incomeRms.getRecord(id);
				Vector ids;
				Integer version;
				// The first element read is the version key and the rest are ids; records that
				// read as empty are skipped.
				if ((ids = LedgerStore.readRecords(b, new IncomeListReader())).size() > 0) {
					version = (Integer) ids.elementAt(0);
					ids.removeElementAt(0);
					RecordData rd = new RecordData();
					rd.setVersion(version.intValue());
					rd.setSequence(id);
					rd.setRecordIds(ids);
					incomeHt.put(version, rd);
				}
			}
		} catch (Exception err) {
			err.printStackTrace();
		}
		try {
			RecordEnumeration re;
			expenseRms = RecordStore.openRecordStore("ie", true);
			re = expenseRms.enumerateRecords(null, null, false);
			while (re.hasNextElement()) {
				int id = re.nextRecordId();
				byte[] b = expenseRms.getRecord(id);
				Vector ids;
				Integer version;
				if ((ids = LedgerStore.readRecords(b, new ExpenseListReader())).size() > 0) {
					version = (Integer) ids.elementAt(0);
					ids.removeElementAt(0);
					RecordData rd = new RecordData();
					rd.setVersion(version.intValue());
					rd.setSequence(id);
					rd.setRecordIds(ids);
					expenseHt.put(version, rd);
				}
			}
		} catch (Exception err) {
			err.printStackTrace();
		}
		// keys are kept in descending order
		incomeSeq = new Vector();
		Enumeration enu = incomeHt.keys();
		while (enu.hasMoreElements()) {
			int key = ((Integer) enu.nextElement()).intValue();
			boolean found = false;
			for (int i = 0; i < incomeSeq.size(); i++) {
				// Inserts before the first smaller key, else appends. Keys 3, 7, 5 give [7, 5, 3].
				if (key > ((Integer) incomeSeq.elementAt(i)).intValue()) {
					found = true;
					incomeSeq.insertElementAt(new Integer(key), i);
					break;
				}
			}
			if (!found) {
				incomeSeq.addElement(new Integer(key));
			}
		}

		expenseSeq = new Vector();
		Enumeration enum2 = expenseHt.keys();
		while (enum2.hasMoreElements()) {
			int key = ((Integer) enum2.nextElement()).intValue();
			boolean found = false;
			for (int i = 0; i < expenseSeq.size(); i++) {
				if (key > ((Integer) expenseSeq.elementAt(i)).intValue()) {
					found = true;
					expenseSeq.insertElementAt(new Integer(key), i);
					break;
				}
			}
			if (!found) {
				expenseSeq.addElement(new Integer(key));
			}
		}
	}

	public static void close() {
		try {
			if (incomeRms != null)
				incomeRms.closeRecordStore();
			if (expenseRms != null)
				expenseRms.closeRecordStore();
		} catch (Exception err) {
			err.printStackTrace();
		}
	}

	/**
	 * Returns 0 when the index is out of range; the exception is printed.
	 */
	public static int getIdAt(String mode, int i) {
		try {
			if ("i".equals(mode)) {
				return ((Integer) incomeSeq.elementAt(i)).intValue();
			} else {
				return ((Integer) expenseSeq.elementAt(i)).intValue();
			}
		} catch (Exception err) {
			err.printStackTrace();
		}
		return 0;
	}

	/**
	 * Returns null when no entry exists for the version.
	 */
	public static Vector getRecordsFor(String mode, int id) {
		Object obj = null;
		if ("i".equals(mode)) {
			obj = incomeHt.get(new Integer(id));
		} else {
			obj = expenseHt.get(new Integer(id));
		}
		if (obj == null)
			return null;
		else
			return ((RecordData) obj).getRecordIds();
	}

	/**
	 * A known version is overwritten in place in its store record. A new one is appended, its
	 * store record id kept, and it is inserted into the descending order.
	 */
	public static void save(String mode, int id, Vector ids) throws RecordStoreException {
		Hashtable ht = null;
		RecordStore rms = null;
		Vector seq = null;

		if ("i".equals(mode)) {
			ht = incomeHt;
			rms = incomeRms;
			seq = incomeSeq;
		} else {
			ht = expenseHt;
			rms = expenseRms;
			seq = expenseSeq;
		}
		Object obj = ht.get(new Integer(id));
		if (obj != null) {
			RecordData rd = (RecordData) obj;
			rd.setRecordIds(ids);
			byte b[] = rd.toBytes();
			rms.setRecord(rd.getSequence(), b, 0, b.length);
			ht.put(new Integer(id), rd);
			return;
		}
		RecordData rd = new RecordData();
		rd.setRecordIds(ids);
		rd.setVersion(id);
		byte[] b = rd.toBytes();
		int sequence = rms.addRecord(b, 0, b.length);
		rd.setSequence(sequence);
		ht.put(new Integer(id), rd);
		boolean found = false;
		for (int i = 0; i < seq.size(); i++) {
			if (id > ((Integer) seq.elementAt(i)).intValue()) {
				found = true;
				seq.insertElementAt(new Integer(id), i);
				break;
			}
		}
		if (!found) {
			seq.addElement(new Integer(id));
		}
	}
}
