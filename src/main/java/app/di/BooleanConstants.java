/*
 * Holds one shared boxed constant, TRUE_VALUE, equal to Boolean.TRUE.
 */
package app.di;

public abstract class BooleanConstants {

    public static final Boolean TRUE_VALUE = Boolean.TRUE;
}
