/*
 * Six enum constants naming distinct API kinds, in declaration order.
 */
package com.evnevik.customer.data.api

enum class ApiType {
    REGION_0,
    TENANT,
    CABS_ON_MAP,
    USER_GATEWAY,
    GOOGLE_MAPS_BASE,
    GOOGLE_MAPS_ROUTE
}
