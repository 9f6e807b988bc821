/*
 * Shared constant lists of the accepted card brands and the single PAN_ONLY card format.
 */
package app.googlepay;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class CardTypes {
    public static final List<String> supportedCardBrands = Arrays.asList("MASTERCARD", "VISA");
    public static final List<String> panOnlyFormats = Collections.singletonList("PAN_ONLY");
}
