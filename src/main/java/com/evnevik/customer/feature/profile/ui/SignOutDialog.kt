/*
 * A dialog whose confirm button passes the click to DialogClickListener with this fragment and
 * choice 0; cancel only dismisses the dialog.
 */
package com.evnevik.customer.feature.profile.ui

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import app.profile.tasks.DialogClickListener
import com.ecabsmobileapplication.R
import dagger.hilt.android.AndroidEntryPoint

/**
 * Asks before signing out; confirming ends the session through the application, which starts the
 * app over at registration.
 */
@AndroidEntryPoint
class SignOutDialog : DialogFragment() {

    /**
     * Scoped to the hosting activity, so the dialog reaches the same ProfileViewModel as the
     * profile screens; it is created only when value is first read.
     */
    val model: Lazy<ProfileViewModel> = activityViewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.sign_out_title)
            .setMessage(R.string.sign_out_message)
            .setPositiveButton(R.string.profile_sign_out, DialogClickListener(this, 0))
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .create()
}
