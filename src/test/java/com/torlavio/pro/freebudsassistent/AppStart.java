/*
 * Drives the app inside a Robolectric test that main starts through JUnitCore. The start test
 * opens the launcher intent, then runs each step, and after each one calls settle. settle drains
 * the main looper and plays the host's part for every activity and service the app started,
 * stopped or finished, looping until a pass changes nothing. The back stack, the started services
 * and the last printed activity are shared fields. PhoneRelaunch marks stopped activities whose
 * recreate must wait, and showAgain relaunches them later. work forces each enqueued worker to run
 * once.
 */
package com.torlavio.pro.freebudsassistent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;

import com.google.android.material.slider.Slider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import standin.Buds;

/**
 * Starts the app as Android would, with Robolectric as the host: the Application from the
 * manifest, then the launcher activity, then each activity and service that the app starts. It
 * prints every screen shown (and saves it as a PNG under target/screens when native graphics
 * draws here), then runs the steps given in -Dsteps, separated by spaces:
 * tap:ID (or tap:PARENT/ID), back, grant:PERMISSION, gps:on, overlay:on, slide:ID:VALUE, wait:SECONDS,
 * boot, work, connect:NAME and advertise:NAME:HEXBYTES (the buds stand-in; %20 in a step is a
 * space). The screen is a phone's, 411 x 891 dp. Not a test: run it with
 * mvn -B -q test-compile exec:exec@start -Dsteps="...".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp", shadows = AppStart.PhoneRelaunch.class)
public class AppStart {
    /**
     * The back stack, with the top activity at the head: push adds there and peek reads there, so
     * peek always gives the screen on top.
     */
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    /**
     * Keyed by class name, so a second start of a running service reuses its controller and only
     * delivers another start command.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private Application app;
    /**
     * Cleared before each step, so settle prints the top screen at least once after every step,
     * even when it didn't change.
     */
    private Activity printed;
    private int screens;

    public static void main(String[] args) {
        // Request.method runs only start, under the runner named by the class annotation, so
        // Robolectric and the PhoneRelaunch shadow are set up as for a test.
        Result result = new JUnitCore().run(Request.method(AppStart.class, "start"));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status is 0 only if start passed, so a shell script can tell a failed run.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // The manifest's launcher intent goes through open like any intent the app sends.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch);
        settle();
        String steps = System.getProperty("steps", "").trim();
        // An absent or blank property gives no steps; otherwise the steps are split on runs of
        // whitespace.
        for (String step : steps.isEmpty() ? new String[0] : steps.split("\\s+")) {
            System.out.println("\n>> " + step);
            printed = null;
            // The %20 swap comes before the split, so connect:My%20Buds gives connect and My Buds.
            // The limit of 3 keeps any further colons in the last part, so
            // slide:sAutoCloseDuration:15 gives three parts.
            run(step.replace("%20", " ").split(":", 3));
            settle();
        }
    }

    private void run(String[] step) throws Exception {
        switch (step[0]) {
            case "tap": tap(view(step[1])); break;
            // If the back press finishes the activity, settle then pops and destroys it.
            case "back": top().onBackPressed(); break;
            case "grant":
                // Granted in the system's permission dialog, which then closes
                shadowOf(app).grantPermissions(step[1]);
                // Pausing and resuming the top activity stands for the dialog covering and
                // uncovering it, so code in onResume sees the grant.
                activities.peek().pause().resume();
                break;
            case "gps":
                shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                        .setProviderEnabled(LocationManager.GPS_PROVIDER, step[1].equals("on"));
                break;
            case "overlay": ShadowSettings.setCanDrawOverlays(step[1].equals("on")); break;
            case "slide": slide((Slider) view(step[1]), Float.parseFloat(step[2])); break;
            case "wait":
                // The app's timer threads and the main looper's clock both move on
                long millis = (long) (Double.parseDouble(step[1]) * 1000);
                Thread.sleep(millis);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
                break;
            case "boot": app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName())); break;
            case "work": work(); break;
            case "connect": Buds.connect(step[1]); break;
            case "advertise": Buds.advertise(step[1], hex(step[2])); break;
            default: throw new IllegalArgumentException("unknown step " + step[0]);
        }
    }

    // Runs posted work, then does the host's part for each activity and service the app started,
    // stopped or finished, until nothing is left; then shows the screen on top
    private void settle() throws Exception {
        // Each pass can start more work, services or activities, so passes repeat until one
        // changes nothing.
        boolean changed = true;
        while (changed) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = false;
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                String name = intent.getComponent().getClassName();
                System.out.println("service started: " + name);
                ServiceController<? extends Service> service = services.get(name);
                if (service == null) {
                    // The first start of a service class builds and creates it. Every start, first
                    // or not, then gets a start command with flags 0 and start id 1.
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                    services.put(name, service);
                }
                service.withIntent(intent).startCommand(0, 1);
                changed = true;
            }
            while ((intent = shadowOf(app).getNextStoppedService()) != null) {
                // A stop destroys the controller and forgets it, so a later start of the same
                // class creates a fresh service.
                ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
                System.out.println("service stopped: " + intent.getComponent().getClassName());
                if (service != null) {
                    service.destroy();
                }
                changed = true;
            }
            // At most one activity is opened per pass, so the looper is idled between activity
            // starts.
            if ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                open(intent);
                changed = true;
            }
            // Loops over a copy because finished entries are removed inside the loop.
            for (ActivityController<? extends Activity> finished : activities.toArray(new ActivityController<?>[0])) {
                if (finished.get().isFinishing()) {
                    boolean wasOnTop = finished == activities.peek();
                    activities.remove(finished);
                    System.out.println("finished: " + finished.get().getClass().getSimpleName());
                    (wasOnTop ? finished.pause().stop() : finished).destroy();
                    if (wasOnTop && !activities.isEmpty()) {
                        showAgain(activities.peek());
                    }
                    changed = true;
                }
            }
        }
        if (activities.isEmpty() || top() != printed) {
            show();
        }
    }

    private void open(Intent intent) throws Exception {
        // An intent with no component, or with another package's component, counts as leaving the
        // app for another app's screen.
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
            // Another app's screen: the user looks at it and comes back
            String[] asked = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            System.out.println("opens outside the app: " + intent.getAction() + " " + intent.getDataString()
                    + (asked == null ? "" : " " + String.join(",", asked)));
            if (!activities.isEmpty()) {
                // Nothing is pushed; the top activity goes through a full stop and restart, as
                // when the user returns.
                activities.peek().pause().stop().restart().resume();
            }
            return;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // With CLEAR_TOP, the stack is searched from the top for an activity of the same class.
        // Everything above a match is destroyed and the match is shown again instead of a new one;
        // with no match, the new activity is pushed as usual.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (ActivityController<? extends Activity> below : activities) {
                if (type.isInstance(below.get())) {
                    while (activities.peek() != below) {
                        activities.pop().pause().stop().destroy();
                    }
                    showAgain(below);
                    return;
                }
            }
        }
        // A finishing top is left alone here; the finished loop in settle destroys it.
        if (!activities.isEmpty() && !top().isFinishing()) {
            activities.peek().pause().stop();
        }
        activities.push(Robolectric.buildActivity(type, intent).setup());
        show();
    }

    // Shown again after it was stopped; an activity whose relaunch waited meanwhile is relaunched now
    private void showAgain(ActivityController<? extends Activity> below) {
        // remove gives true only when PhoneRelaunch held back a recreate for this activity.
        if (!PhoneRelaunch.waiting.remove(below.get())) {
            below.restart().resume();
            return;
        }
        Bundle state = new Bundle();
        // The saved state goes to a new instance of the same class with the same intent, which
        // replaces the old controller at the head of the stack.
        below.saveInstanceState(state).destroy();
        activities.pop();
        activities.push(Robolectric.buildActivity(below.get().getClass(), below.get().getIntent()).setup(state));
    }

    // The period of each work that the app enqueued has come: WorkManager runs its worker (named by
    // the tag WorkManager gives each work) now, and the run's end is shown
    private void work() throws Exception {
        WorkManager workManager = WorkManager.getInstance(app);
        // Only works waiting in ENQUEUED are taken; running, blocked or finished ones are skipped.
        WorkQuery enqueued = WorkQuery.Builder.fromStates(Collections.singletonList(WorkInfo.State.ENQUEUED)).build();
        for (WorkInfo info : workManager.getWorkInfos(enqueued).get()) {
            for (String tag : info.getTags()) {
                Class<? extends ListenableWorker> worker;
                try {
                    // A tag that names no class, or a class that is not a ListenableWorker, is
                    // skipped.
                    worker = Class.forName(tag).asSubclass(ListenableWorker.class);
                } catch (ClassNotFoundException | ClassCastException notAWorker) {
                    continue;
                }
                // A separate one-time request for the same worker class runs now, and the enqueued
                // work stays enqueued.
                OneTimeWorkRequest now = new OneTimeWorkRequest.Builder(worker).build();
                // This waits only until the request is enqueued, not until it has run.
                workManager.enqueue(now).getResult().get();
                WorkInfo ran;
                // Polls every 25 ms and idles the main looper in between, so callbacks the worker
                // posts to it run. A work that never finishes keeps this loop going.
                while (!(ran = workManager.getWorkInfoById(now.getId()).get()).getState().isFinished()) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(25);
                }
                System.out.println("work ran: " + worker.getSimpleName() + " " + ran.getState());
            }
        }
    }

    // A phone relaunches only the visible activity when the night mode changes; a stopped one is
    // relaunched when it is shown again
    @Implements(Activity.class)
    public static class PhoneRelaunch extends ShadowActivity {
        static final Set<Activity> waiting = new HashSet<>();

        @RealObject
        private Activity activity;

        @Implementation
        @Override
        protected void recreate() {
            // mStopped is read by reflection from the real Activity.
            if (ReflectionHelpers.<Boolean>getField(activity, "mStopped")) {
                // Kept here until showAgain brings the activity back on top and relaunches it.
                waiting.add(activity);
            } else {
                super.recreate();
            }
        }
    }

    // A finger can't press a disabled view
    private static void tap(View view) {
        if (view.isEnabled()) {
            view.performClick();
        } else {
            System.out.println("(disabled: nothing happens)");
        }
    }

    private Activity top() {
        return activities.peek().get();
    }

    // ID, or PARENT/ID for a view whose id repeats in several included layouts
    private View view(String idPath) {
        View found = null;
        // Each part after the first is searched inside the view found for the part before it. The
        // first part is looked for in the showing dialog first, then in the top activity.
        for (String idName : idPath.split("/")) {
            int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (found != null) {
                found = found.findViewById(id);
            } else if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
                found = dialog.findViewById(id);
            } else {
                found = top().findViewById(id);
            }
        }
        return found;
    }

    // Drags the slider's thumb to the value and lets go, as a finger would
    private static void slide(Slider slider, float value) {
        // Example: valueFrom 0, valueTo 30, value 15, side padding 24 and track width 300 give x =
        // 24 + 15 / 30 * 300 = 174; y is the slider's vertical middle.
        float x = slider.getTrackSidePadding()
                + (value - slider.getValueFrom()) / (slider.getValueTo() - slider.getValueFrom()) * slider.getTrackWidth();
        float y = slider.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down, move and up at one point and one time make a press and release on the track at
        // that point.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            slider.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
    }

    private void show() throws Exception {
        if (activities.isEmpty()) {
            System.out.println("no screen: the app has left");
            return;
        }
        Activity activity = top();
        printed = activity;
        // The whole decor view is drawn for the picture, while the printed tree starts at the
        // content view and so lists only the app's layout.
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen: " + activity.getClass().getSimpleName());
        print(root.findViewById(android.R.id.content), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog on top");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        save(root, activity.getClass().getSimpleName());
    }

    private void print(View view, String indent) {
        // An invisible or gone view is left out together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws for an id with no resource name; the line is then
                // printed without an id.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException noName) {
                // a view id without a resource name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof CompoundButton) {
            line.append(((CompoundButton) view).isChecked() ? " [checked]" : " [unchecked]");
        }
        if (view instanceof Slider) {
            line.append(" value=").append(((Slider) view).getValue());
        }
        if (!view.isEnabled()) {
            line.append(" (disabled)");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private void save(View root, String name) {
        try {
            // A window that is not yet laid out has zero size, and no picture is made.
            if (root.getWidth() == 0 || root.getHeight() == 0) {
                return;
            }
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // A phone's frame gives the views its time, which places their running animations
            ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            root.draw(new Canvas(bitmap));
            // Example: the third saved screen of SettingsActivity goes to
            // target/screens/03_SettingsActivity.png.
            File file = new File("target/screens", String.format("%02d_%s.png", ++screens, name));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("(saved " + file + ")");
        } catch (Throwable noNativeGraphics) {
            System.out.println("(no PNG: " + noNativeGraphics + ")");
        }
    }

    private static byte[] hex(String text) {
        // Two hex digits make one byte, so a trailing odd digit is dropped. For example, 0aFF
        // gives the bytes 10 and -1.
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
