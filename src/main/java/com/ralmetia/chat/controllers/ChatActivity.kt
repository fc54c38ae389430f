/*
 * Hosts the chat screens inside a container activity that swaps fragments in a single frame, and
 * keeps a shared header, a collapsible user list, a search chip bar and a bottom toolbar in step
 * with whichever fragment is active. onCreate runs the setup only when the channel cache is loaded
 * and the chat service is ready, or when the launch intent carries the "init" extra; otherwise it
 * forwards the intent to another activity and closes. A layout listener hides the bottom toolbar
 * and pauses layout animations while the content height changes. Back presses go through one
 * ordered chain that restores header and search state before the fragment stack is popped.
 */
package com.ralmetia.chat.controllers

import android.animation.LayoutTransition
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.controllers.RalmeTiaMain
import com.ralmetia.chat.models.User
import com.ralmetia.chat.utils.ChannelSummaryCache
import com.ralmetia.chat.utils.ChatActivityViewModel
import com.ralmetia.chat.utils.ChatSearchViewModel
import com.ralmetia.chat.utils.SNChatServiceProvider
import com.ralmetia.chat.utils.bindAvatar
import com.ralmetia.contacts.ContactId
import com.ralmetia.contacts.ContactType
import com.ralmetia.contacts.LoProfile
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.core.controllers.BaseFragment
import com.ralmetia.core.controllers.ContainerActivity
import com.ralmetia.core.views.SNBottomNav
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.snui.widget.SNUIAvatar
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.initSideNav
import com.ralmetia.ui.util.runDelayed
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible
import com.ralmetia.ui.util.slideDown
import com.ralmetia.ui.util.slideUp
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

open class ChatActivity : ContainerActivity() {
    val chatViewModel: ChatActivityViewModel by viewModels()
    private var ready: Boolean = false

    private val stateHolder = defaultAnimationType()
    private val layoutId = R.layout.chat_activity

    /**
     * Resolved on every read from the fragment in the container frame, so it is null while that
     * fragment is not an AbstractChatFragment.
     */
    val activeFragment: AbstractChatFragment?
        get() = supportFragmentManager.findFragmentById(findViewById<FrameLayout>(ViewIds.addFragmentHere).id) as? AbstractChatFragment

    @Inject
    lateinit var snChatServiceProvider: SNChatServiceProvider
    @Inject
    lateinit var channelSummaryCache: ChannelSummaryCache
    @Inject
    lateinit var profileProvider: ProfileRepository
    lateinit var chatUserAdapter: ChatUserAdapter

