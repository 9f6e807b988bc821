package app.rides.editflow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page of rides once the list is scrolled down to its last row, showing the
 * loading row at the end until the page arrives.
 */
class RidesScrollListener(private val fragment: RidesListFragment<*>) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val adapter = fragment.adapter
        // Only a downward scroll with no page on its way and more pages left loads.
        if (dy <= 0 || fragment.isLoading || !fragment.viewModel.hasMore) return
        if (layoutManager.findLastVisibleItemPosition() == adapter.itemCount - 1) {
            fragment.isLoading = true
            adapter.showLoading = true
            adapter.items.add(Unit)
            adapter.notifyItemInserted(adapter.items.size - 1)
            fragment.viewModel.loadBookings(false)
        }
    }
}
