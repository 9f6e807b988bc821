package profile

/** What the up button does when the back stack has nothing left to go up to; returns true when handled. */
class NavigateUpFallback(val variant: Int, val action: () -> Any?)
