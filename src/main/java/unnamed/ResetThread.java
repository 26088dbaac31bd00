/*
 * Starts an upload of the owner's records, then polls a shared done flag every 500 ms until it is
 * set. It then reloads the screen's rows, hides progress and shows the screen. After another half
 * second, any message left in AppResources.pendingText is shown in the info alert.
 */
package unnamed;

/**
 * 重置线程
 * 
 */
final class ResetThread extends Thread {

	/**
	 * 容器
	 */
	private ListScreen owner;

	/**
	 * 父窗体
	 */
	private final ListScreen screen;

	/**
	 * 构造重置线程
	 * 
	 * @param parent
	 *            容器
	 * @param screen
	 *            父窗体
	 */
	ResetThread(ListScreen parent, ListScreen screen) {
		this.owner = parent;
		this.screen = screen;
	}

	public final void run() {
		// Both shared values are cleared first, so a flag or message left from an earlier request
		// cannot end the wait or show a stale alert.
		AppResources.requestDone = false;
		AppResources.pendingText = null;
		ListScreen.uploadRecords(owner);
		// 等待上传完成
		while (!AppResources.requestDone) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		screen.reloadRows();
		AppSession.progress.hide();
		ListScreen.getDisplay(owner).setCurrent(screen);
		try {
			Thread.sleep(500);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		if (AppResources.pendingText != null) {
			AppResources.infoAlert.setString(AppResources.pendingText);
			ListScreen.getDisplay(owner).setCurrent(AppResources.infoAlert);
		}
	}
}
