/*
 * Device environment for a payment. It holds four caller-supplied values beside three constants:
 * type browser, color depth 24 and java_enabled false. Gson writes each under its snake_case key,
 * and only challengeWindowWidth may be null. equals and hashCode include the constants, so two
 * instances can differ only in the caller's values.
 */
package com.brivabex.cardpayments.client.data.models

import com.google.gson.annotations.SerializedName

/**
 * Environment parameter set of the customer's device
 * @param type fixed value: "browser"
 * @param timeZoneUtcOffset time zone UTC offset
 * @param colorDepth color depth, fixed value 24
 * @param screenWidth screen width
 * @param screenHeight screen height
 * @param javaEnabled fixed value "false"
 * @param challengeWindowWidth width of the device's challenge window
 */
internal class EnvironmentDto(
    timeZoneUtcOffset: Int,
    screenWidth: Int,
    screenHeight: Int,
    challengeWindowWidth: Int?
) {
    @SerializedName("type")
    private val type: String = "browser"

    @SerializedName("time_zone_utc_offset")
    private val timeZoneUtcOffset: Int = timeZoneUtcOffset

    /**
     * This is a constant; the class does not query the device's actual color depth.
     */
    @SerializedName("color_depth")
    private val colorDepth = 24

    @SerializedName("screen_width")
    private val screenWidth: Int = screenWidth

    @SerializedName("screen_height")
    private val screenHeight: Int = screenHeight

    /**
     * Serialized as the JSON boolean false for every instance.
     */
    @SerializedName("java_enabled")
    private val javaEnabled = false

    /**
     * Optional; hashCode adds 0 for it when it is null.
     */
    @SerializedName("challenge_window_width")
    private val challengeWindowWidth: Int? = challengeWindowWidth

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EnvironmentDto) return false

        if (type != other.type) return false
        if (timeZoneUtcOffset != other.timeZoneUtcOffset) return false
        if (colorDepth != other.colorDepth) return false
        if (screenWidth != other.screenWidth) return false
        if (screenHeight != other.screenHeight) return false
        if (javaEnabled != other.javaEnabled) return false
        if (challengeWindowWidth != other.challengeWindowWidth) return false

        return true
    }

    /**
     * For example, with type hash h and a time zone offset of 60, the fold gives 31*h + 60, then
     * 31*(31*h + 60) + 24 once color depth is added.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + timeZoneUtcOffset
        result = 31 * result + colorDepth
        result = 31 * result + screenWidth
        result = 31 * result + screenHeight
        result = 31 * result + javaEnabled.hashCode()
        result = 31 * result + (challengeWindowWidth?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "EnvironmentDto(type=$type, timeZoneUtcOffset=$timeZoneUtcOffset, colorDepth=$colorDepth, screenWidth=$screenWidth, screenHeight=$screenHeight, javaEnabled=$javaEnabled, challengeWindowWidth=$challengeWindowWidth)"
    }
}
