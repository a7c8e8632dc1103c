package unnamed;

/**
 * Work done with an activity's ad manager and the shared factory; fallback answers when it fails.
 */
interface ActivityTask<T> {
    T execute(ManagedAdManager manager, AdFactory factory);

    T fallback();
}
