/*
 * Runs the subclass's execute body on this thread when it is started.
 */
package unnamed;

/**
 * 后台任务
 */
public abstract class BackgroundTask extends Thread {

	public void run() {
		execute();
	}

	public abstract void execute();

}
