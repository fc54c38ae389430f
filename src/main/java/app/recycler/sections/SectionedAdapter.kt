/*
 * Flattens a list of sections into RecyclerView positions, with each section contributing a header
 * row and then its items. rebuild counts the rows, allocates three parallel arrays sized to that
 * count, and fills them so each position maps to a header flag, a section index and an index
 * within that section. The view-type and bind callbacks read those arrays and pass each row to the
 * subclass's header or item hooks. rebuild has to run again after section data changes, because
 * getItemCount only reports the stored count.
 */
package app.recycler.sections

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class SectionedAdapter<H : RecyclerView.ViewHolder, VH : RecyclerView.ViewHolder> :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    /**
     * Parallel arrays indexed by adapter position; they stay null until the first rebuild, which
     * the view-type path triggers lazily when needed.
     */
    private var sectionIndices: IntArray? = null
    private var itemIndices: IntArray? = null
    private var headerFlags: BooleanArray? = null
    /**
     * Stays 0 until rebuild runs, so RecyclerView sees no rows before then.
     */
    private var itemCount: Int = 0

    private fun allocateArrays(itemCount: Int) {
        sectionIndices = IntArray(itemCount)
        itemIndices = IntArray(itemCount)
        headerFlags = BooleanArray(itemCount)
    }

    private fun countItems(): Int {
        var count = 0
        val numSections = this.getSectionCount()

        for (i in 0 until numSections) {
            val headerChild = 1
            val numSectionItems = this.getSectionItemCount(i)
            // Example: sections with 2 and 0 items give (2+1)+(0+1) = 4 rows.
            count += numSectionItems + headerChild
        }

        return count
    }

    private fun isHeader(position: Int): Boolean {
        if (this.headerFlags == null) {
            this.rebuild()
        }
        return this.headerFlags!![position]
    }

    // Every section takes one header row followed by its item rows.
    private fun fillIndex() {
        var index = 0
        val numSections = this.getSectionCount()

        for (i in 0 until numSections) {
            // Header entries store position 0; with sections of 2 and 0 items, rows 0 and 3 are
            // headers, and rows 1 and 2 map to section 0, positions 0 and 1.
            this.setEntry(index++, true, i, 0)
            val numItems = this.getSectionItemCount(i)

            for (j in 0 until numItems) {
                this.setEntry(index++, false, i, j)
            }
        }
    }

    private fun setEntry(index: Int, isHeader: Boolean, section: Int, position: Int) {
        this.headerFlags?.set(index, isHeader)
        this.sectionIndices?.set(index, section)
        this.itemIndices?.set(index, position)
    }

    fun rebuild() {
        this.itemCount = this.countItems()
        this.allocateArrays(this.itemCount)
        this.fillIndex()
    }

    // Default view type of item rows; headers always use -1.
    protected open fun getItemType(section: Int, position: Int): Int {
        return -2
    }

    private fun getHeaderType(section: Int): Int {
        return -1
    }

    /**
     * Item types returned by getItemType must not be -1, or their rows would be created with a
     * header holder.
     */
    private fun isHeaderType(viewType: Int): Boolean {
        return viewType == -1
    }

    protected abstract fun getSectionItemCount(section: Int): Int

    protected abstract fun getSectionCount(): Int

    protected abstract fun bindHeader(holder: H?, section: Int)

    protected abstract fun createHeaderViewHolder(parent: ViewGroup?, viewType: Int): H

    protected abstract fun createItemViewHolder(parent: ViewGroup?, viewType: Int): VH

    protected abstract fun bindItem(holder: VH?, section: Int, position: Int)

    override fun getItemCount(): Int {
        return this.itemCount
    }

    override fun getItemViewType(position: Int): Int {
        if (this.sectionIndices == null) {
            this.rebuild()
        }
        val section = this.sectionIndices!![position]
        val sectionPosition = this.itemIndices!![position]
        return if (this.isHeader(position)) {
            this.getHeaderType(section)
        } else {
            this.getItemType(section, sectionPosition)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val section = this.sectionIndices!![position]
        val sectionPosition = this.itemIndices!![position]
        if (this.isHeader(position)) {
            this.bindHeader(holder as H?, section)
        } else {
            this.bindItem(holder as VH?, section, sectionPosition)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        return if (this.isHeaderType(viewType)) {
            this.createHeaderViewHolder(parent, viewType)
        } else {
            this.createItemViewHolder(parent, viewType)
        }
    }
}
