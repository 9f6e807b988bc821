/*
 * Passes a footer row's view to ImageCacheAdapter and adds no behaviour of its own.
 */
package app.holder;

import android.view.View;

import rewards.ImageCacheAdapter;

public final class FooterViewHolder extends ImageCacheAdapter {

    public FooterViewHolder(View itemView) {
        super(itemView);
    }
}
