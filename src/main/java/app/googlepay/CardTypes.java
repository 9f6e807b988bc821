package app.googlepay;

import java.util.List;

import collections.CollectionsFactory;
import collections.LocationMapper;

/**
 * Constant card settings for Google Pay.
 */
public abstract class CardTypes {
    /**
     * Only these two brands are listed as accepted.
     */
    public static final List<String> supportedCardBrands = CollectionsFactory.listOf(new String[]{"MASTERCARD", "VISA"});
    public static final List<String> panOnlyFormats = LocationMapper.listOf("PAN_ONLY");
}
