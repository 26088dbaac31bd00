package unnamed;

final class TaskThread extends Thread {

    private final ListScreen target;

    TaskThread(ListScreen _this, ListScreen goto1) {
        target = goto1;
    }

    public final void run() {
        target.onSelect();
    }
}
