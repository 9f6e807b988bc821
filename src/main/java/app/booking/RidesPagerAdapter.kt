/*
 * Supplies three ride-list pages to a ViewPager2: upcoming, completed and cancelled, in that
 * order. Each page fragment is built once, when the adapter is constructed. Every createFragment
 * call for a position returns that same instance.
 */
package app.booking

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import app.rides.editflow.CancelledRidesFragment
import app.rides.editflow.CompletedRidesFragment
import app.rides.editflow.UpcomingRidesFragment

// The scope of FragmentStateAdapters adapter must be the containing Fragment: use childFragmentManager
class RidesPagerAdapter(val fragment: Fragment): FragmentStateAdapter(fragment) {
    private val firstPage = UpcomingRidesFragment()
    private val secondPage = CompletedRidesFragment()
    private val thirdPage = CancelledRidesFragment()


    override fun getItemCount(): Int = 3

    override fun createFragment(position: Int): Fragment {
        // Positions outside 0 to 2 fall back to the completed page.
        return  when(position){
            0-> firstPage
            1-> secondPage
            2-> thirdPage
            else ->secondPage
        }
    }

}
