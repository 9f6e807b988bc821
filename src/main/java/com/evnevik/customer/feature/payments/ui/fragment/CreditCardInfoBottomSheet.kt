/*
 * Shows an info bottom sheet about one credit card field, chosen by the type in the fragment's
 * arguments. onCreateView inflates the layout and checks each required child view in turn. It then
 * sets the title, subtitle and image for EXPIRY_DATE or CVV and wires the got-it button. Any other
 * type keeps the layout's own texts and image. No binding is stored, so the views are used only as
 * locals inside onCreateView.
 */
package com.evnevik.customer.feature.payments.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ecabsmobileapplication.R
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import app.hilt.base.CreditCardInfoBottomSheetArgs
import about.navigation.MultiClickListener
import com.evnevik.customer.feature.payments.ui.fragment.args.InfoType

@AndroidEntryPoint
class CreditCardInfoBottomSheet : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.bottom_sheet_credit_card, container, false)
        // Id of the required child view that is checked next; reported if it is missing
        var missingId = R.id.btnGotIt
        val btnGotIt = ViewBindings.findChildViewById(view, R.id.btnGotIt) as MaterialButton?
        if (btnGotIt != null) {
            // Same chain as the other sheets: missingId is advanced before each lookup. A missing
            // imgCreditCard ends the chain with missingId = R.id.imgCreditCard.
            missingId = R.id.imgCreditCard
            val imgCreditCard = ViewBindings.findChildViewById(view, R.id.imgCreditCard) as ImageView?
            if (imgCreditCard != null) {
                missingId = R.id.txtSubtitle
                val txtSubtitle = ViewBindings.findChildViewById(view, R.id.txtSubtitle) as TextView?
                if (txtSubtitle != null) {
                    missingId = R.id.txtTitle
                    val txtTitle = ViewBindings.findChildViewById(view, R.id.txtTitle) as TextView?
                    if (txtTitle != null) {
                        // The cast assumes the inflated root is a ConstraintLayout. It fails with
                        // ClassCastException if the layout root changes.
                        val root = view as ConstraintLayout
                        // requireArguments throws IllegalStateException when the sheet was created
                        // without an arguments bundle, before the type is read.
                        val args = CreditCardInfoBottomSheetArgs.fromBundle(requireArguments())

                        // Only the two listed types change content. For example, an argument of
                        // CVV swaps in the CVV title, info text and CVV card image.
                        when (args.type) {
                            InfoType.EXPIRY_DATE -> {
                                txtTitle.text = getString(R.string.credit_card_expiry_date_title)
                                txtSubtitle.text = getString(R.string.credit_card_expiry_date_info)
                                imgCreditCard.setImageResource(R.drawable.ic_card_info_expiry_date)
                            }
                            InfoType.CVV -> {
                                txtTitle.text = getString(R.string.credit_card_cvv_title)
                                txtSubtitle.text = getString(R.string.credit_card_cvv_info)
                                imgCreditCard.setImageResource(R.drawable.ic_card_info_cvv)
                            }
                            else -> Unit
                        }

                        btnGotIt.setOnClickListener(
                            MultiClickListener(this, 8)
                        )
                        return root
                    }
                }
            }
        }
        // getResourceName gives the id's package:type/name form for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        // Only delegates to super, because no binding reference is kept that would need clearing.
        super.onDestroyView()
    }

}
