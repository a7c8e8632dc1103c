package unnamed;

/**
 * Makes the ads that activities show.
 */
interface AdFactory {
}
