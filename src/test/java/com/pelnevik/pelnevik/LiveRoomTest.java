package com.pelnevik.pelnevik;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Sign-up rule of the live room, from a fresh start: ContentTest's earlier tests leave app state behind. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    /**
     * The test server is started once for the class, before any test launches the app.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    /**
     * ContentTest's test runs here in a class of its own, so Robolectric starts it with fresh app
     * state, on a 1280dp-tall screen.
     */
    @Test
    @Config(qualifiers = "h1280dp")
    public void liveRoomNeedsSignUpThenShowsTeacherNotesAndVideo() {
        new ContentTest().liveRoomNeedsSignUpThenShowsTeacherNotesAndVideo();
    }
}
