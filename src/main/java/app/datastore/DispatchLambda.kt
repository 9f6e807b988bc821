/*
 * Bundles many unrelated one-argument callbacks into a single function object. invoke switches on
 * kind, casts target and argument to the types that kind expects, and either handles p1 inline or
 * passes it to a helper grouped by callback shape: draw, place, onCompletion, onResult or
 * resolveTypeface. Each helper switches on kind again, and its else branch takes every routed kind
 * not matched earlier, so a new kind must be added both to invoke's routing and to the helper. A
 * kind paired with the wrong target or argument fails with ClassCastException at its first cast.
 * Kinds 8, 9, 10 and 15 make their change while holding the owning object's lock.
 */
package app.datastore

import alert.AlertBar
import alert.AlertText
import analytics.AnalyticsLogger
import android.graphics.Typeface
import android.os.CancellationSignal
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.gestures.BringIntoViewRequestPriorityQueue
import androidx.compose.foundation.gestures.ContentInViewNode
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.ScrollingLogic
import androidx.compose.foundation.layout.WindowInsetsHolder
import androidx.compose.runtime.BroadcastFrameClock
import androidx.compose.runtime.ControlledComposition
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.Latch
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.collection.IdentityArraySet
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlockGraphicsLayerModifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.SimpleGraphicsLayerModifier
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.text.font.AsyncFontListLoader
import androidx.compose.ui.text.font.DefaultFontFamily
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.FontListFontFamily
import androidx.compose.ui.text.font.FontLoadingStrategy
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.PlatformTypefacesApi28
import androidx.compose.ui.text.font.TypefaceRequest
import androidx.compose.ui.text.font.TypefaceRequestCache
import androidx.compose.ui.text.font.TypefaceResult
import androidx.compose.ui.text.font.synthesizeTypeface
import androidx.compose.ui.unit.IntOffset
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.constraintlayout.compose.LayoutInfoFlags
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.core.motion.CustomVariable
import androidx.constraintlayout.core.state.WidgetFrame
import androidx.constraintlayout.core.widgets.ConstraintAnchor
import androidx.constraintlayout.core.widgets.Guideline
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.fragment.findNavController

import binding.FragmentLeaveCommentBinding
import binding.FragmentRateRideBinding

import com.evnevik.customer.core.ui.view.ProgressButton
import com.evnevik.customer.data.model.loyalty.LoyaltyProfile
import com.evnevik.customer.data.model.loyalty.LoyaltyTier
import com.evnevik.customer.data.model.loyalty.Voucher
import com.evnevik.customer.data.model.response.PredictionResult
import com.evnevik.customer.feature.loyalty.ui.LoyaltyViewModel
import com.evnevik.customer.feature.loyalty.ui.activity.PromoCodeActivity
import com.evnevik.customer.feature.loyalty.ui.fragment.LoyaltyIntroFragment
import com.evnevik.customer.feature.loyalty.ui.fragment.LoyaltyMainFragment
import com.evnevik.customer.feature.rides.ui.fragment.LeaveCommentFragment
import com.evnevik.customer.feature.rides.ui.fragment.RateRideFragment
import com.evnevik.customer.feature.rides.ui.fragment.RidesDetailsFragment
import com.ecabsmobileapplication.R
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse

import comparators.PredictionComparator
import constraint.FrameLayerLambda
import loyalty.PromoCodeError
import loyalty.PromoCodeResult
import effect.DisposableEffectLambda
import gestures.ScrollDeltaAccumulator
import location.PlaceCoordinates
import loyalty.TierClickListener
import navigation.NavOptionsLambda
import places.PlacesDataSource
import sqlite.SqlDatabase
import storage.DatabaseCallback

import java.util.concurrent.CancellationException

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Shared one-argument function object: [kind] selects the behaviour,
 * [target] and [argument] are the values it captured.
 */
