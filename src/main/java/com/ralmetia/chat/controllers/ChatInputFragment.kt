/*
 * Shows one chat channel: the message list, the header avatars and title, and the message entry
 * view. onViewCreated observes the view model's channel summary, and each summary runs
 * onSummaryLoaded. That call fills the header, builds a ChatAdapter and its layout manager, and
 * routes the view model's streams (send complete, refresh, scroll, draft, loading, overlay) and
 * the DAO's message stream into the adapter and the views. The shared atBottom flag is set by the
 * scroll listener and read when new messages, layout changes or loaded thumbnails arrive, to keep
 * the list pinned to its last row. The channel is marked active only between onStart and onStop.
 */
package com.ralmetia.chat.controllers

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.auth.utils.EnvironmentManager
import com.ralmetia.chat.data.ChatDao
import com.ralmetia.chat.models.Attachment
import com.ralmetia.chat.models.imagePath
import com.ralmetia.chat.models.ChatMessage
import com.ralmetia.chat.models.ChannelSummary
import com.ralmetia.chat.models.User
import com.ralmetia.chat.utils.ChannelSummaryCache
import com.ralmetia.chat.utils.ChatInputViewModel
import com.ralmetia.chat.utils.ChatUtils
import com.ralmetia.chat.utils.addAvatars
import com.ralmetia.chat.utils.getDraftSubject
import com.ralmetia.chat.utils.setActiveChannelGuid
import com.ralmetia.chat.views.MessageEntryView
import com.ralmetia.core.views.SNDrawerLayout
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.DateFormats
import com.ralmetia.shared.utils.currentItems
import com.ralmetia.ui.util.formatDate
import com.ralmetia.shared.utils.isNull
import com.ralmetia.ui.util.lastItem
import com.ralmetia.shared.utils.setFormattedText
import com.ralmetia.ui.util.setInvisible
import com.ralmetia.ui.util.setVisible
import com.ralmetia.shared.utils.setVisibleState
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import kotlin.math.min
import kotlinx.coroutines.launch
import okhttp3.internal.toImmutableList

class ChatInputFragment : AbstractChatFragment() {

	@Inject lateinit var channelSummaryCache: ChannelSummaryCache
	/**
	 * Starts true so the first content lands at the bottom; only the scroll listener changes it,
	 * after a post, and scrolling, layout and thumbnail callbacks read it.
	 */
	private var atBottom = true
	@Inject lateinit var chatUtils: ChatUtils
	@Inject lateinit var chatDAO: ChatDao
	@Inject lateinit var picasso: ImageLoader
	@Inject lateinit var envCache: EnvironmentManager

	private val chatViewModel: ChatInputViewModel by viewModels()
	/**
	 * A missing key gives an empty string, which makes onViewCreated skip initChannel;
	 * requireArguments throws if the fragment has no arguments bundle at all.
	 */
	val channelGuid by lazy { requireArguments().getString(CHANNEL_GUID_KEY) ?: "" }

	override fun inject(appComponent: UiInjector) {
		appComponent.inject(this)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(
			R.layout.chat_input_fragment,
			container,
			false
		)
	}

	override fun onStart() {
		super.onStart()
		// The active guid is set only while the fragment is started and is cleared with null in
		// onStop.
		chatUtils.setActiveChannelGuid(channelGuid)
	}

	override fun onStop() {
		super.onStop()
		chatUtils.setActiveChannelGuid(null)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// Bound to viewLifecycleOwner, so every header, adapter and observer set up in
		// onSummaryLoaded is tied to this view's lifetime.
		chatViewModel.channelSummaryLiveData().observe(viewLifecycleOwner, ::onSummaryLoaded)
		// Runs only on a first creation; after recreation, or back to this view from the back stack
		// (no saved state there), the view model already holds the channel.
		if (savedInstanceState == null && chatViewModel.currentChannel() == null && channelGuid.isNotBlank()) {
			chatViewModel.initChannel(channelGuid)
		}
	}


