package messaging

/** Work whose resources are given back by release(); run on the main thread by PanelCallback. */
interface MenuItemTask {
    fun release()
}
