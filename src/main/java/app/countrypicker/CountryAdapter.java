/*
 * Binds a list of Country objects to list rows. onCreateViewHolder inflates an item_country row
 * and stores its flag image, title text and root view in a CountryViewHolder; onBindViewHolder
 * then fills those views for each position. The flag drawable id is looked up by name the first
 * time a country is bound and is kept on the Country itself. The public items, context and
 * textColor fields are read directly during binding, so items and context must be set before the
 * RecyclerView asks for rows.
 */
package app.countrypicker;

import countries.Country;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import gi.TypedHolder;

import com.ecabsmobileapplication.R;

import java.util.List;
import java.util.Locale;

// Extending a RecyclerView Adapter class
public final class CountryAdapter extends RecyclerView.Adapter {
    public List items;

    public Context context;

    public int textColor;

    public TypedHolder clickHandler;

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CountryViewHolder viewHolder = (CountryViewHolder) holder;
        Country country = (Country) this.items.get(position);
        viewHolder.titleText.setText(country.name);

        // -16777216 is opaque black as an ARGB int (Color.BLACK); a textColor of 0 means no colour
        // was chosen, so rows fall back to black.
        int resolvedTextColor = -16777216;
        if (this.textColor != 0) {
            resolvedTextColor = this.textColor;
        }
        viewHolder.titleText.setTextColor(resolvedTextColor);

        Context context = this.context;

        // A flagResId of -1 means no lookup has been done yet. For code "US", the lookup asks for
        // drawable "flag_us". Locale.ENGLISH keeps the lowercasing the same on every device
        // locale.
        if (country.flagResId == -1) {
            try {
                country.flagResId = context.getResources().getIdentifier("flag_" + country
                        .code
                        .toLowerCase(Locale.ENGLISH), "drawable", context
                        .getPackageName());
            } catch (Exception ex){
                ex.printStackTrace();
                country.flagResId = -1;
            }
        }

        if (country.flagResId != -1) {
            viewHolder.flagImage.setImageResource(country.flagResId);
        }

        // A new listener is made on every bind, so a recycled row reports the country it currently
        // shows, not the one it showed before.
        CountryClickListener countryClickListener = new CountryClickListener(this, country);
        viewHolder.rootLayout.setOnClickListener(countryClickListener);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = inflater.inflate(R.layout.item_country, viewGroup, false);
        CountryViewHolder viewHolder = new CountryViewHolder(view);

        viewHolder.flagImage = view.findViewById(R.id.country_flag);
        viewHolder.titleText = view.findViewById(R.id.country_title);
        viewHolder.rootLayout = view.findViewById(R.id.rootView);
        return viewHolder;
    }
}
