/*
 * Drives the app from system properties: it builds an Intent from an activity name and extras,
 * replays the tap steps through Phone, then prints the shown activity's texts and saves its window
 * as an image. Every property has a default, so with none set it opens IndexActivity, runs no
 * steps and writes target/screen.png on a 360x720 dp xhdpi screen.
 */
package com.brarera.shoppingguide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.brarera.shoppingguide.page.index.IndexActivity;
import com.brarera.shoppingguide.testutil.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a phone would (README: run): run.activity with run.extras (key=value,...),
 * then the steps of run.taps (id, id#N, @Text, id=value, back); prints the shown activity and
 * its texts, and writes a PNG of the window to run.shot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppRun {

    @Test
    public void run() throws Exception {
        Phone phone = new Phone();
        Intent intent = new Intent();
        intent.setClassName(RuntimeEnvironment.getApplication(), System.getProperty("run.activity", IndexActivity.class.getName()));
        // An empty property splits into one empty entry, which has no '=' and is skipped; each
        // entry splits at its first '=', so a=b=c gives key a and value b=c.
        for (String extra : System.getProperty("run.extras", "").split(",")) {
            if (extra.contains("=")) {
                intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        phone.start(intent);
        // The checks run in this order, so a step starting with '@' is tapped by text even if it
        // contains '=' or '#', and id=value is typed before any '#' test, which lets typed values
        // contain '#'.
        for (String step : System.getProperty("run.taps", "").split(",")) {
            if (step.isEmpty()) {
                continue;
            }
            if (step.equals("back")) {
                phone.back();
            } else if (step.startsWith("@")) {
                phone.tapText(step.substring(1));
            } else if (step.contains("=")) {
                phone.type(step.substring(0, step.indexOf('=')), step.substring(step.indexOf('=') + 1));
            } else if (step.contains("#")) {
                // The id#N form clicks the matching view directly instead of tapping it, so settle
                // is called here to let the click's work finish.
                phone.view(step.substring(0, step.indexOf('#')), Integer.parseInt(step.substring(step.indexOf('#') + 1))).performClick();
                phone.settle();
            } else {
                phone.tap(step);
            }
        }
        // Settling once more after the last step lets pending work finish before the screen is
        // read.
        phone.settle();
        Activity activity = phone.current();
        System.out.println("== " + activity.getClass().getName());
        for (String text : phone.texts()) {
            System.out.println(text);
        }
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; the xhdpi qualifier doubles dp, so the
        // 360x720 dp screen is 720x1440 pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File shot = new File(System.getProperty("run.shot", "target/screen.png"));
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // PNG is lossless, so the quality argument 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot " + shot.getAbsolutePath());
    }
}
