/*
 * Groups six zero-argument factories, each holding an Application and producing one
 * DeviceParameter built from that Application. Calling a factory sends it to its companion's
 * static invoke with an argument array, a key pair and the factory's identity hash. A bitwise
 * condition over those three values either builds the parameter at once or goes to a redispatch
 * path. That path calls the static invoke again with the pair createParameter uses. Each companion
 * keeps two counters, seed and carry, that each branch updates, and in several paths their parity
 * decides whether a call throws instead of returning.
 */
package com.adyen.threeds2.internal.deviceinfo

import arithmetic.ArithmeticHelper

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.packagemanager.GetSystemAvailableFeatures
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.AnimatorDurationScale
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.DevelopmentSettingsEnabled
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.HapticFeedbackEnabled
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.TextAutoReplace
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.IsVoiceCapable

import kotlin.jvm.internal.Lambda

internal object DeviceParametersDataVersion16 {

    /**
     * As a zero-arity Lambda that also implements () -> Any, an instance can be passed wherever a
     * no-argument supplier is expected; calling it returns the parameter built for the held
     * Application.
     */
    internal class IsVoiceCapableFactory(private val application: Application) : Lambda<Any>(0), () -> Any {

        /**
         * Goes through the static invoke with the same key pair redispatch uses and casts the
         * result to DeviceParameter; the identity hash binds the call to this instance.
         */
        private fun createParameter(): DeviceParameter =
            invoke(arrayOf<Any>(this), -298129105, 298129105, System.identityHashCode(this)) as DeviceParameter

        companion object {
            // Rolling state shared by the creating and the re-dispatching path.
            private var carry = 0
            /**
             * seed starts at 1 and carry at 0; both live in the companion, so every instance of
             * this factory reads and writes the same pair.
             */
            private var seed = 1

            // Creates the parameter or re-dispatches, depending on the key pair.
            @JvmStatic
            fun invoke(args: Array<Any>, key: Int, check: Int, hash: Int): Any {
                // The condition mixes key, check and the identity hash; any value other than 1
                // builds the parameter here, and exactly 1 goes to redispatch.
                val notKey = key.inv()
                val notCheck = check.inv()
                if ((notCheck or notKey or hash).inv() * 566 + ((key or notCheck).inv() * 566 +
                        (((notKey or check).inv() or (notKey or hash).inv()) * -566 + (check * -565 + key * 567))) != 1) {
                    // args[0] must be this factory type: any other first element fails the cast
                    // with ClassCastException, and an empty array fails on the index.
                    val factory = args[0] as IsVoiceCapableFactory
                    val capable = IsVoiceCapable(factory.application)
                    // seed is taken from ArithmeticHelper.step applied to carry mixed with 0x53,
                    // so what the next redispatch reads depends on the carry left by the call
                    // before.
                    val previous = carry
                    val masked = previous and 0x53
                    seed = ArithmeticHelper.step(masked, (previous or 0x53).inv(), 1, 128)
                    return capable
                }
                return redispatch(args)
            }

            /**
             * Re-enters invoke with the createParameter key pair and advances carry. Traced from
             * the initial seed of 1: count is 122 and carry becomes 122. Being even, the parameter
             * is built and returned, and carry is then reset from seed plus 29, using whatever
             * seed the nested call just stored.
             */
            private fun redispatch(args: Array<Any>): Any {
                val factory = args[0] as IsVoiceCapableFactory
                val count = seed + 121
                carry = count % 128
                // On an odd count the nested call still runs, so a parameter is built and counters
                // move, but the method then throws NullPointerException instead of returning it.
                if (count % 2 != 0) {
                    invoke(arrayOf<Any>(factory), -298129105, 298129105, System.identityHashCode(factory)) as DeviceParameter
                    throw NullPointerException()
                }
                val parameter = invoke(arrayOf<Any>(factory), -298129105, 298129105,
                    System.identityHashCode(factory)) as DeviceParameter
                carry = (seed + 29) % 128
                return parameter
            }
        }

        /**
         * The public entry passes its own key pair, distinct from the one createParameter and
         * redispatch use; the static condition, together with this instance's identity hash,
         * decides which branch runs.
         */
        override fun invoke(): Any = invoke(arrayOf<Any>(this), -337782515, 337782516, System.identityHashCode(this))
    }


