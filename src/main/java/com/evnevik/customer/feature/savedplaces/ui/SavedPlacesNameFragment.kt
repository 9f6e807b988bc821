/*
 * Lets the user name a saved place whose address, locality and coordinates arrive as navigation
 * arguments. onCreateView checks for the required views and binds the layout. onViewCreated copies
 * the arguments into fields, focuses the name field, opens the keyboard, attaches a text watcher
 * and a save-button listener, and starts a collector. onDestroyView passes the activity to a
 * helper before clearing the binding.
 */
package com.evnevik.customer.feature.savedplaces.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.t1_2
import androidx.viewbinding.ViewBindings
import about.navigation.HiltFragment
import about.navigation.MultiClickListener
import com.ecabsmobileapplication.databinding.FragmentSavedPlacesNameBinding
import com.evnevik.customer.core.ui.view.ProgressButton
import com.ecabsmobileapplication.R
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import androidx.core.content.ContextCompat
import app.savedplaces.internal.SavedPlacesNameStartCollector
import com.google.android.material.transition.MaterialSharedAxis
import kotlinx.coroutines.launch
import app.savedplaces.internal.SavedPlacesNameFragmentArgs
import text.NameTextWatcher

/**
 * Uses the same transitions as the map screen, so moving between the two slides on one axis.
 */
class SavedPlacesNameFragment :
    HiltFragment(14) {

    /**
     * Set in onCreateView and cleared in onDestroyView; the safe calls in onViewCreated depend on
     * it being set by then.
     */
    var binding: FragmentSavedPlacesNameBinding? = null
    /**
     * These three fields are null until onViewCreated fills them from the arguments.
     */
    var savedPlaceName: String? = null
    var savedPlaceAddress: String? = null
    var savedPlaceLatLng: LatLng? = null
    val savedPlacesViewModel: SavedPlacesViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        t1_2.C("Fragment: Saved Places Name")
        val view = inflater.inflate(R.layout.fragment_saved_places_name, container, false)
        // As in the map fragment, id always holds the view being looked up, so the exception
        // message names the first one that is missing.
        var id = R.id.buttonSavedPlacesSaveLocation
        val button = ViewBindings.findChildViewById(view, id) as ProgressButton?
        if (button != null) {
            id = R.id.editTextSavedPlacesName
            val editText = ViewBindings.findChildViewById(view, id) as TextInputEditText?
            if (editText != null) {
                id = R.id.inputLayoutSavedPlacesName
                val inputLayout = ViewBindings.findChildViewById(view, id) as TextInputLayout?
                if (inputLayout != null) {
                    id = R.id.textViewSavedPlacesTitle
                    val title = ViewBindings.findChildViewById(view, id) as TextView?
                    if (title != null) {
                        val binding = FragmentSavedPlacesNameBinding.bind(view)
                        this.binding = binding
                        return binding.root
                    }
                }
            }
        }

        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onDestroyView() {
        // Runs while the binding and the view still exist, before the binding is cleared and
        // before super.onDestroyView.
        val activity = requireActivity()
        t1_2.t0(activity)
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SavedPlacesNameFragmentArgs.Companion
            .fromBundle(requireArguments())
            .let {
                savedPlaceName = it.address
                savedPlaceAddress = it.locality
                savedPlaceLatLng = it.latLng
            }
        // The field is focused before showSoftInput, since the input method manager opens the
        // keyboard for a focused view.
        binding?.editTextSavedPlacesName?.requestFocus()
        binding?.editTextSavedPlacesName?.addTextChangedListener(NameTextWatcher(this, 6))
        val activity_ = requireActivity()
        val inputMethodManager = ContextCompat.getSystemService(activity_, InputMethodManager::class.java)
        // If the service lookup returns null, no keyboard is shown and the screen goes on without
        // it.
        if (inputMethodManager != null) {
            // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
            inputMethodManager.showSoftInput(binding!!.editTextSavedPlacesName, 1)
        }

        binding?.buttonSavedPlacesSaveLocation?.setOnClickListener(MultiClickListener(this, 20))
        // Collection runs in the view lifecycle scope and is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { SavedPlacesNameStartCollector(this@SavedPlacesNameFragment).collect() }
    }

}
