/*
 * Supplies a spinner with one entry per field of the bound quote. The closed spinner shows the
 * selected field's label in upper case through getView, and the open list shows each label as it
 * is through getDropDownView. setQuote, or its alias bind, replaces the quote and tells the
 * spinner to redraw. Until then the count is zero. The header text color is chosen once, at
 * construction, from colorMode.
 */
package com.ralmetia.pricing.controllers

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.DrawableUtils
import com.ralmetia.quote.ConfigField
import com.ralmetia.quote.Quote
import java.util.Locale

class FieldSpinnerAdapter(context: Context, colorMode: Int) : BaseAdapter() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Null until the first setQuote. getCount then reports 0, so getItem and both view methods are
     * never asked for a position while it is null.
     */
    private var quote: Quote? = null

    // WHITE marks that the header keeps its default text color
    private val textColor =
        if (colorMode == 0) DrawableUtils.instance.resolveColor(
            context,
            R.color.clickable_blue
        )
        else Color.WHITE

    fun setQuote(quote: Quote) {
        this.quote = quote
        notifyDataSetChanged()
    }

    fun bind(quote: Quote) = setQuote(quote)

    override fun getCount(): Int {
        return quote?.fields?.size ?: 0
    }

    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // A recycled view is reused as it is, and only its label text is overwritten.
        val view = convertView
            ?: inflater.inflate(R.layout.ob_field_spinner_item, parent, false)

        // The position lies in 0 until getCount, so get returns one of the quote's fields.
        val field = getItem(position) as ConfigField
        (view.findViewById<View>(R.id.text) as TextView).text = field.label

        return view
    }

    override fun getItem(position: Int): Any? {
        return quote?.fields?.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView
            ?: inflater.inflate(R.layout.ob_field_spinner_header, parent, false)

        val field = getItem(position) as ConfigField
        val textView = view.findViewById<View>(R.id.text) as TextView
        textView.text = field.label.uppercase(Locale.getDefault())

        // colorMode 0 applies the resolved clickable_blue. Any other mode leaves the color the
        // header layout defines.
        if (textColor != Color.WHITE) {
            textView.setTextColor(textColor)
        }

        return view
    }
}
