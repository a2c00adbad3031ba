/*
 * Runs the app once as a check by eye rather than by assertion. MainActivity starts from a
 * launcher intent on a phone-sized screen, and the test waits for the topic list and prints the
 * title and the texts of each row on screen. It then draws the whole window into a bitmap and
 * saves it as a PNG.
 */
package com.telnotix.forumixbt;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: starts the app as the launcher does, against the stand-in forum
 * server, prints what the screen lists and writes target/screenshot.png. Not part of the suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LaunchApp extends ForumTestSupport {

    @Test
    public void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        ListView topics = activity.findViewById(R.id.topic_list_view);
        // The list fills from the server on another thread, so the wait runs until at least one
        // topic has arrived.
        waitFor(() -> topics.getAdapter().getCount() > 0);
        System.out.println("== " + activity.getTitle());
        View root = activity.getWindow().getDecorView();
        // Only the rows laid out as child views are printed, not every topic in the adapter.
        for (int i = 0; i < topics.getChildCount(); i++) {
            System.out.println(String.join(" | ", texts(topics.getChildAt(i))));
        }
        // The decor view's size follows the screen qualifiers of the Config annotation, and native
        // graphics mode lets draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must exist there.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screenshot.png");
    }
}
