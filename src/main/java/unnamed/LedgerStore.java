/*
 * Stores account records per category and keeps two derived views in step: a balance in
 * BalanceStore and, for each day number, a list of record ids held by RecordStoreManager. Adding,
 * deleting and updating each touch the record store, the day's id list and the balance. The query
 * methods walk day lists and load each record from its category store, then either return the
 * records or sum their amounts into labelled rows. Failures are printed and swallowed, so callers
 * get partial or empty results instead of exceptions.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

public final class LedgerStore {

	/**
	 * Gregorian leap rule for February, so 2000 gives 29 and 1900 gives 28. Other months index a
	 * table whose slot 0 is unused, so month runs from 1 to 12.
	 */
	public static int daysInMonth(int year, int month) {
		if( month == 2 ) {
			if( year % 400 == 0 || year % 4 == 0 && year % 100 != 0 )
				return 29;
			else
				return 28;
		} else {
			int days[] = { 0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
			return days[month];
		}
	}

	/**
	 * Returns null if writing fails, because the exception is only printed.
	 */
	public static byte[] serialize(String text) {
		ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
		DataOutputStream dataoutputstream = null;
		byte bytes[] = null;
		try {
			dataoutputstream = new DataOutputStream(bytearrayoutputstream);
			dataoutputstream.writeUTF(text);
			dataoutputstream.flush();
			bytes = bytearrayoutputstream.toByteArray();
			dataoutputstream.close();
		} catch(Exception exception) {
			exception.printStackTrace();
		}
		return bytes;
	}

	public static synchronized void addRecord(AccountRecord record, String categoryId) {
		try {
			byte bytes[] = record.toBytes();
			long time = record.getDate().getTime();
			RecordStore store = RecordStores.getStore(categoryId);
			// The record is written twice. addRecord yields the new id, which is put into the
			// record, and the record is then rewritten with setRecord so the stored bytes carry
			// their own id.
			int recordId = store.addRecord(bytes, 0, bytes.length);
			record.setId(recordId);
			bytes = record.toBytes();
			store.setRecord(recordId, bytes, 0, bytes.length);
			BalanceStore.addAmount(categoryId, record.getAmount());
			// The id joins the list for its record's day; a new list is created when that day has
			// none yet.
			int day = dayIndexOf(time);
			Vector ids = RecordStoreManager.getRecordsFor(categoryId, day);
			if( ids == null )
				ids = new Vector();
			ids.addElement(new Integer(recordId));
			RecordStoreManager.save(categoryId, day, ids);
		} catch(Exception exception) {
			exception.printStackTrace();
		}
	}

	public static void deleteRecord(Date date, AccountRecord record, String categoryId) {
		try {
			long time = date.getTime();
			int day = dayIndexOf(time);
			Vector ids = RecordStoreManager.getRecordsFor(categoryId, day);
			for( int index = 0; index < ids.size(); index++ ) {
				int id = ((Integer)ids.elementAt(index)).intValue();
				if( id == record.getId() ) {
					ids.removeElementAt(index);
					break;
				}
			}

			// The shortened day list is saved before the record is deleted. The balance is then
			// reduced and the deletion is recorded with insertDeletion.
			RecordStoreManager.save(categoryId, day, ids);
			RecordStore store = RecordStores.getStore(categoryId);
			store.deleteRecord(record.getId());
			BalanceStore.subtractAmount(categoryId, record.getAmount());
			RecordStores.insertDeletion(categoryId, record.getId());
		} catch(Exception exception) {
			exception.printStackTrace();
		}
	}

	public static void updateRecord(AccountRecord original, AccountRecord updated, String categoryId) {
		try {
			// Only a changed timestamp moves the id. It leaves the old day's list and joins the
			// new day's list, even when both times fall on the same day.
			if( original.getDate().getTime() != updated.getDate().getTime() ) {
				int oldDay = dayIndexOf(original.getDate().getTime());
				Vector ids = RecordStoreManager.getRecordsFor(categoryId, oldDay);
				for( int index = 0; index < ids.size(); index++ ) {
					int id = ((Integer)ids.elementAt(index)).intValue();
					if( id == updated.getId() ) {
						ids.removeElementAt(index);
						break;
					}
				}

				RecordStoreManager.save(categoryId, oldDay, ids);
				int newDay = dayIndexOf(updated.getDate().getTime());
				Vector newIds = RecordStoreManager.getRecordsFor(categoryId, newDay);
				if( newIds == null )
					newIds = new Vector();
				newIds.addElement(new Integer(updated.getId()));
				RecordStoreManager.save(categoryId, newDay, newIds);
			}
			RecordStore store = RecordStores.getStore(categoryId);
			byte bytes[] = updated.toBytes();
			store.setRecord(updated.getId(), bytes, 0, bytes.length);
			BalanceStore.setAmount(categoryId, original.getAmount(), updated.getAmount());
		} catch(Exception exception) {
			exception.printStackTrace();
		}
	}

	public static synchronized Vector getPagedDailyTotals(int page, int pageSize, String categoryId) {
		Vector rows = new Vector();
		try {
			Calendar calendar = Calendar.getInstance();
			// Pages start at 1, so page 2 with pageSize 10 reads day positions 10 to 19 from
			// RecordStoreManager.
			int index = (page - 1) * pageSize;
			int day = 0;

			for (int i = 0; i < pageSize; i++) {
				double total = 0;
				try {
					day = RecordStoreManager.getDayAt(categoryId, index+i);
					Vector ids = RecordStoreManager.getRecordsFor(categoryId, day);
					if (ids != null) {
						Enumeration enumeration = ids.elements();
						while (enumeration.hasMoreElements()) {
							int id = ((Integer)enumeration.nextElement()).intValue();
							RecordStore store = RecordStores.getStore(categoryId);
							AccountRecord record = new AccountRecord(store.getRecord(id));
							total += record.getAmount();
						}
					}
				} catch (InvalidRecordIDException invalidrecordidexception) {
					invalidrecordidexception.printStackTrace();
				}
				// Turns the day number back into a time: day*86400000 minus eight hours undoes
				// dayIndexOf and gives the first instant of that shifted day.
				calendar.setTime(new Date(day * 86400000L - 28800000L));
				// The label holds the year, the month plus one (Calendar months start at 0) and
				// the date, joined with Unicode-escaped suffixes.
				String label = String.valueOf(calendar.get(Calendar.YEAR)) + "\u5e74" + (calendar.get(Calendar.MONTH) + 1) + "\u6708" + calendar.get(Calendar.DATE) + "\u65e5 ";
				String row[] = new String[] {
						label, String.valueOf(total)
				};
				rows.addElement(row);
			}
		} catch(Exception exception) {
			exception.printStackTrace();
		}
		return rows;
	}

	public static synchronized Vector getDailyTotals(long endTime, int days, String categoryId) {
		Vector rows = new Vector();
		try {
			Calendar calendar = Calendar.getInstance();
			long dayTime = endTime;
			int count = 0;
			// Runs days+1 times, stepping back one day from endTime each pass, so days = 0 yields
			// one row for endTime's own day.
			while( count <= days ) {
				double total = 0;
				try {
					int day = dayIndexOf(dayTime);
					Vector ids = RecordStoreManager.getRecordsFor(categoryId, day);
					if( ids != null ) {
						Enumeration enumeration = ids.elements();
						while( enumeration.hasMoreElements() ) {
							int id = ((Integer)enumeration.nextElement()).intValue();
							RecordStore store = RecordStores.getStore(categoryId);
							AccountRecord record = new AccountRecord(store.getRecord(id));
							total += record.getAmount();
						}
					}
				} catch(InvalidRecordIDException invalidrecordidexception) {
					invalidrecordidexception.printStackTrace();
				}
				calendar.setTime(new Date(dayTime));
				String label = String.valueOf(calendar.get(Calendar.YEAR)) + "\u5e74" + (calendar.get(Calendar.MONTH) + 1) + "\u6708" + calendar.get(Calendar.DATE) + "\u65e5 ";
				String row[] = new String[] {
						label, String.valueOf(total)
				};
				rows.addElement(row);
				dayTime -= 86400000L;
				count++;
			}
		} catch(Exception exception) {
			exception.printStackTrace();
		}
		return rows;
	}

	public static synchronized Vector getRecordsOnDate(long time, int days, String categoryId) {
		Vector records = new Vector();
		try {
			int pass = 0;
			// The loop body runs once and collects the records filed under the day of time, in
			// list order.
			while( pass <= 0 ) {
				try {
					int day = dayIndexOf(time);
					Vector ids = RecordStoreManager.getRecordsFor(categoryId, day);
					if( ids != null ) {
						Enumeration enumeration = ids.elements();
						while( enumeration.hasMoreElements() ) {
							int id = ((Integer)enumeration.nextElement()).intValue();
							RecordStore store = RecordStores.getStore(categoryId);
							AccountRecord record = new AccountRecord(store.getRecord(id));
							records.addElement(record);
						}
					}
				} catch(InvalidRecordIDException invalidrecordidexception) {
					invalidrecordidexception.printStackTrace();
				}
				pass++;
			}
		} catch(Exception exception) {
			exception.printStackTrace();
		}
		return records;
	}

	// Day number since the epoch, shifted by eight hours.
	private static int dayIndexOf(long time) {
		// For example, time 0 gives (0+28800000)/86400000 = 0, while 57600000 (16 hours) gives 1,
		// so the day number rolls over eight hours before UTC midnight.
		return (int)((time + 28800000L) / 86400000);
	}

	/**
	 * The StreamReader decides the format and fills the vector. If it throws, the IOException
	 * propagates and the streams are not closed.
	 */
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
