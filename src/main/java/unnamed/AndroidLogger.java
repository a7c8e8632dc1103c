/*
 * Wraps android.util.Log so that each message passes a level check before it is written. The
 * Throwable-free overloads pass null, and a println variant can skip the check. The threshold is
 * fixed at construction, INFO by default, and a message is also written when Android's own per-tag
 * setting enables it.
 */
package unnamed;

/**
 * Android implementation of the Logger interface. Retains logging-level configuration.
 */
public class AndroidLogger implements Logger {

  /**
   * Minimum priority logged whatever the tag's Android setting, compared against android.util.Log
   * constants where VERBOSE is lowest and ERROR highest.
   */
  private int level;

  public AndroidLogger(int level) {
    this.level = level;
  }

  public AndroidLogger() {
    this.level = android.util.Log.INFO;
  }

  /**
   * Returns true if the given log level is enabled for the specified tag. Checks first for local
   * settings, then checks against the global Android logger.
   */
  @Override
  public boolean isLoggable(String tag, int level) {
    // Either the local threshold or Android's per-tag setting can enable a message. With the
    // default INFO (4), a DEBUG (3) call fails 4 <= 3 and is written only if Log.isLoggable
    // enables DEBUG for that tag, while WARN (5) passes 4 <= 5 directly.
    return this.level <= level || android.util.Log.isLoggable(tag, level);
  }

  @Override
  public void debug(String tag, String msg, Throwable t) {
    if (isLoggable(tag, android.util.Log.DEBUG)) {
      android.util.Log.d(tag, msg, t);
    }
  }

  public void verbose(String tag, String msg, Throwable t) {
    if (isLoggable(tag, android.util.Log.VERBOSE)) {
      android.util.Log.v(tag, msg, t);
    }
  }

  public void info(String tag, String msg, Throwable t) {
    if (isLoggable(tag, android.util.Log.INFO)) {
      android.util.Log.i(tag, msg, t);
    }
  }

  @Override
  public void warn(String tag, String msg, Throwable t) {
    if (isLoggable(tag, android.util.Log.WARN)) {
      android.util.Log.w(tag, msg, t);
    }
  }

  @Override
  public void error(String tag, String msg, Throwable t) {
    if (isLoggable(tag, android.util.Log.ERROR)) {
      android.util.Log.e(tag, msg, t);
    }
  }

  @Override
  public void debug(String tag, String msg) {
    debug(tag, msg, null);
  }

  @Override
  public void verbose(String tag, String msg) {
    verbose(tag, msg, null);
  }

  @Override
  public void info(String tag, String msg) {
    info(tag, msg, null);
  }

  @Override
  public void warn(String tag, String msg) {
    warn(tag, msg, null);
  }

  @Override
  public void error(String tag, String msg) {
    error(tag, msg, null);
  }

  @Override
  public void println(int priority, String tag, String msg) {
    // Passes forceLog as false, so the normal level check applies.
    println(priority, tag, msg, false);
  }

  @Override
  public void println(int level, String tag, String msg, boolean forceLog) {
    // forceLog skips the check entirely, so the message is written even below the threshold.
    if (forceLog || isLoggable(tag, level)) {
      android.util.Log.println(level, tag, msg);
    }
  }
}
