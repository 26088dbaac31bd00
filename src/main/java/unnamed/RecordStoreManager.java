package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Two stores: "ii" for category "i", "ie" for any other category. Each stored record holds a day key
 * followed by record ids. The maps go from day to RecordData; the day vectors hold days in
 * descending order.
 */
public final class RecordStoreManager {

	private static RecordStore incomeRms;
	private static RecordStore expenseRms;
	private static Hashtable incomeHt;
	private static Hashtable expenseHt;
	private static Vector incomeDays;
	private static Vector expenseDays;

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
				Integer day;
				// The first element read is the day key and the rest are ids; records that
				// read as empty are skipped.
				if ((ids = LedgerStore.readRecords(b, new IncomeListReader())).size() > 0) {
					day = (Integer) ids.elementAt(0);
					ids.removeElementAt(0);
					RecordData rd = new RecordData();
					rd.setDay(day.intValue());
					rd.setSequence(id);
					rd.setRecordIds(ids);
					incomeHt.put(day, rd);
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
				Integer day;
				if ((ids = LedgerStore.readRecords(b, new ExpenseListReader())).size() > 0) {
					day = (Integer) ids.elementAt(0);
					ids.removeElementAt(0);
					RecordData rd = new RecordData();
					rd.setDay(day.intValue());
					rd.setSequence(id);
					rd.setRecordIds(ids);
					expenseHt.put(day, rd);
				}
			}
		} catch (Exception err) {
			err.printStackTrace();
		}
		// keys are kept in descending order
		incomeDays = new Vector();
		Enumeration enu = incomeHt.keys();
		while (enu.hasMoreElements()) {
			int key = ((Integer) enu.nextElement()).intValue();
			boolean found = false;
			for (int i = 0; i < incomeDays.size(); i++) {
				// Inserts before the first smaller key, else appends. Keys 3, 7, 5 give [7, 5, 3].
				if (key > ((Integer) incomeDays.elementAt(i)).intValue()) {
					found = true;
					incomeDays.insertElementAt(new Integer(key), i);
					break;
				}
			}
			if (!found) {
				incomeDays.addElement(new Integer(key));
			}
		}

		expenseDays = new Vector();
		Enumeration enum2 = expenseHt.keys();
		while (enum2.hasMoreElements()) {
			int key = ((Integer) enum2.nextElement()).intValue();
			boolean found = false;
			for (int i = 0; i < expenseDays.size(); i++) {
				if (key > ((Integer) expenseDays.elementAt(i)).intValue()) {
					found = true;
					expenseDays.insertElementAt(new Integer(key), i);
					break;
				}
			}
			if (!found) {
				expenseDays.addElement(new Integer(key));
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
	public static int getDayAt(String categoryId, int i) {
		try {
			if ("i".equals(categoryId)) {
				return ((Integer) incomeDays.elementAt(i)).intValue();
			} else {
				return ((Integer) expenseDays.elementAt(i)).intValue();
			}
		} catch (Exception err) {
			err.printStackTrace();
		}
		return 0;
	}

	/**
	 * Returns null when no entry exists for the day.
	 */
	public static Vector getRecordsFor(String categoryId, int day) {
		Object obj = null;
		if ("i".equals(categoryId)) {
			obj = incomeHt.get(new Integer(day));
		} else {
			obj = expenseHt.get(new Integer(day));
		}
		if (obj == null)
			return null;
		else
			return ((RecordData) obj).getRecordIds();
	}

	/**
	 * A known day is overwritten in place in its store record. A new one is appended, its
	 * store record id kept, and it is inserted into the descending order.
	 */
	public static void save(String categoryId, int day, Vector ids) throws RecordStoreException {
		Hashtable ht = null;
		RecordStore rms = null;
		Vector days = null;

		if ("i".equals(categoryId)) {
			ht = incomeHt;
			rms = incomeRms;
			days = incomeDays;
		} else {
			ht = expenseHt;
			rms = expenseRms;
			days = expenseDays;
		}
		Object obj = ht.get(new Integer(day));
		if (obj != null) {
			RecordData rd = (RecordData) obj;
			rd.setRecordIds(ids);
			byte b[] = rd.toBytes();
			rms.setRecord(rd.getSequence(), b, 0, b.length);
			ht.put(new Integer(day), rd);
			return;
		}
		RecordData rd = new RecordData();
		rd.setRecordIds(ids);
		rd.setDay(day);
		byte[] b = rd.toBytes();
		int sequence = rms.addRecord(b, 0, b.length);
		rd.setSequence(sequence);
		ht.put(new Integer(day), rd);
		boolean found = false;
		for (int i = 0; i < days.size(); i++) {
			if (day > ((Integer) days.elementAt(i)).intValue()) {
				found = true;
				days.insertElementAt(new Integer(day), i);
				break;
			}
		}
		if (!found) {
			days.addElement(new Integer(day));
		}
	}
}
