package util

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * This device's local date and time shown as the same moment in [zone], as ISO offset text,
 * e.g. "2024-05-03T09:30:00+02:00".
 */
fun LocalDateTime.formatIso(zone: ZoneId): String =
    atZone(ZoneId.systemDefault()).withZoneSameInstant(zone).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
