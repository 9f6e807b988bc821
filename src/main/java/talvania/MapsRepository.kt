/*
 * Owns the map service, the Places client and two insertion-ordered caches shared with the lookup
 * classes. reverseGeocode answers from geocodeCache when the point matches exactly or lies within
 * distance 1.0 of a cached point. Otherwise it builds a ReverseGeocodeLookup, which calls the
 * service and writes its WayPoint back into geocodeCache. RouteLookup fills routeCache the same
 * way. The API key is read once at construction and used both for Places and for the lookups.
 */
package talvania

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import androidx.lifecycle.t1_2
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.net.PlacesClient
import app.database.BaseRepository
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.LinkedHashMap
import java.util.Locale
import result.Result
import result.SuccessResult
import tenant.TenantRepository
import app.database.distance

class MapsRepository(
    val context: Context,
    val service: MapsApi,
    val tenantRepository: TenantRepository,
) : BaseRepository() {

    /**
     * Keyed by the lookup's pathKey list, so two keys match when their waypoints are equal element
     * by element. RouteLookup caps growth at 100 entries.
     */
    val routeCache = LinkedHashMap<Any, List<LatLng>>()
    /**
     * Insertion order lets ReverseGeocodeLookup evict the oldest key once 10 entries are held.
     */
    val geocodeCache = LinkedHashMap<LatLng, com.evnevik.customer.data.model.booking.tenant.WayPoint>()

    /**
     * Read from manifest meta-data; from API 33 the flags must be passed as an
     * ApplicationInfoFlags object.
     */
    val apiKey: String = run {
        val applicationInfo: ApplicationInfo? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong()))
        } else {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        }
        applicationInfo!!.metaData.getString("com.google.android.geo.API_KEY")
    } ?: ""

    val placesClient: PlacesClient
    lateinit var sessionToken: AutocompleteSessionToken

    init {
        // Places must be initialized with the key before createClient is called.
        Places.initializeWithNewPlacesApiEnabled(context, apiKey)
        placesClient = Places.createClient(context)
        sessionToken = AutocompleteSessionToken.newInstance()
    }

    suspend fun reverseGeocode(
        lng: LatLng,
    ): Result {
        // Forcing the US symbols keeps '.' as the separator, so the text always parses back. For
        // example, 51.5073509 becomes "51.507351" and then 51.507351. Only the WayPoint gets these
        // rounded values, while the cache keys and request text use the raw coordinates.
        val symbols = DecimalFormatSymbols(Locale.US).apply { decimalSeparator = '.' }
        val formatter = DecimalFormat("0.000000", symbols)

        val latitude = formatter.format(lng.latitude).toDouble()
        val longitude = formatter.format(lng.longitude).toDouble()
        if (geocodeCache[lng] != null) {
            t1_2.D0(context, "api_call_cache_hit_geocode", null)
            return SuccessResult(geocodeCache[lng]!!)
        } else {
            // This is a linear scan, and the first cached point within distance 1.0 wins, in
            // insertion order.
            for ((position, waypoint) in geocodeCache) {
                if (lng.distance(position) <= 1.0) {
                    t1_2.D0(context, "api_call_cache_hit_geocode", null)
                    return SuccessResult(waypoint)
                }
            }
        }

        // The query uses the unrounded coordinates.
        val latLngText = "${lng.latitude},${lng.longitude}"
        t1_2.D0(context, "api_call_google_maps_geocode", null)

        val reverseGeocodeLookup = ReverseGeocodeLookup(
            repository = this,
            latLngText = latLngText,
            resultTypes = listOf(
                "street_address",
                "route",
                "airport",
                "locality",
                "park",
                "point_of_interest"
            ).joinToString("|"),
            latitude = latitude,
            longitude = longitude,
            latLng = lng,
        )
        // The lookup runs inside BaseRepository's safeApiCall with Unit as the first argument.
        return safeApiCall(Unit) {
            reverseGeocodeLookup.invoke()
        }
    }

}
