/*
 * Builds a drop-off marker card in one of two layouts, chosen once by bottomStyle, and reports
 * where on the card the map should pin its location. The init block inflates the chosen layout
 * into this view and stores the looked-up children in either binding or bindingBottom. Every later
 * method branches on bottomStyle, so it reads only the binding that was set. The alignment calls
 * move the logo with a horizontal bias and set the flags that horizontalAnchor reads, so the
 * pinned point and the drawn logo shift together.
 */
package app.marker

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.ui.card.CardItemBinding
import com.ecabsmobileapplication.R
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.card.MaterialCardView
import app.database.gone
import app.database.visible

class DropoffMarkerView(
    context: Context,
    val bottomStyle: Boolean = false,
) : ConstraintLayout(
    context, null, 0,
), MapMarker {
    /**
     * Only one of these two is ever initialized, the one matching bottomStyle; reading the other
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: CardItemBinding
    lateinit var bindingBottom: CardItemBinding
    override var location: LatLng = LatLng(0.0, 0.0)
    /**
     * If both flags were true, horizontalAnchor would return the left value because leftAligned is
     * checked first.
     */
    var leftAligned: Boolean = false
    var rightAligned: Boolean = false

    init {
        if (bottomStyle) {
            LayoutInflater.from(context).inflate(R.layout.view_marker_dropoff_bottom, this)
            bindingBottom = bindViews()
        } else {
            LayoutInflater.from(context).inflate(R.layout.view_marker_dropoff, this)
            binding = bindViews()
        }
    }

    /**
     * Looks up the inflated child views and fails with the missing view's
     * resource name when one of them is absent.
     */
    private fun bindViews(): CardItemBinding {
        // Starts as txtMins because that lookup is the only one with no else branch, so when
        // txtMins alone is absent the code falls through with this value still set.
        var missingId = R.id.txtMins
        // Each lookup runs only after the previous one succeeds, so the error names the first
        // absent view in this order: barrier, cardMarker, imgChevron, imgMarker,
        // layoutWaitingTime, txtDropoffAddress, txtMins. The barrier is checked but not passed
        // into the binding.
        val barrier: Barrier? = ViewBindings.findChildViewById(this, R.id.barrier)
        if (barrier != null) {
            val cardMarker: MaterialCardView? = ViewBindings.findChildViewById(this, R.id.cardMarker)
            if (cardMarker != null) {
                val imgChevron: ImageView? = ViewBindings.findChildViewById(this, R.id.imgChevron)
                if (imgChevron != null) {
                    val imgMarker: ImageView? = ViewBindings.findChildViewById(this, R.id.imgMarker)
                    if (imgMarker != null) {
                        val layoutWaitingTime: LinearLayout? = ViewBindings.findChildViewById(this, R.id.layoutWaitingTime)
                        if (layoutWaitingTime != null) {
                            val txtDropoffAddress: TextView? = ViewBindings.findChildViewById(this, R.id.txtDropoffAddress)
                            if (txtDropoffAddress != null) {
                                val txtMins: TextView? = ViewBindings.findChildViewById(this, R.id.txtMins)
                                if (txtMins != null) {
                                    return CardItemBinding(
                                        cardMarker, imgMarker, imgChevron,
                                        layoutWaitingTime, txtDropoffAddress, txtMins,
                                    )
                                }
                            } else {
                                missingId = R.id.txtDropoffAddress
                            }
                        } else {
                            missingId = R.id.layoutWaitingTime
                        }
                    } else {
                        missingId = R.id.imgMarker
                    }
                } else {
                    missingId = R.id.imgChevron
                }
            } else {
                missingId = R.id.cardMarker
            }
        } else {
            missingId = R.id.barrier
        }
        // getResourceName turns the numeric id into its package:type/name form, so the thrown
        // message is readable.
        val resourceName = resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override val verticalAnchor: Float get() = if (bottomStyle) 0.3f else 0.92f

    /**
     * Example: after alignRight, rightAligned is true and leftAligned is false, so this returns
     * 0.75; with neither call made it stays at 0.5.
     */
    override val horizontalAnchor: Float get() = when {
        leftAligned -> 0.25f
        rightAligned -> 0.75f
        else -> 0.5f
    }

    fun setDropoffAddress(address: String) {
        if (bottomStyle) {
            bindingBottom.title.setText(address)
        } else {
            binding.title.setText(address)
        }
    }

    /**
     * Overrides the View method so the listener lands on the card's root view instead of this
     * container. The icon is shown only while a listener is set, and passing null hides it with
     * gone().
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        if (bottomStyle) {
            if (listener == null) {
                bindingBottom.icon.gone()
            } else {
                bindingBottom.icon.visible()
            }
            bindingBottom.rootView.setOnClickListener(listener)
        } else {
            if (listener == null) {
                binding.icon.gone()
            } else {
                binding.icon.visible()
            }
            binding.rootView.setOnClickListener(listener)
        }
    }

    private fun setMarkerHorizontalBias(bias: Float) {
        if (bottomStyle) {
            // Reassigning layoutParams makes the view request a new layout; editing the params
            // object in place would not trigger one.
            val params = bindingBottom.logo.layoutParams as ConstraintLayout.LayoutParams
            params.horizontalBias = bias
            bindingBottom.logo.layoutParams = params
        } else {
            val params = binding.logo.layoutParams as ConstraintLayout.LayoutParams
            params.horizontalBias = bias
            binding.logo.layoutParams = params
        }
    }

    /**
     * Left-aligns the marker so the anchor point falls on the left quarter of the
     * pill instead of the center.
     */
    fun alignLeft() {
        leftAligned = true
        rightAligned = false
        setMarkerHorizontalBias(0.2f)
    }

    /**
     * Right-aligns the marker so the anchor point falls on the right quarter of the
     * pill.
     */
    fun alignRight() {
        leftAligned = false
        rightAligned = true
        setMarkerHorizontalBias(0.8f)
    }

    override fun setClickable(clickable: Boolean) {
        if (bottomStyle) {
            bindingBottom.rootView.isClickable = clickable
        } else {
            binding.rootView.isClickable = clickable
        }
    }
}
