package unnamed;

import android.support.v4.content.ContextCompat;

/**
 * The support library's ContextCompat (getColor on every API level) under the name YuMe's wrapper
 * uses.
 */
public final class ColorResources extends ContextCompat {
}
