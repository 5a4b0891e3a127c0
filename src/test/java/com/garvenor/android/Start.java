package com.garvenor.android;

import android.app.Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app on Robolectric as Android would, with the backend stand-in,
 * prints the texts the screen shows and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @BeforeClass
    public static void backend() {
        AppHost.startBackend();
    }

    @Test
    public void start() throws Exception {
        // Only prints what the screen shows. It fails only if the main screen does not start or
        // the screenshot cannot be saved.
        Activity activity = AppHost.launch();
        System.out.println("Showing: " + activity.getClass().getName());
        for (String text : AppHost.texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        // The full path is printed so the run shows where the file landed.
        System.out.println("Screenshot: " + AppHost.screenshot(activity, "start").getAbsolutePath());
    }
}
