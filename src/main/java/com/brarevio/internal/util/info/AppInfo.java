/*
 * Collects identifying details of the host app: its package name, display label, version name and
 * a random per-install identifier. The constructor looks up package metadata once through the
 * activity's PackageManager and caches it, so the label and version getters only read that cached
 * metadata. The identifier is kept in the SDK settings preferences, where the first getUid call
 * creates it.
 */
package com.brarevio.internal.util.info;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.brarevio.internal.SPXContext;

import java.util.UUID;

/**
 * Contains general application-level information.
 */
public class AppInfo {

    private static final String UID_KEY = "app_info.uid";

    private SPXContext _context;
    private ApplicationInfo _appInfo;
    private PackageInfo _pkgInfo;
    private String _packageName;

    /**
     * Create a new instance.
     *
     * @param context The SDK context.
     */
    public AppInfo(SPXContext context) {
        _context = context;
        // Set before the lookup so getPkgName returns an empty string, never null, when the
        // PackageManager call throws before the name is read.
        _packageName = "";
        try {
            PackageManager pkgManager = _context.getActivity().getPackageManager();
            _packageName = _context.getActivity().getPackageName();
            _appInfo = pkgManager.getApplicationInfo(_packageName, 0);
            _pkgInfo = pkgManager.getPackageInfo(_packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getUid() {
        // The first call generates a random UUID and stores it; later calls return the stored
        // value until settings are cleared. apply() writes in the background, but the new value is
        // returned right away.
        String uid = _context.getSettings().getString(UID_KEY, null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = _context.getSettings().edit();
            editor.putString(UID_KEY, uid);
            editor.apply();
        }
        return uid;
    }

    public String getPkgName() {
        return _packageName;
    }

    /**
     * The label is resolved on every call from the ApplicationInfo cached by the constructor.
     */
    public String getAppName() {
        return _context.getActivity().getPackageManager().getApplicationLabel(_appInfo).toString();
    }

    public String getAppVersionName() {
        return _pkgInfo.versionName;
    }

    @Override
    public String toString() {
        return "AppInfo: \n" +
            "          appPkg: " + getPkgName() + "\n" +
            "         appName: " + getAppName() + "\n" +
            "  appVersionName: " + getAppVersionName() + "\n";
    }
}
