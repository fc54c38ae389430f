/*
 * Shows contacts in a RecyclerView through a diffing ListAdapter, inflating every row as a
 * ContactViewHolder that shares one avatar renderer, image loader and letter size. Each bound
 * row's click is pushed into a subject that callers read through clickEvents. After each list swap
 * the superclass finishes its own work, and then the constructor's listChangeListener runs.
 */
package com.ralmetia.contacts.controllers

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.ralmetia.contacts.Contact
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.snui.util.AvatarBitmapRenderer
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class ContactListAdapter(
        context: Context,
        private val picassoUtils: ImageLoader,
        private val listChangeListener: () -> Unit
) : ListAdapter<Contact, ContactViewHolder>(DIFF_CALLBACK) {
    private val inflater = LayoutInflater.from(context)
    private val tileProvider = AvatarBitmapRenderer(context)
    /**
     * PublishSubject keeps no past values, so a subscriber only sees clicks made after it
     * subscribes.
     */
    private val clickSubject = PublishSubject.create<Contact>()
    private val letterSize = context.resources.getDimensionPixelSize(R.dimen.recent_contact_letter_size)

    override fun onCurrentListChanged(previousList: MutableList<Contact>, currentList: MutableList<Contact>) {
        super.onCurrentListChanged(previousList, currentList)
        // The listener runs after super, so the adapter already reports the new list when it is
        // called.
        listChangeListener()
    }
    
    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Contact>() {
            // Items count as the same when their contact ids match, while contents are compared
            // by full equality.
            override fun areItemsTheSame(oldItem: Contact, newItem: Contact) = oldItem.contactId.value == newItem.contactId.value
            override fun areContentsTheSame(oldItem: Contact, newItem: Contact) = oldItem == newItem
        }
    }

    /**
     * hide() stops callers from casting back to the subject and pushing contacts themselves.
     */
    fun clickEvents(): Observable<Contact> = clickSubject.hide()

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val item = getItem(position)
        // A null item calls bind with both defaults, so the row gets no contact and no click
        // callback.
        if (item == null) {
            holder.bind()
        } else {
            holder.bind(item, clickSubject::onNext)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val view = inflater.inflate(R.layout.snui_recent_contact, parent, false)
        return ContactViewHolder(view, tileProvider, picassoUtils, letterSize)
    }
}
