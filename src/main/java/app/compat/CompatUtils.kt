/*
 * Small adapters for the rest of the app. They read and merge camera configuration objects,
 * convert text units and dp sizes through a DensityScope with optional font-scale curves, and turn
 * a view's layout params or current size into measure specs less padding. They also build strings,
 * hashes and sums. The config readers go through config.z() on a t0_2, or read an i1_2 directly,
 * then cast the value, so a stored value of another type fails at the cast. mergeConfigs calls
 * mergeOption once for each element of primary.G(), writing into one builder started from the
 * secondary config when there is one.
 */
package app.compat

import android.hardware.camera2.CaptureResult
import android.view.ViewGroup
import androidx.camera.core.impl.Config
import androidx.camera.core.impl.UseCaseConfigFactory
import androidx.camera.core.impl.c_2
import androidx.camera.core.impl.d0_2
import androidx.camera.core.impl.f0_2
import androidx.camera.core.impl.i1_2
import androidx.camera.core.impl.m0_2
import androidx.camera.core.impl.p0_2
import androidx.camera.core.impl.t0_2
import androidx.camera.core.impl.v_2
import androidx.datastore.preferences.protobuf.p_2
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.internal.measurement.f6_2
import app.viewmodel.MutableCreationExtras
import camera.LanguageTagConverter
import fontscale.FontScaleRegistry
import geometry.SizeValue
import graphics.LongState
import layout.measure.AutoDimension
import layout.measure.ComponentSize
import layout.measure.ExactSpec
import layout.measure.PreDrawMeasurer
import math.MathUtils
import app.coroutines.TextDimensions
import talvania.RouteListener
import resolution.ResolutionSelectorConfig
import sizing.MeasureSpec
import snapshot.IntegerSnapshotPolicy
import snapshot.SnapshotState
import app.metrics.ComposerCompat
import text.style.BrushStyle
import text.style.Dimension
import unit.DensityScope
import unit.DpSizes
import unit.FontScaleFlags
import unit.TextUnit
import unit.TextUnitType
import app.database.LocaleUtils

/**
 * Uses integer division, so the fraction is dropped before the offset is added: value 7, scale 3,
 * divisor 2, offset 1 gives 21 / 2 = 10, then 11. A divisor of zero throws ArithmeticException,
 * and a large value * scale wraps around in Int.
 */
fun scaleAndOffset(value: Int, scale: Int, divisor: Int, offset: Int): Int {
    return (value * scale) / divisor + offset
}

/**
 * With both inputs null this returns p0_2.c at once, without building anything. Otherwise the
 * builder starts from secondary when it is present, and every option of primary is then passed to
 * mergeOption. The builder is finished with p0_2.a.
 */
fun mergeConfigs(primary: v_2?, secondary: v_2?): p0_2 {
    if (primary == null && secondary == null) {
        return p0_2.c
    }
    val builder = if (secondary != null) m0_2.c(secondary) else m0_2.b()
    if (primary != null) {
        for (option in primary.G() as Set<c_2>) {
            mergeOption(builder, secondary, primary, option)
        }
    }
    return p0_2.a(builder)
}

fun mergeOption(builder: m0_2, secondary: v_2?, primary: v_2, option: c_2) {
    // Options equal to f0_2.V hold a ResolutionSelectorConfig and are merged field by field. Every
    // other option is written with primary's priority and value as they stand.
    if (option == f0_2.V) {
        val priOption: ResolutionSelectorConfig? = primary.b0(option, null) as ResolutionSelectorConfig?
        val secOption: ResolutionSelectorConfig? = secondary!!.b0(option, null) as ResolutionSelectorConfig?
        val opRequiredPri = primary.a0(option)
        // The priority always comes from primary. The value starts as primary's and is replaced
        // below only when a merge or a fallback applies.
        var resultOption = priOption

        // If both configs hold a selector, each field keeps primary's setting and takes
        // secondary's only where primary has none. A null strategy counts as unset, and so does a
        // mode of 0. For example, primary mode 0 with secondary mode 2 gives 2.
        if (priOption != null) {
            if (secOption != null) {
                val ratioStrategy = priOption.aspectRatioStrategy
                    ?: secOption.aspectRatioStrategy
                val resolutionStrategy = priOption.resolutionStrategy
                    ?: secOption.resolutionStrategy
                val resolutionMode = if (priOption.allowedResolutionMode == 0) {
                    secOption.allowedResolutionMode
                } else {
                    priOption.allowedResolutionMode
                }
                resultOption = ResolutionSelectorConfig(
                    ratioStrategy,
                    resolutionStrategy,
                    resolutionMode,
                )
            }
        } else {
            // When primary has no selector, secondary's selector is used as it is, and it may be
            // null too.
            resultOption = secOption
        }

        builder.d(option, opRequiredPri, resultOption)
    } else {
        builder.d(option, primary.a0(option), primary.E(option))
    }
}

