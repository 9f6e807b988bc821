/*
 * Declares an empty interface; HiltOverlay1MainFragment casts its generated component to it before
 * reading the fragment component.
 */
package app.booking.nav;

public interface Overlay1EntryPoint {
}
