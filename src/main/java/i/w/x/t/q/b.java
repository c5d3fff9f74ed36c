/*
 * Groups three executors: a SerialExecutor wrapping the executor passed in, plus a Handler on the
 * main looper and an Executor that hands commands to it.
 */
package i.w.x.t.q;

import android.os.Handler;
import android.os.Looper;

import androidx.work.impl.utils.SerialExecutor;

import java.util.concurrent.Executor;

public class b implements a {
    public final SerialExecutor a;
    public final Handler b = new Handler(Looper.getMainLooper());
    public final Executor c = new Executor() {
        @Override
        public void execute(Runnable command) {
            // Posts command to the main looper's queue rather than running it inline on the
            // calling thread.
            b.this.b.post(command);
        }
    };

    public b(Executor sideThreadExecutor) {
        this.a = new SerialExecutor(sideThreadExecutor);
    }
}
