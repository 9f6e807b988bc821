/*
 * Routes ViewPager-style callbacks by the mode in a. Mode 0 answers a and c by calling b(false) on
 * an e_2, and mode 1 fans every callback out to a list of listeners. Any other mode treats b as a
 * RidesFragment: each c call rebuilds one merged stream from the child list pages' items, swaps it
 * in under the view lifecycle owner, and reports a screen name. Only mode 1 handles b.
 */
package androidx.viewpager2.adapter

import android.content.Context
import androidx.lifecycle.m0_2
import androidx.lifecycle.n0_2
import androidx.lifecycle.t1_2
import app.compose.animation.BranchLambda
import app.observer.FunctionObserver
import app.rides.editflow.RidesFragmentCallback
import app.rides.editflow.RidesListFragment
import app.rides.editflow.RidesListPage
import app.stops.ObserverAdapter
import com.evnevik.customer.feature.rides.ui.fragment.RidesFragment
import paging.ImageCacheListener
import java.util.ArrayList
import java.util.ConcurrentModificationException

public class c_2(
    @JvmField val b: Any,
    @JvmField val a: Int
) : ImageCacheListener() {

    /**
     * Starts in mode 1 with an empty list sized for three listeners. The list is held as Any in b,
     * so callers must cast it to add listeners.
     */
    public constructor() : this(ArrayList<ImageCacheListener>(3), 1)

    // The merged LiveData of the previous selection, whose observers the next selection removes.
    private var previousMergedLiveData: m0_2? = null

    public override fun a(position: Int) {
        when (this.a) {
            0 -> {
                
                val enforcer = b as e_2
                enforcer.b(false)
            }
            1 -> {
                try {
                    // Iterates the shared list directly. If a listener adds or removes one during
                    // dispatch, the iterator throws ConcurrentModificationException, which is
                    // rethrown as IllegalStateException with the cause kept.
                    for (callback in b as List<ImageCacheListener>) {
                        callback.a(position)
                    }
                } catch (e: ConcurrentModificationException) {
                    throw java.lang.IllegalStateException(
                        "Adding and removing callbacks during dispatch to callbacks is not supported",
                        e
                    )
                }
            }
        }
    }

    public override fun b(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        when (this.a) {
            // Mode 0 and any other mode ignore scroll offsets; only the fan-out mode forwards
            // them.
            1 -> {
                try {
                    for (callback in b as List<ImageCacheListener>) {
                        callback.b(position, positionOffset, positionOffsetPixels)
                    }
                } catch (e: ConcurrentModificationException) {
                    throw java.lang.IllegalStateException(
                        "Adding and removing callbacks during dispatch to callbacks is not supported",
                        e
                    )
                }
            }
        }
    }

    public override fun c(position: Int) {
        when (this.a) {
            0 -> {
                
                val enforcer = b as e_2
                enforcer.b(false)
            }
            1 -> {
                try {
                    for (callback in b as List<ImageCacheListener>) {
                        callback.c(position)
                    }
                } catch (e: ConcurrentModificationException) {
                    throw java.lang.IllegalStateException(
                        "Adding and removing callbacks during dispatch to callbacks is not supported",
                        e
                    )
                }
            }
            else -> {
                val fragment = b as RidesFragment
                // Keeps only RidesListPage children whose items are non-null; with no such page
                // the merged stream gets no sources.
                val fragments = fragment.childFragmentManager.c.f()
                
                val liveDataList = ArrayList<n0_2>()
                for (f in fragments) {
                    var liveData: n0_2? = null
                    if (f is RidesListPage) {
                        liveData = (f as RidesListFragment).viewModel.items
                    }
                    if (liveData != null) {
                        liveDataList.add(liveData)
                    }
                }

                // Every source feeds one merged LiveData. The fragment therefore observes a single
                // stream, bound to its view lifecycle rather than the fragment's own; the previous
                // selection's stream is no longer observed.
                val mergedLiveData = m0_2()
                val observedStates = ArrayList<Any>()

                for (liveData in liveDataList) {
                    // Each source gets its own adapter, but all adapters are built over the same
                    // observedStates and liveDataList, so they share that state.
                    val adapterObserver = ObserverAdapter(5, BranchLambda(observedStates, liveDataList, mergedLiveData, 19))
                    mergedLiveData.l(liveData, adapterObserver)
                }

                val observerDispatcher = FunctionObserver(22, RidesFragmentCallback(fragment, 1))
                val owner = fragment.viewLifecycleOwner
                // Must run before the field is overwritten, or the earlier stream becomes
                // unreachable while still delivering to this owner. On the first call the field is
                // null and nothing is removed.
                previousMergedLiveData?.removeObservers(owner)
                previousMergedLiveData = mergedLiveData
                mergedLiveData.e(owner, observerDispatcher)

                val context: Context
                // Positions 0, 1 and 2 map to the upcoming, completed and cancelled screen names;
                // any other position reports nothing.
                when (position) {
                    0 -> {
                        context = fragment.requireContext()
                        t1_2.d1(context, "RidesUpcomingScreen")
                    }
                    1 -> {
                        context = fragment.requireContext()
                        t1_2.d1(context, "RidesCompletedScreen")
                    }
                    2 -> {
                        context = fragment.requireContext()
                        t1_2.d1(context, "RidesCancelledScreen")
                    }
                }
            }
        }
    }
}
