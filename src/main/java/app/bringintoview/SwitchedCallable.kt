/*
 * Packs several unrelated zero-argument bodies into one callable. switchField selects the body,
 * and _this, argument and coordinates are cast to whatever that body needs, so a wrong type fails
 * with ClassCastException only when invoke runs. Value 0 maps a child rectangle into the
 * scrollable's coordinates, 1 builds a CallbackRegistry2, 2 to 5 run side effects through job and
 * give Unit, 6 and 7 build log text through message, and any value from 8 up yields a certificate
 * list through certificates.
 */
package app.bringintoview

import android.graphics.Bitmap
import android.view.View
import androidx.compose.ui.node.`LayoutNode$UsageByParent`
import androidx.compose.ui.node.a_2
import androidx.compose.ui.platform.o2_2
import androidx.fragment.app.Fragment
import app.constraints.ConstraintsState
import app.constraints.MeasureCollector
import app.constraints.ParentDataEntry
import app.constraints.ScopeBuilder
import app.coroutines.CallbackRegistry2
import app.functions.LambdaBase
import app.geometry.Offsets
import app.geometry.Rect
import app.http.CertificateChecker
import app.http.Endpoint
import app.http.HandshakeInfo
import app.layout.LayoutCoordinates
import app.layout.Measurable
import ui.attach.AttachStateListener
import app.navigation.NavBackStackEntryState
import app.node.ContextHolder
import app.node.LayoutCoordinator
import app.node.LayoutDelegate
import app.node.NodeLambdas
import app.offsets.OffsetPacking
import app.scrolling.ScrollableNode
import app.sources.CallbackSource
import app.support.ViewListeners
import app.unit.IntSizes
import app.views.ListenerHolder
import java.security.cert.Certificate
import java.security.cert.X509Certificate

