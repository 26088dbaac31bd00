/*
 * Shows one category's daily totals a page at a time in a Form that holds a single RowListItem,
 * and hands its commands to worker threads. The list item, page size and page number are static,
 * so every ListScreen shares one list and one current page, and reloadRows must run after the page
 * number changes to rebuild the title and rows. Selecting a row parses its date text and opens the
 * record list for that day. uploadRecords turns every stored record of the category into a
 * form-encoded body and hands it to an HttpPostThread.
 */
package unnamed;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/** Paged list of dates and amounts for a category. */
public final class ListScreen extends Form implements CommandListener {
    /**
     * Built on the first reloadRows call and shared by all instances; it stays null until then,
     * which is why selectListRow checks it.
     */
    private static RowListItem listView;
    private static int pageSize;
    private static int pageNumber;
    /**
     * Number of records that parsed during the latest upload; reset to zero when each upload
     * starts.
     */
    private static int recordCount;
    private Display display;
    private Category category;
    /**
     * Rows of the current page as String arrays; the first element is the date text that onSelect
     * parses.
     */
    private Vector rows;

    public ListScreen(final Category category, final Display display) {
        super(category.getTitle());
        this.display = display;
        // Rows that fit the form, less two. With a form height of 200 and a font height of 19 this
        // is 200 / 20 - 2 = 8. Each constructor overwrites the shared value.
        ListScreen.pageSize = super.getHeight() / (AppSession.defaultFont.getHeight() + 1) - 2;
        this.category = category;
        this.addCommand(AppResources.addCommand);
        this.addCommand(AppResources.viewCommand);
        this.addCommand(AppResources.syncCommand);
        this.addCommand(AppResources.backCommand);
        this.setCommandListener(this);
    }

    public final void setCategory(final Category category) {
        this.category = category;
    }

    /**
     * Synchronized on the screen, so commands are handled one at a time. View and sync start their
     * threads only when the progress screen reports that it was shown; back and add act at once.
     */
    public final synchronized void commandAction(final Command c, final Displayable disp) {
        if (c == AppResources.backCommand) {
            this.display.setCurrent(com.lorrivio.account.MainCanvas.getMenu());
            return;
        }
        if (c == AppResources.viewCommand) {
            if (AppSession.progress.show(this.display, "正在加载...")) {
                new TaskThread(this, this).start();
                return;
            }
        } else {
            if (c == AppResources.addCommand) {
                AppResources.entryForm.showNew(this.display, this, this.category);
                return;
            }
            if (c == AppResources.syncCommand && AppSession.progress.show(this.display, "")) {
                new ResetThread(this, this).start();
            }
        }
    }

    public final void onSelect() {
        System.out.println("sel Index:" + ListScreen.listView.getSelectedIndex());
        // Takes the date text from the first column of the row at the list item's selected index.
        final String day = ((String[]) this.rows.elementAt(ListScreen.listView.getSelectedIndex()))[0];
        final Calendar calendar = Calendar.getInstance();
        final int yearEnd = day.indexOf("年");
        final int monthEnd = day.indexOf("月");
        // Splits the text at 年, 月 and 日 to get the year, month and day. The month is lowered by
        // one because Calendar months start at zero. The time of day stays as Calendar.getInstance
        // set it.
        calendar.set(Calendar.YEAR, Integer.parseInt(day.substring(0, yearEnd)));
        calendar.set(Calendar.MONTH, Integer.parseInt(day.substring(yearEnd + 1, monthEnd)) - 1);
        calendar.set(Calendar.DATE, Integer.parseInt(day.substring(monthEnd + 1, day.indexOf("日"))));
        final Vector recordsOnDate = LedgerStore.getRecordsOnDate(calendar.getTime().getTime(), 1, this.category.getId());
        // The text after the year becomes the record list's title, and the day's records of this
        // category fill it.
        AppResources.recordList.show(day.substring(yearEnd + 1), this.category, this.display, this, recordsOnDate);
        AppSession.progress.hide();
        this.display.setCurrent(AppResources.recordList);
    }

    public static void resetPageNumber(final int pageNumber) {
        // The argument is ignored; the page always returns to the first one.
        ListScreen.pageNumber = 1;
    }

    public static void selectListRow(final int index) {
        if (ListScreen.listView != null) {
            ListScreen.listView.setSelectedIndex(index);
        }
    }

