package com.evnevik.customer.feature.rides.ui.fragment

import app.database.getColorCompat
import about.navigation.HiltFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.evnevik.customer.feature.rides.ui.RidesActivity
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.RidesBinding
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.transition.MaterialSharedAxis
import app.booking.RidesPagerAdapter
import app.rides.editflow.RidesFragmentCallback
import app.rides.editflow.RidesPagerRefreshCollector

class RidesFragment : HiltFragment(11) {

    var binding: RidesBinding? = null
    lateinit var pagerAdapter: RidesPagerAdapter

    companion object {
        const val NO_POSITION = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true)
        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        logMessage("Fragment: Rides")
        return RidesBinding.inflate(inflater, container, false).apply { binding = this }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pagerAdapter = RidesPagerAdapter(this)
        (requireActivity() as RidesActivity).title = getString(R.string.rides_title)

        // Handle back button press
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            requireActivity().finish()
        }

        // Runs before the tab mediator is attached, because the mediator needs the pager to have
        // its adapter.
        binding!!.viewPager.apply {
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    // Pull-to-refresh is allowed only while the pager is idle, so a horizontal
                    // swipe between tabs does not also start a refresh.
                    binding?.swipeRefreshLayout?.isEnabled = state == ViewPager2.SCROLL_STATE_IDLE
                }
            })
            offscreenPageLimit = 1
            adapter = pagerAdapter
        }

        binding!!.swipeRefreshLayout.apply {
            setColorSchemeColors(requireContext().getColorCompat(R.color.colorSecondary))
            setOnRefreshListener(RidesFragmentCallback(this@RidesFragment))
        }

        binding!!.tabLayout.let { tabLayout ->
            TabLayoutMediator(tabLayout, binding!!.viewPager, RidesFragmentCallback(this)).attach()
        }

        requireContext().logScreenview("RidesUpcomingScreen")
    }

    override fun onResume() {
        super.onResume()
        // Launched on every resume, and launchWhenResumed suspends the collector while the
        // fragment is paused.
        lifecycleScope.launchWhenResumed(RidesPagerRefreshCollector(this))
    }

    override fun onDestroyView() {
        // Cleared before super so that no view is held after it is destroyed; later access must
        // use safe calls.
        binding = null
        super.onDestroyView()
    }

}
