/*
 * Turns a network's configured strategy into an AdNetworkController and answers whether the
 * network has reached its caps. Each call looks up the AdNetwork for the network name and
 * placement kind through AppDataCache. The singleton instance is created lazily on the first
 * getInstance call.
 */
package unnamed;

public class RequestStrategyFactory {
    private static RequestStrategyFactory instance;
    private AppDataCache dataCache;

    private RequestStrategyFactory() {
        dataCache = AppDataCache.getInstance();
    }

    public static RequestStrategyFactory getInstance() {
        if (instance == null) {
            instance = new RequestStrategyFactory();
        }

        return instance;
    }

    /**
     * The type is matched case-insensitively, e.g. Random selects RandomIntervalStrategy; a
     * missing network, a null type or any other value yields LabelOnlyStrategy. The long settings
     * are narrowed to int, the backoff doubles as the random strategy's step, and groupCount
     * becomes the session modulus.
     */
    public AdNetworkController createStrategy(String forNetwork, AdNetwork.AdPlacementKind kind) {
        String strategy = "none";
        AdNetwork adNetwork = AppDataCache.getInstance().getAdUnit(forNetwork, kind);

        long basicBackoff = 0;
        long randomMin = 0;
        long randomMax = 0;

        long sessionCount = 0;
        long sessionSpacing = 0;
        long sessionLength = 0;

        int groupCount = 0;
        int dailyLimit = 0;

        if (adNetwork != null && adNetwork.getStrategyType() != null) {
            strategy = adNetwork.getStrategyType().toLowerCase();

            basicBackoff = adNetwork.getBackoffInterval();

            randomMin = adNetwork.getMinInterval();
            randomMax = adNetwork.getMaxInterval();
            groupCount = adNetwork.getGroupCount();

            sessionCount = adNetwork.getSessionCount();
            sessionLength = adNetwork.getSessionLength();
            sessionSpacing = adNetwork.getSessionSpacing();

            dailyLimit = adNetwork.getDailyLimit();
        }

        AdNetworkController strat = null;
        switch (strategy) {
            case "basic":
                strat = new BackoffStrategy(forNetwork, basicBackoff);
                break;
            case "random":
                strat = new RandomIntervalStrategy(forNetwork, (int) randomMin, (int) randomMax, (int) basicBackoff);
                break;
            case "session":
                strat = new SessionStrategy(forNetwork, (int) randomMin, (int) randomMax, groupCount, (int) sessionCount, (int) sessionLength, (int) sessionSpacing, dailyLimit);
                break;
            default:
                strat = new LabelOnlyStrategy(forNetwork);
                break;
        }

        return strat;
    }

    /**
     * Returns false when the network has no config, and checks plays before requests. Plays come
     * from the hourly registry and requests from the daily one. Reaching a cap exactly counts,
     * e.g. 5 successful plays against a cap of 5 returns true.
     */
    public boolean isCapped(String forNetwork, AdNetwork.AdPlacementKind kind) {
        boolean capped = false;

        AdNetwork adNetwork = AppDataCache.getInstance().getAdUnit(forNetwork, kind);
        if (adNetwork == null) return capped;

        AdNetworkMetrics metrics = AdNetworkMetrics.getInstance();

        long dayPlays = metrics.getPlaySuccessCount(forNetwork);
        if (dayPlays >= adNetwork.getMaxSuccessfulRequests()) {
            WindfallLog.logDebug("max successful requests hit for network " + forNetwork);

            return true;
        }

        long dayCount = metrics.getRequestCount(forNetwork);
        if (dayCount >= adNetwork.getMaxDailyRequests()) {
            WindfallLog.logDebug("max requests hit for network " + forNetwork);
            return true;
        }

        return capped;
    }
}
