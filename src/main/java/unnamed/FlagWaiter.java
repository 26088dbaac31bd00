package unnamed;

/**
 * Polls the global {@code AppResources.debugMode} flag until it is set.
 */
final class FlagWaiter extends BackgroundTask {
    FlagWaiter(final MenuScreen owner) {
    }

    public final void execute() {
        while (!AppResources.debugMode) {
            try {
                Thread.sleep(500L);
            } catch (final InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
}
