/*
 * Captures the TenantGeometry type so Gson can deserialize JSON into it.
 */
package tenant2

import com.evnevik.customer.data.model.tenant.TenantGeometry
import com.google.gson.reflect.TypeToken

class TenantGeometryTypeToken : TypeToken<TenantGeometry>()
