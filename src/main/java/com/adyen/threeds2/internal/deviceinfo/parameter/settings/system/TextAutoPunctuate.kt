/*
 * Reads one system setting through the injected Settings and returns it as a boolean result, or a
 * NULL_OR_BLANK failure when the setting is absent or not a boolean. The setting key and
 * IDENTIFIER are produced by the companion's decode routine. The static initializer calls cancel
 * to set decodeKey before that routine runs. The initializer also seeds secondaryCounter, which
 * the instance method reads to update the shared counters without affecting what is returned.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.system

import helper.ArithmeticHelper

import android.app.Application
import android.text.TextUtils
import android.view.ViewConfiguration

import decoding.state.AssistContent

import com.adyen.threeds2.ChallengeResult
import com.adyen.threeds2.advanceIndex
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SystemSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.toBooleanOrNull

class TextAutoPunctuate(
    application: Application,
    private val settings: Settings = SystemSettings(application)
) : DeviceParameter() {
    override fun getDeviceParameterResult(): DeviceParameterResult {
        // secondaryCounter is 70 after static init, so primaryCounter becomes 97.
        primaryCounter = (secondaryCounter + 27) % 128
        val seed = 1 - TextUtils.getCapsMode("", 0, 0)
        val out = arrayOfNulls<Any>(1)
        decode("", seed, out)
        // The decoded text names the setting, and a null value means it is absent.
        val value = settings.get((out[0] as String).intern())
        if (value != null) {
            val flag = value.toBooleanOrNull()
            if (flag != null) {
                return ArithmeticHelper.toBooleanValue(flag)
            }
        }
        // Shared by the absent case and the unparsable case.
        val failure = DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        val next = secondaryCounter + 19
        primaryCounter = next % 128
        // secondaryCounter stays 70 after init, so next is 89, which is odd, and the branch is
        // skipped.
        if (next % 2 == 0) {
            val divided = 60 / 0
        }
        return failure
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
            // Sets decodeKey, which decode needs before it runs.
            cancel()
            val seed = 1 - (ViewConfiguration.getLongPressTimeout() shr 16)
            val out = arrayOfNulls<Any>(1)
            decode("", seed, out)
            IDENTIFIER = (out[0] as String).intern()
            // With primaryCounter at 1 this stores 70, the only write to secondaryCounter in this
            // class.
            secondaryCounter = (primaryCounter + 69) % 128
        }

        /** Decodes an obfuscated string and stores the result in the first slot of [out]. */
        private fun decode(encoded: String?, seed: Int, out: Array<Any?>) {
            var source: CharArray? = null
            if (encoded != null) {
                decodeToggle = (decodeCounter + 31) % 128
                source = encoded.toCharArray()
            }
            val content = AssistContent()
            // Returns the working buffer, whose first four chars are a header xored into each
            // later char.
            val decoded = AssistContent.CipherOutputStream(decodeKey xor 0x1e22cd2f140bc253L, source, seed)
            content.cancel = 4
            decodeToggle = (decodeCounter + 83) % 128
            while (true) {
                val index = content.cancel
                if (index >= decoded.size) {
                    break
                }
                // Only decodeToggle changes here. The char transform reads only the buffer, offset
                // and decodeKey.
                decodeToggle = (decodeCounter + 95) % 128
                val offset = index - 4
                content.isCompatVectorFromResourcesEnabled = offset
                decoded[index] = ChallengeResult.Cancelled.decodeChar(
                    decoded[index].code xor decoded[index % 4].code, offset, decodeKey
                )
                // advanceIndex must move content.cancel forward, or the loop never exits.
                advanceIndex(content, content)
            }
            // Drops the four-char header, so a 12-char buffer gives an 8-char string.
            out[0] = String(decoded, 4, decoded.size - 4)
        }

        @JvmStatic
        fun cancel() {
            // Sets the key that every decode in this class depends on.
            decodeKey = -3309088479400970388L
        }
    }
}
