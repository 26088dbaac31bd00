/*
 * Loads income records on a worker thread: points the shared list screen at the income category,
 * sets selected row and page to 1, reloads the rows, then hides the progress indicator and shows
 * the list.
 */
package com.lorrivio.account;

import unnamed.AppSession;
import unnamed.Category;
import unnamed.ListScreen;

/**异步线程-加载收入记录
 */
final class IncomeSyncThread extends Thread
{
	private MainCanvas owner;
	IncomeSyncThread(MainCanvas owner)
	{
		this.owner=owner;
	}
	public final void run()
	{
	    Category category = new Category("i", "收入", 
	    		"http://www.moneybook.example/MoneyLoggerAction!sync.action?type=inc&",
	    		"http://www.moneybook.example/MoneyLoggerAction!sync.action?accdownrecord?type=inc&");
	    MainCanvas.getListScreen(owner).setCategory(category);
	    ListScreen.selectListRow(1);
	    ListScreen.resetPageNumber(1);
	    MainCanvas.getListScreen(owner).reloadRows();	
	    // The indicator is hidden only after reloadRows returns, so it stays up while rows load.
	    AppSession.progress.hide();
	    owner.display.setCurrent(MainCanvas.getListScreen(owner));
	}
}
