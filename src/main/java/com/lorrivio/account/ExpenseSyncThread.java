/*
 * Loads expense records on a worker thread: points the shared list screen at the expense category,
 * resets page and selected row to 1, reloads the rows, then hides the progress indicator and shows
 * the list.
 */
package com.lorrivio.account;

import unnamed.AppSession;
import unnamed.Category;
import unnamed.ListScreen;

/**
* 异步线程-加载支出记录
*/
final class ExpenseSyncThread extends Thread
{
	private MainCanvas owner;
	ExpenseSyncThread(MainCanvas owner)
	{
		this.owner=owner;
	}
	public final void run()
	{
	 	Category category = new Category("e", "支出", 
	    		"http://www.moneybook.example/MoneyLoggerAction!sync.action?type=exp&", 
	    		"http://www.moneybook.example/MoneyLoggerAction!sync.action?accdownrecord?type=exp&");
	    MainCanvas.getListScreen(owner).setCategory(category);
	    ListScreen.resetPageNumber(1);
	    ListScreen.selectListRow(1);
	    MainCanvas.getListScreen(owner).reloadRows();
	    // The indicator is hidden only after reloadRows returns, so it stays up while rows load.
	    AppSession.progress.hide();
	    owner.display.setCurrent(MainCanvas.getListScreen(owner));
	}
}
