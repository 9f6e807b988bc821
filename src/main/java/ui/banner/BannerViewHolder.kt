package ui.banner

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds a banner row's view; the row's item binds it.
 */
class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
