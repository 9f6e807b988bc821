/*
 * Builds keys by putting a fixed prefix and an underscore before a checked key string.
 */
package store;

import app.compat.CompatUtils;

import java.util.regex.Pattern;

public final class PrefixedKeyBuilder implements KeyBuilder {
    
    public static final Pattern KEY_PATTERN = Pattern.compile("[a-z0-9_-]{1,120}");

    public final String prefix;

    public PrefixedKeyBuilder(String prefix) {
        this.prefix = prefix.concat("_");
    }

    @Override
    public String buildKey(Object cacheKey) {
        String s = cacheKey.toString();
        // Only 1 to 120 lowercase letters, digits, underscores or hyphens pass: prefix "img" with
        // key "a1" gives "img_a1", while "A1" throws.
        if (!KEY_PATTERN.matcher(s).matches()) {
            throw new IllegalArgumentException(CompatUtils.concat("Invalid key: ", s));
        }
        return prefix + cacheKey;
    }
}
