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

import app.database.show

/**
 * A zero-argument function whose behaviour is picked by type. First and second are cast per type,
 * so a mismatched pairing throws ClassCastException at invoke time.
 */
class DispatchingCallback2(
    val type: Int,
    val first: Any?,
    val second: Any?
) : () -> Any? {

    /**
     * Builds type 7 with the result ref as first and the node as second, the reverse of this
     * constructor's parameter order.
     */
    constructor(node: androidx.compose.ui.node.a_2, resultRef: kotlin.jvm.internal.Ref.ObjectRef<Any?>) : this(
        7,
        resultRef,
        node
    )

    override fun invoke(): Any? {
        return when (type) {
            // These types run dispatch for its side effects and return Unit. Types 1 and 12 return
            // a value, and every other type returns the describe() string.
            0, 2, 3, 4, 5, 7, 8, 9, 10, 11, 13, 14, 15, 16, 17, 18, 19 -> {
                dispatch()
                Unit
            }

            // Returns first when it is non-null. Otherwise the value is derived from second's
            // m0(), which gives null when m0() returns null.
            1 -> {
                (first as v1.d_2?) ?: (second as x0.g_2).m0()?.let {
                    ta_2.K(
                        fs.o_2.J(
                            it.w()
                        )
                    )
                }
            }

            12 -> {
                val context = first as Context
                val name = (second as datastore.DataStoreDelegate).name
                val fileName = name + ".preferences_pb"
                // Resolved against the application context's files directory, so the location does
                // not depend on which Context was passed.
                File(context.applicationContext.filesDir, "datastore/" + fileName)
            }

            else -> describe()
        }
    }

    /**
     * Types 6, 20 and anything above 28 take the else branch. The bare casts of first only check
     * its type, and a mismatch throws before the string is built.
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
                this.first as ro.i_2
                "Core_LocalRepositoryImpl addOrUpdateDeviceAttribute() : " + (second as attributes.DeviceAttribute)
            }
        }
    }

    /**
     * Through invoke, only the types listed there reach this. Any other type casts first and then
     * always throws UninitializedPropertyAccessException.
     */
    fun dispatch() {
        when (this.type) {
            0 -> {
                val resultRef = this.first as kotlin.jvm.internal.Ref.ObjectRef<Any?>
                resultRef.element = (second as androidx.compose.ui.node.CompositionLocalConsumerModifierNode).currentValueOf(
                    androidx.compose.ui.layout.LocalPinnableContainer
                )
            }
            2 -> {
                val owner = this.first as androidx.compose.runtime.ComposerImpl
                @OptIn(androidx.compose.runtime.InternalComposeApi::class)
                val to = second as androidx.compose.runtime.MovableContentStateReference
                @OptIn(androidx.compose.runtime.InternalComposeApi::class)
                owner.invokeMovableContentLambda(to.content, to.locals, to.parameter, true)
            }
            3 -> {
                val set = this.first as androidx.collection.MutableScatterSet<Any>
                val observer = second as androidx.compose.runtime.ControlledComposition
                // Every element held in the set is visited, and empty slots are skipped.
                set.forEach { value ->
                    (observer as androidx.compose.runtime.CompositionImpl).recordWriteOf(value)
                }
            }
            4 -> {
                val target = this.first as androidx.compose.ui.draw.CacheDrawModifierNodeImpl
                target.block.invoke(second as androidx.compose.ui.draw.CacheDrawScope)
            }
            5 -> {
                val resultRef = this.first as kotlin.jvm.internal.Ref.ObjectRef<Any?>
                resultRef.element = (second as androidx.compose.ui.focus.FocusTargetNode).fetchFocusProperties()
            }
            7 -> {
                // Walks the node chain and applies every matching node to the configuration held in the ref.
                val nodes = (second as androidx.compose.ui.node.a_2).z
                val resultRef = this.first as fs.f0_2<Any?>
                // When the aggregate flag lacks bit 8, no node in the chain can match, so the
                // whole walk is skipped.
                if ((nodes.e.d and 8) != 0) {
                    var node: q1.n_2? = nodes.d
                    while (node != null) {
                        if ((node.c and 8) != 0) {
                            var current: q1.n_2? = node
                            // The stack is allocated only when a node has two or more matching
                            // children.
                            var stack: g1.h_2<q1.n_2>? = null
                            while (current != null) {
                                if (current is l2.v1_2) {
                                    // S() replaces the ref's configuration with a fresh one, and
                                    // the nodes after it apply to that new instance.
                                    if (current.S()) {
                                        val configuration = o2.i_2()
                                        resultRef.a = configuration
                                        configuration.c = true
                                    }
                                    if (current.U()) {
                                        (resultRef.a as o2.i_2).b = true
                                    }
                                    current.j(resultRef.a as o2.i_2)
                                } else if ((current.c and 8) != 0 && current is l2.o_2) {
                                    var child: q1.n_2? = current.o
                                    var count = 0
                                    while (child != null) {
                                        if ((child.c and 8) != 0) {
                                            count += 1
                                            // A single matching child becomes current directly.
                                            // From the second match on, the pending current and
                                            // each further child go onto the stack.
                                            if (count == 1) {
                                                current = child
                                            } else {
                                                val pending = stack
                                                    ?: g1.h_2(arrayOfNulls<q1.n_2>(16)).also { stack = it }
                                                if (current != null) {
                                                    pending.c(current)
                                                    current = null
                                                }
                                                pending.c(child)
                                            }
                                        }
                                        child = child.f
                                    }
                                    // Exactly one matching child means descending into it.
                                    // Otherwise the next node comes from l2.g_2.f(stack).
                                    if (count == 1) {
                                        continue
                                    }
                                }
                                current = l2.g_2.f(stack)
                            }
                        }
                        node = node.e
                    }
                }
            }
            8 -> {
                // Places the coordinator, passing the layer block when one is set.
                val delegate = this.first as l2.q0_2
                val lookahead = delegate.a().k
                // Uses the lookahead's scope when present and falls back to the scope from
                // l2.g_2.z otherwise.
                val scope: j2.m0_2 = lookahead?.h ?: l2.g_2.z(delegate.a).placementScope
                val placeable = second as l2.o0_2
                val layerBlock = placeable.H
                if (layerBlock == null) {
                    val coordinator: l2.g1_2 = delegate.a()
                    val position = placeable.I
                    val zIndex = placeable.K
                    j2.m0_2.c(coordinator, position, zIndex)
                } else {
                    val target: j2.n0_2 = delegate.a()
                    val position = placeable.I
                    val zIndex = placeable.K
                    val offset = target.e
                    // Positions are packed with x in the high 32 bits and y in the low 32 bits,
                    // and each half is summed separately. Example: position (10, 20) plus offset
                    // (3, 4) gives (13, 24).
                    target.M(
                        zm.a_2.a(
                            (position shr 32).toInt() + (offset shr 32).toInt(),
                            (position and 0xffffffffL).toInt() + (offset and 0xffffffffL).toInt()
                        ),
                        zIndex,
                        layerBlock
                    )
                }
            }
            9 -> {
                val coordinator = this.first as l2.g1_2
                val canvas = second as w1.o_2
                coordinator.j0(canvas)
            }
            10 -> {
                val state = this.first as androidx.compose.runtime.MutableIntState
                val items = second as Array<*>
                // Advances the index cyclically. With 3 items, index 2 moves to 0. An empty array
                // makes the modulo divide by zero and throw.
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
                val travelBusinessAccounts =
                    paymentFragment.viewModel.customerRepository.customerLinks ?: emptyList()
                if (travelBusinessAccounts.isNotEmpty()) {
                    paymentFragment.pendingCallbacks.addAll(travelBusinessAccounts)
                    val selectedPaymentChoice = second as PaymentChoice
                    if (selectedPaymentChoice.method == "ACCOUNT") {
                        val selected = travelBusinessAccounts.firstOrNull {
                            selectedPaymentChoice.selectionID == it.accountId
                        }
                        // The chosen account is no longer listed, so the selection falls back to
                        // position 0 and cash.
                        if (selected == null) {
                            paymentFragment.adapter.setSelectedPosition(0)
                            paymentFragment.viewModel.selectPaymentMethod("CASH")
                        }
                    }
                    val adapterToUse = paymentFragment.adapter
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
                // An empty number skips dialling, but the tracking event below is still sent.
                if (phoneNumber.length > 0) {
                    val uri = Uri.parse("tel:" + phoneNumber)
                    val intent = Intent(
                        "android.intent.action.DIAL",
                        uri
                    )
                    try {
                        context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(
                            context,
                            context.getString(
                                R.string.error_generic
                            ),
                            0
                        ).show()
                    }
                }
                androidx.lifecycle.t1_2.D0(
                    context,
                    "track_cab_call_emergency",
                    null
                )
            }
            16 -> {
                val callback = this.first as Function1<VehicleState, *>
                val vehicleState = second as VehicleState
                callback(vehicleState)
            }
            17 -> {
                val binding = this.first as StopsBinding
                androidx.transition.TransitionManager.beginDelayedTransition(
                    binding.rootView,
                    null
                )
                val savedPlacesView = binding.savedPlacesView
                savedPlacesView.show()
                val fragment = second as Stops1MainFragment
                // The fragment receives both saved-place and prediction callbacks.
                savedPlacesView.savedPlacesListener = fragment
                binding.placePredictionsView.setPredictionsListener(fragment)
            }
            18 -> {
                val overlay2CabFragment = this.first as Overlay2CabFragment
                overlay2CabFragment.isBusy = false
                overlay2CabFragment.refreshState()
                val sheetState = (second as kotlin.jvm.internal.Ref.IntRef).element

                (overlay2CabFragment.binding?.scrollView as NestedScrollView?)?.let { view ->
                    view.show()
                }
                // From here the binding must be non-null, or this throws NullPointerException. The
                // earlier accesses tolerate null.
                val binding = overlay2CabFragment.binding!!
                androidx.transition.TransitionManager.beginDelayedTransition(binding.scrollView as NestedScrollView, null)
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
                // getString needs an attached context, so nothing is shown while the fragment is
                // detached.
                if (overlay2CabFragment.context != null) {
                    val voucher = second as Voucher
                    // Promoted vouchers use the promotion title, and all others use the reward
                    // title.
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
                    // The banner is dismissed after 4000 ms, that is 4 seconds.
                    overlay2CabFragment.mapActivity().hideBanner(4000L)
                }
            }
            else -> {
                this.first as kn.k_2
                throw UninitializedPropertyAccessException(
                    "lateinit property onDeviceIdAvailableListener has not been initialized"
                )
            }
        }
    }
}
