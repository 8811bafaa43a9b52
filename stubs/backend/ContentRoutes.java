package backend;

/** Part of the backend stand-in: the endpoints of the content jobs. */
final class ContentRoutes {
    private ContentRoutes() {
    }

    static void install(Backend b) {
    }
}
