/*
 * Rebuilds the tab strip from the adapter's item count on each populateTabs call, then reselects
 * the tab for the pager's current page. The adapter field must be set beforehand, since without it
 * the strip is left empty.
 */
package app.rides.tabs

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ecabsmobileapplication.R
import com.google.android.material.tabs.TabLayout
import app.rides.editflow.RidesTabHost
import kotlin.math.min

/**
 * Fills the TabLayout with the rides tabs (Upcoming, Completed, Cancelled),
 * one tab per page of the pager's adapter.
 */
class RidesTabBinder(
    val tabLayout: TabLayout,
    val viewPager: ViewPager2,
    val host: RidesTabHost,
) {
    var adapter: RecyclerView.Adapter<*>? = null

    var attached = false

    fun populateTabs() {
        tabLayout.removeAllTabs()
        // Tabs are removed before this check, so a null adapter yields no tabs.
        val adapter = adapter ?: return
        val count = adapter.itemCount

        for (position in 0 until count) {
            val tab = tabLayout.newTab()
            // Every position from 2 upward gets the cancelled label; a count of 4 gives two
            // Cancelled tabs.
            tab.text = when (position) {
                0 ->
                    host.fragment.getString(R.string.rides_tab_upcoming)
                1 ->
                    host.fragment.getString(R.string.rides_tab_completed)
                else ->
                    host.fragment.getString(R.string.rides_tab_cancelled)
            }
            // Tabs are added unselected; selection is applied once below.
            tabLayout.addTab(tab, false)
        }

        // Restore selection state
        if (count > 0) {
            // Clamps to the last tab, so page 5 with 3 tabs selects index 2.
            val targetIndex = min(viewPager.currentItem, tabLayout.tabCount - 1)
            if (targetIndex != tabLayout.selectedTabPosition) {
                tabLayout.selectTab(tabLayout.getTabAt(targetIndex), true)
            }
        }
    }
}
