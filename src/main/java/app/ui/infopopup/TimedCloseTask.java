/*
 * Waits the given number of seconds on its own thread, then on the UI thread clears budsInfo on
 * the view model's budsChargeDataRepository and finishes the activity. Any exception in that UI
 * step is ignored, and because clearing comes first, a failure there also skips the finish.
 */
package app.ui.infopopup;

import com.torlavio.pro.freebudsassistent.presentation.infoPopUp.BudsInfoActivity;

public final class TimedCloseTask implements Runnable {

    public final BudsInfoActivity activity;

    public final int seconds;

    @Override
    public final void run() {
        try {
            // Casting to long before multiplying keeps the product from overflowing int, which
            // would otherwise happen above 2,147,483 seconds.
            Thread.sleep(((long) this.seconds) * 1000L);
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        TimedCloseTask.this.activity.viewModel.budsChargeDataRepository.budsInfo = null;
                        TimedCloseTask.this.activity.finish();
                    } catch (Exception ignored) {
                    }
                }
            });
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public TimedCloseTask(BudsInfoActivity budsInfoActivity, int seconds) {
        this.activity = budsInfoActivity;
        this.seconds = seconds;
    }

    // Rethrows checked exceptions without wrapping them.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
