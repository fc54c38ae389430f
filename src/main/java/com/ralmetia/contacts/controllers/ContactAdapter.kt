/*
 * Shows a paged list of contacts in a RecyclerView using three kinds of rows: a blank placeholder,
 * a divider header and a contact line. For each position, getItemViewType picks the row kind,
 * onCreateViewHolder inflates the matching holder and onBindViewHolder fills it. A row that is not
 * loaded yet is bound empty. Clicks on contact rows are pushed into one shared PublishSubject,
 * which callers read through observeClicks. The diffCallback lets the paging adapter work out row
 * changes by contact id.
 */
package com.ralmetia.contacts.controllers

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.ralmetia.contacts.Contact
import com.ralmetia.contact.share.LetterTileProvider
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.snui.util.AvatarBitmapRenderer
import androidx.paging.PagedListAdapter
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class ContactAdapter(
        context: Context,
        private val picassoUtils: ImageLoader,
        private val useSnuiLayout: Boolean = false
) : PagedListAdapter<Contact, BaseContactViewHolder>(diffCallback) {

    private val inflater = LayoutInflater.from(context)
    private val snuiHelper = AvatarBitmapRenderer(context)
    private val letterTileProvider = LetterTileProvider(context)
    /**
     * Pixel size read once here and handed to every contact-line holder, so tile bitmaps in the
     * list all share one size.
     */
    private val tileSize = context.resources.getDimensionPixelSize(R.dimen.sn_letter_tile_size)

    /**
     * A PublishSubject keeps no history, so a subscriber only gets clicks made after it
     * subscribes.
     */
    private val onClickSubject = PublishSubject.create<Contact>()
    /**
     * hide() returns a plain Observable, so callers can subscribe but cannot cast it back and emit
     * clicks themselves.
     */
    fun observeClicks(): Observable<Contact> = onClickSubject.hide()

    override fun onBindViewHolder(holder: BaseContactViewHolder, position: Int) {
        val item = getItem(position)
        // A null item means the paged list has a slot at this position but has not loaded it yet,
        // so the holder is bound with no data.
        if(item == null) holder.bind()
       else holder.bind(item, onClickSubject::onNext)
    }

    // View types: 0 = empty placeholder, 1 = divider header, anything else = contact line
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseContactViewHolder {
        return when (viewType) {
            0 -> EmptyViewHolder(inflater.inflate(R.layout.contact_line, parent, false))

            1 -> ContactTitleViewHolder(inflater.inflate(R.layout.list_group_header, parent, false))

            else -> if (useSnuiLayout) {
                ContactViewHolder2(inflater.inflate(R.layout.snui_contact_line, parent, false), picassoUtils, snuiHelper, tileSize)
            } else {
                ContactLineViewHolder(inflater.inflate(R.layout.contact_line, parent, false), picassoUtils, letterTileProvider, tileSize)
            }
        }
    }


    /**
     * A divider gives 1 and any other loaded contact gives 2; a null slot, or any exception thrown
     * by getItem, gives 0, the empty placeholder type.
     */
    override fun getItemViewType(position: Int) =

        try {
            val item = getItem(position)
            if (item is Contact.ContactDivider)
                1
            else if(item != null)
                2
            else
                0
        }catch(ex:Exception) {
            0
        }

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<Contact>() {
            // Rows are matched by contactId, so an edited contact with the same id counts as the
            // same row, and the equality check below marks it as changed.
            override fun areItemsTheSame(oldItem: Contact, newItem: Contact): Boolean = oldItem.details.contactId == newItem.details.contactId

            override fun areContentsTheSame(oldItem: Contact, newItem: Contact) = oldItem == newItem

        }
    }


}
