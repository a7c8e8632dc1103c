package unnamed;

/**
 * Runs ad tasks for an activity.
 */
abstract class ActivityManagerBase {
    public abstract <T> T run(ActivityTask<T> task);
}
