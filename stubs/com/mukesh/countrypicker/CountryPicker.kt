// Stand-in for the country picker library com.mukesh:country-picker (not served by the registry): the
// country list comes from libphonenumber's regions.
package com.mukesh.countrypicker

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ecabsmobileapplication.R
import com.google.i18n.phonenumbers.PhoneNumberUtil
import countries.Country
import countries.CountryPickerBuilder
import java.util.Locale

/** Told which country was picked. */
fun interface OnCountryPickerListener {
    fun onSelectCountry(country: Country)
}

/**
 * The countries a phone number can belong to, each with its name in the device language, ISO
 * code, dialling code and flag (drawable "flag_" plus the lower-case ISO code, 0 when the app has
 * none), in the order the builder asks for.
 */
class CountryPicker(builder: CountryPickerBuilder) : DefaultLifecycleObserver {
    val context: Context = builder.context
    val theme: Int = builder.theme
    val sortBy: Int = builder.sortBy
    val listener: OnCountryPickerListener? = builder.listener
    val countries: List<Country>

    init {
        val phoneNumberUtil = PhoneNumberUtil.getInstance()
        val all = phoneNumberUtil.supportedRegions.map { iso ->
            Country(
                Locale("", iso).displayCountry,
                iso,
                "+" + phoneNumberUtil.getCountryCodeForRegion(iso),
                context.resources.getIdentifier("flag_" + iso.lowercase(Locale.ENGLISH), "drawable", context.packageName),
            )
        }
        countries = when (sortBy) {
            SORT_BY_NAME -> all.sortedBy { it.name }
            SORT_BY_ISO -> all.sortedBy { it.isoCode }
            SORT_BY_DIAL_CODE -> all.sortedBy { it.dialCode }
            else -> all
        }
    }

    /** Shows the countries in a full-screen dialog with a search field; a tap picks one and closes it. */
    fun showDialog(activity: AppCompatActivity) {
        if (countries.isEmpty()) {
            throw IllegalArgumentException(context.getString(R.string.error_no_countries_found))
        }
        activity.lifecycle.addObserver(this)
        val dialog = Dialog(activity)
        this.dialog = dialog
        val view = activity.layoutInflater.inflate(R.layout.country_picker, null)
        val searchEditText = view.findViewById<View>(R.id.country_code_picker_search) as EditText
        val recyclerView = view.findViewById<View>(R.id.countries_recycler_view) as RecyclerView
        val rootView = view.findViewById<View>(R.id.rootView) as LinearLayout
        var textColor = Color.BLACK
        if (theme != 0) {
            val attributes = view.context.obtainStyledAttributes(
                theme,
                intArrayOf(android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.background, android.R.attr.drawable)
            )
            textColor = attributes.getColor(0, Color.BLACK)
            val hintColor = attributes.getColor(1, Color.GRAY)
            val backgroundColor = attributes.getColor(2, Color.WHITE)
            val searchIconId = attributes.getResourceId(3, R.drawable.ic_search)
            searchEditText.setTextColor(textColor)
            searchEditText.setHintTextColor(hintColor)
            val searchIcon: Drawable? = AppCompatResources.getDrawable(searchEditText.context, searchIconId)
            if (searchIconId == R.drawable.ic_search) {
                searchIcon?.colorFilter = PorterDuffColorFilter(hintColor, PorterDuff.Mode.SRC_ATOP)
            }
            searchEditText.setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, null, null)
            rootView.setBackgroundColor(backgroundColor)
            attributes.recycle()
        }
        val results = countries.toMutableList()
        val adapter = CountriesAdapter(results, textColor) { country ->
            listener?.onSelectCountry(country)
            dialog.dismiss()
        }
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val query = s.toString().lowercase(Locale.getDefault())
                results.clear()
                results.addAll(countries.filter { it.name.lowercase(Locale.getDefault()).contains(query) })
                adapter.notifyDataSetChanged()
            }
        })
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.adapter = adapter
        dialog.setContentView(view)
        dialog.window?.let { window ->
            val attributes = window.attributes
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = attributes
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.show()
    }

    private var dialog: Dialog? = null

    override fun onDestroy(owner: LifecycleOwner) {
        dialog?.dismiss()
    }

    /** The country of the ISO code, in either case; null when there is none. */
    fun getCountryByISO(countryIsoCode: String): Country? =
        countries.firstOrNull { it.isoCode.equals(countryIsoCode, ignoreCase = true) }

    companion object {
        const val SORT_BY_NONE = 0
        const val SORT_BY_NAME = 1
        const val SORT_BY_ISO = 2
        const val SORT_BY_DIAL_CODE = 3
    }
}

/** Rows of the picker: flag and name of each country; a tap reports the country. */
private class CountriesAdapter(
    val countries: List<Country>,
    val textColor: Int,
    val onPick: (Country) -> Unit,
) : RecyclerView.Adapter<CountriesAdapter.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val flag: ImageView = view.findViewById<View>(R.id.country_flag) as ImageView
        val title: TextView = view.findViewById<View>(R.id.country_title) as TextView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_country, parent, false))

    override fun getItemCount(): Int = countries.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val country = countries[position]
        holder.title.text = country.name
        holder.title.setTextColor(textColor)
        if (country.flag != 0) holder.flag.setImageResource(country.flag) else holder.flag.setImageDrawable(null)
        holder.itemView.setOnClickListener { onPick(country) }
    }
}