	/**
	 * When atBottom is set, the adapter runs its animated scroll by the last row's height.
	 * Otherwise it scrolls only if the user is already near the end; with 20 items and minDistance
	 * 2, the last visible position must be 18 or more.
	 */
	private fun scrollToLastIfNeeded() {
		val messageList = view?.findViewById<RecyclerView>(R.id.message_list)
		val linearLayoutManager = messageList?.layoutManager as? NonScrollingLinearLayoutManager
		val adapter = messageList?.adapter as? ChatAdapter
		if (linearLayoutManager == null || adapter.isNull()) {
			return
		}
		// isNull() is an extension the compiler cannot see through, so this require is what
		// smart-casts adapter to non-null below.
		require(adapter != null)
		if (atBottom) {
			adapter.scrollToBottomDelayed()
		} else {
			val lastIndex = adapter.currentItems().lastItem().messageGuid
			// Leave room for the typing indicator row when it is the last item
			val minDistance = if (lastIndex == LAST_MESSAGE_ID) 3 else 2
			if (linearLayoutManager.findLastVisibleItemPosition() >= adapter.itemCount - minDistance) {
				postToHandler {
					// The target is the view model's last index, looked up again after the post
					// because the view may be gone by then.
					view?.findViewById<RecyclerView>(R.id.message_list)?.smoothScrollToPosition(chatViewModel.getMessages().size - 1)
				}
			}
		}
	}

	/**
	 * Visible shows the chat header and hides the contact entry layout; false does the reverse.
	 * The entry view's input is reset either way, and nothing happens unless the host is a
	 * ChatActivity.
	 */
	private fun setChatHeaderVisible(visible: Boolean) {
		val activity = (activity as? ChatActivity) ?: return
		activity.findViewById<MessageEntryView>(R.id.message_entry_view).resetInput()
		val chipDrawerLayout = activity.findViewById<LinearLayout>(R.id.chat_header)
		chipDrawerLayout.visibility = if (visible) View.VISIBLE else View.GONE
		val messageBoardEditText = activity.findViewById<LinearLayout>(R.id.contact_entry_layout)
		messageBoardEditText.visibility = if (visible) View.GONE else View.VISIBLE
	}

