package unnamed;

/**
 * Stands in for the factory when no ad SDK is available; it makes no ads.
 */
class NoOpAdFactory implements AdFactory {
}
