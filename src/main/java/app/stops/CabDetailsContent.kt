/*
 * Renders a cab details screen for one vehicle type through a Compose composer, taking the outer
 * padding as its first argument. invoke first decides whether it may skip. If it cannot, it emits
 * a column holding a back button, the vehicle's name, description and side picture, a price row
 * whose chevron expands a breakdown, rows for seats and for optional waiting and cancellation
 * fees, and one entry per booking waypoint. expandedState is the only state both read and written
 * here: a remembered callback on the chevron flips it, and both the chevron angle and the animated
 * breakdown read it. Each layout node uses the same call order: open groups, create or reuse a
 * node, set the measure policy, locals and key hash, emit the children, then close the groups in
 * reverse. That nesting must stay balanced.
 */
package app.stops

import android.content.Context
import android.graphics.PorterDuffColorFilter
import android.os.Build
import androidx.compose.foundation.layout.FillElement
import androidx.lifecycle.t1_2
import animation.AnimatedVisibilityHelper
import callbacks.DelegatingAction
import collections.CollectionsFactory
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.booking.tenant.VehicleType
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.data.model.booking.tenant.price.Price
import com.evnevik.customer.data.model.booking.tenant.price.PriceRange
import com.evnevik.customer.data.model.tenant.Tenant
import com.evnevik.customer.ui.main.booking.fullscreen.CabDetailsFragment
import com.ecabsmobileapplication.R
import decoders.ImageDecoderFactory
import fonts.FontWeight
import functions.Function3
import graphics.ColorFilterFactory
import graphics.ColorFilterHolder
import helpers.ComposerHelpers
import helpers.Markers
import app.coil.dispose.ImageRequestBuilder
import app.compose.animation.ContentLambda
import layouts.Arrangements
import layouts.BoxPolicies
import layouts.ColumnPolicies
import layouts.ColumnScopeInstance
import layouts.PaddingValues
import layouts.RowPolicies
import layouts.SpacedArrangement
import app.handlers.IconButtonHelper
import material.TextComposables
import node.NodeSetters
import nodes.ComposableSlotHelper
import resources.PainterResource
import runtime.Applier
import runtime.Composer
import runtime.ComposerCompanion
import runtime.ComposerImpl
import runtime.MutableState
import runtime.NodeUpdater
import setters.ComposerSetter
import support.LambdaBase
import support.StringResources
import text.TextStyle
import app.ui.compose.ToggleCallback
import ui.Alignments
import ui.ModifierCompanion
import app.coroutines.TextDimensions
import widgets.AppTheme
import widgets.ComposeUtils
import widgets.Dividers
import widgets.RemoteImage

/**
 * Holds the screen's inputs as fields and exposes them through a three-argument function (padding,
 * composer, change flags), with LambdaBase(3) recording that arity. onToggle backs the back
 * button, and price with tenant feeds every amount shown. booking supplies the waypoints, and
 * expandedState is read and flipped by the price row and read by the breakdown.
 */
