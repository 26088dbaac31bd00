package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

public final class LedgerStore {

	static {
		new Hashtable();
	}

	public static int daysInMonth(int i, int j) {
		if( j == 2 ) {
			if( i % 400 == 0 || i % 4 == 0 && i % 100 != 0 )
				return 29;
			else
				return 28;
		} else {
			int days[] = { 0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
			return days[j];
		}
	}

	public static byte[] serialize(String s) {
		ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
		DataOutputStream dataoutputstream = null;
		byte bytes[] = null;
		try {
			dataoutputstream = new DataOutputStream(bytearrayoutputstream);
			dataoutputstream.writeUTF(s);
			dataoutputstream.flush();
			bytes = bytearrayoutputstream.toByteArray();
			dataoutputstream.close();
		} catch(Exception exception) {
			exception.printStackTrace();
		}
		return bytes;
	}

	public static synchronized void addRecord(AccountRecord accountrecord, String s) {
		try {
			byte bytes[] = accountrecord.toBytes();
			long l = accountrecord.getDate().getTime();
			RecordStore recordstore = RecordStores.getStore(s);
			int i = recordstore.addRecord(bytes, 0, bytes.length);
			accountrecord.setId(i);
			bytes = accountrecord.toBytes();
			recordstore.setRecord(i, bytes, 0, bytes.length);
			BalanceStore.addAmount(s, accountrecord.getAmount());
			int j = dayIndexOf(l);
			Vector vector = RecordStoreManager.getRecordsFor(s, j);
			if( vector == null )
				vector = new Vector();
			vector.addElement(new Integer(i));
			RecordStoreManager.save(s, j, vector);
			AccountRecord accountrecord1 = new AccountRecord(bytes);
			accountrecord1.setDate(new Date(l + 86400000L));
			accountrecord1.toBytes();
		} catch(Exception exception) {
			exception.printStackTrace();
		}
	}

	public static void deleteRecord(Date date, AccountRecord accountrecord, String s) {
		try {
			long l = date.getTime();
			int i = dayIndexOf(l);
			Vector vector = RecordStoreManager.getRecordsFor(s, i);
			for( int j = 0; j < vector.size(); j++ ) {
				int k = ((Integer)vector.elementAt(j)).intValue();
				if( k == accountrecord.getId() ) {
					vector.removeElementAt(j);
					break;
				}
			}

			RecordStoreManager.save(s, i, vector);
			RecordStore recordstore = RecordStores.getStore(s);
			recordstore.deleteRecord(accountrecord.getId());
			BalanceStore.subtractAmount(s, accountrecord.getAmount());
			RecordStores.insertDeletion(s, accountrecord.getId());
		} catch(Exception exception) {
			exception.printStackTrace();
		}
	}

	public static void updateRecord(AccountRecord accountrecord, AccountRecord accountrecord1, String s) {
		try {
			if( accountrecord.getDate().getTime() != accountrecord1.getDate().getTime() ) {
				int i = dayIndexOf(accountrecord.getDate().getTime());
				Vector vector = RecordStoreManager.getRecordsFor(s, i);
				for( int j = 0; j < vector.size(); j++ ) {
					int i1 = ((Integer)vector.elementAt(j)).intValue();
					if( i1 == accountrecord1.getId() ) {
						vector.removeElementAt(j);
						break;
					}
				}

				RecordStoreManager.save(s, i, vector);
				int k = dayIndexOf(accountrecord1.getDate().getTime());
				Vector vector1 = RecordStoreManager.getRecordsFor(s, k);
				if( vector1 == null )
					vector1 = new Vector();
				vector1.addElement(new Integer(accountrecord1.getId()));
				RecordStoreManager.save(s, k, vector1);
			}
			RecordStore recordstore = RecordStores.getStore(s);
			byte bytes[] = accountrecord1.toBytes();
			recordstore.setRecord(accountrecord1.getId(), bytes, 0, bytes.length);
			BalanceStore.setAmount(s, accountrecord.getAmount(), accountrecord1.getAmount());
		} catch(Exception exception) {
			exception.printStackTrace();
		}
	}

	public static synchronized Vector getPagedDailyTotals(int page, int pageSize, String s) {
		Vector vector;
		vector = new Vector();
		try {
			Calendar calendar = Calendar.getInstance();
			(new Date()).getTime();
			(new Date()).getTime();
			int index = (page - 1) * pageSize;
			int day = 0;

			for (int i = 0; i < pageSize; i++) {
				double total = 0;
				try {
					day = RecordStoreManager.getIdAt(s, index+i);
					Vector vector2 = RecordStoreManager.getRecordsFor(s, day);
					if (vector2 != null) {
						Enumeration enumeration = vector2.elements();
						while (enumeration.hasMoreElements()) {
							int j = ((Integer)enumeration.nextElement()).intValue();
							RecordStore recordstore = RecordStores.getStore(s);
							AccountRecord record = new AccountRecord(recordstore.getRecord(j));
							total += record.getAmount();
						}
					}
				} catch (InvalidRecordIDException invalidrecordidexception) {
					invalidrecordidexception.printStackTrace();
				}
				calendar.setTime(new Date(day * 86400000L - 28800000L));
				String s2 = String.valueOf(calendar.get(Calendar.YEAR)) + "\u5e74" + (calendar.get(Calendar.MONTH) + 1) + "\u6708" + calendar.get(Calendar.DATE) + "\u65e5 ";
				String row[] = new String[] {
						s2, String.valueOf(total)
				};
				vector.addElement(row);
			}
			(new Date()).getTime();
		} catch(Exception exception) {
			exception.printStackTrace();
		}
		return vector;
	}

	public static synchronized Vector getDailyTotals(long l, int i, String s) {
		Vector vector;
		vector = new Vector();
		try {
			Calendar calendar = Calendar.getInstance();
			(new Date()).getTime();
			(new Date()).getTime();
			long dayTime = l;
			int count = 0;
			while( count <= i ) {
				double total = 0;
				try {
					int j = dayIndexOf(dayTime);
					Vector vector2 = RecordStoreManager.getRecordsFor(s, j);
					if( vector2 != null ) {
						Enumeration enumeration = vector2.elements();
						while( enumeration.hasMoreElements() ) {
							int k = ((Integer)enumeration.nextElement()).intValue();
							RecordStore recordstore = RecordStores.getStore(s);
							AccountRecord record = new AccountRecord(recordstore.getRecord(k));
							total += record.getAmount();
						}
					}
				} catch(InvalidRecordIDException invalidrecordidexception) {
					invalidrecordidexception.printStackTrace();
				}
				calendar.setTime(new Date(dayTime));
				String s2 = String.valueOf(calendar.get(Calendar.YEAR)) + "\u5e74" + (calendar.get(Calendar.MONTH) + 1) + "\u6708" + calendar.get(Calendar.DATE) + "\u65e5 ";
				String row[] = new String[] {
						s2, String.valueOf(total)
				};
				vector.addElement(row);
				dayTime -= 86400000L;
				count++;
			}
			(new Date()).getTime();
		} catch(Exception exception) {
			exception.printStackTrace();
		}
		return vector;
	}

	public static synchronized Vector getRecordsOnDate(long l, int i, String s) {
		Vector vector;
		vector = new Vector();
		try {
			(new Date()).getTime();
			(new Date()).getTime();
			int pass = 0;
			while( pass <= 0 ) {
				try {
					int j = dayIndexOf(l);
					Vector vector2 = RecordStoreManager.getRecordsFor(s, j);
					if( vector2 != null ) {
						Enumeration enumeration = vector2.elements();
						while( enumeration.hasMoreElements() ) {
							int k = ((Integer)enumeration.nextElement()).intValue();
							RecordStore recordstore = RecordStores.getStore(s);
							AccountRecord record = new AccountRecord(recordstore.getRecord(k));
							vector.addElement(record);
						}
					}
				} catch(InvalidRecordIDException invalidrecordidexception) {
					invalidrecordidexception.printStackTrace();
				}
				pass++;
			}
			(new Date()).getTime();
		} catch(Exception exception) {
			exception.printStackTrace();
		}
		return vector;
	}

	// Day number since the epoch, shifted by eight hours.
	private static int dayIndexOf(long l) {
		return (int)((l + 28800000L) / 86400000);
	}

	public static Vector readRecords(byte data[], StreamReader reader) throws IOException {
		ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(data);
		DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
		Vector vector = new Vector();
		reader.readInto(datainputstream, vector);
		datainputstream.close();
		bytearrayinputstream.close();
		return vector;
	}
}
