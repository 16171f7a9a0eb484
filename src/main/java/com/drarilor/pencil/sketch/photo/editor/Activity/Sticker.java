/*
 * Turns a picture passed in by URI into pencil-sketch variants, lets the user lay draggable text
 * and stickers over it, and saves or shares the result. initView copies the incoming picture into
 * a temp file, then decodes and halves it into bitmap; every effect button reads from bitmap, so a
 * new effect replaces the last one rather than adding to it. Text entered in the text dialog
 * becomes textDynamic, which the color, font, size and rotation tools change; SnapDrag moves it,
 * and a double tap offers to delete it. saveImage renders mlayout into mFileTemp1 and copies it to
 * a numbered file, and share sends that file. Every click that reaches onClick ends by loading and
 * showing an interstitial ad.
 */
package com.drarilor.pencil.sketch.photo.editor.Activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.devs.sketchimage.SketchImage;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.drarilor.pencil.sketch.photo.editor.Adapter.Constants;
import com.drarilor.pencil.sketch.photo.editor.Adapter.ImageAdapterGriddd;
import com.drarilor.pencil.sketch.photo.editor.R;
import com.drarilor.pencil.sketch.photo.editor.sticker.StickerView;
import com.pes.androidmaterialcolorpickerdialog.ColorPicker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Sticker extends AppCompatActivity implements View.OnClickListener {

    /**
     * simpleGallery1 is the sticker strip: the object button fills and shows it, and the other
     * tool buttons hide it.
     */
    Gallery simpleGallery, simpleGallery1;
    private Button object, font, add_text, rotate, size, color, download,
            share;
    private ImageView back, rendom, start, stickrone, stickrtwo, stickrthree;
    private Button blast, blast1, blast2, blast3;
    StickerView selectedImageView2;
    /**
     * The text view added most recently. Color, font, size and rotation change only this one, so
     * older texts keep their style once a new text is added.
     */
    private TextView textDynamic;
    /**
     * Halved copy of the incoming picture. Each sketch effect starts from it, never from the
     * picture on screen.
     */
    Bitmap bitmap;
    AdRequest adRequest = new AdRequest.Builder().build();
    Bitmap bmp, frameBitmap;
    InterstitialAd iad;
    SeekBar skbar, skbaar;
    AdView adView;
    private StickerView selectedImageView;
    /**
     * Intermediate JPEG that saveImage renders the layout into before copying it to the numbered
     * output file. It is set by createAppDir.
     */
    File mFileTemp1;
    private GestureDetector gestureDetecture;
    private ImageView mainimage;
    public File imageFile;
    private RelativeLayout mlayout, framearea, skbr;
    private RelativeLayout header;
    /**
     * Output file of the latest saveImage, which share attaches.
     */
    public File imageSaveFile;
    public static final String TEMP_PHOTO_FILE_NAME = "Eraser.jpg";
    /**
     * Set by saveImage and used as the prefix of the numbered output names.
     */
    public static String TEMP_PHOTO_FILE_NAME1;
    private SeekBar sizee, rotatee;
    private HorizontalScrollView sv;
    private LinearLayout layoutsketch;
    private ImageView saveshare;
    private LinearLayout uppermenu, bottammenu;
    private String[] fontface;
    String name;
    /**
     * Built once with white as the starting red, green and blue, and reused for every color pick.
     */
    ColorPicker cp;
    private boolean issaved = false;
    /**
     * SnapDrag drags a view and consumes its touches only while this is true.
     */
    private boolean isTextMode = true;
    boolean visible = false;
    ImageView mainImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);

        // The text views that use gestureDetecture are added later from the text dialog, so the
        // detector only has to exist before the user acts.
        initView();
        createAppDir();
        gestureDetecture = new GestureDetector(Sticker.this, new GestureListener());
        adView = findViewById(R.id.adView);
        adView.loadAd(adRequest);
        // This ad object is loaded and shown at the end of each onClick and after each font
        // change.
        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.ad_unit_id));
    }

    /**
     * Expects the launching intent to carry the picture's URI as the string extra "ImageUri". The
     * picture is copied and decoded only while external storage is mounted.
     */
    private void initView() {
        final String path = Environment.getExternalStorageDirectory().toString();
        File sketchDirectory = new File(path + "/" + getString(R.string.app_name) + "/temp");
        // mkdirs creates the whole temp path, or returns false without effect when the path
        // already exists.
        sketchDirectory.mkdirs();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            imageFile = new File(path + "/" + getString(R.string.app_name) + "/temp/", "TEMP_PHOTO_FILE_NAME1");
            try {
                // Opening and closing a stream creates the file, or empties it, before the copy
                // writes into it.
                FileOutputStream fOut = new FileOutputStream(imageFile);
                fOut.close();

            } catch (IOException e) {
                e.printStackTrace();
            }


            Uri imageUri = Uri.parse(getIntent().getExtras().getString("ImageUri"));
            try {
                InputStream inputStream = getContentResolver()
                        .openInputStream(imageUri);

                FileOutputStream fileOutputStream = new FileOutputStream(
                        imageFile);
                // The content stream is copied into a local file, so the decode below reads from a
                // plain path.
                MainActivity.copyStream(inputStream, fileOutputStream);

                fileOutputStream.close();
                inputStream.close();

            } catch (Exception e) {

                // A failure here is only logged. The null check after decoding decides whether the
                // screen stays open.
                Log.e("TAG", "Error while creating temp file", e);
            }

            if (imageFile != null) {
                bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                // A failed copy or a file that is no image leaves nothing to edit.
                if (bitmap == null) {
                    Toast.makeText(this, "Could not open this image", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                // Halves both sides before any effect runs, so a 4000x3000 photo becomes
                // 2000x1500. Filtering is off, so pixels are sampled without smoothing.
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2,
                        bitmap.getHeight() / 2, false);

            } else {
                imageFile = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);

            }

        }

        mainimage = findViewById(R.id.mainimage);
        selectedImageView = findViewById(R.id.selectedImageView);
        mlayout = findViewById(R.id.mlayout);
        framearea = findViewById(R.id.framearea);
        // The color picker is created up front so that showcolordialog can show the same instance
        // each time.
        cp = new ColorPicker(this, 255, 255, 255);
        mlayout = findViewById(R.id.mlayout);
        selectedImageView2 = findViewById(R.id.selectedImageView);

        mainimage.setImageBitmap(bitmap);

        blast = findViewById(R.id.blast);
        blast.setOnClickListener(this);
        add_text = findViewById(R.id.add_text);
        font = findViewById(R.id.font);
        color = findViewById(R.id.color);
        size = findViewById(R.id.size);
        rotate = findViewById(R.id.rotate);
        download = findViewById(R.id.download);
        share = findViewById(R.id.share);
        sv = findViewById(R.id.sv);
        skbar = findViewById(R.id.sizee);
        skbr = findViewById(R.id.skbr);
        skbaar = findViewById(R.id.rotatee);
        layoutsketch = findViewById(R.id.layouteffect);
        // Each tool button sends its clicks to onClick. The header, the seek bars and the effect
        // layout are registered too; they fall to the default case there, but they still reach the
        // ad calls at its end.
        add_text.setOnClickListener(this);
        simpleGallery1 = findViewById(R.id.simpleGallery1);
        simpleGallery1.setSpacing(15);
        object = findViewById(R.id.object);
        object.setOnClickListener(this);
        font.setOnClickListener(this);
        color.setOnClickListener(this);
        size.setOnClickListener(this);
        rotate.setOnClickListener(this);
        download.setOnClickListener(this);
        layoutsketch.setOnClickListener(this);

        share.setOnClickListener(this);

        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        header = findViewById(R.id.header);
        header.setOnClickListener(this);

        sizee = findViewById(R.id.sizee);
        sizee.setOnClickListener(this);

        rotatee = findViewById(R.id.rotatee);
        rotatee.setOnClickListener(this);


    blast1=findViewById(R.id.blast1);
        blast1.setOnClickListener(this);
        blast2=findViewById(R.id.blast2);
        blast2.setOnClickListener(this);
        blast3=findViewById(R.id.blast3);
        blast3.setOnClickListener(this);


    }

    private void createAppDir() {
        final String path = Environment.getExternalStorageDirectory().toString();
        File sketchDirectory = new File(path + "/" + getString(R.string.app_name) + "/temp");
        sketchDirectory.mkdirs();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mFileTemp1 = new File(path + "/" + getString(R.string.app_name) + "/temp/", TEMP_PHOTO_FILE_NAME);


        } else {
            mFileTemp1 = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);


        }
    }

    @Override
    public void onClick(View v) {

        // Dispatches on the view id. Every tool except the sticker button hides the sticker
        // gallery, and the text tools also hide the slider panel skbr.
        switch (v.getId()) {

            // Each of the four effect buttons builds a fresh SketchImage from bitmap with its own
            // pair of getImageAs arguments and only displays the result. Saving captures whatever
            // mainimage shows at that moment.
            case R.id.blast:

                SketchImage sketchImage = new SketchImage.Builder(this, bitmap).build();
                Bitmap bitmap0 = sketchImage.getImageAs(1, 100);
                mainimage.setImageBitmap(bitmap0);
                break;
            case R.id.blast1:
                SketchImage sketchImage1 = new SketchImage.Builder(this, bitmap).build();
                Bitmap bitmap1 = sketchImage1.getImageAs(2, 100);
                mainimage.setImageBitmap(bitmap1);
                break;

            case R.id.blast2:
                SketchImage sketchImage2 = new SketchImage.Builder(this, bitmap).build();
                Bitmap bitmap2 = sketchImage2.getImageAs(0, 100);
                mainimage.setImageBitmap(bitmap2);
                break;

            case R.id.blast3:
                SketchImage sketchImage3 = new SketchImage.Builder(this, bitmap).build();
                Bitmap bitmap3 = sketchImage3.getImageAs(3, 70);
                mainimage.setImageBitmap(bitmap3);
                break;


            case R.id.add_text:
                showtextdialog();
                skbr.setVisibility(View.INVISIBLE);
                simpleGallery1.setVisibility(View.GONE);

                break;

            case R.id.font:

                skbr.setVisibility(View.INVISIBLE);
                simpleGallery1.setVisibility(View.GONE);
                list();

                break;

            case R.id.color:
                skbr.setVisibility(View.INVISIBLE);
                showcolordialog();
                simpleGallery1.setVisibility(View.GONE);
                break;

            case R.id.size:
                size();
                simpleGallery1.setVisibility(View.GONE);
                break;

            case R.id.rotate:
                rotate();
                simpleGallery1.setVisibility(View.GONE);
                break;
            case R.id.download:
                skbr.setVisibility(View.INVISIBLE);
                saveImage();
                simpleGallery1.setVisibility(View.GONE);
                break;

            case R.id.share:
                share();
                simpleGallery1.setVisibility(View.GONE);
                break;

            case R.id.object:
                // Passes 1, the only value the gallery's click handler acts on.
                showTemplateDialog(1);
                simpleGallery1.setVisibility(View.VISIBLE);
                break;

            case R.id.back:
                // Goes to the superclass back handling, not to the onBackPressed override below.
                back(v);
                break;

            default:
                break;
        }
        // Runs after every case, default included.
        iad.loadAd(adRequest);
        iad.show();
    }




    /**
     * Sizes the input box from the screen, at 400/480 of its width and 200/800 of its height. A
     * 1080x1920 screen gives 900x480.
     */
    private void showtextdialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.text_dialog);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = (metrics.widthPixels * 400) / 480;
        int height = (metrics.heightPixels * 200) / 800;
        RelativeLayout.LayoutParams tl_params = new RelativeLayout.LayoutParams(width, height);
        tl_params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        tl_params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        RelativeLayout tl = dialog.findViewById(R.id.tl);
        tl.setLayoutParams(tl_params);
        final EditText edt = dialog.findViewById(R.id.edit_txt);
        Button done = dialog.findViewById(R.id.done);
        Button cancel = dialog.findViewById(R.id.cancel);
        done.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                // Done always makes a new text view, even for empty input, and points textDynamic
                // at it. The previous text stays on screen but no longer receives style changes.
                name = edt.getText().toString();
                textDynamic = new TextView(Sticker.this);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                textDynamic.setLayoutParams(params);
                textDynamic.setText(name);
                textDynamic.setTextColor(Color.WHITE);
                // The glyphs are drawn at twice their normal width. setTextSize(20) is in sp.
                textDynamic.setTextScaleX(2);
                textDynamic.setGravity(Gravity.CENTER_HORIZONTAL);
                textDynamic.setTextSize(20);
                textDynamic.setPadding(10, 10, 10, 10);
                textDynamic.setText(name);
                // A view created just above is not attached to a window yet, so the else branch
                // adds it to mlayout, the layout that saveImage renders. isAttachedToWindow needs
                // KITKAT, which is why the annotation is there.
                if (textDynamic.isAttachedToWindow()) {
                } else {
                    mlayout.addView(textDynamic);

                }

                // The touch listener gives the text both dragging and the double-tap delete.
                textDynamic.setOnTouchListener(new SnapDrag());
                // The input dialog closes first, then the hint about double-tap deletion is shown.
                dialog.cancel();

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Sticker.this);
                alertDialog.setTitle(getString(R.string.app_name));
                alertDialog.setMessage("Double tap on the text to delete");
                alertDialog.setPositiveButton("Got it!", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                alertDialog.setIcon(R.mipmap.ic_launcher);
                alertDialog.show();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.cancel();

            }
        });
        dialog.show();
    }

    /**
     * Confirming removes the view from mlayout, which also keeps it out of later saves. Declining
     * only closes the dialog.
     */
    private void showDeleteDialog(final View target) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Delete");
        builder.setMessage("Are you sure you want to delete").setCancelable(true).setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        mlayout.removeView(target);

                    }
                })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        builder.create().show();

    }

    /**
     * OK applies the picked color to textDynamic. With no text yet, it opens the text dialog
     * instead, so the next pick has a target. Each call sets a new OK listener in place of the old
     * one.
     */
    public void showcolordialog() {

        cp.show();
        Button okColor = cp.findViewById(R.id.okColorButton);
        okColor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (textDynamic != null) {
                    textDynamic.setTextColor(cp.getColor());
                } else {
                    showtextdialog();
                }


                cp.dismiss();

            }
        });
    }

    /**
     * Drags a view by keeping the offset between the view's corner and the raw finger point. For
     * example, a view at x=100 touched at raw x=300 stores dX=-200; a move to 350 then places the
     * view at 150.
     */
    private class SnapDrag implements View.OnTouchListener {
        private float dX;
        private float dY;
        boolean result;

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            // Every event goes to the shared detector first, so it sees whole down/up sequences. A
            // true result means a double tap, which opens the delete dialog; the drag code below
            // still runs for that same event.
            result = gestureDetecture.onTouchEvent(event);


            if (result) {
                showDeleteDialog(view);
            }

            if (isTextMode) {
                // ACTION_MASK strips the pointer-index bits, so multi-touch actions compare
                // against the base constants.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        dX = view.getX() - event.getRawX();
                        dY = view.getY() - event.getRawY();

                        break;

                    case MotionEvent.ACTION_MOVE:
                        // A zero duration moves the view at once, so it follows the finger with no
                        // lag.
                        view.animate()
                                .x(event.getRawX() + dX)
                                .y(event.getRawY() + dY)
                                .setDuration(0)
                                .start();
                        break;


                }


                // Returning true on ACTION_DOWN is what makes the view receive the MOVE events
                // that follow.
                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * Renders mlayout (picture plus text) to mFileTemp1, then copies that file to a new numbered
     * file and asks the media scanner to index it.
     */
    protected void saveImage() {
        TEMP_PHOTO_FILE_NAME1 = "Eraser";

        // The drawing cache holds the composite pixels of mlayout, which are read below.
        mlayout.setDrawingCacheEnabled(true);

        // Laying out at the measured size from the origin makes the cache cover the whole layout.
        mlayout.layout(0, 0, mlayout.getMeasuredWidth(),
                mlayout.getMeasuredHeight());

        Bitmap bitmap = mlayout.getDrawingCache(true);

        try {
            FileOutputStream fos = new FileOutputStream(mFileTemp1);
            // Writes a JPEG at quality 90. A write error is only logged, and the copy below then
            // copies whatever the temp file holds.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        SharedPreferences storage = PreferenceManager.getDefaultSharedPreferences(this);
        // A counter in the default preferences gives each save a fresh name. A stored count of 4
        // yields Eraser5.JPEG and stores 5. The count goes up even when the save fails.
        int path_value = storage.getInt("count", 0);
        SharedPreferences.Editor editor = storage.edit();
        editor.putInt("count", path_value + 1);
        editor.commit();


        final String path = Environment.getExternalStorageDirectory().toString();

        File sketchDirectory = new File(path + "/" + getString(R.string.app_name) + "/" + getString(R.string.app_name));
        sketchDirectory.mkdirs();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            imageSaveFile = new File(path + "/" + getString(R.string.app_name) + "/" + TEMP_PHOTO_FILE_NAME1 + (path_value + 1) + ".JPEG");
            try {
                FileOutputStream fOut = new FileOutputStream(imageSaveFile);
                fOut.close();

            } catch (IOException e) {
                e.printStackTrace();
            }


        } else {
            // Without mounted storage the name has no number, so each save writes to the same
            // private file.
            imageSaveFile = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME1);



        }
        // Only the copy step decides success; the error toast and the media scan depend on it.
        boolean saved = true;
        try {
            copyFile(mFileTemp1, imageSaveFile);
        } catch (IOException e) {
            saved = false;
            e.printStackTrace();

        }

        // After rendering, mlayout is given mainimage's current size and placed below R.id.title.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(mainimage.getWidth(), mainimage.getHeight());

        relativeParams.addRule(RelativeLayout.BELOW, R.id.title);
        relativeParams.setMargins(0, 0, 0, 0);
        mlayout.setLayoutParams(relativeParams);

        // Turning the cache off releases the bitmap it held.
        mlayout.setDrawingCacheEnabled(false);
        if (!saved) {
            Toast.makeText(Sticker.this, "Could not save the image", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(Sticker.this, "Save to : " + imageSaveFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();


        try {
            // The scan registers the new file so gallery apps can list it; its callback does
            // nothing. Any exception from the scan or the broadcast is swallowed, so it cannot
            // undo a save that has already succeeded.
            MediaScannerConnection.scanFile(getApplicationContext(),
                    new String[]{imageSaveFile.getAbsolutePath()},
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path,
                                                    Uri uri) {
                        }
                    });

            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_MOUNTED, Uri
                    .parse("file://"
                            + Environment.getExternalStorageDirectory())));
        } catch (Exception e) {

        }


    }

    /**
     * Copies in 1024-byte chunks until read returns -1, overwriting dst.
     */
    public void copyFile(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dst);
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }

    /**
     * Lists the asset font paths from R.array.FontFamily in a dialog sized at 400/480 by 600/800
     * of the screen, so a 1080x1920 screen gives 900x1440.
     */
    public void list() {
        fontface = getResources().getStringArray(R.array.FontFamily);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fonts_layout);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = (metrics.widthPixels * 400) / 480;
        int height = (metrics.heightPixels * 600) / 800;
        RelativeLayout.LayoutParams tl_params = new RelativeLayout.LayoutParams(width, height);
        tl_params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        tl_params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        ListView lv = dialog.findViewById(R.id.lv);
        lv.setLayoutParams(tl_params);
        // Each row previews the app name in its font. getItem and getItemId return placeholders
        // because the click handler uses only the position.
        lv.setAdapter(new BaseAdapter() {
            String[] fontface = getResources().getStringArray(
                    R.array.FontFamily);
            TextView text_View;
            Typeface typeface;

            @Override
            public int getCount() {

                return fontface.length;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView,
                                ViewGroup parent) {

                // Reuses a recycled row when the list passes one in, and creates a new view
                // otherwise.
                if (convertView == null) {
                    text_View = new TextView(getApplicationContext());
                } else {
                    text_View = (TextView) convertView;
                }
                // The typeface is loaded from assets again each time a row is bound.
                typeface = Typeface.createFromAsset(Sticker.this.getApplicationContext()
                                .getAssets(),
                        fontface[position]);
                text_View.setTypeface(typeface);
                text_View.setText(getString(R.string.app_name));
                text_View.setPadding(4, 4, 4, 4);
                text_View.setTextColor(Color.WHITE);
                text_View.setBackgroundColor(0x3D485A);
                text_View.setGravity(Gravity.CENTER);
                text_View.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                text_View.setWidth(70);
                text_View.setHeight(150);

                return text_View;
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The row position indexes the same font array, so the font the user tapped is
                // applied to the latest text. Without text, the user gets a toast and the text
                // dialog instead.
                if (textDynamic != null) {
                    textDynamic.setTypeface(Typeface.createFromAsset(getAssets(),
                            fontface[position]));
                    iad.loadAd(adRequest);
                    iad.show();
                } else {
                    Toast.makeText(getApplicationContext(), "Add Text First", Toast.LENGTH_SHORT).show();
                    showtextdialog();
                }

                dialog.dismiss();
            }

        });

        dialog.show();
    }

    /**
     * While issaved is false, as it starts, sharing first runs saveImage, so imageSaveFile points
     * at a fresh render.
     */
    public void share() {
        skbr.setVisibility(View.INVISIBLE);

        if (issaved == true) {

        } else {
            saveImage();

        }
        // Sends the saved file as an image stream, together with a store link built from the
        // package name. The chooser lets the user pick the receiving app.
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageSaveFile));
        share.putExtra(Intent.EXTRA_TEXT, "Hello, Download This App @ https://play.google.com/store/apps/details?id="
                + this.getPackageName());
        startActivity(Intent.createChooser(share, "Send your image"));

    }

    /**
     * Shows the slider panel with only the size bar visible. Each call replaces the bar's
     * listener.
     */
    public void size() {
        skbr.setVisibility(View.VISIBLE);
        skbar.setVisibility(View.VISIBLE);
        skbaar.setVisibility(View.INVISIBLE);

        skbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Asks once a touch, not on every progress step of the drag.
                if (textDynamic == null) {
                    Toast.makeText(getApplicationContext(), "Add Text First", Toast.LENGTH_SHORT).show();
                    showtextdialog();
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (textDynamic != null) {
                    // The progress value is used directly as the text size in sp, so 0 shrinks the
                    // text to nothing.
                    textDynamic.setTextSize(progress);

                }

            }
        });

    }

    /**
     * Shows the slider panel with only the rotation bar visible. Each call replaces the bar's
     * listener.
     */
    public void rotate() {
        skbar.setVisibility(View.INVISIBLE);
        skbr.setVisibility(View.VISIBLE);
        skbaar.setVisibility(View.VISIBLE);

        skbaar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Asks once a touch, not on every progress step of the drag.
                if (textDynamic == null) {
                    Toast.makeText(getApplicationContext(), "Add Text First", Toast.LENGTH_SHORT).show();
                    showtextdialog();
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (textDynamic != null) {
                    // The progress value is used as degrees, turning the text about its pivot
                    // point.
                    textDynamic.setRotation(progress);
                }
            }
        });
    }


    /**
     * Overrides only onDoubleTap to return true, so a true result from the detector in SnapDrag
     * marks a double tap.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            return true;
        }

    }

    /**
     * Calls the superclass handler directly and bypasses the override below.
     */
    public void back(View view) {
        super.onBackPressed();
    }

    /**
     * Fills the gallery with the adapter for set pos. A tap then decodes the sticker at that
     * position and shows it in mainimage in place of the current picture.
     */
    private void showTemplateDialog(final int pos) {
        simpleGallery1.setAdapter(new ImageAdapterGriddd(this, pos));
        simpleGallery1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (pos == 1) {

                    // The tap position is used directly as the index into Constants.sticker.
                    frameBitmap = BitmapFactory.decodeResource(getResources(), Constants.sticker[position]);

                }
                // When pos is not 1, frameBitmap keeps its previous value, which is null before
                // any sticker has been picked.
                mainimage.setImageBitmap(frameBitmap);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Closes the screen outright rather than leaving it through the default back handling.
        finish();
    }

}
