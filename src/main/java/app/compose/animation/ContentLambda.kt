/*
 * ContentLambda is a three-argument function object whose behaviour is chosen by caseIndex, with
 * _this and token holding the captured values each case needs. Case 0 is a layout measure step
 * that reports zero size during lookahead when the target state should not show, and case 1 builds
 * a remembered indication modifier node. Case 2 resolves a Typeface from span attributes and
 * attaches it to a Spannable range, and every other index composes a column of three price rows
 * separated by dividers. Each case casts its arguments and captures to fixed types, so pairing a
 * caseIndex with the wrong captures fails with ClassCastException. The composable cases open
 * composer groups and must close them in the reverse order.
 */
package app.compose.animation

import android.graphics.Typeface
import android.text.Spannable
import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.LayoutModifiers
import androidx.compose.foundation.layout.SizeModifiers
import androidx.compose.ui.layout.Materializers
import androidx.lifecycle.PriceFormatting
import base.Helpers
import com.evnevik.customer.data.model.booking.tenant.price.Price
import com.evnevik.customer.data.model.tenant.Tenant
import com.ecabsmobileapplication.R
import com.google.android.libraries.places.internal.InternalSupport
import composable.ContentBlock
import errors.ApplierChecks
import font.StyleValue
import font.SynthesisValue
import font.WeightValue
import indication.IndicationHandle
import indication.IndicationModifierNode
import indication.NoIndication
import interaction.InteractionSourceHandle
import kotlin.jvm.internal.Lambda
import layouts.Arrangements
import layouts.ColumnPolicies
import layouts.RowPolicies
import layouts.SpacedArrangement
import measure.LayoutPolicy
import measure.MeasurableItem
import measure.MeasureContext
import metrics.TextUnits
import modifier.Alignments
import modifier.EmptyModifier
import modifier.UiModifier
import node.NodeOps
import runtime.ComposerDefaults
import runtime.ComposerEngine
import runtime.ComposerHandle
import runtime.LocalMap
import runtime.NodeApplier
import runtime.UpdaterScope
import spans.TypefaceSpanCompat
import text.SpanAttributes
import text.TextAppearance
import transition.AnimationTransition
import ui.AppTheme
import ui.ComposeSupport
import ui.Dividers
import units.PackedConstraints
import updates.Updaters
import widgets.TextViews

/**
 * Any caseIndex other than 0, 1 or 2 falls through to the price column branch, so an out-of-range
 * index still composes price rows instead of failing.
 */
