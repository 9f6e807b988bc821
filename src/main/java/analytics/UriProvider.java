/*
 * One-method contract; UriEndpoint implements it by returning its prebuilt URI.
 */
package analytics;

import android.net.Uri;

/**
 * Supplies URIs.
 */
public interface UriProvider {
    Uri getUri();
}
