/*
 * Holds one booking's GPS session decoded from snake_case JSON and passed between Android
 * components as a Parcelable. Every field has a default, so absent keys become empty or null.
 * Derived values are recomputed on each read: the status string is normalised, and duration is
 * computed only when both timestamps parse.
 */
package com.evnevik.customer.data.model.booking.tenant.gps

import android.os.Parcelable
import java.time.Duration
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class GpsSessionResponse(
    @SerialName("booking_id") val bookingId: String = "",
    @SerialName("gps_trip_route") val gpsTripRoute: String? = null,
    @SerialName("actual_distance_travelled_km") val actualDistanceTravelledKm: Double? = null,
    @SerialName("gps_capture_status") val gpsCaptureStatus: String? = null,
    @SerialName("anonymised") val anonymised: Boolean = false,
    @SerialName("gap_flags") val gapFlags: List<GapFlag> = emptyList(),
    @SerialName("session_started_at") val sessionStartedAt: String? = null,
    @SerialName("session_finalised_at") val sessionFinalisedAt: String? = null
) : Parcelable {

    /** Missing or unrecognised status values map to UNAVAILABLE. */
    val captureStatus: GpsCaptureStatus
        get() = when (gpsCaptureStatus?.trim()?.uppercase()) {
            "SUCCESS" -> GpsCaptureStatus.SUCCESS
            "PARTIAL" -> GpsCaptureStatus.PARTIAL
            else -> GpsCaptureStatus.UNAVAILABLE
        }

    /** Whole minutes from session start to finalisation, or null if either time is missing or unparsable. */
    val sessionDurationMinutes: Long?
        get() {
            val started = sessionStartedAt ?: return null
            val finalised = sessionFinalisedAt ?: return null
            return try {
                // ISO_OFFSET_DATE_TIME needs an explicit offset, so a timestamp without one throws
                // and the getter yields null.
                val startTime = ZonedDateTime.parse(started, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                val finishTime = ZonedDateTime.parse(finalised, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                // toMinutes truncates, so 90 seconds gives 1. A finish before the start gives a
                // negative duration, which is clamped to 0.
                Duration.between(startTime, finishTime).toMinutes().coerceAtLeast(0)
            } catch (_: DateTimeParseException) {
                // Only parse failures are caught here.
                null
            }
        }
}
