/*
 * Gathers several unrelated behaviours into one class, and the kind field chooses among them where
 * it matters: byte marshalling, action-component creation and loader selection. Most switches on
 * kind treat 0 as one case and any other value as the other, but createLoader singles out 17
 * instead. GIF encoding, the empty callbacks and the encode strategy behave the same for every
 * kind. The companion object holds stateless helpers for checking navigation-argument types,
 * matching text inside parentheses, opening a GET connection and reading loyalty fragment
 * arguments from a Bundle. The only state is kind, which is set at construction and can be
 * reassigned because it is a public var.
 */
package app.ui

import android.app.Application
import android.content.res.AssetFileDescriptor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.Spannable
import android.util.Log
import android.util.TypedValue
import androidx.lifecycle.ViewModelStoreOwner
import app.action.BaseActionComponent
import app.action.ComponentConfiguration
import app.handler.ActionHandler
import app.lifecycle.ModelProvider
import loyalty2.LoyaltyTiersFragmentArgs
import app.redirect.RedirectComponent
import app.redirect.RedirectComponentFactory
import app.redirect.RedirectConfiguration
import app.redirect.RedirectHandler
import bitmap.BitmapStore
import com.adyen.checkout.components.model.payments.response.Action
import com.bumptech.glide.load.EncodeStrategy
import com.evnevik.customer.data.model.loyalty.LoyaltyProfile
import com.evnevik.customer.data.model.loyalty.LoyaltyTier
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import decode.DecodeListener
import encoding.EncodeStrategyProvider
import encoding.ImageOptions
import gif.AnimatedGif
import gifdecoder.FrameDecoder
import http.HttpConnectionHolder
import http.IndexedFunction
import loader.ConvertingLoader
import loader.DataLoader
import loader.DelegatingLoader
import loader.LoaderFactory
import loader.LoaderRegistry
import metadata.ByteMarshaller
import metadata.LayoutListenerHolder
import migration.MigrationSpec
import navigation.NavArgType
import navigation.TypedNavArgType
import org.xmlpull.v1.XmlPullParserException
import resource.ResourceRef
import sqlite.Database
import state.StateRegistryOwner
import util.BufferUtils
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.net.HttpURLConnection
import java.net.URL

