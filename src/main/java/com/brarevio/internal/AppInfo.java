/*
 * Reports identifying details of the host app and static SDK values. The constructor looks up the
 * package name, application info and package info once through the package manager. The getters
 * read those stored values, while getAppUid reads or creates a random ID persisted in the
 * context's settings.
 */
package com.brarevio.internal;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.UUID;

public class AppInfo {
  private static final String UID_KEY = "app_info.uid";

  private SPXContext _context;
  private String _packageName;
  private PackageInfo _pkgInfo;
  private ApplicationInfo _appInfo;

  public AppInfo(SPXContext context) {
    _context = context;
    _packageName = "";

    // If any lookup throws, the stack trace is printed and construction still succeeds. The
    // package name then stays empty and the info fields stay unset.
    try {
      PackageManager pckgManager = _context.getActivity().getPackageManager();
      _packageName = _context.getActivity().getPackageName();
      _appInfo = pckgManager.getApplicationInfo(_packageName, 0);
      _pkgInfo = pckgManager.getPackageInfo(_packageName, 0);

    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * The first call generates a UUID and stores it under UID_KEY. Every later call returns the
   * stored value until the settings are cleared.
   */
  public String getAppUid() {
    String uid = _context.getSettings().getString(UID_KEY, null);

    if(uid == null){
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

  public String getAppName() {
    // Queries the package manager on every call, using the application info cached by the
    // constructor.
    return _context.getActivity().getPackageManager().getApplicationLabel(_appInfo).toString();
  }

  public String getAppVersionName() {
    return _pkgInfo.versionName;
  }

  @Override
  public String toString() {
    // Builds a multi-line summary, so each call re-reads the app label through getAppName.
    return "AppInfo: \n          appPkg: " + this.getPkgName() + "\n         appName: " + this.getAppName() + "\n  appVersionName: " + this.getAppVersionName() + "\n";
  }

  public static String getSdkName() {
    return "SpotX SDK";
  }

  public static String getSdkPkgName() {
    return "com.brarevio";
  }

  public static String getSdkVersion() {
    return "4.0.1";
  }
}
