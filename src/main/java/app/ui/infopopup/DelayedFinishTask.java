/*
 * Sleeps on its own thread for delayMillis and then finishes the observer's activity on the UI
 * thread through runOnUiThread. An interrupted or negative-length sleep throws, which is rethrown
 * unwrapped and skips the finish.
 */
package app.ui.infopopup;

public final class DelayedFinishTask implements Runnable {

    public final AutoCloseObserver observer;

    /**
     * Already in milliseconds; AutoCloseObserver converts from seconds before passing it.
     */
    public final long delayMillis;

    @Override
    public final void run() {
        try {
            Thread.sleep(this.delayMillis);
            this.observer.activity.runOnUiThread(new Runnable() {
                public void run() {
                    DelayedFinishTask.this.observer.activity.finish();
                }
            });
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public DelayedFinishTask(AutoCloseObserver autoCloseObserver, long delayMillis) {
        this.observer = autoCloseObserver;
        this.delayMillis = delayMillis;
    }

    // Rethrows checked exceptions without wrapping them.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
