/*
 * Gathers small helpers for reading and merging CameraX configs, converting Compose text and size
 * units, measuring a view for layout, fetching view models from a fragment's activity, and
 * building strings and hashes. The one multi-step path is config merging: mergeConfigs copies the
 * secondary config, then passes each primary option to mergeOption, which lays it over the copy.
 * The sp conversions read the global FontScaleFlags.curvesDisabled flag and the
 * FontScaleConverterFactory curves, so their output depends on that shared state as well as on the
 * density passed in.
 */
package app.compat

import android.hardware.camera2.CaptureResult
import android.view.ViewGroup
import androidx.camera.camera2.internal.Camera2CameraCaptureResult
import androidx.camera.core.DynamicRange
import androidx.camera.core.impl.Config
import androidx.camera.core.impl.ImageInputConfig
import androidx.camera.core.impl.ImageOutputConfig
import androidx.camera.core.impl.MutableOptionsBundle
import androidx.camera.core.impl.OptionsBundle
import androidx.camera.core.impl.ReadableConfig
import androidx.camera.core.impl.UseCaseConfig
import androidx.camera.core.impl.UseCaseConfigFactory
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.fontscaling.FontScaleConverterFactory
import androidx.datastore.preferences.protobuf.CodedOutputStream
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.viewmodel.MutableCreationExtras
import app.graphics.ColorValue
import app.runtime.SnapshotState
import dimension.Dimension as SizeDimension
import layout.measure.AutoDimension
import layout.measure.ComponentSize
import layout.measure.PreDrawMeasurer
import pixels.PixelSize
import text.style.BrushStyle
import text.style.Dimension
import unit.DpSizes
import unit.FontScaleFlags
import unit.TextUnit
import unit.TextUnitType
import kotlin.math.roundToInt

/**
 * Multiplies before dividing, so integer division truncates only once: value 7, scale 3, divisor
 * 2, offset 1 gives 21 / 2 + 1 = 11. The product can overflow Int, and a divisor of 0 throws
 * ArithmeticException.
 */
fun scaleAndOffset(value: Int, scale: Int, divisor: Int, offset: Int): Int {
    return (value * scale) / divisor + offset
}

/**
 * The secondary config supplies the base values and each primary option is then written over it,
 * so primary values take precedence; with only secondary given, the result is a copy of it.
 */
fun mergeConfigs(primary: Config?, secondary: Config?): OptionsBundle {
    // Two null inputs give the empty bundle rather than a freshly built config.
    if (primary == null && secondary == null) {
        return OptionsBundle.emptyBundle()
    }
    // Copying the secondary first is required, because mergeOption inserts into this builder and
    // reads secondary to fill gaps in a primary resolution selector.
    val builder = if (secondary != null) MutableOptionsBundle.from(secondary) else MutableOptionsBundle.create()
    if (primary != null) {
        for (option in primary.listOptions()) {
            mergeOption(builder, secondary, primary, option)
        }
    }
    return OptionsBundle.from(builder)
}

/**
 * Writes one primary option into the builder, always at the primary's priority; only the
 * resolution selector is merged field by field, while every other option is copied from primary as
 * is.
 */
fun mergeOption(builder: MutableOptionsBundle, secondary: Config?, primary: Config, option: Config.Option<*>) {
    // The option is cast to Any? so that retrieveOption and insertOption accept its value without
    // knowing its type.
    @Suppress("UNCHECKED_CAST")
    option as Config.Option<Any?>
    if (option == ImageOutputConfig.OPTION_RESOLUTION_SELECTOR) {
        val priOption: ResolutionSelector? = primary.retrieveOption(option, null) as ResolutionSelector?
        val secOption: ResolutionSelector? = secondary?.retrieveOption(option, null) as ResolutionSelector?
        val opRequiredPri = primary.getOptionPriority(option)
        var resultOption = priOption

        // When both selectors exist, each unset primary field takes the secondary's: a null
        // strategy is replaced, and an allowed resolution mode of 0 counts as unset, so primary
        // mode 0 with secondary mode 1 gives 1.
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
                resultOption = ResolutionSelector.Builder()
                    .setAspectRatioStrategy(ratioStrategy)
                    .setResolutionStrategy(resolutionStrategy)
                    .setAllowedResolutionMode(resolutionMode)
                    .build()
            }
        } else {
            // With no primary selector the secondary's is used, still stored at the primary's
            // priority; if both are null, null is inserted.
            resultOption = secOption
        }

        builder.insertOption(option, opRequiredPri, resultOption)
    } else {
        builder.insertOption(option, primary.getOptionPriority(option), primary.retrieveOption(option))
    }
}

