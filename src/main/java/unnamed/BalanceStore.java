/*
 * Keeps three named running totals in a Hashtable of NoteRecord objects, backed by the record
 * store named balance. open must run first: it loads every stored record keyed by its name, or on
 * first use creates records named e, i and ban. addAmount, subtractAmount and setAmount change one
 * entry and move the ban total with it, in the same direction for i and the opposite direction for
 * any other name. Changes stay in memory until save writes each entry back under its record id and
 * closes the store.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class BalanceStore {
    /**
     * Null until open succeeds; save closes it, so open must run again before another save.
     */
    private static RecordStore store = null;
    private static Hashtable balances = new Hashtable();

    public static void open() {
        try {
            store = RecordStore.openRecordStore("balance", true);

            if (store.getNumRecords() > 0) {
                RecordEnumeration en = store.enumerateRecords(null, null, false);

                while (en.hasNextElement()) {
                    NoteRecord note = new NoteRecord(en.nextRecord());
                    balances.put(note.getName(), note);
                }

            } else {
                NoteRecord note = new NoteRecord();
                note.setName("e");
                byte[] bytes = note.toBytes();
                // The record id is known only after addRecord, so the note is stored once, given
                // its id, and then rewritten so the saved bytes carry the id that save later
                // relies on.
                int id = store.addRecord(bytes, 0, bytes.length);
                note.setId(id);
                bytes = note.toBytes();
                store.setRecord(id, bytes, 0, bytes.length);
                balances.put("e", note);
                note = new NoteRecord();
                note.setName("i");
                bytes = note.toBytes();
                id = store.addRecord(bytes, 0, bytes.length);
                note.setId(id);
                bytes = note.toBytes();
                store.setRecord(id, bytes, 0, bytes.length);
                balances.put("i", note);
                note = new NoteRecord();
                note.setName("ban");
                bytes = note.toBytes();
                id = store.addRecord(bytes, 0, bytes.length);
                note.setId(id);
                bytes = note.toBytes();
                store.setRecord(id, bytes, 0, bytes.length);
                balances.put("ban", note);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    public static void addAmount(String itemType, double amount) {
        // An unknown itemType gives a null note and a NullPointerException here. Example:
        // addAmount("e", 10) raises e by 10 and lowers ban by 10, while addAmount("i", 10) raises
        // both by 10.
        NoteRecord note = (NoteRecord) balances.get(itemType);
        note.setValue(note.getValue() + amount);
        NoteRecord balance = (NoteRecord) balances.get("ban");

        if ("i".equals(itemType)) {
            balance.setValue(balance.getValue() + amount);
        } else {
            balance.setValue(balance.getValue() - amount);
        }
    }

    public static void subtractAmount(String itemType, double amount) {
        NoteRecord note = (NoteRecord) balances.get(itemType);
        note.setValue(note.getValue() - amount);
        NoteRecord balance = (NoteRecord) balances.get("ban");
        if ("i".equals(itemType)) {
            balance.setValue(balance.getValue() - amount);
        } else {
            balance.setValue(balance.getValue() + amount);
        }
    }

    /**
     * Applies only the difference: original 5 and new 8 calls addAmount with 3, so ban moves by
     * the same 3.
     */
    public static void setAmount(String itemType, double originalAmount, double newAmount) {
        if (originalAmount != newAmount) {
            addAmount(itemType, newAmount - originalAmount);
        }
    }

    public static double getBalance(String itemType) {
        NoteRecord note = null;

        try {
            // A missing entry throws on the null note and is reported as 0.0.
            note = (NoteRecord) balances.get(itemType);
            return AppSession.roundMoney(note.getValue());
        } catch (Exception exception) {
            return 0.0D;
        }
    }

    public static void save() {
        try {
            Enumeration it = balances.elements();

            while (it.hasMoreElements()) {
                NoteRecord note = (NoteRecord) it.nextElement();
                byte[] bytes = note.toBytes();
                store.setRecord(note.getId(), bytes, 0, bytes.length);
            }

            store.closeRecordStore();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
