/*
 * Reads one system setting through the injected Settings and returns it as a boolean result, or a
 * NULL_OR_BLANK failure when the setting is absent or is not a boolean. Both the setting key and
 * IDENTIFIER come from a decode routine that walks a key array and a state array in step through
 * several helpers, using a shared index object. decode also reads three companion fields, so
 * nextFloat has to run before the static initializer's decode. The counters in the companion are
 * bookkeeping only and never change what is returned.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.system

import helper.ArithmeticHelper

import android.app.Application
import android.graphics.Color
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import decoding.state.dropLast
import decoding.state.indexOfChild

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Supported32BitAbis
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SystemSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.toBooleanOrNull
import com.adyen.threeds2.internal.jose.jwk.JsonWebKeyPair

class SoundEffectsEnabled(
    application: Application,
    private val settings: Settings = SystemSettings(application)
) : DeviceParameter() {
    override fun getDeviceParameterResult(): DeviceParameterResult {
        // The group of packed position 0 is 0, so seed is just the literal constant.
        val seed = -2083013211 - ExpandableListView.getPackedPositionGroup(0L)
        // mask is later xored into the first char of the key copy inside decode.
        val mask = (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar()
        val out = arrayOfNulls<Any>(1)
        decode("", seed, "", "\u0000\u0000\u0000\u0000", mask, out)
        // The decoded text names the setting to read, and a null value means the setting is
        // absent.
        val value = settings.get((out[0] as String).intern())
        if (value != null) {
            val flag = value.toBooleanOrNull()
            if (flag != null) {
                secondaryCounter = (primaryCounter + 91) % 128
                // Reached only when the setting's text converts to a boolean.
                return ArithmeticHelper.toBooleanValue(flag)
            }
        }
        // Covers both the absent and the unparsable case with a single failure reason.
        val failure = DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        primaryCounter = (secondaryCounter + 105) % 128
        return failure
    }

    companion object {
        private var decodeCounter = 0
        private var decodeToggle = 1
        /**
         * decodeIntMask, decodeCharMask and decodeKey are set together by nextFloat and are all
         * mixed into each output char.
         */
        private var decodeIntMask = 0
        private var decodeCharMask = '\u0000'
        private var primaryCounter = 0
        private var decodeKey = 0L
        private var secondaryCounter = 1

        @JvmField
        val IDENTIFIER: String

        init {
            // Must run first, since decode reads the three fields it sets.
            nextFloat()
            val seed = Color.blue(0)
            val mask = ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 39689).toChar()
            val out = arrayOfNulls<Any>(1)
            decode("", seed, "", "\u0000\u0000\u0000\u0000", mask, out)
            IDENTIFIER = (out[0] as String).intern()
            val next = primaryCounter + 77
            secondaryCounter = next % 128
            // primaryCounter is still 0 at this point, so next is 77, which is odd, and the branch
            // is skipped.
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }

        /** Decodes an obfuscated string and stores the result in the first slot of [out]. */
        private fun decode(key: String?, seed: Int, encoded: String?, state: String?, mask: Char, out: Array<Any?>) {
            var step = (decodeToggle + 15) % 128
            decodeCounter = step
            var stateChars: CharArray? = null
            if (state != null) {
                step += 45
                decodeToggle = step % 128
                stateChars = state.toCharArray()
            }
            var encodedChars: CharArray? = null
            if (encoded != null) {
                encodedChars = encoded.toCharArray()
                decodeCounter = (decodeToggle + 9) % 128
            }
            var keyChars: CharArray? = null
            if (key != null) {
                decodeCounter = (decodeToggle + 31) % 128
                keyChars = key.toCharArray()
            }
            val child = indexOfChild()
            // key, state and encoded are dereferenced with !!, so decode requires all three to be
            // non-null or it throws NullPointerException.
            val keyCopy = CharArray(keyChars!!.size)
            val stateCopy = CharArray(stateChars!!.size)
            System.arraycopy(keyChars, 0, keyCopy, 0, keyChars.size)
            System.arraycopy(stateChars, 0, stateCopy, 0, stateChars.size)
            // Only the first key char takes the mask, and only state char 2 takes the seed.
            keyCopy[0] = (keyCopy[0].code xor mask.code).toChar()
            // seed.toChar() keeps only the low 16 bits, so a seed of 65537 adds 1.
            stateCopy[2] = stateCopy[2] + seed.toChar().code
            val output = CharArray(encodedChars!!.size)
            child.isCompatVectorFromResourcesEnabled = 0
            // Runs once per encoded char, with child's counter serving as the output index.
            while (child.isCompatVectorFromResourcesEnabled < output.size) {
                decodeCounter = (decodeToggle + 101) % 128
                val previous = dropLast.previousIndex(child)
                val current = Supported32BitAbis.Companion.currentIndex(child)
                // Mixes the key char at index mod 4, scaled by 32718, with the previous state
                // char. The result is left in child.CipherOutputStream and copied into the key on
                // the next lines.
                DeviceParameterResult.Success.StringsListValue.updateState(
                    child,
                    keyCopy[child.isCompatVectorFromResourcesEnabled % 4].code * 32718, stateCopy[previous]
                )
                // The current state char is updated from the current key char before that key char
                // is replaced, so the order of these three lines matters.
                stateCopy[current] = JsonWebKeyPair.mixChars(keyCopy[current].code * 32718, stateCopy[previous])
                keyCopy[current] = child.CipherOutputStream
                val mixed = keyCopy[current]
                val index = child.isCompatVectorFromResourcesEnabled
                // Each companion constant is xored with the same 64-bit literal before use. The
                // 64-bit result is then cut to its low 16 bits by toInt().toChar().
                output[index] = ((mixed.code xor encodedChars[index].code).toLong()
                        xor (decodeKey xor 0x750c986c2764263dL)
                        xor (decodeIntMask.toLong() xor 0x750c986c2764263dL).toInt().toLong()
                        xor (decodeCharMask.code.toLong() xor 0x750c986c2764263dL).toInt().toChar().code.toLong())
                    .toInt().toChar()
                child.isCompatVectorFromResourcesEnabled = index + 1
            }
            // The output has exactly as many chars as the encoded input.
            out[0] = String(output)
        }

        @JvmStatic
        fun nextFloat() {
            // Sets all three values that decode mixes into its output.
            decodeIntMask = -1398444893
            decodeCharMask = '\u263d'
            decodeKey = 8434283792442861117L
        }
    }
}
