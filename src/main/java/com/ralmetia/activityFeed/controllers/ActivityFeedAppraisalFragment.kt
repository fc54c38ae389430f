/*
 * Shows one appraisal's history events as a paged, tappable list and opens a viewer for events
 * that have a document. The appraisal is parsed from the "APPRAISAL" JSON argument in onCreate.
 * onViewCreated shows its first page and stores it in the activity-scoped view model. When a row
 * near the end is bound, the adapter raises loadMoreTrigger and the fragment asks the view model
 * for the next page using the appraisal's guid and cursor. Each appraisalEvents update replaces
 * the held appraisal, resubmits its events and clears the trigger.
 */
package com.ralmetia.activityFeed.controllers

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.Appraisal
import com.ralmetia.loans.client.model.AppraisalHistoryEvent
import com.ralmetia.loans.client.store.LoanRepository
import com.ralmetia.pdf.PdfViewerActivity
import com.ralmetia.ui.util.setInvisible
import com.ralmetia.ui.util.setVisible
import com.ralmetia.ui.util.toTimeOfDay
import javax.inject.Inject
import kotlinx.android.synthetic.main.appraisal_history_event.view.*
import kotlinx.android.synthetic.main.fragment_activity_feed_appraisal.*
import org.json.JSONObject

class ActivityFeedAppraisalFragment : Fragment() {

    @Inject
    lateinit var loanUtils: LoanRepository

    /**
     * Scoped to the host activity rather than this fragment, so paged data lives as long as the
     * activity.
     */
    val viewModel: ActivityFeedViewModel by activityViewModels()
    lateinit var adapter: AppraisalAdapter
    /**
     * Replaced on each appraisalEvents update, so the cursor and hasNextPage used for the next
     * request come from the latest page.
     */
    private lateinit var appraisal: Appraisal

    init {
        // Injecting at construction means loanUtils is set before any lifecycle callback,
        // including the adapter creation in onViewCreated.
        GlobalApplication.appComponent.inject(this)
    }

