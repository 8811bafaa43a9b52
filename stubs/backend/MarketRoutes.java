package backend;

/** Part of the backend stand-in: the endpoints of the market jobs. */
final class MarketRoutes {
    private MarketRoutes() {
    }

    static void install(Backend b) {
    }
}
