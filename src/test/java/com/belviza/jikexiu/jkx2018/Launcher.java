/*
 * Walks the app's start path once. It asks the package manager for the launch intent, starts that
 * activity, advances the main looper by one second, starts whatever the splash launched, then
 * fills in and submits the login form. If login succeeds, it starts the main screen. After each
 * screen settles, show() prints its visible texts and writes a numbered PNG of its decor view; the
 * screen counter is the only state shared between calls.
 */
package com.belviza.jikexiu.jkx2018;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jikexiu.android.engineer.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): launches the app the way Android does, under Robolectric, with the
 * stand-in server running: the manifest's launcher activity, then the screens it leads to. It prints
 * the texts shown on each screen and saves a screenshot of it in target/screens/ (tests run in target/).
 * Run: mvn -B test -Dtest=Launcher (-Duser=... -Dpassword=... to log in with another account).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends StandInTest {
    /**
     * Counts the screens shown so far; show() pre-increments it, so the first file is numbered 01.
     */
    private int screen;

    @Test
    public void launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = start(classOf(launch), launch);
        show(splash);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity login = start(classOf(next), next);
        show(login);
        ((EditText) login.findViewById(R.id.login_username)).setText(System.getProperty("user", "engineer01"));
        ((EditText) login.findViewById(R.id.login_password)).setText(System.getProperty("password", "jkx2018"));
        login.findViewById(R.id.login_submit).performClick();
        // Either outcome ends the wait: a started screen on success, or a toast on refusal.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || toast() != null);
        // get consumes the intent; null here means the login was refused, and the toast is printed
        // instead of failing the run.
        next = shadowOf(login).getNextStartedActivity();
        if (next == null) {
            System.out.println("login refused: " + toast());
            return;
        }
        Activity main = start(classOf(next), next);
        // Waits until the server has recorded at least four requests, so the main screen is drawn
        // after those loads.
        waitFor(() -> server.received.size() >= 4);
        show(main);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The unchecked cast assumes the component is an activity; an unknown class name fails
            // the run as an AssertionError.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Prints the screen's texts and saves its picture. */
    private void show(Activity activity) {
        // Runs pending main-thread work first, so the capture reflects the screen's posted
        // updates.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // For example, the second screen shown, a LoginActivity, is named 02-LoginActivity.
        String name = String.format("%02d-%s", ++screen, activity.getClass().getSimpleName());
        System.out.println("== " + name);
        printTexts(root);
        // Bitmap.createBitmap rejects a zero width or height, so a root that was never laid out
        // still yields a 1-by-1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; mkdirs creates screens/ on first use.
        File file = new File("screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        System.out.println("   screenshot: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped together with its whole subtree; otherwise the walk
        // is depth-first in child order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty field prints its hint instead, so blank inputs still show what they ask
            // for.
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) System.out.println("   " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
