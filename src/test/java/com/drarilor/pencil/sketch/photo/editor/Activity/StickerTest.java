/*
 * Robolectric tests of the editor screen, Sticker. The @Before method opens each test on a fresh
 * editor showing a generated 200×120 photo. Helpers press views, type text through the add-text
 * dialog, and send touches with chosen timestamps. After each step they drain the main looper so
 * posted work and dialogs settle before any assertion. Some tests read Sticker's bitmap and cp
 * fields and the mainimage view directly, so renaming those breaks them.
 */
package com.drarilor.pencil.sketch.photo.editor.Activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drarilor.pencil.sketch.photo.editor.Adapter.Constants;
import com.drarilor.pencil.sketch.photo.editor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    /**
     * holds looks for this colour to tell the photo's pixels in a saved JPEG.
     */
    private static final int PHOTO_COLOR = Color.rgb(200, 40, 40);
    private Sticker sticker;
    private RelativeLayout mlayout;

    /** A JPEG photo, PHOTO_COLOR with a dark square in the middle, as a file Uri. */
    static Uri photo(int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PHOTO_COLOR);
        new Canvas(bitmap).drawRect(width / 3, height / 3, width * 2 / 3, height * 2 / 3, new Paint());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return Uri.fromFile(file);
    }

    @Before
    public void start() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        open(photo(200, 120));
        // The layout the editor adds text views to; addText and several counts read its children.
        mlayout = sticker.findViewById(R.id.mlayout);
    }

    private void open(Uri imageUri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Sticker.class)
                .putExtra("ImageUri", imageUri.toString());
        // setup runs create, start and resume, so the editor has already read the "ImageUri" extra
        // on return.
        sticker = Robolectric.buildActivity(Sticker.class, intent).setup().get();
    }

    private void click(int id) {
        sticker.findViewById(id).performClick();
        // Lets dialogs and posted work triggered by the click finish before the caller looks.
        shadowOf(getMainLooper()).idle();
    }

    private Bitmap shown() {
        return ((BitmapDrawable) ((ImageView) sticker.findViewById(R.id.mainimage)).getDrawable()).getBitmap();
    }

    private TextView addText(String text) {
        click(R.id.add_text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_txt)).setText(text);
        dialog.findViewById(R.id.done).performClick();
        shadowOf(getMainLooper()).idle();
        // Takes the text view to be the layout's last child, so it relies on new text being
        // appended.
        return (TextView) mlayout.getChildAt(mlayout.getChildCount() - 1);
    }

    private static void touch(View view, int action, float x, float y, long time) {
        // Down time equals event time, and x, y are in the view's own coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Both taps are at (5, 5), and the second starts 150 ms after the first, inside Android's
     * default 300 ms double-tap timeout, so a GestureDetector reads them as a double tap.
     */
    private static void doubleTap(View view) {
        long time = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, 5, 5, time);
        touch(view, MotionEvent.ACTION_UP, 5, 5, time + 50);
        touch(view, MotionEvent.ACTION_DOWN, 5, 5, time + 150);
        touch(view, MotionEvent.ACTION_UP, 5, 5, time + 200);
    }

    /**
     * Dismisses the dialog so a later getLatestDialog lookup does not find it again.
     */
    private static void assertAskedForText() {
        assertEquals("Add Text First", ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.edit_txt) instanceof EditText);
        dialog.dismiss();
    }

    /**
     * A pixel matches when its channel differences sum below 40. For example, a JPEG pixel (195,
     * 44, 38) against (200, 40, 40) gives 5 + 4 + 2 = 11, a match. The scan stops at the first
     * match.
     */
    private static boolean holds(Bitmap bitmap, int color) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int c = bitmap.getPixel(x, y);
                if (Math.abs(Color.red(c) - Color.red(color)) + Math.abs(Color.green(c) - Color.green(color))
                        + Math.abs(Color.blue(c) - Color.blue(color)) < 40) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void eachEffectShowsANewPictureMadeFromThePhoto() {
        // A copy taken before any effect, so the last check sees whether the effects changed
        // sticker.bitmap itself.
        Bitmap photo = sticker.bitmap.copy(Bitmap.Config.ARGB_8888, false);
        List<Bitmap> effects = new ArrayList<>();
        // The four effect buttons, pressed in this order; effects.get(2) below is blast2's result.
        for (int id : new int[]{R.id.blast, R.id.blast1, R.id.blast2, R.id.blast3}) {
            click(id);
            Bitmap effect = shown();
            assertEquals(photo.getWidth(), effect.getWidth());
            assertEquals(photo.getHeight(), effect.getHeight());
            assertFalse(effect.sameAs(photo));
            for (Bitmap other : effects) {
                // Each effect must differ from every effect shown before it.
                assertFalse(other.sameAs(effect));
            }
            effects.add(effect);
        }
        assertTrue(sticker.bitmap.sameAs(photo));
        // Pixel (1, 1) lies in the red border, so equal channels there show that blast2 drops
        // colour.
        int gray = effects.get(2).getPixel(1, 1);
        assertEquals(Color.red(gray), Color.green(gray));
        assertEquals(Color.green(gray), Color.blue(gray));
    }

    @Test
    public void doneAddsTheTextWithTheDeleteHintAndCancelAddsNothing() {
        int children = mlayout.getChildCount();
        click(R.id.add_text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel must close the dialog without adding a child.
        dialog.findViewById(R.id.cancel).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(children, mlayout.getChildCount());

        TextView text = addText("Hello");
        assertEquals(children + 1, mlayout.getChildCount());
        assertEquals("Hello", text.getText().toString());
        // After Done, the latest dialog is the delete hint, not the add-text dialog.
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        assertEquals("Double tap on the text to delete",
                ((TextView) hint.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aTapInTheFontListSetsTheNewestTextsTypeface() {
        TextView older = addText("one");
        TextView newest = addText("two");
        click(R.id.font);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv);
        // The font list offers two families.
        assertEquals(2, list.getAdapter().getCount());
        // Picks the second font. The older text must keep its typeface, since only the newest text
        // changes.
        shadowOf(list).performItemClick(1);
        shadowOf(getMainLooper()).idle();
        assertNotSame(older.getTypeface(), newest.getTypeface());
        // The second font of FontFamily is a monospaced one.
        assertEquals(newest.getPaint().measureText("iii"), newest.getPaint().measureText("WWW"), 0.01f);
    }

    @Test
    public void okColoursTheNewestTextOrOpensTheTextDialogWithoutOne() {
        // With no text yet, OK closes the picker and opens the add-text dialog instead of
        // colouring anything.
        click(R.id.color);
        sticker.cp.findViewById(R.id.okColorButton).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(sticker.cp.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.edit_txt) instanceof EditText);

        TextView text = addText("red");
        click(R.id.color);
        ((SeekBar) sticker.cp.findViewById(R.id.greenSeekBar)).setProgress(0);
        ((SeekBar) sticker.cp.findViewById(R.id.blueSeekBar)).setProgress(100);
        sticker.cp.findViewById(R.id.okColorButton).performClick();
        assertEquals(Color.rgb(255, 0, 100), text.getCurrentTextColor());
    }

    @Test
    public void theSeekBarsSizeAndRotateTheNewestText() {
        TextView text = addText("big");
        click(R.id.size);
        ((SeekBar) sticker.findViewById(R.id.sizee)).setProgress(40);
        // Progress is taken as sp, so pixels = 40 × scaledDensity; at scaledDensity 1.5 that is 60
        // px.
        assertEquals(40 * sticker.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01f);
        click(R.id.rotate);
        ((SeekBar) sticker.findViewById(R.id.rotatee)).setProgress(90);
        // Rotation follows progress one for one, in degrees.
        assertEquals(90f, text.getRotation(), 0f);
    }

    @Test
    public void fontSizeAndRotateAskForATextFirst() {
        click(R.id.font);
        // Chooses a font while no text exists.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv)).performItemClick(0);
        shadowOf(getMainLooper()).idle();
        assertAskedForText();
        for (int[] bar : new int[][]{{R.id.size, R.id.sizee}, {R.id.rotate, R.id.rotatee}}) {
            click(bar[0]);
            // Dialogs shown so far, counted before the drag so the check below sees only what the
            // drag adds.
            int shown = ShadowDialog.getShownDialogs().size();
            View seekBar = sticker.findViewById(bar[1]);
            long time = SystemClock.uptimeMillis();
            // Drags from x 20 to x 100 in two moves, changing progress more than once.
            touch(seekBar, MotionEvent.ACTION_DOWN, 20, 10, time);
            touch(seekBar, MotionEvent.ACTION_MOVE, 60, 10, time + 20);
            touch(seekBar, MotionEvent.ACTION_MOVE, 100, 10, time + 40);
            touch(seekBar, MotionEvent.ACTION_UP, 100, 10, time + 60);
            // One drag asks once, not once a step.
            assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
            assertAskedForText();
        }
    }

    @Test
    public void aPickedFileThatIsNoImageClosesTheEditorWithAMessage() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("no picture".getBytes());
        }
        // A plain text file fed in as the picked photo.
        open(Uri.fromFile(file));
        assertTrue(sticker.isFinishing());
        assertEquals("Could not open this image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMoveCarriesTheTextWithTheFinger() {
        TextView text = addText("drag");
        float x = text.getX();
        float y = text.getY();
        long time = SystemClock.uptimeMillis();
        touch(text, MotionEvent.ACTION_DOWN, 10, 10, time);
        // The finger moves 50 right and 30 down, and the text must follow by the same amount,
        // within half a pixel.
        touch(text, MotionEvent.ACTION_MOVE, 60, 40, time + 20);
        assertEquals(x + 50, text.getX(), 0.5f);
        assertEquals(y + 30, text.getY(), 0.5f);
    }

    @Test
    public void aDoubleTapAsksToDeleteTheTextYesRemovesItNoKeepsIt() {
        TextView text = addText("bye");
        doubleTap(text);
        // No must leave the text in the layout.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertSame(mlayout, text.getParent());

        doubleTap(text);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Yes removes the text, so it has no parent.
        assertNull(text.getParent());
    }

    @Test
    public void twoSavesWriteNumberedJpegsOfThePhotoWithItsTexts() {
        addText("saved");
        click(R.id.download);
        // A second save must not overwrite the first: the files are numbered Eraser1, then
        // Eraser2.
        click(R.id.download);
        File dir = new File(Environment.getExternalStorageDirectory(), sticker.getString(R.string.app_name));
        assertTrue(new File(dir, "Eraser1.JPEG").isFile());
        Bitmap saved = BitmapFactory.decodeFile(new File(dir, "Eraser2.JPEG").getPath());
        // The saved image has the layout's width, so it is the layout drawn out, not the photo
        // alone.
        assertEquals(mlayout.getWidth(), saved.getWidth());
        assertTrue(holds(saved, PHOTO_COLOR));
        // The photo is red with a black square, so white pixels show the added text was drawn into
        // the file.
        assertTrue(holds(saved, Color.WHITE));
    }

    @Test
    public void shareSavesThenOffersTheFileAndTheText() {
        // Share must save first, since the offered stream is Eraser1.JPEG and must exist as a
        // file.
        click(R.id.share);
        Intent chooser = shadowOf(sticker).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.getPath().endsWith(sticker.getString(R.string.app_name) + "/Eraser1.JPEG"));
        assertTrue(new File(stream.getPath()).isFile());
        // The shared text ends with the app's package name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(sticker.getPackageName()));
    }

    @Test
    public void theBackArrowAndTheSystemBackCloseTheEditor() throws IOException {
        click(R.id.back);
        assertTrue(sticker.isFinishing());

        // Opens a fresh editor, because the first one is already finishing.
        start();
        // Down and up together make a full back press.
        sticker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        sticker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(sticker.isFinishing());
    }

    @Test
    public void theStickerButtonShowsEveryStickerAndATapShowsThatSticker() {
        click(R.id.object);
        Gallery gallery = sticker.findViewById(R.id.simpleGallery1);
        assertEquals(View.VISIBLE, gallery.getVisibility());
        assertEquals(Constants.sticker.length, gallery.getAdapter().getCount());
        shadowOf(gallery).performItemClick(1);
        // Item 1 must show the second sticker's drawable, decoded as the test decodes it.
        assertTrue(BitmapFactory.decodeResource(sticker.getResources(), Constants.sticker[1]).sameAs(shown()));
    }
}