fun containsOption(config: t0_2, id: c_2): Boolean = config.z().k(id)

fun setListener(config: t0_2, listener: RouteListener) {
    config.z().W(listener)
}

fun getCaptureType(cfg: i1_2): UseCaseConfigFactory.CaptureType =
    cfg.E(i1_2.j0) as UseCaseConfigFactory.CaptureType

fun getUseCaseSetting(cfg: i1_2): LanguageTagConverter {
    val settings = cfg.b0(d0_2.F, LanguageTagConverter.DEFAULT) as LanguageTagConverter

    return settings
}
fun getOptionValueOrDefault(config: t0_2, id: c_2, def: Any?): Any? =
    config.z().b0(id, def)

fun resolveDimension(
    base: Dimension,
    override: Dimension
): Dimension {
    // Branch order matters: the case where both are brush styles must be tested before either
    // single-brush case, or its value merge would never run.
    return when {
        // both brush styles -> the override's brush, its value falling back to the base's
        base is BrushStyle && override is BrushStyle -> {
            val style = override
            val baseSize = override.value

            // The lambda is only invoked when the override's value is NaN. For example, an
            // override value of NaN and a base value of 0.5 give a BrushStyle with the override's
            // brush and 0.5.
            val provider = { base.value }

            BrushStyle(
                style.brush,
                if (baseSize.isNaN()) provider() else baseSize
            )
        }

        // only the override is a brush style
        override is BrushStyle -> override

        // only the base is a brush style
        base is BrushStyle -> base

        // neither: the override, or the base in its place
        else -> override.takeOrElse { base }

    }
}

fun getOptionValue(config: t0_2, id: c_2): Any? =
    config.z().E(id)

fun getOptionValueWithPriority(config: t0_2, id: c_2, priority: Config.OptionPriority): Any? =
    config.z().q(id, priority)

fun <T : ViewModel> createViewModel(
    factory: ViewModelProvider.Factory,
    modelClass: Class<T>,
    extras: MutableCreationExtras
): T = factory.create(modelClass)

/**
 * Returns the factory of the host activity, not the fragment, so it is shared by every fragment of
 * that activity. requireActivity throws IllegalStateException while the fragment is not attached.
 */
fun getViewModelFactory(fragment: Fragment, message: String): ViewModelProvider.Factory =
    fragment.requireActivity().defaultViewModelProviderFactory

/**
 * The store comes from the host activity, so view models kept in it outlive the fragment and are
 * shared with sibling fragments.
 */
fun getViewModelStore(fragment: Fragment, message: String): ViewModelStore =
    fragment.requireActivity().viewModelStore

fun getOptionIntOrDefault(cfg: i1_2): Int {
    // Reads the i1_2.e0 option with 0 passed to b0. getOptionInt below reads the same key through
    // E without that argument.
    return (cfg.b0(i1_2.e0, 0)) as Int
}

fun getOptionInt(cfg: i1_2): Int {
    return (cfg.E(i1_2.e0)) as Int
}

/**
 * The two flag readers read different keys, h0 and i0. Each passes false as the second argument to
 * b0 and casts the result to Boolean.
 */
fun getOptionFlag(cfg: i1_2): Boolean =
    (cfg.b0(i1_2.h0, false)) as Boolean

fun getOptionBoolean(cfg: i1_2): Boolean =
    (cfg.b0(i1_2.i0, false)) as Boolean

fun getOptionPriority(config: t0_2, id: c_2): Config.OptionPriority =
    config.z().a0(id)

fun getOptionsFor(config: t0_2, id: c_2): Set<*> =
    config.z().S(id)



fun getCaptureResult(): CaptureResult {
    return getCaptureResult()
}



