package host

/**
 * Something that hosts another object's work (kind 8 of app.wrapper.MultiTypeWrapper keeps it).
 */
interface Host
