/*
 * Lets the user pick a photo and opens the editor on it. The button sends an ACTION_GET_CONTENT
 * request for any image type under request code PICK_IMAGE. onActivityResult answers only an OK
 * result for that code that carries data, and starts Sticker with the picked Uri as a string.
 * copyStream is a standalone static helper that moves bytes in 1 KB chunks.
 */
package com.drarilor.pencil.sketch.photo.editor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.drarilor.pencil.sketch.photo.editor.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Launcher screen. Its one button asks Android for a photo; the photo that comes back opens the
 * editor, passed as the String extra "ImageUri".
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Request code matched in onActivityResult, so results of other requests started from here are
     * ignored.
     */
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or an answer to any other request, opens nothing.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            Intent intent = new Intent(this, Sticker.class);
            intent.putExtra("ImageUri", data.getData().toString());
            startActivity(intent);
        }
    }

    /**
     * Copies the whole of one stream into the other; closing both is the caller's.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buf = new byte[1024];
        int len;
        // read returns -1 at end of stream, which ends the loop, and each pass writes only the len
        // bytes just read.
        while ((len = input.read(buf)) > 0) {
            output.write(buf, 0, len);
        }
    }
}
