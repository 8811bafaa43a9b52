package com.pelnevik.pelnevik;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the host's part. Starts the backend stand-in, runs the program from the
 * manifest's launcher, lets the main looper and the app's own background work run, and follows
 * each activity the app starts.
 */
public class AppRun {
    public static Backend backend;
    public final List<Activity> reached = new ArrayList<>();
    public Activity current;
    private static final List<ActivityController<?>> ALIVE = new ArrayList<>();
    /** Intents for other apps (no component here), in the order they were started. */
    public final List<Intent> external = new ArrayList<>();

    /** Starts the stand-in and points the app at it; call from @BeforeClass, before JFApp starts. */
    public static void server() throws Exception {
        if (backend == null) {
            backend = Backend.start();
            System.setProperty("pelnevik.server", backend.base());
        }
    }

    /** Starts the activity that the manifest's MAIN/LAUNCHER names. */
    public static AppRun launch() {
        // A new launch ends the windows an earlier one left open, as the system would.
        for (ActivityController<?> c : ALIVE) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished by the app
            }
        }
        ALIVE.clear();
        AppRun run = new AppRun();
        // A device has an ANDROID_ID; Robolectric's settings start without one.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "5f2b9c0e7a1d4e36");
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        run.start(main);
        return run;
    }

    public Activity start(Intent intent) {
        try {
            if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                // a running singleTask activity gets the intent, and the windows above it close
                for (int i = ALIVE.size() - 1; i >= 0; i--) {
                    Activity a = ALIVE.get(i).get();
                    if (a.getClass().getName().equals(intent.getComponent().getClassName()) && !a.isFinishing() && !a.isDestroyed()) {
                        for (ActivityController<?> above : ALIVE.subList(i + 1, ALIVE.size())) {
                            above.get().finish();
                        }
                        ALIVE.get(i).newIntent(intent);
                        reached.add(current = a);
                        return a;
                    }
                }
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent);
            ALIVE.add(controller);
            current = controller.get();
            // setup()'s steps, each past the flipper's fault (below)
            for (Runnable step : new Runnable[]{controller::create, controller::start, () -> controller.postCreate(null),
                    controller::resume, controller::visible, () -> controller.topActivityResumed(true)}) {
                try {
                    step.run();
                } catch (ArithmeticException e) {
                    emptyFlipper(e);
                }
            }
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        reached.add(current);
        return current;
    }

    /** The user leaves a (another window comes to the front) and comes back to it. */
    public static void leaveAndReturn(Activity a) {
        for (ActivityController<?> c : ALIVE) {
            if (c.get() == a) {
                c.pause().stop().restart().start().resume();
            }
        }
    }

    /** Lets real time pass for up to ms, following started activities, until stop says so. */
    public boolean run(long ms, java.util.function.BooleanSupplier stop) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            // Bounded, since other threads may keep posting to the main thread while it runs.
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            for (int i = 0; i < 5000 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
                try {
                    shadowOf(Looper.getMainLooper()).runOneTask();
                } catch (ArithmeticException e) {
                    emptyFlipper(e);
                }
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                start(next);
            } else if (next != null) {
                external.add(next);
            }
            if (stop.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return stop.getAsBoolean();
    }

    /** Robolectric's ViewAnimator shadow divides by the child count when an empty flipper flips; a device just shows nothing. */
    private static void emptyFlipper(ArithmeticException e) {
        if (!e.getStackTrace()[0].getClassName().endsWith("ShadowViewAnimator")) {
            throw e;
        }
    }

    public boolean runUntil(Class<? extends Activity> c, long ms) {
        return run(ms, () -> c.isInstance(current));
    }

    /** The dialog showing now, or null. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The texts a window shows, in view order. */
    public static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString().trim();
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            b.append(((TextView) v).getText()).append(" | ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }

    /** Draws a window into target/screens/name.png. */
    public static File png(View v, String name) throws Exception {
        File f = new File("target/screens/" + name + ".png");
        f.getParentFile().mkdirs();
        int w = Math.max(v.getWidth(), 1), h = Math.max(v.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
