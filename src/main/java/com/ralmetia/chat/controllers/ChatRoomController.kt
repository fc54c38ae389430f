/*
 * Shows the user's chat channels as a list of rows, fed from a shared ChannelSummaryCache, with
 * pull-to-refresh and paging when scrolled to the bottom. Every path ends in
 * ChatListAdapter.setSummaries with the cache's current list: the first bind, a finished refresh,
 * and each summariesUpdated event. loadSummaries asks the cache to refresh on the io scheduler and
 * handles the result on the main thread, after which onRefreshComplete re-reads the cache. Chat
 * notifications are turned off from onStart until onStop, so they stay off while the list is
 * showing.
 */
package com.ralmetia.chat.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.chat.models.ChannelSummary
import com.ralmetia.chat.utils.ChannelSummaryCache
import com.ralmetia.chat.utils.ChatUtils
import com.ralmetia.chat.utils.SNChatServiceProvider
import com.ralmetia.chat.utils.setNotificationsEnabled
import javax.inject.Inject
import com.ralmetia.core.views.SNDrawerLayout
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.snui.util.setTextFromResource
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.addTouchFeedback
import com.ralmetia.ui.util.formatDateTime
import com.ralmetia.ui.util.resolveStringFromView
import com.ralmetia.ui.util.setGone
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.chat_list_fragment.*
import kotlinx.android.synthetic.main.chat_list_row.view.*

class ChatRoomController : AbstractChatFragment() {
    // Filled by appComponent.inject(this) in inject, so none of these lateinit fields may be read
    // before that has run.
    @Inject lateinit var channelSummaryCache: ChannelSummaryCache
    @Inject lateinit var chatServiceProvider: SNChatServiceProvider
    @Inject lateinit var chatUtils: ChatUtils
    @Inject lateinit var userPermissions: PermissionChecker

    override fun inject(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.chat_list_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val summariesAdapter = ChatListAdapter()
        with(chat_list) {
            adapter = summariesAdapter
        }

        val layoutManager = LinearLayoutManager(requireContext()).apply {
            orientation = RecyclerView.VERTICAL
        }
        with(chat_list) {
            adapter = summariesAdapter
            this.layoutManager = layoutManager
        }

        summariesAdapter.setSummaries(channelSummaryCache.summaries)

        // The listener sits on the outer NestedScrollView rather than on chat_list, so paging
        // follows the scroll of the whole screen.
        chat_scroll.setOnScrollChangeListener({ view: NestedScrollView, _: Int, _: Int, _: Int, _: Int ->
            onListScrolled(view)
        })

        // Borrowers cannot start a chat, so the button is removed from layout; every other user
        // gets touch feedback and the click handler.
        if (userPermissions.isBorrower()) {
            new_chat_button.setGone()
        } else {
            new_chat_button.apply {
                addTouchFeedback()
                setOnClickListener(::onNewChatClicked)
            }
        }

        swipe_container.setOnRefreshListener(::onRefreshRequested)
        empty_state_text.setTextFromResource(
            if (userPermissions.isBorrower()) R.string.no_conversations_borrower
            else R.string.no_conversations_lo
        )

        // Show the menu button instead of the back button in the toolbar.
        val toolbar = chatActivity?.findViewById<View>(R.id.toolbar)
        if (toolbar != null) {
            toolbar.findViewById<ImageButton>(R.id.goBackButton).visibility = View.GONE
            toolbar.findViewById<View>(R.id.menu_button_layout).visibility = View.VISIBLE
        }

        // Both activity lookups are null-safe, so a detached fragment or a layout without a drawer
        // skips this step.
        val drawer = chatActivity?.findViewById<SNDrawerLayout>(R.id.drawerLayout)
        drawer?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)

