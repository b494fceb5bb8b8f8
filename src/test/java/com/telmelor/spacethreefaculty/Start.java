/*
 * Runs the welcome screen under Robolectric against the stub server. It prints every visible text
 * on it, or on a dialog shown above it, and renders that same view tree into a PNG.
 */
package com.telmelor.spacethreefaculty;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmelor.spacethreefaculty.app.index.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): runs the stand-in server and the launcher under Robolectric as
 * the host, prints the texts the screen shows and writes target/start.png. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The server must be running before the activity is built, because setup() may already
        // send requests.
        System.out.println("stand-in server: " + TestServer.start());
        try {
            Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            // The condition is already true, so this only idles the main looper once, letting work
            // posted during setup run.
            TestServer.waitFor(() -> true);
            View screen = activity.getWindow().getDecorView();
            print(screen);
            // When a dialog is showing, it replaces the screen in both the printout and the image.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                screen = dialog.getWindow().getDecorView();
                print(screen);
            }
            // The view is laid out at 1080 px wide, with a height of at most 1920 px that fits its
            // content.
            screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            screen.layout(0, 0, screen.getMeasuredWidth(), screen.getMeasuredHeight());
            // createBitmap rejects a zero height, so an empty layout still gets a 1 px image.
            Bitmap bitmap = Bitmap.createBitmap(screen.getMeasuredWidth(), Math.max(1, screen.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + png.getAbsolutePath());
        } finally {
            // Runs even when the test fails, so the port and the server.url property are always
            // released.
            TestServer.stop();
        }
    }

    private static void print(View view) {
        // An invisible or gone view hides its whole subtree, so none of its children are printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
