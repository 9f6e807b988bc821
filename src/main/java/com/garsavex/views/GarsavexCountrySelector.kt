/*
 * Shows a searchable list of countries and reports the two-letter code the user picks through a
 * CountrySelectedListener. Construction inflates the layout, picks string and branding sources,
 * builds the full country list and hands it to a CountryListAdapter shown in a RecyclerView.
 * Typing in the search field goes to a SearchTextWatcher that receives this selector. A selection
 * comes back either from a row click through the adapter callback or from the keyboard's Done
 * action, which takes the first filtered entry. Both paths read countrySelectedListener only when
 * they fire, so the listener can be set at any time after construction.
 */
package com.garsavex.views

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.garsavex.sdk.internal.Branding
import com.garsavex.sdk.internal.CountryItem
import com.garsavex.sdk.internal.CountryListAdapter
import com.garsavex.sdk.internal.CountrySelectorBinding
import com.garsavex.sdk.internal.FallbackLocalizedStrings
import com.garsavex.sdk.internal.LocalizedStrings
import com.garsavex.sdk.internal.ResourcesProvider
import com.garsavex.sdk.internal.ServiceLocator
import com.garsavex.sdk.internal.inflater
import countryselector.CountrySelectedListener
import countryselector.SearchTextWatcher
import branding.BrandingConfig

