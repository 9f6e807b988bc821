/*
 * Holds the flag image, the title text and the clickable root layout of one country row.
 * CountryAdapter.onCreateViewHolder sets these fields after construction, so they stay null until
 * then.
 */
package app.countrypicker;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CountryViewHolder extends RecyclerView.ViewHolder {
    public ImageView flagImage;

    public TextView titleText;

    public LinearLayout rootLayout;

    public CountryViewHolder(View itemView) {
        super(itemView);
    }
}
