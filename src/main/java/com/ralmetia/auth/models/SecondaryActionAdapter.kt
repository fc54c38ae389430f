/*
 * Shows SecondaryAction items as button rows in a RecyclerView and sends taps to one
 * PublishSubject. Each bind gives the holder a new ClickRelay over that subject, so taps from
 * every row reach clickStream subscribers.
 */
package com.ralmetia.auth.models

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.loans.client.AppResources.R
import io.reactivex.subjects.PublishSubject

class SecondaryActionAdapter(context: Context) : RecyclerView.Adapter<SecondaryActionViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    private val clickSubject: PublishSubject<SecondaryAction> = PublishSubject.create()
    val clickStream: PublishSubject<SecondaryAction>
        get() {
            return clickSubject
        }

    private var items: List<SecondaryAction> = listOf()

    fun setItems(newItems: List<SecondaryAction>?) {
        // The old size is read before the swap, so clearing three items sends
        // notifyItemRangeRemoved(0, 3); null is stored as an empty list.
        if (newItems == null || newItems.isEmpty()) {
            val endIndex = items.size
            items = newItems ?: listOf()
            this.notifyItemRangeRemoved(0, endIndex)
        } else {
            // Insert the whole range only when going from an empty list to a non-empty one
            val renderWholeList =  items.isEmpty() && !newItems.isEmpty()
            this.items = newItems
            if (renderWholeList) {
                notifyItemRangeInserted(0, newItems.size)
            } else {
                // Going from a non-empty list to another non-empty list redraws everything,
                // because items are not compared.
                this.notifyDataSetChanged()
            }
        }
    }

    override fun onBindViewHolder(holder: SecondaryActionViewHolder, position: Int) {
        holder.bind(items[position], ClickRelay(clickSubject))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SecondaryActionViewHolder {
        val view = inflater.inflate(R.layout.themed_secondary_action, parent, false)
        return SecondaryActionViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    /**
     * The clickStream getter already takes the JVM name getClickStream, so this function needs
     * another name.
     */
    @JvmName("clickStreamOf")
    fun getClickStream(): PublishSubject<SecondaryAction> = clickStream
}
