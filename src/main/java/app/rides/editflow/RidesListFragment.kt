/*
 * Shows a ride list whose contents come from a bookings view model that each subclass supplies.
 * The view binding exists only between onCreateView and onDestroyView, so every binding!! access
 * depends on running inside that window. onViewCreated connects the recycler view to a lazily
 * built adapter, passes the fragment to a scroll listener, and observes the bookings LiveData.
 * Each emission clears isLoading, hides the progress view, and then either shows the empty state
 * or replaces the adapter's items. Tapping the book button or a row opens the ride details
 * destination; the button passes no booking.
 */
package app.rides.editflow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import rides.BaseFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.booking.RidesAdapter
import app.database.gone
import app.database.invisible
import app.database.visible
import rides.RidesBookingItem
import com.ecabsmobileapplication.databinding.FragmentRidesListBinding
import rides.viewmodel.jobs.BookingsViewModel
import androidx.navigation.fragment.NavHostFragment

/**
 * Presents a list of rides from [viewModel].
 */
abstract class RidesListFragment<VM : BookingsViewModel> : BaseFragment(), RidesListScreen {

    abstract val viewModel: VM
    /**
     * String resource id used as the empty-state title when an emission holds no bookings.
     */
    abstract val emptyTitleRes: Int

    private var binding: FragmentRidesListBinding? = null
    /**
     * Public, and reset to false on every bookings emission; nothing in this class sets it to
     * true.
     */
    var isLoading = false

    /**
     * Built on first access, which happens in onViewCreated, so viewModel and onBookingClick are
     * already initialised when the adapter captures them.
     */
    val adapter by lazy { RidesAdapter(onBookingClick, viewModel.tenantRepository.tenant) }

    companion object {
        const val NO_ARG = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragmentRidesListBinding.inflate(inflater, container, false)
        .also { binding = it }
        .root

    override fun onDestroyView() {
        // Dropping the binding lets the view hierarchy be released while the fragment instance
        // stays alive.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.recyclerView.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@RidesListFragment.adapter
            addOnScrollListener(RidesScrollListener(this@RidesListFragment))
        }

        binding!!.btnBookRide.setOnClickListener {
            NavHostFragment.findNavController(this)
                .navigate(GlobalDirections.actionGlobalRidesToRidesDetails(booking = null))
        }

        // Observed with viewLifecycleOwner, so emissions stop once the view is destroyed and
        // binding becomes null.
        viewModel.bookings.observe(viewLifecycleOwner) { bookings ->
            isLoading = false
            binding!!.progressAnimationView.gone()

            if (bookings.isEmpty()) {
                adapter.items.clear()
                adapter.notifyDataSetChanged()

                binding!!.viewEmpty.visible()
                binding!!.txtEmptyTitle.setText(emptyTitleRes)
            } else {
                // Invisible rather than gone, so the empty view keeps its layout space while the
                // list is shown.
                binding!!.viewEmpty.invisible()
                adapter.removeLoading()

                val rides = bookings.map { RidesBookingItem(booking = it) }
                adapter.items.run {
                    clear()
                    addAll(rides)
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Takes the item at the tapped position from adapter.items, casts it to a booking row, and
     * passes its booking to the details destination.
     */
    private val onBookingClick: (Int) -> Unit = { position ->
        val booking = (adapter.items[position] as RidesBookingItem).booking

        NavHostFragment.findNavController(this)
            .navigate(GlobalDirections.actionGlobalRidesToRidesDetails(booking))
    }
}
