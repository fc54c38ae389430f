/*
 * Shows a paged list of contacts in contact rows and turns row taps into a stream of contacts.
 * Each bound row pushes its contact into one shared subject, and callers subscribe through
 * getClickEvents or contactClicks.
 */
package com.ralmetia.loans.client.controllers

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import com.ralmetia.contacts.controllers.ContactAdapter
import com.ralmetia.contacts.models.AbstractContact
import com.ralmetia.loans.client.AppResources.R
import io.reactivex.subjects.PublishSubject

class ContactsAdapter(
    private val context: Context?
): PagedListAdapter<AbstractContact, ContactViewHolder>(ContactAdapter.getDiffCallback()) {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * A PublishSubject replays nothing, so only subscribers present at the time of a tap receive
     * it.
     */
    private val onClickSubject = PublishSubject.create<AbstractContact>()
    /**
     * hide() exposes the subject as a plain Observable, so callers can only listen and cannot
     * emit.
     */
    fun getClickEvents() = onClickSubject.hide()

    /** The name the agent picker subscribes to the clicks by. */
    fun contactClicks() = getClickEvents()

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val contact = getItem(position)
        if (contact == null) {
            // Paging placeholders arrive as null and are bound without a click handler.
            holder.bind(null)
        } else {
            holder.bind(contact, onClickSubject::onNext)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val row = inflater.inflate(R.layout.snui_contact_line, parent, false)
        return ContactViewHolder(context, row)
    }

}

// The contact list's diff callback in the call form the adapter's constructor reads it by.
private fun ContactAdapter.Companion.getDiffCallback() = diffCallback
