/*
 * Edits a list of partner link forms in a RecyclerView. Each row holds two text inputs and a
 * button type spinner, and the listeners for them are made once per holder. Those listeners write
 * edits straight into the shared items list, at the position bind last gave them. bind turns each
 * listener off while it fills its field, so that filling does not write back. Removing a row keeps
 * its title in customValues until setLinks replaces all forms.
 */
package com.ralmetia.contacts.controllers

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatSpinner
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.contacts.Link
import com.ralmetia.contacts.LinkType
import com.ralmetia.forms.controllers.SpinnerAdapter2
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.util.LayoutInflaterUtil

class PartnerLinksAdapter(
        private val items: MutableList<PartnerLinksFragment.LinkFormState> = mutableListOf(),
        private var buttonTypes: List<LinkType> = emptyList()
) : RecyclerView.Adapter<PartnerLinksAdapter.LinkViewHolder>() {
    /**
     * Titles of removed rows in removal order, duplicates kept; cleared only by setLinks.
     */
    private val customValues = mutableListOf<String>()

    private fun removeItem(index: Int) {
        val removedItem = items.removeAt(index)
        // Blank or whitespace-only titles are not kept.
        if (!removedItem.linkTitle.isBlank()) {
            customValues.add(removedItem.linkTitle)
        }
        // For example, removing index 1 from four rows leaves three, so the range call below
        // rebinds positions 1 and 2.
        notifyItemRemoved(index)
        // The rows below move up: rebinding them gives their listeners the new positions.
        notifyItemRangeChanged(index, items.size - index)
    }

    /**
     * A new form is built from the current buttonTypes and appended, so its position is the last
     * index.
     */
    fun addItem() {
        items.add(PartnerLinksFragment.LinkFormState(buttonTypes))
        notifyItemInserted(items.size - 1)
    }

    /**
     * Returns the live backing list. Changes made through it reach the adapter without any notify
     * call.
     */
    fun getItems(): MutableList<PartnerLinksFragment.LinkFormState> = items

    /**
     * Builds one Link per form, in row order.
     */
    fun getLinks() : List<Link> {
        return items.map { it.buildLink() }
    }

    /**
     * Titles of the links removed from the list
     */
    fun getCustomValues() : List<String> {
        // This is the backing list itself, so later removals also show up in a list returned
        // earlier.
        return customValues
    }

    /**
     * The listeners are attached once, in init; each bind only points them at a new position.
     */
    class LinkViewHolder(
            itemView: View,
            val adapter: PartnerLinksAdapter,
            private val customListener: LinkTextWatcher,
            private val urlListener: LinkTextWatcher,
            private val spinnerListener: LinkSpinnerListener
    ) : RecyclerView.ViewHolder(itemView)  {

        init {
            itemView.findViewById<TextInputEditText>(ViewIds.customTitleInput).addTextChangedListener(customListener)
            itemView.findViewById<TextInputEditText>(ViewIds.urlInput).addTextChangedListener(urlListener)
            itemView.findViewById<AppCompatSpinner>(ViewIds.buttonTypeSpinner).onItemSelectedListener = spinnerListener
        }

        fun bind(position: Int, item: PartnerLinksFragment.LinkFormState) {
            // Each bind gives the spinner a fresh adapter built from the form's own type names.
            itemView.findViewById<Spinner>(ViewIds.buttonTypeSpinner).adapter = SpinnerAdapter2(itemView.context, item.typeNames, null, false)

            // The click looks up the form's current index instead of using the bound position,
            // which can be stale once earlier rows are removed.
            itemView.findViewById<ImageView>(R.id.delete_button).setOnClickListener {
                try {
                    val itemPosition = adapter.getItems().indexOf(item)
                    adapter.removeItem(itemPosition)
                } catch (e : ArrayIndexOutOfBoundsException) {
                    e.printStackTrace()
                }

            }

            // setText fires onTextChanged while the watcher still holds the previous row's
            // position, because setPosition runs last. Without disabling it, this text would
            // overwrite another form.
            customListener.setEnabled(false)
            itemView.findViewById<TextInputEditText>(ViewIds.customTitleInput).setText(item.customUrl)
            customListener.setEnabled(true)

            urlListener.setEnabled(false)
            // The URL input is filled from customTitle. This matches the URL watcher, which stores
            // into customTitle.
            itemView.findViewById<TextInputEditText>(ViewIds.urlInput).setText(item.customTitle)
            urlListener.setEnabled(true)

            spinnerListener.setEnabled(false)
            // setSelection can fire onItemSelected, which would rewrite defaultUrl and customUrl;
            // the listener is off to prevent that.
            itemView.findViewById<AppCompatSpinner>(ViewIds.buttonTypeSpinner).setSelection(item.getSelectedIndex())
            spinnerListener.setEnabled(true)

            // Positions are set only after every field is filled, so later user edits go to this
            // row's form.
            customListener.setPosition(position)
            urlListener.setPosition(position)
            spinnerListener.setPosition(position)
            // The spinner listener shows or hides this custom title layout based on the chosen
            // type.
            spinnerListener.setLayout(itemView.findViewById(R.id.button_custom_title))


        }
    }

    /**
     * One watcher per text field per holder. It writes into items at the position it was last
     * given.
     */
    class LinkTextWatcher(private val items: List<PartnerLinksFragment.LinkFormState>, private val type : LinkFieldType) : TextWatcher {
        private var position = 0
        private var enabled = true

        fun setEnabled(value : Boolean) {
            enabled = value
        }

        fun setPosition(position : Int) {
            this.position = position
        }

        override fun afterTextChanged(s: Editable) {}

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        /**
         * The URL watcher stores into customTitle and the CUSTOM watcher into customUrl. Nothing
         * is written while disabled.
         */
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            if (enabled) {
                when {
                    type == LinkFieldType.URL -> items[position].customTitle = charSequence.toString()
                    type == LinkFieldType.CUSTOM -> items[position].customUrl = charSequence.toString()
                    else -> {}
                }
            }
        }

        enum class LinkFieldType {
            URL,
            CUSTOM
        }
    }

    /**
     * Spinner listener for one holder. It updates the selected type, defaultUrl and the custom
     * title layout of the form at its position.
     */
    class LinkSpinnerListener(private val items: List<PartnerLinksFragment.LinkFormState>) : AdapterView.OnItemSelectedListener {
        private var position = 0
        private var layout : TextInputLayout? = null

        private var enabled = true

        fun setEnabled(value : Boolean) {
            enabled = value
        }

        fun setLayout(layout: TextInputLayout) {
            this.layout = layout
        }

        fun setPosition(position: Int) {
            this.position = position
        }

        override fun onNothingSelected(parent: AdapterView<*>) {}

        override fun onItemSelected(parent: AdapterView<*>, view: View?, index: Int, id: Long) {
            // After removals this position can be past the end. With three forms, position 3 is
            // ignored.
            if (position >= items.size) {
                return
            }
            if (enabled) {
                // The form keeps both the chosen index and the chosen item's text as defaultUrl.
                items[position].setSelectedIndex(index)
                items[position].defaultUrl = parent.getItemAtPosition(index).toString()
                // titleOptions is indexed by the spinner index. Default types show the custom
                // title field; other types hide it and clear customUrl.
                if (items[position].titleOptions[index].isDefaultType) {
                   layout?.visibility = View.VISIBLE
                } else {
                    layout?.visibility = View.GONE
                    items[position].customUrl = ""
                }
            }
        }
    }

    /**
     * Each holder gets its own listeners, but all of them share this adapter's items list.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LinkViewHolder {
        return LinkViewHolder(
                LayoutInflaterUtil.inflate(parent, R.layout.list_item_custom_partner_button),
                this,
                LinkTextWatcher(items, LinkTextWatcher.LinkFieldType.CUSTOM),
                LinkTextWatcher(items, LinkTextWatcher.LinkFieldType.URL),
                LinkSpinnerListener(items)
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: LinkViewHolder, position: Int) {
        holder.bind(position, items[position])
    }

    /**
     * buttonTypes is indexed directly, so an index outside it throws.
     */
    fun isLinkTypeEditable(index: Int) : Boolean = buttonTypes[index].isDefaultType

    /**
     * Rebuilds every form from the given links and redraws the whole list; removals made before
     * are forgotten with the forms they were made in.
     */
    fun setLinks(links: List<Link>, linkTypes: List<LinkType>) {
        items.clear()
        customValues.clear()
        links.forEach { link ->
            getItems().add(PartnerLinksFragment.LinkFormState(link, linkTypes))
        }
        // addItem builds its new forms from these types from now on.
        buttonTypes = linkTypes
        // A full redraw, because every form was replaced.
        notifyDataSetChanged()
    }
}
