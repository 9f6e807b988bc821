package app.api.routing;

import com.evnevik.customer.data.api.ApiType;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Invocation;
import tenant2.TenantRegions;

/**
 * Sends each call to the base URL of the API that its {@link ApiRoute} names: region-0 calls keep the
 * service's own base URL, tenant, user-gateway and cabs-on-map calls go to the URLs of the tenant
 * fetched last (kept in TenantRegions), and Google's web APIs to their hosts. A call without a route,
 * or whose tenant URL is not known yet, keeps its URL.
 */
public final class TenantInfoListener implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Invocation invocation = request.tag(Invocation.class);
        ApiRoute route = invocation == null ? null : invocation.method().getAnnotation(ApiRoute.class);
        if (route == null) {
            return chain.proceed(request);
        }
        String base;
        switch (ApiSwitchMaps.$SwitchMap$com$evnevik$customer$data$api$ApiType[route.value().ordinal()]) {
            case 1:
                base = null;
                break;
            case 2:
                base = TenantRegions.cachedLabel;
                break;
            case 3:
                base = TenantRegions.cachedRegion;
                break;
            case 4:
                base = BackendUrls.resolve("https://maps.googleapis.com/");
                break;
            case 5:
                base = BackendUrls.resolve("https://routes.googleapis.com/");
                break;
            default:
                base = TenantRegions.cachedMapName;
                break;
        }
        HttpUrl target = base == null || base.isEmpty() ? null : HttpUrl.parse(base);
        if (target == null) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url();
        String path = url.encodedPath().substring(1);
        String query = url.encodedQuery();
        HttpUrl routed = target.resolve(query == null ? path : path + "?" + query);
        return chain.proceed(request.newBuilder().url(routed).build());
    }
}
