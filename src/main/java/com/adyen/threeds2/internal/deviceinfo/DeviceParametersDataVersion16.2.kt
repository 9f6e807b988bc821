/*
 * Groups factories that each implement a no-argument function returning a DeviceParameter, so a
 * caller can hold them all as one type and build a new parameter on each invoke. Factories whose
 * parameter needs an Application store it when constructed and pass it on every call. Those
 * needing nothing are singleton objects.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Product
import com.adyen.threeds2.internal.deviceinfo.parameter.common.SdkRefNumber
import com.adyen.threeds2.internal.deviceinfo.parameter.environment.GetExternalStorageState
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.AutoTimeZone
import com.adyen.threeds2.internal.deviceinfo.parameter.statfs.GetTotalBytes
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.VoiceMailNumber

/**
 * Factories that create the device parameters of data version 16:
 * AutoTimeZone, GetExternalStorageState, GetTotalBytes, Product, SdkRefNumber, VoiceMailNumber.
 */
internal sealed class DeviceParametersDataVersion16 {
    /**
     * Holds the Application it was built with, so each invoke returns a new VoiceMailNumber bound
     * to that same instance.
     */
    internal class VoiceMailNumberFactory(private val application: Application) : () -> DeviceParameter {
        override fun invoke(): DeviceParameter {
            return VoiceMailNumber(application)
        }
    }

    internal class AutoTimeZoneFactory(private val application: Application) : () -> DeviceParameter {
        override fun invoke(): DeviceParameter {
            return AutoTimeZone(application)
        }
    }

    /**
     * An object rather than a class because the parameter takes no constructor arguments; every
     * invoke still creates a new instance.
     */
    internal object GetExternalStorageStateFactory : () -> DeviceParameter {
        override fun invoke(): DeviceParameter {
            return GetExternalStorageState()
        }
    }

    internal object GetTotalBytesFactory : () -> DeviceParameter {
        override fun invoke(): DeviceParameter {
            return GetTotalBytes()
        }
    }

    internal object ProductFactory : () -> DeviceParameter {
        override fun invoke(): DeviceParameter {
            return Product()
        }
    }

    /**
     * Each invoke passes the stored Application to a new SdkRefNumber, and nothing is cached
     * between calls.
     */
    internal class SdkRefNumberFactory(private val application: Application) : () -> DeviceParameter {
        override fun invoke(): DeviceParameter {
            return SdkRefNumber(application)
        }
    }
}
