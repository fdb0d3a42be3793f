package unnamed;

/** https://authority/pathPrefix... requests go to handler. */
public final class AssetRoute {
    public final String authority;
    /**
     * With "/assets/", only paths under that folder reach the handler.
     */
    public final String pathPrefix;
    public final RouteHandler handler;

    public AssetRoute(String authority, String pathPrefix, RouteHandler handler) {
        this.authority = authority;
        this.pathPrefix = pathPrefix;
        this.handler = handler;
    }
}
