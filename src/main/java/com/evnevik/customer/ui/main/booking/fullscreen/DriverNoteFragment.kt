/*
 * Shows the note passed in the navigation arguments in an editable field and hands the toolbar's
 * navigation click and the confirm button to DriverNoteClickListener, as kinds 0 and 1. The
 * binding exists only while the fragment has a view.
 */
package com.evnevik.customer.ui.main.booking.fullscreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.stops.DriverNoteClickListener
import app.stops.DriverNoteFragmentArgs
import com.ecabsmobileapplication.databinding.FragmentDriverNoteBinding

/**
 * Edits the note for the driver of the pickup; saving hands the text back to the confirm-pickup
 * screen under "result_key_driver_note".
 */
class DriverNoteFragment : Fragment() {

    /**
     * Held only between onCreateView and onDestroyView.
     */
    var binding: FragmentDriverNoteBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned root itself.
        binding = FragmentDriverNoteBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if the fragment was created without arguments.
        val note = DriverNoteFragmentArgs.fromBundle(requireArguments()).note
        binding!!.noteInput.setText(note)
        // Puts the cursor after the last character, at 5 for a five-letter note, so typing carries
        // on from the end of the text.
        binding!!.noteInput.setSelection(note.length)
        binding!!.toolbar.setNavigationOnClickListener(DriverNoteClickListener(this, 0))
        binding!!.btnConfirm.setOnClickListener(DriverNoteClickListener(this, 1))
    }

    override fun onDestroyView() {
        // Cleared before super so that no reference to the destroyed view is kept; the binding!!
        // calls above rely on onCreateView having run first.
        binding = null
        super.onDestroyView()
    }
}
