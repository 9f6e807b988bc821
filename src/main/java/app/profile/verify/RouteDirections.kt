/*
 * Groups static helpers that report a predicted event for a path ID through the Facebook SDK,
 * build navigation actions, read fragment arguments out of a Bundle, and build or parse request
 * error classifications, plus an instance that acts as a DynamiteModule version policy. Reporting
 * starts in logMappedPath, which queries PredictionHistoryManager and hands any event other than
 * "other" to record on a non-UI thread. record then either logs the event locally or posts it to
 * the Graph API. Calls into PredictionHistoryManager, SuggestedEventsManager and the event logger
 * are skipped while CrashShieldHandler marks their target as crashing, and any error they throw
 * goes to CrashShieldHandler instead of propagating.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.profile.verify

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import app.booking.nav.TelreMexToSelectLocationAction
import app.booking.nav.Overlay1ToStopsAction
import app.rides.editflow.EditDateTimeArgs
import app.stops.DriverNoteFragmentArgs
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.data.model.tenant.Tenant
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.appevents.InternalAppEventsLogger
import com.facebook.appevents.suggestedevents.PredictionHistoryManager
import com.facebook.appevents.suggestedevents.SuggestedEventsManager
import com.facebook.appevents.suggestedevents.ViewOnClickListener
import com.facebook.internal.FacebookRequestErrorClassification
import com.facebook.internal.Utility
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.android.gms.dynamite.DynamiteModule
import java.io.Serializable
import java.lang.reflect.Field
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class RouteDirections : DynamiteModule.VersionPolicy {
    companion object {
        @JvmStatic
        fun logMappedPath(pathID: String, overlayName: String?): Boolean {
            // Stays null when the shield skips the lookup or the lookup throws, so both cases end
            // in the false return below.
            var mappedEvent: String? = null
            if (!CrashShieldHandler.isObjectCrashing(PredictionHistoryManager::class.java)) {
                try {
                    mappedEvent = PredictionHistoryManager.queryEvent(pathID)
                } catch (th: Throwable) {
                    CrashShieldHandler.handleThrowable(th, PredictionHistoryManager::class.java)
                }
            }
            if (mappedEvent == null) {
                return false
            }
            // The "other" value still counts as mapped and returns true but is never recorded. Any
            // other event is recorded with an empty dense array, and with an empty button text
            // when overlayName is null.
            if (mappedEvent != "other") {
                // Copied into a val so the lambda captures a non-null String; a captured var
                // cannot be smart-cast inside it.
                val event: String = mappedEvent
                Utility.runOnNonUiThread { record(event, overlayName ?: "", floatArrayOf()) }
            }
            return true
        }
        @JvmStatic
        fun create(location: WayPoint? = null, type: Int = 1): TelreMexToSelectLocationAction =
            TelreMexToSelectLocationAction(type, null, location)
        @JvmStatic
        fun create(location: WayPoint? = null, data: Array<WayPoint?>? = null, boolean: Boolean = false) =
            Overlay1ToStopsAction(location, data, boolean, false)
        @JvmStatic
        fun attachClickListener(hostView: View, rootView: View, activityName: String) {
            // Delegates to the suggested-events click listener, passing the three values through
            // unchanged.
            ViewOnClickListener.attachListener(hostView, rootView, activityName)
        }
        @JvmStatic
        fun parseNoteArgs(bundle: Bundle): DriverNoteFragmentArgs {
            // Setting the class loader before any read lets the Bundle unmarshal values with this
            // app's classes.
            bundle.setClassLoader(DriverNoteFragmentArgs::class.java.classLoader)
            // A missing "note" key falls back to an empty note, while a key that is present with a
            // null value throws IllegalArgumentException.
            val note = if (bundle.containsKey("note")) {
                bundle.getString("note")
                    ?: throw IllegalArgumentException("Argument \"note\" is marked as non-null but was passed a null value.")
            } else {
                ""
            }
            return DriverNoteFragmentArgs(note)
        }
        @JvmStatic
        fun parseBookingArgs(bundle: Bundle): EditDateTimeArgs {
            // Must run before bundle.get so Booking and Tenant values can be unmarshalled.
            bundle.setClassLoader(EditDateTimeArgs::class.java.classLoader)
            // Both arguments are required. A missing key or a null value throws
            // IllegalArgumentException, and booking is checked first, so a bundle lacking both
            // reports booking.
            if (!bundle.containsKey("booking")) {
                return "Required argument \"booking\" is missing and does not have an android:defaultValue".let {
                    throw IllegalArgumentException(
                        it
                    )
                }
            }
            val parcelable = Parcelable::class.java
            val serializable = Serializable::class.java
            val bookingClass = Booking::class.java
            // Booking must be Parcelable or Serializable to be read back with bundle.get, or
            // UnsupportedOperationException is thrown. The nullable cast lets the null check below
            // raise its own message.
            val booking = if (parcelable.isAssignableFrom(bookingClass) ||
                serializable.isAssignableFrom(bookingClass)
            ) {
                bundle.get("booking") as Booking?
            } else {
                throw UnsupportedOperationException(
                    bookingClass.getName() + " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            if (booking == null) {
                return "Argument \"booking\" is marked as non-null but was passed a null value.".let {
                    throw IllegalArgumentException(
                        it
                    )
                }
            }
            if (!bundle.containsKey("tenant")) {
                return "Required argument \"tenant\" is missing and does not have an android:defaultValue"
                    .let { throw IllegalArgumentException(it) }
            }
            val tenantClass = Tenant::class.java
            // Same type check and nullable cast as for booking.
            val tenant = if (parcelable.isAssignableFrom(tenantClass) ||
                serializable.isAssignableFrom(tenantClass)
            ) {
                bundle.get("tenant") as Tenant?
            } else {
                throw UnsupportedOperationException(
                    tenantClass.getName() + " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            if (tenant == null) {
                return "Argument \"tenant\" is marked as non-null but was passed a null value."
                    .let { throw IllegalArgumentException(it) }
            }
            return EditDateTimeArgs(booking, tenant)
        }
        @JvmStatic
        fun buildErrorClassification(): FacebookRequestErrorClassification {
            // These codes fill the second constructor argument, each mapped to a null subcode set.
            var pairs = arrayOf(
                Pair(2, null),
                Pair(4, null),
                Pair(9, null),
                Pair(17, null),
                Pair(341, null)
            )
            val map = hashMapOf(*pairs)

            // pairs is reused for the third argument's codes, also with null sets. hashMapOf
            // copies the entries, so reassigning pairs leaves map unchanged.
            pairs = arrayOf(
                Pair(102, null),
                Pair(190, null),
                Pair(412, null)
            )
            val map2 = hashMapOf(*pairs)

            // Only the two maps are set; the other four arguments are null.
            return FacebookRequestErrorClassification(
                null,
                map,
                map2,
                null,
                null,
                null
            )
        }
        @JvmStatic
        fun parseCodeSubcodes(
            json: JSONObject
        ): HashMap<Int, HashSet<Int>?>? {
            // Returns null when "items" is absent, not an array, or empty.
            val items = json.optJSONArray("items") ?: return null
            if (items.length() == 0) {
                return null
            }
            // Example: items [{"code":1,"subcodes":[0,5]},{"code":0},{"code":2}] gives {1=[5],
            // 2=null}. A code of 0 or a missing code is skipped, subcode 0 is dropped, and a
            // missing or empty subcodes array stores null.
            val hashMap: HashMap<Int, HashSet<Int>?> = HashMap()
            val length = items.length()
            if (length > 0) {
                var i = 0
                // The length > 0 guard means the do-while visits indexes 0 to length - 1, skipping
                // entries that are not objects.
                do {
                    val next = i + 1
                    val option = items.optJSONObject(i)
                    if (option != null) {
                        val code = option.optInt("code")
                        if (code != 0) {
                            var set: HashSet<Int>? = null
                            val subcodes = option.optJSONArray("subcodes")
                            if (subcodes != null && subcodes.length() > 0) {
                                set = HashSet()
                                val subcodeCount = subcodes.length()
                                var j = 0
                                if (subcodeCount > 0) {
                                    do {
                                        val nextJ = j + 1
                                        val subcode = subcodes.optInt(j)
                                        if (subcode != 0) {
                                            set.add(subcode)
                                        }
                                        j = nextJ
                                    } while (nextJ < subcodeCount)
                                }
                            }
                            // A repeated code overwrites the earlier entry, so the last occurrence
                            // wins.
                            hashMap[code] = set
                        }
                    }
                    i = next
                } while (next < length)
            }
            return hashMap
        }
        @JvmStatic
        fun record(
            eventName: String,
            buttonText: String,
            denseArray: FloatArray
        ) {
            // Stays false when the shield skips the check or the check throws, so those events
            // fall through to the eligibility path.
            var containsKey = false
            if (!CrashShieldHandler.isObjectCrashing(SuggestedEventsManager::class.java)) {
                try {
                    // Production events are logged locally with the suggested-event flag.
                    // Eligible events only are posted to the Graph API instead.
                    containsKey = SuggestedEventsManager.isProductionEvents(eventName)
                } catch (th: Throwable) {
                    CrashShieldHandler.handleThrowable(th, SuggestedEventsManager::class.java)
                }
            }
            if (containsKey) {
                val context = FacebookSdk.getApplicationContext()
                // A new logger is built for each production event and checked against the shield
                // before logging.
                val eventLogger = InternalAppEventsLogger(context, null as String?)
                if (CrashShieldHandler.isObjectCrashing(eventLogger)) {
                    return
                }
                try {
                    val bundle = Bundle()
                    // The flag and button text go out as parameters of the locally logged event.
                    bundle.putString("_is_suggested_event", "1")
                    bundle.putString("_button_text", buttonText)
                    eventLogger.logEvent(eventName, bundle)
                } catch (th2: Throwable) {
                    CrashShieldHandler.handleThrowable(th2, eventLogger)
                }
                // Production events stop here and are never posted.
                return
            }

            if (!CrashShieldHandler.isObjectCrashing(SuggestedEventsManager::class.java)) {
                try {
                    // A non-eligible event, or an eligibility check that throws, ends the call
                    // without posting.
                    if (!SuggestedEventsManager.isEligibleEvents(eventName)) {
                        return
                    }
                } catch (th3: Throwable) {
                    CrashShieldHandler.handleThrowable(th3, SuggestedEventsManager::class.java)
                    return
                }
                val bundle2 = Bundle()
                try {
                    bundle2.putString("event_name", eventName)
                    val jsonObject = JSONObject()
                    // Each value is followed by a comma, so [0.5, 1.0] becomes "0.5,1.0," and an
                    // empty array gives an empty string.
                    val denseString = StringBuilder()
                    for (dense in denseArray) {
                        denseString.append(dense)
                        denseString.append(",")
                    }
                    jsonObject.put("dense", denseString.toString())
                    jsonObject.put("button_text", buttonText)
                    bundle2.putString("metadata", jsonObject.toString())
                    // Builds the "<application id>/suggested_events" path, with Locale.US keeping
                    // the formatting independent of the device locale.
                    val format = String.format(
                        Locale.US,
                        "%s/suggested_events",
                        FacebookSdk.getApplicationId()
                    )
                    // Posts with a null access token and callback, then replaces the parameters
                    // with bundle2 before sending asynchronously.
                    val graphRequest = GraphRequest.newPostRequest(null, format, null, null)
                    graphRequest.parameters = bundle2
                    graphRequest.executeAsync()
                } catch (e: JSONException) {
                }
            }
        }
    }

    @Synchronized
    fun getErrorClassification(): FacebookRequestErrorClassification {
        return FacebookRequestErrorClassification.defaultErrorClassification
    }

    override fun selectModule(
        context: Context,
        body: String,
        source: DynamiteModule.VersionPolicy.IVersions
    ): DynamiteModule.VersionPolicy.SelectionResult {
        val result = DynamiteModule.VersionPolicy.SelectionResult()
        // Only the remote version is queried, with false as the last argument.
        result.remoteVersion = source.zzb(context, body, false)
        // selection is 1 whenever the remote version is nonzero, and 0 only when it is zero.
        result.selection = if (result.remoteVersion != 0) 1 else 0
        return result
    }
}