fun containsOption(config: ReadableConfig, id: Config.Option<*>): Boolean = config.config.containsOption(id)

/**
 * Runs findOptions on the wrapped config with the given search id and matcher, and returns
 * nothing.
 */
fun setListener(config: ReadableConfig, idSearch: String, matcher: Config.OptionMatcher) {
    config.config.findOptions(idSearch, matcher)
}

/**
 * Reads the option with no default, so the result comes straight from the config, and the cast to
 * a non-null CaptureType fails on a null value.
 */
fun getCaptureType(cfg: UseCaseConfig<*>): UseCaseConfigFactory.CaptureType =
    cfg.retrieveOption(UseCaseConfig.OPTION_CAPTURE_TYPE) as UseCaseConfigFactory.CaptureType

fun getUseCaseSetting(cfg: UseCaseConfig<*>): DynamicRange {
    // DynamicRange.UNSPECIFIED is returned when the option is unset.
    val settings = cfg.retrieveOption(ImageInputConfig.OPTION_INPUT_DYNAMIC_RANGE, DynamicRange.UNSPECIFIED) as DynamicRange

    return settings
}
fun getOptionValueOrDefault(config: ReadableConfig, id: Config.Option<Any?>, def: Any?): Any? =
    config.config.retrieveOption(id, def)

/**
 * Picks between two dimensions and gives a brush style priority over any other kind, whichever
 * side it is on.
 */
