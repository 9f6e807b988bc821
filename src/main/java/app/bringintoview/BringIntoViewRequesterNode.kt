package app.bringintoview

class BringIntoViewRequesterNode : Node() {
    var host: BringIntoViewHost? = null

    override fun onAttach() {
        val host = this.host
        // Re-register so this node is listed exactly once.
        host?.requesters?.remove(this)
        host?.requesters?.add(this)
        this.host = host
    }

    /**
     * Detaching without a host does nothing. The host reference is kept, so the next attach
     * registers with the same host.
     */
    override fun onDetach() {
        host?.requesters?.remove(this)
    }
}
