package com.drarilor.pencil.sketch.photo.editor.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.drarilor.pencil.sketch.photo.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void aPickedPhotoOpensTheEditorShowingItAtHalfSize() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.pick).performClick();

        ShadowActivity shadow = shadowOf(main);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        // StickerTest.photo writes a JPEG into the app cache and returns its file Uri, standing in
        // for the picker's answer.
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().setData(StickerTest.photo(200, 120)));

        Sticker sticker = Robolectric.buildActivity(Sticker.class, shadow.getNextStartedActivity()).setup().get();
        // Throws ClassCastException if mainimage holds anything but a BitmapDrawable.
        Bitmap shown = ((BitmapDrawable) ((ImageView) sticker.findViewById(R.id.mainimage)).getDrawable()).getBitmap();
        // Half of each side: 200/2 = 100 and 120/2 = 60.
        assertEquals(100, shown.getWidth());
        assertEquals(60, shown.getHeight());
    }
}
