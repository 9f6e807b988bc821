/*
 * Shows an identity verification kept in the activity-scoped TripViewModel. It asks for a start
 * when the view model's check allows one, and renders the session, status and error flows as one
 * status line and a continue button. It refreshes the status on each resume, so coming back from
 * the flow the button opens updates the text through the same flows.
 */
package verification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.FragmentVerificationBinding
import com.evnevik.customer.data.model.result.VerificationError
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * The main screen's identity verification destination: starts a verification when none was started,
 * then shows its session's status, read again each time the person comes back from the service's flow.
 */
class VerificationFragment : Fragment() {

    private val viewModel: TripViewModel by activityViewModels()

    /**
     * Set in onCreateView and cleared in onDestroyView, so code that runs after the view is gone
     * must check for null.
     */
    var binding: FragmentVerificationBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentVerificationBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (viewModel.canStartVerification()) viewModel.startVerification()
        // Does nothing while no session exists.
        binding!!.btnContinueVerification.setOnClickListener { viewModel.session.value?.let { viewModel.openFlow(it.url) } }
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts when it is started
            // again, so a stopped screen is not redrawn.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // combine emits once all three flows have a value, then on any change of one of
                // them; collect only keeps the combination running.
                combine(viewModel.session, viewModel.status, viewModel.error) { session, status, error ->
                    val binding = binding ?: return@combine
                    // Errors take precedence over status, and retry-limit and forbidden errors
                    // each get their own text.
                    binding.txtVerificationStatus.text = when {
                        error is VerificationError.ExceededRetryLimit -> getString(R.string.verification_error_retry_limit)
                        error is VerificationError.Forbidden -> getString(R.string.verification_error_forbidden)
                        error != null -> getString(R.string.error_generic)
                        // For example, a status named PENDING_REVIEW reads "Pending review".
                        status != null -> getString(R.string.verification_status,
                            status.name.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() })
                        else -> getString(R.string.verification_starting)
                    }
                    binding.btnContinueVerification.visibility = if (session != null) View.VISIBLE else View.GONE
                }.collect {}
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.refreshStatus()
    }
}
