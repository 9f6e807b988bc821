package command

import app.receivers.PanelCallback

/**
 * A background job that is told when its work for the given job parameters is finished.
 */
interface DownloadableCommand {
    fun a(callback: PanelCallback)
}