class CabDetailsContent(
    @JvmField val onToggle: () -> Unit,
    @JvmField val vehicleType: VehicleType,
    @JvmField val price: Price,
    @JvmField val booking: Booking,
    @JvmField val tenant: Tenant,
    @JvmField val expandedState: MutableState<Boolean>,
) : LambdaBase(3), Function3<PaddingValues, Composer?, Int, Unit> {

    /**
     * The changed argument packs per-argument change flags. Only innerPadding's bits, selected by
     * the mask 14, are examined or filled in here.
     */
    override fun invoke(innerPadding: PaddingValues, c: Composer?, changed: Int) {
        var changed = changed
        // When the caller left innerPadding's bits at zero, the composer is asked directly: 4
        // marks the padding as changed and 2 as unchanged. Example: changed = 0 and the padding
        // equals the last pass, so changed becomes 2.
        if ((changed and 14) == 0) {
            changed = changed or if ((c as ComposerImpl).changed(innerPadding)) 4 else 2
        }
        // The body is skipped only when the bits masked by 91 equal exactly 18 and the composer
        // allows skipping. Example: changed = 18 gives 18 and 91 = 18, so with getSkipping() true,
        // skipToGroupEnd runs. changed = 2 gives 2 and 91 = 2, which is not 18, so the body runs
        // even though the padding is unchanged.
        if ((changed and 91) != 18 || !(c as ComposerImpl).getSkipping()) {
            // The scroll state read here is combined with innerPadding into the column modifier,
            // so padding and scrolling sit on the same modifier chain.
            val scrollState = androidx.compose.foundation.a_2.g(c)
            val localContext = androidx.compose.ui.platform.w0_2.b
            val composer = c as ComposerImpl
            // The Context comes from the composition local rather than from a field, and is used
            // later only to build the image request.
            val context = composer.consume(localContext) as Context
            val modifier = ModifierCompanion.INSTANCE
            val columnModifier = androidx.compose.foundation.layout.a_2.d(
                androidx.compose.foundation.a_2.i(scrollState),
                innerPadding
            )

            // Scrollable column holding the whole screen
            composer.startReplaceableGroup(-483455358)
            // The column policy uses top arrangement and start alignment. The policy, locals and
            // key hash captured next are written into the node right after it is created or
            // reused.
            val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.top, Alignments.start, composer)
            composer.startReplaceableGroup(-1323940314)
            val columnKeyHash = composer.compoundKeyHash
            val columnLocals = composer.currentCompositionLocalScope()
            val constructor = NodeSetters.constructor
            val columnContent = androidx.compose.ui.layout.a_2.i(columnModifier)
            val applier = composer.applier
            // The node is built only when the composer's applier is an Applier. Otherwise
            // invalidApplier is called and the method leaves by throwing, so nothing below runs.
            if (applier !is Applier<*>) {
                ComposerHelpers.invalidApplier()
                throw NullPointerException()
            }
            composer.startNode()
            // On the first pass (inserting) a new node is made from constructor. On later passes
            // the node already at this slot is reused, so the emitted nodes must appear in the
            // same order on every pass.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            // constructor and the three setters are fetched once here and reused by the box, the
            // price row, the seats row and the waiting row. The cancellation row fetches its own
            // through helper calls.
            val setMeasurePolicy = NodeSetters.setMeasurePolicy
            ComposerSetter.set(composer, columnPolicy, setMeasurePolicy)
            val setLocalMap = NodeSetters.setLocalMap
            ComposerSetter.set(composer, columnLocals, setLocalMap)
            val setKeyHash = NodeSetters.setCompositeKeyHash
            // The key hash is written only when the node is new or the remembered value differs,
            // so an unchanged hash causes no node update.
            if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                ComposeUtils.updateKeyHash(columnKeyHash, composer, columnKeyHash, setKeyHash)
            }
            // Opens the column's content group. Every child emitted from here up to the four
            // closing calls at the end of the method belongs to the column.
            ComposableSlotHelper.content(0, columnContent, NodeUpdater(composer), composer, 2058660585)
            // columnScope is kept for AnimatedVisibility further down, which is given this
            // column's scope.
            val columnScope = ColumnScopeInstance.INSTANCE

            // The back action is remembered in a slot so the same callback object survives
            // recompositions. It is rebuilt only when onToggle differs from the last pass or the
            // slot still holds the empty marker.
            composer.startReplaceableGroup(1605279271)
            val toggle = onToggle
            val toggleChanged = composer.changed(toggle)
            var rememberedToggle = composer.rememberedValue()
            val empty = ComposerCompanion.empty
            if (toggleChanged || rememberedToggle === empty) {
                rememberedToggle = DelegatingAction(toggle, 1)
                composer.updateRememberedValue(rememberedToggle)
            }
            val backAction = rememberedToggle as Function0<Unit>
            // Closes the remember group before the button is emitted, so the button sits outside
            // it.
            composer.endGroup(false)
            IconButtonHelper.IconButton(
                backAction,
                null,
                false,
                null,
                CabDetailsSingletons.iconContent,
                composer,
                24576,
                14
            )
            // smallGap (8f) is reused as the vertical gap after the back button, after the
            // description and after the expandable breakdown.
            val smallGap = 8f
            androidx.compose.foundation.layout.a_2.b(
                androidx.compose.foundation.layout.c_2.c(modifier, smallGap),
                composer
            )

            // Header: vehicle name and description
            val horizontalPadding = 16f
            // Name and description use horizontalPadding (16f), the same inset given to the price,
            // seats and fee rows and to the dividers, so their left edges line up.
            val namePadding = androidx.compose.foundation.layout.a_2.g(modifier, horizontalPadding, 0.0f, 2)
            val name = vehicleType.getName()
            // The name uses headline typography at 20sp with a 30sp line height and primary text
            // color. The description below drops to body typography at 16sp/24sp with secondary
            // text color.
            val nameStyle = AppTheme.typography(composer).headline
            val nameSize = TextDimensions.sp(20)
            val nameLineHeight = TextDimensions.sp(30)
            val headerWeight = FontWeight.header
            TextComposables.Text(
                name, namePadding, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                TextStyle.styled(
                    0, 16646136, AppTheme.colors(composer).primaryText(), nameSize, 0L, nameLineHeight,
                    null, nameStyle, null, headerWeight, null
                ),
                composer, 48, 0, 65532
            )
            val descriptionPadding = androidx.compose.foundation.layout.a_2.g(modifier, horizontalPadding, 0.0f, 2)
            val description = vehicleType.getDescription()
            val descriptionStyle = AppTheme.typography(composer).body
            val descriptionSize = TextDimensions.sp(16)
            val descriptionLineHeight = TextDimensions.sp(24)
            val descriptionWeight = FontWeight.description
            TextComposables.Text(
                description, descriptionPadding, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                TextStyle.styled(
                    0, 16646136, AppTheme.colors(composer).secondaryText(), descriptionSize, 0L,
                    descriptionLineHeight, null, descriptionStyle, null, descriptionWeight, null
                ),
                composer, 48, 0, 65532
            )
            androidx.compose.foundation.layout.a_2.b(
                androidx.compose.foundation.layout.c_2.c(modifier, smallGap),
                composer
            )

            // Vehicle picture over its background
            val fillWidth: FillElement = androidx.compose.foundation.layout.c_2.a
            // The box goes through the same node steps as the column, with a top-start alignment
            // policy and fillWidth as its modifier.
            composer.startReplaceableGroup(733328855)
            val boxPolicy = BoxPolicies.boxMeasurePolicy(Alignments.topStart, false, composer)
            composer.startReplaceableGroup(-1323940314)
            val boxKeyHash = composer.compoundKeyHash
            val boxLocals = composer.currentCompositionLocalScope()
            val boxContent = androidx.compose.ui.layout.a_2.i(fillWidth)
            // applier is the value read for the column. It is checked again before each node but
            // never re-read.
            if (applier !is Applier<*>) {
                ComposerHelpers.invalidApplier()
                throw NullPointerException()
            }
            composer.startNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            ComposerSetter.set(composer, boxPolicy, setMeasurePolicy)
            ComposerSetter.set(composer, boxLocals, setLocalMap)
            if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                ComposeUtils.updateKeyHash(boxKeyHash, composer, boxKeyHash, setKeyHash)
            }
            ComposableSlotHelper.content(0, boxContent, NodeUpdater(composer), composer, 2058660585)
            val backgroundModifier = androidx.compose.foundation.layout.a_2.i(
                androidx.compose.foundation.layout.b_2.a.a(Alignments.topCenter),
                60f,
                20f,
                0.0f,
                0.0f,
                12
            )
            // The background drawable is emitted before the vehicle image, making it the first
            // child of the box.
            androidx.compose.foundation.a_2.b(
                PainterResource.get(R.drawable.ic_cab_desc_background, composer),
                null,
                backgroundModifier,
                null,
                null,
                0.0f,
                null,
                composer,
                56,
                120
            )
            // The image modifier combines horizontalPadding with the values 40f and 180f. The
            // context consumed at the top is used to build the request.
            val imageModifier = androidx.compose.foundation.layout.c_2.g(
                androidx.compose.foundation.layout.a_2.i(modifier, horizontalPadding, 40f, 0.0f, 0.0f, 12),
                180f
            )
            // The request loads the vehicle type's side icon URL, uses ImageDecoderFactory for
            // decoding, and shows the loading drawable as its placeholder.
            val request = ImageRequestBuilder(context)
            request.data = vehicleType.getIconUrlSide()
            request.decoderFactory = ImageDecoderFactory()
            request.placeholder(R.drawable.ic_vehicle_loading)
            request.applyDefaults()
            // No remember wraps this request, so a new request object is built on every pass
            // through this code.
            RemoteImage.show(request.build(), imageModifier, composer)
            // These four calls close the box's content group, its node and the two groups opened
            // before it, in the same order as the closing calls at the end of the method.
            composer.endGroup(false)
            composer.endGroup(true)
            composer.endGroup(false)
            composer.endGroup(false)
            androidx.compose.foundation.layout.a_2.b(
                androidx.compose.foundation.layout.c_2.c(modifier, 45f),
                composer
            )

            // Price row with the expand toggle
            val priceRowModifier = androidx.compose.foundation.layout.a_2.g(fillWidth, horizontalPadding, 0.0f, 2)
            val centerVertically = Alignments.centerVertically
            val rowGap = 6f
            val priceArrangement = SpacedArrangement(rowGap)
            composer.startReplaceableGroup(693286680)
            val priceRowPolicy = RowPolicies.rowMeasurePolicy(priceArrangement, centerVertically, composer)
            composer.startReplaceableGroup(-1323940314)
            val priceRowKeyHash = composer.compoundKeyHash
            val priceRowLocals = composer.currentCompositionLocalScope()
            val priceRowContent = androidx.compose.ui.layout.a_2.i(priceRowModifier)
            if (applier !is Applier<*>) {
                ComposerHelpers.invalidApplier()
                throw NullPointerException()
            }
            composer.startNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            ComposerSetter.set(composer, priceRowPolicy, setMeasurePolicy)
            ComposerSetter.set(composer, priceRowLocals, setLocalMap)
            if (composer.inserting || composer.rememberedValue() != priceRowKeyHash) {
                ComposeUtils.updateKeyHash(priceRowKeyHash, composer, priceRowKeyHash, setKeyHash)
            }
            ComposableSlotHelper.content(0, priceRowContent, NodeUpdater(composer), composer, 2058660585)
            // The label gets the fillWeight modifier while the value text gets none. The same
            // split is used in every label/value row below.
            val priceLabelModifier = ComposeUtils.fillWeight(modifier)
            val priceLabel = StringResources.get(R.string.overlay_cab_details_price, composer)
            val priceLabelStyle = AppTheme.typography(composer).body
            val priceLabelSize = TextDimensions.sp(18)
            val priceLabelLineHeight = TextDimensions.sp(27)
            TextComposables.Text(
                priceLabel, priceLabelModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                TextStyle.styled(
                    0, 16646136, AppTheme.colors(composer).primaryText(), priceLabelSize, 0L,
                    priceLabelLineHeight, null, priceLabelStyle, null, headerWeight, null
                ),
                composer, 0, 0, 65532
            )
            // A ranged price is formatted from its PriceRange and a fixed one from its amount,
            // both with tenant. When isRange() is true, getRange() must be non-null, because the
            // !! throws otherwise.
            val isRange = price.isRange()
            val priceText: String?
            if (isRange) {
                val range: PriceRange? = price.getRange()
                priceText = t1_2.c0(range!!, tenant)
            } else {
                priceText = t1_2.a0(price.getAmount(), tenant)
            }
            val priceValueStyle = AppTheme.typography(composer).body
            val priceValueSize = TextDimensions.sp(18)
            val priceValueLineHeight = TextDimensions.sp(27)
            TextComposables.Text(
                priceText, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                TextStyle.styled(
                    0, 16646136, AppTheme.colors(composer).primaryText(), priceValueSize, 0L,
                    priceValueLineHeight, null, priceValueStyle, null, headerWeight, null
                ),
                composer, 0, 0, 65534
            )
            val fragmentStability = CabDetailsFragment.stability
            // The chevron angle is 0f while expanded and 180f while collapsed. Reading
            // expandedState.value here makes this function depend on that state.
            val chevronModifier = androidx.compose.ui.draw.a_2.g(if (expandedState.value) 0.0f else 180.0f)
            // The expand callback is remembered with no key. It is created only when the slot is
            // empty, so later passes keep the ToggleCallback built around the expandedState of its
            // first creation.
            composer.startReplaceableGroup(2084648246)
            var rememberedExpandToggle = composer.rememberedValue()
            if (rememberedExpandToggle === empty) {
                rememberedExpandToggle = ToggleCallback(expandedState, 1)
                composer.updateRememberedValue(rememberedExpandToggle)
            }
            val toggleExpanded = rememberedExpandToggle as Function0<Unit>
            composer.endGroup(false)
            // toggleExpanded is combined with the chevron's angle modifier, and the result becomes
            // the modifier of the chevron image below.
            val clickableChevron = androidx.compose.foundation.a_2.f(chevronModifier, toggleExpanded)
            val chevron = PainterResource.get(R.drawable.ic_chevron_down_mono_500_24dp, composer)
            val chevronColor = AppTheme.colors(composer).primaryText()
            // The tint filter is chosen by API level. On SDK 29 and up it comes from
            // ColorFilterFactory; below that it is a PorterDuffColorFilter built from the
            // converted color and the converted value 5. The holder keeps the color and 5 next to
            // whichever platform filter was built.
            androidx.compose.foundation.a_2.b(
                chevron,
                null,
                clickableChevron,
                null,
                null,
                0.0f,
                ColorFilterHolder(
                    chevronColor,
                    5,
                    if (Build.VERSION.SDK_INT >= 29) ColorFilterFactory.INSTANCE.create(chevronColor, 5)
                    else PorterDuffColorFilter(
                        androidx.compose.ui.graphics.a_2.p(chevronColor),
                        androidx.compose.ui.graphics.a_2.r(5)
                    )
                ),
                composer,
                56,
                56
            )
            // Closes the price row's content group, its node and its two outer groups, matching
            // the four calls after the box.
            ComposeUtils.endGroups(composer, false, true, false, false)
            androidx.compose.foundation.layout.a_2.b(
                androidx.compose.foundation.layout.c_2.c(modifier, horizontalPadding),
                composer
            )
            // The breakdown is visible only while expandedState.value is true. Its content lambda
            // captures price and tenant and is created under the fixed key 1464576880, and
            // columnScope places it within the column.
            AnimatedVisibilityHelper.AnimatedVisibility(
                columnScope,
                expandedState.value,
                null,
                androidx.compose.animation.a_2.b(),
                androidx.compose.animation.a_2.c(),
                null,
                TextDimensions.composableLambda(composer, 1464576880, ContentLambda(3, price, tenant)),
                composer,
                1600518,
                18
            )
            androidx.compose.foundation.layout.a_2.b(
                androidx.compose.foundation.layout.c_2.c(modifier, smallGap),
                composer
            )

            // "Others" section
            val othersPadding = androidx.compose.foundation.layout.a_2.g(modifier, horizontalPadding, 0.0f, 2)
            // The "others" heading repeats the price label's style: body typography, 18sp with a
            // 27sp line height, primary color and header weight.
            val othersLabel = StringResources.get(R.string.overlay_cab_others, composer)
            val othersStyle = AppTheme.typography(composer).body
            val othersSize = TextDimensions.sp(18)
            val othersLineHeight = TextDimensions.sp(27)
            TextComposables.Text(
                othersLabel, othersPadding, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                TextStyle.styled(
                    0, 16646136, AppTheme.colors(composer).primaryText(), othersSize, 0L, othersLineHeight,
                    null, othersStyle, null, headerWeight, null
                ),
                composer, 48, 0, 65532
            )
            androidx.compose.foundation.layout.a_2.b(
                androidx.compose.foundation.layout.c_2.c(modifier, horizontalPadding),
                composer
            )
            // dividerThickness (1f) is shared by every divider. Each divider is inset by
            // horizontalPadding, and only the one after the cancellation row starts from a base
            // modifier other than fillWidth.
            val dividerThickness = 1f
            Dividers.Divider(
                androidx.compose.foundation.layout.a_2.g(fillWidth, horizontalPadding, 0.0f, 2),
                AppTheme.colors(composer).divider(),
                dividerThickness,
                0.0f,
                composer,
                390,
                8
            )

            // Seats row
            val rowHeight = 48f
            // The seats, waiting and cancellation rows are all built from fillWidth, rowHeight
            // (48f) and horizontalPadding, so the three rows share one size and inset.
            val seatsRowModifier = androidx.compose.foundation.layout.a_2.g(
                androidx.compose.foundation.layout.c_2.c(fillWidth, rowHeight),
                horizontalPadding,
                0.0f,
                2
            )
            val seatsGap = rowGap
            val seatsArrangement = SpacedArrangement(seatsGap)
            composer.startReplaceableGroup(693286680)
            val seatsRowPolicy = RowPolicies.rowMeasurePolicy(seatsArrangement, centerVertically, composer)
            composer.startReplaceableGroup(-1323940314)
            val seatsRowKeyHash = composer.compoundKeyHash
            val seatsRowLocals = composer.currentCompositionLocalScope()
            val seatsRowContent = androidx.compose.ui.layout.a_2.i(seatsRowModifier)
            if (applier !is Applier<*>) {
                ComposerHelpers.invalidApplier()
                throw NullPointerException()
            }
            composer.startNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            ComposerSetter.set(composer, seatsRowPolicy, setMeasurePolicy)
            ComposerSetter.set(composer, seatsRowLocals, setLocalMap)
            if (composer.inserting || composer.rememberedValue() != seatsRowKeyHash) {
                ComposeUtils.updateKeyHash(seatsRowKeyHash, composer, seatsRowKeyHash, setKeyHash)
            }
            ComposableSlotHelper.content(0, seatsRowContent, NodeUpdater(composer), composer, 2058660585)
            val seatsLabelModifier = ComposeUtils.fillWeight(modifier)
            val seatsLabel = StringResources.get(R.string.overlay_cab_seats, composer)
            val seatsLabelStyle = AppTheme.typography(composer).body
            val seatsLabelSize = TextDimensions.sp(16)
            val seatsLabelLineHeight = TextDimensions.sp(24)
            // labelWeight and secondary text color mark the seats, waiting and cancellation rows
            // as detail rows, unlike the header-weight price row.
            val labelWeight = FontWeight.label
            TextComposables.Text(
                seatsLabel, seatsLabelModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                TextStyle.styled(
                    0, 16646136, AppTheme.colors(composer).secondaryText(), seatsLabelSize, 0L,
                    seatsLabelLineHeight, null, seatsLabelStyle, null, labelWeight, null
                ),
                composer, 0, 0, 65532
            )
            // The seats value is the vehicle type's maximum capacity turned into text as is, with
            // no resource string around it.
            val seatsValue = vehicleType.getCapacityMax().toString()
            val seatsValueStyle = AppTheme.typography(composer).body
            val seatsValueSize = TextDimensions.sp(16)
            val seatsValueLineHeight = TextDimensions.sp(24)
            TextComposables.Text(
                seatsValue, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                TextStyle.styled(
                    0, 16646136, AppTheme.colors(composer).secondaryText(), seatsValueSize, 0L,
                    seatsValueLineHeight, null, seatsValueStyle, null, labelWeight, null
                ),
                composer, 0, 0, 65534
            )
            // Same closing sequence as the price row, emitted before the divider so the divider
            // sits outside the seats row.
            ComposeUtils.endGroups(composer, false, true, false, false)
            Dividers.Divider(
                androidx.compose.foundation.layout.a_2.g(fillWidth, horizontalPadding, 0.0f, 2),
                AppTheme.colors(composer).divider(),
                dividerThickness,
                0.0f,
                composer,
                390,
                8
            )

            // Waiting time row, only when the fare charges for it
            composer.startReplaceableGroup(1605292464)
            // feeGap gets seatsGap on both branches. The cancellation row below spaces its
            // children with it.
            val feeGap: Float
            // A waiting fee of exactly 0 hides this row and its divider. Any other value, negative
            // included, shows them.
            if (price.getWaitingFee() != 0) {
                val waitRowModifier = androidx.compose.foundation.layout.a_2.g(
                    androidx.compose.foundation.layout.c_2.c(fillWidth, rowHeight),
                    horizontalPadding,
                    0.0f,
                    2
                )
                feeGap = seatsGap
                val waitArrangement = SpacedArrangement(feeGap)
                composer.startReplaceableGroup(693286680)
                val waitRowPolicy = RowPolicies.rowMeasurePolicy(waitArrangement, centerVertically, composer)
                composer.startReplaceableGroup(-1323940314)
                val waitRowKeyHash = composer.compoundKeyHash
                val waitRowLocals = composer.currentCompositionLocalScope()
                val waitRowContent = androidx.compose.ui.layout.a_2.i(waitRowModifier)
                if (applier !is Applier<*>) {
                    ComposerHelpers.invalidApplier()
                    throw NullPointerException()
                }
                composer.startNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                ComposerSetter.set(composer, waitRowPolicy, setMeasurePolicy)
                ComposerSetter.set(composer, waitRowLocals, setLocalMap)
                if (composer.inserting || composer.rememberedValue() != waitRowKeyHash) {
                    ComposeUtils.updateKeyHash(waitRowKeyHash, composer, waitRowKeyHash, setKeyHash)
                }
                ComposableSlotHelper.content(0, waitRowContent, NodeUpdater(composer), composer, 2058660585)
                val waitLabelModifier = ComposeUtils.fillWeight(modifier)
                val waitLabel = StringResources.get(R.string.overlay_cab_wait_time, composer)
                val waitLabelStyle = AppTheme.typography(composer).body
                val waitLabelSize = TextDimensions.sp(16)
                val waitLabelLineHeight = TextDimensions.sp(24)
                TextComposables.Text(
                    waitLabel, waitLabelModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    TextStyle.styled(
                        0, 16646136, AppTheme.colors(composer).secondaryText(), waitLabelSize, 0L,
                        waitLabelLineHeight, null, waitLabelStyle, null, labelWeight, null
                    ),
                    composer, 0, 0, 65532
                )
                // The fee, formatted with tenant, is inserted into the overlay_cab_wait_time_ph
                // string, so the text around the amount comes from resources.
                val waitValue = StringResources.format(
                    R.string.overlay_cab_wait_time_ph,
                    arrayOf<Any?>(t1_2.a0(price.getWaitingFee(), tenant)),
                    composer
                )
                val waitValueStyle = AppTheme.typography(composer).body
                val waitValueSize = TextDimensions.sp(16)
                val waitValueLineHeight = TextDimensions.sp(24)
                TextComposables.Text(
                    waitValue, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    TextStyle.styled(
                        0, 16646136, AppTheme.colors(composer).secondaryText(), waitValueSize, 0L,
                        waitValueLineHeight, null, waitValueStyle, null, labelWeight, null
                    ),
                    composer, 0, 0, 65534
                )
                // Closes the waiting row's content group, node and outer groups before its
                // divider, which is still inside the fee group.
                ComposeUtils.endGroups(composer, false, true, false, false)
                Dividers.Divider(
                    androidx.compose.foundation.layout.a_2.g(fillWidth, horizontalPadding, 0.0f, 2),
                    AppTheme.colors(composer).divider(),
                    dividerThickness,
                    0.0f,
                    composer,
                    390,
                    8
                )
            } else {
                feeGap = seatsGap
            }
            // Closes the waiting-fee group on both branches, before the cancellation group opens.
            composer.endGroup(false)

            // Cancellation fee row, only when the fare has one
            composer.startReplaceableGroup(1605294522)
            if (price.getCancellationFee() != 0) {
                val cancelRowModifier = androidx.compose.foundation.layout.a_2.g(
                    androidx.compose.foundation.layout.c_2.c(fillWidth, rowHeight),
                    horizontalPadding,
                    0.0f,
                    2
                )
                val cancelArrangement = SpacedArrangement(feeGap)
                composer.startReplaceableGroup(693286680)
                val cancelRowPolicy = RowPolicies.rowMeasurePolicy(cancelArrangement, centerVertically, composer)
                composer.startReplaceableGroup(-1323940314)
                // This row gets its key hash, constructor and setters through helper calls instead
                // of the values read for the column. It runs the same steps in the same order.
                val cancelRowKeyHash = ComposerHelpers.compoundKeyHash(composer)
                val cancelRowLocals = composer.currentCompositionLocalScope()
                val cancelConstructor = NodeSetters.constructorFactory()
                val cancelRowContent = androidx.compose.ui.layout.a_2.i(cancelRowModifier)
                if (composer.currentApplier() !is Applier<*>) {
                    ComposerHelpers.invalidApplier()
                    throw NullPointerException()
                }
                composer.startNode()
                if (composer.isInserting()) {
                    composer.createNode(cancelConstructor)
                } else {
                    composer.useNode()
                }
                ComposerSetter.set(composer, cancelRowPolicy, NodeSetters.measurePolicySetter())
                ComposerSetter.set(composer, cancelRowLocals, NodeSetters.localMapSetter())
                val cancelKeyHashSetter = NodeSetters.keyHashSetter()
                if (composer.isInserting() || composer.rememberedValue() != cancelRowKeyHash) {
                    ComposeUtils.updateKeyHash(cancelRowKeyHash, composer, cancelRowKeyHash, cancelKeyHashSetter)
                }
                ComposableSlotHelper.content(0, cancelRowContent, NodeUpdater.of(composer), composer, 2058660585)
                val cancelLabelModifier = ComposeUtils.fillWeight(modifier)
                val cancelLabel = StringResources.get(R.string.overlay_cab_canc_fee, composer)
                val cancelLabelStyle = AppTheme.typography(composer).defaultStyle()
                val cancelLabelSize = TextDimensions.sp(16)
                val cancelLabelLineHeight = TextDimensions.sp(24)
                val cancelLabelWeight = Markers.rowLabelWeight()
                TextComposables.Text(
                    cancelLabel, cancelLabelModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null,
                    TextStyle.styled(
                        0, 16646136, AppTheme.colors(composer).secondaryText(), cancelLabelSize, 0L,
                        cancelLabelLineHeight, null, cancelLabelStyle, null, cancelLabelWeight, null
                    ),
                    composer, 0, 0, 65532
                )
                // The fee is formatted by t1_2.a0 with tenant, the same call used for a fixed
                // price and the waiting fee.
                val cancelFee = t1_2.a0(price.getCancellationFee(), tenant)
                val cancelFeeStyle = AppTheme.typography(composer).defaultStyle()
                val cancelFeeSize = TextDimensions.sp(16)
                val cancelFeeLineHeight = TextDimensions.sp(24)
                val cancelFeeWeight = Markers.rowLabelWeight()
                TextComposables.Text(
                    cancelFee, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    TextStyle.styled(
                        0, 16646136, AppTheme.colors(composer).secondaryText(), cancelFeeSize, 0L,
                        cancelFeeLineHeight, null, cancelFeeStyle, null, cancelFeeWeight, null
                    ),
                    composer, 0, 0, 65534
                )
                // Closes the content group, the node and the two outer groups in reverse of their
                // opening, so the divider below is emitted outside the row.
                composer.endReplaceableGroup()
                composer.endNode()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                Dividers.Divider(
                    androidx.compose.foundation.layout.a_2.g(
                        androidx.compose.foundation.layout.c_2.b(modifier),
                        horizontalPadding,
                        0.0f,
                        2
                    ),
                    AppTheme.colors(composer).divider(),
                    dividerThickness,
                    0.0f,
                    composer,
                    390,
                    8
                )
            }
            // Closes the cancellation group. It runs on both branches, matching the start call
            // before the condition.
            composer.endReplaceableGroup()
            val sectionGap = 24f
            androidx.compose.foundation.layout.a_2.b(
                androidx.compose.foundation.layout.c_2.c(modifier, sectionGap),
                composer
            )

            // Description and trip details
            val aboutPadding = androidx.compose.foundation.layout.a_2.g(modifier, horizontalPadding, 0.0f, 2)
            val aboutLabel = StringResources.get(R.string.overlay_cab_description, composer)
            val aboutStyle = AppTheme.typography(composer).defaultStyle()
            val aboutSize = TextDimensions.sp(14)
            val aboutLineHeight = TextDimensions.sp(21)
            // The description label is the smallest text on the screen, at 14sp with a 21sp line
            // height, using descriptionWeight and secondary color.
            val aboutWeight = Markers.descriptionWeight()
            TextComposables.Text(
                aboutLabel, aboutPadding, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                TextStyle.styled(
                    0, 16646136, AppTheme.colors(composer).secondaryText(), aboutSize, 0L, aboutLineHeight,
                    null, aboutStyle, null, aboutWeight, null
                ),
                composer, 48, 0, 65532
            )
            // rowHeight (48f) is reused here as the gap between the description label and the trip
            // details heading.
            androidx.compose.foundation.layout.a_2.b(
                androidx.compose.foundation.layout.c_2.c(modifier, rowHeight),
                composer
            )
            val tripPadding = androidx.compose.foundation.layout.a_2.g(modifier, horizontalPadding, 0.0f, 2)
            val tripLabel = StringResources.get(R.string.overlay_cab_trip_details, composer)
            val tripStyle = AppTheme.typography(composer).defaultStyle()
            val tripSize = TextDimensions.sp(18)
            val tripLineHeight = TextDimensions.sp(27)
            val tripWeight = Markers.headerWeight()
            TextComposables.Text(
                tripLabel, tripPadding, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                TextStyle.styled(
                    0, 16646136, AppTheme.colors(composer).primaryText(), tripSize, 0L, tripLineHeight,
                    null, tripStyle, null, tripWeight, null
                ),
                composer, 48, 0, 65532
            )
            androidx.compose.foundation.layout.a_2.b(
                androidx.compose.foundation.layout.c_2.c(modifier, 14f),
                composer
            )

            // One entry per waypoint of the booking
            composer.startReplaceableGroup(1605297583)
            // The index is counted by hand. For each waypoint, t1_2.h receives the friendly name,
            // the address, this position and the list's last index.
            var index = 0
            // getWaypoints() is called again on every iteration to compute the last index. With an
            // empty list the body never runs and only the group and the spacers are emitted.
            for (point: WayPoint in booking.getWaypoints()) {
                val nextIndex = index + 1
                // index can drop below 0 only after Int overflow. In that case the overflow helper
                // is called and the loop leaves by throwing.
                if (index < 0) {
                    CollectionsFactory.throwIndexOverflow()
                    throw NullPointerException()
                }
                t1_2.h(
                    androidx.compose.foundation.layout.c_2.h(androidx.compose.foundation.layout.c_2.b(modifier)),
                    point.getFriendlyName(),
                    point.getAddress(),
                    index,
                    CollectionsFactory.lastIndex(booking.getWaypoints()),
                    composer,
                    6,
                    0
                )
                index = nextIndex
            }
            composer.endReplaceableGroup()
            androidx.compose.foundation.layout.a_2.b(
                androidx.compose.foundation.layout.c_2.c(modifier, sectionGap),
                composer
            )
            // These four calls close the column: its content group, its node, then the two groups
            // opened first. Dropping or reordering one would leave the composer's group stack
            // unbalanced.
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            // Returning here keeps skipToGroupEnd for the skip branch alone.
            return
        }
        (c as ComposerImpl).skipToGroupEnd()
    }
}
