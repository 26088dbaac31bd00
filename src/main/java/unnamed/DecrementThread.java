/*
 * Steps the shared list page number back by one on a worker thread, reloads the owner's rows, then
 * hides the progress indicator and shows the target screen.
 */
package unnamed;

import javax.microedition.lcdui.Display;

/**
 * 向前翻页线程
 * 
 */
final class DecrementThread extends Thread {

	/**
	 * 父窗体
	 */
	private final ListScreen owner;

	/**
	 * 显示屏幕
	 */
	private final Display display;

	/**
	 * 父窗体
	 */
	private final ListScreen target;

	/**
	 * 构造翻页线程
	 * 
	 * @param parent
	 *            父窗体
	 * @param display
	 *            显示屏幕
	 */
	DecrementThread(ListScreen listScreen, ListScreen parent, Display display, ListScreen target) {
		this.owner = parent;
		this.display = display;
		this.target = target;
	}

	public final void run() {
		// Page 1 is the floor, so on the first page the rows are reloaded without the page number
		// changing.
		if (ListScreen.getPageNumber() > 1) {
			ListScreen.setPageNumber(ListScreen.getPageNumber() - 1);
		}
		// The row number passed is the page size, whereas IncrementThread passes 1.
		ListScreen.selectListRow(ListScreen.getPageSize());
		owner.reloadRows();
		// Progress is hidden only after reloadRows returns, so the indicator stays up for the
		// whole reload.
		AppSession.progress.hide();
		display.setCurrent(target);
	}

}
