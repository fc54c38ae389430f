/*
 * Feeds a RecyclerView with NotificationSetting rows. ListAdapter diffs each submitted list with
 * diffCallback, creates a NotificationControlViewHolder for each inflated row layout and hands it
 * the item at each position. Every holder shares the same context and view model.
 */
package com.ralmetia.notifications.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.notifications.models.NotificationControlViewModel
import com.ralmetia.notifications.models.NotificationSetting

class NotificationControlAdapter(private val context: Context, private val vm: NotificationControlViewModel) :
        ListAdapter<NotificationSetting, NotificationControlViewHolder>(
                diffCallback
        ) {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onBindViewHolder(holder: NotificationControlViewHolder, position: Int) =
            holder.bind(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationControlViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed so
        // that the layout params resolve.
        val itemView = inflater.inflate(R.layout.notification_control_line, parent, false)
        return NotificationControlViewHolder(context, itemView, vm)
    }

    companion object {
        /* Provide the DiffUtil callback for this RecyclerView - items are identified by their slug */
        private val diffCallback = object : DiffUtil.ItemCallback<NotificationSetting>() {
            // Rows are matched by slug, so a setting whose other fields change keeps its row and
            // is rebound rather than removed and re-added.
            override fun areItemsTheSame(oldItem: NotificationSetting, newItem: NotificationSetting): Boolean =
                    oldItem.slug == newItem.slug

            override fun areContentsTheSame(oldItem: NotificationSetting, newItem: NotificationSetting): Boolean =
                    oldItem == newItem
        }
    }
}