class ContentLambda(
    @JvmField val caseIndex: Int,
    @JvmField val _this: Any?,
    @JvmField val token: Any?
) : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {

    /**
     * Returns the measure result in case 0, the modifier node in case 1 and Unit in the other
     * cases.
     */
    override fun invoke(o1: Any?, o2: Any?, o3: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val layoutCoordinates = o1 as MeasureContext
                // The child is measured with the incoming constraints, so its real size is known
                // even when the reported size is forced to zero below.
                val itemInfo = (o2 as MeasurableItem).measure((o3 as PackedConstraints).packed)
                // Measures to zero size while looking ahead if the target state is not to be shown
                val draggingItemOffset: Long =
                    if (layoutCoordinates.isLookingAhead() && !(_this as Function1<Any?, Boolean>).invoke((token as AnimationTransition<*>).targetState.value)) {
                        // A packed value of 0L unpacks to width 0 and height 0, so the layout
                        // takes up no space.
                        0L
                    } else {
                        Helpers.packInts(itemInfo.width, itemInfo.height)
                    }
                // The high 32 bits are passed as the width and the low 32 bits as the height;
                // PlacementLambda still receives the measured item, not the reported size.
                return InternalSupport.layout(
                    layoutCoordinates,
                    (draggingItemOffset shr 32).toInt(), (draggingItemOffset and 0xffffffffL).toInt(),
                    PlacementLambda(itemInfo, 1)
                )
            }

            1 -> {
                o1 as UiModifier
                val composer = o2 as ComposerHandle
                (o3 as Number).toInt()
                val composer2 = composer as ComposerEngine
                composer2.startGroup(-353972293)
                // A null indication falls back to NoIndication.instance, so rememberInstance
                // always has a receiver.
                val j1Var = _this as IndicationHandle?
                val composer3 = (j1Var ?: NoIndication.instance).rememberInstance(token as InteractionSourceHandle, composer2)
                composer2.startGroup(1157296644)
                // changed() compares the remembered instance with the one stored in the slot,
                // which decides whether the cached node can be reused.
                val composer4 = composer2.changed(composer3)
                var embeddedObject = composer2.nextSlot()
                // The node is rebuilt only when the instance differs or the slot is still empty on
                // first composition; otherwise the stored node is returned unchanged.
                if (composer4 || embeddedObject === ComposerDefaults.empty) {
                    embeddedObject = IndicationModifierNode(composer3)
                    composer2.updateValue(embeddedObject)
                }
                // The remember group is closed before the outer group, mirroring the order in
                // which they were opened; any other order corrupts the composer's group stack.
                composer2.endGroup(false)
                val m1Var = embeddedObject as IndicationModifierNode
                composer2.endGroup(false)
                return m1Var
            }

            2 -> {
                val spanStyle = o1 as SpanAttributes
                val start = (o2 as Number).toInt()
                val end = (o3 as Number).toInt()
                val spannable = _this as Spannable
                val resolver = token as Function4<Any?, Any?, Any?, Any?, Any?>
                val family = spanStyle.fontFamily
                val weight = spanStyle.fontWeight
                // A span without a weight resolves with WeightValue.DEFAULT instead of passing
                // null to the resolver.
                val resolvedWeight = weight ?: WeightValue.DEFAULT
                val style = spanStyle.fontStyle
                // A missing style becomes 0 and a missing synthesis below becomes 1, so the
                // resolver always gets non-null style and synthesis values.
                val styleValue = style?.value ?: 0
                val fontStyle = StyleValue(styleValue)
                val synthesis = spanStyle.fontSynthesis
                val synthesisValue = synthesis?.value ?: 1
                // The family may still be null here; the resolver's result is cast to Typeface, so
                // it must return one.
                val typeface = resolver.invoke(family, resolvedWeight, fontStyle, SynthesisValue(synthesisValue)) as Typeface
                // The span covers start to end of the Spannable with flags 33, and the method
                // returns Unit because the caller only needs the side effect.
                spannable.setSpan(TypefaceSpanCompat(typeface), start, end, 33)
                return Unit
            }

            else -> {
                o1 as VisibilityScope
                val composer = o2 as ComposerHandle
                (o3 as Number).toInt()
                val price = _this as Price
                val tenant = token as Tenant
                val q = composer as ComposerEngine
                q.startGroup(-483455358)
                val modifier = EmptyModifier.instance
                // The column's layout policy comes from the shared column arrangement and
                // alignment and is applied to the column node below.
                val columnPolicy: LayoutPolicy = ColumnPolicies.columnPolicy(Arrangements.columnArrangement, Alignments.columnAlignment, q)
                q.startGroup(-1323940314)
                val keyHash = q.compoundKeyHash
                val localMap: LocalMap = q.currentLocalMap()
                val factory = NodeOps.factory
                val content: ContentBlock = Materializers.materializerOf(modifier)
                // The applier type is checked once and reused before each node; a non-NodeApplier
                // applier reports through invalidApplier and then throws NullPointerException.
                val hasApplier = q.applier is NodeApplier
                if (!hasApplier) {
                    ApplierChecks.invalidApplier()
                    throw NullPointerException()
                }
                // A new layout node is created only while inserting; on recomposition the existing
                // node is reused.
                q.startNode()
                if (q.inserting) {
                    q.createNode(factory)
                } else {
                    q.useNode()
                }
                val setPolicy = NodeOps.setPolicy
                // The policy and local map are pushed to the node through Updaters on every pass.
                Updaters.set(q, columnPolicy, setPolicy)
                val setLocalMap = NodeOps.setLocalMap
                Updaters.set(q, localMap, setLocalMap)
                val setKeyHash = NodeOps.setKeyHash
                // The key hash is written only on insertion or when the stored slot value differs
                // from the current compound key hash.
                if (q.inserting || q.nextSlot() != keyHash) {
                    ComposeSupport.applyKeyHash(keyHash, q, keyHash, setKeyHash)
                }
                // The modifier's materialized content is rendered before the column's children are
                // emitted.
                content.render(UpdaterScope(q), q, 0)
                q.startGroup(2058660585)
                val fill: FillElement = SizeModifiers.fillMaxWidth
                val f = 16f
                // The full-width modifier is padded horizontally with 16 and reused for every
                // divider in the column.
                val dividerModifier = LayoutModifiers.paddingHorizontal(fill, f, 0.0f, 2)
                val dividerColor = AppTheme.colors(q).dividerColor()
                val f3 = 1f
                // The first divider sits above the first row and uses the theme's divider colour
                // with value 1f.
                Dividers.divider(dividerModifier, dividerColor, f3, 0.0f, q, 390, 8)
                val rowHeight = 48f
                // Each row is 48 high, full width and padded like the dividers; its children are
                // spaced 6 apart.
                val row1 = LayoutModifiers.paddingHorizontal(SizeModifiers.height(fill, rowHeight), f, 0.0f, 2)
                val rowAlignment = Alignments.rowAlignment
                val spacing = 6f
                val arrangement1 = SpacedArrangement(spacing)
                q.startGroup(693286680)
                val rowPolicy1: LayoutPolicy = RowPolicies.rowPolicy(arrangement1, rowAlignment, q)
                q.startGroup(-1323940314)
                val keyHash1 = q.compoundKeyHash
                val localMap1: LocalMap = q.currentLocalMap()
                val content1: ContentBlock = Materializers.materializerOf(row1)
                // The applier check from the column is repeated for each row node, since each row
                // emits its own node.
                if (!hasApplier) {
                    ApplierChecks.invalidApplier()
                    throw NullPointerException()
                }
                q.startNode()
                if (q.inserting) {
                    q.createNode(factory)
                } else {
                    q.useNode()
                }
                Updaters.set(q, rowPolicy1, setPolicy)
                Updaters.set(q, localMap1, setLocalMap)
                if (q.inserting || q.nextSlot() != keyHash1) {
                    ComposeSupport.applyKeyHash(keyHash1, q, keyHash1, setKeyHash)
                }
                content1.render(UpdaterScope(q), q, 0)
                q.startGroup(2058660585)
                // The label gets the fillWeight modifier, while the value text below passes null,
                // so only the label is weighted inside the row.
                val label1 = ComposeSupport.fillWeight(modifier)
                val minPriceLabel = Helpers.stringResource(R.string.overlay_cab_min_price, q)
                val bodyStyle1 = AppTheme.typography(q).body
                val sp16a = TextUnits.sp(16)
                val sp24a = TextUnits.sp(24)
                val labelWeight = WeightValue.LABEL
                // Labels and values share one text appearance: the theme text colour, size 16,
                // line height 24 and the same weight.
                TextViews.text(minPriceLabel, label1, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    TextAppearance.copyOf(0, 16646136, AppTheme.colors(q).textColor(), sp16a, 0L, sp24a, null, bodyStyle1, null, labelWeight, null), q, 0, 0,
                    65532)
                // The minimum price is formatted together with the Tenant, so the currency output
                // depends on that tenant.
                val minPriceValue = PriceFormatting.formatPrice(price.minPrice(), tenant)
                val bodyStyle2 = AppTheme.typography(q).body
                val sp16b = TextUnits.sp(16)
                val sp24b = TextUnits.sp(24)
                TextViews.text(minPriceValue, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    TextAppearance.copyOf(0, 16646136, AppTheme.colors(q).textColor(), sp16b, 0L, sp24b, null, bodyStyle2, null, labelWeight, null), q, 0, 0,
                    65534)
                // endRowGroups closes the groups opened for this row before the next divider is
                // drawn at column level.
                ComposeSupport.endRowGroups(q, false, true, false, false)
                Dividers.divider(LayoutModifiers.paddingHorizontal(fill, f, 0.0f, 2), AppTheme.colors(q).dividerColor(), f3, 0.0f, q,
                    390, 8)
                val row2 = LayoutModifiers.paddingHorizontal(SizeModifiers.height(fill, rowHeight), f, 0.0f, 2)
                val arrangement2 = SpacedArrangement(spacing)
                q.startGroup(693286680)
                val rowPolicy2: LayoutPolicy = RowPolicies.rowPolicy(arrangement2, rowAlignment, q)
                q.startGroup(-1323940314)
                val keyHash2 = q.compoundKeyHash
                val localMap2: LocalMap = q.currentLocalMap()
                val content2: ContentBlock = Materializers.materializerOf(row2)
                if (!hasApplier) {
                    ApplierChecks.invalidApplier()
                    throw NullPointerException()
                }
                q.startNode()
                if (q.inserting) {
                    q.createNode(factory)
                } else {
                    q.useNode()
                }
                Updaters.set(q, rowPolicy2, setPolicy)
                Updaters.set(q, localMap2, setLocalMap)
                if (q.inserting || q.nextSlot() != keyHash2) {
                    ComposeSupport.applyKeyHash(keyHash2, q, keyHash2, setKeyHash)
                }
                content2.render(UpdaterScope(q), q, 0)
                q.startGroup(2058660585)
                val label2 = ComposeSupport.fillWeight(modifier)
                // The second row follows the same sequence as the first, showing the start label
                // and the formatted start price.
                val startLabel = Helpers.stringResource(R.string.overlay_cab_start, q)
                val bodyStyle3 = AppTheme.typography(q).body
                val sp16c = TextUnits.sp(16)
                val sp24c = TextUnits.sp(24)
                TextViews.text(startLabel, label2, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    TextAppearance.copyOf(0, 16646136, AppTheme.colors(q).textColor(), sp16c, 0L, sp24c, null, bodyStyle3, null, labelWeight, null), q, 0, 0,
                    65532)
                val startValue = PriceFormatting.formatPrice(price.startPrice(), tenant)
                val bodyStyle4 = AppTheme.typography(q).body
                val sp16d = TextUnits.sp(16)
                val sp24d = TextUnits.sp(24)
                TextViews.text(startValue, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    TextAppearance.copyOf(0, 16646136, AppTheme.colors(q).textColor(), sp16d, 0L, sp24d, null, bodyStyle4, null, labelWeight, null), q, 0, 0,
                    65534)
                ComposeSupport.endRowGroups(q, false, true, false, false)
                Dividers.divider(LayoutModifiers.paddingHorizontal(fill, f, 0.0f, 2), AppTheme.colors(q).dividerColor(), f3, 0.0f, q,
                    390, 8)
                val row3 = LayoutModifiers.paddingHorizontal(SizeModifiers.height(fill, rowHeight), f, 0.0f, 2)
                val arrangement3 = SpacedArrangement(spacing)
                q.startGroup(693286680)
                val rowPolicy3: LayoutPolicy = RowPolicies.rowPolicy(arrangement3, rowAlignment, q)
                q.startGroup(-1323940314)
                val keyHash3 = q.compoundKeyHash
                val localMap3: LocalMap = q.currentLocalMap()
                val content3: ContentBlock = Materializers.materializerOf(row3)
                if (!hasApplier) {
                    ApplierChecks.invalidApplier()
                    throw NullPointerException()
                }
                q.startNode()
                if (q.inserting) {
                    q.createNode(factory)
                } else {
                    q.useNode()
                }
                Updaters.set(q, rowPolicy3, setPolicy)
                Updaters.set(q, localMap3, setLocalMap)
                if (q.inserting || q.nextSlot() != keyHash3) {
                    ComposeSupport.applyKeyHash(keyHash3, q, keyHash3, setKeyHash)
                }
                content3.render(UpdaterScope(q), q, 0)
                q.startGroup(2058660585)
                val label3 = ComposeSupport.fillWeight(modifier)
                val perKmLabel = Helpers.stringResource(R.string.overlay_cab_per_km, q)
                val bodyStyle5 = AppTheme.typography(q).body
                val sp16e = TextUnits.sp(16)
                val sp24e = TextUnits.sp(24)
                TextViews.text(perKmLabel, label3, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    TextAppearance.copyOf(0, 16646136, AppTheme.colors(q).textColor(), sp16e, 0L, sp24e, null, bodyStyle5, null, labelWeight, null), q, 0, 0,
                    65532)
                // The per-kilometre price is formatted first and then inserted into a format
                // string resource as its only argument.
                val perKmValue = Helpers.formattedStringResource(R.string.overlay_cab_per_km_ph, arrayOf<Any>(PriceFormatting.formatPrice(price.perKmPrice(), tenant)), q)
                val bodyStyle6 = AppTheme.typography(q).body
                val sp16f = TextUnits.sp(16)
                val sp24f = TextUnits.sp(24)
                TextViews.text(perKmValue, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    TextAppearance.copyOf(0, 16646136, AppTheme.colors(q).textColor(), sp16f, 0L, sp24f, null, bodyStyle6, null, labelWeight, null), q, 0, 0,
                    65534)
                // After the third row closes, a final divider follows, so each of the three rows
                // has a divider above and below it.
                ComposeSupport.endRowGroups(q, false, true, false, false)
                Dividers.divider(LayoutModifiers.paddingHorizontal(fill, f, 0.0f, 2), AppTheme.colors(q).dividerColor(), f3, 0.0f, q,
                    390, 8)
                // A spacer 16 high ends the column below the last divider.
                LayoutModifiers.spacer(SizeModifiers.height(modifier, f), q)
                // These four calls close the column's remaining groups in reverse order of
                // opening; only the second passes true.
                q.endGroup(false)
                q.endGroup(true)
                q.endGroup(false)
                q.endGroup(false)
                return Unit
            }
        }
    }

}