// switchField picks the body that runs; the three captured values mean something different in each case.
class SwitchedCallable(
    val _this: Any?,
    val argument: Any?,
    val coordinates: Any?,
    val switchField: Int
): () -> Any?, LambdaBase(0) {
    /**
     * Dispatches on switchField by range, and the helper methods switch on it again, so each of
     * their branches only ever sees the values routed to it here.
     */
    override fun invoke(): Any? {
        return when(switchField) {
            0 -> { val _this = _this as BringIntoViewRequester
                // If childToLocalRect gives null, invoke returns null without reading the
                // scrollable.
                val rect = BringIntoViewRequester.childToLocalRect(
                    _this,
                    argument as LayoutCoordinates,
                    coordinates as () -> Rect?
                )
                if (rect == null) {
                    null
                } else {
                    val scrollable = _this.host as ScrollableNode
                    // Throws IllegalStateException while scrollable.offset still equals the packed
                    // value 0L; the message ties that state to parents that are not yet placed.
                    check(!IntSizes.sameSize(scrollable.offset, 0L)) {
                        "Expected BringIntoViewRequester to not be used before parents are placed."
                    }
                    val offset = scrollable.targetForActiveParent(rect, scrollable.offset)
                    // Shifts the rectangle by the negated target offset, so a rectangle with top
                    // 500 and a target offset y of 300 comes out with top 200.
                    rect.translate(OffsetPacking.offset(-Offsets.x(offset), -Offsets.y(offset)))
                }
            }
            1 -> CallbackRegistry2(_this, argument as CallbackSource, coordinates as (Any?) -> Unit)
            in 2..5 -> { job(); Unit }
            in 6..7 -> message()
            else -> certificates()
        }
    }
    /**
     * Handles cases 2 to 5, with case 5 reaching the final else branch, and invoke turns all of
     * them into Unit.
     */
    fun job() {
                when (switchField) {
                    2 -> {
                        val context = _this as ContextHolder
                        // Placement runs in three phases: every child is marked unplaced, then
                        // placeChildren runs, then any child still unplaced is detached. The
                        // detach check only sees this pass's placements if the phases keep this
                        // order.
                        context.layoutDelegate.nextOrder = 0
                        val sortedSet = context.layoutDelegate.node.r()
                        val count = sortedSet.size
                        var index2 = 0
                        if (count > 0) {
                            val content = sortedSet.content
                            do {
                                // previousOrder keeps the last pass's order, so the final loop can
                                // tell a child dropped in this pass from one that was already
                                // unplaced.
                                val placeable = (content[index2] as a_2).C.p!!
                                placeable.previousOrder = placeable.order
                                placeable.order = Int.MAX_VALUE
                                if (placeable.usage == `LayoutNode$UsageByParent`.InLayoutBlock) {
                                    placeable.usage = `LayoutNode$UsageByParent`.NotUsed
                                }
                                index2++
                            } while (index2 < count)
                        }
                        context.visitChildren(NodeLambdas.beforeLayout)
                        val lookahead = context.coordinator().lookahead
                        // With a lookahead, each child's placingForAlignment takes the lookahead's
                        // flag while placeChildren runs and is set back to false afterwards.
                        if (lookahead != null) {
                            val snapshotObserver = lookahead.placingForAlignment
                            val list = (coordinates as LayoutDelegate).node.k()
                            val size2 = list.size
                            var index3 = 0
                            while (index3 < size2) {
                                val layoutNode = list[index3]
                                layoutNode.z
                                    .c
                                    .n0()
                                    ?.placingForAlignment = snapshotObserver
                                index3++
                            }
                        }
                        (argument as LayoutCoordinator).measureResult().placeChildren()
                        if (context.coordinator().lookahead != null) {
                            val list = (coordinates as LayoutDelegate).node.k()
                            val size3 = list.size
                            var index4 = 0
                            while (index4 < size3) {
                                val layoutNode = list[index4]
                                layoutNode.z
                                    .c
                                    .n0()
                                    ?.placingForAlignment = false
                                index4++
                            }
                        }
                        val sortedSet3 = context.layoutDelegate.node.r()
                        val count3 = sortedSet3.size
                        var index5 = 0
                        if (count3 > 0) {
                            val content = sortedSet3.content
                            do {
                                // Example: a child at order 3 was set to Int.MAX_VALUE above, so
                                // if placement left it there, previousOrder 3 differs and it is
                                // detached. A child already at Int.MAX_VALUE in the last pass has
                                // equal values and is not detached a second time.
                                val placeable = (content[index5] as a_2).C.p!!
                                // Children that were not placed again in this pass are detached.
                                if (placeable.previousOrder != placeable.order &&
                                    placeable.order == Int.MAX_VALUE) {
                                    placeable.onDetached()
                                }
                                index5++
                            } while (index5 < count3)
                        }
                        context.visitChildren(NodeLambdas.afterLayout)
                    }
                    3 -> {
                        val view: View = _this as androidx.compose.ui.platform.a_2
                        // Unregisters argument as the view's attach-state listener and removes
                        // coordinates from the listeners in the view's ListenerHolder.
                        view.removeOnAttachStateChangeListener(argument as AttachStateListener)
                        val overlay: ListenerHolder =
                            ViewListeners.holderOf(view)
                        overlay.listeners.remove(coordinates as o2_2)
                    }
                    4 -> {
                        val entries = _this as List<*>
                        val previousEntry = argument as ConstraintsState
                        val removedFragment = coordinates as MeasureCollector
                        // Visits each entry once with a post-incremented index and breaks after
                        // the last one; an empty list skips the loop because finalIndex is -1.
                        var index = 0
                        val finalIndex = entries.size - 1
                        if (finalIndex >= 0) {
                            while (true) {
                                val entry = entries[index++] as Measurable
                                val clearedViewModel = entry.parentData() as? ParentDataEntry
                                if (clearedViewModel != null) {
                                    // Each ParentDataEntry runs its block against a new
                                    // ScopeBuilder made from its reference id, and every task that
                                    // block added is then invoked with previousEntry in iteration
                                    // order.
                                    val observers =
                                        ScopeBuilder(
                                            clearedViewModel.reference.id
                                        )
                                    clearedViewModel.block.invoke(observers)
                                    val iterator = observers.tasks.iterator()
                                    while (iterator.hasNext()) {
                                        iterator.next()
                                            .invoke(previousEntry)
                                    }
                                }
                                // Adds exactly one item per entry, null when the parent data is
                                // not a ParentDataEntry, so collected grows by entries.size.
                                removedFragment.collected.add(clearedViewModel)
                                if (index > finalIndex) break
                            }
                        }
                    }
                    else -> {
                        // Marks every transition in the flow's current value complete; an empty
                        // collection does nothing.
                        val state = argument as NavBackStackEntryState
                        val fragment = coordinates as Fragment
                        val clearedViewModels =
                            state.transitions.flow.value
                        val iterator2 = clearedViewModels.iterator()
                        do {
                            if (!iterator2.hasNext()) break
                            val entry = iterator2.next()
                            // Priority 2 is Log.VERBOSE, so the message is built only when verbose
                            // logging is on for the tag being checked, even though it is written
                            // under a different tag.
                            if (android.util.Log.isLoggable(
                                    "FragmentManager",
                                    2,
                                )
                            ) {
                                val logTag = "FragmentNavigator"
                                val builder = StringBuilder()
                                builder.append("Marking transition complete for entry ")
                                builder.append(entry)
                                builder.append(" due to fragment ")
                                builder.append(fragment)
                                builder.append(" viewmodel being cleared")
                                val tag = builder.toString()
                                android.util.Log.v(logTag, tag)
                            }
                            state.markComplete(entry)
                        } while (true)
                    }
                }
            }
    /**
     * Builds text only. Case 6 joins the token and registrant strings, and the other case reports
     * whether the bitmap is non-null, for example ending in "exists - false" when coordinates is
     * null.
     */
    fun message(): String {
                return when (switchField) {
                    6 -> ("FCM_6.5.0_FcmController processToken() : Will try to process push token. Token:"
                            + (argument as String)
                            + " registered by: "
                            + (coordinates as String))
                    else -> ("PushBase_6.9.1_MemoryCache getBitmapFromUrl(): Cache for image "
                            + (argument as String)
                            + " exists - "
                            + ((coordinates as Bitmap?) != null))
                }
            }
    /**
     * Case 8 works without a chainCleaner, while the other case requires one.
     */
    fun certificates(): List<*> {
                return when (switchField) {
                    8 -> {
                        val list2 = argument as List<Certificate>
                        // Uses the unchanged list when chainCleaner is null or clean returns null.
                        val list = (_this as CertificateChecker).chainCleaner
                            ?.clean(coordinates as String, list2)
                            ?: list2
                        // Every element has to be an X509Certificate; any other Certificate type
                        // throws ClassCastException here.
                        list.map { it as X509Certificate }
                    }
                    else -> {
                        // Throws NullPointerException when no chainCleaner is set.
                        val cleaner = (_this as CertificateChecker).chainCleaner!!
                        val list = (argument as HandshakeInfo).certificates()
                        // Cleans the handshake's certificates against the endpoint URL's host and
                        // returns the result without the X509Certificate casting that case 8
                        // applies.
                        cleaner.clean((coordinates as Endpoint).url.host, list)
                    }
                }
            }
}
