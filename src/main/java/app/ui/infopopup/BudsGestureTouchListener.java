/*
 * Turns vertical flings on a view into onSwipeDown or onSwipeUp calls: onTouch passes each event
 * to a GestureDetector, whose SwipeGestureListener checks the fling's vertical travel and speed.
 * Horizontal movement is ignored.
 */
package app.ui.infopopup;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class BudsGestureTouchListener implements View.OnTouchListener {

    public final GestureDetector gestureDetector;

    public static final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        public final SwipeListener listener;
        public final int minDistance = 100;
        public final int minVelocity = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            if (e == null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "e");
                throw null;
            }
            // Returning true here makes onTouch return true for the down event, so the view keeps
            // receiving the rest of the gesture and a fling can be detected.
            return true;
        }

        public SwipeGestureListener(SwipeListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean handled = false;
            try {
                float diffY = e2.getY() - e1.getY();
                // Both thresholds are strict: e1.y 400 to e2.y 550 gives diffY 150, and with
                // velocityY 800 this calls onSwipeDown; screen Y grows downward, so a negative
                // diffY means up.
                if (Math.abs(diffY) > this.minDistance && Math.abs(velocityY) > this.minVelocity) {
                    if (diffY > 0) {
                        this.listener.onSwipeDown();
                    } else {
                        this.listener.onSwipeUp();
                    }
                    handled = true;
                }
            } catch (Exception e) {
                // Any exception is printed and the fling is reported as not handled.
                e.printStackTrace();
            }
            return handled;
        }
    }

    public interface SwipeListener {
        void onSwipeDown();
        void onSwipeUp();
    }

    public BudsGestureTouchListener(SwipeListener listener, Context context) {
        this.gestureDetector = new GestureDetector(context, new SwipeGestureListener(listener));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);
    }
}
