/*
 * Runs one of twelve background jobs chosen by kind, with first and second holding that job's
 * inputs. The jobs are: loading Lottie compositions from an asset or a JSON stream; running a
 * callable for a MultiAdapter; App Check debug-token, challenge and Play Integrity requests; topic
 * updates; protobuf cache reads and writes; starting the messaging service; and saving remote
 * config settings or a config payload. Each branch casts first and second to the types it expects,
 * so a mismatched pair fails with ClassCastException when call runs. The file-backed branches lock
 * on their shared storage object while they read or write.
 */
package auth.parcel

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.emoji2.text.r_2
import app.listener.CacheFile
import app.listener2.RemoteConfig
import app.net.TopicSubscriber
import app.compat.RemoteConfigSettingsBuilder
import app.topic.TopicHolder
import app.profile.verify.IntegrityTokenRequest
import app.capture.MultiAdapter
import app.config.ConfigPayload
import app.config.ConfigWriteTask
import firebase.background.DebugTokenRequester
import appcheck.integrity.IntegrityChallenge
import appcheck.integrity.IntegrityClient
import com.airbnb.lottie.LottieAnimationView
import com.google.firebase.FirebaseException
import com.google.firebase.messaging.ServiceStarter
import com.google.firebase.messaging.WakeLockHolder
import com.google.protobuf.InvalidProtocolBufferException
import com.google.protobuf.UninitializedMessageException
import com.google.protobuf.b_2
import com.google.protobuf.e0_2
import com.google.protobuf.f0_2
import com.google.protobuf.m_2
import com.google.protobuf.n0_2
import com.google.protobuf.n_2
import measurement.ClassUtils
import org.json.JSONObject
import java.io.FileNotFoundException
import java.io.InputStream
import java.net.URL
import java.nio.charset.StandardCharsets
import java.util.Queue
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

