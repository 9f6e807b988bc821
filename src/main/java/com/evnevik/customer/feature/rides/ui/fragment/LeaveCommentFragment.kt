/*
 * Collects a comment and, for high ratings, compliment chips for a rated booking, and submits them
 * through LeaveCommentViewModel. Chip clicks and text edits write into the view model's
 * selectedTags and comment and then call updateCanSubmit. The canSubmit LiveData switches the
 * submit button on and off. submitEvent re-enables the button and leaves for the maps screen only
 * when it reports completion. The screen also hides the host's toolbar when the host is a
 * RidesActivity and logs a screen event.
 */
package com.evnevik.customer.feature.rides.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.t1_2
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.database.hideView
import app.database.logEvent
import app.rides.editflow.LeaveCommentFragmentArgs
import com.evnevik.customer.feature.rides.ui.RidesActivity
import com.evnevik.customer.feature.rides.ui.viewmodel.LeaveCommentViewModel
import com.evnevik.customer.utils.KeyboardEventListener
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.FragmentLeaveCommentBinding
import rides.BaseFragment

class LeaveCommentFragment : BaseFragment() {

    var _binding: FragmentLeaveCommentBinding? = null
    private val binding get() = _binding!!
    val viewModel: LeaveCommentViewModel by viewModels<LeaveCommentViewModel>()
    val args: LeaveCommentFragmentArgs by navArgs<LeaveCommentFragmentArgs>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        t1_2.C("Fragment: Leave comment")

        _binding = FragmentLeaveCommentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        KeyboardEventListener(requireActivity() as AppCompatActivity) { visible ->
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as? RidesActivity)?.binding?.let { it.header.toolbar.hideView() }
        _binding?.toolbar?.toolbar?.title = getString(R.string.leave_comment_title)
        _binding?.toolbar?.toolbar?.setNavigationOnClickListener { findNavController().navigateUp() }

        binding.apply {
            // The listener is set on the activity's decor view and pads this fragment's root by
            // the keyboard height while it is visible, otherwise by the system bar height, before
            // passing the insets on to the view.
            requireActivity().window.decorView.setOnApplyWindowInsetsListener { _, insets ->
                val insetsCompat = WindowInsetsCompat.toWindowInsetsCompat(insets, view)
                val isKeyboardVisible = insetsCompat.isVisible(WindowInsetsCompat.Type.ime())
                root.updatePadding(
                    bottom = if (isKeyboardVisible) {
                        insetsCompat.getInsets(WindowInsetsCompat.Type.ime()).bottom
                    } else {
                        insetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
                    }
                )
                view.onApplyWindowInsets(insets)
            }

            // Ratings 4 and 5 get compliment chips; a rating of 3 or lower hides the whole chip
            // group.
            if (args.rating >= 4) {
                listOf(chipCompliment1, chipCompliment2, chipCompliment3, chipCompliment4, chipCompliment5).forEach { chip ->
                    chip.setOnClickListener {
                        // The chip's text is the tag value, so adding and removing it follows the
                        // chip's checked state.
                        if (chip.isChecked) viewModel.selectedTags.add(chip.text.toString())
                        else viewModel.selectedTags.remove(chip.text.toString())
                        viewModel.updateCanSubmit()
                    } //set listener on each available child
                }
            } else chipGroupCompliments.hideView() //for < 4 rating users
            inputComment.addTextChangedListener {
                // A null editable is stored as an empty string, so comment is never null.
                viewModel.comment = it?.toString() ?: ""
                viewModel.updateCanSubmit()
            }
            btnSubmit.setOnClickListener { viewModel.submitComment(args.bookingId, args.rating) }

            viewModel.submitEvent.observe(viewLifecycleOwner) { completed ->
                btnSubmit.isEnabled = true
                if (completed) findNavController().navigate(R.id.action_leaveCommentFragment_to_mapsFragment)
            }

            viewModel.canSubmit.observe(viewLifecycleOwner) { hasAddedContent ->
                if (hasAddedContent) btnSubmit.post { btnSubmit.isEnabled = true }
                else btnSubmit.post { btnSubmit.isEnabled = false }
            }
        }

        // Analytics event without parameters.
        requireContext().logEvent("rate_ride_comment", null)
        t1_2.d1(requireActivity(), "RatingCommentScreen")
    }
}
