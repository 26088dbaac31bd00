/*
 * Keeps two boolean flags, keyed "i" and "e", in a record store named initflag, caching each value
 * and its record id in one static table. open() must run first: for a new or empty store it adds
 * both flags as true, otherwise it parses each stored "key=value" record. setFlag updates the
 * cache and rewrites that flag's record. Errors are printed and swallowed.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class InitFlagStore {

	public static boolean getFlag(String categoryId) {
		Boolean flag = (Boolean) flags.get(categoryId);
		return flag.booleanValue();
	}

  	public static void setFlag(String categoryId, boolean flag) {
		flags.put(categoryId, new Boolean(flag));
		try {
			// The record id is found under the key plus "rid", so "e" reads "erid", the entry that
			// open() stored.
			int recordId = ((Integer) flags.get(categoryId + "rid")).intValue();
			String line = categoryId + (flag ? "=1" : "=0");
			byte[] b = line.getBytes();
			store.setRecord(recordId, b, 0, b.length);
		} catch(Exception exception) {
			exception.printStackTrace();
		}
  	}

	public static void open() {
		try {
			store = RecordStore.openRecordStore("initflag", true);
			RecordEnumeration recordenumeration = store.enumerateRecords(null, null, false);
			if( store.getVersion() == 0 || recordenumeration.numRecords() <= 0 ) {
				String s = "i=1";
				byte[] b = s.getBytes();
				int i = store.addRecord(b, 0, b.length);
				flags.put("irid", new Integer(i));
				flags.put("i", new Boolean(true));
				String s1 = "e=1";
				byte[] b1 = s1.getBytes();
				i = store.addRecord(b1, 0, b1.length);
				flags.put("erid", new Integer(i));
				flags.put("e", new Boolean(true));
			} else {
				while (recordenumeration.hasNextElement()) {
					int id = recordenumeration.nextRecordId();
					byte[] b = store.getRecord(id);
					String s = new String(b);
					// Any record not starting with "i" is taken as the e flag. The value is the
					// text after the two-character prefix, and only 1 means true.
					if( s.startsWith("i") ) {
						int j = Integer.parseInt(s.substring("i=".length()));
						if( j == 1 )
							flags.put("i", new Boolean(true));
						else
							flags.put("i", new Boolean(false));
						flags.put("irid", new Integer(id));
					} else {
						int j = Integer.parseInt(s.substring("e=".length()));
						if( j == 1 )
							flags.put("e", new Boolean(true));
						else
							flags.put("e", new Boolean(false));
						flags.put("erid", new Integer(id));
					}
				}
			}
		} catch(Exception exception) {
			exception.printStackTrace();
		}
}

	public static void close() {
		try {
			if( store == null )
				return;
			store.closeRecordStore();
		} catch(Exception exception) {
			exception.printStackTrace();
		}
	}

	private static Hashtable flags = new Hashtable();

	private static RecordStore store;
}
