/*
 * Supplies the airport zone name as a no-argument function, read from the Firebase Remote Config
 * instance's strings under a fixed key; INSTANCE is one shared copy built with arity 0.
 */
package app.booking.nav

import functions.LambdaBase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class AirportZoneNameProvider(arity: Int) : LambdaBase(arity), Function0<Any> {
    @Override
    override fun invoke(): Any {
        val provider = FirebaseRemoteConfig.getInstance()
        return provider.strings.getString("taxigr_ped_zone_airport_name")
    }

    companion object {
        @JvmField
        val INSTANCE = AirportZoneNameProvider(0)
    }
}
