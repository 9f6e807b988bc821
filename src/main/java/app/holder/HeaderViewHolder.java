/*
 * Passes a header row's view to ImageCacheAdapter and adds no behaviour of its own.
 */
package app.holder;

import android.view.View;

import rewards.ImageCacheAdapter;

public final class HeaderViewHolder extends ImageCacheAdapter {

    public HeaderViewHolder(View itemView) {
        super(itemView);
    }
}
