// Stand-in for the Places SDK's entry point and client (the served Places 6.0.2 client talks gRPC to Google's
// servers and can't be pointed elsewhere): autocomplete and place details, asked over HTTP of the Places API
// (New) shape at the host the `evnevik.backend` setting names (the backend stand-in answers from its gazetteer).
// Only the members the app calls; the served model classes (requests, predictions, Place) stay.
package com.google.android.libraries.places.api

import android.content.Context
import com.google.android.libraries.places.api.net.PlacesClient

object Places {

    private var initialized = false

    @JvmStatic
    fun initializeWithNewPlacesApiEnabled(context: Context, apiKey: String) {
        initialized = true
    }

    @JvmStatic
    fun isInitialized(): Boolean = initialized

    @JvmStatic
    fun createClient(context: Context): PlacesClient {
        check(initialized) { "Places must be initialized first." }
        return PlacesClient()
    }
}
