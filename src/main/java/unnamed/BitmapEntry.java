package unnamed;

import android.graphics.Bitmap;

/**
 * One segment of the prize wheel: its colour and its icon.
 */
public class BitmapEntry {
    private final int color;
    private final Bitmap bitmap;

    public BitmapEntry(int color, Bitmap bitmap) {
        this.color = color;
        this.bitmap = bitmap;
    }

    public int getColor() {
        return color;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
