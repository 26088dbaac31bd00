package unnamed;

/**
 * Polls the global {@code AppResources.requestDone} flag until it is set.
 */
final class FlagWaiter extends BackgroundTask {
    FlagWaiter(final MenuScreen owner) {
    }

    public final void execute() {
        while (!AppResources.requestDone) {
            try {
                Thread.sleep(500L);
            } catch (final InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
}
