/*
 * Runs the app from GuideActivity into MainActivity with a device location and geocoder region
 * set, then visits each tab of the bottom radio group in turn. For each tab it waits, lays the
 * window out at a fixed size, draws it into a PNG and prints the texts that are visible. Beyond
 * the helpers' own checks it asserts nothing; its output is the pictures and the printed texts.
 */
package com.galbeza.chelipin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galbeza.chelipin.activity.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app as a device would, against the backend stand-in, taps from the guide to
 * the main screen, and writes target/tab-N.png of each of the four tabs with the texts each shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLaunch extends AppTestBase {

    @Test
    public void start() throws Exception {
        // Gives location-dependent screens a position and a region to resolve.
        placeDevice(31.2304, 121.4737, "上海市", "上海市", "浦东新区");

        MainActivity main = throughGuide();
        RadioGroup tabs = main.findViewById(R.id.tabs_rg);
        for (int tab = 0; tab < tabs.getChildCount(); tab++) {
            tab(main, tab);
            // The sleep gives worker threads time to answer. The always-true wait then idles the
            // main looper once, so their answers are applied before drawing.
            Thread.sleep(1500);
            waitUntil("tab " + tab, () -> true);
            View root = main.getWindow().getDecorView();
            // The decor view is measured and laid out at exactly 480 by 800, so it fills the
            // bitmap of the same size.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            try (FileOutputStream out = new FileOutputStream("target/tab-" + tab + ".png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            StringBuilder texts = new StringBuilder();
            collectTexts(root, texts);
            System.out.println("Tab " + tab + " (target/tab-" + tab + ".png):" + texts);
        }
    }

    /**
     * Walks the tree depth-first. A view that is not shown is skipped together with its children,
     * because isShown also checks the ancestors. Empty texts are skipped, and each other text is
     * appended as " [text]".
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
