/*
 * Lets the user pick chat participants: text typed into a search field owned by the activity goes
 * to ChatSearchViewModel, whose results fill a paged list, and tapping a row or pressing send adds
 * that user as a chip. Selected users live in the activity-scoped view model, so chips are rebuilt
 * from it when the view is recreated; the chip container is emptied only on a fresh start. The
 * fragment also changes the activity's toolbar, drawer and search bar. It reacts to view-model
 * events by showing a relationship dialog or switching to ChatInputFragment, and it detaches its
 * text watcher in onDestroyView because the search field outlives the fragment's view.
 */
package com.ralmetia.chat.controllers

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.KeyEvent.ACTION_DOWN
import android.view.KeyEvent.KEYCODE_DEL
import android.view.KeyEvent.KEYCODE_ENTER
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo.IME_ACTION_SEND
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.flexbox.FlexboxLayout
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.chat.models.User
import com.ralmetia.chat.utils.ChannelSummaryCache
import com.ralmetia.chat.utils.ChatSearchViewModel
import com.ralmetia.chat.utils.RefreshType
import com.ralmetia.chat.utils.bindAvatar
import com.ralmetia.chat.views.ChatChip
import com.ralmetia.chat.views.MessageEntryView
import com.ralmetia.core.views.SNDrawerLayout
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.snui.dialog.SNUIDialog
import com.ralmetia.snui.widget.SNUIAvatar
import com.ralmetia.ui.util.setHideKeyboardWhenClicked
import com.ralmetia.ui.util.setShown
import com.ralmetia.ui.util.setVisible
import com.ralmetia.ui.util.showKeyboard
import javax.inject.Inject

class ChatCreationFragment : AbstractChatFragment() {

    @Inject
    lateinit var channelSummaryCache: ChannelSummaryCache
    @Inject
    lateinit var authStore: SessionStorage
    @Inject
    lateinit var authManager: PermissionChecker

    /**
     * Scoped to the activity, so the selection, query and results survive when this fragment's
     * view is recreated.
     */
    private val viewModel: ChatSearchViewModel by activityViewModels()

    /**
     * Kept so that onDestroyView can remove exactly this watcher from the activity's search field.
     */
    private var searchWatcher: TextWatcher? = null

