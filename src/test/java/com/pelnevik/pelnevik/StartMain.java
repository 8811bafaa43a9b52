package com.pelnevik.pelnevik;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.pelnevik.pelnevik.feature.MainActivity;
import com.pelnevik.pelnevik.feature.splash.guide.GuideActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

/**
 * The start command (README): runs the program from its launcher in Robolectric against the
 * backend stand-in, taps on as a user would (agrees to the privacy dialog, enters from the guide),
 * prints each activity reached and the texts its window shows, and writes a PNG of each window
 * under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMain {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    @Test
    public void start() throws Exception {
        AppRun run = AppRun.launch();
        // Each window is printed, pictured and tapped only once, however many loop turns it stays
        // on top.
        Set<Object> seen = new HashSet<>();
        run.run(30000, () -> {
            Dialog d = AppRun.dialog();
            // A showing dialog takes the place of the activity under it, since the dialog is what
            // takes the taps.
            Object window = d != null ? d : run.current;
            if (seen.add(window)) {
                View v = d != null ? d.getWindow().getDecorView() : run.current.getWindow().getDecorView();
                show(window.getClass().getName(), v);
                // Only a dialog with a right button is tapped through. The guide is left by its
                // jump button. Any other window is only printed.
                if (d != null && v.findViewById(R.id.tv_rightbnt) != null) {
                    v.findViewById(R.id.tv_rightbnt).performClick();
                } else if (run.current instanceof GuideActivity) {
                    v.findViewById(R.id.tv_jump).performClick();
                }
            }
            // The loop ends on reaching MainActivity, or after 30 seconds.
            return run.current instanceof MainActivity;
        });
        Activity main = run.current;
        // The tab walk is skipped when the start never reached MainActivity. Otherwise it covers
        // the first five tabs.
        for (int tab = 0; main instanceof MainActivity && tab < 5; tab++) {
            ((ViewGroup) main.findViewById(R.id.tabBottomGroup)).getChildAt(tab).performClick();
            // Each tab gets three seconds to load before its window is printed.
            run.run(3000, () -> false);
            show("MainActivity tab " + tab, main.getWindow().getDecorView());
        }
    }

    private static void show(String name, View v) {
        System.out.println("== " + name + "\n" + AppRun.texts(v));
        try {
            // The window name becomes the file name, with each run of other characters turned into
            // one underscore: "MainActivity tab 0" gives "MainActivity_tab_0".
            System.out.println("   " + AppRun.png(v, name.replaceAll("[^A-Za-z0-9]+", "_")));
        } catch (Exception e) {
            // A failed picture is only printed, so the run goes on to the next window.
            System.out.println("   no picture: " + e);
        }
    }
}
