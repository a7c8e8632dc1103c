package unnamed;

import com.pellavia.app.WindfallApplication;

/**
 * Identifies this application to the external endpoints that ApiUrlBuilder builds URLs for.
 */
public class AppInfo {
    /**
     * The application's package name.
     */
    public static String getAppId() {
        return WindfallApplication.getInstance().getPackageName();
    }
}
