/*
 * Shows a five-star rating screen for a booking, with an optional comment. Star taps go to the
 * view model, and its ratingState observer redraws the stars and records selectedRating. The
 * comment field opens a separate comment screen, and the text it returns under
 * "request_key_comment" fills that field. Submit sends the booking id, rating and trimmed comment
 * to rideRating. A later rateEvent returns the rating to the caller and pops this screen.
 * onCreateView must assign binding before onViewCreated dereferences it.
 */
package com.evnevik.customer.feature.rides.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.t1_2
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.evnevik.customer.feature.rides.ui.viewmodel.RateRideViewModel
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.RateRideBinding
import app.database.logEvent
import app.rides.editflow.ActionRateRideFragmentToLeaveCommentFragment
import app.rides.editflow.RateRideFragmentArgs
import rides.BaseFragment

class RateRideFragment : BaseFragment() {

    companion object {
        /**
         * Sent in place of a rating when no star has been chosen yet, both to the comment screen
         * and in the returned result.
         */
        const val NO_RATING = 0
    }

    val viewModel: RateRideViewModel by viewModels()
    val args: RateRideFragmentArgs by navArgs()
    /**
     * Stays null until ratingState reports a value of at least 1, because it is only assigned
     * inside the filled-star branch below.
     */
    var selectedRating: Int? = null
    /**
     * Assigned in onCreateView; onViewCreated uses it with !!, so it depends on that method having
     * run first.
     */
    var binding: RateRideBinding? = null

    // Hands the rating back to the requesting screen and closes this one
    fun setRatingResult(rating: Int) {
        setFragmentResult("request_key_rating", bundleOf("result_key_rating" to rating))
        findNavController().popBackStack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().title = getString(R.string.rate_ride)

        binding!!.apply {
            val ratingViews =
                listOf(imgStar1, imgStar2, imgStar3, imgStar4, imgStar5)

            ratingViews.forEachIndexed { index, rating ->
                rating.setOnClickListener {
                    // Star positions 0 to 4 map to ratings 1 to 5, so tapping the third star sends
                    // 3.
                    viewModel.setRating(index + 1)
                }
            }

            // Tapping the field navigates away instead of editing in place, passing the current
            // rating or NO_RATING.
            btnComment.editText?.setOnClickListener {
                args.bookingId.let { bookingId ->
                    findNavController().navigate(
                        ActionRateRideFragmentToLeaveCommentFragment(
                            bookingId,
                            selectedRating ?: NO_RATING
                        )
                    )
                }
            }

            btnSubmit.setOnClickListener {
                args.bookingId.let { bookingId ->
                    viewModel.rideRating(
                        bookingId,
                        selectedRating,
                        btnComment.editText?.text?.toString()?.trim()
                    )
                }
            }
        }

        // Closes the screen once the view model reports the rating event, handing the rating back.
        viewModel.rateEvent.observe(viewLifecycleOwner) {
            setRatingResult(selectedRating ?: NO_RATING)
        }

        viewModel.ratingState.observe(viewLifecycleOwner) {
            val ratingViews = listOf(
                binding?.imgStar1,
                binding?.imgStar2,
                binding?.imgStar3,
                binding?.imgStar4,
                binding?.imgStar5
            )
            for (index in 0 until 5) {
                when {
                    // Stars below the rating are filled and the rest emptied. A rating of 3 fills
                    // indices 0 to 2 and empties 3 and 4, while 0 empties all five and leaves
                    // selectedRating untouched.
                    index < it -> {
                        selectedRating = it
                        ratingViews[index]?.setImageResource(R.drawable.ic_star_rate)
                    }
                    else -> ratingViews[index]?.setImageResource(R.drawable.ic_un_star_rate)
                }
            }
        }

        // Puts the comment text returned by the comment screen into the comment field, where
        // submit later reads it.
        setFragmentResultListener("request_key_comment") { _, result ->
            binding?.btnComment?.editText?.setText(result.getString("result_key_comment"))
        }

        requireContext().apply {
            logEvent("rate_ride", null)
            t1_2.d1(this, "RatingScreen")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        t1_2.C("Fragment: Rate Ride")
        return RateRideBinding.inflate(inflater, container, false).apply { binding = this }.root
    }
}