	private fun onSummaryLoaded(channelSummary: ChannelSummary) {
		// The header counts only other users. With 5 or fewer, all of them get an avatar; with 6
		// or more, four avatars are shown and a fifth "more" avatar follows.
		val users = channelSummary.users.filter { !it.isMe }
		val userCount = if (users.size > 5) 4 else users.size
		val activity = (activity as? ChatActivity)
		val headerImages = activity?.findViewById<FrameLayout>(R.id.header_avatars)
		headerImages?.let {
			users.subList(0, userCount).forEachIndexed { index, user ->
				addParticipantFab(headerImages, index, user)
			}
			if (users.size > 5) {
				// Capped at 99 so the count fits in two digits. For example, 12 others gives 8,
				// passed as first name "8", last name "+" and an empty middle; 30 others gives 26,
				// passed as "2", "+" and middle "6".
				val moreCount = min(99, users.size - 4)
				// Two-digit counts are split around the "+" of the last avatar
				val (tensDigit, unitsDigit) = if (moreCount >= 10) {
					"${moreCount / 10}" to "${moreCount % 10}"
				} else {
					"$moreCount" to ""
				}
				// Index 4 offsets this avatar just after the four real ones.
				addParticipantFab(
					headerImages,
					4,
					User(firstName = tensDigit, lastName = "+"),
					unitsDigit
				)
			}
		}
		val adapterUsers = users
		activity?.getUserAdapter()?.setUsers(adapterUsers)
		// With zero other users this is also true and the title shows the count, so first() below
		// is reached only with exactly one user.
		val shouldShowGroupChat = adapterUsers.size != 1
		activity?.findViewById<TextView>(R.id.chat_header_title)?.apply {
			text =
				if (shouldShowGroupChat) {
					getString(
						R.string.chat_header_title,
						adapterUsers.size
					)
				} else {
					adapterUsers.first().fullName
				}
		}
		// Holds the initial message argument until the adapter's first onDataChanged, which takes
		// it once with getAndSet(null) and pushes it into the draft subject.
		val messageToSend = AtomicReference<String?>()
		arguments?.getString(CHAT_MESSAGE_KEY)?.let {
			messageToSend.set(it)
		}
		// Seeded with the view model's current messages. The !! needs the fragment view to exist
		// when the summary arrives.
		val adapter = ChatAdapter(view?.findViewById<RecyclerView>(R.id.message_list)!!, chatViewModel.getMessages(), shouldShowGroupChat, messageToSend)
		view?.findViewById<RecyclerView>(R.id.message_list)?.adapter = adapter
		val layoutManager = NonScrollingLinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
		// Stacking from the end keeps a short conversation against the bottom, next to the entry
		// view.
		layoutManager.stackFromEnd = true
		view?.findViewById<RecyclerView>(R.id.message_list)?.layoutManager = layoutManager
		// A completed send scrolls if needed, shows the header and clears every input.
		chatViewModel.subscribeBottom().observe(viewLifecycleOwner) { onSendComplete() }
		chatViewModel.subscribeRefresh().observe(viewLifecycleOwner) { adapter.refreshAndScroll() }
		chatViewModel.subscribeScroll().observe(viewLifecycleOwner) { adapter.onDataChanged(it) }
		chatViewModel.subscribeDraft().observe(viewLifecycleOwner) { adapter.onMessageSent(it, atBottom) }
		chatViewModel.subscribeLoading().observe(viewLifecycleOwner) { setChatProgress(it) }
		chatViewModel.subscribeVisibility().observe(viewLifecycleOwner) { updateLayoutVisibility(it) }
		// File content picked through the activity's view model is sent as an attachment to this
		// channel.
		activity?.getChatViewModel()?.getFileContent()?.observe(viewLifecycleOwner) { chatViewModel.sendAttachment(it) }
		// The stored messages of this channel go into the view model, which owns the list the
		// adapter copies from.
		chatDAO.observeMessages(channelGuid).observe(viewLifecycleOwner) { chatViewModel.updateMessages(it) }
		// Only the bottom edge is compared, so a resize that moves it re-pins a list that was at
		// the bottom.
		view?.findViewById<FrameLayout>(R.id.message_list_container)?.addOnLayoutChangeListener { view, _, _, _, bottom, _, _, _, oldBottom ->
			onLayoutChanged(adapter, view, bottom, oldBottom)
		}
		// The entry view shares the view model's draft subject, which the retry dialog and the
		// queued message also push text into.
		view?.findViewById<MessageEntryView>(R.id.message_entry_view)?.apply {
			setVisible()
			setIndicatorsSubject(chatViewModel.indicatorsSubject())
			setMessageTextSubject(chatViewModel.getDraftSubject())
			setDisclaimerText(channelSummaryCache.disclaimerText)
		}

		// While a channel is open, the toolbar shows the back button instead of the menu and the
		// drawer is locked closed.
		val backButton = activity?.findViewById<View>(R.id.toolbar)
		backButton?.findViewById<ImageButton>(R.id.goBackButton)?.visibility = View.VISIBLE
		backButton?.findViewById<View>(R.id.menu_button_layout)?.visibility = View.GONE
		activity?.findViewById<SNDrawerLayout>(R.id.drawerLayout)?.setDrawerLockMode(
			DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
		view?.findViewById<RecyclerView>(R.id.message_list)?.addOnScrollListener(object :
			RecyclerView.OnScrollListener() {
			override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
				super.onScrolled(recyclerView, dx, dy)
				// The edges are read after a post, once this scroll pass has settled. Every scroll
				// event that ends at the top asks for older history, and every one that ends at
				// the bottom marks the channel read.
				postToHandler {
					val atTop = !recyclerView.canScrollVertically(-1)
					atBottom = !recyclerView.canScrollVertically(1)
					if (atTop) chatViewModel.loadHistory()
					if (atBottom) chatViewModel.markChannelRead()
				}
			}
		})
		view?.findViewById<TextView>(R.id.chat_message_first_line)?.text =
			getString(
				R.string.start_a_conversation,
				chatViewModel.currentChannel()?.displayName
			)
		// Posted so it runs after the current pass. Focusing the activity's new-chat field clears
		// unread state and opens ChatCreationFragment.
		postToHandler {
			(this@ChatInputFragment.activity as? ChatActivity)
				?.findViewById<EditText>(R.id.new_chat_message_editable)
				?.setOnFocusChangeListener { _, hasFocus ->
					if (hasFocus) {
						with((this@ChatInputFragment.activity as? ChatActivity)) {
							this?.apply {
								searchHelper.clearUnread()
								openCreation(ChatCreationFragment())
							}
						}
					}
				}
		}

		// The header shows only when SHOW_CHIPS_KEY is false or missing, because getBoolean
		// returns false for a missing key. With no arguments bundle the comparison is null ==
		// false, so the header is hidden.
		setChatHeaderVisible(visible = arguments?.getBoolean(SHOW_CHIPS_KEY) == false)
	}

