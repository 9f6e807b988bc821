/*
 * Declares an empty interface; HiltOverlay2CabFragment requires its generated component to be
 * castable to it.
 */
package app.booking.nav;

public interface Overlay2CabEntryPoint {
}
