package unnamed;

/** Answers the requests of one AssetRoute through its helper (an AssetLoader). */
public final class RouteHandler {
    public final Object helper;

    public RouteHandler(Object helper) {
        // Untyped; holds whatever helper the route passes in.
        this.helper = helper;
    }
}
