package extensions

import android.content.Context
import com.ecabsmobileapplication.R
import com.evnevik.customer.data.model.tenant.Tenant
import tenant2.TenantRegions
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Locale

/**
 * A pickup time (ISO with offset) as the rides screens show it, in the tenant's time zone: day of
 * week, day, month (and year when not this year) and the time, e.g. "Fri 3 May, 9:30".
 */
fun formatDateTime(context: Context, tenant: Tenant?, isoDateTime: String): String =
    ZonedDateTime.parse(isoDateTime, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        .withZoneSameInstant(TenantRegions.timezoneOf(tenant))
        .pickupDateText(context)

/** This time as the rides screens show a pickup: day of week, day, month (and year when not this year), time. */
fun ZonedDateTime.pickupDateText(context: Context): String =
    context.getString(
        R.string.pickup_date_format,
        format(DateTimeFormatter.ofPattern("EEE", Locale.getDefault())),
        format(DateTimeFormatter.ofPattern("d", Locale.getDefault())).toInt(),
        format(
            DateTimeFormatter.ofPattern(
                if (year != Calendar.getInstance()[Calendar.YEAR]) "MMM yyyy" else "MMMM",
                Locale.getDefault()
            )
        ),
        format(DateTimeFormatter.ofPattern("H:mm", Locale.getDefault()))
    )
