/*
 * Builds a Uri once in the constructor from a fixed scheme, a fixed authority and the given path.
 * getUri then returns that same object on every call.
 */
package analytics;

import android.net.Uri;

import androidx.camera.core.impl.a0_2;
import androidx.lifecycle.t1_2;

import service.AnalyticsService;

// URI on google-analytics.com for the given path
public final class UriEndpoint extends a0_2 implements UriProvider {
    public final Uri uri;

    public UriEndpoint(AnalyticsService analytics, String path) {
        super(analytics);
        t1_2.q(path);
        t1_2.q(path);
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("uri");
        builder.authority("google-analytics.com");
        builder.path(path);
        uri = builder.build();
    }

    @Override
    public final Uri getUri() {
        return uri;
    }
}
