/*
 * Static helpers that finish a string: three of them append an int and then a suffix to the
 * caller's StringBuilder and return all of its text, one does the same with a float and a char,
 * and two join three strings in order. The builder is changed in place, so the caller's builder
 * still holds the appended text afterwards.
 */
package app.database;

/**
 * Shared string-building tails of the generated toString methods: append the last value and the
 * closing text, then build the string.
 */
public final class LayoutSpacer {

    private LayoutSpacer() {
    }

    public static String appendAndBuild(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendAndClose(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String concat(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * The float is appended in Float.toString form: a builder holding "w=" with 1.5f and ')' gives
     * "w=1.5)".
     */
    public static String appendField(StringBuilder builder, float value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String joinParts(String first, String second, String third) {
        return first + second + third;
    }
}