internal fun resolveDimension(
    base: Dimension,
    override: Dimension
): Dimension {
    return when {
        // both brush styles -> the override's brush, its value falling back to the base's
        base is BrushStyle && override is BrushStyle -> {
            val style = override
            val baseSize = override.alpha

            // The base's alpha is read lazily, only when the override's alpha is NaN; for example,
            // override alpha NaN with base alpha 0.5 yields the override's brush with alpha 0.5.
            val provider = { base.alpha }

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

fun getOptionValue(config: ReadableConfig, id: Config.Option<*>): Any? =
    config.config.retrieveOption(id)

fun getOptionValueWithPriority(config: ReadableConfig, id: Config.Option<*>, priority: Config.OptionPriority): Any? =
    config.config.retrieveOptionWithPriority(id, priority)

/**
 * Builds the view model by calling the factory's single-argument create with the model class
 * alone.
 */
fun <T : ViewModel> createViewModel(
    factory: ViewModelProvider.Factory,
    modelClass: Class<T>,
    extras: MutableCreationExtras
): T = factory.create(modelClass)

/**
 * The factory comes from the hosting activity, so view models made with it share the activity's
 * scope and not the fragment's; requireActivity throws if the fragment is not attached.
 */
fun getViewModelFactory(fragment: Fragment, message: String): ViewModelProvider.Factory =
    fragment.requireActivity().defaultViewModelProviderFactory

fun getViewModelStore(fragment: Fragment, message: String): ViewModelStore =
    fragment.requireActivity().viewModelStore

object CompatUtils {
    /**
     * JvmStatic lets Java callers call this as a static method; it returns the same activity store
     * as getViewModelStore.
     */
    @JvmStatic
    fun getActivityViewModelStore(fragment: Fragment, message: String): ViewModelStore =
        getViewModelStore(fragment, message)
}

/**
 * Returns 0 when surface occupancy priority is unset, whereas getOptionInt reads it with no
 * default.
 */
fun getOptionIntOrDefault(cfg: UseCaseConfig<*>): Int {
    return (cfg.retrieveOption(UseCaseConfig.OPTION_SURFACE_OCCUPANCY_PRIORITY, 0)) as Int
}

fun getOptionInt(cfg: UseCaseConfig<*>): Int {
    return (cfg.retrieveOption(UseCaseConfig.OPTION_SURFACE_OCCUPANCY_PRIORITY)) as Int
}

/**
 * Both flag readers default to false when the option is absent, so an unset option reads as not
 * disabled.
 */
fun getOptionFlag(cfg: UseCaseConfig<*>): Boolean =
    (cfg.retrieveOption(UseCaseConfig.OPTION_ZSL_DISABLED, false)) as Boolean

fun getOptionBoolean(cfg: UseCaseConfig<*>): Boolean =
    (cfg.retrieveOption(UseCaseConfig.OPTION_HIGH_RESOLUTION_DISABLED, false)) as Boolean

fun getOptionPriority(config: ReadableConfig, id: Config.Option<*>): Config.OptionPriority =
    config.config.getOptionPriority(id)

fun getOptionsFor(config: ReadableConfig, id: Config.Option<*>): Set<Config.OptionPriority> =
    config.config.getPriorities(id)



fun getCaptureResult(result: Camera2CameraCaptureResult): CaptureResult {
    return result.captureResult
}



fun getOptionKeys(config: ReadableConfig): Set<Config.Option<*>> =
    config.config.listOptions()

/**
 * Throws for any non-null argument and returns normally only for null.
 */
fun castNullCheck(message: Any?) {
    if (message != null) throw ClassCastException()
}

fun concatFour(prefix: String, mid: String, suffix: String, tag: String): String {
    return StringBuilder(prefix).append(mid).append(suffix).append(tag).toString()
}

fun throwClassCast(@Suppress("UNUSED_PARAMETER") message: Any?) {
    throw ClassCastException()
}

fun buildStringBuilder(prefix: String, tag: String, suffix: String): StringBuilder {
    return StringBuilder(prefix).append(tag).append(suffix)
}

/**
 * Appends to the caller's builder and so changes it; a null adapter or layout manager appears as
 * the text null.
 */
fun describeRecyclerView(recyclerView: RecyclerView, sb: StringBuilder): String {
    sb.append(" ").append(recyclerView.toString()).append(", adapter:").append(recyclerView.adapter)
        .append(", layout:").append(recyclerView.layoutManager).append(", context:").append(recyclerView.context)
    return sb.toString()
}

fun concatWithFragment(prefix: String, fragment: Fragment, suffix: String): String {
    return StringBuilder(prefix).append(fragment).append(suffix).toString()
}

fun concat(prefix: String, suffix: String): String {
    return StringBuilder(prefix).append(suffix).toString()
}

/**
 * The returned string holds the builder's whole content, including anything it held before this
 * call, and the builder keeps the appended text.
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
 * A null exception message is appended as the text null.
 */
fun appendExceptionMessage(e: Exception, sb: StringBuilder): String {
    sb.append(e.message)
    return sb.toString()
}

fun createDelayedFlow(delayMs: Long, policy: SnapshotMutationPolicy<Any?>): SnapshotState =
    SnapshotState(
        ColorValue(delayMs),
        policy
    )

/**
 * Either infinity, positive or negative, maps to Int.MAX_VALUE; a NaN result still reaches
 * roundToInt, which throws IllegalArgumentException.
 */
fun roundToPx(value: Float, density: Density): Int {
    val px = with(density) { Dp(value).toPx() }

    if (px.isInfinite()) return Int.MAX_VALUE
    return px.roundToInt()
}

/**
 * Scales linearly by fontScale when non-linear scaling is inactive for this scale or the global
 * flag turns curves off; otherwise it uses the lookup curve for the scale. With a linear path, 10
 * sp at fontScale 1.5 gives 15.
 */
fun spToPx(sp: Long, density: Density): Float {
    // 4294967296L is the Sp unit type
    if(!TextUnitType.isSame(TextUnit.typeOf(sp), 4294967296L)){
        error("Only Sp can convert to Px")
    }

    val curves = FontScaleConverterFactory.sLookupTables

    if(!FontScaleConverterFactory.isNonLinearFontScalingActive(density.fontScale) || FontScaleFlags.curvesDisabled.value as Boolean
    ) {
        return (density.fontScale * TextUnit.valueOf(sp))
    } else {
        // When no curve exists for this scale, the linear product is used, the same as on the
        // first branch.
        val curve = FontScaleConverterFactory.forScale(density.fontScale)
        return if (curve != null) {
            curve.convertSpToDp(TextUnit.valueOf(sp))
        } else {
            (density.fontScale * TextUnit.valueOf(sp))
        }
    }
}

fun spToDp(sp: Long, density: Density): Float {
    if(!TextUnitType.isSame(TextUnit.typeOf(sp), 4294967296L)){
        error("Only Sp can convert to Px")
    }
    // Unlike spToPx this goes through Compose's own sp to dp to px conversion on the density.
    return with(density) { TextUnit.valueOf(sp).sp.toDp().toPx() }
}

/**
 * Inverts spToPx: on the linear path it divides by fontScale, so 30 at fontScale 1.5 packs 20 with
 * the same unit type that spToPx checks for.
 */
fun dpToTextUnit(dp: Float, density: Density): Long {
    val curves = FontScaleConverterFactory.sLookupTables

    if(!FontScaleConverterFactory.isNonLinearFontScalingActive(density.fontScale) || FontScaleFlags.curvesDisabled.value as Boolean
    ) {
        return TextUnit.pack(dp/density.fontScale, 4294967296L)
    } else {
        val curve = FontScaleConverterFactory.forScale(density.fontScale)
        return if (curve != null) {
            TextUnit.pack(curve.convertDpToSp(dp), 4294967296L)
        } else {
            TextUnit.pack(dp/density.fontScale, 4294967296L)
        }
    }
}

/**
 * Each half is read as a float, scaled through the density, and packed again in the same
 * positions; at density 2, a 10 by 5 size gives 20 by 10.
 */
fun dpSizeToPx(dpSize: Long, density: Density): Long {
    // An unspecified size maps to Size.Unspecified instead of being converted.
    return if (dpSize != DpSizes.UNSPECIFIED) {
        // width is packed in the high 32 bits, height in the low 32 bits
        if (dpSize == DpSizes.UNSPECIFIED) error("DpSize is unspecified")
        val packedValue = with(density) { Dp(Float.fromBits((dpSize shr 32).toInt())).toPx() }

        if (dpSize == DpSizes.UNSPECIFIED) error("DpSize is unspecified")
        // Masking the height's raw bits to the low 32 keeps a negative height's sign extension
        // from overwriting the width in the high half.
        val heightPx = with(density) { Dp(Float.fromBits((dpSize and 0xffffffffL).toInt())).toPx() }
        (packedValue.toRawBits().toLong() shl 32) or (heightPx.toRawBits().toLong() and 0xffffffffL)
    } else {
        // Size.Unspecified has the same bits as an unspecified DpSize (NaN on both sides).
        DpSizes.UNSPECIFIED
    }
}

/**
 * Int overflow wraps silently: a list hash of 3 with initial 1 and factor 31 gives 124.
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
internal fun PreDrawMeasurer.measureViewSize(): ComponentSize? {
    // Missing layout params count as MATCH_PARENT, which is -1, so createDimensionSpec falls back
    // to the view's current width.
    val lpWidth = view.layoutParams?.width ?: ViewGroup.LayoutParams.MATCH_PARENT
    val currentWidth = view.width
    val padding = if (awaitPreDraw) view.paddingLeft + view.paddingRight else 0
    // Width is resolved first and its null return ends the call before the height is examined.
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
): SizeDimension? {
    return when (layoutParamValue) {
        // WRAP_CONTENT yields AutoDimension whatever the current size or padding is.
        ViewGroup.LayoutParams.WRAP_CONTENT -> AutoDimension
        else -> {
            // An explicit size is used when it exceeds the padding, so 100 with padding 20 gives
            // PixelSize(80).
            if (layoutParamValue - availablePadding > 0) {
                PixelSize(layoutParamValue - availablePadding)
            } else {
                // This fallback covers MATCH_PARENT and other sizes no larger than the padding:
                // MATCH_PARENT with a current size of 300 and padding 20 gives PixelSize(280),
                // while a current size of 0, as before layout, gives null.
                val availableAfterPadding = currentSize - availablePadding
                if (availableAfterPadding > 0) PixelSize(availableAfterPadding)
                else null
            }
        }
    }
}

/**
 * Adds the varint byte count of value, read as unsigned, to the three sizes; value 300 takes 2
 * bytes, so with 1, 2 and 3 the total is 8, and any negative value takes 5 bytes.
 */
fun addEncodedSize(value: Int, first: Int, second: Int, third: Int): Int =
    CodedOutputStream.computeUInt32SizeNoTag(value) + first + second + third