fun getOptionKeys(config: t0_2): Set<*> =
    config.z().G()

fun castNullCheck(message: f6_2?) {
    if (message != null) throw ClassCastException()
}

/**
 * Appends in argument order with no separators, so ("a", "b", "c", "d") gives "abcd".
 */
fun concatFour(prefix: String, mid: String, suffix: String, tag: String): String {
    return StringBuilder(prefix).append(mid).append(suffix).append(tag).toString()
}

fun throwClassCast(@Suppress("UNUSED_PARAMETER") message: Any?) {
    throw ClassCastException()
}

fun buildStringBuilder(prefix: String, tag: String, suffix: String): StringBuilder {
    return StringBuilder(prefix).append(tag).append(suffix)
}

fun describeRecyclerView(recyclerView: RecyclerView, sb: StringBuilder): String {
    sb.append(recyclerView.G())
    return sb.toString()
}

fun concatWithFragment(prefix: String, fragment: Fragment, suffix: String): String {
    return StringBuilder(prefix).append(fragment).append(suffix).toString()
}

fun concat(prefix: String, suffix: String): String {
    return StringBuilder(prefix).append(suffix).toString()
}

/**
 * The returned string includes whatever the builder already held, and the builder stays changed
 * for the caller.
 */
fun appendTwoStrings(sb: StringBuilder, first: String, second: String): String {
    sb.append(first)
    sb.append(second)
    return sb.toString()
}

fun appendIntAndChar(sb: StringBuilder, value: Int, char: Char): String {
    sb.append(value)
    sb.append(char)
    return sb.toString()
}

fun appendLongAndString(sb: StringBuilder, value: Long, suffix: String): String {
    sb.append(value)
    sb.append(suffix)
    return sb.toString()
}

/**
 * A null exception message is appended as the four characters "null".
 */
fun appendExceptionMessage(e: Exception, sb: StringBuilder): String {
    sb.append(e.message)
    return sb.toString()
}

/**
 * The delay is wrapped in a LongState and handed with the snapshot policy to
 * ComposerCompat.create, which builds the returned SnapshotState.
 */
fun createDelayedFlow(delayMs: Long, policy: IntegerSnapshotPolicy): SnapshotState =
    ComposerCompat.create(
        LongState(delayMs),
        policy
    )

fun roundToPx(value: Float, density: DensityScope): Int {
    val px = density.toPx(value)

    // Both positive and negative infinity map to Int.MAX_VALUE, so any overflowing conversion ends
    // up at the top of the range.
    if (px.isInfinite()) return Int.MAX_VALUE
    return MathUtils.roundToInt(px)
}

fun spToPx(sp: Long, density: DensityScope): Float {
    // 4294967296L is the Sp unit type
    if(!TextUnitType.isSame(TextUnit.typeOf(sp), 4294967296L)){
        error("Only Sp can convert to Px")
    }

    val curves = FontScaleRegistry.curves

    // The negated comparison sends a NaN fontScale down the linear path as well. Linear scaling
    // multiplies: fontScale 1.5 and 14 sp give 21.
    if(!(density.fontScale >= FontScaleRegistry.threshold) || FontScaleFlags.curvesDisabled.value as Boolean
    ) {
        return (density.fontScale * TextUnit.valueOf(sp))
    } else {
        // A nonlinear curve is used only when the registry has one for this exact scale; otherwise
        // the linear result applies.
        val curve = FontScaleRegistry.curveFor(density.fontScale)
        return if (curve != null) {
            curve.toPx(TextUnit.valueOf(sp))
        } else {
            (density.fontScale * TextUnit.valueOf(sp))
        }
    }
}

fun spToDp(sp: Long, density: DensityScope): Float {
    if(!TextUnitType.isSame(TextUnit.typeOf(sp), 4294967296L)){
        error("Only Sp can convert to Px")
    }
    // The sp value is converted to dp by the density, and that dp value is then converted to
    // pixels.
    return density.toPx(density.toDp(sp))
}

