/*
 * Runs the real launch path once, the same way MainActivityTest does, and saves what each screen
 * draws instead of asserting anything. The photo comes from the command line, so a missing
 * property fails the run at once.
 */
package com.drarilor.pencil.sketch.photo.editor.Activity;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.drarilor.pencil.sketch.photo.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app in its host, Robolectric: mvn test -Dtest=Launch -Dphoto=<a JPEG>. It presses the
 * launcher's button, answers the photo request with that file as Android's picker would, starts the
 * editor that MainActivity asks for, and writes each screen to target/main.png and target/sticker.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws IOException {
        // Marks external storage mounted before any activity starts; the editor's save and share
        // tests write there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        screenshot(main, "target/main.png");
        main.findViewById(R.id.pick).performClick();

        ShadowActivity shadow = shadowOf(main);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        // new File(null) throws NullPointerException when -Dphoto is not given. getAbsoluteFile
        // keeps a relative path from giving a relative file Uri.
        Uri photo = Uri.fromFile(new File(System.getProperty("photo")).getAbsoluteFile());
        // Delivers the result to MainActivity.onActivityResult as the picker would, which starts
        // the editor.
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().setData(photo));
        // The started intent carries the "ImageUri" extra that MainActivity put on it.
        Sticker sticker = Robolectric.buildActivity(Sticker.class, shadow.getNextStartedActivity()).setup().get();
        // Runs tasks posted to the main looper during setup, so the screenshot shows the settled
        // screen.
        shadowOf(getMainLooper()).idle();
        screenshot(sticker, "target/sticker.png");
    }

    private static void screenshot(Activity activity, String path) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // Sized from the decor view's laid-out size; Bitmap.createBitmap throws
        // IllegalArgumentException if either side is 0.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
