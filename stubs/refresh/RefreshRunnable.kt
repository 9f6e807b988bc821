// Stands in for Firebase App Check's scheduled refresh (not served): runs the refresher's token refresh.
package refresh

class RefreshRunnable(val refresher: TokenRefresher, val kind: Int) : Runnable {
    override fun run() {
        refresher.refresh()
    }
}
