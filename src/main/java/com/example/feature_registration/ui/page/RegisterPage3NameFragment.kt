/*
 * Collects the user's first and last name on a registration page, then stores them in the shared
 * RegisterViewModel and navigates on. Two NameTextWatcher instances, one per field, redraw that
 * field's border and error text on every edit and enable btnNext only while both fields hold text.
 * checkNames runs from btnNext or the last-name keyboard action. It checks both trimmed values
 * again, marks any blank field, and then either saves and navigates or disables btnNext. The
 * binding exists from onCreateView to onDestroyView, and every handler reads it through binding!!.
 */
package com.example.feature_registration.ui.page

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.t1_2
import androidx.navigation.fragment.findNavController
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.FragmentRegisterPage3NameBinding
import com.example.feature_registration.ui.RegisterViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class RegisterPage3NameFragment : Fragment() {

    /**
     * Scoped to the host activity, so the names written here are shared with the other
     * registration pages using the same activity.
     */
    val viewModel: RegisterViewModel by activityViewModels()
    /**
     * Set in onCreateView and cleared in onDestroyView; the binding!! reads elsewhere depend on
     * the view existing at that moment.
     */
    var binding: FragmentRegisterPage3NameBinding? = null

    /** Whether each name is long enough, as the name watchers last saw it. */
    var isFirstNameValid = false
    var isLastNameValid = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        t1_2.C("Fragment: Overlay 3 Name")
        val view = inflater.inflate(R.layout.fragment_register_page3_name, container, false)
        val binding = FragmentRegisterPage3NameBinding.bind(view)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().title = ""
        // set focus
        binding!!.editFirstName.requestFocus()
        // show keypad
        val imm = ContextCompat.getSystemService(requireContext(), InputMethodManager::class.java)
        // Requests the keyboard right after focusing the first name, so the user can type without
        // tapping; nothing happens if the service lookup returns null.
        imm?.showSoftInput(binding?.editFirstName, 0)
        // setup listeners
        binding!!.editFirstName.addTextChangedListener(NameTextWatcher(Field.FIRST))
        binding!!.editLastName.addTextChangedListener(NameTextWatcher(Field.LAST))
        // Returning true consumes the keyboard action, so it only runs checkNames.
        binding!!.editLastName.setOnEditorActionListener { _, _, _ ->
            checkNames()
            true
        }
        binding!!.btnNext.setOnClickListener { checkNames() }

        t1_2.D0(requireContext(), "register_name", null)
        t1_2.d1(requireActivity(), "RegisterNameScreen")
    }

    /**
     * Trims before checking: "  Ann " becomes "Ann" and passes, while "   " becomes empty and is
     * flagged. Both fields are checked even when the first fails, so every error shows at once.
     */
    private fun checkNames() {
        val first = binding!!.editFirstName.text.toString().trim()
        val last = binding!!.editLastName.text.toString().trim()

        var isValid = true

        if (first.isEmpty()) {
            binding!!.editFirstName.setBackgroundResource(R.drawable.bg_edittext_invalid)
            binding!!.txtErrorFirstName.text = "First name is required"
            binding!!.txtErrorFirstName.visibility = View.VISIBLE
            isValid = false
        } else {
            binding!!.txtErrorFirstName.visibility = View.GONE
        }

        if (last.isEmpty()) {
            binding!!.editLastName.setBackgroundResource(R.drawable.bg_edittext_invalid)
            binding!!.txtErrorLastName.text = "Last name is required"
            binding!!.txtErrorLastName.visibility = View.VISIBLE
            isValid = false
        } else {
            binding!!.txtErrorLastName.visibility = View.GONE
        }

        // Only when both pass are the trimmed values written to the view model before navigating;
        // otherwise btnNext stays disabled until a watcher re-enables it.
        if (isValid) {
            viewModel.firstName = first
            viewModel.lastName = last
            findNavController().navigate(R.id.registerNameFragment)
        } else {
            binding!!.btnNext.isEnabled = false
        }
    }

    private enum class Field { FIRST, LAST }

    private inner class NameTextWatcher(private val field: Field) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // A null Editable is treated as empty text.
            val text = s?.toString()?.trim() ?: ""

            if (text.isEmpty()) {
                if (field == Field.FIRST) {
                    binding!!.editFirstName.setBackgroundResource(R.drawable.bg_edittext_invalid)
                    binding!!.txtErrorFirstName.text = "First name is required"
                    binding!!.txtErrorFirstName.visibility = View.VISIBLE
                } else {
                    binding!!.editLastName.setBackgroundResource(R.drawable.bg_edittext_invalid)
                    binding!!.txtErrorLastName.text = "Last name is required"
                    binding!!.txtErrorLastName.visibility = View.VISIBLE
                }
            } else {
                if (field == Field.FIRST) {
                    binding!!.editFirstName.setBackgroundResource(R.drawable.bg_edittext_valid)
                    binding!!.txtErrorFirstName.visibility = View.GONE
                } else {
                    binding!!.editLastName.setBackgroundResource(R.drawable.bg_edittext_valid)
                    binding!!.txtErrorLastName.visibility = View.GONE
                }
            }

            // Recomputed from both views' current raw text, not just the edited field, because the
            // button depends on both.
            binding!!.btnNext.isEnabled =
                binding!!.editFirstName.text.isNotEmpty() && binding!!.editLastName.text.isNotEmpty()
        }
    }
}
