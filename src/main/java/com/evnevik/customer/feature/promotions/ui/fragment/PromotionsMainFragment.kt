/*
 * Shows the promotions screen and forwards its user actions to the view model. onCreateView
 * inflates the layout, checks that each required child view exists and binds it, throwing with the
 * missing view's resource name if one is absent. onViewCreated wires the promo-code button and the
 * list with its divider, then observes the view model's promotions, promotion clicks and
 * navigation for the view's lifetime. onResume asks the view model to check for promotions, and
 * submitPromotions turns the results into banner items whose clicks go back to the view model.
 */
package com.evnevik.customer.feature.promotions.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.Group
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.t1_2
import androidx.viewbinding.ViewBindings
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import promotions.PromotionItemBinder
import promotions.PromotionUiModel
import ui.banner.BannerListAdapter
import com.evnevik.customer.data.model.promotions.Promotion
import com.evnevik.customer.data.model.tenant.Tenant
import com.evnevik.customer.feature.promotions.ui.viewModel.PromotionsMainViewModel
import com.evnevik.customer.ui.view.ListActionButton
import com.ecabsmobileapplication.R
import com.google.android.material.card.MaterialCardView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import com.ecabsmobileapplication.databinding.FragmentPromotionsMainBinding
import com.google.android.material.transition.MaterialSharedAxis
import app.promotions.getPromotionDescription
import app.fragment.args.PromotionsListHandler

