/*
 * Reports this module to module-info lookups as one ModuleInfo with a fixed id and version, marked
 * app-enabled.
 */
package com.moengage.campaigns.core.internal

import androidx.annotation.Keep
import module.ModuleInfoProvider
import model.ModuleInfo

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
internal class CampaignsCoreHandlerImpl : ModuleInfoProvider {
    override fun getModuleInfo(): List<ModuleInfo> {
        return listOf(
            ModuleInfo(
                id = "campaigns-core",
                version = "1.2.1",
                isAppEnabled = true
            )
        )
    }
}
