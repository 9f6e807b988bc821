/*
 * Singleton that ImageRequestBuilder.build uses as the request data when none was set; its
 * toString returns a fixed name.
 */
package app.coil.dispose;

public final class NullRequestData {
    public static final NullRequestData INSTANCE;

    static {
        INSTANCE = new NullRequestData();
    }

    @Override
    public final String toString() {
        return "coil.request.NullRequestData";
    }
}
