/*
 * Passes a loading row's view to ImageCacheAdapter and exposes the constant TYPE_LOADING, whose
 * value is 0.
 */
package app.holder;

import android.view.View;

import rewards.ImageCacheAdapter;

public final class LoadingViewHolder extends ImageCacheAdapter {

    public static final int TYPE_LOADING = 0;

    public LoadingViewHolder(View itemView) {
        super(itemView);
    }
}
