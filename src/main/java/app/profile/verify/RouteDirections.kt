/*
 * Static helpers build navigation actions, read required and optional arguments from a Bundle, map
 * and log analytics paths and suggested events, and swap a view's click listener through
 * reflection. The analytics and listener helpers read a static table only when ne.a_2.b returns
 * false for its owning class, and they pass any Throwable to ne.a_2.a, so a skipped or failed
 * lookup behaves like a miss. Shared state lives in other classes: the set he.f_2.e of view hash
 * codes already handled, and FacebookRequestErrorClassification.e, which getErrorClassification
 * fills from buildErrorClassification on first use. The override u reduces the result of source.g
 * to a value and a nonzero flag.
 */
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
import com.facebook.internal.FacebookRequestErrorClassification
import java.io.Serializable
import java.lang.reflect.Field
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class RouteDirections : dg.b_2 {
    companion object {
        /**
         * Looks pathID up in he.b_2.b and returns whether a mapping exists; a skipped or failed
         * lookup counts as none. A mapped value of "other" returns true without logging, while any
         * other value is wrapped together with overlayName and passed to ie.z_2.A.
         */
        @JvmStatic
        fun logMappedPath(pathID: String, overlayName: String?): Boolean {
            var mappedEvent: String? = null
            if (!ne.a_2.b(he.b_2::class.java)) {
                try {
                    val paths = he.b_2.b
                    if (paths.containsKey(pathID)) {
                        mappedEvent = paths[pathID]
                    }
                } catch (th: Throwable) {
                    ne.a_2.a(he.b_2::class.java, th)
                }
            }
            if (mappedEvent == null) {
                return false
            }
            if (mappedEvent != "other") {
                ie.z_2.A(vd.r_2(1, mappedEvent, overlayName))
            }
            return true
        }
        /**
         * Always passes null as the second argument; the defaults give type 1 and no waypoint.
         */
        @JvmStatic
        fun newStateFromWayPoint(type: Int = 1, location: WayPoint? = null): TelreMexToSelectLocationAction =
            TelreMexToSelectLocationAction(type, null, location)
        /**
         * Always passes false as the fourth argument of Overlay1ToStopsAction.
         */
        @JvmStatic
        fun newRouteRequest(location: WayPoint? = null, data: Array<WayPoint>? = null, boolean: Boolean = false) =
            Overlay1ToStopsAction(location, data, boolean, false)
        /**
         * Installs an he.f_2 listener on hostView at most once per hostView.hashCode(), tracked in
         * the shared set he.f_2.e. When the view already holds a ListenerInfo, the listener is
         * written straight into its mOnClickListener field and replaces whatever click listener
         * was there. Otherwise setOnClickListener is used.
         */
        @JvmStatic
        fun attachClickListener(hostView: View, rootView: View, activityName: String) {
            // Hash codes are not unique, so a different view that shares a hash code with one
            // already handled is skipped.
            val hashCode = hostView.hashCode()
            val attachedViews = if (!ne.a_2.b(he.f_2::class.java)) {
                try {
                    he.f_2.e
                } catch (th: Throwable) {
                    ne.a_2.a(he.f_2::class.java, th)
                    null
                }
            } else {
                null
            }
            if (!attachedViews!!.contains(hashCode)) {
                val listener = he.f_2(hostView, rootView, activityName)
                if (!ne.a_2.b(zd.e_2::class.java)) {
                    try {
                        // 1. Look up View.mListenerInfo and ListenerInfo.mOnClickListener
                        var mListenerInfoField: Field? = null
                        var mOnClickListenerInSITField: Field? = null
                        try {
                            val sitClass = Class.forName("android.view.View")
                            mListenerInfoField = sitClass.getDeclaredField("mListenerInfo")
                            val infoClass = Class.forName("android.view.View\$ListenerInfo")
                            mOnClickListenerInSITField = infoClass.getDeclaredField("mOnClickListener")
                        } catch (e: java.lang.ClassNotFoundException) {
                        } catch (e: java.lang.NoSuchFieldException) {
                        }
                        // If either reflective lookup threw, the matching field stays null and the
                        // public setter is used instead.
                        if (mListenerInfoField != null && mOnClickListenerInSITField != null) {
                            // 2. Hack into the listener info
                            mListenerInfoField.setAccessible(true)
                            mOnClickListenerInSITField.setAccessible(true)
                            var mListenerInfo: Any? = null
                            try {
                                mListenerInfoField.setAccessible(true)
                                mListenerInfo = mListenerInfoField[hostView]
                            } catch (ex: IllegalAccessException) {
                            }

                            // 3. Set a top-level listener
                            if (mListenerInfo == null) {
                                // A null here means the view has no ListenerInfo yet or the read
                                // was denied, and the public setter handles both cases.
                                hostView.setOnClickListener(listener)
                            } else {
                                // Writing the field directly skips the other work of
                                // setOnClickListener, such as marking the view clickable.
                                mOnClickListenerInSITField[mListenerInfo] = listener
                            }
                        } else {
                            hostView.setOnClickListener(listener)
                        }
                    } catch (e: java.lang.Exception) {
                    } catch (th2: Throwable) {
                        // Exceptions from the reflective steps are dropped silently; only
                        // throwables that are not Exceptions reach ne.a_2.a.
                        ne.a_2.a(zd.e_2::class.java, th2)
                    }
                }

                val viewsToUpdate = if (!ne.a_2.b(he.f_2::class.java)) {
                    try {
                        he.f_2.e
                    } catch (th3: Throwable) {
                        ne.a_2.a(he.f_2::class.java, th3)
                        null
                    }
                } else {
                    null
                }
                // The hash is recorded even when the listener swap above threw, so that view is
                // not tried again on a later call.
                viewsToUpdate!!.add(hashCode)
            }
        }
        /**
         * Reads the optional note argument. An absent key yields an empty string, while a key that
         * is present with a null value throws IllegalArgumentException.
         */
        @JvmStatic
        fun parseNoteArgs(bundle: Bundle): DriverNoteFragmentArgs {
            bundle.setClassLoader(DriverNoteFragmentArgs::class.java.classLoader)
            val note = if (bundle.containsKey("note")) {
                bundle.getString("note")
                    ?: throw IllegalArgumentException("Argument \"note\" is marked as non-null but was passed a null value.")
            } else {
                ""
            }
            return DriverNoteFragmentArgs(note)
        }
        /**
         * Both booking and tenant are required and must be non-null. Booking is checked first, so
         * a bundle missing both reports booking. The Parcelable/Serializable tests check fixed
         * classes, so they give the same answer on every call and throw only if Booking or Tenant
         * implements neither.
         */
        @JvmStatic
        fun parseBookingArgs(bundle: Bundle): EditDateTimeArgs {
            bundle.setClassLoader(EditDateTimeArgs::class.java.classLoader)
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
            val booking = if (parcelable.isAssignableFrom(bookingClass) ||
                serializable.isAssignableFrom(bookingClass)
            ) {
                // A value of another type under this key fails the cast with ClassCastException
                // rather than IllegalArgumentException.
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
        /**
         * Builds a fresh classification whose second and third constructor arguments map the codes
         * {2, 4, 9, 17, 341} and {102, 190, 412} to null; every other argument is null. The null
         * values match the shape that parseCodeSubcodes stores for a code with no subcodes.
         */
        @JvmStatic
        fun buildErrorClassification(): FacebookRequestErrorClassification {
            var pairs = arrayOf(
                Pair(2, null),
                Pair(4, null),
                Pair(9, null),
                Pair(17, null),
                Pair(341, null)
            )
            val map = hashMapOf(*pairs)

            pairs = arrayOf(
                Pair(102, null),
                Pair(190, null),
                Pair(412, null)
            )
            val map2 = hashMapOf(*pairs)

            return FacebookRequestErrorClassification(
                null,
                map,
                map2,
                null,
                null,
                null
            )
        }
        /**
         * Turns json.items into a map from each nonzero code to its set of nonzero subcodes.
         * Returns null when items is missing or empty. Elements that are not objects, or that have
         * code 0, are skipped, and a repeated code keeps its last entry. Example: items
         * [{code:190, subcodes:[459, 0]}, {code:0}, {code:2}] gives {190: {459}, 2: null}.
         */
        @JvmStatic
        fun parseCodeSubcodes(
            json: JSONObject
        ): HashMap<Int, HashSet<Int>?>? {
            val items = json.optJSONArray("items") ?: return null
            if (items.length() == 0) {
                return null
            }
            val hashMap: HashMap<Int, HashSet<Int>?> = HashMap()
            val length = items.length()
            // The length checks guard the do-while loops, whose bodies run once before the
            // condition is tested.
            if (length > 0) {
                var i = 0
                do {
                    val next = i + 1
                    val option = items.optJSONObject(i)
                    if (option != null) {
                        val code = option.optInt("code")
                        if (code != 0) {
                            // A code whose subcodes array is missing or empty maps to null, while
                            // one whose subcodes are all zero maps to an empty set.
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
                            hashMap[code] = set
                        }
                    }
                    i = next
                } while (next < length)
            }
            return hashMap
        }
        /**
         * Handles eventName according to which he.d_2 set contains it. A name in he.d_2.c is
         * logged through vd.j_2 with the button text and a suggested-event flag, and denseArray is
         * ignored. Otherwise, a name in he.d_2.d is sent as event_name plus JSON metadata through
         * the object returned by qk.e_2.y. A name in neither set is dropped.
         */
        @JvmStatic
        fun logSuggestedEvent(
            eventName: String,
            buttonText: String,
            denseArray: FloatArray
        ) {
            var containsKey = false
            if (!ne.a_2.b(he.d_2::class.java)) {
                try {
                    containsKey = he.d_2.c.contains(eventName)
                } catch (th: Throwable) {
                    ne.a_2.a(he.d_2::class.java, th)
                }
            }
            // If the first check was skipped or threw, containsKey stays false and control falls
            // through to the second set.
            if (containsKey) {
                val context = ud.k_2.a()
                val eventLogger = vd.j_2(context, null)
                // Nothing is logged when ne.a_2.b returns true for the logger.
                if (ne.a_2.b(eventLogger)) {
                    return
                }
                try {
                    val bundle = Bundle()
                    bundle.putString("_is_suggested_event", "1")
                    bundle.putString("_button_text", buttonText)
                    eventLogger.d(bundle, eventName)
                } catch (th2: Throwable) {
                    ne.a_2.a(eventLogger, th2)
                }
                return
            }

            // This branch also needs ne.a_2.b to return false; otherwise the method ends without
            // sending anything.
            if (!ne.a_2.b(he.d_2::class.java)) {
                try {
                    if (!he.d_2.d.contains(eventName)) {
                        return
                    }
                } catch (th3: Throwable) {
                    ne.a_2.a(he.d_2::class.java, th3)
                    return
                }
                val bundle2 = Bundle()
                // A JSONException thrown while building the metadata ends the method before
                // qk.e_2.y is reached, so no request is made.
                try {
                    bundle2.putString("event_name", eventName)
                    val jsonObject = JSONObject()
                    val denseString = StringBuilder()
                    // Each float is followed by a comma, so [0.5f, 1.0f] becomes "0.5,1.0," and an
                    // empty array gives an empty string.
                    for (dense in denseArray) {
                        denseString.append(dense)
                        denseString.append(",")
                    }
                    jsonObject.put("dense", denseString.toString())
                    jsonObject.put("button_text", buttonText)
                    bundle2.putString("metadata", jsonObject.toString())
                    val format = String.format(
                        Locale.US,
                        "%s/suggested_events",
                        ud.k_2.b()
                    )
                    val graphRequest = qk.e_2.y(null, format, null, null)
                    graphRequest.d = bundle2
                    graphRequest.c()
                } catch (e: JSONException) {
                }
            }
        }
    }

    /**
     * Builds the classification on the first call and stores it in the static
     * FacebookRequestErrorClassification.e, so later calls return that same object. The lock is
     * held on this RouteDirections instance.
     */
    @Synchronized
    fun getErrorClassification(): FacebookRequestErrorClassification {
        if (FacebookRequestErrorClassification.e == null) {
            FacebookRequestErrorClassification.e = buildErrorClassification()
        }
        return FacebookRequestErrorClassification.e as FacebookRequestErrorClassification
    }

    /**
     * Stores source.g(context, body, false) in result.b and sets result.c to 1 when that value is
     * nonzero, else 0. For example, 3 gives c = 1 and 0 gives c = 0.
     */
    override fun u(
        context: Context?,
        body: String,
        source: dg.a_2
    ): ai.g0_2 {
        val result = ai.g0_2()
        result.b = source.g(context, body, false)
        result.c = if (result.b != 0) 1 else 0
        return result
    }
}
