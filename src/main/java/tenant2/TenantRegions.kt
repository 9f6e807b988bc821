package tenant2

import android.content.Context
import com.evnevik.customer.core.tenant.TenantFlavor
import com.evnevik.customer.data.model.tenant.Tenant
import com.evnevik.customer.data.model.tenant.TenantGeometry
import com.evnevik.customer.data.model.tenant.TenantTimezone
import com.ecabsmobileapplication.R
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import environment.Environment
import com.google.maps.android.PolyUtil
import java.time.ZoneId

/**
 * Tenant facts kept by the app: map names per flavor and environment, the
 * tenant's timezone and service-area checks. The active [TenantFlavor]
 * selects the bundled drop-off geometry.
 */
object TenantRegions {

    /**
     * Set by resolveMapName; isInDropoffArea falls back to the evneVik area while null.
     */
    @JvmField
    var flavor: TenantFlavor? = null

    @JvmField
    var tenantId: String? = null

    @JvmField
    var tenantName: String? = null

    @JvmField
    var tenantCode: String? = null

    @JvmField
    var tenantGeometry: TenantGeometry? = null

    @JvmField
    var cachedLocation: LatLng? = null

    /**
     * API base URLs of the last fetched tenant (customer, cabs-on-map and user gateway), set by
     * TenantRepository on every successful fetch.
     */
    @JvmField
    var cachedMapName: String? = null

    @JvmField
    var cachedLabel: String? = null

    @JvmField
    var cachedRegion: String? = null

    /**
     * Map name for [flavor] in [environment]; also remembers [flavor] as the
     * active one. Returns null when the environment is unknown.
     */
    fun resolveMapName(
        flavor: TenantFlavor,
        environment: Environment,
    ): String? {
        // Side effect: this becomes the active flavor even when the environment is unknown and
        // null is returned.
        this.flavor = flavor
        // Matched on the environment name, so a spelling not listed here yields null rather than a
        // default.
        return when (environment.name) {
            "prod" -> when (flavor) {
                TenantFlavor.MALTA_EVNEVIK -> "evneVik-MLT-all"
                TenantFlavor.GREECE_TAXIGR -> "taxigr-GRC-all"
                TenantFlavor.ROMANIA_BLUE -> "VMS-ROU-ALL"
            }
            "dev" -> when (flavor) {
                TenantFlavor.MALTA_EVNEVIK -> "evneVik-MLT-all"
                // Lower-case country code here, unlike prod; the name is passed on exactly as
                // written.
                TenantFlavor.GREECE_TAXIGR -> "taxigr-grc-all"
                // Dev alone uses a Bucharest map rather than the all-country one.
                TenantFlavor.ROMANIA_BLUE -> "VMS-ROU-Bucharest"
            }
            "qa" -> when (flavor) {
                TenantFlavor.MALTA_EVNEVIK -> "evneVik-MLT-all"
                TenantFlavor.GREECE_TAXIGR -> "taxigr-grc-all"
                TenantFlavor.ROMANIA_BLUE -> "VMS-ROU-ALL"
            }
            "staging" -> when (flavor) {
                TenantFlavor.MALTA_EVNEVIK -> "evneVik-MLT-all"
                TenantFlavor.GREECE_TAXIGR -> "taxigr-grc-all"
                TenantFlavor.ROMANIA_BLUE -> "VMS-ROU-ALL"
            }
            else -> null
        }
    }

    /**
     * Timezone of the resolved [tenant]: its default timezone, else its first
     * one; the device's default zone when there is no tenant or it lists none.
     */
    fun timezoneOf(tenant: Tenant?): ZoneId =
        tenant
            ?.takeIf { it.timezones.isNotEmpty() }
            ?.let { t -> t.timezones.firstOrNull(TenantTimezone::isDefault) ?: t.timezones.first() }
            ?.zone
            ?.let(ZoneId::of)
            ?: ZoneId.systemDefault()

    /**
     * Whether [location] falls inside the tenant's service-area geometry;
     * false without a tenant.
     */
    fun containsLocation(tenant: Tenant?, location: LatLng): Boolean {
        // No tenant means no service area, so every location is outside.
        if (tenant == null) return false
        var inServiceArea = false
        // Anything other than MULTI_POLYGON is read as a single polygon, each ring tested
        // separately.
        if (tenant.geo.type != TenantGeometry.GeoType.MULTI_POLYGON) {
            // A null coordinate list leaves the result false.
            tenant.geo.toPolygon().coordinates?.forEach { ring ->
                if (PolyUtil.containsLocation(location, ring, false)) {
                    // A match in any ring counts; later rings are still tested but cannot reset
                    // it.
                    inServiceArea = true
                }
            }
        } else {
            val multiPolygon = tenant.geo.toMultiGeometry()
            for (polygon in multiPolygon.polygons) {
                for (ring in polygon.coordinates) {
                    if (PolyUtil.containsLocation(location, ring, false)) {
                        inServiceArea = true
                        // Stops only the ring loop of this polygon; the outer loop keeps going
                        // with the flag already true.
                        break
                    }
                }
            }
        }
        return inServiceArea
    }

    /**
     * Checks whether [location] falls inside the drop-off service area for
     * the active [flavor].
     */
    fun isInDropoffArea(context: Context, location: LatLng): Boolean {
        // Any flavor other than the two listed, including null, uses the evneVik drop-off file.
        val geofenceName = when (flavor) {
            TenantFlavor.GREECE_TAXIGR -> R.raw.dropoff_area_taxigr
            TenantFlavor.ROMANIA_BLUE -> R.raw.dropoff_area_vms
            else -> R.raw.dropoff_area_evnevik
        }

        // The raw resource is read and parsed on every call, with nothing cached.
        val json = context.resources.openRawResource(geofenceName).bufferedReader().use { it.readText() }
        // Gson gets the captured generic type from the token subclass.
        val tenant: TenantGeometry = Gson().fromJson(json, TenantGeometryGsonToken().type)

        var inServiceArea = false
        // Same single-polygon versus multi-polygon test as containsLocation, here without the null
        // check on coordinates.
        if (tenant.type != TenantGeometry.GeoType.MULTI_POLYGON) {
            tenant.toPolygon().coordinates.forEach { ring ->
                if (PolyUtil.containsLocation(location, ring, false)) {
                    inServiceArea = true
                }
            }
        } else {
            val multiPolygon = tenant.toMultiGeometry()
            for (polygon in multiPolygon.polygons) {
                for (ring in polygon.coordinates) {
                    if (PolyUtil.containsLocation(location, ring, false)) {
                        inServiceArea = true
                        break
                    }
                }
            }
        }
        return inServiceArea
    }

}

/**
 * Timezone of this tenant, as [TenantRegions.timezoneOf] resolves it.
 */
val Tenant?.zoneId: ZoneId
    get() = TenantRegions.timezoneOf(this)
