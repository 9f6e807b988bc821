/*
 * Bundles many unrelated single-argument callbacks into one function class: the integer kind picks
 * a branch in invoke, and the three captured values are cast to whatever that branch expects.
 * Kinds 3 to 6 go through placeContent to place layout children. Kinds 10, 13, 20 and any kind not
 * listed go through onCancel for cancellation and cleanup. The other kinds run inline, covering
 * graphics-layer setup, drag-and-drop traversal, back-stack entries, drawer semantics, constraint
 * links and UI updates for several screens. Because the captured values are untyped, the creator
 * must pass them in the order and with the types the chosen kind casts to, or a ClassCastException
 * results.
 */
@file:Suppress("UNCHECKED_CAST")

package app.compose.animation

import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.compose.animation.EnterExitState
import androidx.compose.foundation.layout.LayoutOrientation
import androidx.compose.material.DrawerValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.platform.AndroidDragAndDropManager
import androidx.compose.ui.unit.LayoutDirection
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.TenantFormatter
import bounds.NodeBounds
import channels.CallbackChannel
import channels.ChannelMarkers
import channels.FailedResult
import channels.MessageChannel
import com.appsflyer.AppsFlyerLib
import com.bumptech.glide.RateRideBinding
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.booking.tenant.VehicleType
import com.evnevik.customer.data.model.booking.tenant.price.Price
import com.evnevik.customer.data.model.promotions.DiscountType
import com.evnevik.customer.data.model.promotions.Promotion
import com.evnevik.customer.data.model.promotions.TermsConsCriteriaModel
import com.evnevik.customer.data.model.promotions.criterion.PromotionCriterionBookingType
import com.evnevik.customer.data.model.response.ResponseCancelBooking
import com.evnevik.customer.data.model.tenant.Tenant
import com.evnevik.customer.feature.promotions.ui.fragment.PromotionsTermsConsFragment
import com.evnevik.customer.feature.rides.ui.cancel.CancelRideActivity
import com.evnevik.customer.feature.rides.ui.fragment.RateRideFragment
import com.evnevik.customer.ui.main.booking.overlay.Overlay2CabFragment
import com.ecabsmobileapplication.R
import com.google.android.libraries.places.internal.ArgumentSink
import com.google.firebase.messaging.ChannelProducer
import constraints.ConstraintScope
import constraints.ConstraintTask
import constraints.DimensionSpec
import constraints.DimensionValue
import constraints.LayoutReference
import draganddrop.DragAndDropNode
import draganddrop.DragStartEvent
import draganddrop.DropTargetNode
import drawer.DrawerLambda
import drawer.DrawerStateHolder
import entries.BackStackEntryFactory
import booking.events.BookingCancelledEventInfo
import graphics.LayerScope
import graphics.LayerScopeImpl
import graphics.PackedValue
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Currency
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.internal.UndeliveredElementException
import layout.MeasureContext
import layout.PlaceScope
import layout.PlaceableItem
import layoutnodes.LineMeasureHelper
import layoutnodes.LineMeasureResult
import layoutnodes.LineParentData
import layoutnodes.OffsetLambdaNode
import layoutnodes.OffsetNode
import layoutnodes.PaddingNode
import navigation.BackStackEntry
import navigation.Destination
import navigation.DestinationNavigator
import navigation.NavigationOptions
import navigator.FragmentNavigatorState
import nodes.LayoutNodeUtils
import nodes.TraversalTarget
import app.booking.nav.CabDetailsNavigationAction
import promotionitems.TermsCriteriaItem
import promotions.PromotionConstants
import app.promotions.PromotionTexts
import runtime.BooleanBox
import runtime.LambdaBase
import runtime.ObjectBox
import scrolling.ScrollHandler
import scrolling.ScrollingNode
import semantics.AccessibilityActionValue
import semantics.SemanticsActionKeys
import semantics.SemanticsConfig
import semantics.SemanticsKey
import semantics.SemanticsKeys
import semantics.SemanticsScope
import size.PreDrawCallback
import size.ViewSizeSource
import state.OffsetStateSource
import support.ConstraintLinks
import support.CoroutineExceptions
import support.NavControllers
import support.NavigationHelper
import support.UndeliveredElements
import app.database.ViewUtils
import tasks.TaskJob
import tasks.TaskScope
import unit.DensityScope

/**
 * Shared single-argument function object; [kind] selects which behaviour runs and
 * [first], [second] and [third] hold the values it captured.
 */
class BranchLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int
) : LambdaBase(1), Function1<Any?, Any?> {

    /**
     * Places children for the layout kinds, reading the captured values in an order that differs
     * per kind: kind 3 takes node, measure context and placeable; kind 4 takes node, placeable and
     * context; kind 5 takes placeable, context and padding node; every other kind falls to the
     * line-layout branch.
     */
    fun placeContent(scope: PlaceScope) {
        when (kind) {
            3 -> {
                val node = first as OffsetLambdaNode
                // The offset lambda returns a packed value whose upper 32 bits are x and lower 32
                // bits are y; for example 0x0000000A00000014 places the child at x 10, y 20.
                val offset = node.offset.invoke(second as MeasureContext).packedValue
                // placeRelativeWithLayer mirrors x in right-to-left layouts, while the other path
                // keeps x as given whatever the layout direction.
                if (node.rtlAware) {
                    PlaceScope.placeRelativeWithLayer(scope, third as PlaceableItem, (offset shr 32).toInt(), (0xffffffffL and offset).toInt())
                } else {
                    PlaceScope.placeWithLayer(scope, third as PlaceableItem, (offset shr 32).toInt(), (offset and 0xffffffffL).toInt(), null, 12)
                }
            }
            4 -> {
                val node = first as OffsetNode
                if (node.rtlAware) {
                    val placeable = second as PlaceableItem
                    val density: DensityScope = third as MeasureContext
                    // The node's x and y are density-independent and are rounded to whole pixels
                    // with the measure context's density before placement, on both paths.
                    PlaceScope.placeRelative(scope, placeable, density.roundToPx(node.x), density.roundToPx(node.y))
                } else {
                    val placeable = second as PlaceableItem
                    val density: DensityScope = third as MeasureContext
                    PlaceScope.place(scope, placeable, density.roundToPx(node.x), density.roundToPx(node.y))
                }
            }
            5 -> {
                val placeable = first as PlaceableItem
                val measureContext = second as MeasureContext
                val node = third as PaddingNode
                // Only the start-side insets matter for placement; the left padding is resolved
                // for the current layout direction, so in right-to-left layouts it can come from
                // the end padding value.
                PlaceScope.place(
                    scope,
                    placeable,
                    measureContext.roundToPx(node.paddingValues.calculateLeftPadding(measureContext.layoutDirection)),
                    measureContext.roundToPx(node.paddingValues.calculateTopPadding())
                )
            }
            else -> {
                // Places one line of a row or column layout: the result gives the index range of
                // children on this line, their main-axis positions and the line's cross-axis size.
                val helper = first as LineMeasureHelper
                val result = second as LineMeasureResult
                val layoutDirection = (third as MeasureContext).layoutDirection
                for (index in result.startIndex until result.endIndex) {
                    // Every index in the line's range must already have a measured placeable,
                    // otherwise the non-null assertion throws.
                    val placeable = helper.placeables[index]!!
                    val parentData = helper.measurables[index].parentData() as? LineParentData
                    // A child's own alignment in its parent data takes precedence over the
                    // layout's default cross-axis alignment.
                    val crossAxisAlignment = parentData?.crossAxisAlignment ?: helper.crossAxisAlignment
                    val orientation = helper.orientation
                    val crossAxisSize = if (orientation == LayoutOrientation.Horizontal) placeable.height else placeable.width
                    // The free cross-axis space is the line size minus the child's size, e.g. a 40
                    // px line and a 30 px child leave 10 px for the alignment to split; horizontal
                    // lines pass Ltr because their cross axis is vertical and unaffected by
                    // direction.
                    val crossAxisPosition = crossAxisAlignment.align(
                        result.crossAxisSize - crossAxisSize,
                        if (orientation == LayoutOrientation.Horizontal) LayoutDirection.Ltr else layoutDirection
                    )
                    // mainAxisPositions holds only this line's children, so it is indexed relative
                    // to the line's first child, hence index minus startIndex.
                    val startIndex = result.startIndex
                    val mainAxisPositions = result.mainAxisPositions
                    // Horizontal orientation puts the main axis on x and the cross axis on y;
                    // vertical orientation swaps the two coordinates.
                    if (orientation == LayoutOrientation.Horizontal) {
                        PlaceScope.place(scope, placeable, mainAxisPositions[index - startIndex], crossAxisPosition)
                    } else {
                        PlaceScope.place(scope, placeable, crossAxisPosition, mainAxisPositions[index - startIndex])
                    }
                }
            }
        }
    }

    /**
     * Runs the cancellation and cleanup kinds with the failure cause; invoke routes kinds 10, 13,
     * 20 and every unlisted kind here.
     */
    fun onCancel(cause: Throwable) {
        when (kind) {
            // Kind 10 first notifies the captured handler with the cause, then cancels the
            // producer's channel so that no further elements arrive while it is drained.
            10 -> {
                (first as Function1<Throwable, Unit>).invoke(cause)
                val producer = second as ChannelProducer
                (producer.channel as MessageChannel).cancel(cause)
                // Hands every element still buffered in the channel to the undelivered-element callback.
                while (true) {
                    // tryReceive does not suspend, so the loop ends as soon as the buffer is empty
                    // instead of waiting.
                    var element = (producer.channel as MessageChannel).tryReceive()
                    // A failed receive result counts as no element, which ends the drain loop just
                    // as an empty channel does.
                    if (element is FailedResult) {
                        element = null
                    }
                    if (element == null) {
                        break
                    }
                    (third as Function2<Any?, Throwable, Unit>).invoke(element, cause)
                }
            }
            // Kind 13 detaches a pre-draw listener using the view tree observer captured when it
            // was registered.
            13 -> {
                val source = first as ViewSizeSource
                val observer = second as ViewTreeObserver
                val listener = third as PreDrawCallback
                // A ViewTreeObserver that is no longer alive throws when used, so in that case the
                // listener is removed through the view's current observer instead.
                if (observer.isAlive) {
                    observer.removeOnPreDrawListener(listener)
                } else {
                    source.view.viewTreeObserver.removeOnPreDrawListener(listener)
                }
            }
            20 -> if (first !== ChannelMarkers.NO_ELEMENT) {
                val callback = (second as CallbackChannel).onUndeliveredElement
                ArgumentSink.accept(third)
                throw NullPointerException()
            }
            else -> {
                // The fallback kind delivers one undelivered element: callCatching runs the
                // callback on the element in second and returns any failure rather than throwing
                // it.
                val onUndelivered = first as Function1<Any?, Unit>
                val context = third as CoroutineContext
                val exception: UndeliveredElementException? = UndeliveredElements.callCatching(onUndelivered, second, null)
                // A failure from the callback is passed to the coroutine context's exception
                // handling instead of propagating to the caller of onCancel.
                if (exception != null) {
                    CoroutineExceptions.handle(context, exception)
                }
            }
        }
    }

    /**
     * Dispatches on kind, with the input's type depending on the kind; most branches return Unit,
     * while kinds 1, 8, 9 and 11 return values their callers use.
     */
    override fun invoke(input: Any?): Any? {
        when (kind) {
            // Kind 0 configures a graphics layer from three optional state sources; a missing
            // source leaves its default of alpha 1, scale 1 or an origin at the center.
            0 -> {
                val layerScope = input as LayerScope
                val alphaState = first as OffsetStateSource?
                val alpha = if (alphaState != null) (alphaState.value as Number).toFloat() else 1.0f
                // The layer values are set through LayerScopeImpl, so the input must be that
                // implementation, not just any LayerScope.
                val layer = layerScope as LayerScopeImpl
                layer.setAlpha(alpha)
                val scaleState = second as OffsetStateSource?
                layer.setScaleX(if (scaleState != null) (scaleState.value as Number).toFloat() else 1.0f)
                layer.setScaleY(if (scaleState != null) (scaleState.value as Number).toFloat() else 1.0f)
                val originState = third as OffsetStateSource?
                layer.setTransformOrigin(if (originState != null) (originState.value as PackedValue).packedValue else PackedValue.CENTER)
                return Unit
            }
            // Kind 1 picks the transform origin for an enter/exit state: only Visible uses the
            // captured origin, while PreEnter, PostExit and a null captured origin all fall back
            // to the center.
            1 -> {
                val origin: PackedValue? = when (input as EnterExitState) {
                    EnterExitState.Visible -> first as PackedValue?
                    EnterExitState.PreEnter -> {
                        (second as EnterSpec).data
                        (third as ExitSpec).data
                        null
                    }
                    EnterExitState.PostExit -> {
                        (third as ExitSpec).data
                        (second as EnterSpec).data
                        null
                    }
                }
                val packed = if (origin != null) origin.packedValue else PackedValue.CENTER
                return PackedValue(packed)
            }
            // Kind 2 applies one animation step's scroll delta and cancels the animation job when
            // the scroller consumes less than was asked.
            2 -> {
                val delta = (input as Number).toFloat()
                // The sign flips unless the node scrolls in reverse, and consumed is flipped back
                // so it has the same sign as delta. Example: delta 10, not reversed, gives scaled
                // -10; if scrollBy returns -6, consumed is 6 and 6 < 10 cancels the job.
                val direction = if ((first as ScrollingNode).reverseDirection) 1.0f else -1.0f
                val scaled = direction * delta
                val consumed = (second as ScrollHandler).scrollBy(scaled) * direction
                if (Math.abs(consumed) < Math.abs(delta)) {
                    val job = third as TaskJob
                    val message = "Scroll animation cancelled because scroll was not consumed ($consumed < $delta)"
                    val exception = CancellationException(message)
                    exception.initCause(null)
                    job.cancel(exception)
                }
                return Unit
            }
            // Kinds 3 to 6 share the same call and differ only inside placeContent, which reads
            // the captured values differently per kind.
            3 -> {
                placeContent(input as PlaceScope)
                return Unit
            }
            4 -> {
                placeContent(input as PlaceScope)
                return Unit
            }
            5 -> {
                placeContent(input as PlaceScope)
                return Unit
            }
            6 -> {
                placeContent(input as PlaceScope)
                return Unit
            }
            // Kind 7 sets the drawer's pane title for accessibility and, while the drawer is open,
            // adds a dismiss action built from DrawerLambda with the drawer state and task scope.
            7 -> {
                val receiver = input as SemanticsScope
                val title = first as String
                SemanticsKeys.paneTitle.setValue(receiver, title)
                val drawerState = second as DrawerStateHolder
                // The dismiss action is exposed only when the anchored state's current value is
                // Open; a closed drawer gets the title alone.
                if (drawerState.anchoredState.currentValue.value as DrawerValue == DrawerValue.Open) {
                    val scope = third as TaskScope
                    val dismissAction = DrawerLambda(1, drawerState, scope)
                    val dismissKey: SemanticsKey = SemanticsActionKeys.dismiss
                    val action = AccessibilityActionValue(null, dismissAction)
                    (receiver as SemanticsConfig).set(dismissKey, action)
                }
                return Unit
            }
            // Kind 8 visits drag-and-drop nodes at drag start: a node that accepts the transfer is
            // registered as interested with the owner's drag-and-drop manager, and the shared
            // BooleanBox records whether any node accepted.
            8 -> {
                val node = input as DragAndDropNode
                val handled = first as BooleanBox
                val previous = handled.value
                // acceptTransfer is called before the OR, so every visited node receives the start
                // event even after an earlier one has accepted.
                val accepted = node.acceptTransfer(second as DragStartEvent)
                val parent = third as DragAndDropNode
                if (accepted) {
                    (LayoutNodeUtils.requireOwner(parent).dragAndDropManager as AndroidDragAndDropManager).interestedNodes.add(node)
                }
                // OR-ing keeps the box true once any visited node has accepted, even if later
                // nodes decline.
                handled.value = previous or accepted
                // Returns true for every visited node, whether or not it accepted.
                return true
            }
            // Kind 9 looks for the drop target under the drag position: the first DropTargetNode
            // that the manager lists as interested and whose bounds contain the event's x and y is
            // stored in the ObjectBox and ends the traversal.
            9 -> {
                val target = input as TraversalTarget
                if (target is DropTargetNode) {
                    if ((LayoutNodeUtils.requireOwner(second as DragAndDropNode).dragAndDropManager as AndroidDragAndDropManager)
                            .interestedNodes.contains(target)
                    ) {
                        val event = third as DragStartEvent
                        if (NodeBounds.containsPosition(target, Offset(event.dragEvent.x, event.dragEvent.y))) {
                            (first as ObjectBox).value = target
                            return TraversableNode.Companion.TraverseDescendantsAction.CancelTraversal
                        }
                    }
                }
                // Nodes of other types, targets that are not interested and targets not under the
                // drag position all let the traversal continue.
                return TraversableNode.Companion.TraverseDescendantsAction.ContinueTraversal
            }
            10 -> {
                onCancel(input as Throwable)
                return Unit
            }
            // Kind 11 maps a back-stack entry to the entry actually navigated to, or to null when
            // nothing was navigated.
            11 -> {
                val entry = input as BackStackEntry
                // An entry whose destination is not a Destination yields null without any
                // navigation call.
                val destination = entry.destination as? Destination
                if (destination != null) {
                    val navigator = first as DestinationNavigator
                    val arguments = entry.arguments
                    val options = second as NavigationOptions?
                    ArgumentSink.accept(third)
                    val navigated = navigator.navigate(destination, arguments, options)
                    if (navigated != null) {
                        // If the navigator stayed on the same destination, the original entry is
                        // reused; otherwise a new entry is created for the returned destination,
                        // with its default arguments merged into the entry's arguments and the
                        // controller's context, host lifecycle state and view model.
                        if (navigated == destination) {
                            return entry
                        }
                        val state = navigator.state
                        val newArguments = navigated.addInDefaultArgs(entry.arguments)
                        val controller = state.controller
                        return BackStackEntryFactory.create(
                            controller.context,
                            navigated,
                            newArguments,
                            controller.hostLifecycleState,
                            controller.viewModel
                        )
                    }
                }
                return null
            }
            // Kind 12 runs when the fragment's view lifecycle owner changes; a null owner attaches
            // nothing.
            12 -> {
                val owner = input as LifecycleOwner?
                val navigatorState = first as FragmentNavigatorState
                val fragment = second as Fragment
                // The fragment is being destroyed while one of its operations is still pending.
                val isPending = navigatorState.pendingOperations.any { it.first == fragment.tag }
                // The entry's observer is attached only when an owner is present, no pending
                // operation carries this fragment's tag, and the view lifecycle is at least
                // CREATED, so a destroyed view never gets an observer.
                if (owner != null && !isPending) {
                    val lifecycle = fragment.viewLifecycleOwner.lifecycle
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                        val entry = third as BackStackEntry
                        lifecycle.addObserver(navigatorState.viewObserverFactory.invoke(entry) as LifecycleObserver)
                    }
                }
                return Unit
            }
            13 -> {
                onCancel(input as Throwable)
                return Unit
            }
            // Kind 14 builds constraints for one layout reference: top to the parent's top with a
            // 12 margin, start after the third reference's end with 10, end to the parent's end
            // with none, and a fill width.
            14 -> {
                val scope = input as ConstraintScope
                val parent = scope.parent
                val margin = 12f
                ConstraintLinks.linkHorizontal(scope.top, parent.top, margin, 4)
                val title = first as String?
                val bottomTarget = if (title != null) (second as LayoutReference).top else parent.bottom
                val bottomMargin = if (title != null) 0f else margin
                ConstraintLinks.linkHorizontal(scope.bottom, bottomTarget, bottomMargin, 4)
                val startTarget = (third as LayoutReference).end
                ConstraintLinks.linkVertical(scope.start, startTarget, 10f, 4)
                ConstraintLinks.linkVertical(scope.end, parent.end, 0.0f, 6)
                val width = DimensionValue(DimensionSpec.FILL)
                // The fill width is added to the scope's task list rather than applied directly
                // here.
                scope.tasks.add(ConstraintTask(scope, width, 1))
                return Unit
            }
            // Kind 15 fills the promotion terms screen once vehicle types arrive: it sets the
            // title, builds one titled row per criterion, then shows the content and hides the
            // progress bar. A null promotion leaves the screen untouched.
            15 -> {
                val vehicleTypes = input as List<VehicleType>?
                val promotion = first as Promotion?
                if (promotion != null) {
                    val fragment = second as PromotionsTermsConsFragment
                    val tenant = third as Tenant?
                    val titleText = fragment.binding?.titleText
                    if (titleText != null) {
                        val context = fragment.requireContext()
                        titleText.text = PromotionTexts.title(context, promotion, tenant)
                    }
                    val criteriaList = fragment.binding?.criteriaList
                    if (criteriaList != null) {
                        criteriaList.adapter = fragment.adapter
                    }
                    val context = fragment.requireContext()
                    // Vehicle types are required once a promotion is present; a null list makes
                    // the non-null assertion throw.
                    val types = vehicleTypes!!

                    val discountTitle = context.getString(R.string.promos_terms_cons_percentage)
                    val discountValue = PromotionTexts.discountValue(promotion, tenant)
                    // A percentage discount formats its value into the percentage template with
                    // format; any other discount type passes the value as an argument to the
                    // fixed-amount template.
                    val discountText = if (promotion.discount.type == DiscountType.PERCENTAGE) {
                        context.getString(R.string.promos_terms_cons_percentage_place).format(discountValue)
                    } else {
                        context.getString(R.string.promos_terms_cons_fixed_place, discountValue)
                    }
                    val discountModel = TermsConsCriteriaModel(discountTitle, discountText)

                    val expiresTitle = context.getString(R.string.promos_terms_cons_expires)
                    // The expiry is converted to the tenant's time, parsed as an ISO offset
                    // date-time, and only its date part is shown, in day/month/year order.
                    val expiration = ViewUtils.toTenantTime(promotion.expirationDate, tenant)
                    val formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy")
                    val expiresText = context.getString(
                        R.string.promos_terms_cons_expires_place,
                        LocalDate.parse(expiration, DateTimeFormatter.ISO_OFFSET_DATE_TIME).format(formatter)
                    )
                    val expiresModel = TermsConsCriteriaModel(expiresTitle, expiresText)

                    val maxDiscount = promotion.discount.percentValue?.maxValue
                    // The maximum-discount row appears only for percentage discounts with a
                    // positive cap; its text is the cap formatted for the tenant, or empty when no
                    // tenant is known.
                    val maxDiscountModel = if (promotion.discount.type == DiscountType.PERCENTAGE && maxDiscount != null && maxDiscount > 0) {
                        val maxDiscountTitle = context.getString(R.string.promos_terms_cons_max_discount)
                        val maxValue = promotion.discount.percentValue?.maxValue
                        val formatted = if (maxValue != null && tenant != null) {
                            TenantFormatter.formatPrice(maxValue, tenant)
                        } else {
                            ""
                        }
                        TermsConsCriteriaModel(maxDiscountTitle, formatted ?: "0")
                    } else {
                        null
                    }

                    val promoMaxUses = promotion.promoMaxUses
                    // The rides row appears only when the promotion sets a maximum number of uses.
                    val ridesModel = if (promoMaxUses != null) {
                        val ridesTitle = context.getString(R.string.promos_terms_cons_rides)
                        val ridesText = context.getString(R.string.promos_terms_cons_rides_place, promoMaxUses.toString())
                        TermsConsCriteriaModel(ridesTitle, ridesText)
                    } else {
                        null
                    }

                    val minFareApplicable = promotion.minFareApplicable
                    // minFareText starts empty rather than null, so the minimum-fare row is built
                    // even without a minimum fare or tenant, showing an empty value; the row is
                    // left out only if formatPrice returns null.
                    var minFareText: String? = ""
                    if (minFareApplicable != null && tenant != null) {
                        minFareText = TenantFormatter.formatPrice(minFareApplicable, tenant)
                    }
                    val minFareModel = if (minFareText != null) {
                        val minFareTitle = context.getString(R.string.promos_terms_cons_min_fare)
                        val minFareValue = context.getString(R.string.promos_terms_cons_min_fare_place, minFareText)
                        TermsConsCriteriaModel(minFareTitle, minFareValue)
                    } else {
                        null
                    }

                    val vehiclesTitle = context.getString(R.string.promos_terms_cons_vehicles)
                    val vehicleCodes = types.map { it.code }
                    val applicableVehicleTypes = promotion.applicableVehicleTypes
                    // Names are listed only when the promotion restricts vehicles to a subset of
                    // the loaded codes; a null restriction, or one covering every loaded code,
                    // shows the all text. Example: loaded codes A, B, C with applicable A, C lists
                    // the names of A and C.
                    val vehiclesText = if (applicableVehicleTypes != null && !applicableVehicleTypes.containsAll(vehicleCodes)) {
                        val names = types.mapNotNull { type ->
                            if (applicableVehicleTypes.contains(type.code)) type.name else null
                        }
                        context.getString(R.string.promos_terms_cons_vehicles_place, names.joinToString(", "))
                    } else {
                        context.getString(R.string.all)
                    }
                    val vehiclesModel = TermsConsCriteriaModel(vehiclesTitle, vehiclesText)

                    val bookingTitle = context.getString(R.string.promos_terms_cons_booking)
                    // The when covers null and both booking types, so each value maps to exactly
                    // one text.
                    val bookingText = when (promotion.applicableBookingType) {
                        null -> context.getString(R.string.all)
                        PromotionCriterionBookingType.BookingType.ASAP -> context.getString(R.string.promos_terms_cons_booking_asap)
                        PromotionCriterionBookingType.BookingType.PRE_BOOKED -> context.getString(R.string.promos_terms_cons_booking_pb)
                    }
                    val bookingModel = TermsConsCriteriaModel(bookingTitle, bookingText)

                    val daysTitle = context.getString(R.string.promos_terms_cons_days)
                    // Each day name is lower-cased and given an initial capital, so MONDAY becomes
                    // Monday; a null day list shows the all text.
                    val days = promotion.applicableDays?.map { day ->
                        day.lowercase(Locale.ROOT).replaceFirstChar { it.titlecase() }
                    }
                    val daysText = days?.joinToString(", ")?.let {
                        context.getString(R.string.promos_terms_cons_days_place, it)
                    } ?: context.getString(R.string.all)
                    val daysModel = TermsConsCriteriaModel(daysTitle, daysText)

                    val timesTitle = context.getString(R.string.promos_terms_cons_times)
                    val applicableTime = promotion.applicableTime
                    // take(5) keeps hours and minutes from each bound, e.g. 08:30:00 and 22:00:00
                    // show as 08:30 - 22:00; no time window shows the all text.
                    val timeRange = applicableTime?.let { "${it.start.take(5)} - ${it.end.take(5)}" }
                    val timesText = timeRange?.let {
                        context.getString(R.string.promos_terms_cons_times_place, it)
                    } ?: context.getString(R.string.all)
                    val timesModel = TermsConsCriteriaModel(timesTitle, timesText)

                    val paymentTitle = context.getString(R.string.promos_terms_cons_payment)
                    val applicablePaymentMethod = promotion.applicablePaymentMethod
                    val paymentText = if (applicablePaymentMethod != null) {
                        (if (applicablePaymentMethod.containsAll(PromotionConstants.PAYMENT_METHODS)) {
                            context.getString(R.string.all)
                        } else {
                            val builder = StringBuilder()
                            applicablePaymentMethod.forEachIndexed { index, method ->
                                val labelRes = PromotionConstants.PAYMENT_METHOD_LABELS[method]
                                if (labelRes != null) {
                                    var label = context.getString(labelRes)
                                    if (index != 0) {
                                        label = ", $label"
                                    }
                                    builder.append(label)
                                }
                            }
                            builder.toString()
                        }) ?: context.getString(R.string.all)
                    } else {
                        context.getString(R.string.all)
                    }
                    val paymentModel = TermsConsCriteriaModel(paymentTitle, paymentText)

                    // Rows keep this fixed order, and listOfNotNull drops the optional rows that
                    // came out null.
                    val criteria = listOfNotNull(
                        discountModel,
                        expiresModel,
                        maxDiscountModel,
                        ridesModel,
                        minFareModel,
                        vehiclesModel,
                        bookingModel,
                        daysModel,
                        timesModel,
                        paymentModel
                    )
                    val items = criteria.map { TermsCriteriaItem(it) }

                    val detailsText = fragment.binding?.detailsText
                    if (detailsText != null) {
                        val detailsContext = fragment.requireContext()
                        val limited = detailsContext.getString(R.string.promos_terms_cons_limited)
                        val detail = detailsContext.getString(R.string.promos_terms_cons_detail)
                        val maxUses = promotion.promoMaxUses
                        // A positive use limit puts the limited-uses paragraph above the general
                        // detail, separated by a blank line; otherwise only the detail is shown.
                        detailsText.text = if (maxUses != null && maxUses > 0) "$limited\n\n$detail" else detail
                    }
                    fragment.binding?.contentGroup?.let { ViewUtils.show(it) }
                    fragment.binding?.progressBar?.let { ViewUtils.hide(it) }
                    // The rows go to the same adapter that was attached to the criteria list
                    // above, so they appear there.
                    fragment.adapter.submitList(items)
                }
                return Unit
            }
            // Kind 16 handles the cancel-booking response: loading ends first, a result code is
            // set, analytics are logged, and the activity finishes whatever the response was.
            16 -> {
                val response = input as ResponseCancelBooking
                val activity = first as CancelRideActivity
                activity.binding.cancelButton.hideLoading()
                if (response is ResponseCancelBooking.Success) {
                    val booking = second as Booking
                    // ASAP and pre-booked cancellations report different result codes to the
                    // caller.
                    if (booking.isASAP) {
                        activity.setResult(667)
                    } else {
                        activity.setResult(668)
                    }
                    val bookingId = booking.bookingId
                    val price = booking.price
                    val tenant = activity.viewModel.tenantStore.tenant
                    var currencyCode = tenant?.currency?.code
                    val pickupAddress = booking.pickupWaypoint!!.address
                    val dropoffAddress = booking.dropoffWaypoint!!.address
                    val vehicleTypeCode = booking.vehicleTypeCode
                    val paymentMethod = booking.paymentMethod
                    val eventInfo = BookingCancelledEventInfo(
                        bookingId,
                        price,
                        currencyCode,
                        pickupAddress,
                        dropoffAddress,
                        vehicleTypeCode,
                        paymentMethod
                    )
                    val event = third as String
                    // The captured event name is logged first, then the generic
                    // cancellation-success event.
                    TenantFormatter.logEvent(activity, event, null)
                    TenantFormatter.logEvent(activity, "cancel_ride_successful", null)
                    // The refund and revenue events fall back to the default locale's currency
                    // when the tenant has none.
                    if (currencyCode == null) {
                        currencyCode = Currency.getInstance(Locale.getDefault()).currencyCode
                    }
                    // The logged value is price divided by 100; for example a price of 2500 is
                    // logged as 25.
                    val value = price / 100
                    TenantFormatter.logEvent(
                        activity,
                        "refund",
                        bundleOf(
                            "currency" to currencyCode,
                            "value" to value.toDouble(),
                            "transaction_id" to bookingId
                        )
                    )
                    val eventValues = HashMap<String, Any?>()
                    val revenue = value.toFloat()
                    // af_revenue gets the negated value and af_price the positive one, so a value
                    // of 25 is sent as -25 and 25.
                    eventValues["af_revenue"] = -revenue
                    eventValues["af_price"] = revenue
                    // currencyCode cannot be null here because of the locale fallback above.
                    eventValues["af_currency"] = currencyCode!!
                    eventValues["af_destination_a"] = pickupAddress
                    eventValues["af_destination_b"] = dropoffAddress
                    eventValues["af_content_type"] = vehicleTypeCode
                    eventValues["payment_method_type"] = paymentMethod
                    eventValues["af_order_id"] = bookingId
                    AppsFlyerLib.getInstance().logEvent(activity, "ride_booking_cancelled", eventValues)
                } else if (response is ResponseCancelBooking.Failure) {
                    activity.setResult(666)
                    TenantFormatter.logEvent(activity, "cancel_ride_failure", null)
                }
                activity.finish()
                return Unit
            }
            // Kind 17 applies a chosen star rating: it stores the rating on the fragment, fills
            // stars by position, sets the matching label, and enables commenting and submission.
            17 -> {
                val rating = input as Int?
                val fragment = first as RateRideFragment
                fragment.rating = rating
                (second as List<ImageView>).forEachIndexed { index, star ->
                    if (index < fragment.rating!!) {
                        star.setImageResource(R.drawable.ic_star_filled_40dp)
                    } else {
                        star.setImageResource(R.drawable.ic_star_empty_mono400_40dp)
                    }
                }
                val ratingLabel = fragment.binding!!.ratingLabel
                // Ratings outside 1 to 5 leave the label's current text unchanged.
                when (fragment.rating) {
                    1 -> ratingLabel.setText(R.string.rate_ride_not_good)
                    2 -> ratingLabel.setText(R.string.rate_ride_could_be_better)
                    3 -> ratingLabel.setText(R.string.rate_ride_okay)
                    4 -> ratingLabel.setText(R.string.rate_ride_great)
                    5 -> ratingLabel.setText(R.string.rate_ride_brilliant)
                }
                val binding = third as RateRideBinding
                ViewUtils.show(binding.btnComment)
                binding.submitButton.isEnabled = true
                return Unit
            }
            // Kind 18 opens cab details for the fragment's current booking with the captured
            // vehicle type and price; nothing happens when no nav controller is found.
            18 -> {
                val fragment = first as Overlay2CabFragment
                val booking = fragment.viewModel.booking
                val vehicleType = second as VehicleType
                val price = third as Price
                val action = CabDetailsNavigationAction(booking, vehicleType, price)
                val navController = NavControllers.find(fragment)
                if (navController != null) {
                    NavigationHelper.navigateSafely(navController, action)
                }
                return Unit
            }
            // Kind 19 gathers one result per expected item: non-null inputs build up in the first
            // list, and when its size equals the second list's size a copy is posted to the
            // LiveData and the buffer cleared. Example: with three expected items, the third
            // non-null input publishes all three.
            19 -> {
                // A null input is not stored but still triggers the size check below.
                if (input != null) {
                    (first as ArrayList<Any>).add(input)
                }
                val results = first as ArrayList<Any>
                if (results.size == (second as List<*>).size) {
                    (third as MutableLiveData<List<Any>>).value = ArrayList(results)
                    results.clear()
                }
                return Unit
            }
            // Kinds 10, 13 and 20 all run in onCancel with the input as the cause.
            20 -> {
                onCancel(input as Throwable)
                return Unit
            }
            else -> {
                // Any other kind uses onCancel's fallback branch, so its input must be a
                // Throwable.
                onCancel(input as Throwable)
                return Unit
            }
        }
    }
}