public class RemoteConfigSettings(val kind: Int, val first: Any?, val second: Any?) : Callable<Any?> {
    override fun call(): Any? = when(kind) {
        0 -> (first as LottieAnimationView).let { view ->
            val fileName = second as String
            // When m is true, a third argument of the form "asset_<fileName>" is passed, so
            // "intro.json" gives "asset_intro.json"; otherwise null is passed.
            if (view.m) {
                LottieFileLoader.fromAsset(view.context, fileName, "asset_$fileName")
            } else {
                LottieFileLoader.fromAsset(view.context, fileName, null) }
        }
        1 -> LottieFileLoader.fromJsonInputStream(first as InputStream, second as String)
        2 -> (first as MultiAdapter).run {
            val iCallable = second as Callable<*>
            // The latch is counted down in finally, so a thread waiting on it is released even
            // when the callable throws; that exception still propagates out of call.
            try {
                this.target = iCallable.call()
            } finally {
                (this.holder as CountDownLatch?)?.countDown() }
            null
        }
        3 -> (first as DebugTokenRequester).let { dtr ->
            val token = second as r_2
            // Sends the debug token as a one-field JSON body in UTF-8; the result of exchangeToken
            // becomes this branch's value.
            val objectDebug = JSONObject().apply {
                put("debugToken", token.a) }
            val requestBody = objectDebug.toString().toByteArray(StandardCharsets.UTF_8)
            dtr.networkClient.exchangeToken(requestBody, 2, dtr.retryManager)
        }
        4 -> (first as IntegrityClient).let { ic ->
            val requestBody = JSONObject().toString().toByteArray(StandardCharsets.UTF_8)
            val endpoint = ic.networkClient
            val backoff = ic.retryManager
            // Refuses the request before any network call while the retry manager's next allowed
            // attempt time is still in the future.
            if (backoff.nextAttemptTimeMs > System.currentTimeMillis()) {
                throw FirebaseException("Too many attempts.")
            }
            // Project id, app id and API key fill the three %s slots in that order.
            val endpointUrl = URL(
                String.format(
                    "https://firebaseappcheck.googleapis.com/v1/projects/%s/apps/%s:generatePlayIntegrityChallenge?key=%s",
                    endpoint.projectId,
                    endpoint.appId,
                    endpoint.apiKey
                )
            )
            val responseJson: String = endpoint.makeRequest(
                endpointUrl,
                requestBody,
                backoff,
                false
            )
            val challengeResponse = JSONObject(responseJson)
            // optString returns an empty string for a missing key, so an absent value and an empty
            // value both become null here.
            val challenge = challengeResponse.optString("challenge").let { if (it.isNullOrEmpty()) null else it }
            val challengeTtl = challengeResponse.optString("ttl").let { ttlResult ->
                if (ttlResult.isNullOrEmpty()) null else ttlResult }
            // Both challenge and ttl must be non-empty, but only the challenge is kept in the
            // result; a missing ttl alone still throws.
            if (challenge != null && challengeTtl != null) IntegrityChallenge().apply { this.challenge = challenge } else throw FirebaseException("Unexpected server response.")
        }
        5 -> (first as IntegrityClient).let { ic ->
            val integrityTokenRequest = second as IntegrityTokenRequest
            // Wraps the request's token as the JSON field playIntegrityToken and exchanges it
            // through the same networkClient call that the debug-token branch uses.
            val requestBody = JSONObject().apply {
                put("playIntegrityToken", integrityTokenRequest.token) }.toString().toByteArray(StandardCharsets.UTF_8)
            ic.networkClient.exchangeToken(requestBody, 3, ic.retryManager)
        }
        6 -> (first as TopicHolder).let { holder ->
            (holder.subscriber as TopicSubscriber).update(holder.topic as String, second as List<*>)
            null
        }
        7 -> readCache()
        8 -> writeCache()
        9 -> startMessagingService()
        10  -> (first as RemoteConfig).run {
            val settings = second as RemoteConfigSettingsBuilder
            val store = metadata
            // Both settings go through one editor and are committed synchronously while the
            // store's lock is held, so concurrent writers on the same store cannot interleave the
            // two values.
            synchronized(store.lock) {
                store.prefs.edit().putLong("fetch_timeout_in_seconds", settings.fetchTimeoutInSeconds)
                    .putLong("minimum_fetch_interval_in_seconds", settings.minimumFetchIntervalInSeconds).commit()
            }
            null
        }
        else ->{
            (first as ConfigWriteTask).run {
            val payload = second as ConfigPayload
            val lock = storage
            // Locking on storage serializes writers. Mode 0 (MODE_PRIVATE) overwrites the whole
            // file, and the stream is closed even if write throws.
            synchronized(lock){
                val stream = lock.context.openFileOutput(lock.fileName, 0)
                try {
                    stream.write(payload.content.toString().toByteArray(StandardCharsets.UTF_8))
                } finally {
                    stream.close()
                }
            }
            }
            null
        }
    }
/**
 * Reads the cached message, or returns null when the file is missing or invalid.
 */
private fun readCache(): b_2? = (first as CacheFile).run {
    // Takes the same CacheFile monitor as writeCache, so a read and a write on one instance cannot
    // overlap.
    synchronized(this) {
        try {
            val fis = context.openFileInput(fileName)
            fis.use { stream ->
                val parser = second as e0_2
                val input: n_2 = if (stream == null) {
                    val empty = n0_2.b
                    n_2.d(empty, 0, empty.size, false)
                } else {
                    m_2(stream)
                }
                // After parsing, the message must pass f0_2.q(message, true). A failed check is
                // rethrown as InvalidProtocolBufferException so that it reaches the recoverable
                // handler below.
                val message = parser.a(input, e0_2.b)
                input.a(0)
                if (!f0_2.q(message, true)) {
                    throw InvalidProtocolBufferException(UninitializedMessageException().message)
                }
                message
            }
        } catch (e: InvalidProtocolBufferException) {
            ClassUtils.warn("Recoverable exception while reading cache: " + e.message)
            null
        } catch (e: FileNotFoundException) {
            ClassUtils.warn("Recoverable exception while reading cache: " + e.message)
            null
        }
    }
}

/**
 * Writes the message to the cache file.
 */
private fun writeCache(): b_2 = (second as b_2).also {dao->
(first as CacheFile).run {
    // Overwrites the cache file with the message's i() bytes under the CacheFile monitor; the
    // function returns the message it wrote.
    synchronized(this) {
        context.openFileOutput(fileName, 0).use {
            it.write(dao.i())
        }
    }
} }

/**
 * Queues the intent and starts the messaging service; returns -1 on success or an error code.
 */
private fun startMessagingService() =(first as Context).let{context ->
        val intent = second as Intent
        val fi = ServiceStarter.p()
        if (Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d("FirebaseMessaging", "Starting service")
        }
        (fi.e as Queue<Intent>).offer(intent)
        // The caller's intent is only queued; this separate MESSAGING_EVENT intent, limited to the
        // app's own package, is the one that starts the service.
        val serviceIntent = Intent("com.google.firebase.MESSAGING_EVENT")
        serviceIntent.setPackage(context.packageName)
        // Once b holds a class name, it is reused without asking the package manager. A failed
        // resolution leaves b unset, so the next call tries again.
        val targetIntentService: String? = synchronized(fi) {
            if (fi.b != null)
                fi.b as String
            else {
                val resolved = context.packageManager.resolveService(serviceIntent, 0)
                if (resolved == null || resolved.serviceInfo == null) {
                    Log.e("FirebaseMessaging", "Failed to resolve target intent service, skipping classname enforcement")
                    null
                } else {
                    val si = resolved.serviceInfo!!
                    // Only a service in this app's package is accepted; one from any other package
                    // is logged, and the intent then stays unrestricted by class name.
                    if (context.packageName == si.packageName && si.name != null) {
                        fi.b =
                            if (si.name!!.startsWith(".")) {
                                context.packageName + si.name
                            } else {
                                si.name
                            }
                        fi.b as String

                    } else {
                        Log.e(
                            "FirebaseMessaging",
                            "Error resolving target intent service, skipping classname enforcement. Resolved service was: " + si.packageName + "/" + si.name
                        )

                        null
                    }
                }
            }
        }
        if (targetIntentService != null) {
            if (Log.isLoggable("FirebaseMessaging", 3)) {
                Log.d(
                    "FirebaseMessaging",
                    "Restricting intent to a specific service: $targetIntentService"
                )
            }
            serviceIntent.setClassName(context.packageName, targetIntentService)
        }
        try {

            // If t(context) is true, the start goes through WakeLockHolder.d. Otherwise
            // startService is called directly and a warning about the possible delay is logged.
            val componentName = if (fi.t(context)) {
                WakeLockHolder.d(context, serviceIntent)
            } else {
                val componentName2 = context.startService(serviceIntent)
                Log.d(
                    "FirebaseMessaging",
                    "Missing wake lock permission, service start may be delayed"
                )
                componentName2
            }

            // Result codes: -1 on success, 404 when no component came back, 401 on
            // SecurityException, and 402 on IllegalStateException, which Android raises for
            // service starts that are not allowed from the background.
            if (componentName == null) {
                Log.e(
                    "FirebaseMessaging",
                    "Error while delivering the message: ServiceIntent not found."
                )
                404
            } else -1
        } catch (e: SecurityException) {
            Log.e("FirebaseMessaging", "Error while delivering the message to the serviceIntent", e)
            401
        } catch (e: IllegalStateException) {
            Log.e("FirebaseMessaging", "Failed to start service while in background: $e")
            402
        }
    }
}
