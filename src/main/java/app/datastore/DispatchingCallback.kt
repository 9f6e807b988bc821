/*
 * Bundles many unrelated small actions into one callable object: the integer type picks a branch,
 * and first and second carry that branch's inputs, cast to the expected types only when the call
 * runs. invoke does one of three things. For side-effect types it runs dispatch and returns Unit.
 * For types 1 and 12 it computes a value. Every other type goes to describe, which builds a
 * message string. No state is kept beyond the three constructor values, so an instance takes the
 * same branch on every call, and a mismatched first or second surfaces as a ClassCastException at
 * that point. The file-level Suppress lets the code reach Compose members that are internal to
 * their modules.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.datastore

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView

import app.payment.methods.BusinessAccountItem
import app.booking.vehicle.VehicleState
import ui.banner.BannerReward
import app.binding.StopsBinding
import com.evnevik.customer.data.model.loyalty.Voucher
import com.evnevik.customer.data.model.payment.PaymentChoice
import com.evnevik.customer.feature.payments.ui.fragment.PaymentFragment
import com.evnevik.customer.ui.main.booking.fullscreen.Stops1MainFragment
import com.evnevik.customer.feature.main.booking.overlay.Overlay2CabFragment
import com.ecabsmobileapplication.R

import java.io.File

import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.unit.toSize
import androidx.compose.ui.node.requireOwner
import app.database.show

/**
 * Implements a no-argument function returning Any?, so an instance can be passed wherever such a
 * lambda is expected. first and second are read only inside the branch chosen by type.
 */
