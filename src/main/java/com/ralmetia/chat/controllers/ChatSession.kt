/*
 * Shows one image full screen in a zoomable TouchImageView, loaded through ImageLoader from either
 * a Uri argument or a redirect URL. The companion factories build the argument Bundle and also
 * record whether the activity's contact_entry_layout was visible at that moment. onViewCreated
 * then hides the chat header parts, loads the image and copies that flag into showChipsOnBack,
 * which the activity can read back through isShowChipsOnBack. The flag has to be captured in the
 * factory, because by the time the view is created this fragment has hidden the layout itself.
 */
package com.ralmetia.chat.controllers

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.ortiz.touchview.TouchImageView
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.runDelayed
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible
import com.ralmetia.ui.util.toggleVisibility
import javax.inject.Inject

class ChatSession : AbstractChatFragment() {
    @Inject lateinit var picasso: ImageLoader
    /**
     * Stays false until onViewCreated reads the argument, so a query made before then gets false.
     */
    private var showChipsOnBack: Boolean = false

    override fun inject(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    fun isShowChipsOnBack(): Boolean {
        return showChipsOnBack
    }

    /** Whether back should show the chip search again (isShowChipsOnBack). */
    fun isShowingImage(): Boolean = isShowChipsOnBack()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root view is the image view itself, which is why the later view as ImageView casts
        // hold.
        val view = TouchImageView(requireContext())
        with(view) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.sn_color_white))
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        chatActivity?.apply {
            // Deferred through runDelayed. It hides the user list, points the chevron down and
            // hides both contact entry layouts.
            runDelayed {
                findViewById<RecyclerView>(R.id.user_list).setGone()
                findViewById<ImageView>(R.id.chat_header_chevron).setImageResource(R.drawable.sn_icon_chevron_down_small)
                findViewById<LinearLayout>(R.id.contact_entry_layout_2).setGone()
                findViewById<LinearLayout>(R.id.contact_entry_layout).setGone()
            }
        }

        (arguments?.getParcelable<Parcelable>(ARG_URI) as? Uri)?.let { uri ->
            picasso.loadUri(uri).into(view as ImageView)
        }

        // Shows add_fragment_here and toggles progress_layout before loading. Once the image has
        // loaded, or failed to, the progress goes and the container shows.
        arguments?.getString(ARG_REDIRECT_URL)?.let { redirect ->
            chatActivity?.apply {
                findViewById<FrameLayout>(R.id.addFragmentHere).setVisible()
                findViewById<FrameLayout>(R.id.progress_layout).toggleVisibility()
            }
            val loaded: () -> Unit = {
                chatActivity?.apply {
                    findViewById<FrameLayout>(R.id.progress_layout)?.setGone()
                    findViewById<FrameLayout>(R.id.addFragmentHere).setVisible()
                }
            }
            // The same lambda serves as both success and error callback, so the progress layout is
            // cleared whether or not the image loads.
            picasso.loadInto(this, redirect, view as ImageView, onError = loaded, callback = loaded)
        }

        // Comparing with true turns a missing Bundle or key into false.
        showChipsOnBack = arguments?.getBoolean(ARG_SHOW_CHIPS_ON_BACK) == true
    }

    companion object {
        /**
         * create and newInstance only forward to the two named factories.
         */
        fun create(activity: ChatActivity, uri: Uri): ChatSession = newInstanceWithUri(activity, uri)

        fun newInstance(activity: ChatActivity, redirectUrl: String): ChatSession =
            newInstanceWithRedirect(activity, redirectUrl)

        /**
         * Must be called while the activity's layout holds contact_entry_layout, since its
         * visibility is read here, before onViewCreated hides it.
         */
        fun newInstanceWithUri(activity: ChatActivity, uri: Uri): ChatSession {
            return ChatSession().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_URI, uri)
                    val contactEntryLayout = activity.findViewById<LinearLayout>(
                        R.id.contact_entry_layout
                    )
                    putBoolean(ARG_SHOW_CHIPS_ON_BACK, contactEntryLayout.isVisible)
                }
            }
        }

        fun newInstanceWithRedirect(activity: ChatActivity, redirectUrl: String): ChatSession {
            return ChatSession().apply {
                arguments = Bundle().apply {
                    putString(ARG_REDIRECT_URL, redirectUrl)
                    val contactEntryLayout = activity.findViewById<LinearLayout>(
                        R.id.contact_entry_layout
                    )
                    putBoolean(ARG_SHOW_CHIPS_ON_BACK, contactEntryLayout.isVisible)
                }
            }
        }

        /**
         * Keys shared by the factories, which write them, and onViewCreated, which reads them.
         */
        private const val ARG_REDIRECT_URL = "redirect_url"
        private const val ARG_URI = "uri"
        private const val ARG_SHOW_CHIPS_ON_BACK = "show_chips_on_back"
    }
}