    public final void reloadRows() {
        // The title carries the category balance and the current page number, and it is set before
        // the rows are fetched.
        super.setTitle(this.category.getTitle() + "共" + BalanceStore.getBalance(this.category.getId()) + "元,第" + ListScreen.pageNumber + "页");
        String[] header = { "日期", "金额" };
        Vector rows = LedgerStore.getPagedDailyTotals(ListScreen.pageNumber, ListScreen.pageSize, this.category.getId());
        this.rows = rows;
        // The list item is built and appended only once; later calls reuse it and replace its
        // rows.
        if (ListScreen.listView == null) {
            ListScreen.listView = new RowListItem(this.display, header, rows.size(), ListScreen.pageSize, this.display
                    .getCurrent().getWidth(), this);
            super.append(ListScreen.listView);
            ListScreen.listView.setSelectedIndex(1);
        }
        // The old rows are cleared so that a new page does not add to the previous one.
        ListScreen.listView.clearRows();
        final Enumeration<String[]> elements = (Enumeration<String[]>) rows.elements();
        while (elements.hasMoreElements()) {
            final String[] row = elements.nextElement();
            ListScreen.listView.addRow(row);
        }
        ListScreen.listView.refresh();
    }

    /** Shows the progress screen and starts a DecrementThread. */
    public final void showPreviousPage(final Display display, final ListScreen listScreen) {
        if (AppSession.progress.show(display, "正在加载...")) {
            new DecrementThread(this, this, display, listScreen).start();
        }
    }

    /** Shows the progress screen and starts an IncrementThread. */
    public final void showNextPage(final Display display, final ListScreen listScreen) {
        if (AppSession.progress.show(display, "正在加载...")) {
            new IncrementThread(this, this, display, listScreen).start();
        }
    }

    /** Uploads all records of the category to the server. */
    static void uploadRecords(final ListScreen owner) {
        // Account name, password, version and the category's init flag lead the body. Each record
        // then adds i, n, m, d and si fields, each ending with &.
        final String header = "name=" + AppSession.userName + "&pwd=" + AppSession.password + "&ver=" + "2.07"
                + "&init=" + InitFlagStore.getFlag(owner.category.getId()) + "&";
        final StringBuffer buf = new StringBuffer();
        final String serverUrl = owner.category.getServerUrl();
        AppSession.progress.setMessage("正在加载上传数据...");
        ListScreen.recordCount = 0;
        try {
            final RecordStore store = RecordStores.getStore(owner.category.getId());
            final RecordEnumeration records = store.enumerateRecords(null, null, false);
            final StringBuffer line = new StringBuffer();
            while (records.hasNextElement()) {
                // A record that fails to parse is skipped and not counted, and the others are
                // still sent.
                try {
                    final AccountRecord r = new AccountRecord(records.nextRecord());
                    ++ListScreen.recordCount;
                    buf.append("i=" + r.getId() + "&n=" + r.getName() + "&m=" + r.getAmount() + "&d="
                            + r.getDate().getTime() + "&si=" + r.getType() + "&");
                } catch (final Exception ex) {
                    ex.printStackTrace();
                }
            }
            records.destroy();
        } catch (final Exception ex2) {
            ex2.printStackTrace();
            // When the store cannot be read, the message is left in pendingText and requestDone is
            // set, so a poller such as FlagWaiter stops waiting. No request is sent.
            AppResources.pendingText = "加载参数错误!";
            AppResources.requestDone = true;
            return;
        }
        AppSession.progress.setMessage("正在连接网络...");
        // The full body goes to the category's server URL, and SyncTask2 handles the response.
        new HttpPostThread(owner.display, header + buf.toString(), serverUrl, new SyncTask2(owner,
                owner.display), owner.getClass()).start();
    }

    static Display getDisplay(final ListScreen owner) {
        return owner.display;
    }

    static Category getCategory(final ListScreen owner) {
        return owner.category;
    }

    static int getPageNumber() {
        return ListScreen.pageNumber;
    }

    static void setPageNumber(final int pageNumber) {
        ListScreen.pageNumber = pageNumber;
    }

    static int getPageSize() {
        return ListScreen.pageSize;
    }

    static {
        // pageSize stays -1 until the first ListScreen is built.
        ListScreen.pageSize = -1;
        ListScreen.pageNumber = 1;
        ListScreen.recordCount = 0;
    }
}