    internal class GetSystemAvailableFeaturesFactory(private val application: Application) : Lambda<Any>(0), () -> Any {

        private fun createParameter(): DeviceParameter =
            invoke(arrayOf<Any>(this), -1468078572, 1468078572, System.identityHashCode(this)) as DeviceParameter

        companion object {
            // Rolling state shared by the creating and the re-dispatching path.
            private var carry = 0
            private var seed = 1

            // Creates the parameter or re-dispatches, depending on the key pair.
            @JvmStatic
            fun invoke(args: Array<Any>, key: Int, check: Int, hash: Int): Any {
                val notKey = key.inv()
                val notHash = hash.inv()
                val notCheck = check.inv()
                // notEither is shared by two terms of the condition; a value other than 1 builds
                // the parameter, exactly 1 re-dispatches.
                val notEither = notKey or notCheck
                if (((key or notCheck or hash).inv() or ((check or notKey or hash).inv() or (notEither or notHash).inv())) * 867 +
                        ((notEither.inv() or (notKey or hash).inv() or (notCheck or hash).inv()) * -1734 +
                        (((notKey or notHash).inv() or (notCheck or notHash).inv()) * -867 + (check * 868 + key * 868))) != 1) {
                    val factory = args[0] as GetSystemAvailableFeaturesFactory
                    val features = GetSystemAvailableFeatures(factory.application)
                    val previous = carry
                    // seed comes from ArithmeticHelper.step over carry mixed with 0x4d, so it
                    // depends on the carry the previous redispatch left.
                    seed = ArithmeticHelper.step(previous xor 0x4d, ((previous and 0x4d) shl 1).inv(), 1, 128)
                    return features
                }
                return redispatch(args)
            }

            /**
             * Traced from the initial seed of 1: count is 24 and carry becomes 24. The count is
             * even, so the nested call builds the parameter. That call only sets seed, so carry is
             * still 24 and seed is then reset to 29.
             */
            private fun redispatch(args: Array<Any>): Any {
                val factory = args[0] as GetSystemAvailableFeaturesFactory
                val count = seed + 23
                carry = count % 128
                if (count % 2 != 0) {
                    invoke(arrayOf<Any>(factory), -1468078572, 1468078572, System.identityHashCode(factory)) as DeviceParameter
                    throw NullPointerException()
                }
                val parameter = invoke(arrayOf<Any>(factory), -1468078572, 1468078572,
                    System.identityHashCode(factory)) as DeviceParameter
                seed = (carry + 5) % 128
                return parameter
            }
        }

        override fun invoke(): Any = invoke(arrayOf<Any>(this), 1395046799, -1395046798, System.identityHashCode(this))
    }


    internal class AnimatorDurationScaleFactory(private val application: Application) : Lambda<Any>(0), () -> Any {

        private fun createParameter(): DeviceParameter =
            invoke(arrayOf<Any>(this), 1828064646, -1828064645, System.identityHashCode(this)) as DeviceParameter

        companion object {
            // Rolling state shared by the creating and the re-dispatching path.
            private var seed = 1
            private var carry = 0

            // Re-dispatches or creates the parameter, depending on the key pair.
            @JvmStatic
            fun invoke(args: Array<Any>, key: Int, check: Int, hash: Int): Any {
                val notCheck = check.inv()
                val notHash = hash.inv()
                val notBoth = notCheck or notHash
                // Here the branches are reversed: a value other than 1 re-dispatches and exactly 1
                // creates.
                if (((key or notHash).inv() or ((notCheck or key).inv() or notBoth.inv())) * 50 +
                        (((key.inv() or notCheck or hash).inv() or (notBoth or key).inv()) * 50 +
                        ((key or hash) * -50 + (check * -49 + key * 51))) != 1) {
                    return redispatch(args)
                }
                return create(args)
            }

            /**
             * Builds the parameter before checking the counter. From the initial seed of 1, count
             * is 120 and carry 120, so it is returned; an odd count throws ArithmeticException
             * instead.
             */
            private fun create(args: Array<Any>): Any {
                val factory = args[0] as AnimatorDurationScaleFactory
                val scale = AnimatorDurationScale(factory.application)
                val count = seed + 119
                carry = count % 128
                if (count % 2 != 0) {
                    throw ArithmeticException("/ by zero")
                }
                return scale
            }

            /**
             * The parity test is inverted relative to create. From the initial carry of 0, count
             * is 13 and seed becomes 13; that odd count returns the nested result, while an even
             * count builds the parameter and then throws NullPointerException.
             */
            private fun redispatch(args: Array<Any>): Any {
                val factory = args[0] as AnimatorDurationScaleFactory
                val count = carry + 13
                seed = count % 128
                if (count % 2 == 0) {
                    invoke(arrayOf<Any>(factory), 1828064646, -1828064645, System.identityHashCode(factory)) as DeviceParameter
                    throw NullPointerException()
                }
                return invoke(arrayOf<Any>(factory), 1828064646, -1828064645,
                    System.identityHashCode(factory)) as DeviceParameter
            }
        }

