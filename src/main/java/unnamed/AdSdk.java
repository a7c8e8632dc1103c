package unnamed;

/**
 * The ad SDK that DefaultAdFactory works with; null while none is set up.
 */
class AdSdk {
    static volatile AdSdk instance;
}