    override fun inject(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.chat_creation_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = ChatCreationAdapter()
        val layoutManager = LinearLayoutManager(requireContext()).apply { orientation = LinearLayoutManager.VERTICAL }
        
        requireView().findViewById<RecyclerView>(ViewIds.chat_creation_list).run {
            this.adapter = adapter
            this.layoutManager = layoutManager
            // Paging fires only when the list can scroll up but not down, so it must be away from
            // the top and at its bottom. A result list short enough to fit on screen never
            // requests a further page.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    postToHandler {
                        // Load the next page once the list has been scrolled to its bottom.
                        val shouldPage = recyclerView.canScrollVertically(-1) && recyclerView.canScrollVertically(1).not()
                        if (shouldPage) viewModel.refresh(RefreshType.PAGING)
                    }
                }
            })
        }

        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh).setOnRefreshListener { searchUsers() }

        chatActivity?.findViewById<LinearLayout>(ViewIds.chip_search_layout)?.apply { setVisible() }

        chatActivity?.findViewById<FlexboxLayout>(ViewIds.chip_container)?.apply {
            setVisible()
            if (savedInstanceState == null) {
                // The children are copied with toList() before removal so the sequence is not
                // changed while it is being iterated. Chips are kept on recreation because the
                // replay below would otherwise duplicate them.
                children.filterIsInstance<ChatChip>().toList().forEach { removeView(it) }
            }
        }

        chatActivity?.findViewById<EditText>(ViewIds.chip_search_input)?.run {
            val watcher = object: TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    viewModel.searchSubject.onNext(s.toString())
                }
            }
            searchWatcher = watcher
            addTextChangedListener(watcher)
            setOnKeyListener { _, k, e -> onBackspaceKey(this, k, e)}
            // The last result in the list becomes a chip on IME send or Enter key-down, only if
            // there are results and the text is not blank. Returning true consumes every editor
            // action, including ones that add nothing.
            setOnEditorActionListener { _, id, event ->
                if (adapter.items.isNotEmpty() && text.isNotBlank() &&
                    (id == IME_ACTION_SEND || (event != null && event.keyCode == KEYCODE_ENTER && event.action == ACTION_DOWN))) {
                    addChip(adapter.items.last())
                }
                return@setOnEditorActionListener true
            }
            setOnFocusChangeListener { _, hasFocus -> onFocusChanged(hasFocus) }
        }

        viewModel.pageLoading.observe(viewLifecycleOwner) { isLoading -> setRefreshingState(isLoading) }
        viewModel.availableChips.observe(viewLifecycleOwner) { adapter.items = it }
        // Rebuilds chips for users already selected before the view was recreated, without adding
        // them to the view model again.
        viewModel.selectedChips.forEach { addChip(it, replay = true) }

        view.findViewById<MessageEntryView>(ViewIds.message_entry).apply {
            setMessageTextSubject(viewModel.messageText)
            setDisclaimerText(channelSummaryCache.disclaimerText)
        }

        chatActivity?.findViewById<View>(ViewIds.toolbar)?.run {
            findViewById<ImageButton>(ViewIds.goBackButton).isVisible = true
            findViewById<View>(ViewIds.menu_button_layout).isVisible = false
        }
        chatActivity?.findViewById<SNDrawerLayout>(ViewIds.drawerLayout)
            ?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)


        viewModel.warningEvent.observe(viewLifecycleOwner) { openChatInput(it) }
        viewModel.searching.observe(viewLifecycleOwner) { isSearching -> setLoadingVisible(isSearching) }
        viewModel.relationshipWarning.observe(viewLifecycleOwner) { showRelationships(it) }

        chatActivity?.findViewById<ImageView>(ViewIds.search_icon)?.apply {
            setHideKeyboardWhenClicked()
            setOnClickListener(::focusSearchField)
        }
        chatActivity?.hideKeyboard()
        
        // Only a fresh start triggers a full reload. After recreation the activity-scoped view
        // model already holds results, and the availableChips observer refills the list.
        if (savedInstanceState == null) viewModel.refresh(RefreshType.RELOADING)
    }

    override fun onDestroyView() {
        // The search field belongs to the activity and outlives this view. Without removal, each
        // recreation would stack another watcher pushing the same text into searchSubject.
        searchWatcher?.let { watcher ->
            chatActivity?.findViewById<EditText>(ViewIds.chip_search_input)?.removeTextChangedListener(watcher)
        }
        searchWatcher = null
        super.onDestroyView()
    }

    /**
     * Besides whatever the parent fades, the result list is faded by the same alpha.
     */
    override fun setInputAlpha(alpha: Float) {
        super.setInputAlpha(alpha)
        requireView().findViewById<RecyclerView>(ViewIds.chat_creation_list).setAlpha(alpha)
    }

    //region Chips

    fun addChip(user: User, replay: Boolean = false) {
        //Add this user to selection.
        val alreadySelected = user in viewModel.selectedChips
        // On replay, or when the user is already selected, the view model and search text stay
        // untouched. A new selection clears the search text only when it is non-empty, which
        // avoids a redundant text change being sent through the watcher.
        if (replay.not() && alreadySelected.not()) {
            viewModel.addChip(user)
            chatActivity?.findViewById<EditText>(ViewIds.chip_search_input)?.also {
                if (it.text.toString() != "") it.setText("")
            }
        }

        //Show a chip for a newly selected user, or for every user when replaying the selection.
        if (replay || !alreadySelected) {
            layoutInflater.inflate(R.layout.chat_creation_chip,
                chatActivity?.findViewById<FlexboxLayout>(ViewIds.chip_container), false).also { chip ->
                chip.findViewById<ChatChip>(ViewIds.chat_chip).text = user.fullName
                chatActivity?.findViewById<FlexboxLayout>(ViewIds.chip_container)?.run {
                    // Chips are inserted just before the container's last child, so that last
                    // child stays at the end after the chips.
                    addView(chip, childCount - 1)
                }
            }
        }
    }

    private fun takeSelectedUsers(): List<User> {
        val selected = viewModel.selectedChips
        if (selected.isNotEmpty()) {
            // The view at index selected.size is removed. The returned list is the one read before
            // the view model is updated.
            chatActivity?.findViewById<FlexboxLayout>(ViewIds.chip_container)?.removeViewAt(selected.size)
            // The selection is written back without the user whose chip was removed.
            viewModel.setSelectedChips(selected.dropLast(1).toMutableList())
        }
        return selected
    }

    //endregion


    //region Listeners

    private fun showRelationships(show: Boolean) {
        // Only a true value shows the dialog. Choosing yes calls observeMessages, while no just
        // dismisses it.
        if (!show) return
        SNUIDialog.Builder(requireContext())
            .setTitle(R.string.relationship_warning_title)
            .setMessage(R.string.relationship_warning_message)
            .setNegativeButton(R.string.no, null)
            .setPositiveButton(R.string.yes) { _, _ -> viewModel.observeMessages() }
            .show()
    }

    private fun searchUsers() {
        // Turns the spinner on right away. The pageLoading observer is then relied on to turn it
        // off.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh).isRefreshing = true
        // Re-sends the current search text, or an empty string if the field is not found, so a
        // pull-to-refresh repeats the active search.
        viewModel.searchSubject.onNext(chatActivity?.findViewById<EditText>(ViewIds.chip_search_input)?.text?.toString().orEmpty())
    }

    private fun focusSearchField(view: View) {
        (view.parent as View).findViewById<EditText>(ViewIds.chip_search_input).run {
            requestFocus()
            showKeyboard()
        }
    }

    // Backspace in an empty search field drops a selected user.
    private fun onBackspaceKey(text: EditText, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KEYCODE_DEL && event.action == ACTION_DOWN && text.text.isEmpty()) {
            takeSelectedUsers()
        }
        // Returning false lets the key event continue to the field, so backspace still edits
        // normally when there is text.
        return false
    }

    private fun onFocusChanged(hasFocus: Boolean) {
        if (!hasFocus) {
            // Losing focus pushes true into reloadSubject; gaining focus does nothing.
            viewModel.reloadSubject.onNext(true)
        }
    }

    //endregion

    //region UI state

    /**
     * Shows or hides the refreshing spinner.
     */
    private fun setRefreshingState(isRefreshing: Boolean) {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh).isRefreshing = isRefreshing
    }

    private fun setLoadingVisible(isLoading: Boolean) =
        chatActivity?.findViewById<FrameLayout>(ViewIds.loading_view)?.setShown(isLoading)

    //endregion

    private fun openChatInput(args: Pair<String?, String?>) {
        val activity = chatActivity ?: return
        (activity.activeFragment as? ChatInputFragment)?.let { return }
        activity.supportFragmentManager.popBackStack()
        activity.showFragment(
            ChatInputFragment().apply {
                arguments = Bundle().apply {
                    // The Bundle carries the channel GUID from the pair's first value. With no
                    // second value it asks for chips to be shown; otherwise the second value is
                    // passed as the initial message. For example, ("abc", null) gives
                    // channel_guid=abc and show_chips=true.
                    putString("channel_guid", args.first)
                    if (args.second == null) putBoolean("show_chips", true)
                    else putString("initial_message", args.second)
                }
            }
        )
        // Clears the query once the view switches away, so a later search screen starts empty.
        viewModel.setQuery("")
    }

    class ChatRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    /**
     * Declared as an inner class so it can reach viewModel, addChip and requireContext. This means
     * it must be created while the fragment is attached.
     */
    inner class ChatCreationAdapter(

    ) : ListAdapter<User, RecyclerView.ViewHolder>(object: DiffUtil.ItemCallback<User>() {
        /**
         * Rows are matched by guid and redrawn when any field differs. Two entries with the same
         * guid but changed details are therefore animated as an update, not as a remove and
         * insert.
         */
        override fun areItemsTheSame(oldItem: User, newItem: User): Boolean = oldItem.guid == newItem.guid

        override fun areContentsTheSame(oldItem: User, newItem: User): Boolean = oldItem == newItem
    }) {

        // Assigning here is the only path that feeds the list, and it filters against the
        // selection at the moment of assignment. A user chosen later stays visible until the next
        // assignment.
        var items: List<User> = listOf()
            set(it) {
                // The stored items leave out users who are already selected; the list shows them.
                field = it.filterNot { viewModel.selectedChips.contains(it) }
                submitList(field)
            }

        // Created once from the fragment's context when the adapter is built, then reused for
        // every row.
        private val inflater = LayoutInflater.from(requireContext())

        override fun getItemCount(): Int = currentList.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val user = getItem(position)

            holder.itemView.apply {
                val userAvatar: SNUIAvatar = findViewById(ViewIds.chat_creation_avatar)
                userAvatar.bindAvatar(user.firstName, user.lastName, user.imageUrl)

                findViewById<TextView>(ViewIds.chat_creation_name).text = user.fullName
                findViewById<TextView>(ViewIds.chat_creation_detail).text = "${user.contactType} - ${user.email}"
                setOnClickListener {
                    onRowClicked(user)
                }
                setHideKeyboardWhenClicked()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = inflater.inflate(R.layout.chat_creation_row, parent, false)
            return ChatRowHolder(view)
        }

        // Selecting a row adds the chip and then moves focus back to the search field so typing
        // can continue.
        private fun onRowClicked(user: User) {
            addChip(user)
            chatActivity?.findViewById<EditText>(ViewIds.chip_search_input)?.requestFocus()
        }
    }
}

/** Shows the dialog (SNUIDialog.Builder.launch). */
private fun com.ralmetia.snui.dialog.SNUIDialog.Builder.show() = launch()
