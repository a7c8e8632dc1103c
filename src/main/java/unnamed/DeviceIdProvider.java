/*
 * Gives each installation a random UUID string. It is created on the first request and read back
 * from preferences after that.
 */
package unnamed;

import android.content.Context;

import java.util.UUID;

/**
 * This installation's id: made once, then kept in the app's preferences.
 */
public class DeviceIdProvider {
    private static final String DEVICE_ID_KEY = "windfall_device_id";

    private final Context context;

    private DeviceIdProvider(Context context) {
        this.context = context;
    }

    public static DeviceIdProvider from(Context context) {
        // Keeps the application context, so a provider made from an activity does not hold on to
        // that activity.
        return new DeviceIdProvider(context.getApplicationContext());
    }

    public String getId() {
        // Locking on the class makes the read-then-write atomic across providers in this process,
        // so two first calls cannot store different ids.
        synchronized (DeviceIdProvider.class) {
            String id = SharedPrefsStore.getString(context, DEVICE_ID_KEY);
            if (id == null) {
                id = UUID.randomUUID().toString();
                SharedPrefsStore.putString(context, DEVICE_ID_KEY, id);
            }
            return id;
        }
    }
}
