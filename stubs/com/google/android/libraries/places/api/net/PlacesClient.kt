// Stand-in for the Places SDK's client (see api/Places.kt): autocomplete predictions and place details over
// HTTP, POST v1/places:autocomplete and GET v1/places/{id}, at the `evnevik.backend` setting's host (else
// Google's places host). Answers come back on the main thread, as the SDK's tasks do.
package com.google.android.libraries.places.api.net

import android.os.Handler
import android.os.Looper
import app.api.routing.BackendUrls
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.IOException
import java.util.concurrent.Executors
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class PlacesClient internal constructor() {

    private val http = OkHttpClient()
    private val base get() = BackendUrls.resolve("https://places.googleapis.com/")

    fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse> {
        val body = JsonObject().apply {
            addProperty("input", request.query)
            request.sessionToken?.let { addProperty("sessionToken", it.toString()) }
            add("includedRegionCodes", JsonArray().apply { request.countries.forEach { add(it.lowercase()) } })
            (request.locationBias as? RectangularBounds)?.let { bounds ->
                add("locationBias", JsonObject().apply {
                    add("rectangle", JsonObject().apply { add("low", point(bounds.southwest)); add("high", point(bounds.northeast)) })
                })
            }
        }
        return call(Request.Builder().url(base + "v1/places:autocomplete")
            .post(body.toString().toRequestBody("application/json".toMediaType())).build()) { json ->
            val predictions = json.getAsJsonArray("suggestions")?.map { suggestion ->
                val prediction = suggestion.asJsonObject.getAsJsonObject("placePrediction")
                val format = prediction.getAsJsonObject("structuredFormat")
                // Each prediction holds only its place id and the three texts, while the SDK also
                // fills values such as the distance and the place types.
                AutocompletePrediction.builder(prediction["placeId"].asString)
                    .setPrimaryText(format.getAsJsonObject("mainText")["text"].asString)
                    .setSecondaryText(format.getAsJsonObject("secondaryText")?.get("text")?.asString.orEmpty())
                    .setFullText(prediction.getAsJsonObject("text")["text"].asString)
                    .build()
            }.orEmpty()
            FindAutocompletePredictionsResponse.newInstance(predictions)
        }
    }

    fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse> =
        call(Request.Builder().url(base + "v1/places/" + request.placeId)
            .header("X-Goog-FieldMask", request.placeFields.joinToString(",") { it.name.lowercase() }).build()) { json ->
            val location = json.getAsJsonObject("location")
            // Only the id, the display name, the address and the location are set, whatever
            // placeFields asks for, while the SDK fills each field it is asked for.
            FetchPlaceResponse.newInstance(Place.builder()
                .setId(json["id"].asString)
                .setDisplayName(json.getAsJsonObject("displayName")?.get("text")?.asString)
                .setFormattedAddress(json["formattedAddress"]?.asString)
                .setLocation(LatLng(location["latitude"].asDouble, location["longitude"].asDouble))
                .build())
        }

    private fun point(latLng: LatLng) = JsonObject().apply {
        addProperty("latitude", latLng.latitude)
        addProperty("longitude", latLng.longitude)
    }

    /** Runs [request] off the main thread; the task completes on the main thread with [parse] of the JSON answer. */
    private fun <T> call(request: Request, parse: (JsonObject) -> T): Task<T> {
        val source = TaskCompletionSource<T>()
        val main = Handler(Looper.getMainLooper())
        worker.execute {
            val outcome = runCatching {
                http.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) throw IOException("Places answered ${response.code}")
                    parse(JsonParser.parseString(response.body!!.string()).asJsonObject)
                }
            }
            main.post {
                // A failed call ends the task with an IOException, and any throwable that is not
                // an Exception is wrapped in one, while the SDK's tasks fail with an ApiException
                // that carries a status code.
                outcome.fold({ source.setResult(it) }, { source.setException(it as? Exception ?: IOException(it)) })
            }
        }
        return source.task
    }

    private companion object {
        val worker = Executors.newCachedThreadPool()
    }
}
