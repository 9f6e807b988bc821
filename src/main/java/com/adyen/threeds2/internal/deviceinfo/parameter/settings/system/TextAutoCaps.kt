/*
 * Reads one system setting through the injected Settings and returns it as a boolean result, or a
 * NULL_OR_BLANK failure when the setting is absent or is not a boolean. The setting key and
 * IDENTIFIER are built by the companion's decode routine after nextFloat has set decodeKey. The
 * companion has two init blocks, which Kotlin runs in source order. The first decodes IDENTIFIER,
 * and the second loads the native library that the external function w depends on. Counters in the
 * companion are shared state that never affects the result.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.system

import helper.ArithmeticHelper

import android.app.Application
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import decoding.state.AssistContent

import com.adyen.threeds2.ChallengeResult
import com.adyen.threeds2.advanceIndex
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SystemSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.toBooleanOrNull

class TextAutoCaps(
    application: Application,
    private val settings: Settings = SystemSettings(application)
) : DeviceParameter() {
    override fun getDeviceParameterResult(): DeviceParameterResult {
        val scrollFriction = ViewConfiguration.getScrollFriction()
        // Maps the sign of the scroll friction to 1, 0 or -1 as the decode seed.
        val seed = if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1
        val out = arrayOfNulls<Any>(1)
        decode("", seed, out)
        // The decoded text names the setting, and a null value means it is absent.
        val value = settings.get((out[0] as String).intern())
        if (value != null) {
            val flag = value.toBooleanOrNull()
            if (flag != null) {
                secondaryCounter = (primaryCounter + 1) % 128
                val result = ArithmeticHelper.toBooleanValue(flag)
                val next = primaryCounter + 37
                secondaryCounter = next % 128
                // primaryCounter is never written here and stays 1, so next is 38 and the throw is
                // not reached.
                if (next % 2 != 0) {
                    throw NullPointerException()
                }
                return result
            }
        }
        // Used for both the absent case and the unparsable case.
        return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    companion object {
        private var decodeCounter = 0
        private var decodeToggle = 1
        private var primaryCounter = 1
        private var decodeKey = 0L
        private var secondaryCounter = 0

        @JvmField
        val IDENTIFIER: String

        init {
            // Must precede decode, which reads decodeKey.
            nextFloat()
            val seed = -ExpandableListView.getPackedPositionChild(0L)
            val out = arrayOfNulls<Any>(1)
            decode("", seed, out)
            IDENTIFIER = (out[0] as String).intern()
            val next = primaryCounter + 69
            secondaryCounter = next % 128
            // With primaryCounter at 1, next is 70, which is even, so this branch is skipped.
            if (next % 2 != 0) {
                val divided = 12 / 0
            }
        }

        init {
            // Runs after the first init block. If the load fails it throws, which fails the whole
            // class initialization, and w is only callable after the load succeeds.
            System.loadLibrary("")
        }

        /** Decodes an obfuscated string and stores the result in the first slot of [out]. */
        private fun decode(encoded: String?, seed: Int, out: Array<Any?>) {
            var step = decodeToggle
            decodeCounter = (step + 79) % 128
            var source: CharArray? = null
            if (encoded != null) {
                step += 93
                decodeCounter = step % 128
                // decodeToggle is never written in this class, so step is always 94 and the even
                // branch is taken.
                if (step % 2 != 0) {
                    source = encoded.toCharArray()
                    val divided = 78 / 0
                } else {
                    source = encoded.toCharArray()
                }
            }
            val content = AssistContent()
            // Builds the working buffer, whose first four chars are a header mixed into the rest
            // and dropped at the end.
            val decoded = AssistContent.CipherOutputStream(decodeKey xor 0x1e22cd2f140bc253L, source, seed)
            content.cancel = 4
            while (true) {
                val index = content.cancel
                if (index >= decoded.size) {
                    break
                }
                decodeCounter = (decodeToggle + 91) % 128
                val offset = index - 4
                content.isCompatVectorFromResourcesEnabled = offset
                decoded[index] = ChallengeResult.Cancelled.decodeChar(
                    decoded[index].code xor decoded[index % 4].code, offset,
                    decodeKey
                )
                // advanceIndex must advance content.cancel, or the loop would not end.
                advanceIndex(content, content)
            }
            // Skips the four header chars, so an 8-char buffer yields 4 chars.
            out[0] = String(decoded, 4, decoded.size - 4)
        }

        @JvmStatic
        fun nextFloat() {
            // Sets the key read by decode, and has to run before decode is first called.
            decodeKey = 263807052556970766L
        }

        @JvmStatic
        external fun w(first: Int, second: Int): Char
    }
}
