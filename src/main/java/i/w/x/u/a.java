package i.w.x.u;

import androidx.work.impl.workers.ConstraintTrackingWorker;

public class a implements Runnable {
    public final ConstraintTrackingWorker f;
    public final k.c.b.a.a.a e;

    public a(ConstraintTrackingWorker worker, k.c.b.a.a.a resultFuture) {
        this.f = worker;
        this.e = resultFuture;
    }

    @Override
    public void run() {
        // Locks f.j so that reading f.k and the step it picks cannot interleave with other code
        // locking f.j.
        synchronized (f.j) {
            if (f.k) {
                f.h();
            } else {
                f.l.m(e);
            }
        }
    }
}
