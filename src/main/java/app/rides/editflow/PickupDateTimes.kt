package app.rides.editflow

import com.evnevik.customer.data.model.tenant.Tenant
import tenant2.TenantRegions
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * A pickup date and time chosen on the tenant's clock, as the ISO offset text the bookings API
 * takes, e.g. "2024-05-03T09:30:00+02:00".
 */
fun pickupIsoString(dateTime: LocalDateTime, tenant: Tenant?): String =
    dateTime.atZone(TenantRegions.timezoneOf(tenant)).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
