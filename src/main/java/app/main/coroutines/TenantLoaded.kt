/*
 * Map event carrying a tenant and a position, either of which may be null.
 */
package app.main.coroutines

import com.evnevik.customer.data.model.tenant.Tenant
import app.maps.state.MapEvent
import com.google.android.gms.maps.model.LatLng

data class TenantLoaded(val tenant: Tenant?, val position: LatLng?) : MapEvent
