/*
 * Binds a replaceable list of feed items to inflated cards and turns card clicks into a stream of
 * the clicked items, which the owning fragment subscribes to.
 */
package com.ralmetia.rss.controllers

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.feed.model.RssItem
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.ImageLoader
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable

class RssAdapter(context: Context, private val picassoUtils: ImageLoader) : RecyclerView.Adapter<RssItemViewHolder>() {

    /**
     * A PublishSubject delivers only to current subscribers, so clicks made before subscription
     * are lost; hide exposes it as a plain Observable that callers cannot push into.
     */
    private val onClickSubject = PublishSubject.create<RssItem>()
    private var items: List<RssItem>? = null
    private val inflater = LayoutInflater.from(context)

     fun getClickStream(): Observable<RssItem> {
        return onClickSubject.hide()
    }

    /**
     * Replaces the list as a whole and redraws every row. A null list behaves like an empty one
     * because getItemCount then returns 0.
     */
    fun setItems(items: List<RssItem>?) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RssItemViewHolder, position: Int) {
        holder.bind(items?.get(position)) { item -> onClickSubject.onNext(item) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RssItemViewHolder {
        val view = inflater.inflate(R.layout.rss_item_card, parent, false)
        return RssItemViewHolder(view, picassoUtils)
    }

    override fun getItemCount() = items?.size ?: 0
}
