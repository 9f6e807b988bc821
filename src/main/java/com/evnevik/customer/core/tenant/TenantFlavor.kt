package com.evnevik.customer.core.tenant

/**
 * The tenant brand the app runs as; it picks map names, bundled drop-off areas and the payment
 * country.
 */
enum class TenantFlavor {
    MALTA_EVNEVIK,
    GREECE_TAXIGR,
    ROMANIA_BLUE,
}
