/*
 * Adapts one object to several unrelated interfaces. It supplies a default retry configuration,
 * writes a buffer to an output stream, creates and shuts down a cached thread pool, builds a
 * sorted collection chosen by kind, logs failed settings fetches and measures collections. The
 * companion adds header validation, payload and SDK-enable checks, and a cipher-suite cache in
 * CipherSuite.instances that resolveType reads and fills and registerType overwrites. headersOf
 * trims each entry before running checkHeaderName and checkHeaderValue on it.
 */
package transport

import android.content.Context
import android.util.Log
import binding.LoyaltyRegisterBinding
import app.support.SdkUtils
import collections.CollectionOps
import collections.SizedCollection
import com.google.gson.internal.ObjectConstructor
import com.google.protobuf.ElementOps
import core.LottieFileLoader
import http.CipherSuite
import http.Headers
import instance.EventBus
import message.MessagePayload
import options.RetryOptions
import policy.RetryPolicy
import pushbase.core.SdkInstanceRegistry
import runtime.ExecutorFactory
import runtime.JsBoolean
import runtime.SortedCollectionFactory
import runtime.ThreadFactories
import settings.RetryConfig
import settings.RetryConfigProvider
import tasks.ConfigFetchTask
import tasks.ConfigParser
import util.HeaderFormat
import java.io.IOException
import java.io.OutputStream
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONObject

/**
 * kind decides what construct returns: 7 gives a TreeSet and anything else a TreeMap. The
 * two-argument constructor never yields 7 because 7 is not in its list, and the no-argument
 * constructor yields 16.
 */
class ProtocolAdapter(@JvmField var kind: Int): ConfigParser, RetryConfigProvider, ElementOps, ObjectConstructor<Any>, CollectionOps, ExecutorFactory, SortedCollectionFactory {

    // Kinds outside the known set fall back to 5.
    constructor(type: Int, extra: Int): this(
        when (type) {
            // For example, a type of 14 becomes kind 5, while 13 is kept as 13.
            5, 6, 10, 11, 12, 13, 15, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29 -> type
            else -> 5
        }
    )

    constructor(): this(16)

    override fun parseConfig(sdkUtils: SdkUtils, jsonObject: JSONObject): RetryConfig {
        return createDefaultConfig(sdkUtils)
    }

    @Throws(IOException::class)
    override fun writeTo(buffer: JsBoolean, length: Int, dest: Any?, value: Int): Int {
        // dest is cast to OutputStream, so any other destination throws ClassCastException; the
        // returned 0 does not depend on what was written.
        buffer.writeTo(dest as OutputStream, length)
        return 0
    }

    override fun createExecutor(): Any? {
        // A cached pool from java.util.concurrent reuses idle threads and creates new ones as
        // needed; shutdownExecutor expects this same ExecutorService type.
        return Executors.newCachedThreadPool(ThreadFactories.threadFactory("grpc-okhttp-%d"))
    }

    override fun shutdownExecutor(executor: Any) {
        (executor as ExecutorService).shutdown()
    }

    @Synchronized
    fun resolveType(javaName: String): CipherSuite {
        var result: CipherSuite? = CipherSuite.instances[javaName]
        if (result == null) {
            // Fall back to the name with the TLS_/SSL_ prefix swapped.
            result = CipherSuite.instances[normalizeCipherSuite(javaName)]
            if (result == null) {
                result = CipherSuite(javaName)
            }
            CipherSuite.instances[javaName] = result
        }
        return result
    }

    override fun isEmpty(collection: Any): Boolean {
        return (collection as SizedCollection).isEmpty2()
    }

    override fun size(collection: Any?): Int {
        return (collection as SizedCollection).size()
    }

     override fun construct(): Any {
         return when (kind) {
             7 -> TreeSet<Any>()
             else -> TreeMap<Any, Any>()
         }
     }

     override fun then(task: ConfigFetchTask): Any? {
         // A failure is only logged, and null is returned whether or not the task succeeded.
         if (!task.isSuccessful()) {
             Log.e("FirebaseCrashlytics", "Error fetching settings.", task.getException())
         }
         return null
     }

