package app.booking

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import app.rides.editflow.CancelledRidesFragment
import app.rides.editflow.CompletedRidesFragment
import app.rides.editflow.UpcomingRidesFragment

// The scope of FragmentStateAdapters adapter must be the containing Fragment: use childFragmentManager
class RidesPagerAdapter(val fragment: Fragment): FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = 3

    /**
     * Each call builds a new page instance, as the pager may destroy and recreate pages. Positions
     * past the three tabs fall back to the completed rides page instead of throwing.
     */
    override fun createFragment(position: Int): Fragment {
        return  when(position){
            0-> UpcomingRidesFragment()
            1-> CompletedRidesFragment()
            2-> CancelledRidesFragment()
            else ->CompletedRidesFragment()
        }
    }

}
