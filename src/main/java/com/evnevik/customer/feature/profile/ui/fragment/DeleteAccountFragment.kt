/*
 * Waits for the shared view model's mutableState to deliver the active upcoming rides.
 * onListLoaded then rewrites the title, the description and the action button for one of two
 * cases. The action button's listener is chosen with the case: choice 2 leads on to deletion and
 * choice 1 to the rides. Cancel always uses choice 0. Because mutableState is activity-scoped live
 * data, a list that was loaded earlier is delivered at once when this view starts observing.
 */
package com.evnevik.customer.feature.profile.ui.fragment

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.t1_2
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.FragmentDeleteAccountBinding
import com.evnevik.customer.feature.profile.ui.ProfileViewModel
import dagger.hilt.android.AndroidEntryPoint
import profile.listeners.DeleteAccountClickListener
import profile.listeners.FragmentLinkSpan

/**
 * First step of deleting the account: with active upcoming rides the customer is sent to cancel
 * them; without, the final step is offered.
 */
@AndroidEntryPoint
class DeleteAccountFragment : Fragment() {

    var binding: FragmentDeleteAccountBinding? = null

    /**
     * Activity-scoped and lazy; each use reads value, which resolves it on first access.
     */
    val viewModel: Lazy<ProfileViewModel> = activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        t1_2.C("Fragment: Delete Account")
        val binding = FragmentDeleteAccountBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().title = getString(R.string.delete_account_title)
        binding!!.btnCancel.setOnClickListener(DeleteAccountClickListener(this, 0))
        // mutableState is filled by loadProfile. Until it has a value, the layout's own texts stay
        // and btnAction gets no listener from this class.
        viewModel.value.mutableState.observe(viewLifecycleOwner) { bookings -> onListLoaded(bookings) }
    }

    /** An empty list means no active rides, so the account may be deleted. */
    fun onListLoaded(bookings: List<*>) {
        // A list that arrives after the view is destroyed is dropped.
        val binding = binding ?: return
        if (bookings.isEmpty()) {
            binding.txtTitle.text = getString(R.string.delete_account_title_final)
            binding.btnAction.text = getString(R.string.profile_delete_account)
            val learnMore = getString(R.string.learn_more)
            // Example: with description "Text." and learn more "Learn more", the text is "Text.
            // Learn more" (16 characters), and the span below runs from 16 - 10 = 6 to 16.
            val textDescription = getString(R.string.delete_account_description) + " " + learnMore
            val spannableDescription = SpannableString(textDescription)
            // The link covers the trailing "learn more" text.
            spannableDescription.setSpan(
                FragmentLinkSpan(this, 0),
                spannableDescription.length - learnMore.length,
                spannableDescription.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.txtDescription.text = spannableDescription
            // Without LinkMovementMethod the TextView does not pass touches to FragmentLinkSpan,
            // so the link would not respond.
            binding.txtDescription.movementMethod = LinkMovementMethod.getInstance()
            binding.btnAction.setOnClickListener(DeleteAccountClickListener(this, 2))
        } else {
            binding.txtTitle.text = getString(R.string.delete_account_cancel_active_bookings)
            binding.txtDescription.text = getString(R.string.delete_account_cancel_active_bookings_desc)
            binding.btnAction.text = getString(R.string.delete_account_go_to_upcoming_rides)
            // A new listener replaces the one set on an earlier delivery, so the button always
            // acts on the latest list.
            binding.btnAction.setOnClickListener(DeleteAccountClickListener(this, 1))
        }
    }
}