fun dpToTextUnit(dp: Float, density: DensityScope): Long {
    val curves = FontScaleRegistry.curves

    if(!(density.fontScale >= FontScaleRegistry.threshold) || FontScaleFlags.curvesDisabled.value as Boolean
    ) {
        // This is the inverse of the linear path in spToPx: 21 at fontScale 1.5 gives 14, packed
        // with the Sp type tag.
        return TextDimensions.pack(dp/density.fontScale, 4294967296L)
    } else {
        val curve = FontScaleRegistry.curveFor(density.fontScale)
        return if (curve != null) {
            // When a curve exists, its own inverse mapping replaces the division, keeping round
            // trips with spToPx consistent for that scale.
            TextDimensions.pack(curve.toSp(dp), 4294967296L)
        } else {
            TextDimensions.pack(dp/density.fontScale, 4294967296L)
        }
    }
}

fun dpSizeToPx(dpSize: Long, density: DensityScope): Long {
    return if (dpSize != DpSizes.UNSPECIFIED) {
        // width is packed in the high 32 bits, height in the low 32 bits
        if (dpSize == DpSizes.UNSPECIFIED) error("DpSize is unspecified")
        // The high 32 bits are reinterpreted as a Float with fromBits rather than converted
        // numerically, then scaled to pixels.
        val packedValue = density.toPx(Float.fromBits((dpSize shr 32).toInt()))

        if (dpSize == DpSizes.UNSPECIFIED) error("DpSize is unspecified")
        // The low half is decoded the same way, and both pixel values are packed back into one
        // Long.
        LocaleUtils.pack(packedValue, density.toPx(Float.fromBits((dpSize and 0xffffffffL).toInt())))
    } else {
        SizeValue.ZERO_V2
    }
}

/**
 * The sum and the product both wrap around on Int overflow. hashString follows the same formula:
 * ("a", 1, 31) gives (97 + 1) * 31 = 3038.
 */
fun <T> hashList(
    list: List<T>,
    initial: Int,
    factor: Int
): Int = (list.hashCode() + initial) * factor

fun hashString(s: String, initial: Int, factor: Int): Int =
    (s.hashCode() + initial) * factor

/**
 * Computes the size of the view, less its padding when the measurer's padding flag is set,
 * or null if either dimension can't be resolved
 */
fun PreDrawMeasurer.measureViewSize(): ComponentSize? {
    // Missing layout params count as MATCH_PARENT. createDimensionSpec then falls back to the
    // view's current width.
    val lpWidth = view.layoutParams?.width ?: ViewGroup.LayoutParams.MATCH_PARENT
    val currentWidth = view.width
    val padding = if (awaitPreDraw) view.paddingLeft + view.paddingRight else 0
    // Width is resolved first. A null width returns before the height is read.
    val width = createDimensionSpec(lpWidth, currentWidth, padding) ?: return null

    val lpHeight = view.layoutParams?.height ?: ViewGroup.LayoutParams.MATCH_PARENT
    val currentHeight = view.height
    val verticalPadding = if (awaitPreDraw) view.paddingTop + view.paddingBottom else 0
    val height =
            createDimensionSpec(lpHeight, currentHeight, verticalPadding) ?: return null

    return ComponentSize(width, height)
}

/**
 * Creates a dimension spec from a layout params dimension or, failing that, the current size,
 * each less the padding; null if neither is positive
 */
fun createDimensionSpec(
    layoutParamValue: Int,
    currentSize: Int,
    availablePadding: Int
): MeasureSpec? {
    return when (layoutParamValue) {
        ViewGroup.LayoutParams.WRAP_CONTENT -> AutoDimension
        else -> {
            // MATCH_PARENT is negative, so it always falls through to the current size. For
            // example, params of 200 with padding 20 give ExactSpec(180). MATCH_PARENT with a
            // current size of 300 and padding 20 gives ExactSpec(280).
            if (layoutParamValue - availablePadding > 0) {
                ExactSpec(layoutParamValue - availablePadding)
            } else {
                val availableAfterPadding = currentSize - availablePadding
                // A view with no size yet (current size 0), or one whose padding fills it, gives
                // null. measureViewSize then returns null for the whole size.
                if (availableAfterPadding > 0) ExactSpec(availableAfterPadding)
                else null
            }
        }
    }
}

/**
 * The three extra terms are added to the result of p_2.q0; an overflowing sum wraps around in Int.
 */
fun addEncodedSize(value: Int, first: Int, second: Int, third: Int): Int =
    p_2.q0(value) + first + second + third
