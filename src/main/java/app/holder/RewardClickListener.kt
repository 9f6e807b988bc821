/*
 * A click listener that hands its stored reward item to a callback on each click.
 */
package app.holder

import android.view.View
import rewards.RewardItem

class RewardClickListener(
    private val onRewardButtonClick: (RewardItem) -> Unit,
    private val rewardItem: RewardItem
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        onRewardButtonClick(rewardItem)
    }
}