class ResourceAdapter : ByteMarshaller, LoaderFactory, DecodeListener,
    EncodeStrategyProvider<ResourceRef<AnimatedGif>>, MigrationSpec {

    // Selects which of the merged behaviours this instance provides.
    @JvmField
    var kind: Int

    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * With no argument, kind starts at 0.
     */
    constructor() : this(0)

    /**
     * For kind 0, value must already be a ByteArray and is returned unchanged. Other kinds cast
     * value to Int, which throws ClassCastException for any other type, and otherwise always throw
     * UnsupportedOperationException.
     */
    override fun toBytes(value: Serializable): ByteArray {
        when (kind) {
            0 -> return value as ByteArray
            else -> {
                value as Int
                throw UnsupportedOperationException()
            }
        }
    }

    /**
     * For kinds other than 0, the first three bytes are read as a three-digit code. For example,
     * the bytes for "204" (50, 48, 52) give 2*100 + 0*10 + 4 = 204. Any bytes after the third are
     * ignored.
     */
    override fun parseBytes(bytes: ByteArray): Any {
        when (kind) {
            0 -> return bytes
            else -> {
                // Fewer than three bytes cannot hold a code, so the error message shows the bytes
                // decoded with LayoutListenerHolder's charset.
                if (bytes.size < 3) {
                    throw NumberFormatException("Malformed status code " + String(bytes, LayoutListenerHolder.charset))
                }
                // The first three bytes are decimal digits
                return (bytes[0] - 48) * 100 + (bytes[1] - 48) * 10 + (bytes[2] - 48)
            }
        }
    }

    // Kind 0 handles the 3DS2 action types, any other kind handles redirects.
    fun canHandleAction(action: Action): Boolean {
        val supportedTypes = when (kind) {
            0 -> listOf("threeDS2Fingerprint", "threeDS2Challenge", "threeDS2")
            else -> listOf("redirect")
        }
        // Matching is an exact, case-sensitive comparison of action.type against the list chosen
        // by kind.
        return supportedTypes.contains(action.type)
    }

    /**
     * This callback and the next two do nothing, whatever the kind.
     */
    override fun onBitmap(bitmap: Bitmap, store: BitmapStore) {
    }

    override fun onDatabase(db: Database) {
    }

    override fun release() {
    }

    /**
     * Kind 0 builds a ThreeDsActionComponent from a ParcelableConfig, and any other kind builds a
     * RedirectComponent from a RedirectConfiguration. In both cases owner must also be a
     * ViewModelStoreOwner, and configuration must have the type that fits the kind, or a cast
     * throws ClassCastException.
     */
    fun createComponent(
        owner: StateRegistryOwner,
        application: Application,
        configuration: ComponentConfiguration
    ): BaseActionComponent {
        when (kind) {
            0 -> {
                val config = configuration as ParcelableConfig
                val viewModelStoreOwner = owner as ViewModelStoreOwner
                val factory = ThreeDsComponentFactory(
                    owner,
                    application,
                    config,
                    ActionHandler(),
                    ThreeDsDelegate(),
                    RedirectHandler()
                )
                // ModelProvider gets the component through the owner's view-model store and the
                // factory, and the result is cast to the concrete component type.
                return ModelProvider(viewModelStoreOwner, factory).provide(ThreeDsActionComponent::class.java) as ThreeDsActionComponent
            }
            else -> {
                val config = configuration as RedirectConfiguration
                val viewModelStoreOwner = owner as ViewModelStoreOwner
                val factory = RedirectComponentFactory(owner, application, config, RedirectHandler())
                return ModelProvider(viewModelStoreOwner, factory).provide(RedirectComponent::class.java) as RedirectComponent
            }
        }
    }

    /**
     * Writes the GIF's raw source bytes to file rather than encoding its frames again. Using a
     * read-only view leaves the decoder's own buffer position unchanged. The decoder must be a
     * FrameDecoder, or the cast throws.
     */
    override fun encode(data: ResourceRef<AnimatedGif>, file: File, options: ImageOptions): Boolean {
        val drawable = data.get()
        return try {
            BufferUtils.toFile(
                (drawable.state.frameLoader.gifDecoder as FrameDecoder).rawData.asReadOnlyBuffer(),
                file
            )
            true
        } catch (e: IOException) {
            // An IOException is logged only when WARN is loggable for the tag. The failure is then
            // reported by returning false instead of being thrown.
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            false
        }
    }

    /**
     * Kind 17 returns a ConvertingLoader over IndexedFunction(this, 19). Every other kind wraps
     * the registry's loader from Uri to AssetFileDescriptor.
     */
    override fun createLoader(registry: LoaderRegistry): DataLoader {
        return when (kind) {
            17 -> ConvertingLoader(IndexedFunction(this, 19), 0)
            else -> DelegatingLoader(registry.loaderFor(Uri::class.java, AssetFileDescriptor::class.java), 0)
        }
    }

    fun processSpannable(spannable: Spannable): Boolean {
        return false
    }

    /**
     * Always returns SOURCE, which fits encode writing the source bytes as they are.
     */
    override fun provide(options: ImageOptions): EncodeStrategy {
        return EncodeStrategy.SOURCE
    }

    companion object {

        /**
         * A navType that was already resolved is kept only if it equals expectedNavType, and a
         * null navType resolves to expectedNavType. Any other value throws XmlPullParserException,
         * whose message quotes argType, foundType and the raw value data.
         */
        @JvmStatic
        @Throws(XmlPullParserException::class)
        fun resolveNavType(
            value: TypedValue, navType: NavArgType?, expectedNavType: TypedNavArgType, argType: String?, foundType: String
        ): NavArgType {
            if (navType != null && navType != expectedNavType) {
                throw XmlPullParserException(
                    "Type is " + argType + " but found " + foundType + ": " + value.data
                )
            }
            return navType ?: expectedNavType
        }

        /**
         * Returns true when current equals style, or when current is a single outer pair of
         * parentheses whose trimmed inside equals style. For example, "( bold )" matches "bold".
         * "(a)(b)" fails because the depth returns to 0 before the end, and "a" fails at its first
         * character.
         */
        @JvmStatic
        fun matchesWrapped(current: String, style: String?): Boolean {
            if (current == style) return true
            if (current.isEmpty()) return false
            var i = 0
            var nestingDepth = 0
            var firstChar = true
            // The whole text must be wrapped in a single pair of parentheses.
            while (i < current.length) {
                val next = current[i++]
                if (firstChar && next != '(') return false
                if (next == '(') nestingDepth++ else if (next == ')') {
                    nestingDepth--
                    if (nestingDepth == 0 && i != current.length) return false
                }
                firstChar = false
            }
            // Unbalanced text such as "((a)" ends with a nonzero depth and fails.
            if (nestingDepth != 0) return false
            // Only the outer pair is removed, so "((a))" matches the style "(a)" but not "a".
            return current.substring(1, current.length - 1).trim() == style
        }

        @JvmStatic
        @Throws(IOException::class)
        fun openConnection2(url: String): HttpConnectionHolder {
            // The connection is wrapped with Firebase Performance instrumentation before it is
            // used. A malformed URL or a failed connect raises IOException, and a URL whose
            // connection is not an HttpURLConnection fails the cast.
            val conn = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection
            conn.requestMethod = "GET"
            conn.connect()
            // The holder receives the connection already connected.
            return HttpConnectionHolder(conn)
        }

        /**
         * Reads the two required arguments in order, loyalty_tiers first and then loyalty_profile.
         * Each must be present and non-null, or IllegalArgumentException is thrown.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoyaltyTiersFragmentArgs {
            // The class loader is set before any read so that the bundle can unparcel the app's
            // LoyaltyTier and LoyaltyProfile classes.
            bundle.classLoader = LoyaltyTiersFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("loyalty_tiers")) {
                throw IllegalArgumentException("Required argument \"loyalty_tiers\" is missing and does not have an android:defaultValue")
            }
            // The Parcelable array is copied element by element into an Array<LoyaltyTier>,
            // because a Parcelable[] cannot be cast to that array type directly. An element that
            // is not a LoyaltyTier throws ClassCastException.
            val __loyaltyTiers: Array<LoyaltyTier>? = bundle.getParcelableArray("loyalty_tiers")?.map {
                it as LoyaltyTier
            }?.toTypedArray()
            if (__loyaltyTiers == null) {
                throw IllegalArgumentException("Argument \"loyalty_tiers\" is marked as non-null but was passed a null value.")
            }
            if (!bundle.containsKey("loyalty_profile")) {
                throw IllegalArgumentException("Required argument \"loyalty_profile\" is missing and does not have an android:defaultValue")
            }
            // This check on the class runs before the value is read. It throws
            // UnsupportedOperationException when LoyaltyProfile is neither Parcelable nor
            // Serializable.
            if (!Parcelable::class.java.isAssignableFrom(LoyaltyProfile::class.java) &&
                !Serializable::class.java.isAssignableFrom(LoyaltyProfile::class.java)
            ) {
                throw UnsupportedOperationException(
                    LoyaltyProfile::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            // bundle.get returns whatever object was stored under the key, so a value that is not
            // a LoyaltyProfile fails the cast.
            val loyaltyProfile = bundle.get("loyalty_profile") as LoyaltyProfile?
            if (loyaltyProfile == null) {
                throw IllegalArgumentException("Argument \"loyalty_profile\" is marked as non-null but was passed a null value.")
            }
            return LoyaltyTiersFragmentArgs(__loyaltyTiers, loyaltyProfile)
        }
    }
}
