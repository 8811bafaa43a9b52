package com.pelnevik.pelnevik;

import android.app.Dialog;

import com.pelnevik.pelnevik.feature.MainActivity;
import com.pelnevik.pelnevik.feature.splash.SplashActivity;
import com.pelnevik.pelnevik.feature.splash.guide.GuideActivity;
import com.pelnevik.pelnevik.net.ApiHelper;
import com.pelnevik.pelnevik.url.javaUrl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Start and line config, from the launcher against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    @Test
    public void startReachesMainWithMovingQuotes() {
        AppRun run = AppRun.launch();
        // The first dialog after launch is the privacy dialog. Its right button agrees.
        assertTrue(run.run(20000, () -> AppRun.dialog() != null));
        AppRun.dialog().findViewById(R.id.tv_rightbnt).performClick();
        assertTrue(run.runUntil(GuideActivity.class, 10000));
        run.current.findViewById(R.id.tv_jump).performClick();
        assertTrue(run.runUntil(MainActivity.class, 10000));
        assertTrue(run.run(10000, () -> AppRun.texts(run.current.getWindow().getDecorView()).contains("伦敦金")));
        // The quotes are snapshotted once they show. Any later change in the window's texts counts
        // as the quotes moving.
        String before = AppRun.texts(run.current.getWindow().getDecorView());
        assertTrue(run.run(10000, () -> !AppRun.texts(run.current.getWindow().getDecorView()).equals(before)));
    }

    @Test
    public void decliningPrivacyTwiceEndsTheApp() {
        AppRun run = AppRun.launch();
        assertTrue(run.run(20000, () -> AppRun.dialog() != null));
        Dialog privacy = AppRun.dialog();
        privacy.findViewById(R.id.tv_leftbnt).performClick();
        // Declining shows a second dialog. It is compared by identity so the first dialog can't
        // satisfy the wait.
        assertTrue(run.run(5000, () -> AppRun.dialog() != null && AppRun.dialog() != privacy));
        AppRun.dialog().findViewById(R.id.tv_rightbtn).performClick();
        // The second decline finishes the splash at once, without any looping.
        assertTrue(run.current instanceof SplashActivity);
        assertTrue(run.current.isFinishing());
        // The app never leaves the splash: within three seconds the condition must never turn
        // true.
        assertFalse(run.run(3000, () -> !(run.current instanceof SplashActivity)));
    }

    @Test
    public void failingFirstConfigLineFallsBackToSecond() {
        AppRun run = AppRun.launch();
        // The first config load is awaited, so the log cleared below holds only the retried call.
        assertTrue(run.run(10000, () -> AppRun.backend.log.contains("GET JFGetconfig_V1 200")));
        // Emptied so the final assertion shows the fallback line set it again.
        javaUrl.CMS_API = "";
        AppRun.backend.log.clear();
        AppRun.backend.failNext("JFGetconfig_V1");
        ApiHelper.getApiConfig();
        assertTrue(run.run(10000, () -> AppRun.backend.log.contains("GET JFGetconfig_V1 200")));
        // Exactly one failed request, then one success, for the config call.
        assertEquals(Arrays.asList("GET JFGetconfig_V1 500", "GET JFGetconfig_V1 200"), AppRun.backend.log.stream()
                .filter(l -> l.contains("JFGetconfig_V1")).collect(Collectors.toList()));
        assertEquals(AppRun.backend.base() + "cms/", javaUrl.CMS_API);
    }
}
