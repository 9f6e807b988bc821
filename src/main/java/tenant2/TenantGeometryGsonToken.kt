/*
 * Captures the TenantGeometry type for Gson, as isInDropoffArea does when parsing geometry.
 */
package tenant2

import com.evnevik.customer.data.model.tenant.TenantGeometry
import com.google.gson.reflect.TypeToken

class TenantGeometryGsonToken : TypeToken<TenantGeometry>()
