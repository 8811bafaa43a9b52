package backend;

/** Part of the backend stand-in: the endpoints of the account jobs. */
final class AccountRoutes {
    private AccountRoutes() {
    }

    static void install(Backend b) {
    }
}
