package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Permission checks that work on every API level.
 */
public final class PermissionCompat {

    /**
     * PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this process.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
