/*
 * Gathers unrelated helpers in one class: instance members act as a module version policy and an
 * analytics logging callback, and static members find native libraries inside the installed APKs,
 * parse codeless event bindings from JSON, and rebuild navigation arguments from a Bundle. Both
 * native-library helpers start from getApkPaths, so each search visits the base APK before any
 * split APK. loadNativeLibrary keeps the matching archive open inside the holder it returns, and
 * closes the archive through closeQuietly only when no entry matched. The argument builders throw
 * instead of returning partial results when a required key is missing.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.profile.verify

import analytics.AnalyticsCallback
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import app.tracking.TrackingRideOngoingFragmentArgs
import com.facebook.ProfileManager
import com.facebook.appevents.AppEventsLogger
import com.facebook.appevents.aam.MetadataRule
import com.evnevik.customer.data.model.booking.tenant.Vehicle
import com.facebook.appevents.codeless.internal.EventBinding.ActionType
import com.facebook.appevents.codeless.internal.EventBinding.MappingMethod
import com.facebook.appevents.codeless.internal.EventBinding as EventMapping
import com.facebook.appevents.codeless.internal.ParameterComponent as MappingParameter
import com.facebook.appevents.codeless.internal.PathComponent as PathElement
import holder.AppContextHolder
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.util.Locale
import java.util.UUID
import java.util.regex.Pattern
import java.util.zip.ZipFile
import com.google.android.gms.dynamite.DynamiteModule.VersionPolicy
import com.google.android.gms.dynamite.DynamiteModule.VersionPolicy.IVersions as ModuleVersions
import com.google.android.gms.dynamite.DynamiteModule.VersionPolicy.SelectionResult
import org.json.JSONException
import org.json.JSONObject
import com.getkeepsafe.relinker.ReLinkerInstance as ReLogger
import vehicle.VehicleArgs

class AppHelper : VersionPolicy, AnalyticsCallback {
    /**
     * Fixed level reported to the callback's caller; log and warn below write every message and
     * never consult it.
     */
    override fun getLevel(): Int = 3
    override fun log(msg: String) {
        Log.i("GAv4", msg)
    }
    override fun warn(msg: String) {
        Log.w("GAv4", msg)
    }

    /** Clock of the request backoff: the wall-clock time in milliseconds. */
    fun currentTimeInMs(): Long = System.currentTimeMillis()
    /**
     * Reads the local version through impl.zza and the remote one through impl.zzb with true, then
     * picks a selection: 0 when both are 0, -1 when local is at least remote, 1 otherwise.
     * Example: local 4 and remote 4 give -1; local 0 and remote 7 give 1; local 3 and remote 0
     * give -1.
     */
    override fun selectModule(context: Context, prefName: String, impl: ModuleVersions): SelectionResult {
        val data = SelectionResult()
        data.localVersion = impl.zza(context, prefName)
        val remoteValue = impl.zzb(context, prefName, true)
        data.remoteVersion = remoteValue
        data.selection = if (data.localVersion != 0 || remoteValue != 0) {
            if (data.localVersion >= remoteValue) {
                -1
            } else 1
        } else
            0
        return data
    }

    fun getAnonymousDeviceId(applicationContext: Context): String =
        AppEventsLogger.getAnonymousAppDeviceGUID(applicationContext)

    /**
     * Synchronized on this AppHelper instance, so only calls made through the same helper are
     * serialized with each other.
     */
    @Synchronized
    fun getInstance2(): ProfileManager = ProfileManager.getInstance()

    companion object {
        // Base APK first, followed by any split APKs
        @JvmStatic
        fun getApkPaths(context: Context): Array<String> {
            val appInfo = context.applicationInfo
            val splitSourceDirs = appInfo.splitSourceDirs
            // splitSourceDirs is null for an app installed as a single APK; null and empty both
            // fall back to the base path alone. Example: a base APK plus two splits yields three
            // paths, base first.
            return if (splitSourceDirs != null && splitSourceDirs.isNotEmpty()) arrayOf(
                appInfo.sourceDir, *splitSourceDirs
            ) else arrayOf(appInfo.sourceDir)
        }

        // Collects the ABI folder names that contain the given library in any APK
        @JvmStatic
        fun findNativeLibraryNames(context: Context, libSuffix: String): Array<String> {
            // Matches entries of the form lib/<abi>/<libSuffix> and captures the ABI folder, which
            // cannot contain a separator. Example: entry lib/arm64-v8a/libfoo.so with libSuffix
            // libfoo.so adds arm64-v8a.
            val pat = "lib" + File.separatorChar + "([^\\" + File.separatorChar + "]*)" +
                    File.separatorChar + libSuffix
            val pattern = Pattern.compile(pat)
            // A set, so an ABI present in several APKs is reported once; the returned order
            // follows HashSet iteration and carries no preference.
            val names: MutableSet<String> = HashSet()
            for (apk in getApkPaths(context)) {
                val zipFile: ZipFile
                try {
                    zipFile = ZipFile(File(apk), ZipFile.OPEN_READ)
                } catch (ignored: IOException) {
                    // An APK that cannot be opened is skipped, and the scan goes on with the next
                    // one.
                    continue
                }
                val entries = zipFile.entries()
                while (entries.hasMoreElements()) {
                    val matcher = pattern.matcher(entries.nextElement().name)
                    if (matcher.matches()) names.add(matcher.group(1))
                }
            }
            return names.toTypedArray()
        }

        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            // Null is accepted and an IOException from close is swallowed; any other exception
            // still propagates to the caller.
            try {
                closeable?.close()
            } catch (e: IOException) {
                // Do nothing
            }
        }

        // Finds the native library entry inside the app's APK files
        @JvmStatic
        fun loadNativeLibrary(
            context: Context, supportedAbis: Array<String>, libName: String,
            re: ReLogger
        ): AppContextHolder? {
            // Find the APK file(s).
            val apkPaths = getApkPaths(context)
            for (apk in apkPaths) {
                var zipFile: ZipFile? = null
                // Opening is tried up to five times; the first success breaks out, and if every
                // attempt throws, zipFile stays null.
                for (retry in 0..4) {
                    try {
                        zipFile = ZipFile(File(apk), ZipFile.OPEN_READ)
                        break
                    } catch (ex: IOException) {
                        continue
                    }
                }
                when (zipFile) {
                    null -> {
                        // All 5 attempts failed, try the next APK file.
                        continue
                    }
                    else -> {
                        // We found and opened the APK file.
                        // Now look for the native library entry.
                        for (retry in 0..4) {
                            // ABIs are tried in the caller's order and the first one with a
                            // matching entry wins, so the preferred ABI must come first in
                            // supportedAbis.
                            for (abi in supportedAbis) {
                                val path = "lib" + File.separatorChar + abi +
                                        File.separatorChar + libName
                                re.log("Looking for %s in APK %s...", path, apk)
                                val lib = zipFile.getEntry(path)
                                if (lib != null) {
                                    // The archive is returned still open together with its entry,
                                    // so whoever receives the holder is responsible for closing
                                    // it.
                                    return AppContextHolder(
                                        3,
                                        zipFile,
                                        lib
                                    )
                                }
                            }
                        }
                        // Reached only when no ABI matched in this APK, so the archive is released
                        // before the next APK is tried.
                        closeQuietly(zipFile)
                    }
                }
            }

            // Lib not found
            return null
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun parseEventMapping(jsonObject: JSONObject): EventMapping {
            // event_name, method, event_type, app_version and path are required: a missing key
            // makes getString or getJSONArray throw JSONException.
            val eventName = jsonObject.getString("event_name")
            // Upper-cased with Locale.ENGLISH so the enum lookup does not depend on the device
            // locale; a value naming no constant makes valueOf throw IllegalArgumentException.
            val mappingMethod = jsonObject.getString("method")
                .uppercase(Locale.ENGLISH)
            val method = MappingMethod.valueOf(mappingMethod)
            val eventType = jsonObject.getString("event_type")
                .uppercase(Locale.ENGLISH)
            val actionType = ActionType.valueOf(eventType)
            val appVersion = jsonObject.getString("app_version")
            val pathJSON = jsonObject.getJSONArray("path")
            val path = ArrayList<PathElement>()
            var length = pathJSON.length()
            if (length > 0) {
                for (i in 0 until length) {
                    val item = pathJSON.getJSONObject(i)
                    val viewpath = PathElement(item)
                    path.add(viewpath)
                }
            }
            // path_type defaults to absolute, and a missing parameters array leaves the parameter
            // list empty instead of failing.
            val pathType = jsonObject.optString("path_type", "absolute")
            val parameterJSON = jsonObject.optJSONArray("parameters")
            val params = ArrayList<MappingParameter>()
            if (parameterJSON != null) {
                length = parameterJSON.length()
                if (length > 0) {
                    for (i in 0 until length) {
                        val item = parameterJSON.getJSONObject(i)
                        val param = MappingParameter(item)
                        params.add(param)
                    }
                }
            }
            val componentId = jsonObject.optString("component_id")
            val activityName = jsonObject.optString("activity_name")
            return EventMapping(
                eventName,
                method,
                actionType,
                appVersion,
                path,
                params,
                componentId,
                pathType,
                activityName
            )
        }

        @JvmStatic
        fun registerMappings(mappings: JSONObject) {
            // The whole object is serialized back to a JSON string, since updateRules is given
            // text rather than the JSONObject.
            MetadataRule.updateRules(mappings.toString())
        }

        @JvmStatic
        fun vehicleArgsFromBundle(bundle: Bundle): VehicleArgs {
            // The class loader is set before any lookup so the bundle can unmarshal the Vehicle
            // with the app's classes; a missing key throws instead of falling back to a default.
            if (!bundle.also { it.classLoader = VehicleArgs::class.java.classLoader }.containsKey("vehicle")) {
                throw IllegalArgumentException("Required argument \"vehicle\" is missing and does not have an android:defaultValue")
            }
            // Vehicle must be Parcelable or Serializable to be carried in a Bundle; otherwise
            // reading is refused with UnsupportedOperationException.
            if (!Parcelable::class.java.isAssignableFrom(Vehicle::class.java) &&
                !Serializable::class.java.isAssignableFrom(Vehicle::class.java)
            ) {
                throw UnsupportedOperationException(
                    Vehicle::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            // A key that is present but holds null is rejected as well, since VehicleArgs needs a
            // non-null Vehicle.
            val vehicle = bundle.get("vehicle") as Vehicle?
                ?: throw IllegalArgumentException("Argument \"vehicle\" is marked as non-null but was passed a null value.")
            return VehicleArgs(vehicle)
        }

        @JvmStatic
        fun rideOngoingArgsFromBundle(bundle: Bundle): TrackingRideOngoingFragmentArgs {
            // bookingId has no default: a missing key throws, and a present key is read as an int.
            if (!bundle.also { it.classLoader = TrackingRideOngoingFragmentArgs::class.java.classLoader }.containsKey("bookingId")) {
                throw IllegalArgumentException("Required argument \"bookingId\" is missing and does not have an android:defaultValue")
            }
            val bookingId = bundle.getInt("bookingId")
            return TrackingRideOngoingFragmentArgs(bookingId)
        }
    }
}
