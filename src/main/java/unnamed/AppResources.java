/*
 * Holds the application's shared UI objects as static fields: commands with Unicode-escaped
 * labels, three alerts, the entry form and the record list, plus static flags and pending text
 * that other classes read and write. Static initialization builds each object once. reset() then
 * attaches the OK and cancel commands to the merge and delete alerts, sets alert timeouts, and
 * replaces the form and the list with new instances.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;

public final class AppResources {

	/**
	 * Class initialization finishes before any static method runs, so the command and alert fields
	 * used here are always set. The form and list are replaced, so references held elsewhere to
	 * the old instances no longer match these fields.
	 */
	public static void reset() {
		mergeAlert.addCommand(okCommand);
		mergeAlert.addCommand(cancelCommand);
		// FOREVER keeps the merge prompt up until a command is chosen, while the info alert closes
		// by itself after 3000 ms.
		mergeAlert.setTimeout(Alert.FOREVER);
		confirmDeleteAlert.addCommand(okCommand);
		confirmDeleteAlert.addCommand(cancelCommand);
		infoAlert.setTimeout(3000);
		entryForm = new EntryEditForm();
		recordList = new RecordListCanvas();
	}

	public static boolean requestDone = false;

	public static final Command exitCommand = new Command("\u9000\u51fa", Command.EXIT, 1);

	public static final Command addCommand = new Command("\u589e\u52a0", Command.ITEM, 1);

	public static final Command deleteCommand = new Command("\u5220\u9664", Command.ITEM, 1);

	public static final Command viewCommand = new Command("\u67e5\u770b", Command.ITEM, 1);

	public static final Command editCommand = new Command("\u7f16\u8f91", Command.ITEM, 1);

	public static final Command saveCommand = new Command("\u4fdd\u5b58", Command.OK, 1);

	public static final Command backCommand = new Command("\u8fd4\u56de", Command.BACK, 1);

	public static final Command queryCommand = new Command("\u67e5\u8be2", Command.SCREEN, 1);

	public static final Command syncCommand = new Command("\u540c\u6b65", Command.ITEM, 1);

	public static final Command okCommand = new Command("\u786e\u5b9a", Command.OK, 1);

	public static final Command cancelCommand = new Command("\u53d6\u6d88", Command.CANCEL, 2);

	public static final Command weekBalanceCommand = new Command("\u672c\u5468\u4f59\u989d", Command.SCREEN, 1);

	public static final Command monthBalanceCommand = new Command("\u672c\u6708\u4f59\u989d", Command.SCREEN, 1);

	public static Alert infoAlert = new Alert("\u63d0\u793a", "\u4fe1\u606f!", null, AlertType.INFO);

	private static Alert confirmDeleteAlert = new Alert("\u63d0\u793a", "\u5220\u9664?", null, AlertType.INFO);

	public static Alert mergeAlert = new Alert("\u63d0\u793a", "\u8981\u628a\u73b0\u5728\u7684\u591a\u6761\u660e\u7ec6\u8bb0\u5f55\u5408\u5e76\u4e3a\u4e00\u6761?", null, AlertType.INFO);

	public static EntryEditForm entryForm = new EntryEditForm();

	public static RecordListCanvas recordList = new RecordListCanvas();

	public static ListScreen listScreen;

	public static String pendingText = null;
}
