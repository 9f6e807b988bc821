package routing

import androidx.compose.runtime.State

/**
 * The keys already in use in a graph: [keyGroups] maps each group to its keys, [listedKeys] and
 * [extraKeys] hold keys outside any group.
 */
class NavGraphState(
    val keyGroups: State<Map<String, KeyGroup>>,
    val listedKeys: List<String>,
    val extraKeys: State<Set<String>>,
)

/**
 * One group of keys in a [NavGraphState].
 */
class KeyGroup(val keys: List<String>)
