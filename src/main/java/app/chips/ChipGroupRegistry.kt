package app.chips

import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.internal.CheckableGroup
import java.util.WeakHashMap

private val registries = WeakHashMap<ChipGroup, CheckableGroup<Chip>>()

/**
 * The registry of checkable chips that SplashHierarchyListener keeps for a ChipGroup (the group's
 * own one is private to it), with the group's selection rules; one per group.
 */
val ChipGroup.h: CheckableGroup<Chip>
    get() = synchronized(registries) {
        registries.getOrPut(this) {
            CheckableGroup<Chip>().also {
                it.isSingleSelection = isSingleSelection
                it.isSelectionRequired = isSelectionRequired
            }
        }
    }
