package unnamed;

import android.support.v4.content.ContextCompat;

/**
 * The support library's ContextCompat (checkSelfPermission on every API level) under the name the
 * location manager uses.
 */
public final class PermissionCompat extends ContextCompat {
}
