/*
 * Starts the app under Robolectric as the home-screen launcher would and reports what its first
 * screen shows. main runs the single launch test through JUnitCore and turns the result into an
 * exit code. launch starts a local BackendServer and builds MainActivity from a launcher intent.
 * It then lets real time and the main looper advance together before walking the visible view tree
 * and drawing the window into a bitmap.
 */
package com.pellavia.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app as the launcher does, WindfallApplication then MainActivity, under
 * Robolectric (its host here) beside the backend stand-in; prints what the main screen shows and
 * saves a screenshot of it to target/main-screen.png.
 *
 *     mvn -B -q test-compile exec:java@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    public static void main(String[] args) {
        // Running through JUnitCore lets the Robolectric runner set up the Android environment
        // that the test needs.
        Result result = new JUnitCore().run(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exits with 1 on any failure so that a calling build step can detect it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        // Created first, before the activity that sends the app's first requests is built.
        BackendServer backend = new BackendServer(TestBackend.port(), new File("stubs/backend"));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // The loop runs 100 rounds of a real 20 ms sleep plus 20 ms of looper time, about two
        // seconds of each. This gives answers arriving on other threads, and the main thread's
        // delayed tasks, their turn.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }

        View screen = activity.getWindow().getDecorView();
        System.out.println("Main screen:");
        print(screen);
        // The bitmap takes the decor view's laid-out size, and native graphics mode makes draw
        // produce real pixels.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File file = new File("target/main-screen.png");
        try (OutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
        backend.stop();
    }

    private static void print(View view) {
        // A hidden view, or one with no visible area on screen, is skipped together with its whole
        // subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Prints each non-empty text, indented, and then walks the children in index order, so the
        // output follows the layout tree.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
