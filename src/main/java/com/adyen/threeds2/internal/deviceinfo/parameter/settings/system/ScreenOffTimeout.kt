/*
 * Reads one system setting through the injected Settings and returns it as an integer result, or a
 * NULL_OR_BLANK failure when the setting is absent or the helper rejects it. The setting key and
 * the public IDENTIFIER are both built at run time by the companion's decode routine. That routine
 * reads decodeKey, so the static initializer calls isCompatVectorFromResourcesEnabled before its
 * first decode. The companion counters are shared by all instances and are rewritten on each call,
 * but the returned result never depends on them.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.system

import android.app.Application
import android.media.AudioTrack
import android.view.MotionEvent

import decoding.state.AssistContent

import com.adyen.threeds2.ChallengeResult
import com.adyen.threeds2.advanceIndex
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SystemSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.toPositiveIntOrNull

/**
 * settings defaults to a SystemSettings built from the application, and a caller may pass any
 * other Settings implementation instead.
 */
class ScreenOffTimeout(
    application: Application,
    private val settings: Settings = SystemSettings(application)
) : DeviceParameter() {
    override fun getDeviceParameterResult(): DeviceParameterResult {
        val minVolume = AudioTrack.getMinVolume()
        // Maps the sign of the minimum volume to 1, 0 or -1, and decode uses it as its seed.
        val seed = if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1
        val out = arrayOfNulls<Any>(1)
        decode("", seed, out)
        // The decoded text is the name of the setting to look up, and a null value means the
        // setting is absent.
        val value = settings.get((out[0] as String).intern())
        if (value != null) {
            // A null here is handled like an absent setting and falls through to the shared
            // failure below.
            val number = value.toPositiveIntOrNull()
            val result: DeviceParameterResult?
            if (number != null) {
                result = DeviceParameterResult.Success.IntValue(number)
            } else {
                secondaryCounter = (primaryCounter + 61) % 128
                result = null
            }
            if (result != null) {
                val next = primaryCounter + 119
                secondaryCounter = next % 128
                return result
            }
        }
        // Both an absent setting and an unparsable one end here, so the two cases give the same
        // failure reason.
        val failure = DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        val next = primaryCounter + 19
        secondaryCounter = next % 128
        return failure
    }

    companion object {
        private var decodeCounter = 0
        private var decodeToggle = 1
        private var primaryCounter = 1
        private var decodeKey = 0L
        /**
         * All counters live in the companion, so every instance and every decode call share them.
         */
        private var secondaryCounter = 0

        @JvmField
        val IDENTIFIER: String

        init {
            // Must come before decode, which mixes decodeKey into both the buffer setup and each
            // character.
            isCompatVectorFromResourcesEnabled()
            val seed = -1 - MotionEvent.axisFromString("")
            val out = arrayOfNulls<Any>(1)
            decode("", seed, out)
            IDENTIFIER = (out[0] as String).intern()
            val next = primaryCounter + 73
            secondaryCounter = next % 128
            // primaryCounter is never written in this class and stays 1, so next is 74 and this
            // branch is skipped.
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }

        /** Decodes an obfuscated string and stores the result in the first slot of [out]. */
        private fun decode(encoded: String?, seed: Int, out: Array<Any?>) {
            var source: CharArray? = null
            if (encoded != null) {
                decodeToggle = (decodeCounter + 49) % 128
                source = encoded.toCharArray()
            }
            val content = AssistContent()
            // Returns the working buffer, whose first four chars act as a header that every later
            // char is xored against.
            val decoded = AssistContent.CipherOutputStream(decodeKey xor 0x1e22cd2f140bc253L, source, seed)
            content.cancel = 4
            decodeCounter = (decodeToggle + 69) % 128
            while (true) {
                val index = content.cancel
                // advanceIndex has to move content.cancel forward, or this loop would never reach
                // its exit.
                if (index >= decoded.size) {
                    break
                }
                // offset counts payload chars from zero, so index 4 gives offset 0.
                val offset = index - 4
                content.isCompatVectorFromResourcesEnabled = offset
                decoded[index] = ChallengeResult.Cancelled.decodeChar(
                    decoded[index].code xor decoded[index % 4].code, offset, decodeKey
                )
                advanceIndex(content, content)
            }
            // Drops the four-char header, so a 10-char buffer yields the 6 chars starting at index
            // 4.
            out[0] = String(decoded, 4, decoded.size - 4)
        }

        @JvmStatic
        fun isCompatVectorFromResourcesEnabled() {
            // Sets the key that every later decode call in this class relies on.
            decodeKey = -9141374445743771717L
        }
    }
}
