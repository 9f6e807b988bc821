/*
 * Builds two static lookup tables that turn enum ordinals into small case numbers for switches to
 * branch on: ApiType constants map to 1 through 5 and TenantFlavor constants map to 1 through 3.
 * Both arrays are filled once in the static initializer. Each array is assigned to its field only
 * after it is fully filled. Any ordinal not listed keeps the default value 0.
 */
package app.api.routing;

import com.evnevik.customer.core.tenant.TenantFlavor;
import com.evnevik.customer.data.api.ApiType;

public abstract class ApiSwitchMaps {
    public static final int[] $SwitchMap$com$evnevik$customer$data$api$ApiType;
    public static final int[] $SwitchMap$com$evnevik$customer$core$tenant$TenantFlavor;

    static {
        int[] apiTypeMap = new int[ApiType.values().length];
        // Each store sits in its own try block. A constant absent from the loaded enum throws
        // NoSuchFieldError, which is swallowed, so its slot stays 0 while the remaining entries
        // are still filled.
        try {
            apiTypeMap[ApiType.REGION_0.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiTypeMap[ApiType.CABS_ON_MAP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiTypeMap[ApiType.USER_GATEWAY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiTypeMap[ApiType.GOOGLE_MAPS_BASE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiTypeMap[ApiType.GOOGLE_MAPS_ROUTE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$evnevik$customer$data$api$ApiType = apiTypeMap;
        int[] tenantFlavorMap = new int[TenantFlavor.values().length];
        try {
            tenantFlavorMap[TenantFlavor.MALTA_EVNEVIK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            tenantFlavorMap[TenantFlavor.GREECE_TAXIGR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            tenantFlavorMap[TenantFlavor.ROMANIA_BLUE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$evnevik$customer$core$tenant$TenantFlavor = tenantFlavorMap;
    }
}