internal class GarsavexCountrySelector @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Holds constants shared by all instances; nothing here depends on instance state.
     */
    companion object {
        /**
         * Index into the adapter's filtered list that the Done key selects. Zero means the first
         * entry currently shown; if the filtered list is [X, Y], Done reports X's code.
         */
        const val DEFAULT_INDEX = 0
    }

    @JvmField
    var adapter: CountryListAdapter? = null
    /**
     * Starts as null, so any selection made before a listener is attached is silently dropped.
     * Both the adapter's click callback and the Done handler read this field at the moment they
     * fire, not when they are created.
     */
    @JvmField
    var countrySelectedListener: CountrySelectedListener? = null
    /**
     * Inflated with this layout as the parent. It must come before strings and styleProvider only
     * in the sense that init needs all three, and all three are declared above init.
     */
    @JvmField
    val binding = CountrySelectorBinding.inflate(inflater(), this)

    /**
     * In a layout editor preview (isInEditMode) FallbackLocalizedStrings is used, so the preview
     * never calls ServiceLocator. At runtime the strings come from ServiceLocator.strings(), and
     * every hint and country name in this view is read from this one object.
     */
    @JvmField
    val strings: LocalizedStrings = if (!isInEditMode) ServiceLocator.strings() else FallbackLocalizedStrings()
    /**
     * Follows the same edit-mode split as strings: a default Branding built from BrandingConfig()
     * in preview, ServiceLocator.branding() at runtime. The background drawable and text colour
     * below, and the adapter, all draw their styling from this one provider.
     */
    @JvmField
    val styleProvider = ResourcesProvider(context, if (!isInEditMode) ServiceLocator.branding() else Branding(BrandingConfig()))

    /**
     * Runs after all fields above are initialised. Its order matters: the adapter must exist
     * before the editor-action listener can be triggered, and focus is requested before the
     * keyboard is asked for.
     */
    init {
        // Inside this block, bare names such as tilSearch and rvCountries resolve to binding's
        // views.
        with(binding) {
            // Replaces whatever background the layout defines with the branded drawable.
            rlMainBackground.background = styleProvider.backgroundDrawable()
            // The list is built once per view instance. Each name is resolved through strings at
            // this moment, so a later locale change is not reflected until the view is recreated.
            val allCountries = getAllCountries()
            // Creates the adapter and wires it to rvCountries, which also assigns the adapter
            // field the Done handler depends on.
            setupCountriesRecyclerView(allCountries)
            // Inside apply, hint, setTextColor and setOnEditorActionListener act on the search
            // field.
            tilSearch.apply {
                // The hint text comes from the same strings source as the country names, so
                // preview and runtime both get a value.
                hint = strings.countrySearchHint()
                // The text colour comes from the branding palette, so the search text matches the
                // rest of the themed view.
                setTextColor(styleProvider.palette().textColor())
                // The Done path selects a country without a row tap. Other IME actions fall
                // through to false and keep the default editor behaviour.
                setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        // The safe calls plus == true make this false when the adapter is null,
                        // when filteredCountries is null, or when it is empty. For example, a
                        // search that matches nothing does not consume Done.
                        if (adapter?.filteredCountries?.isNotEmpty() == true) {
                            // Default to first country in list in case the 'done' button is clicked
                            // in the soft-keyboard.
                            adapter?.filteredCountries?.get(
                                DEFAULT_INDEX
                            )?.let { countrySelected ->
                                countrySelectedListener?.invoke(countrySelected.code)
                            }
                            // Returns true whenever the filtered list is non-empty, even if
                            // countrySelectedListener is null and no code was reported. This marks
                            // the action as handled, so the system does not apply its own Done
                            // handling.
                            return@setOnEditorActionListener true
                        }
                    }
                    // Reached for any action other than Done, or for Done with nothing to pick.
                    // Returning false lets the framework run its default handling for that action.
                    return@setOnEditorActionListener false
                }
            }
            // The watcher gets the whole selector, not just the field, so it can reach this view's
            // members on each text change. This is registered after the initial setup, so it sees
            // only later edits.
            binding.tilSearch.addTextChangedListener(SearchTextWatcher(this@GarsavexCountrySelector))
            // Focus is requested first because the input method manager shows the keyboard for a
            // focused view. SHOW_IMPLICIT is a soft request, so the system may decline to open the
            // keyboard.
            binding.tilSearch.requestFocus()

            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(binding.tilSearch, InputMethodManager.SHOW_IMPLICIT)

            // Places the cursor at the end of any existing text. If text is null the elvis falls
            // back to 0, and an empty field also gives 0, so setSelection always gets a valid
            // offset.
            binding.tilSearch.setSelection(binding.tilSearch.text?.length ?: 0)
        }
    }

    /**
     * Returns a new list on each call. List order is the order given to the adapter, so with no
     * filter, entry 0 is the one with code "AF".
     */
    private fun getAllCountries(): List<CountryItem> {
        // The with(strings) receiver lets each countryXx() call resolve on the localized strings
        // object.
        return with(strings) {
            // Each entry pairs a fixed two-letter code with the string result converted by
            // toString(), plus an empty list as the third argument. The code, not the display
            // name, is what listeners receive.
            listOf(
                CountryItem("AF", countryAf().toString(), listOf()),
                CountryItem("AX", countryAx().toString(), listOf()),
                CountryItem("AL", countryAl().toString(), listOf()),
                CountryItem("DZ", countryDz().toString(), listOf()),
                CountryItem("AS", countryAs().toString(), listOf()),
                CountryItem("AD", countryAd().toString(), listOf()),
                CountryItem("AO", countryAo().toString(), listOf()),
                CountryItem("AI", countryAi().toString(), listOf()),
                CountryItem("AQ", countryAq().toString(), listOf()),
                CountryItem("AG", countryAg().toString(), listOf()),
                CountryItem("AR", countryAr().toString(), listOf()),
                CountryItem("AM", countryAm().toString(), listOf()),
                CountryItem("AW", countryAw().toString(), listOf()),
                CountryItem("AU", countryAu().toString(), listOf()),
                CountryItem("AT", countryAt().toString(), listOf()),
                CountryItem("AZ", countryAz().toString(), listOf()),
                CountryItem("BS", countryBs().toString(), listOf()),
                CountryItem("BH", countryBh().toString(), listOf()),
                CountryItem("BD", countryBd().toString(), listOf()),
                CountryItem("BB", countryBb().toString(), listOf()),
                CountryItem("BY", countryBy().toString(), listOf()),
                CountryItem("BE", countryBe().toString(), listOf()),
                CountryItem("BZ", countryBz().toString(), listOf()),
                CountryItem("BJ", countryBj().toString(), listOf()),
                CountryItem("BM", countryBm().toString(), listOf()),
                CountryItem("BT", countryBt().toString(), listOf()),
                CountryItem("BO", countryBo().toString(), listOf()),
                CountryItem("BA", countryBa().toString(), listOf()),
                CountryItem("BW", countryBw().toString(), listOf()),
                CountryItem("BV", countryBv().toString(), listOf()),
                CountryItem("BR", countryBr().toString(), listOf()),
                CountryItem("IO", countryIo().toString(), listOf()),
                CountryItem("BN", countryBn().toString(), listOf()),
                CountryItem("BG", countryBg().toString(), listOf()),
                CountryItem("BF", countryBf().toString(), listOf()),
                CountryItem("BI", countryBi().toString(), listOf()),
                CountryItem("KH", countryKh().toString(), listOf()),
                CountryItem("CM", countryCm().toString(), listOf()),
                CountryItem("CA", countryCa().toString(), listOf()),
                CountryItem("CV", countryCv().toString(), listOf()),
                CountryItem("BQ", countryBq().toString(), listOf()),
                CountryItem("KY", countryKy().toString(), listOf()),
                CountryItem("CF", countryCf().toString(), listOf()),
                CountryItem("TD", countryTd().toString(), listOf()),
                CountryItem("CL", countryCl().toString(), listOf()),
                CountryItem("CN", countryCn().toString(), listOf()),
                CountryItem("CX", countryCx().toString(), listOf()),
                CountryItem("CC", countryCc().toString(), listOf()),
                CountryItem("CO", countryCo().toString(), listOf()),
                CountryItem("KM", countryKm().toString(), listOf()),
                CountryItem("CG", countryCg().toString(), listOf()),
                CountryItem("CD", countryCd().toString(), listOf()),
                CountryItem("CK", countryCk().toString(), listOf()),
                CountryItem("CR", countryCr().toString(), listOf()),
                CountryItem("CI", countryCi().toString(), listOf()),
                CountryItem("HR", countryHr().toString(), listOf()),
                CountryItem("CU", countryCu().toString(), listOf()),
                CountryItem("CW", countryCw().toString(), listOf()),
                CountryItem("CY", countryCy().toString(), listOf()),
                CountryItem("CZ", countryCz().toString(), listOf()),
                CountryItem("DK", countryDk().toString(), listOf()),
                CountryItem("DJ", countryDj().toString(), listOf()),
                CountryItem("DM", countryDm().toString(), listOf()),
                CountryItem("DO", countryDo().toString(), listOf()),
                CountryItem("EC", countryEc().toString(), listOf()),
                CountryItem("EG", countryEg().toString(), listOf()),
                CountryItem("SV", countrySv().toString(), listOf()),
                CountryItem("GQ", countryGq().toString(), listOf()),
                CountryItem("ER", countryEr().toString(), listOf()),
                CountryItem("EE", countryEe().toString(), listOf()),
                CountryItem("ET", countryEt().toString(), listOf()),
                CountryItem("FK", countryFk().toString(), listOf()),
                CountryItem("FO", countryFo().toString(), listOf()),
                CountryItem("FJ", countryFj().toString(), listOf()),
                CountryItem("FI", countryFi().toString(), listOf()),
                CountryItem("FR", countryFr().toString(), listOf()),
                CountryItem("GF", countryGf().toString(), listOf()),
                CountryItem("PF", countryPf().toString(), listOf()),
                CountryItem("TF", countryTf().toString(), listOf()),
                CountryItem("GA", countryGa().toString(), listOf()),
                CountryItem("GM", countryGm().toString(), listOf()),
                CountryItem("GE", countryGe().toString(), listOf()),
                CountryItem("DE", countryDe().toString(), listOf()),
                CountryItem("GH", countryGh().toString(), listOf()),
                CountryItem("GI", countryGi().toString(), listOf()),
                CountryItem("GR", countryGr().toString(), listOf()),
                CountryItem("GL", countryGl().toString(), listOf()),
                CountryItem("GD", countryGd().toString(), listOf()),
                CountryItem("GP", countryGp().toString(), listOf()),
                CountryItem("GU", countryGu().toString(), listOf()),
                CountryItem("GT", countryGt().toString(), listOf()),
                CountryItem("GG", countryGg().toString(), listOf()),
                CountryItem("GN", countryGn().toString(), listOf()),
                CountryItem("GW", countryGw().toString(), listOf()),
                CountryItem("GY", countryGy().toString(), listOf()),
                CountryItem("HT", countryHt().toString(), listOf()),
                CountryItem("HM", countryHm().toString(), listOf()),
                CountryItem("VA", countryVa().toString(), listOf()),
                CountryItem("HN", countryHn().toString(), listOf()),
                CountryItem("HK", countryHk().toString(), listOf()),
                CountryItem("HU", countryHu().toString(), listOf()),
                CountryItem("IS", countryIs().toString(), listOf()),
                CountryItem("IN", countryIn().toString(), listOf()),
                CountryItem("ID", countryId().toString(), listOf()),
                CountryItem("IR", countryIr().toString(), listOf()),
                CountryItem("IQ", countryIq().toString(), listOf()),
                CountryItem("IE", countryIe().toString(), listOf()),
                CountryItem("IM", countryIm().toString(), listOf()),
                CountryItem("IL", countryIl().toString(), listOf()),
                CountryItem("IT", countryIt().toString(), listOf()),
                CountryItem("JM", countryJm().toString(), listOf()),
                CountryItem("JP", countryJp().toString(), listOf()),
                CountryItem("JE", countryJe().toString(), listOf()),
                CountryItem("JO", countryJo().toString(), listOf()),
                CountryItem("KZ", countryKz().toString(), listOf()),
                CountryItem("KE", countryKe().toString(), listOf()),
                CountryItem("KI", countryKi().toString(), listOf()),
                CountryItem("XK", countryXk().toString(), listOf()),
                CountryItem("KW", countryKw().toString(), listOf()),
                CountryItem("KG", countryKg().toString(), listOf()),
                CountryItem("LA", countryLa().toString(), listOf()),
                CountryItem("LV", countryLv().toString(), listOf()),
                CountryItem("LB", countryLb().toString(), listOf()),
                CountryItem("LS", countryLs().toString(), listOf()),
                CountryItem("LR", countryLr().toString(), listOf()),
                CountryItem("LY", countryLy().toString(), listOf()),
                CountryItem("LI", countryLi().toString(), listOf()),
                CountryItem("LT", countryLt().toString(), listOf()),
                CountryItem("LU", countryLu().toString(), listOf()),
                CountryItem("MO", countryMo().toString(), listOf()),
                CountryItem("MK", countryMk().toString(), listOf()),
                CountryItem("MG", countryMg().toString(), listOf()),
                CountryItem("MW", countryMw().toString(), listOf()),
                CountryItem("MY", countryMy().toString(), listOf()),
                CountryItem("MV", countryMv().toString(), listOf()),
                CountryItem("ML", countryMl().toString(), listOf()),
                CountryItem("MT", countryMt().toString(), listOf()),
                CountryItem("MH", countryMh().toString(), listOf()),
                CountryItem("MQ", countryMq().toString(), listOf()),
                CountryItem("MR", countryMr().toString(), listOf()),
                CountryItem("MU", countryMu().toString(), listOf()),
                CountryItem("YT", countryYt().toString(), listOf()),
                CountryItem("MX", countryMx().toString(), listOf()),
                CountryItem("FM", countryFm().toString(), listOf()),
                CountryItem("MD", countryMd().toString(), listOf()),
                CountryItem("MC", countryMc().toString(), listOf()),
                CountryItem("MN", countryMn().toString(), listOf()),
                CountryItem("ME", countryMe().toString(), listOf()),
                CountryItem("MS", countryMs().toString(), listOf()),
                CountryItem("MA", countryMa().toString(), listOf()),
                CountryItem("MZ", countryMz().toString(), listOf()),
                CountryItem("MM", countryMm().toString(), listOf()),
                CountryItem("NA", countryNa().toString(), listOf()),
                CountryItem("NR", countryNr().toString(), listOf()),
                CountryItem("NP", countryNp().toString(), listOf()),
                CountryItem("NL", countryNl().toString(), listOf()),
                CountryItem("AN", countryAn().toString(), listOf()),
                CountryItem("NC", countryNc().toString(), listOf()),
                CountryItem("NZ", countryNz().toString(), listOf()),
                CountryItem("NI", countryNi().toString(), listOf()),
                CountryItem("NE", countryNe().toString(), listOf()),
                CountryItem("NG", countryNg().toString(), listOf()),
                CountryItem("NU", countryNu().toString(), listOf()),
                CountryItem("NF", countryNf().toString(), listOf()),
                CountryItem("MP", countryMp().toString(), listOf()),
                CountryItem("KP", countryKp().toString(), listOf()),
                CountryItem("NO", countryNo().toString(), listOf()),
                CountryItem("OM", countryOm().toString(), listOf()),
                CountryItem("XX", countryXx().toString(), listOf()),
                CountryItem("PK", countryPk().toString(), listOf()),
                CountryItem("PW", countryPw().toString(), listOf()),
                CountryItem("PS", countryPs().toString(), listOf()),
                CountryItem("PA", countryPa().toString(), listOf()),
                CountryItem("PG", countryPg().toString(), listOf()),
                CountryItem("PY", countryPy().toString(), listOf()),
                CountryItem("PE", countryPe().toString(), listOf()),
                CountryItem("PH", countryPh().toString(), listOf()),
                CountryItem("PN", countryPn().toString(), listOf()),
                CountryItem("PL", countryPl().toString(), listOf()),
                CountryItem("PT", countryPt().toString(), listOf()),
                CountryItem("PR", countryPr().toString(), listOf()),
                CountryItem("QA", countryQa().toString(), listOf()),
                CountryItem("RE", countryRe().toString(), listOf()),
                CountryItem("RO", countryRo().toString(), listOf()),
                CountryItem("RU", countryRu().toString(), listOf()),
                CountryItem("RW", countryRw().toString(), listOf()),
                CountryItem("BL", countryBl().toString(), listOf()),
                CountryItem("SH", countrySh().toString(), listOf()),
                CountryItem("KN", countryKn().toString(), listOf()),
                CountryItem("LC", countryLc().toString(), listOf()),
                CountryItem("MF", countryMf().toString(), listOf()),
                CountryItem("PM", countryPm().toString(), listOf()),
                CountryItem("VC", countryVc().toString(), listOf()),
                CountryItem("WS", countryWs().toString(), listOf()),
                CountryItem("SM", countrySm().toString(), listOf()),
                CountryItem("ST", countrySt().toString(), listOf()),
                CountryItem("SA", countrySa().toString(), listOf()),
                CountryItem("SN", countrySn().toString(), listOf()),
                CountryItem("RS", countryRs().toString(), listOf()),
                CountryItem("SC", countrySc().toString(), listOf()),
                CountryItem("SL", countrySl().toString(), listOf()),
                CountryItem("SG", countrySg().toString(), listOf()),
                CountryItem("SX", countrySx().toString(), listOf()),
                CountryItem("SK", countrySk().toString(), listOf()),
                CountryItem("SI", countrySi().toString(), listOf()),
                CountryItem("SB", countrySb().toString(), listOf()),
                CountryItem("SO", countrySo().toString(), listOf()),
                CountryItem("ZA", countryZa().toString(), listOf()),
                CountryItem("GS", countryGs().toString(), listOf()),
                CountryItem("KR", countryKr().toString(), listOf()),
                CountryItem("SS", countrySs().toString(), listOf()),
                CountryItem("ES", countryEs().toString(), listOf()),
                CountryItem("LK", countryLk().toString(), listOf()),
                CountryItem("SD", countrySd().toString(), listOf()),
                CountryItem("SR", countrySr().toString(), listOf()),
                CountryItem("SJ", countrySj().toString(), listOf()),
                CountryItem("SZ", countrySz().toString(), listOf()),
                CountryItem("SE", countrySe().toString(), listOf()),
                CountryItem("CH", countryCh().toString(), listOf()),
                CountryItem("SY", countrySy().toString(), listOf()),
                CountryItem("TW", countryTw().toString(), listOf()),
                CountryItem("TJ", countryTj().toString(), listOf()),
                CountryItem("TZ", countryTz().toString(), listOf()),
                CountryItem("TH", countryTh().toString(), listOf()),
                CountryItem("TL", countryTl().toString(), listOf()),
                CountryItem("TG", countryTg().toString(), listOf()),
                CountryItem("TK", countryTk().toString(), listOf()),
                CountryItem("TO", countryTo().toString(), listOf()),
                CountryItem("TT", countryTt().toString(), listOf()),
                CountryItem("TN", countryTn().toString(), listOf()),
                CountryItem("TR", countryTr().toString(), listOf()),
                CountryItem("TM", countryTm().toString(), listOf()),
                CountryItem("TC", countryTc().toString(), listOf()),
                CountryItem("TV", countryTv().toString(), listOf()),
                CountryItem("UG", countryUg().toString(), listOf()),
                CountryItem("UA", countryUa().toString(), listOf()),
                CountryItem("AE", countryAe().toString(), listOf()),
                CountryItem("GB", countryGb().toString(), listOf()),
                CountryItem("US", countryUs().toString(), listOf()),
                CountryItem("UM", countryUm().toString(), listOf()),
                CountryItem("UY", countryUy().toString(), listOf()),
                CountryItem("UZ", countryUz().toString(), listOf()),
                CountryItem("VU", countryVu().toString(), listOf()),
                CountryItem("VE", countryVe().toString(), listOf()),
                CountryItem("VN", countryVn().toString(), listOf()),
                CountryItem("VG", countryVg().toString(), listOf()),
                CountryItem("VI", countryVi().toString(), listOf()),
                CountryItem("WF", countryWf().toString(), listOf()),
                CountryItem("EH", countryEh().toString(), listOf()),
                CountryItem("YE", countryYe().toString(), listOf()),
                CountryItem("ZM", countryZm().toString(), listOf()),
                CountryItem("ZW", countryZw().toString(), listOf())
            )
        }
    }

    /**
     * The parameter is nullable, but the only caller passes the non-null result of
     * getAllCountries(). It must run before any Done action, because that handler reads the
     * adapter this method assigns.
     */
    private fun setupCountriesRecyclerView(countries: List<CountryItem>?) {
        // The click lambda forwards the clicked item's value straight to countrySelectedListener.
        // It looks up the field on every click, so a listener set after construction still
        // receives row selections.
        adapter = CountryListAdapter(countries, "", {
            countrySelectedListener?.invoke(it)
        }, styleProvider, strings)
        // Inside this with block, a bare adapter or layoutManager refers to the RecyclerView's own
        // properties, not this class's.
        with(binding.rvCountries) {
            // A vertical linear layout gives one country per row. The RecyclerView displays
            // nothing without a layout manager.
            layoutManager = LinearLayoutManager(context)
            // Sets the standard animator for item changes such as filtering the list.
            itemAnimator = DefaultItemAnimator()
            // The this@ qualifier is required. A plain adapter here would resolve to the
            // RecyclerView's own adapter and assign it to itself, leaving the list empty.
            adapter = this@GarsavexCountrySelector.adapter
        }

    }

    /**
     * Stores the callback used by both the row-click and Done paths. Passing null stops further
     * selections from being reported without detaching the adapter.
     */
    fun setOnCountrySelectedListener(listener: CountrySelectedListener?) {
        // Same effect as writing the @JvmField directly; there is no other bookkeeping on change.
        this.countrySelectedListener = listener
    }
}
