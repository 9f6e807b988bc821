package app.booking.nav

import kotlin.jvm.internal.Lambda
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class AirportZoneNameProvider(arity: Int) : Lambda<Any>(arity), Function0<Any> {
    @Override
    override fun invoke(): Any {
        val provider = FirebaseRemoteConfig.getInstance()
        // The name is read from Remote Config on every call, so it follows config changes.
        return provider.getString("taxigr_ped_zone_airport_name")
    }

    companion object {
        /**
         * A single shared instance with arity 0.
         */
        @JvmField
        val INSTANCE = AirportZoneNameProvider(0)
    }
}