        override fun invoke(): Any =
            invoke(arrayOf<Any>(this), -1338720746, 1338720746, System.identityHashCode(this))
    }


    internal class DevelopmentSettingsEnabledFactory(private val application: Application) : Lambda<Any>(0), () -> Any {

        private fun createParameter(): DeviceParameter =
            invoke(arrayOf<Any>(this), -328023640, 328023641, System.identityHashCode(this)) as DeviceParameter

        companion object {
            // Rolling state shared by the creating and the re-dispatching path.
            private var seed = 1
            private var carry = 0

            // Re-dispatches or creates the parameter, depending on the key pair.
            @JvmStatic
            fun invoke(args: Array<Any>, key: Int, check: Int, hash: Int): Any {
                val notCheck = check.inv()
                // A value other than 1 re-dispatches; exactly 1 creates.
                if (((key.inv() or hash).inv() or notCheck) * 502 +
                        ((hash.inv() or notCheck or key).inv() * -502 +
                        (((check or key).inv() or (notCheck or hash).inv()) * -502 + (check * 503 + key * -501))) != 1) {
                    return redispatch(args)
                }
                return create(args)
            }

            private fun create(args: Array<Any>): Any {
                val factory = args[0] as DevelopmentSettingsEnabledFactory
                val enabled = DevelopmentSettingsEnabled(factory.application)
                // From the initial carry of 0, count is 27 and seed becomes 27; the parameter is
                // returned only for an odd count, and an even one throws NullPointerException.
                val count = carry + 27
                seed = count % 128
                if (count % 2 == 0) {
                    throw NullPointerException()
                }
                return enabled
            }

            private fun redispatch(args: Array<Any>): Any {
                val factory = args[0] as DevelopmentSettingsEnabledFactory
                // seed is advanced before the nested call (to 125 from carry 0), and the nested
                // create overwrites it from carry again, to 27.
                seed = (carry + 125) % 128
                val parameter = invoke(arrayOf<Any>(factory), -328023640, 328023641,
                    System.identityHashCode(factory)) as DeviceParameter
                // Integrity guard over the identity hash; throws when the bounds do not hold.
                val hash = System.identityHashCode(factory)
                // upper and lower come from the same identity hash in wrapping 32-bit Int
                // arithmetic, so overflow is part of each value; the parameter is returned only
                // when upper exceeds lower.
                val upper = (hash.inv() or 0xc8802008.toInt() or 0x2980f0) * 1444 + 0xc409f039.toInt() +
                    ((hash or 0xc8d03a08.toInt()).inv() or (hash.inv() and 0x799af0) or 0x2980f0) * -1444 +
                    0x119801be
                val lower = 0x547b98c + ((hash or 0x62d598e4).inv() or 0x1c080018) * -814 +
                    ((hash or 0x62d598e4).inv() or (hash and 0xc1f26f83.toInt().inv()) or 0x40d00880) * 407 +
                    ((hash or 0x9d2a671b.toInt()).inv() or 0x40d00880 or (hash or 0x3e0d907c).inv()) * 407
                if (upper <= lower) {
                    throw NullPointerException()
                }
                return parameter
            }
        }

        override fun invoke(): Any =
            invoke(arrayOf<Any>(this), -1346586467, 1346586467, System.identityHashCode(this))
    }


    internal class HapticFeedbackEnabledFactory(private val application: Application) : Lambda<Any>(0), () -> Any {

        private fun createParameter(): DeviceParameter =
            invoke(arrayOf<Any>(this), 670916329, -670916328, System.identityHashCode(this)) as DeviceParameter

