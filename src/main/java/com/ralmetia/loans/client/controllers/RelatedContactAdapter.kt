/*
 * Shows RelatedContactPartner rows in a RecyclerView and sends every row click into one stream,
 * which callers read through observeClicks. The list is diffed by id. Each bound row passes its
 * own contact to the subject when it is tapped.
 */
package com.ralmetia.loans.client.controllers

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.RelatedContactPartner
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RelatedContactAdapter(context: Context) :
        ListAdapter<RelatedContactPartner, ContactViewHolder2>(
                DIFF_CALLBACK
        ) {

    private val inflater = LayoutInflater.from(context)

    /**
     * A PublishSubject replays nothing, so a subscriber sees only the clicks made after it
     * subscribes.
     */
    private val onClickSubject: PublishSubject<RelatedContactPartner> = PublishSubject.create()

    fun observeClicks(): Observable<RelatedContactPartner> = onClickSubject.hide()

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<RelatedContactPartner>() {
            override fun areItemsTheSame(oldItem: RelatedContactPartner, newItem: RelatedContactPartner): Boolean =
                    oldItem.id == newItem.id

            // Compares references, so an equal but newly built item still counts as changed and is
            // rebound.
            override fun areContentsTheSame(oldItem: RelatedContactPartner, newItem: RelatedContactPartner): Boolean =
                    oldItem === newItem
        }
    }

    override fun onBindViewHolder(holder: ContactViewHolder2, position: Int) {
        val contact = getItem(position)
        // A null item binds the defaults: blank title, hidden subtitle, share icon and no click
        // listener.
        if (contact == null) {
            holder.bind()
        } else {
            holder.bind(contact, onClickSubject::onNext)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder2 {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // the layout parameters.
        val view = inflater.inflate(R.layout.related_contact_line, parent, false)
        return ContactViewHolder2(view)
    }

}
