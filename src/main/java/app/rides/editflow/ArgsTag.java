/*
 * Empty interface declaring no members, usable only as a type marker.
 */
package app.rides.editflow;

public interface ArgsTag {
}