        companion object {
            // Rolling state shared by the creating and the re-dispatching path.
            private var seed = 1
            private var carry = 0

            // Re-dispatches or creates the parameter, depending on the key pair.
            @JvmStatic
            fun invoke(args: Array<Any>, key: Int, check: Int, hash: Int): Any {
                val notCheck = check.inv()
                val notHash = hash.inv()
                // A value other than 1 re-dispatches; on exactly 1 the parameter is built inline
                // with no throwing check.
                if (((key or notHash).inv() or ((hash or key.inv()).inv() or notCheck)) * 45 +
                        (((check or key).inv() or (notCheck or hash).inv()) * -45 +
                        (((notCheck or notHash).inv() or key) * -90 + (check * 46 + key * 46))) != 1) {
                    return redispatch(args)
                }
                val factory = args[0] as HapticFeedbackEnabledFactory
                val enabled = HapticFeedbackEnabled(factory.application)
                // From the initial carry of 0, seed becomes 45.
                seed = (carry + 45) % 128
                return enabled
            }

            private fun redispatch(args: Array<Any>): Any {
                val factory = args[0] as HapticFeedbackEnabledFactory
                // From the initial seed of 1, count is 32 and carry 32, so the nested result is
                // returned. That nested create sets seed to 77, so the following redispatch counts
                // 108 and also returns.
                val count = seed + 31
                carry = count % 128
                if (count % 2 != 0) {
                    invoke(arrayOf<Any>(factory), 670916329, -670916328, System.identityHashCode(factory)) as DeviceParameter
                    throw NullPointerException()
                }
                return invoke(arrayOf<Any>(factory), 670916329, -670916328,
                    System.identityHashCode(factory)) as DeviceParameter
            }
        }

        override fun invoke(): Any =
            invoke(arrayOf<Any>(this), -1027631819, 1027631819, System.identityHashCode(this))
    }


    internal class TextAutoReplaceFactory(private val application: Application) : Lambda<Any>(0), () -> Any {

        private fun createParameter(): DeviceParameter =
            invoke(arrayOf<Any>(this), 766457013, -766457013, System.identityHashCode(this)) as DeviceParameter

        companion object {
            // Rolling state shared by the creating and the re-dispatching path.
            private var seed = 1
            private var carry = 0

            // Creates the parameter or re-dispatches, depending on the key pair.
            @JvmStatic
            fun invoke(args: Array<Any>, key: Int, check: Int, hash: Int): Any {
                val notKey = key.inv()
                val notCheck = check.inv()
                val notBoth = notKey or notCheck
                val notHash = hash.inv()
                // A value other than 1 builds through create; exactly 1 re-dispatches.
                if (((key or notCheck or hash).inv() or ((check or notKey).inv() or (notHash or notKey).inv())) * 497 +
                        (((notBoth or hash).inv() or (notCheck or notHash or key).inv()) * 497 +
                        (notBoth.inv() * 497 + (check * -496 + key * -496))) != 1) {
                    return create(args)
                }
                return redispatch(args)
            }

            private fun create(args: Array<Any>): Any {
                val factory = args[0] as TextAutoReplaceFactory
                val replace = TextAutoReplace(factory.application)
                // From the initial carry of 0, count is 35 and seed becomes 35. That count is odd,
                // so the parameter is returned; an even count throws NullPointerException.
                val count = carry + 35
                seed = count % 128
                if (count % 2 == 0) {
                    throw NullPointerException()
                }
                return replace
            }

            private fun redispatch(args: Array<Any>): Any {
                val factory = args[0] as TextAutoReplaceFactory
                // From the initial seed of 1, count is 8 and carry 8, so the nested result is
                // returned. The nested create then sets seed to 43, an odd count that lets it
                // return.
                val count = seed + 7
                carry = count % 128
                if (count % 2 != 0) {
                    invoke(arrayOf<Any>(factory), 766457013, -766457013, System.identityHashCode(factory)) as DeviceParameter
                    throw NullPointerException()
                }
                return invoke(arrayOf<Any>(factory), 766457013, -766457013,
                    System.identityHashCode(factory)) as DeviceParameter
            }
        }

        /**
         * Like the other factories, the public entry uses a key pair different from
         * createParameter's, so the static condition can route the two calls to different
         * branches.
         */
        override fun invoke(): Any =
            invoke(arrayOf<Any>(this), 334845962, -334845961, System.identityHashCode(this))
    }
}
