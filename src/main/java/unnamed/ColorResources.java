package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Colour resources on every API level.
 */
public final class ColorResources {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