class DispatchingCallback(
    val type: Int,
    val first: Any?,
    val second: Any?
) : () -> Any? {

    /**
     * Builds the semantics-collecting callback: type 7 with the result ref as first and the node
     * as second, which is the order branch 7 of dispatch reads them in.
     */
    @Suppress("EXPOSED_PARAMETER_TYPE")
    constructor(node: androidx.compose.ui.node.LayoutNode, resultRef: kotlin.jvm.internal.Ref.ObjectRef<Any?>) : this(
        7,
        resultRef,
        node
    )

    /**
     * Types 6 and 20, and any number outside the listed ones, reach describe rather than dispatch.
     */
    override fun invoke(): Any? {
        return when (type) {
            // The value of dispatch is not used for these types; the caller always gets Unit.
            0, 2, 3, 4, 5, 7, 8, 9, 10, 11, 13, 14, 15, 16, 17, 18, 19 -> {
                dispatch()
                Unit
            }

            // Returns first when it is non-null. Otherwise the value is derived from second's
            // layout coordinates, which gives null while the node has none attached.
            1 -> {
                (first as androidx.compose.ui.geometry.Rect?)
                    ?: (second as androidx.compose.ui.Modifier.Node).coordinator?.takeIf { it.isAttached }?.let {
                        // toRect places the size at the origin, so a size of 100 by 50 gives left
                        // 0, top 0, right 100 and bottom 50.
                        it.size.toSize().toRect()
                    }
            }

            12 -> {
                val context = first as Context
                val name = (second as datastore.DataStoreDelegate).name
                // Builds filesDir/datastore/<name>.preferences_pb under the application context
                // rather than the passed context, so any Context of the same application yields
                // the same file. A name of settings gives datastore/settings.preferences_pb.
                val fileName = name + ".preferences_pb"
                File(context.applicationContext.filesDir, "datastore/" + fileName)
            }

            else -> describe()
        }
    }

    /**
     * Builds a message for types 21 to 28, and for every other type through the final branch. In
     * most branches first is cast only so that a mismatched object fails with ClassCastException,
     * and the text comes from second. Types 24 and 26 also take a prefix from first's b.
     */
    fun describe(): String {
        return when (this.type) {
            21 -> {
                this.first as mn.c_2
                "Core_AnalyticsHandler onActivityStart() : Will try to process traffic information " + ((second as tn.b_2).b as String)
            }
            22 -> {
                this.first as mn.c_2
                "Core_AnalyticsHandler onEventTracked() : Will update last interaction time if required. Datapoint: " + (second as lg.l_2).c
            }
            23 -> {
                this.first as qn.d_2
                "Core_DeviceAddHandler processPendingRequestIfRequired() : " + (second as f.x0_2)
            }
            24 -> (this.first as kn.m_2).b + " trackDeviceAttribute() : Attribute: " + (second as eo.a_2)
            25 -> {
                this.first as sdk.SyncController
                "Core_ReportsHandler syncData() : Syncing batch, batch-id: " + (second as io.BatchEntity).id
            }
            26 -> (this.first as w.a_2).b + " loadConfig() : Stored Config: " + (second as String)
            27 -> {
                this.first as sdk.SyncRepository
                "Core_CoreRepository syncReports() : Syncing reports: requestId: " + (second as String)
            }
            28 -> {
                this.first as ro.i_2
                "Core_LocalRepositoryImpl addOrUpdateAttribute() : Attribute: " + (second as io.AttributeEntity)
            }
            else -> {
                // Reached by every type not matched above, including 6 and 20 when invoke routes
                // them here.
                this.first as ro.i_2
                "Core_LocalRepositoryImpl addOrUpdateDeviceAttribute() : " + (second as attributes.DeviceAttribute)
            }
        }
    }

    /**
     * invoke calls this only for the types in its first branch. A type with no branch here ends in
     * the final branch, which always throws.
     */
    fun dispatch() {
        when (this.type) {
            0 -> {
                val resultRef = this.first as kotlin.jvm.internal.Ref.ObjectRef<Any?>
                // Reads the composition local's current value as seen from second's node and hands
                // it back through the ref, since the callable itself returns Unit for this type.
                resultRef.element = (second as androidx.compose.ui.node.CompositionLocalConsumerModifierNode).currentValueOf(
                    androidx.compose.ui.layout.LocalPinnableContainer
                )
            }
            2 -> {
                // Re-runs the stored movable content lambda inside this composer with the
                // reference's own content, composition locals and parameter.
                val owner = this.first as androidx.compose.runtime.ComposerImpl
                @OptIn(androidx.compose.runtime.InternalComposeApi::class)
                val to = second as androidx.compose.runtime.MovableContentStateReference
                @OptIn(androidx.compose.runtime.InternalComposeApi::class)
                owner.invokeMovableContentLambda(to.content, to.locals, to.parameter, true)
            }
            3 -> {
                // Each value is recorded as written on the composition. observer must be a
                // CompositionImpl, or the cast throws ClassCastException.
                val set = this.first as androidx.collection.MutableScatterSet<Any>
                val observer = second as androidx.compose.runtime.ControlledComposition
                // Every element held in the set is visited, and empty slots are skipped.
                set.forEach { value ->
                    (observer as androidx.compose.runtime.CompositionImpl).recordWriteOf(value)
                }
            }
            4 -> {
                val target = this.first as androidx.compose.ui.draw.CacheDrawModifierNodeImpl
                // Runs the node's cache block with second as its receiver scope.
                target.block.invoke(second as androidx.compose.ui.draw.CacheDrawScope)
            }
            5 -> {
                val resultRef = this.first as kotlin.jvm.internal.Ref.ObjectRef<Any?>
                // Like type 0, passes the result out through the ref, here the node's focus
                // properties.
                resultRef.element = (second as androidx.compose.ui.focus.FocusTargetNode).fetchFocusProperties()
            }
            7 -> {
                // Walks the node chain and applies every matching node to the configuration held in the ref.
                val nodes = (second as androidx.compose.ui.node.LayoutNode).nodes
                val resultRef = this.first as kotlin.jvm.internal.Ref.ObjectRef<Any?>
                // Early exit: when the head's aggregate child kinds lack bit 8, no node in the
                // chain carries it and nothing is applied.
                if ((nodes.head.aggregateChildKindSet and 8) != 0) {
                    // Walks from the tail toward the head through parent links, so tail-side nodes
                    // are applied first. A clearing node met later therefore leaves what was
                    // applied before it in the old configuration, which the ref no longer points
                    // to.
                    var node: androidx.compose.ui.Modifier.Node? = nodes.tail
                    while (node != null) {
                        if ((node.kindSet and 8) != 0) {
                            var current: androidx.compose.ui.Modifier.Node? = node
                            // Holds pending delegates when a node has several matching ones. It is
                            // created lazily with room for 16 and stays null for simple chains.
                            var stack: androidx.compose.runtime.collection.MutableVector<androidx.compose.ui.Modifier.Node>? = null
                            while (current != null) {
                                // A semantics node applies its own semantics, and its delegates
                                // are not searched.
                                if (current is androidx.compose.ui.node.SemanticsModifierNode) {
                                    // shouldClearDescendantSemantics replaces the ref's configuration
                                    // with a fresh one, and the nodes after it apply to that new instance.
                                    if (current.shouldClearDescendantSemantics) {
                                        val configuration = androidx.compose.ui.semantics.SemanticsConfiguration()
                                        resultRef.element = configuration
                                        configuration.isClearingSemantics = true
                                    }
                                    // The merge flag is set before applySemantics, on whatever
                                    // configuration the ref holds at that moment, including one a
                                    // clearing node has just created.
                                    if (current.shouldMergeDescendantSemantics) {
                                        (resultRef.element as androidx.compose.ui.semantics.SemanticsConfiguration).isMergingSemanticsOfDescendants = true
                                    }
                                    with(current) {
                                        (resultRef.element as androidx.compose.ui.semantics.SemanticsConfiguration).applySemantics()
                                    }
                                } else if ((current.kindSet and 8) != 0 && current is androidx.compose.ui.node.DelegatingNode) {
                                    var child: androidx.compose.ui.Modifier.Node? = current.delegate
                                    var count = 0
                                    while (child != null) {
                                        if ((child.kindSet and 8) != 0) {
                                            count += 1
                                            if (count == 1) {
                                                current = child
                                            } else {
                                                // From the second match on, the first matching
                                                // child, still held in current, is pushed first, and
                                                // every later match follows it onto the stack.
                                                // Popping takes the last one first: matching
                                                // delegates A, B and C are pushed in that order, so
                                                // C is visited first and A last.
                                                val pending = stack
                                                    ?: androidx.compose.runtime.collection.MutableVector(arrayOfNulls<androidx.compose.ui.Modifier.Node>(16), 0).also { stack = it }
                                                if (current != null) {
                                                    pending.add(current)
                                                    current = null
                                                }
                                                pending.add(child)
                                            }
                                        }
                                        child = child.child
                                    }
                                    // Exactly one matching child means descending into it.
                                    // Otherwise the next node is popped off the end of the stack
                                    // (null when the stack is absent or empty).
                                    if (count == 1) {
                                        continue
                                    }
                                }
                                // A semantics node, or a delegating node with zero or several
                                // matches, ends here, and the walk continues with the next stacked
                                // node or stops when none is left.
                                current = stack?.let { if (it.isEmpty()) null else it.removeAt(it.size - 1) }
                            }
                        }
                        node = node.parent
                    }
                }
            }
            8 -> {
                // Places the coordinator, passing the layer block when one is set.
                val delegate = this.first as androidx.compose.ui.node.LayoutNodeLayoutDelegate
                val lookahead = delegate.outerCoordinator.wrappedBy
                // Uses the wrapping coordinator's scope when present and falls back to the owner's
                // scope otherwise.
                val scope: androidx.compose.ui.layout.Placeable.PlacementScope = lookahead?.placementScope
                    ?: delegate.outerCoordinator.layoutNode.requireOwner().placementScope
                val placeable = second as androidx.compose.ui.node.LayoutNodeLayoutDelegate.MeasurePassDelegate
                // The placeOuterCoordinator* values are private to MeasurePassDelegate in ui 1.7.6, with
                // no getter: these reads compile to access$get... accessors that ui 1.7.6 lacks (its own
                // are access$get...$p), so this branch, which only the library builds, would throw
                // NoSuchMethodError if it were reached.
                val layerBlock = placeable.placeOuterCoordinatorLayerBlock
                // Without a layer block the coordinator is placed plainly at the stored position
                // and z-index. Otherwise the same position and z-index are used together with the
                // layer block.
                if (layerBlock == null) {
                    val coordinator: androidx.compose.ui.node.NodeCoordinator = delegate.outerCoordinator
                    val position = placeable.placeOuterCoordinatorPosition
                    val zIndex = placeable.placeOuterCoordinatorZIndex
                    with(scope) { coordinator.place(position, zIndex) }
                } else {
                    val target: androidx.compose.ui.layout.Placeable = delegate.outerCoordinator
                    val position = placeable.placeOuterCoordinatorPosition
                    val zIndex = placeable.placeOuterCoordinatorZIndex
                    // placeWithLayer places at position plus the target's apparent-to-real offset,
                    // each of x and y summed separately. Example: position (10, 20) plus offset
                    // (3, 4) gives (13, 24).
                    with(scope) {
                        target.placeWithLayer(
                            position,
                            zIndex,
                            layerBlock
                        )
                    }
                }
            }
            9 -> {
                val coordinator = this.first as androidx.compose.ui.node.NodeCoordinator
                val canvas = second as androidx.compose.ui.graphics.Canvas
                // The coordinator's drawContainedDrawModifiers(canvas) (private in ui 1.7.6), written
                // out: draws its draw-modifier nodes, or its own content when it has none.
                val head = coordinator.head(androidx.compose.ui.node.Nodes.Draw)
                if (head == null) {
                    coordinator.performDraw(canvas, null)
                } else {
                    // Draws at the coordinator's size converted to floats, passing the coordinator
                    // and the head node, so drawing starts from that first draw node.
                    coordinator.layoutNode.mDrawScope.draw(canvas, coordinator.size.toSize(), coordinator, head, null)
                }
            }
            10 -> {
                val state = this.first as androidx.compose.runtime.MutableIntState
                val items = second as Array<*>
                // Advances the index by one and wraps to 0 past the last item. With 3 items, 0
                // becomes 1, 1 becomes 2 and 2 becomes 0. An empty array makes the remainder
                // divide by zero and throw ArithmeticException.
                state.intValue = (state.intValue + 1) % items.size
            }
            11 -> {
                // ConstraintLayout's helpers changed: flipping the state asks for a remeasure, and the
                // inline constraint set is marked dirty.
                val state = this.first as androidx.compose.runtime.MutableState<Boolean>
                state.value = !state.value
                (second as androidx.constraintlayout.compose.ConstraintSetForInlineDsl).knownDirty = true
            }
            13 -> {
                val paymentFragment = this.first as PaymentFragment
                // A null link list is treated as empty, which leads to the else branch below.
                val travelBusinessAccounts =
                    paymentFragment.viewModel.customerRepository.customerLinks ?: emptyList()
                if (travelBusinessAccounts.isNotEmpty()) {
                    // The loaded accounts are appended to the fragment's list each time this
                    // branch runs.
                    paymentFragment.businessAccounts.addAll(travelBusinessAccounts)
                    val selectedPaymentChoice = second as PaymentChoice
                    if (selectedPaymentChoice.method == "ACCOUNT") {
                        val selected = travelBusinessAccounts.firstOrNull {
                            selectedPaymentChoice.selectionID == it.accountId
                        }
                        // The current choice is an account that is not among the loaded ones, so
                        // the selection falls back to the first adapter position and the cash
                        // method.
                        if (selected == null) {
                            paymentFragment.adapter.setSelectedPosition(0)
                            paymentFragment.viewModel.selectPaymentMethod("CASH")
                        }
                    }
                    val adapterToUse = paymentFragment.adapter
                    // Each account becomes an item marked selected only when the choice is an
                    // account and its id matches. A choice of ACCOUNT with id A2 and accounts A1
                    // and A2 gives the flags false and true. After the cash fallback above no id
                    // matches, so every flag is false.
                    adapterToUse.addItems(
                        travelBusinessAccounts.map { businessAccount ->
                            BusinessAccountItem(
                                businessAccount,
                                selectedPaymentChoice.method == "ACCOUNT" &&
                                    selectedPaymentChoice.selectionID == businessAccount.accountId
                            )
                        }
                    )
                } else if ((second as PaymentChoice).method == "ACCOUNT") {
                    // With no accounts loaded, an account choice falls back to the first position
                    // and cash in the same way.
                    paymentFragment.adapter.setSelectedPosition(0)
                    paymentFragment.viewModel.selectPaymentMethod("CASH")
                }
            }
            14 -> {
                (this.first as Function0<*>).invoke()
                (second as Function0<*>).invoke()
            }
            15 -> {
                val context = this.first as Context
                val phoneNumber = second as String
                if (phoneNumber.length > 0) {
                    val uri = Uri.parse("tel:" + phoneNumber)
                    // The dial action opens a dialer with the number filled in rather than placing
                    // the call.
                    val intent = Intent(
                        "android.intent.action.DIAL",
                        uri
                    )
                    try {
                        context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        // When no activity can handle the intent, a generic error toast is shown
                        // instead; duration 0 is the short toast length.
                        Toast.makeText(
                            context,
                            context.getString(
                                R.string.error_generic
                            ),
                            0
                        ).show()
                    }
                }
                // Runs after every attempt, including an empty number, which skips the dial, and a
                // caught failure.
                androidx.lifecycle.t1_2.D0(
                    context,
                    "track_cab_call_emergency",
                    null
                )
            }
            16 -> {
                // The callback's return value is discarded.
                val callback = this.first as Function1<VehicleState, *>
                val vehicleState = second as VehicleState
                callback(vehicleState)
            }
            17 -> {
                val binding = this.first as StopsBinding
                // The delayed transition starts before the saved-places view is shown, so the
                // change of visibility within the root view is animated.
                androidx.transition.TransitionManager.beginDelayedTransition(
                    binding.rootView,
                    null
                )
                val savedPlacesView = binding.savedPlacesView
                savedPlacesView.show()
                val fragment = second as Stops1MainFragment
                // The fragment becomes the listener for both the saved places and the prediction
                // views.
                savedPlacesView.savedPlacesListener = fragment
                binding.placePredictionsView.setPredictionsListener(fragment)
            }
            18 -> {
                val overlay2CabFragment = this.first as Overlay2CabFragment
                // The busy flag is cleared before refreshState, so a refresh that reads it sees
                // false.
                overlay2CabFragment.isBusy = false
                overlay2CabFragment.refreshState()
                // The peek height is the IntRef's value at the moment this branch runs.
                val sheetState = (second as kotlin.jvm.internal.Ref.IntRef).element

                (overlay2CabFragment.binding?.scrollView as NestedScrollView?)?.let { view ->
                    view.show()
                }
                // binding must be non-null here. Unlike the safe calls around it, the !! throws
                // NullPointerException otherwise.
                val binding = overlay2CabFragment.binding!!
                androidx.transition.TransitionManager.beginDelayedTransition(binding.scrollView as NestedScrollView, null)
                // The peek height changes without its own animation, inside the transition just
                // begun on the scroll view.
                overlay2CabFragment.bottomSheetBehavior.setPeekHeight(sheetState, false)

                (overlay2CabFragment.binding?.contentLayout as ConstraintLayout?)?.let { view ->
                    view.show()
                }
                (overlay2CabFragment.binding?.composeView as ComposeView?)?.setContent {
                    // When no vehicle type is selected, every field derived from it is passed as null.
                    val text = overlay2CabFragment.selectedVehicleType
                    Overlay2CabScreen(
                        title = overlay2CabFragment.formatTitle(text?.id, text?.name, text?.code),
                        subtitle = overlay2CabFragment.formatSubTitle(
                            text?.capacityMin,
                            text?.capacityMax
                        ),
                        image = text?.iconUrlSide,
                        onCarPhotoTap = null,
                        onGetArrivalTime = null,
                        bookingID = null,
                        vTerminalId = null,
                        vGuid = null,
                        onBannerTap = null
                    )
                }
            }
            19 -> {
                val overlay2CabFragment = this.first as Overlay2CabFragment
                // Runs only while the fragment has a context, since getString needs one and throws
                // without it.
                if (overlay2CabFragment.context != null) {
                    val voucher = second as Voucher
                    // A promoted voucher gets the promotion title and any other voucher gets the
                    // reward title, both filled in with the voucher name.
                    val formattedText: String = if (voucher.isPromoted) {
                        overlay2CabFragment.getString(
                            R.string.overlay_2_promotion_applied_title,
                            voucher.name
                        )
                    } else {
                        overlay2CabFragment.getString(
                            R.string.overlay_2_reward_applied_title,
                            voucher.name
                        )
                    }
                    overlay2CabFragment.mapActivity()
                        .showBanner(BannerReward(formattedText))
                    overlay2CabFragment.mapActivity().hideBanner(4000L)
                }
            }
            else -> {
                this.first as kn.k_2
                // first's type is checked, and then the branch always throws
                // UninitializedPropertyAccessException without doing any other work.
                throw UninitializedPropertyAccessException(
                    "lateinit property onDeviceIdAvailableListener has not been initialized"
                )
            }
        }
    }
}
