/*
 * Decodes a drawable, copies it into a mutable ARGB_8888 bitmap and draws white fake-bold text
 * centred on it. The text size is scaled from dp by the screen density.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws a short text (a chip count) centred on a copy of a drawable's image.
 */
public class BitmapTextRenderer {

    /**
     * textSize is in dp.
     */
    public static Bitmap drawTextOnBitmap(Context context, int drawableRes, String text, int textSize) {
        // copy with true gives a mutable bitmap that a Canvas can draw on. If decodeResource
        // cannot decode the resource it returns null, and copy then throws.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableRes)
                .copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setFakeBoldText(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize * context.getResources().getDisplayMetrics().density);
        Rect textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // The baseline is chosen so that the text's bounds sit centred vertically; top is negative
        // above the baseline. For a 100 px bitmap with top -30 and bottom 0, the baseline is
        // (100+30-0)/2 = 65, so the text spans 35 to 65.
        new Canvas(bitmap).drawText(text, bitmap.getWidth() / 2f,
                (bitmap.getHeight() - textBounds.top - textBounds.bottom) / 2f, paint);
        return bitmap;
    }
}
