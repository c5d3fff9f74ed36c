package androidx.work.impl.workers;

public class a implements Runnable {
    public final ConstraintTrackingWorker f;
    public final com.google.common.util.concurrent.ListenableFuture e;

    public a(ConstraintTrackingWorker worker, com.google.common.util.concurrent.ListenableFuture resultFuture) {
        this.f = worker;
        this.e = resultFuture;
    }

    @Override
    public void run() {
        // Locks f.mLock so that reading f.mAreConstraintsUnmet and the step it picks cannot
        // interleave with other code locking f.mLock.
        synchronized (f.mLock) {
            if (f.mAreConstraintsUnmet) {
                f.setFutureRetry();
            } else {
                f.mFuture.setFuture(e);
            }
        }
    }
}
