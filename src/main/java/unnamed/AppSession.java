/*
 * Keeps app-wide static session state: login name, password, email and local password read from
 * the "context" record store, plus a shared progress dialog and font. load opens the other stores
 * and then "context", reading each record as one UTF key=value string into the matching field.
 * save writes the local password only when it changed, then closes every store. load must run
 * first, since store stays null until then and isEmpty and appendRecord use it too.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class AppSession {

    public static String userName = null;
    public static String password = null;
    public static String email = null;
    /**
     * Value of localPassword as loaded; save compares against it to decide whether to write, and
     * whether to add a record or overwrite one.
     */
    private static String savedLocalPassword = null;
    public static String localPassword = null;
    /**
     * Id of the record holding "localpwd="; stays -1 when no such record was read, which is the
     * case where save adds instead of overwriting.
     */
    private static int localPasswordRecordId = -1;

    public static ProgressDialog progress = new ProgressDialog();
    public static final Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private static char[] dateTemplate = "0000年00月00日".toCharArray();
    public static final int dateWidth = defaultFont.charsWidth(dateTemplate, 0, dateTemplate.length);

    private static RecordStore store = null;

    public static void load() {
        try {
            AppResources.reset();

            RecordStores.openStores();
            RecordStoreManager.open();
            BalanceStore.open();
            InitFlagStore.open();

            // true creates the store on first run, so a fresh install reads no records.
            store = RecordStore.openRecordStore("context", true);

            if (store.getNumRecords() > 0) {
                RecordEnumeration re = store.enumerateRecords(null, null, false);

                try {
                    while (re.hasNextElement()) {
                        int ord = re.nextRecordId();

                        ByteArrayInputStream buff = new ByteArrayInputStream(store.getRecord(ord));
                        DataInputStream data = new DataInputStream(buff);

                        String line = data.readUTF();
                        if (line.startsWith("email=")) {
                            email = line.substring(6);
                        } else if (line.startsWith("localpwd=")) {
                            // Remembering the id lets save overwrite this record rather than add a
                            // second one.
                            localPasswordRecordId = ord;

                            localPassword = line.substring(9);
                            localPassword = localPassword.trim();
                            savedLocalPassword = localPassword;
                            // save writes "localpwd=" + null as the text "null", so that text and
                            // a blank value both read back as no password.
                            if (localPassword.equals("") || localPassword.equals("null")) {
                                localPassword = null;
                                savedLocalPassword = null;
                            }
                        } else if (line.startsWith("u=")) {
                            userName = line.substring(2);
                        } else if (line.startsWith("p=")) {
                            password = line.substring(2);
                        }
                    }
                } catch (Exception e) {
                    // A bad record stops the scan; fields read before it keep their values.
                    e.printStackTrace();
                }
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public static void save() {
        try {
            // String.valueOf turns null into "null", so two nulls compare equal and null against a
            // value compares unequal, with no null check needed.
            String newPwd = String.valueOf(localPassword);
            String oldPwd = String.valueOf(savedLocalPassword);
            if (!newPwd.equals(oldPwd)) {
                if (savedLocalPassword == null) {
                    String s = "localpwd=" + localPassword;
                    byte[] b = LedgerStore.serialize(s);
                    store.addRecord(b, 0, b.length);
                } else {
                    String s = "localpwd=" + localPassword;
                    byte[] b = LedgerStore.serialize(s);
                    store.setRecord(localPasswordRecordId, b, 0, b.length);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Closing runs in its own try so a failed password write still closes every store.
        try {
            store.closeRecordStore();

            RecordStoreManager.close();
            RecordStores.closeStores();

            BalanceStore.save();
            InitFlagStore.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //用户数据首次初始化
    public static boolean isEmpty() {
        try {
            // Version 0 or zero records both count as first use; if the store is not open the
            // method answers false.
            if (store.getVersion() != 0 &&
                    store.enumerateRecords(null, null, false).numRecords() > 0) {
                return false;
            }
            return true;
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void appendRecord(byte[] data) throws RecordStoreException {
        store.addRecord(data, 0, data.length);
    }
    //金额四舍五入计算
    public static double roundMoney(double amount) {
        //放大1000倍取整
        long scale = (long) (amount * 1000);
        //取千分位和5比较大小
        long remain = Math.abs(scale % 10);
        // Only the third decimal digit is tested, then the value is cut to two decimals: 0.125
        // gives remain 5, becomes 0.135 and is cut to 0.13; -0.125 gives remain 5 (abs of -5),
        // becomes -0.135 and is cut to -0.13; 1.5 has too few digits and is returned as is.
        if (remain >= 5) {
            //大于等于5，进位(负数向下)
            amount += amount < 0 ? -0.01 : 0.01;
        }
        String amt = String.valueOf(amount);
        int idx = amt.indexOf(".");
        //科学计数法(1.0E7)不截取
        if (amt.length() - idx > 3 && amt.indexOf("E") == -1) {
            amt = amt.substring(0, idx + 3);
            return Double.parseDouble(amt);
        } else
            return amount;
    }
}
