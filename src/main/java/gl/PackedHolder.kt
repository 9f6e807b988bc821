/*
 * Pairs an integer type code with two untyped slots, p and p2, and each method casts those slots
 * to the kinds its case needs. acquireLock builds type 1 with a file channel and its lock, which
 * releaseLock later gives up; type 4 carries a request and optional options; type 7 keeps a header
 * buffer that addHeader edits; type 8 keeps two counters that resetCounters zeroes; type 9 links a
 * subchannel to its connection manager for onStateChange. set writes typed attributes through the
 * setter in p, and parseResponse reads a JSON body using the two converters held in p and p2. A
 * call on a holder of the wrong type fails at its cast.
 */
package gl

import android.content.Context
import android.location.Location
import android.util.Log
import b5.HeaderBuffer
import app.booking.ui.DelayedTask
import com.google.gson.JsonIOException
import com.google.gson.stream.JsonToken
import do_.Logging
import dt.EmptyResponse
import dt.Reader
import fq.Attributes
import fq.PickResult
import fq.ServerAddress
import fq.Subchannel
import fq.Transport
import hl.Config
import io.grpc.ConnectivityState
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong
import mq.ConnectionManager
import nm.JsonReader
import org.json.JSONArray
import org.json.JSONObject
import r6.AttributeSetter
import tj.Diagnostics
import to.Options
import to.Request
import ut.Disposable

class PackedHolder(var type:Int, var p:Any?, val p2:Any?) : Transport, Disposable {
//types:
//    1=CrossProcessLock,2=Config,
//    4=Request
//    5=push token
//    7=Headers
//    8=Counters
//    9=ConnectionManager
    constructor(request: Request, co: Options?):this(4, request, co)
    /**
     * Same as the two-argument form with no options.
     */
    constructor(request: Request):this(4, request, null)
    // 7 holds only headers, 8 holds two counters, any other type holds attribute properties
    constructor(type: Int):this(
        type,
        when (type) { 7 -> null; 8 -> AtomicLong(); else -> AttributeSetter(7) },
        when (type) { 7 -> HeaderBuffer(3); 8 -> AtomicLong(); else -> "Core_Properties" }
    )
    companion object{
        // FileChannel.lock blocks until this process holds an exclusive lock on the file inside
        // the app's files directory; on success both channel and lock are kept in the holder for
        // releaseLock.
        fun acquireLock(context: Context):PackedHolder? {
            var channel:FileChannel?=null
            var lock: FileLock?=null
            try {
                channel = RandomAccessFile(File(context.filesDir, "generatefid.lock"), "rw").channel
                lock = channel.lock()
                return PackedHolder(type=1, p=channel, p2=lock)
            } catch (e: OverlappingFileLockException) {
                Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e)
            } catch (e: IOException) {
                Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e)
            } catch (e3: Error) {
                Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e3)
            }
            // Cleans up whatever was obtained before the failure, so no lock or open channel is
            // left behind when null is returned.
            if (lock != null) {
                try {
                    lock.release()
                } catch (e4: IOException) {
                }
            }
            if (channel != null) {
                try {
                    channel.close()
                } catch (e5: IOException) {
                }
            }
            return null
        }
    }
    /**
     * Type 2 pairs the config with a synchronized map, so the map can be shared across threads.
     */
    constructor(config:Config):this(2, config, Collections.synchronizedMap(HashMap<Any?, Any?>()))
    /**
     * Subchannel goes in p and its manager in p2, the order onStateChange casts them in.
     */
    constructor(manager: ConnectionManager,subchannel: Subchannel): this(9, subchannel, manager)
    /**
     * The argument is not used; this builds the same two-counter holder as type 8.
     */
    constructor(o: Any?): this(8)
