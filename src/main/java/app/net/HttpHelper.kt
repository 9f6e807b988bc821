package app.net

import android.content.Context
import android.os.Build
import app.prefs.PrefsStore
import codec.FieldWriter
import codec.JsBoolean
import codec.ValueCodec
import com.google.gson.internal.p_2
import com.google.protobuf.i0_2
import com.moengage.core.internal.storage.encrypted.EncryptedStorageHandler
import factory.FactoryParams
import flags.FlagEntry
import flags.FlagReader
import httpcore.CacheDirectives
import httpcore.HeaderList
import httpparse.ResponseStatus
import httputil.HttpUtil
import java.net.ProtocolException
import java.security.SecureRandom
import java.util.concurrent.ConcurrentSkipListMap
import model.Snapshot
import okhttp3.Protocol
import platform.AndroidPlatformSupport
import sdkcore.SdkInstanceInfo
import securestorage.SecureStorageRegistry
import selectors.Selector
import session.EventSink

/**
 * Helper whose behaviour depends on [kind]; also holds static HTTP parsing and key helpers.
 */
class HttpHelper(@JvmField var kind: Int) :
  Endpoint, i0_2, p_2, EventSink, FlagReader, ValueCodec, FieldWriter, Selector {

  constructor(kind: Int, tag: Int) : this(
    when (kind) {
      // Kinds 6, 9, 10, 11, 14 and 19 through 29 are kept; any other kind becomes 5. The tag
      // argument is not used.
      6, 9, 10, 11, 14, in 19..29 -> kind
      else -> 5
    }
  )

  constructor() : this(0)

  constructor(params: FactoryParams) : this(15)

  /**
   * For kind 26 reports the platform support flag; otherwise whether the VM is Dalvik on API 29 or newer.
   */
  val isDalvikSdk29: Boolean
    get() {
      return when (kind) {
        // Only kind 26 skips the VM name and API level check.
        26 -> AndroidPlatformSupport.isSupported
        else -> "Dalvik" == System.getProperty("java.vm.name") && Build.VERSION.SDK_INT >= 29
      }
    }

  companion object {
    /**
     * Returns the data encryption key based on the stored preferences. The method creates a new
     * key and stores it if none exists.
     *
     * @param context The context for storing and retrieving secrets
     * @param sdkInstance SDK instance whose encrypted preferences hold the key
     * @return data encryption key
     */
    @JvmStatic
    fun getOrCreateDataEncryptionKey(context: Context, sdkInstance: SdkInstanceInfo): String {
      // get key from storage
      val instanceMeta = sdkInstance.instanceMeta
      val storageHandler: EncryptedStorageHandler? = SecureStorageRegistry.handler

      val prefs = PrefsStore(
        storageHandler?.getEncryptedSharedPreference(context, instanceMeta)
      )
      // A blank stored value is treated like a missing one and is replaced.
      var key = prefs.getString("data_encryption", null)
      if (key.isNullOrBlank()) {
        // 32 code points in the range 48..122
        val random = SecureRandom()
        // nextInt(75) gives 0..74, so each code point is in 48..122 inclusive, for example 48 + 74
        // = 122.
        val randomInts = List(32) { 48 + random.nextInt(123 - 48) }
        key = StringBuffer(randomInts.size).apply {
          for (i in randomInts) {
            appendCodePoint(i)
          }
        }.toString()
        // The new key is stored before it is returned, so later calls read the same value.
        prefs.putString("data_encryption", key)
      }
      return key
    }

    /**
     * Parse cache-control header value.
     *
     * @param headers Response Headers
     * @return [CacheDirectives] object
     */
    @JvmStatic
    fun parseCacheControl(headers: HeaderList): CacheDirectives {
      var noCache = false
      var noStore = false
      var maxAgeSeconds = -1
      var sMaxAgeSeconds: Int = -1
      var `private` = false
      var `public` = false
      var mustRevalidate = false
      var maxStaleSeconds: Int = -1
      var minFreshSeconds: Int = -1
      var onlyIfCached = false
      var noTransform = false
      var immutable = false

      var headerValue: String? = null
      var isCacheControlHeaderSet = true
      for (i in 0 until headers.size()) {
        val fieldName = headers.name(i)
        val value = headers.value(i)
        if ("Cache-Control".equals(fieldName, ignoreCase = true)) {
          if (headerValue == null) {
            headerValue = value
          } else {
            // Several Cache-Control headers: the raw header value is not kept
            isCacheControlHeaderSet = false
          }
        } else if ("Pragma".equals(fieldName, ignoreCase = true)) {
          // A Pragma header also drops the raw header value
          isCacheControlHeaderSet = false
        } else {
          // Other headers are skipped
          continue
        }
        var position = 0
        while (position < value.length) {
          var tokenEnd = position
          // For "max-age=60, private", the first token is "max-age", which stops at '='. After the
          // parameter "60", the next token is "private".
          while (tokenEnd < value.length && value[tokenEnd] !in "=,;") {
            tokenEnd++
          }
          val directive = value.substring(position, tokenEnd).trim()
          val parameter: String?
          if (tokenEnd == value.length || value[tokenEnd] == ',' || value[tokenEnd] == ';') {
            // Directive and no parameter
            position = tokenEnd + 1
            parameter = null
          } else {
            // Directive and parameter
            var parameterStart = tokenEnd + 1
            // Spaces and tabs after '=' are skipped, so "max-age= 60" yields "60".
            while (parameterStart < value.length &&
              (value[parameterStart] == ' ' || value[parameterStart] == '\t')) {
              parameterStart++
            }
            if (parameterStart < value.length && value[parameterStart] == '"') {
              // Quoted parameter
              parameterStart++
              val closingQuote = value.indexOf('"', parameterStart)
              parameter = value.substring(parameterStart, closingQuote)
              // Parsing resumes just after the closing quote.
              position = closingQuote + 1
            } else {
              position = parameterStart
              while (position < value.length && value[position] !in ",;") {
                position++
              }
              parameter = value.substring(parameterStart, position).trim()
            }
          }
          when (true) {
            "no-cache".equals(directive, ignoreCase = true) -> noCache = true
            "no-store".equals(directive, ignoreCase = true) -> noStore = true
            "max-age".equals(directive, ignoreCase = true) -> maxAgeSeconds =
              HttpUtil.toNonNegativeInt(-1, parameter)

            "s-maxage".equals(directive, ignoreCase = true) -> sMaxAgeSeconds =
              HttpUtil.toNonNegativeInt(-1, parameter)
            "private".equals(directive, ignoreCase = true) -> `private` = true
            "public".equals(directive, ignoreCase = true) -> `public` = true
            "must-revalidate".equals(directive, ignoreCase = true) -> mustRevalidate = true
            "max-stale".equals(directive, ignoreCase = true) -> maxStaleSeconds =
              HttpUtil.toNonNegativeInt(Int.MAX_VALUE, parameter)

            "min-fresh".equals(directive, ignoreCase = true) -> minFreshSeconds =
              HttpUtil.toNonNegativeInt(-1, parameter)
            "only-if-cached".equals(directive, ignoreCase = true) -> onlyIfCached = true
            "no-transform".equals(directive, ignoreCase = true) -> noTransform = true
            "immutable".equals(directive, ignoreCase = true) -> immutable = true
          }
        }
      }
      return CacheDirectives(
        noCache, noStore, maxAgeSeconds, sMaxAgeSeconds, `private`, `public`, mustRevalidate, maxStaleSeconds, minFreshSeconds, onlyIfCached,
        noTransform, immutable,
        if (isCacheControlHeaderSet) headerValue else null
      )
    }

    /**
     * Parses given HTTP response status line
     *
     * @param statusLine Status Line
     * @return [ResponseStatus] object
     */
    @JvmStatic
    @Throws(ProtocolException::class)
    fun parseStatusLine(statusLine: String): ResponseStatus {
      // H T T P / 1 . 1   2 0 0   T e m p o r a r y   R e d i r e c t
      // 0 1 2 3 4 5 6 7 8 9 10 11 12...
      var pos = 0

      // Parse protocol like "HTTP/1.1" followed by a space.
      val protocol: Protocol
      pos = when {
        statusLine.startsWith("HTTP/1.") -> {
          // For "HTTP/1.1 200 OK", index 7 holds the minor version and index 8 must be the space,
          // so the status code starts at index 9.
          if (statusLine.length < 9 || statusLine[8] != ' ') {
            throw ProtocolException("Unexpected status line: $statusLine")
          }
          val httpMinorVersion = statusLine[7] - '0' // e.g. 1
          pos = 9
          protocol = when (httpMinorVersion) {
            0 -> Protocol.HTTP_1_0
            1 -> Protocol.HTTP_1_1
            else -> throw ProtocolException("Unexpected status line: $statusLine")
          }
          pos
        }
        statusLine.startsWith("ICY ") -> {
          // Shoutcast protocol "ICY" is followed by a space.
          protocol = Protocol.HTTP_1_0
          // For "ICY 200 OK", the status code starts right after "ICY ", at index 4.
          4
        }
        else -> throw ProtocolException("Unexpected status line: $statusLine")
      }

      // The status code is a three-digit number. Like "200".
      if (statusLine.length < pos + 3) throw ProtocolException("Unexpected status line: $statusLine")
      val statusCode = try {
        // A non-numeric code such as "2x0" is rethrown as ProtocolException.
        statusLine.substring(pos, pos + 3).toInt()
      } catch (e: NumberFormatException) {
        throw ProtocolException("Unexpected status line: $statusLine")
      }
      pos += 3

      // An optional message like "OK", preceded by a space.
      val message = when {
        // A line that ends right after the code, as in "HTTP/1.1 200", gets an empty message.
        statusLine.length <= pos -> ""
        statusLine[pos] != ' ' -> throw ProtocolException("Unexpected status line: $statusLine")
        else -> statusLine.substring(pos + 1)
      }
      return ResponseStatus(protocol, statusCode, message)
    }
  }

  override fun reset() = Unit

  override fun apply_2(input: Any?): Any? = input

  /**
   * Returns no default value.
   */
  override fun defaultString(): String? {
    return null
  }

  override fun writeBytes(writer: JsBoolean, tagNumber: Int, value: Any?, index: Int): Int {
    writer.write(index, tagNumber, value as ByteArray)
    // The returned index moves forward by tagNumber.
    return index + tagNumber
  }

  override fun getDefaultPort(): Int = 443

  override fun onEvent(timestamp: Long, message: String) = Unit

  override fun extract(snapshot: Snapshot): Any? = snapshot.payload

  override fun isSet(item: Any?): Boolean = (item as FlagEntry).isSet()

  override fun intValueOf(item: Any?): Int = (item as FlagEntry).intValue()

  override fun t(): Any = ConcurrentSkipListMap<Any, Any>()

  override fun toString(): String = when (kind) {
    18 -> "IdentityFunction"
    else -> super.toString()
  }
}
