package app.rides.editflow

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evnevik.customer.feature.rides.ui.fragment.RidesFragment

/** Callbacks of [RidesFragment]; [type] selects which one this instance runs. */
class RidesFragmentCallback : (Any?) -> Unit {

  private val fragment: RidesFragment

  private val type: Int

  constructor(fragment: RidesFragment, type: Int) : super() {
    this.fragment = fragment
    this.type = type
  }

  override fun invoke(o: Any?) {
    when (this.type) {
      0 -> {
          // Back press closes the activity
          fragment.requireActivity().finish()
      }
      else -> {
          // Shows the refresh indicator while any of the flags is true
          var any: Boolean
          @Suppress("UNCHECKED_CAST")
          val it = o as List<Boolean>
          val refresh = fragment.binding!!.swipeRefreshLayout
          val any2: Iterable<Boolean> = it
          any = false
          // An empty collection skips the loop, so the indicator turns off, matching any() on an
          // empty list.
          if (!(any2 is Collection<*>) || !(any2 as Collection<*>).isEmpty()) {
            val iterator: Iterator<Boolean> = any2.iterator()
            while (true) {
              if (!iterator.hasNext()) {
                break
              }
              // Stops at the first true flag; one active load is enough to show the indicator.
              if (iterator.next()) {
                any = true
                break
              }
            }
          }
          refresh.setRefreshing(any)
      }
    }
  }
}