@AndroidEntryPoint
class PromotionsMainFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, so every use below goes through a safe
     * call and does nothing when there is no view.
     */
    var binding: FragmentPromotionsMainBinding? = null

    /**
     * The factory comes from the host activity, but the store owner is still this fragment, so the
     * view model lives as long as the fragment does.
     */
    val viewModel: PromotionsMainViewModel by viewModels(factoryProducer = { requireActivity().defaultViewModelProviderFactory })

    @Inject
    var adapter: BannerListAdapter = BannerListAdapter()

    var promotions: List<Promotion>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Entering and exiting move forward on the X axis, while return and reenter move backward,
        // so popping the screen reverses the slide.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        t1_2.C("Fragment: Promotions Main")
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_promotions_main, container, false)
        // Id of the required view that could not be found
        var missingId = R.id.barrierPromotionsMain
        // Each step sets missingId before its lookup, so an early return@lookup leaves missingId
        // naming the view that failed. For example, if the second progress bar is absent,
        // missingId holds its id and the throw after this block reports that name.
        run lookup@{
            val barrier = ViewBindings.findChildViewById(view, R.id.barrierPromotionsMain) as Barrier? ?: return@lookup
            missingId = R.id.btnPromotionsMainHaveAPromoCode
            val promoCodeButton =
                ViewBindings.findChildViewById(view, R.id.btnPromotionsMainHaveAPromoCode) as ListActionButton? ?: return@lookup
            missingId = R.id.groupPromotionsMainEmpty
            val emptyGroup = ViewBindings.findChildViewById(view, R.id.groupPromotionsMainEmpty) as Group? ?: return@lookup
            missingId = R.id.imgPromotionsMainEmptyImage
            val emptyImage = ViewBindings.findChildViewById(view, R.id.imgPromotionsMainEmptyImage) as ImageView? ?: return@lookup
            missingId = R.id.progressBarPromotionsMainLoading1
            val loading1 =
                ViewBindings.findChildViewById(view, R.id.progressBarPromotionsMainLoading1) as ProgressBar? ?: return@lookup
            missingId = R.id.progressBarPromotionsMainLoading2
            val loading2 =
                ViewBindings.findChildViewById(view, R.id.progressBarPromotionsMainLoading2) as ProgressBar? ?: return@lookup
            missingId = R.id.rvPromotionsMainPromotionsList
            val promotionsList =
                ViewBindings.findChildViewById(view, R.id.rvPromotionsMainPromotionsList) as RecyclerView? ?: return@lookup
            missingId = R.id.txtPromotionsMainEmptyMessage
            val emptyMessage = ViewBindings.findChildViewById(view, R.id.txtPromotionsMainEmptyMessage) as TextView? ?: return@lookup
            missingId = R.id.txtPromotionsMainPromotionTitle
            val promotionTitle =
                ViewBindings.findChildViewById(view, R.id.txtPromotionsMainPromotionTitle) as TextView? ?: return@lookup
            missingId = R.id.txtPromotionsMainTitle
            val title = ViewBindings.findChildViewById(view, R.id.txtPromotionsMainTitle) as TextView? ?: return@lookup
            missingId = R.id.viewPromotionsMainActivePromotion
            val activePromotionView =
                ViewBindings.findChildViewById(view, R.id.viewPromotionsMainActivePromotion) as View? ?: return@lookup

            // Id of the required view inside the active promotion card that could not be found
            var cardMissingId = R.id.imgActivePromotionItemArrow
            // Same pattern for the children of the active promotion card. A failure here leaves
            // the card block and reaches the throw that reports cardMissingId.
            run card@{
                val arrowImage =
                    ViewBindings.findChildViewById(activePromotionView, R.id.imgActivePromotionItemArrow) as ImageView? ?: return@card
                cardMissingId = R.id.imgActivePromotionItemDiscount
                val discountImage =
                    ViewBindings.findChildViewById(activePromotionView, R.id.imgActivePromotionItemDiscount) as ImageView? ?: return@card
                cardMissingId = R.id.txtActivePromotionItemDescription
                val descriptionText =
                    ViewBindings.findChildViewById(activePromotionView, R.id.txtActivePromotionItemDescription) as TextView?
                        ?: return@card
                cardMissingId = R.id.txtActivePromotionItemSubtitle
                val subtitleText =
                    ViewBindings.findChildViewById(activePromotionView, R.id.txtActivePromotionItemSubtitle) as TextView? ?: return@card
                cardMissingId = R.id.txtActivePromotionItemTitle
                val titleText =
                    ViewBindings.findChildViewById(activePromotionView, R.id.txtActivePromotionItemTitle) as TextView? ?: return@card
                // The card root must be a MaterialCardView, otherwise this cast throws
                // ClassCastException rather than the missing-view error.
                activePromotionView as MaterialCardView
                missingId = R.id.viewPromotionsMainDivider
                // The divider is checked last. If it is missing, the code leaves the outer block,
                // so the outer throw reports the divider's id.
                val divider = ViewBindings.findChildViewById(view, R.id.viewPromotionsMainDivider) as View? ?: return@lookup
                // The root must be a ScrollView. This return exits onCreateView from inside both
                // blocks, so neither throw below runs when every lookup succeeds.
                val inflatedBinding = FragmentPromotionsMainBinding.bind(view as ScrollView)
                binding = inflatedBinding
                return inflatedBinding.root
            }
            throw NullPointerException(
                "Missing required view with ID: " + activePromotionView.resources.getResourceName(cardMissingId)
            )
        }
        // Reached only when a top-level lookup returned early.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        // Cleared so the fragment does not hold the destroyed view hierarchy while it stays on the
        // back stack.
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from a screen opened through navigation, so
        // promotions are checked again each time.
        viewModel.checkForPromotions()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding?.btnPromotionsMainHaveAPromoCode as ListActionButton?)?.setOnClickListener {
            viewModel.onHavePromoCodeClick()
        }

        (binding?.rvPromotionsMainPromotionsList as RecyclerView?)?.adapter = adapter
        // The custom drawable is set only if the resource resolves. Otherwise the decoration keeps
        // its default divider.
        val dividerItemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        ResourcesCompat.getDrawable(
            resources,
            R.drawable.divider_active_promotions_list,
            null
        )?.let { divider ->
            dividerItemDecoration.setDrawable(divider)
        }
        (binding?.rvPromotionsMainPromotionsList as RecyclerView?)?.addItemDecoration(dividerItemDecoration)

        // All three observers use viewLifecycleOwner, so they stop with the view and are not
        // stacked up again when the view is recreated. A new handler is built for each emission.
        viewModel.promotions.observe(viewLifecycleOwner) { promotions -> PromotionsListHandler(this, 1)(promotions) }
        viewModel.promotionClicks.observe(viewLifecycleOwner) { promotionId -> PromotionsListHandler(this, 0)(promotionId) }
        // Each emitted directions value triggers one navigate call on this fragment's nav
        // controller.
        viewModel.navigation.observe(viewLifecycleOwner) { directions ->
            findNavController().navigate(directions)
        }
    }

    /**
     * Each promotion becomes one banner item keyed by its id, in the same order. tenant may be
     * null and is passed as it is to getPromotionDescription. requireContext means this must run
     * while the fragment is attached.
     */
    fun submitPromotions(promotions: List<Promotion>, tenant: Tenant?) {
        val bannerItems = promotions.map { promotion ->
            PromotionUiModel(
                promotion.id,
                getPromotionDescription(requireContext(), promotion, tenant)
            )
        }

        // Each binder carries a callback that sends its promotion id through onPromotionClicked to
        // the view model.
        adapter.submitList(bannerItems.map { banner ->
            PromotionItemBinder(banner) { promotionId ->
                onPromotionClicked(promotionId)
            }
        })
    }

    private fun onPromotionClicked(promotionId: String) {
        viewModel.onPromotionClick(promotionId)
    }
}