class DispatchLambda(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Cleanup for kind 8. It removes this call's frame awaiter from the clock's awaiter collection
     * while holding clock.lock, so the removal is serialized with any other code that takes that
     * lock. The ref's element must be set before this runs. An empty ref raises
     * UninitializedPropertyAccessException instead of failing on a null cast.
     */
    private fun removeFrameAwaiter() {
        val clock = target as BroadcastFrameClock
        val awaiterRef = argument as Ref.ObjectRef<*>
        synchronized(clock.lock) {
            val awaiters = clock.awaiters
            val awaiter = awaiterRef.element
                ?: throw UninitializedPropertyAccessException("lateinit property awaiter has not been initialized")
            awaiters.remove(awaiter as BroadcastFrameClock.FrameAwaiter<*>)
        }
    }

    /**
     * Cleanup for kind 9. It removes the captured continuation from the latch's awaiter collection
     * under latch.lock, the same locking pattern as removeFrameAwaiter.
     */
    private fun removeLatchAwaiter() {
        val latch = target as Latch
        synchronized(latch.lock) {
            latch.awaiters.remove(argument as CancellableContinuation<*>)
        }
    }

    /**
     * Kind 14. p1 is the callback given to AsyncFontListLoader, which receives the final immutable
     * result when fonts still being loaded complete. Resolution runs in two stages. A
     * FontListFontFamily is matched by weight and style, then loaded from the async cache. Any
     * other family falls through to the platform default typeface further down.
     */
    private fun resolveTypeface(p1: Any?): TypefaceResult {
        @Suppress("UNCHECKED_CAST")
        val onAsyncCompletion = p1 as (TypefaceResult.Immutable) -> Unit
        val resolver = target as FontFamilyResolverImpl
        val fontListAdapter = resolver.fontListFontFamilyTypefaceAdapter
        val request = argument as TypefaceRequest
        val fontLoader = resolver.platformFontLoader
        val createDefaultTypeface = resolver.createDefaultTypeface
        val fontFamily = request.fontFamily
        var result: TypefaceResult? = null
        // Only this branch can set result for a font list family, and it always sets it, so the
        // fallback below runs only for families of other kinds.
        if (fontFamily is FontListFontFamily) {
            var fonts: List<Font> = fontFamily.fonts
            val weight = request.fontWeight
            val style = request.fontStyle
            // An exact weight-and-style match wins outright. The weight searches below run only
            // when no font matches both.
            var matched = fonts.filter { it.weight == weight && it.style == style }
            if (matched.isEmpty()) {
                // Fonts are narrowed to the requested style only when at least one font has it.
                // Otherwise the weight search runs over every font regardless of style.
                val sameStyle = fonts.filter { it.style == style }
                if (sameStyle.isNotEmpty()) {
                    fonts = sameStyle
                }
                // Each search picks the nearest weight below and above the requested one;
                // an exact match wins immediately.
                if (weight < FontWeight.W400) {
                    var below: FontWeight? = null
                    var above: FontWeight? = null
                    for (font in fonts) {
                        val candidate = font.weight
                        if (candidate.weight < weight.weight) {
                            if (below == null || candidate.weight > below.weight) {
                                below = candidate
                            }
                        } else {
                            if (candidate.weight <= weight.weight) {
                                below = candidate
                                above = candidate
                                break
                            }
                            if (above == null || candidate.weight < above.weight) {
                                above = candidate
                            }
                        }
                    }
                    // Light requests prefer the nearest lighter weight and use a heavier one only
                    // when none is lighter. For example, a W300 request with fonts 200, 400 and
                    // 700 sets below to 200 and above to 400, so 200 is chosen. When fonts is
                    // empty, chosen is null and matched ends empty.
                    val chosen = below ?: above
                    matched = fonts.filter { it.weight == chosen }
                } else if (weight > FontWeight.W500) {
                    // Requests heavier than W500 prefer the nearest heavier weight. A W600 request
                    // with fonts 400 and 700 picks 700. With only 400 and 500 available, above
                    // stays null and 500 is chosen.
                    var below: FontWeight? = null
                    var above: FontWeight? = null
                    for (font in fonts) {
                        val candidate = font.weight
                        if (candidate.weight < weight.weight) {
                            if (below == null || candidate.weight > below.weight) {
                                below = candidate
                            }
                        } else {
                            if (candidate.weight <= weight.weight) {
                                below = candidate
                                above = candidate
                                break
                            }
                            if (above == null || candidate.weight < above.weight) {
                                above = candidate
                            }
                        }
                    }
                    val chosen = above ?: below
                    matched = fonts.filter { it.weight == chosen }
                } else {
                    // Requests from W400 to W500 inclusive first look only at weights up to 500,
                    // preferring the nearest heavier one. For example, a W400 request with fonts
                    // 300, 450 and 700 ignores 700 and picks 450 over 300.
                    var below: FontWeight? = null
                    var above: FontWeight? = null
                    for (font in fonts) {
                        val candidate = font.weight
                        if (candidate.weight <= FontWeight.W500.weight) {
                            if (candidate.weight < weight.weight) {
                                if (below == null || candidate.weight > below.weight) {
                                    below = candidate
                                }
                            } else {
                                if (candidate.weight <= weight.weight) {
                                    below = candidate
                                    above = candidate
                                    break
                                }
                                if (above == null || candidate.weight < above.weight) {
                                    above = candidate
                                }
                            }
                        }
                    }
                    val chosen = above ?: below
                    matched = fonts.filter { it.weight == chosen }
                    // A second pass runs only if no font weighs 500 or less. It considers weights
                    // of 500 and up, again preferring heavier. For example, a W450 request with
                    // fonts 600 and 800 picks 600.
                    if (matched.isEmpty()) {
                        var lower: FontWeight? = null
                        var upper: FontWeight? = null
                        for (font in fonts) {
                            val candidate = font.weight
                            if (candidate.weight >= FontWeight.W500.weight) {
                                if (candidate.weight < weight.weight) {
                                    if (lower == null || candidate.weight > lower.weight) {
                                        lower = candidate
                                    }
                                } else {
                                    if (candidate.weight <= weight.weight) {
                                        lower = candidate
                                        upper = candidate
                                        break
                                    }
                                    if (upper == null || candidate.weight < upper.weight) {
                                        upper = candidate
                                    }
                                }
                            }
                        }
                        val fallback = upper ?: lower
                        matched = fonts.filter { it.weight == fallback }
                    }
                }
            }
            val cache = fontListAdapter.asyncTypefaceCache
            var pending: MutableList<Font>? = null
            var typeface: Any? = null
            // Matched fonts are tried in list order, and the loop stops at the first one that
            // yields a typeface. Async fonts missing from the cache that come before that font are
            // collected in pending. Fonts after it are never examined.
            for (font in matched) {
                when (font.loadingStrategy) {
                    // A blocking font that throws or loads as null aborts the whole resolution
                    // with IllegalStateException. No later candidate is tried in that case.
                    FontLoadingStrategy.Blocking -> {
                        val loaded = cache.runCachedBlocking(font, fontLoader) {
                            try {
                                fontLoader.loadBlocking(font)
                            } catch (cause: Exception) {
                                throw IllegalStateException("Unable to load font $font", cause)
                            }
                        } ?: throw IllegalStateException("Unable to load font $font")
                        typeface = request.fontSynthesis.synthesizeTypeface(
                            loaded, font, request.fontWeight, request.fontStyle,
                        )
                        break
                    }

                    // An optional local font that fails or returns null is skipped, and the loop
                    // moves on to the next candidate.
                    FontLoadingStrategy.OptionalLocal -> {
                        val loaded = cache.runCachedBlocking(font, fontLoader) {
                            runCatching { fontLoader.loadBlocking(font) }.getOrNull()
                        } ?: continue
                        typeface = request.fontSynthesis.synthesizeTypeface(
                            loaded, font, request.fontWeight, request.fontStyle,
                        )
                        break
                    }

                    // An async font with no cache entry is queued for background loading. A cache
                    // entry whose result is null is skipped, so a font already recorded as failed
                    // is not retried here.
                    FontLoadingStrategy.Async -> {
                        val cached = cache.get(font, fontLoader)
                        if (cached == null) {
                            if (pending == null) {
                                pending = mutableListOf(font)
                            } else {
                                pending.add(font)
                            }
                            continue
                        }
                        val loaded = cached.result ?: continue
                        typeface = request.fontSynthesis.synthesizeTypeface(
                            loaded, font, request.fontWeight, request.fontStyle,
                        )
                        break
                    }

                    else -> throw IllegalStateException("Unknown font type $font")
                }
            }
            // When no font loaded, the family's default typeface is used. It is also the value the
            // async loader starts from while pending fonts load.
            val value = typeface ?: createDefaultTypeface(request)
            // With nothing pending, the typeface is final and marked cacheable.
            if (pending == null) {
                result = TypefaceResult.Immutable(value, true)
            } else {
                val loader = AsyncFontListLoader(
                    pending, value, request, fontListAdapter.asyncTypefaceCache, onAsyncCompletion, fontLoader,
                )
                // CoroutineStart.UNDISPATCHED runs load() on the calling thread until its first
                // suspension. The caller immediately gets an Async result wrapping the loader.
                fontListAdapter.asyncLoadScope.launch(start = CoroutineStart.UNDISPATCHED) { loader.load() }
                result = TypefaceResult.Async(loader)
            }
        }
        if (result == null) {
            val platformAdapter = resolver.platformFamilyTypefaceAdapter
            val family = request.fontFamily
            // Only a null family or DefaultFontFamily gets a platform default. Any other family
            // leaves immutable null, and that throws "Could not load font".
            val immutable: TypefaceResult.Immutable? = if (family == null || family is DefaultFontFamily) {
                val weight = request.fontWeight
                val style = request.fontStyle
                // The API 28 resolver passes the exact numeric weight. The older path can only
                // express bold, using W600 as the threshold: W700 normal gives BOLD, W500 italic
                // gives ITALIC, and W500 normal gives NORMAL.
                val typeface = if (platformAdapter.platformTypefaceResolver is PlatformTypefacesApi28) {
                    if (style == FontStyle.Normal && weight == FontWeight.Normal) {
                        Typeface.DEFAULT
                    } else {
                        Typeface.create(Typeface.DEFAULT, weight.weight, style == FontStyle.Italic)
                    }
                } else {
                    if (style == FontStyle.Normal && weight == FontWeight.Normal) {
                        Typeface.DEFAULT
                    } else {
                        val bold = weight >= FontWeight.W600
                        val italic = style == FontStyle.Italic
                        Typeface.defaultFromStyle(
                            if (italic && bold) Typeface.BOLD_ITALIC
                            else if (bold) Typeface.BOLD
                            else if (italic) Typeface.ITALIC
                            else Typeface.NORMAL,
                        )
                    }
                }
                TypefaceResult.Immutable(typeface, true)
            } else {
                null
            }
            result = immutable ?: throw IllegalStateException("Could not load font")
        }
        return result
    }

    /**
     * Kinds 12 and 13 place the captured placeable at the origin, using the layer block from a
     * BlockGraphicsLayerModifier or a SimpleGraphicsLayerModifier respectively. Every other kind
     * treats target as a constraint Measurer and argument as the list of measurables to place.
     */
    fun place(scope: Placeable.PlacementScope) {
        when (kind) {
            12 -> with(scope) {
                (target as Placeable).placeWithLayer(0, 0, layerBlock = (argument as BlockGraphicsLayerModifier).layerBlock)
            }

            13 -> with(scope) {
                (target as Placeable).placeWithLayer(0, 0, layerBlock = (argument as SimpleGraphicsLayerModifier).layerBlock)
            }

            else -> {
                val measurer = target as Measurer
                val measurables = argument as List<*>
                val frameCache = measurer.frameCache
                val root = measurer.root
                // The frame cache is filled lazily, only when it is empty. It keeps one frame per
                // root child whose companion widget is Measurable, built from that child's frame
                // after update(). Children with any other companion are skipped.
                if (frameCache.isEmpty()) {
                    for (child in root.children) {
                        val measurable = child.companionWidget
                        if (measurable !is Measurable) {
                            continue
                        }
                        frameCache[measurable] = WidgetFrame(child.frame.update())
                    }
                }
                for (index in measurables.indices) {
                    val measurable = measurables[index] as Measurable
                    // A measurable with no cached frame ends placement for itself and for every
                    // measurable after it in the list, because this returns rather than
                    // continuing.
                    val frame = frameCache[measurable] ?: return
                    val placeables = measurer.placeables
                    // All nine transform values being NaN means no transform is set, so the
                    // placeable is placed plainly at the frame's left and top. If any value is
                    // set, it gets a graphics layer built from the frame.
                    if (frame.rotationX.isNaN() && frame.rotationY.isNaN() && frame.rotationZ.isNaN() &&
                        frame.translationX.isNaN() && frame.translationY.isNaN() && frame.translationZ.isNaN() &&
                        frame.scaleX.isNaN() && frame.scaleY.isNaN() && frame.alpha.isNaN()
                    ) {
                        val x = frameCache[measurable]!!.left
                        val y = frameCache[measurable]!!.top
                        val placeable = placeables[measurable]
                        if (placeable != null) {
                            with(scope) { placeable.place(IntOffset(x, y), 0.0f) }
                        }
                    } else {
                        val layerBlock = FrameLayerLambda(frame, 0)
                        val x = frameCache[measurable]!!.left
                        val y = frameCache[measurable]!!.top
                        // translationZ doubles as the z-index, with NaN treated as 0. For example,
                        // a frame with rotationZ 30 and translationZ 4 is placed in a layer at
                        // z-index 4.
                        val zIndex = if (frame.translationZ.isNaN()) 0.0f else frame.translationZ
                        val placeable = placeables[measurable]
                        if (placeable != null) {
                            with(scope) { placeable.placeWithLayer(x, y, zIndex, layerBlock) }
                        }
                    }
                }
                if (LayoutInfoFlags.BOUNDS == null) {
                    val json = StringBuilder("{   root: {interpolated: { left:  0,  top:  0,")
                    json.append("  right:   " + root.width + " ,")
                    json.append("  bottom:  " + root.height + " ,")
                    json.append(" } }")
                    for (child in root.children) {
                        val companion = child.companionWidget
                        if (companion !is Measurable) {
                            if (child is Guideline) {
                                json.append(" " + child.stringId + ": {")
                                if (child.orientation == 0) {
                                    json.append(" type: 'hGuideline', ")
                                } else {
                                    json.append(" type: 'vGuideline', ")
                                }
                                json.append(" interpolated: ")
                                json.append(
                                    " { left: " + child.x + ", top: " + child.y + ", right: " + (child.x + child.width) +
                                        ", bottom: " + (child.y + child.height) + " }",
                                )
                                json.append("}, ")
                            }
                            continue
                        }
                        if (child.stringId == null) {
                            var id: Any? = companion.layoutId
                            if (id == null) {
                                companion.parentData
                                id = null
                            }
                            child.stringId = id?.toString()
                        }
                        val frame = frameCache[companion]?.widget?.frame ?: continue
                        json.append(" " + child.stringId + ": {")
                        json.append(" interpolated : ")
                        json.append("{\n")
                        WidgetFrame.add(json, "left", frame.left)
                        WidgetFrame.add(json, "top", frame.top)
                        WidgetFrame.add(json, "right", frame.right)
                        WidgetFrame.add(json, "bottom", frame.bottom)
                        WidgetFrame.add(json, "pivotX", frame.pivotX)
                        WidgetFrame.add(json, "pivotY", frame.pivotY)
                        WidgetFrame.add(json, "rotationX", frame.rotationX)
                        WidgetFrame.add(json, "rotationY", frame.rotationY)
                        WidgetFrame.add(json, "rotationZ", frame.rotationZ)
                        WidgetFrame.add(json, "translationX", frame.translationX)
                        WidgetFrame.add(json, "translationY", frame.translationY)
                        WidgetFrame.add(json, "translationZ", frame.translationZ)
                        WidgetFrame.add(json, "scaleX", frame.scaleX)
                        WidgetFrame.add(json, "scaleY", frame.scaleY)
                        WidgetFrame.add(json, "alpha", frame.alpha)
                        WidgetFrame.add(json, "visibility", frame.visibility)
                        WidgetFrame.add(json, "interpolatedPos", Float.NaN)
                        val widget = frame.widget
                        if (widget != null) {
                            for (type in ConstraintAnchor.Type.values()) {
                                val anchor = widget.getAnchor(type)
                                if (anchor != null && anchor.mTarget != null) {
                                    json.append("Anchor")
                                    json.append(type.name)
                                    json.append(": ['")
                                    json.append(anchor.mTarget.mOwner.stringId ?: "#PARENT")
                                    json.append("', '")
                                    json.append(anchor.mTarget.mType.name)
                                    json.append("', '")
                                    json.append(anchor.mMargin)
                                    json.append("'],\n")
                                }
                            }
                        }
                        WidgetFrame.add(json, "phone_orientation", Float.NaN)
                        WidgetFrame.add(json, "phone_orientation", Float.NaN)
                        val custom = frame.mCustom
                        if (custom.size != 0) {
                            json.append("custom : {\n")
                            for (name in custom.keys) {
                                val variable: CustomVariable = custom[name]!!
                                json.append(name)
                                json.append(": ")
                                when (variable.type) {
                                    900 -> {
                                        json.append(variable.integerValue)
                                        json.append(",\n")
                                    }

                                    901, 905 -> {
                                        json.append(variable.floatValue)
                                        json.append(",\n")
                                    }

                                    902 -> {
                                        json.append("'")
                                        json.append(CustomVariable.colorString(variable.integerValue))
                                        json.append("',\n")
                                    }

                                    903 -> {
                                        json.append("'")
                                        json.append(variable.stringValue)
                                        json.append("',\n")
                                    }

                                    904 -> {
                                        json.append("'")
                                        json.append(variable.booleanValue)
                                        json.append("',\n")
                                    }
                                }
                            }
                            json.append("}\n")
                        }
                        json.append("}\n")
                        json.append("}, ")
                    }
                    json.append(" }").toString()
                }
            }
        }
    }

    /**
     * Handles boolean fragment results. p1 must be non-null for every kind, since each branch
     * dereferences it with !! and throws NullPointerException on null.
     */
    fun onResult(p1: Boolean?) {
        when (kind) {
            // Kind 25 removes the opt-in entry from the saved state before acting, so a later read
            // of the handle does not see the same value again. Only a true value triggers
            // onOptedIn.
            25 -> {
                (target as SavedStateHandle).remove<Boolean>("result_key_is_opted_in")
                if (p1!!) {
                    (argument as LoyaltyIntroFragment).onOptedIn()
                }
            }

            // Kind 27: on true, it publishes "request_key_comment" with a commented flag and
            // leaves the screen. On false, it stops the submit button's loading state and shows a
            // generic error bar on the binding root. The binding must still be non-null at that
            // point.
            27 -> {
                if (p1!!) {
                    val fragment = target as LeaveCommentFragment
                    fragment.setFragmentResult("request_key_comment", bundleOf("result_key_commented" to true))
                    fragment.findNavController().popBackStack()
                } else {
                    ((argument as FragmentLeaveCommentBinding).submitButton as ProgressButton).stopLoading()
                    val fragment = target as LeaveCommentFragment
                    val context = fragment.requireContext()
                    val message = fragment.getString(R.string.error_generic)
                    val alert = AlertBar(context, AlertText(message))
                    val binding = fragment.binding!!
                    alert.show(binding.root)
                }
            }

            else -> {
                // Kind 28, and any other kind routed here: on true, it submits the selected
                // rating, and nothing is sent when no rating is selected. On false, it mirrors the
                // comment screen's error handling.
                if (p1!!) {
                    val fragment = target as RateRideFragment
                    val rating = fragment.selectedRating
                    if (rating != null) {
                        RateRideFragment.submitRating(fragment, rating.toInt())
                    }
                } else {
                    ((argument as FragmentRateRideBinding).submitButton as ProgressButton).stopLoading()
                    val fragment = target as RateRideFragment
                    val context = fragment.requireContext()
                    val message = fragment.getString(R.string.error_generic)
                    val alert = AlertBar(context, AlertText(message))
                    val binding = fragment.binding!!
                    alert.show(binding.root)
                }
            }
        }
    }

    /**
     * Completion handlers for kinds 3, 8, 9, 10, 19 and 21. cause is the completion cause, and it
     * is null only when the job finished normally.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun onCompletion(cause: Throwable?) {
        when (kind) {
            // Kind 3 drops the bring-into-view request from the priority queue once its job
            // completes, whatever the outcome.
            3 -> (target as BringIntoViewRequestPriorityQueue).requests.remove(argument as ContentInViewNode.Request)

            8 -> removeFrameAwaiter()

            9 -> removeLatchAwaiter()

            // Kind 10 marks the recomposer as shut down. argument is the failure captured earlier
            // and may be null.
            10 -> {
                val recomposer = target as Recomposer
                val throwable = argument as Throwable?
                synchronized(recomposer.stateLock) {
                    // A runner cause is attached only when it is a real error. For example,
                    // argument IllegalStateException with cause CancellationException gives
                    // closeCause as the IllegalStateException with nothing suppressed. With cause
                    // IOException, the IOException is added as suppressed.
                    var closeCause: Throwable? = null
                    if (throwable != null) {
                        var runnerCause = cause
                        if (runnerCause != null) {
                            if (runnerCause is CancellationException) {
                                runnerCause = null
                            }
                            if (runnerCause != null) {
                                throwable.addSuppressed(runnerCause)
                            }
                        }
                        closeCause = throwable
                    }
                    // closeCause and the ShutDown state are written together under stateLock, so
                    // any reader holding that lock sees both or neither.
                    recomposer.closeCause = closeCause
                    recomposer._state.value = Recomposer.State.ShutDown
                }
            }

            // Kind 19 forwards a Deferred's outcome to a future completer. Cancellation becomes
            // setCancelled, any other failure becomes setException, and normal completion passes
            // the value on.
            19 -> {
                @Suppress("UNCHECKED_CAST")
                val completer = target as CallbackToFutureAdapter.Completer<Any?>
                if (cause != null) {
                    if (cause is CancellationException) {
                        completer.setCancelled()
                    } else {
                        completer.setException(cause)
                    }
                } else {
                    // getCompleted is valid here because a null cause means the deferred has
                    // already completed normally. It throws if called on an active deferred.
                    completer.set((argument as Deferred<*>).getCompleted())
                }
            }

            else -> {
                (target as CancellationSignal?)?.cancel()
                (argument as Job).cancel(null)
            }
        }
    }

    /**
     * Draws the node's own content first, then paints a path over it with the captured brush. Kind
     * 0 takes the path from a generic outline, and every other kind uses a Path directly.
     */
    fun draw(scope: DrawScope) {
        when (kind) {
            0 -> {
                val contentScope = scope as ContentDrawScope
                contentScope.drawContent()
                contentScope.drawPath((target as Outline.Generic).path, argument as Brush)
            }

            else -> {
                val contentScope = scope as ContentDrawScope
                contentScope.drawContent()
                contentScope.drawPath(target as Path, argument as Brush)
            }
        }
    }

    /**
     * Entry point. It dispatches on kind, routing grouped kinds to the helpers above and handling
     * the rest inline. The return value is Unit except for kinds 4, 6 and 14.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0, 1 -> {
                draw(p1 as DrawScope)
                return Unit
            }

            3, 8, 9, 10, 19, 21 -> {
                onCompletion(p1 as Throwable?)
                return Unit
            }

            // Kind 4 is a fling step. With reverseDirection the delta is negated before dispatch
            // and the consumed amount is negated back, so the caller always sees values in its own
            // direction. For example, a delta of (0, 10) dispatches (0, -10), and a consumed (0,
            // -6) is returned as (0, 6).
            4 -> {
                val delta = p1 as Offset
                val logic = target as ScrollingLogic
                val scrollScope = argument as ScrollScope
                val consumed = with(logic) {
                    scrollScope.dispatchScroll(if (logic.reverseDirection) delta * -1.0f else delta, NestedScrollSource.Fling)
                }
                return if (logic.reverseDirection) consumed * -1.0f else consumed
            }

            5 -> {
                (p1 as Number).toLong()
                // Kind 5 delivers the accumulated delta once per call. pendingDelta is zeroed
                // before the callback runs, so any delta added during the callback is kept for the
                // next call.
                val accumulator = target as ScrollDeltaAccumulator
                val delta = accumulator.pendingDelta
                accumulator.pendingDelta = 0.0f
                (argument as (Float) -> Unit).invoke(delta)
                return Unit
            }

            // Kind 6 runs on entering a disposable effect. The returned DisposableEffectLambda is
            // the effect's dispose handle for this holder and view.
            6 -> {
                p1 as DisposableEffectScope
                val holder = target as WindowInsetsHolder
                val view = argument as View
                // Listeners are installed only when the holder has no prior access. Later effects
                // sharing the holder only raise accessCount. Insets are requested immediately only
                // if the view is already attached.
                if (holder.accessCount == 0) {
                    val listener = holder.insetsListener
                    ViewCompat.setOnApplyWindowInsetsListener(view, listener)
                    if (view.isAttachedToWindow) {
                        view.requestApplyInsets()
                    }
                    view.addOnAttachStateChangeListener(listener)
                    ViewCompat.setWindowInsetsAnimationCallback(view, listener)
                }
                holder.accessCount++
                return DisposableEffectLambda(4, holder, view)
            }

            // Kind 11 records a state write on the composition. When an IdentityArraySet was
            // captured, it also collects the written object there.
            11 -> {
                (target as ControlledComposition).recordWriteOf(p1 as Any)
                (argument as IdentityArraySet<Any>?)?.add(p1)
                return Unit
            }

            12, 13, 16 -> {
                place(p1 as Placeable.PlacementScope)
                return Unit
            }

            14 -> return resolveTypeface(p1)

            // Kind 15 stores the resolved typeface under its request, under the cache lock. A
            // non-cacheable result removes any existing entry, so a later lookup resolves again
            // instead of reusing it.
            15 -> {
                val typefaceResult = p1 as TypefaceResult
                val requestCache = target as TypefaceRequestCache
                val request = argument as TypefaceRequest
                synchronized(requestCache.lock) {
                    if (typefaceResult.cacheable) {
                        requestCache.resultCache.put(request, typefaceResult)
                    } else {
                        requestCache.resultCache.remove(request)
                    }
                }
                return Unit
            }

            // Kind 18 configures navigation. Animations always apply. Popping up to the graph's
            // start destination happens only for NavGraph destinations.
            18 -> {
                val options = p1 as NavOptionsBuilder
                options.anim(NavOptionsLambda.ANIM_BUILDER)
                val destination = target as NavDestination
                if (destination is NavGraph) {
                    val navController = argument as NavController
                    // Pop to the start destination unless the current screen's parent is in this graph's hierarchy.
                    if (destination.hierarchy.none { it == navController.currentDestination?.parent }) {
                        options.popUpTo(navController.graph.findStartDestination().id, NavOptionsLambda.POP_UP_TO_BUILDER)
                    }
                }
                return Unit
            }

            20 -> {
                val db = p1 as SqlDatabase
                target as DatabaseCallback
                db.execute(null)
                throw NullPointerException()
            }

            // Kind 22 sorts predictions with PredictionComparator, converts each to a
            // PredictionResult and appends it to the captured list. Entries already in that list
            // stay in front. postValue lets the callback run off the main thread.
            22 -> {
                val predictions = (p1 as FindAutocompletePredictionsResponse).autocompletePredictions
                val results = argument as MutableList<PredictionResult>
                for (prediction in predictions.sortedWith(PredictionComparator(6))) {
                    val placeId = prediction.placeId
                    val primaryText = prediction.getPrimaryText(null).toString()
                    val secondaryText = prediction.getSecondaryText(null).toString()
                    results.add(PredictionResult(placeId, primaryText, secondaryText, null))
                }
                (target as MutableLiveData<List<PredictionResult>>).postValue(results)
                return Unit
            }

            // Kind 23 runs after a place fetch. A fresh session token replaces the old one so the
            // next autocomplete starts a new session. The continuation resumes even when the place
            // has no coordinates, carrying a null latLng.
            23 -> {
                val response = p1 as FetchPlaceResponse
                val dataSource = target as PlacesDataSource
                dataSource.sessionToken = AutocompleteSessionToken.newInstance()
                val continuation = argument as Continuation<PlaceCoordinates>
                val latLng: LatLng? = response.place.latLng
                continuation.resume(PlaceCoordinates(latLng))
                AnalyticsLogger.logEvent(dataSource.analytics, "api_call_places_autocomplete_session", null)
                return Unit
            }

            // Kind 24: a PromoCodeError shows its error. Any other result saves the captured
            // voucher through the view model's repository and then notifies the activity.
            24 -> {
                val result = p1 as PromoCodeResult
                if (result is PromoCodeError) {
                    PromoCodeActivity.showError(target as PromoCodeActivity, result.error)
                } else {
                    val activity = target as PromoCodeActivity
                    val viewModel: LoyaltyViewModel = activity.loyaltyViewModel()
                    val voucher = argument as Voucher
                    viewModel.repository.saveVoucher(voucher)
                    activity.onVoucherSaved()
                }
                return Unit
            }

            25, 27, 28 -> {
                onResult(p1 as Boolean?)
                return Unit
            }

            // Kind 26 renders tier progress. It does nothing when the tier list is null, and it
            // sets the click listener before drawing the bars.
            26 -> {
                val tiers = p1 as List<*>?
                if (tiers != null) {
                    val fragment = target as LoyaltyMainFragment
                    val profile = argument as LoyaltyProfile
                    val binding = fragment.binding!!
                    binding.root.setOnClickListener(TierClickListener(fragment, tiers, profile, 0))
                    // Progress is rides done divided by the requirement of
                    // tiers[loyaltyTierLevel]. For example, 5 rides against 10 required gives 0.5.
                    // Tier level 4 gives 0.0. For levels 1 to 3, the list needs at least level + 1
                    // entries or this index throws.
                    val progress = if (profile.loyaltyTierLevel != 4) {
                        Math.min(
                            profile.loyaltyRidesDone.toDouble() /
                                (tiers[profile.loyaltyTierLevel] as LoyaltyTier).ridesRequired,
                            100.0,
                        )
                    } else {
                        0.0
                    }
                    // Bars below the current tier are filled to 1.0 and the current tier's bar
                    // shows progress. Level 4, or any level not listed, fills all three bars.
                    when (profile.loyaltyTierLevel) {
                        1 -> {
                            LoyaltyMainFragment.setTierProgress(fragment.binding?.tierOneProgress, progress)
                        }

                        2 -> {
                            LoyaltyMainFragment.setTierProgress(fragment.binding?.tierOneProgress, 1.0)
                            LoyaltyMainFragment.setTierProgress(fragment.binding?.tierTwoProgress, progress)
                        }

                        3 -> {
                            LoyaltyMainFragment.setTierProgress(fragment.binding?.tierOneProgress, 1.0)
                            LoyaltyMainFragment.setTierProgress(fragment.binding?.tierTwoProgress, 1.0)
                            LoyaltyMainFragment.setTierProgress(fragment.binding?.tierThreeProgress, progress)
                        }

                        else -> {
                            LoyaltyMainFragment.setTierProgress(fragment.binding?.tierOneProgress, 1.0)
                            LoyaltyMainFragment.setTierProgress(fragment.binding?.tierTwoProgress, 1.0)
                            LoyaltyMainFragment.setTierProgress(fragment.binding?.tierThreeProgress, 1.0)
                        }
                    }
                }
                return Unit
            }

            else -> {
                // Default kind handles the back press. The captured flag decides between finishing
                // the whole activity and popping one entry off the fragment's back stack.
                p1 as OnBackPressedCallback
                val finishActivity = (target as Ref.BooleanRef).element
                val fragment = argument as RidesDetailsFragment
                if (finishActivity) {
                    fragment.requireActivity().finish()
                } else {
                    fragment.findNavController().popBackStack()
                }
                return Unit
            }
        }
    }
}
