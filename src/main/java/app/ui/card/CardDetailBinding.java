/*
 * Holds references to the views of a detailed card row: the card root, three images, a container
 * and two text lines. Callers reach the views through these fields instead of looking each one up.
 */
package app.ui.card;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

public final class CardDetailBinding {

    public final MaterialCardView rootView;
    public final ImageView logo;
    public final ImageView icon;
    public final ImageView image;
    public final TextView title;
    public final TextView subtitle;

    public final LinearLayout container;

    /**
     * The parameter order differs from the field order, with container before title and subtitle,
     * so arguments must follow this signature or views land in the wrong fields.
     */
    public CardDetailBinding(MaterialCardView rootView,
                             ImageView logo,
                             ImageView icon,
                             ImageView image,
                             LinearLayout container,
                             TextView title,
                             TextView subtitle) {
        this.rootView = rootView;
        this.logo = logo;
        this.icon = icon;
        this.image = image;
        this.container = container;
        this.title = title;
        this.subtitle = subtitle;
    }
}
