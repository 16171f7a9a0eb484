/*
 * Holds the sticker drawable ids that the gallery adapter and the editor share, so both index the
 * same list.
 */
package com.drarilor.pencil.sketch.photo.editor.Adapter;

import com.drarilor.pencil.sketch.photo.editor.R;

public class Constants {

    // Drawable ids of the stickers, listed by ImageAdapterGriddd and decoded by Sticker.
    public static int[] sticker = {R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3};
}
