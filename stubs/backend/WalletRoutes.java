package backend;

/** Part of the backend stand-in: the endpoints of the wallet jobs. */
final class WalletRoutes {
    private WalletRoutes() {
    }

    static void install(Backend b) {
    }
}
