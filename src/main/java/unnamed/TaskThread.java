/*
 * Runs the target list screen's onSelect on a separate thread.
 */
package unnamed;

final class TaskThread extends Thread {

    private final ListScreen target;

    TaskThread(ListScreen _this, ListScreen target) {
        this.target = target;
    }

    public final void run() {
        target.onSelect();
    }
}
