/*
 * Stand-in for the Crashlytics crash-reporting kit (not served). The app only registers it.
 */
package com.crashlytics.android;

public class Crashlytics {
}