	/**
	 * Each avatar is inflated separately and shifted right by index times the row offset
	 * dimension, so the avatars overlap in one row; middle defaults to empty.
	 */
	private fun addParticipantFab(
		headerImages: FrameLayout,
		index: Int,
		user: User,
		middle: String = "",
	) {
		val fab = layoutInflater.inflate(R.layout.chat_fab, headerImages, false)
		fab.layoutParams = FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.WRAP_CONTENT,
			FrameLayout.LayoutParams.WRAP_CONTENT
		).apply {
			marginStart = fab.resources.getDimensionPixelSize(R.dimen.chat_fab_row_offset) * index
		}
		chatUtils.addAvatars(listOf(user), fab, true, middle = middle)
		headerImages.addView(fab)
	}

	private fun setChatProgress(value: Boolean) {
		// Shows the progress view while loading is true and removes it from layout otherwise.
		view?.findViewById<View>(R.id.chat_progress)?.visibility = if (value) View.VISIBLE else View.GONE
	}

	private fun updateLayoutVisibility(value: Boolean) {
		(activity as? ChatActivity)?.apply {
			// The overlay lives in the activity, so nothing happens if the host is not a
			// ChatActivity.
			findViewById<FrameLayout>(R.id.chat_overlay)
				?.setVisibleState(value)
		}
	}

	private fun onLayoutChanged(
		adapter: ChatAdapter,
		view: View,
		bottom: Int,
		oldBottom: Int
	) {
		if (bottom == oldBottom) return
		// atBottom is captured before the post, so a scroll event arriving in between cannot
		// change the decision.
		val wasAtBottom = atBottom
		postToHandler {
			if (wasAtBottom) {
				val chatMessageList = this@ChatInputFragment.view?.findViewById<RecyclerView>(R.id.message_list)
				// Jumps without animation to the adapter's own last index.
				chatMessageList?.scrollToPosition(adapter.getMessages().size - 1)
			}
		}
	}

	private fun onSendComplete() {
		scrollToLastIfNeeded()
		setChatHeaderVisible(visible = true)
		with((activity as? ChatActivity)) {
			this?.apply {
				getChatViewModel().clearInputs()
				with(findViewById<MessageEntryView>(R.id.message_entry_view)) {
					// Composing text is cleared before the text itself, so the input method drops
					// its pending span too.
					findViewById<EditText>(R.id.message_input).clearComposingText()
					clearText()
				}
			}
		}
	}

	/**
	 * An inner class, so it uses the fragment's view model, DAO, image loader and handler. It
	 * keeps two lists: messages, its own deep copy, used for scroll targets, and ListAdapter's
	 * currentList, which row counts and bindings read.
	 */
	inner class ChatAdapter(
		view: RecyclerView,
		initialList: List<ChatMessage>,
		private val isGroupChat: Boolean,
		private val queuedMessage: AtomicReference<String?>
	) : ListAdapter<ChatMessage, ChatAdapter.ChatViewHolder>(object : DiffUtil.ItemCallback<ChatMessage>() {
		/**
		 * Item identity is the guid, while content is full equality; a message whose fields change
		 * (e.g. the server's echo of a sent one) is the same item, changed in place.
		 */
		override fun areItemsTheSame(oldItem: ChatMessage, newItem: ChatMessage): Boolean {
			return oldItem.messageGuid == newItem.messageGuid
		}

		override fun areContentsTheSame(oldItem: ChatMessage, newItem: ChatMessage): Boolean {
			return oldItem == newItem
		}
	}) {
		private val recyclerView: RecyclerView = view
		private var messages: List<ChatMessage> = initialList
		private val inflater = LayoutInflater.from(this.recyclerView.context)
		// The last phase that setScrollAnimation applied; scrollToBottomDelayed resets it to 0
		// before each animation.
		private var scrollOffset: Int = 0
		fun getMessages() = messages
		// The rows shown at first are the adapter's first list, which sets the row count at once.
		init { submitList(toImmutableMessages(initialList)) }
		// Builds six pairs: each dot with 0, then each dot with 1. onFadeComplete rotates this
		// list, so the dots fade out one by one, then back in one by one, and the cycle repeats.
		private fun getFadeViews(view: View): MutableList<Pair<TextView, Float>> {
			return listOf(
				view.findViewById(R.id.typing_dot_1) as TextView,
				view.findViewById(R.id.typing_dot_2) as TextView,
				view.findViewById(R.id.typing_dot_3) as TextView
			).map { it to 0f }.toMutableList().apply {
				addAll(
					map { (textView, _) ->
						textView to 1f
					}
				)
			}
		}

		/*
			Alternate alpha values of each View.
			 */
		private fun animateFade(
			it: View,
			alpha: Float,
			list: MutableList<Pair<TextView, Float>>,
			animate: AtomicBoolean
		) {
			// When each fade ends, it calls onFadeComplete, which starts the next step of the
			// chain.
			it.animate()
				.alpha(alpha)
				.setDuration(FADE_ANIMATION_DURATION_MS)
				.setListener(object : AnimatorListenerAdapter() {
					override fun onAnimationEnd(animation: Animator) {
						onFadeComplete(list, animate)
					}
				})
		}

		// Hides the sent-message text, clears it and drops its click listener; the TextView is
		// returned for callers that need it.
		private fun clearSystemMessage(view: View): TextView {
			return view.findViewById<TextView>(R.id.sent_message_text).apply {
				setInvisible()
				text = null
				setOnClickListener(null)
			}
		}

		// Clears the received name and text so a recycled row shows nothing left over from its
		// last message.
		private fun clearReceivedFields(view: View) {
			view.findViewById<TextView>(R.id.received_message_text).setInvisible()
			view.findViewById<TextView>(R.id.received_message_name).setInvisible()
			view.findViewById<TextView>(R.id.received_message_name).text = null
			view.findViewById<TextView>(R.id.received_message_text).text = null
		}

		private fun hideSystemMessage(view: View) {
			view.findViewById<LinearLayout>(R.id.system_message_layout).setInvisible()
			view.findViewById<TextView>(R.id.system_message).text = null
		}

		// Turning the row's flag off makes the running fade chain stop at its next onFadeComplete;
		// the typing indicator is hidden too.
		private fun hideAttachmentRow(
			view: View,
			animate: AtomicBoolean
		) {
			animate.set(false)
			view.findViewById<LinearLayout>(R.id.typing_indicator).setInvisible()
		}

		// Dots are reset to full alpha before the chain starts, so a recycled row never begins
		// half faded.
		private fun bindDateFade(view: View, animate: AtomicBoolean) {
			view.findViewById<LinearLayout>(R.id.typing_indicator).apply {
				setVisible()
			}
			listOf(
				view.findViewById<TextView>(R.id.typing_dot_1),
				view.findViewById<TextView>(R.id.typing_dot_2),
				view.findViewById<TextView>(R.id.typing_dot_3)
			).forEach { it.alpha = 1f }
			animate.set(true)
			onFadeComplete(getFadeViews(view), animate)
		}

		private fun bindSystemMessage(view: View, message: ChatMessage) {
			// System rows with empty text hide their whole layout instead of showing an empty
			// bubble.
			if (message.text.isEmpty()) {
				view.findViewById<LinearLayout>(R.id.system_message_layout).setInvisible()
				view.findViewById<TextView>(R.id.system_message).text = null
			} else {
				view.findViewById<LinearLayout>(R.id.system_message_layout).setVisible()
				view.findViewById<TextView>(R.id.system_message).setFormattedText(message.text)
			}
		}

		private fun bindReceivedMessage(
			view: View,
			message: ChatMessage,
			showNameLabel: Boolean
		) {
			view.findViewById<TextView>(R.id.received_message_name).apply {
				// GONE rather than invisible, so rows without a label take no space for it.
				visibility = if (showNameLabel) View.VISIBLE else View.GONE
				text = message.name
			}
			if (message.text.isEmpty()) {
				view.findViewById<TextView>(R.id.received_message_text).setInvisible()
				view.findViewById<TextView>(R.id.received_message_text).text = null
			} else {
				view.findViewById<TextView>(R.id.received_message_text).setVisible()
				view.findViewById<TextView>(R.id.received_message_text).text = message.text
			}
		}

		// Only failed messages get a listener; others get null, which also removes a listener left
		// from an earlier bind. After the dialog, the message is always removed from the DAO and
		// the view model, and when the result is true its text is put back into the draft.
		fun createRetryListener(message: ChatMessage): View.OnClickListener? {
			if (message.failed) {
				return View.OnClickListener {
					val parentFragmentManager = parentFragmentManager
					ChatMessageDialog.show(parentFragmentManager) { result: Boolean ->
						lifecycleScope.launch {
							chatDAO.deleteMessage(message.messageGuid)
							chatViewModel.removeMessage(message)
							if (result) {
								chatViewModel.getDraftSubject().onNext(message.text)
							}
						}
					}
				}
			}
			return null
		}

		private fun bindMessageText(view: View, message: ChatMessage) {
			if (message.text.isEmpty()) {
				clearSystemMessage(view)
			} else {
				view.findViewById<TextView>(R.id.sent_message_text).apply {
					setVisible()
					text = message.text
					// Failed messages are not selectable and get the retry listener instead.
					setTextIsSelectable(!message.failed)
					setOnClickListener(createRetryListener(message))
				}
			}
		}

		private fun openAttachment(
			attachmentView: View,
			fragment: ChatInputFragment,
			attachment: Attachment
		) {
			// Needs the row's context to be a ChatActivity; the preview URL is the environment's
			// base URL followed by the attachment's image path.
			val activity = attachmentView.context as ChatActivity
			activity.openCreation(
				AttachmentPreviewFragment.newInstance(activity, fragment.envCache.getBaseUrl() + attachment.imagePath),
				isAddition = false
			)
		}

		// ObjectAnimator reaches this setter by reflection through the property name
		// "ScrollAnimation", so @Keep keeps it from being removed or renamed. Absolute phases
		// become relative scrolls: phases 0, 40 and 95 scroll by 0, 40 and 55.
		@Keep
		fun setScrollAnimation(phase: Int) {
			val delta = phase - scrollOffset
			scrollOffset = phase
			recyclerView.scrollBy(0, delta)
		}

		private fun onFadeComplete(
			list: MutableList<Pair<TextView, Float>>,
			animate: AtomicBoolean
		) {
			// Stops the chain once hideAttachmentRow or a rebind has cleared the row's flag.
			if (!animate.get()) return
			val migrationPair = list.first()
			list.remove(migrationPair)
			list.add(migrationPair)
			animateFade(migrationPair.first, migrationPair.second, list, animate)
		}

		private fun toImmutableMessages(list: List<ChatMessage>): List<ChatMessage> {
			// Each message is deep-copied, so later edits to the view model's objects cannot
			// change rows already bound or the diff's old list.
			return list.map { it.deepCopy() }.toImmutableList()
		}

		fun onMessageSent(oldGuid: String, atBottom: Boolean) {
			refreshMessages(chatViewModel.getMessages())
			// Scrolls only when the user was at the bottom and the changed guid is the
			// typing-indicator row's.
			if (atBottom && oldGuid == LAST_MESSAGE_ID) {
				scrollToBottomDelayed()
			}
		}

		fun scrollToBottomDelayed() {
			// After the delay, the list animates from 0 to the last child's height through
			// setScrollAnimation. With no child, the end value is 0 and nothing scrolls.
			postToHandler(SCROLL_TO_BOTTOM_ON_NEW_MESSAGE_MS) {
				scrollOffset = 0
				recyclerView.layoutManager?.let { layoutManager ->
					val view = layoutManager.getChildAt(layoutManager.childCount - 1)
					ObjectAnimator.ofInt(
						this,
						"ScrollAnimation",
						0,
						view?.height ?: 0
					)
						.apply {
							duration =
								resources.getInteger(android.R.integer.config_mediumAnimTime)
									.toLong()
							start()
						}
				}
			}
		}

		// Stores a deep copy so later edits to the view model's list cannot change what the
		// adapter has already bound. The same copy is passed to submitList and kept in messages;
		// getItemCount and onBindViewHolder read the adapter's current list, which takes the copy
		// only as the diff's changes are dispatched.
		fun refreshMessages(messages: List<ChatMessage>) {
			val copy = toImmutableMessages(messages)
			this.messages = copy
			this.submitList(copy)
			this@ChatInputFragment.view?.findViewById<View>(R.id.empty_state)?.visibility = if (copy.isEmpty()) View.VISIBLE else View.GONE
		}

		fun refreshAndScroll() {
			// Refreshes first, so the scroll checks below see the new rows.
			refreshMessages(chatViewModel.getMessages())
			scrollToLastIfNeeded()
		}

		fun onDataChanged(scrollToBottom: Boolean) {
			refreshMessages(chatViewModel.getMessages())
			// The last index of the adapter's copy, which is -1 when the list is empty.
			val length = messages.size - 1
			// Scrolls when asked to, or when the list was already at the bottom and cannot scroll
			// further down.
			if (scrollToBottom || !recyclerView.canScrollVertically(1)) {
				recyclerView.scrollToPosition(length)
			}
			queuedMessage.getAndSet(null)?.let {
				chatViewModel.getDraftSubject().onNext(it)
			}
		}

		override fun getItemCount(): Int {
			// Counts the list the differ has dispatched, not messages, so the count always matches
			// what getItem can return.
			return currentList.size
		}

		// Each row is compared with the row before it, and the first row with ChatMessage.EMPTY.
		// The date shows only when this message is more than one hour after the previous one:
		// after a message at 10:00, one at 11:00:00 shows no date but one at 11:00:01 does.
		override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
			val current = getItem(position)
			val last = if (position == 0) ChatMessage.EMPTY else getItem(position - 1)
			val currentItemView = holder.itemView
			val now = current.date
			val nowTime = now.time
			val lastDate = last.date
			val lastTime = lastDate.time
			val msPerHour = 3600000
			val displayTimestamp = nowTime > lastTime + msPerHour
			// Set the date above the message bubble if needed
			if (displayTimestamp) {
				currentItemView.findViewById<TextView>(R.id.chat_date).apply {
					setVisible()
					text = DateFormats.format(current.date).formatDate(currentItemView)
				}
			} else {
				currentItemView.findViewById<TextView>(R.id.chat_date).apply {
					setInvisible()
					text = null
				}
			}
			// In group chats, the sender's name shows whenever the date is shown or the sender
			// differs from the previous row.
			val showNameLabel =
				isGroupChat && (currentItemView.findViewById<TextView>(R.id.chat_date).visibility == View.VISIBLE
						|| current.name != last.name)
			// One flag per row view, so that a rebind stops the fade chain that the view's earlier
			// bind started.
			val animate = currentItemView.tag as? AtomicBoolean ?: AtomicBoolean().also { currentItemView.tag = it }
			when {
				current.isSystemMessage -> {
					clearSystemMessage(currentItemView)
					clearReceivedFields(currentItemView)
					bindSystemMessage(currentItemView, current)
					hideAttachmentRow(currentItemView, animate)
				}

				current.messageGuid == LAST_MESSAGE_ID -> {
					clearSystemMessage(currentItemView)
					clearReceivedFields(currentItemView)
					hideSystemMessage(currentItemView)
					bindDateFade(currentItemView, animate)
				}

				current.fromMe -> {
					bindMessageText(currentItemView, current)
					clearReceivedFields(currentItemView)
					hideSystemMessage(currentItemView)
					hideAttachmentRow(currentItemView, animate)
				}

				else -> {
					clearSystemMessage(currentItemView)
					bindReceivedMessage(currentItemView, current, showNameLabel)
					hideSystemMessage(currentItemView)
					hideAttachmentRow(currentItemView, animate)
				}
			}
			val thumbnailView = currentItemView.findViewById<ImageView>(R.id.message_failed_icon)
			thumbnailView.visibility = if (current.failed) View.VISIBLE else View.GONE
			thumbnailView.setOnClickListener(createRetryListener(current))
			val statusLabel = currentItemView.findViewById<TextView>(R.id.delivery_status)
			// When a message is both delivered and failed, delivered wins; any other state hides
			// the label.
			if (current.delivered) {
				statusLabel.apply {
					setVisible()
					setText(R.string.chat_status_delivered)
					setTextColor(ContextCompat.getColor(requireContext(), R.color.sn_color_primary_50))
				}
			} else if (current.failed) {
				statusLabel.apply {
					setVisible()
					setText(R.string.chat_status_not_delivered)
					setTextColor(ContextCompat.getColor(requireContext(), R.color.sn_color_warning))
				}
			} else {
				statusLabel.apply {
					setInvisible()
					text = ""
				}
				
			}
			statusLabel.setOnClickListener(createRetryListener(current))
			// Only shown when the message continues the previous sender's group
			val margin = currentItemView.findViewById<Space>(R.id.start_of_message_group)
			// The spacer is visible only when the sender changed and this is not the first row,
			// with no date and no name label shown.
			margin.visibility = if (current.name == last.name || last === ChatMessage.EMPTY || displayTimestamp || showNameLabel) View.GONE else View.VISIBLE
			val attachments = currentItemView.findViewById<LinearLayout>(R.id.attachments_layout)
			// Attachment views are rebuilt on every bind, since recycled rows still hold the
			// previous message's attachments.
			attachments?.removeAllViews()
			current.attachments.forEach { attachment ->
				val attachmentView =
					layoutInflater.inflate(R.layout.chat_attachment, attachments, false)
				val attachmentLayout = attachmentView.layoutParams as LinearLayout.LayoutParams
				attachmentLayout.gravity = if (current.fromMe) Gravity.END else Gravity.START
				attachmentView.layoutParams = attachmentLayout
				val imageView = attachmentView.findViewById<ImageView>(R.id.thumbnail)
				imageView.setOnClickListener {
					openAttachment(
						attachmentView,
						this@ChatInputFragment,
						attachment
					)
				}
				// When a thumbnail loads, its caption appears. If the user was at the bottom, the
				// list is pinned again, because the loaded image can make the row taller.
				picasso.loadInto(
					this@ChatInputFragment,
					envCache.getBaseUrl() + attachment.imageThumbnailUrl,
					imageView
				) {
					attachmentView.findViewById<TextView>(R.id.attachment_caption).setVisible()
					if (atBottom) {
						postToHandler {
							this@ChatInputFragment.view?.findViewById<RecyclerView>(R.id.message_list)?.scrollToPosition(messages.size - 1)
						}
					}
				}
				attachments?.addView(attachmentView)
			}
		}

		// There is only one view type; onBindViewHolder decides per row which parts are shown.
		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
			// This method creates a new view and returns a message box view
			val message =
				inflater.inflate(R.layout.chat_message, parent, false)
			return ChatViewHolder(message)
		}

		inner class ChatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
	}

	private class NonScrollingLinearLayoutManager(
		context: Context,
		orientation: Int = LinearLayoutManager.VERTICAL,
		reverseLayout: Boolean = false
	) : LinearLayoutManager(context, orientation, reverseLayout) {
		/**
		 * Predictive item animations are turned off for this list.
		 */
		override fun supportsPredictiveItemAnimations(): Boolean {
			return false
		}
	}

	companion object {
		/**
		 * Argument keys: the initial message to queue, the channel to open, and whether the chips
		 * header is hidden.
		 */
		const val CHAT_MESSAGE_KEY = "initial_message"
		private const val CHANNEL_GUID_KEY = "channel_guid"
		private const val SHOW_CHIPS_KEY = "show_chips"
		private const val FADE_ANIMATION_DURATION_MS = 150L
		const val SCROLL_TO_BOTTOM_ON_NEW_MESSAGE_MS = 100L
		/**
		 * A row whose guid equals this value is bound as the animated typing indicator rather than
		 * as a message.
		 */
		const val LAST_MESSAGE_ID = "01234567-89ab-cdef-0123-456789abcdef"
	}
}
