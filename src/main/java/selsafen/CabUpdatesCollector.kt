/*
 * Feeds each emission of the view model's UI state flow to StateHandler.
 */
package selsafen

import app.handlers.StateHandler

internal class CabUpdatesCollector(private val controller: SelsaFenController) {

    suspend fun collect() {
        controller.viewModel.value.uiState.collect(StateHandler(controller, 15))
    }

}
