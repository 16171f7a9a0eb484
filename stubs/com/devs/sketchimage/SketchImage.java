/*
 * Stand-in for the SketchImage library, which no registry here serves: own code, written from
 * Sticker's calls. getImageAs returns a new bitmap computed from the source's pixels and leaves the
 * source as it is.
 */
package com.devs.sketchimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

public class SketchImage {

    private final Bitmap source;

    private SketchImage(Bitmap source) {
        this.source = source;
    }

    /**
     * effect: 0 gray, 1 pencil sketch (the gray, inverted and blurred, colour-dodged back over the
     * gray), 2 coloured sketch (that sketch tinted by the photo's colours, at half strength), 3 soft sketch (a wider
     * blur, drawn half as dark). value, 0 to 100, is how much of the effect is laid over the photo.
     */
    public Bitmap getImageAs(int effect, int value) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] photo = new int[w * h];
        source.getPixels(photo, 0, w, 0, 0, w, h);
        int[] gray = new int[w * h];
        int[] inverted = new int[w * h];
        for (int i = 0; i < photo.length; i++) {
            int c = photo[i];
            gray[i] = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
            inverted[i] = 255 - gray[i];
        }
        int radius = Math.max(1, Math.min(w, h) / (effect == 3 ? 40 : 80));
        int[] blurred = effect == 0 ? gray : blur(inverted, w, h, radius);
        int[] out = new int[w * h];
        for (int i = 0; i < photo.length; i++) {
            int c = photo[i];
            int s = effect == 0 ? gray[i] : dodge(gray[i], blurred[i]);
            if (effect == 3) {
                s = 255 - (255 - s) / 2;
            }
            int r = s, g = s, b = s;
            if (effect == 2) {
                r = s * (Color.red(c) + 255) / 510;
                g = s * (Color.green(c) + 255) / 510;
                b = s * (Color.blue(c) + 255) / 510;
            }
            out[i] = Color.argb(Color.alpha(c), mix(Color.red(c), r, value),
                    mix(Color.green(c), g, value), mix(Color.blue(c), b, value));
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int dodge(int base, int blend) {
        return blend >= 255 ? 255 : Math.min(255, base * 255 / (255 - blend));
    }

    private static int mix(int photo, int effect, int value) {
        return photo + (effect - photo) * value / 100;
    }

    /** A box blur of the given radius, along the rows and then along the columns. */
    private static int[] blur(int[] in, int w, int h, int radius) {
        int[] rows = new int[in.length];
        int[] out = new int[in.length];
        boxPass(in, rows, w, h, 1, w, radius);
        boxPass(rows, out, h, w, w, 1, radius);
        return out;
    }

    /** Averages each of `lines` lines of `length` values, `step` apart, the lines `lineStep` apart. */
    private static void boxPass(int[] in, int[] out, int length, int lines, int step, int lineStep, int radius) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int sum = 0;
            for (int k = -radius; k <= radius; k++) {
                sum += in[base + clamp(k, length) * step];
            }
            for (int i = 0; i < length; i++) {
                out[base + i * step] = sum / (2 * radius + 1);
                sum += in[base + clamp(i + radius + 1, length) * step] - in[base + clamp(i - radius, length) * step];
            }
        }
    }

    private static int clamp(int i, int length) {
        return Math.max(0, Math.min(length - 1, i));
    }

    public static class Builder {

        private final Bitmap bitmap;

        public Builder(Context context, Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public SketchImage build() {
            return new SketchImage(bitmap);
        }
    }
}