    companion object{
        @JvmStatic
        fun createDefaultConfig(sdk: SdkUtils): RetryConfig {
            val policy = RetryPolicy(8, 4, 3)
            val failover = RetryOptions(2, true, false, false)

            // The expiry is the current time plus 3,600,000 ms, which is one hour ahead of the
            // call.
            return RetryConfig(
                System.currentTimeMillis() + 3600000,
                policy,
                failover,
                10.0,
                1.2,
                60
            )
        }

        @JvmStatic
        fun isSdkEnabled(context: Context, sdkInstance: EventBus): Boolean {
            // The SDK counts as enabled when the push handler's repository for this context and
            // instance does not report itself disabled.
            return !SdkInstanceRegistry.getPushHandler(context, sdkInstance).repository.isDisabled()
        }

        @JvmStatic
        fun isDisabled(config: LoyaltyRegisterBinding): Boolean {
            (config.loader as LottieFileLoader).state.javaClass
            return false
        }

        @JvmStatic
        fun headersOf(vararg namesAndValues: String): Headers 
        {
            // An odd count, such as three strings, fails here with IllegalArgumentException before
            // any copying.
            require(namesAndValues.size % 2 == 0) { "Expected alternating header names and values" }

            // Make a defensive copy and clean it up.
            val namesAndValues = namesAndValues.clone() as Array<String?>
            for (i in namesAndValues.indices) {
                require(namesAndValues[i] != null) { "Headers cannot be null" }
                // Trimming happens before validation, so " X-Id " and " 7 " are checked and stored
                // as "X-Id" and "7".
                namesAndValues[i] = namesAndValues[i]!!.trim()
            }

            // Check for malformed headers.
            for (i in namesAndValues.indices step 2) {
                val name = namesAndValues[i]!!
                // i + 1 stays in range because the size was already checked to be even.
                val value = namesAndValues[i + 1]!!
                checkHeaderName(name)
                checkHeaderValue(value, name)
            }

            return Headers(namesAndValues as Array<String>)
        }

        @JvmStatic
        fun hasValidFields(payload: MessagePayload): Boolean {
            // All three strings must contain at least one non-whitespace character; isBlank treats
            // empty and whitespace-only strings the same.
            return  !payload.id.isBlank() &&
                    !payload.text.title.isBlank() && !payload.text.body.isBlank()
        }

        @JvmStatic
        fun checkHeaderName(name: String) {
            require(name.isNotEmpty()) { "name is empty" }
            for (i in name.indices) {
                val c = name[i]
                // Name characters must lie in 0x21 through 0x7e, so spaces, control characters and
                // non-ASCII characters fail. The message shows the code in hex, for example 0x20
                // for a space.
                require(!(c < '\u0021' || c >= '\u007f')) {  HeaderFormat.format(
                        "Unexpected char %#04x at %d in header name: %s",
                        c.code, i, name
                    )
                }
            }
        }

        @JvmStatic
        fun checkHeaderValue(value: String, name: String) {
            for (i in value.indices) {
                val c = value[i]
                // Values also allow space and tab, so 0x09 and 0x20 through 0x7e pass. The
                // offending value is added to the message only when HeaderFormat.isSensitive(name)
                // is false.
                require(!(c < '\u0020' && c != '\u0009' || c >= '\u007f')) {
                    HeaderFormat.format(
                            "Unexpected char %#04x at %d in %s value",
                            c.code, i, name
                        ) + if (HeaderFormat.isSensitive(
                                name
                            )
                        ) "" else ": $value"
                }
            }
        }

        @JvmStatic
        fun normalizeCipherSuite(javaName: String): String {
            // Only the four-character prefix is swapped, so SSL_RSA_WITH_NULL_MD5 becomes
            // TLS_RSA_WITH_NULL_MD5; a name with neither prefix comes back unchanged.
            return when {
                javaName.startsWith("TLS_") -> "SSL_" + javaName.substring(4)
                javaName.startsWith("SSL_") -> "TLS_" + javaName.substring(4)
                else -> javaName
            }
        }

        @JvmStatic
        fun ProtocolAdapter.registerType(javaName: String): CipherSuite {
            // Unlike resolveType, this always creates a new suite and replaces any cached entry
            // for javaName.
            val result = CipherSuite(javaName)

            CipherSuite.instances[javaName] = result

            return result
        }
    }
}
