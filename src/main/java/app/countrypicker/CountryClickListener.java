package app.countrypicker;

import android.view.View;

import countries.Country;

/**
 * A tap on a row of the country picker: the adapter's click handler is told which country the row
 * shows.
 */
public final class CountryClickListener implements View.OnClickListener {
    public final CountryAdapter adapter;
    public final Country country;

    public CountryClickListener(CountryAdapter adapter, Country country) {
        this.adapter = adapter;
        this.country = country;
    }

    @Override
    public final void onClick(View view) {
        adapter.clickHandler.onSelectCountry(country);
    }
}