//attributes
fun set(o: Any?, string:String){
    // Blank keys and null values are ignored, and values of any type outside the listed ones are
    // dropped without notice.
    if (string.isBlank()) return
    if(o==null)return
    if (o is String || o is Int || o is Long || o is Double || o is Float || o is Boolean || o is Date || o is JSONArray || o is JSONObject || o is Location) {
        try {
            if (string.isNotBlank()) {
                // Dates and locations have their own setters; every other accepted type goes
                // through the generic setValue.
                if (o is Date) {
                    (p as AttributeSetter).setDate(string, o)
                } else if (o is Location) {
                    (p as AttributeSetter).setLocation(o, string)
                } else {
                    (p as AttributeSetter).setValue(o, string)
                }
            }
        } catch (e: Exception) {
            // A failure while setting is reported through Diagnostics rather than thrown to the
            // caller.
            val logging = Logging.defaultHandler
            val m = DelayedTask(this, 6)
            Diagnostics.log(1, e, m)
        }
    }
}
    /**
     * Updates from a subchannel that is no longer the one registered for its address are ignored,
     * compared by identity.
     */
    override fun onStateChange(pickResult: PickResult){
        val subchannel = p as Subchannel
        val mspLocalLock = p2 as ConnectionManager
        val mspSubs = mspLocalLock.subchannels
        val address = subchannel.addressGroup().addresses
        if (mspSubs[ServerAddress(address,Attributes.EMPTY)] !== subchannel) return
        val s = pickResult.state
        // Either state makes the manager refresh name resolution, and IDLE additionally asks this
        // subchannel to reconnect.
        if (s == ConnectivityState.TRANSIENT_FAILURE || s == ConnectivityState.IDLE) mspLocalLock.helper.refreshNameResolution()
        if (pickResult.state == ConnectivityState.IDLE) subchannel.requestConnection()
        val stateRef = ConnectionManager.stateRefOf(subchannel)
        // Keeps a failure sticky: if the stored state is TRANSIENT_FAILURE, a new CONNECTING or
        // IDLE state is not stored and balancing is not updated, so only READY, another failure or
        // a shutdown replaces it.
        if ((stateRef.value as PickResult).state == ConnectivityState.TRANSIENT_FAILURE &&
            (s == ConnectivityState.CONNECTING || s == ConnectivityState.IDLE)) return
        stateRef.value = pickResult
        mspLocalLock.updateBalancingState()
    }
    fun addHeader(name: String, value: String?) {
        val headers = p2 as HeaderBuffer
        if (name.isEmpty()) {
            throw IllegalArgumentException("name is empty")
        }
        for (index in 0 until name.length) {
            val ch = name[index]
            // Any control character or anything from 0x7F up is rejected, so tabs and non-ASCII
            // letters fail while spaces pass.
            if (ch <= '\u001f' || ch >= '\u007f') {
                throw IllegalArgumentException(String.format(Locale.US,
                    "Unexpected char %#04x at %d in header name: %s", ch.code, index, name))
            }
        }
        if (value == null) {
            throw IllegalArgumentException("value == null")
        }
        for (index in 0 until value.length) {
            val ch = value[index]
            if (ch <= '\u001f' || ch >= '\u007f') {
                throw IllegalArgumentException(String.format(Locale.US,
                    "Unexpected char %#04x at %d in header value: %s", ch.code, index, value))
            }
        }
        // names and values alternate; drop every existing entry with this name
        val namesAndValues = headers.namesAndValues
        // Names match case-insensitively. Stepping back by two after each removal keeps the index
        // on the pair that slid into place; with a, 1, B, 2, a, 3 and name A, both a pairs are
        // removed, leaving B, 2 before A is appended.
        var i = 0
        while (i < namesAndValues.size) {
            if (name.equals(namesAndValues[i] as String?, ignoreCase = true)) {
                namesAndValues.removeAt(i)
                namesAndValues.removeAt(i)
                i -= 2
            }
            i += 2
        }
        namesAndValues.add(name)
        // The value is trimmed after validation, so stored values lose leading and trailing
        // spaces.
        namesAndValues.add(value.trim())
    }

    @Throws(IOException::class)
    override fun parseResponse(response: Any?): Any? {
        val mResponse = response as EmptyResponse
        val fromJson = p as com.google.gson.b_2
        // The reader is created once and cached on the response, so a second read reuses it
        // instead of opening the source again.
        var body = mResponse.reader
        if (body == null) {
            val source = mResponse.source()
            val contentType = mResponse.contentType()
            // Falls back to UTF-8 when there is no content type or it names no charset.
            val charset = contentType?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
            body = Reader(source, charset)
            mResponse.reader = body
        }
        val jsonReader = JsonReader(body)
        jsonReader.lenient = fromJson.j
        try {
            val result = (p2 as com.google.gson.k_2).b(jsonReader)
            // Anything left after the first value makes the whole parse fail, even if that value
            // was read cleanly.
            if (jsonReader.peek() == JsonToken.END_DOCUMENT) {
                return result
            } else {
                throw JsonIOException("JSON document was not fully consumed.")
            }
        } finally {
            // The response is closed whether parsing succeeds or throws.
            mResponse.close()
        }
    }

    /**
     * Releases the lock before closing its channel; failures are logged and not rethrown.
     */
    fun releaseLock(){
        try {
            (p2 as FileLock).release()
            (p as FileChannel).close()
        } catch (e: IOException) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e)
        }
    }

    /**
     * Both counters are set to zero one after the other, so a reader in between may see one reset
     * and one not.
     */
    fun resetCounters(){
        (p as AtomicLong).set(0L)
        (p2 as AtomicLong).set(0L)
    }

    /**
     * Only type 5 gets the token form, with p as the token and p2 as the service.
     */
    override fun toString(): String = if(type==5)"Token(pushToken='$p', service=$p2)"else super.toString()
}