    override fun isEnabled2() = ready

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Ensure that the user has actually selected an image to upload
        if (uri != null && requestCode == 123 && resultCode == RESULT_OK) {
            chatViewModel.importFile(uri)
            activeFragment?.onUriSelected(uri)
        }
    }

    override fun onBackPressed() {
        hideKeyboard()
        val progressLayout = findViewById<FrameLayout>(ViewIds.progress_layout)
        // While the progress overlay is showing, back is swallowed and nothing is reset.
        if (progressLayout.visibility == View.VISIBLE) return
        if (activeFragment is ImageViewerFragment) {
            // A full-screen image closes first: the search chips come back, the header is hidden
            // without clearing its content, and the stack is popped.
            if ((activeFragment as ImageViewerFragment).isShowingImage()) {
                findViewById<LinearLayout>(ViewIds.chip_search_layout).setVisible()
                resetChatHeader(false)
                super.onBackPressed()
                return
            }
            findViewById<LinearLayout>(ViewIds.chat_header).setVisible()
            // The header content frame is only shown again if a fragment left views in it.
            if (findViewById<FrameLayout>(ViewIds.chat_header_content).childCount > 0) {
                findViewById<FrameLayout>(ViewIds.chat_header_content).setVisible()
            }
        } else resetChatHeader()

        val chatUsersList = findViewById<RecyclerView>(ViewIds.user_list)
        // An expanded user list takes the back press and is collapsed instead of leaving the
        // screen.
        if (chatUsersList.visibility == View.VISIBLE) {
            toggleUserList()
            return
        }
        findViewById<EditText>(ViewIds.chip_search_input).onFocusChangeListener = null
        findViewById<LinearLayout>(ViewIds.chip_search_layout).setGone()
        // Resolves the activity-scoped search view model, so clearing it here also resets the
        // search state that the fragments see.
        val searchViewModel: ChatSearchViewModel by viewModels()
        with(searchViewModel) {
            clearChips()
            setNextCursor("")
            setSearchQuery("")
        }
        super.onBackPressed()
    }

    private fun onLayoutChanged(
        transitionTypes: List<Int>,
        contentView: LinearLayout,
        activity: ChatActivity,
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // oldBottom is 0 on the first layout pass, so only later height changes react. For
        // example, when the keyboard opens and bottom drops from 1800 to 1000, the toolbar is
        // hidden; when bottom grows back to 1800, it is shown again.
        if (bottom != oldBottom && oldBottom != 0) {
            // Disable the layout transitions while the layout height changes
            transitionTypes.forEach {
                // Only the transition types that were enabled in onCreate are switched off here,
                // so the re-enable below restores exactly the original set.
                contentView.layoutTransition.disableTransitionType(it)
            }
            contentView.findViewById<View>(ViewIds.bottom_toolbar_include).setVisibility(if (bottom > oldBottom) View.VISIBLE else View.GONE)
            with(activity.activeFragment) {
                // The input stays invisible until the delayed relayout, so it is not seen jumping
                // while the height settles.
                this?.setInputAlpha(0f)
            }
            runDelayed(activity) {
                contentView.findViewById<LinearLayout>(ViewIds.chat_content_layout).requestLayout()
                with(activity.activeFragment) {
                    this?.setInputAlpha(1f)
                }
                transitionTypes.forEach {
                    contentView.layoutTransition.enableTransitionType(it)
                }
            }
        }
    }

    private fun onUserListToggleClick(activity: ChatActivity, v: View) {
        activity.toggleUserList()
    }

    /**
     * Visibility of the list drives both the slide direction and the chevron: an open list slides
     * up and gets a down chevron.
     */
    private fun toggleUserList() {
        val chatUsersList = findViewById<RecyclerView>(ViewIds.user_list)
        if (chatUsersList.isVisible) {
            chatUsersList.slideUp()
            findViewById<ImageView>(ViewIds.chat_header_chevron).setImageResource(R.drawable.sn_icon_chevron_down_small)
        } else {
            chatUsersList.slideDown()
            findViewById<ImageView>(ViewIds.chat_header_chevron).setImageResource(R.drawable.sn_icon_chevron_up_small)
        }
    }

    fun launchImagePicker() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "image/*"
            addCategory(Intent.CATEGORY_OPENABLE)
        }

        startActivityForResult(intent, 123)
    }

    /**
     * With fullReset false the header is only hidden and keeps its views and title, so it can be
     * shown again as it was. A full reset also clears the chat view model's live data.
     */
    fun resetChatHeader(fullReset: Boolean = true) {
        findViewById<LinearLayout>(ViewIds.chat_header).setGone()
        if (fullReset) {
            findViewById<FrameLayout>(ViewIds.chat_header_content).removeAllViews()
            findViewById<TextView>(ViewIds.chat_header_title).text = ""
            chatViewModel.clearLiveData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Because && binds tighter than ||, this reads (cache loaded and service ready) or the
        // "init" extra is present.
        if (channelSummaryCache.isLoaded && snChatServiceProvider.isServiceReady() || intent.hasExtra("init")) {
            navigator.backAction { onBackPressed() }.start()
            val bottomNav = findViewById<SNBottomNav>(ViewIds.bottom_toolbar_include)
            bottomNav.highlightActiveButton(R.id.chatBtn, R.id.chatBtnTxt)
            lifecycleScope.launch {
                val loProfile = profileProvider.loadCurrentProfile(false).await()
                // If no current profile is loaded, the side nav falls back to an empty profile
                // with a SERVICER contact id.
                this@ChatActivity.initSideNav(loProfile ?: LoProfile(contactId = ContactId(ContactType.SERVICER)))
            }
            val contentView = findViewById<LinearLayout>(ViewIds.chat_content_layout)
            val transitionTypes = mutableListOf<Int>()
            // Records which transition types the layout currently has enabled, for onLayoutChanged
            // to pause and restore.
            contentView.layoutTransition.apply {
                listOf(
                    LayoutTransition.APPEARING,
                    LayoutTransition.DISAPPEARING,
                    LayoutTransition.CHANGE_APPEARING,
                    LayoutTransition.CHANGE_DISAPPEARING,
                    LayoutTransition.CHANGING,
                ).forEach {
                    if (isTransitionTypeEnabled(it)) transitionTypes += it
                }
            }

            contentView.addOnLayoutChangeListener { v, l, t, r, b, oL, oT, oR, oB -> onLayoutChanged(transitionTypes, contentView, this, v, l, t, r, b, oL, oT, oR, oB) }

            chatUserAdapter = ChatUserAdapter()
            findViewById<RecyclerView>(ViewIds.user_list).apply {
                adapter = chatUserAdapter
                layoutManager = LinearLayoutManager(context).apply {
                    orientation = LinearLayoutManager.VERTICAL
                }
            }
            findViewById<LinearLayout>(ViewIds.chat_header).setOnClickListener { v -> onUserListToggleClick(this, v) }
        } else {
            // All extras are carried over and "init" is added, so a later launch of this activity
            // can pass the readiness check. The finish runs with no exit animation.
            startActivity(Intent(this, RalmeTiaMain::class.java).apply {
                replaceExtras(intent)
                putExtra("init", true)
            })
            finish()
            overridePendingTransition(0, 0)
        }
    }

    override fun createInitialFragment(): BaseFragment {
        // A "channel_guid" extra opens that channel's input fragment with the header shown, and
        // "initial_message" is passed along even when it is null. Without the extra, the room list
        // fragment starts.
        return if (!intent.hasExtra("channel_guid")) ChatRoomController() else {
            findViewById<LinearLayout>(ViewIds.chat_header).setVisible()
            ChatInputFragment().withArguments(
                "channel_guid" to intent.getStringExtra("channel_guid"),
                "initial_message" to intent.getStringExtra("initial_message")
            )
        }
    }

    override fun getAnimationType(): AnimationType {
        return stateHolder
    }

    @get:LayoutRes
    override val containerLayoutId: Int get() {
        return layoutId
    }

    /**
     * Rows show a white background, an avatar built from the first and last names and image URL,
     * the full name, and a "contactType - email" detail line.
     */
    inner class ChatUserAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val inflater = LayoutInflater.from(this@ChatActivity)
        private var users = emptyList<User>()

        /**
         * Replaces the whole list and rebinds every row, since no diff is computed.
         */
        fun setUsers(users: List<User>) {
            this.users = users
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return users.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val user = users[position]
            holder.itemView.run {
                setBackgroundColor(ContextCompat.getColor(context, R.color.sn_color_white))
                findViewById<SNUIAvatar>(ViewIds.chat_creation_avatar).bindAvatar(
                    user.firstName,
                    user.lastName,
                    user.imageUrl
                )
                findViewById<TextView>(ViewIds.chat_creation_name).text = user.fullName
                findViewById<TextView>(ViewIds.chat_creation_detail).text = user.contactType + " - " + user.email
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = inflater.inflate(R.layout.chat_creation_row, parent, false)
            return ChatUserViewHolder(itemView)
        }

        private inner class ChatUserViewHolder(view: View) : RecyclerView.ViewHolder(view)
    }

}
