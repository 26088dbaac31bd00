/*
 * Advances the shared list page number by one on a worker thread, selects the first row and
 * reloads the owner's rows, then hides progress and shows the target screen.
 */
package unnamed;

import javax.microedition.lcdui.Display;

/**
 * 向后翻页线程
 * 
 */
final class IncrementThread extends Thread {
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
	IncrementThread(ListScreen listScreen, ListScreen parent, Display display, ListScreen target) {
		this.owner = parent;
		this.display = display;
		this.target = target;
	}

	public final void run() {
		ListScreen.setPageNumber(ListScreen.getPageNumber() + 1);
		// Selection goes to row 1, whereas DecrementThread selects the row numbered by the page
		// size.
		ListScreen.selectListRow(1);
		owner.reloadRows();
		// Progress is hidden only after the reload finishes.
		AppSession.progress.hide();
		display.setCurrent(target);
	}
}
