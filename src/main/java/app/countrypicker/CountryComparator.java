/*
 * Orders Country objects by one field chosen at construction: 0 sorts by name, 1 by code, and any
 * other value by dial code. Both strings are trimmed and compared ignoring case. compare casts its
 * arguments to Country, so sorting a list that holds anything else throws ClassCastException.
 */
package app.countrypicker;

import countries.Country;

import java.util.Comparator;

public final class CountryComparator implements Comparator {
    public final int sortField;

    public CountryComparator(int sortField) {
        this.sortField = sortField;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        switch (sortField) {
            case 0:
                return compareByField((Country) lhs, (Country) rhs);
            case 1:
                return compareByField((Country) lhs, (Country) rhs);
            default:
                return compareByField((Country) lhs, (Country) rhs);
        }
    }

    /**
     * For example, with sortField 0, " france" against "Germany" compares "france" with "Germany"
     * and returns a negative number.
     */
    public final int compareByField(Country lhs, Country rhs) {
        switch (this.sortField) {
            case 0:
                return lhs.name.trim().compareToIgnoreCase(rhs.name.trim());
            case 1:
                return lhs.code.trim().compareToIgnoreCase(rhs.code.trim());
            default:
                return lhs.dialCode.trim().compareToIgnoreCase(rhs.dialCode.trim());
        }
    }
}