        // Tied to viewLifecycleOwner, so the observer is dropped when the view is destroyed, even
        // if the fragment lives on; each event re-reads the cache list.
        channelSummaryCache.summariesUpdated.observe(viewLifecycleOwner, Observer { hasSummaries: Boolean ->
            onSummariesChanged(summariesAdapter, hasSummaries)
        })
    }

    // A first load happens only while the cache has never refreshed (lastRefresh null); otherwise
    // the cached list bound in onViewCreated is reused as is.
    override fun onStart() {
        super.onStart()
        if (channelSummaryCache.lastRefresh == null) {
            loadSummaries(false)
        }
        chatUtils.setNotificationsEnabled(false)
    }

    override fun onStop() {
        super.onStop()
        chatUtils.setNotificationsEnabled(true)
    }

    // The edges are tested inside runAfterDelay, so they reflect the position when that block
    // runs. Top is checked first, so content too short to scroll (both edges reached) never pages.
    // Only a scrollable list at its bottom loads with isPaging true.
    private fun onListScrolled(view: NestedScrollView) {
        runAfterDelay {
            val hasReachedTop = !view.canScrollVertically(-1)
            val hasReachedBottom = !view.canScrollVertically(1)

            if (hasReachedTop) {
                // no-op
            } else if (hasReachedBottom) {
                loadSummaries(true)
            }
        }
    }

    // The spinner is shown only when an earlier refresh exists, so the very first load runs
    // without it. The subscription goes through addDisposable, and both callbacks run on the main
    // thread.
    fun loadSummaries(isPaging: Boolean) {
        if (channelSummaryCache.lastRefresh != null) {
            swipe_container.isRefreshing = true
        }
        addDisposable(
            channelSummaryCache.getRefreshCompletable(isPaging)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRefreshComplete, this::onRefreshError)
        )
    }

    private fun onNewChatClicked(view: View) {
        (activity as ChatActivity).showFragment(ChatCreationFragment())
    }

    // Sets the spinner itself, since loadSummaries leaves it alone while lastRefresh is still
    // null.
    private fun onRefreshRequested() {
        swipe_container.isRefreshing = true
        loadSummaries(false)
    }

    // The safe calls cover a result that arrives after the view is gone. The empty state is shown
    // exactly when the cache holds no summaries, e.g. zero summaries gives VISIBLE.
    private fun onRefreshComplete() {
        swipe_container?.isRefreshing = false
        (chat_list?.adapter as? ChatListAdapter)?.setSummaries(channelSummaryCache.summaries)
        empty_state?.visibility =
            if (channelSummaryCache.summaries.isNotEmpty()) View.GONE
            else View.VISIBLE
    }

    // Stops the spinner and logs the error, and the list keeps whatever rows it showed before.
    private fun onRefreshError(throwable: Throwable) {
        swipe_container?.isRefreshing = false
        logUtils.logException(throwable)
    }

    private fun onSummariesChanged(adapter: ChatListAdapter, hasSummaries: Boolean) {
        adapter.setSummaries(channelSummaryCache.summaries)
    }

    // Rows are matched by channel guid and are rebound only when the summaries differ by equals.
    // Because the class is inner, it reaches chatUtils, requireContext and chatActivity from the
    // fragment.
    inner class ChatListAdapter : ListAdapter<ChannelSummary, RecyclerView.ViewHolder>(
        object : DiffUtil.ItemCallback<ChannelSummary>() {
            override fun areItemsTheSame(old: ChannelSummary, new: ChannelSummary): Boolean =
                old.channel.guid == new.channel.guid

            override fun areContentsTheSame(old: ChannelSummary, new: ChannelSummary): Boolean {
                return old == new
            }
        }
    ) {
        // A local copy of the list last set; rows are counted and bound from the list the
        // ListAdapter has dispatched, so positions match what the RecyclerView was told.
        private var summaries: List<ChannelSummary> = emptyList()
        // Built when the adapter is constructed, so the adapter can only be created while the
        // fragment is attached.
        private val inflater: LayoutInflater = LayoutInflater.from(requireContext())

        // submitList diffs against the previous list before the rows change, so the visible rows
        // can trail this call briefly.
        fun setSummaries(summaries: List<ChannelSummary>) {
            this.summaries = summaries
            submitList(summaries)
        }

        override fun getItemCount(): Int = currentList.size

        // Binding looks up every child view through itemView each time, because the holder is an
        // anonymous ViewHolder with no cached fields.
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val summary = getItem(position)

            with(holder.itemView) {
                val users = summary.users
                val fabView = findViewById<View>(R.id.chat_fab_include)
                chatUtils.updateAvatars(users, fabView)

                val channel = summary.channel
                name.text = channel.displayName

                date.text = channel.updatedAt
                    .formatDateTime()
                    .resolveStringFromView(holder.itemView)

                with(status) {
                    val lastFailedMessageTime = channel.lastFailedMessage.time
                    val updatedAtTime = channel.updatedAt.time

                    // The first match wins. If lastFailedMessage is at 1000 ms and updatedAt at
                    // 900 ms, or both are equal, the row shows the failure text. Otherwise a blank
                    // preview shows the start-a-conversation prompt in the faded colour, and
                    // anything else shows the preview text.
                    when {
                        lastFailedMessageTime >= updatedAtTime -> {
                            this.text = getString(R.string.message_failed)
                            setTextColor(ContextCompat.getColor(context, R.color.sn_color_primary))
                        }
                        channel.previewText.isBlank() -> {
                            this.text = getString(
                                R.string.start_a_conversation, channel.displayName
                            )
                            setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.sn_color_primary_25
                                )
                            )
                        }
                        else -> {
                            this.text = channel.previewText
                            setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.sn_color_primary
                                )
                            )
                        }
                    }
                }

                // INVISIBLE rather than GONE keeps the dot's space, so row content does not shift
                // between read and unread rows.
                unread_dot.visibility =
                    if (!channel.unread) View.INVISIBLE
                    else View.VISIBLE

                // Set again on every bind, so a recycled row opens the summary it now shows, not
                // the one it held before.
                setOnClickListener { onChannelClicked(summary, it) }
                addTouchFeedback()
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): RecyclerView.ViewHolder {
            // Inflating with the parent but attach false gives the row the RecyclerView's layout
            // params and leaves adding it to the RecyclerView.
            val view = inflater.inflate(R.layout.chat_list_row, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        // Opens the chat input screen with the channel guid under "channel_guid". Nothing happens
        // if the fragment has no activity.
        private fun onChannelClicked(channelSummary: ChannelSummary, view: View) {
            val activity = chatActivity
            if (activity != null) {
                activity.showFragment(
                    ChatInputFragment().withArgument("channel_guid" to channelSummary.channel.guid)
                )
            }
        }
    }
}
