/*
 * Adds no behaviour to ImageView. Its (Context, AttributeSet) constructor is the one the layout
 * inflater calls to build it from XML.
 */
package com.drarilor.pencil.sketch.photo.editor.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The view behind R.id.selectedImageView on the editor screen, inflated from activity_sticker.
 */
public class StickerView extends ImageView {

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
