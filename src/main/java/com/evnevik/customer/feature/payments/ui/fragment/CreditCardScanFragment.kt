/*
 * Shows a live back-camera preview and passes each frame to an ML Kit text recognizer.
 * onCreateView binds the layout after checking eight required views in order, throwing with the
 * first missing id. onViewCreated then waits for the camera provider, binds preview and analysis
 * to the view lifecycle, and sets up the keyboard button. recognize turns each frame into a
 * bitmap, sends recognized text to CallbackDispatcher(this, 12), and closes the frame when
 * processing ends. binding is the state shared by these steps: the camera listener and the click
 * setup rely on it, and onDestroyView nulls it.
 */
package com.evnevik.customer.feature.payments.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.t1_2
import androidx.viewbinding.ViewBindings
import com.ecabsmobileapplication.databinding.FragmentScanCreditCardBinding as CreditCardScanBinding
import com.ecabsmobileapplication.R
import com.google.android.material.button.MaterialButton
import about.navigation.HiltFragment
import about.navigation.MultiClickListener
import app.ui.callbacks.CallbackDispatcher
import com.google.mlkit.vision.common.InputImage
import com.google.android.material.transition.MaterialSharedAxis

class CreditCardScanFragment : HiltFragment(4) {
    private var binding: CreditCardScanBinding? = null
    var resultSent = false

    /**
     * Created once with the fragment and reused for every frame, using the default Latin-script
     * options.
     */
    private val textRecognizer = com.google.mlkit.vision.text.TextRecognition.getClient(
        com.google.mlkit.vision.text.latin.TextRecognizerOptions.DEFAULT_OPTIONS
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both transitions slide along the X axis: forward when entering, backward when returning.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        t1_2.C("Fragment: Credit Card Scan")
        val view = inflater.inflate(R.layout.fragment_scan_credit_card, container, false)
        // Id of the required child view that is checked next; reported if it is missing
        var missingId = R.id.btnKeyboard
        // Checks follow a fixed order: btnKeyboard, guideline, imgCard, overlay, overlayContainer,
        // previewView, txtSubtitle, txtTitle. missingId always names the view being checked, so
        // the first null one is reported.
        val btnKeyboard = ViewBindings.findChildViewById(view, R.id.btnKeyboard) as MaterialButton?
        if (btnKeyboard != null) {
            missingId = R.id.guideline
            // Fetched as a plain View, since only its presence is checked.
            val guideline = ViewBindings.findChildViewById<View>(view, R.id.guideline)
            if (guideline != null) {
                missingId = R.id.imgCard
                val imgCard = ViewBindings.findChildViewById(view, R.id.imgCard) as ImageView?
                if (imgCard != null) {
                    missingId = R.id.overlay
                    val overlay = ViewBindings.findChildViewById(view, R.id.overlay) as ImageView?
                    if (overlay != null) {
                        missingId = R.id.overlayContainer
                        val overlayContainer = ViewBindings.findChildViewById(view, R.id.overlayContainer) as ConstraintLayout?
                        if (overlayContainer != null) {
                            missingId = R.id.previewView
                            val previewView = ViewBindings.findChildViewById(view, R.id.previewView) as PreviewView?
                            if (previewView != null) {
                                missingId = R.id.txtSubtitle
                                val txtSubtitle = ViewBindings.findChildViewById(view, R.id.txtSubtitle) as TextView?
                                if (txtSubtitle != null) {
                                    missingId = R.id.txtTitle
                                    val txtTitle = ViewBindings.findChildViewById(view, R.id.txtTitle) as TextView?
                                    if (txtTitle != null) {
                                        // Reached only after all eight lookups succeed. The root
                                        // must be a ConstraintLayout for the cast to hold.
                                        binding = CreditCardScanBinding.bind(view as ConstraintLayout)
                                        return binding!!.root as ConstraintLayout
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getInstance returns a future. The camera is set up in its listener on the main thread,
        // which can run after the view is already gone; that is why the listener checks binding
        // first.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        cameraProviderFuture.addListener(
            {
                if (binding == null) return@addListener
                // The listener runs only after the future has completed, so get does not block
                // here. If provider initialization failed, get throws inside the listener.
                val cameraProvider = cameraProviderFuture.get()
                val preview = Preview.Builder().build().also {
                    // binding was checked above, so binding!! cannot fail
                    // here.
                    it.setSurfaceProvider(binding!!.previewView.surfaceProvider)
                }

                // Each camera frame goes to the recognizer; the card's number and expiry are read
                // from the recognized text.
                val analysis = ImageAnalysis.Builder().build().also {
                    // Using the main executor means recognize and the success callback both run on
                    // the main thread. With CameraX's default keep-only-latest strategy, no new
                    // frame arrives until the previous ImageProxy is closed.
                    it.setAnalyzer(ContextCompat.getMainExecutor(requireContext()), ImageAnalysis.Analyzer(::recognize))
                }

                // Any use cases bound earlier are released first, so only this preview and the
                // analysis stay attached to the back camera.
                cameraProvider.unbindAll()
                // Tied to viewLifecycleOwner, so the camera is released when the view is
                // destroyed, even if the fragment itself lives on.
                cameraProvider.bindToLifecycle(viewLifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)

            },
            ContextCompat.getMainExecutor(requireContext())
        )

        (binding!!.btnKeyboard as MaterialButton).setOnClickListener(
            MultiClickListener(this, 9)
        )


        // Analytics
        val context = requireContext()
        t1_2.D0(context, "scan_credit_card_started", null)
        t1_2.d1(context, "PaymentsScanCardScreen")
    }

    /**
     * Reads the text of one camera frame; the frame is released once the recognizer is done.
     */
    private fun recognize(frame: ImageProxy) {
        // rotationDegrees is passed with the bitmap so the recognizer reads the text upright. The
        // complete listener fires after success or failure, so the frame is closed either way.
        // Without that close, analysis would stop receiving frames. Each successful result gets a
        // new CallbackDispatcher.
        textRecognizer.process(InputImage.fromBitmap(frame.toBitmap(), frame.imageInfo.rotationDegrees))
            .addOnSuccessListener { text -> CallbackDispatcher(this, 12)(text) }
            .addOnCompleteListener { frame.close() }
    }

    override fun onDestroyView() {
        // Cleared before super; the camera listener returns early when binding is null after
        // this.
        binding = null
        super.onDestroyView()
    }
}
