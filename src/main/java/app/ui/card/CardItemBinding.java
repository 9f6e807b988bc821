package app.ui.card;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

/**
 * Holds references to a card item's views: the root card, two images, a container and two text
 * lines.
 */
public final class CardItemBinding {
    public final MaterialCardView rootView;
    public final ImageView logo;
    public final ImageView icon;
    public final TextView title;
    public final TextView subtitle;
    public final LinearLayout container;

    /**
     * The container comes before title and subtitle here, unlike in the field list, so arguments
     * must follow this order.
     */
    public CardItemBinding(MaterialCardView rootView, ImageView logo, ImageView icon, LinearLayout container, TextView title, TextView subtitle) {
        this.rootView = rootView;
        this.logo = logo;
        this.icon = icon;
        this.container = container;
        this.title = title;
        this.subtitle = subtitle;
    }
}
