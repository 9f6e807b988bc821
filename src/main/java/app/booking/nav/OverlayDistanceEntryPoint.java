/*
 * Declares an empty interface; HiltOverlayDistanceFragment requires its generated component to be
 * castable to it.
 */
package app.booking.nav;

public interface OverlayDistanceEntryPoint {
}