    private fun appraisalClicked(position: Int) {
        // The position comes from the adapter; with 10 events, a position of 10 or -1 returns
        // without doing anything.
        if (position < 0 || position >= appraisal.appraisalHistories.size)
            return

        val historyItem = appraisal.appraisalHistories[position]
        val url = historyItem.imageUrl
        // A URL holding the literal text "null", in any case, counts as no document, the same test
        // bind uses.
        if (url.isNotEmpty() && !url.equals("null", ignoreCase = true)) {
            val intent = Intent(requireActivity(), PdfViewerActivity::class.java)
            // imageUrl only decides whether to open the viewer; the viewer gets a path built from
            // the event's guid.
            intent.putExtra("URL_EXTRA", "/app_api/v1/view_doc/appraisal/" + historyItem.appraisalHistoryGuid)
            startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this argument the fragment cannot work; it shows a message and pops itself,
        // leaving appraisal uninitialized, so onViewCreated returns early for that case.
        val intentJson = arguments?.getString("APPRAISAL", null)
        if (intentJson != null) {
            val data = JSONObject(intentJson)
            appraisal = Appraisal.jsonParser(data)
        } else {
            Toast.makeText(requireContext(), getString(R.string.couldnt_find_appraisal), Toast.LENGTH_SHORT).show()
            requireActivity().onBackPressed()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.ralmetia.loans.client.AppResources.R.layout.fragment_activity_feed_appraisal, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!this::appraisal.isInitialized) return

        // The adapter reports taps by position; appraisalClicked resolves that position against
        // the held appraisal.
        adapter = AppraisalAdapter(loanUtils, this::appraisalClicked)
        adapter.submitList(appraisal.appraisalHistories)
        // Later pages are appended to what the view model holds, so it starts from this
        // appraisal's first page rather than none or another appraisal's events.
        viewModel.appraisalEvents.value = appraisal

        feed_appraisal_list.apply {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = this@ActivityFeedAppraisalFragment.adapter
        }

        // The trigger is set to true near the end and reset to false when a page arrives, so
        // further pages can be requested.
        adapter.loadMoreTrigger.observe(viewLifecycleOwner, { shouldLoad ->
            if (shouldLoad) {
                // With no next page the trigger stays true, so later binds post nothing more.
                if (appraisal.hasNextPage) {
                    setVisible(feed_appraisal_loader)
                    viewModel.getAppraisalPagedEvents(appraisal.appraisalGuid, appraisal.cursor)
                }
            }
        })

        // The value set just above is delivered here once the view is started, which resubmits the
        // same list and hides the loader.
        viewModel.appraisalEvents.observe(viewLifecycleOwner, { appraisalData ->
            setInvisible(feed_appraisal_loader)
            appraisal = appraisalData
            // submitList diffs against the shown list with DIFF_CALLBACK, so appended events are
            // inserted rather than the whole list redrawn.
            adapter.submitList(appraisal.appraisalHistories)
            adapter.loadMoreTrigger.value = false
        })
    }

    class AppraisalAdapter(private val loanUtils: LoanRepository, private val clickCallback: (position: Int) -> Unit) :
        ListAdapter<AppraisalHistoryEvent, AppraisalAdapter.AppraisalViewHolder>(DIFF_CALLBACK) {

        /**
         * Starts false so the first bind near the end can raise it.
         */
        val loadMoreTrigger = MutableLiveData<Boolean>().apply { value = false }

        class AppraisalViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            fun bind(event: AppraisalHistoryEvent) {
                val imageUrl = event.imageUrl
                // The "click to view" label and the PDF icon need the event's flag as well as a
                // usable URL; otherwise the row shows the time of day.
                val isViewable = event.isViewable && imageUrl.isNotEmpty() && !imageUrl.equals("null", ignoreCase = true)
                val unread = !event.servicerRead

                itemView.appraisal_event_description.text = event.statusDescription
                itemView.appraisal_event_description.setTypeface(null, if (unread) Typeface.BOLD else Typeface.NORMAL)

                if (isViewable) {
                    itemView.appraisal_event_timestamp.setText(R.string.click_to_view)
                } else {
                    itemView.appraisal_event_timestamp.text = event.eventTimestamp.toTimeOfDay()
                }
                itemView.appraisal_event_timestamp.setTypeface(null, if (unread) Typeface.BOLD else Typeface.NORMAL)

                itemView.pdf_icon_view.visibility = if (isViewable) View.VISIBLE else View.GONE
                itemView.appraisal_not_read_badge.visibility = if (!unread) View.GONE else View.VISIBLE
            }
        }

        private fun handleItemClick(position: Int) {
            val appraisalEvent = getItem(position)
            // Only unread events are changed; tapping a read event goes straight to the callback.
            // The flag is set on the shared object in place, so DiffUtil cannot see the change;
            // notifyDataSetChanged rebinds every row to clear the bold text and badge.
            if (!appraisalEvent.servicerRead) {
                appraisalEvent.servicerRead = true
                loanUtils.deleteDocument(appraisalEvent)
                notifyDataSetChanged()
            }

            clickCallback(position)
        }

        // Asks for the next page once the bound item is within seven of the list's end.
        private fun maybeLoadMore(position: Int) {
            val length = itemCount
            // Example: with 20 items, binding position 13 gives 7 and raises the trigger, while
            // position 12 gives 8 and does not. postValue defers the change, so the observer does
            // not run inside onBindViewHolder.
            if ((length - position <= 7) && loadMoreTrigger.value == false) {
                loadMoreTrigger.postValue(true)
            }
        }

        override fun onBindViewHolder(holder: AppraisalViewHolder, position: Int) {
            maybeLoadMore(position)
            val itemBind = getItem(position)
            holder.bind(itemBind)
            holder.itemView.setOnClickListener {
                handleItemClick(position)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppraisalViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(com.ralmetia.loans.client.AppResources.R.layout.appraisal_history_event, parent, false)
            return AppraisalViewHolder(itemView)
        }

        companion object {
            private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<AppraisalHistoryEvent>() {
                override fun areItemsTheSame(
                    oldItem: AppraisalHistoryEvent,
                    newItem: AppraisalHistoryEvent
                ): Boolean {
                    // Rows are matched by guid, and their contents by equals, to decide between
                    // move, change and insert.
                    return oldItem.appraisalHistoryGuid == newItem.appraisalHistoryGuid
                }
                override fun areContentsTheSame(
                    oldItem: AppraisalHistoryEvent,
                    newItem: AppraisalHistoryEvent
                ): Boolean {
                    return oldItem == newItem
                }
            }
        }
    }
}
