/*
 * Stand-in for the material colour picker dialog, which no registry here serves: own code, written
 * from Sticker's calls. Three seek bars (red, green, blue, 0 to 255) set the colour that the swatch
 * shows and getColor() returns; the caller listens to the OK button, okColorButton.
 */
package com.pes.androidmaterialcolorpickerdialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;

public class ColorPicker extends Dialog implements SeekBar.OnSeekBarChangeListener {

    private final int red, green, blue;
    private SeekBar redBar, greenBar, blueBar;
    private View swatch;

    public ColorPicker(Activity activity, int red, int green, int blue) {
        super(activity);
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.color_picker);
        swatch = findViewById(R.id.colorSwatch);
        redBar = bar(R.id.redSeekBar, red);
        greenBar = bar(R.id.greenSeekBar, green);
        blueBar = bar(R.id.blueSeekBar, blue);
        swatch.setBackgroundColor(getColor());
    }

    private SeekBar bar(int id, int value) {
        SeekBar bar = findViewById(id);
        bar.setProgress(value);
        bar.setOnSeekBarChangeListener(this);
        return bar;
    }

    public int getColor() {
        return Color.rgb(redBar.getProgress(), greenBar.getProgress(), blueBar.getProgress());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        swatch.setBackgroundColor(getColor());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
