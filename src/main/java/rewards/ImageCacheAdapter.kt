package rewards

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the reward rows' view holders; the concrete holder class tells the adapter which layout
 * the row has.
 */
abstract class ImageCacheAdapter(itemView: View) : RecyclerView.ViewHolder(itemView)
