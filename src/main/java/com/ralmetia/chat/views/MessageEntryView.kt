/*
 * Provides the chat message composer, with a text input, send, attachment and disclaimer buttons,
 * and an attachment thumbnail preview. Text leaves the view through two subjects that the host
 * sets. A non-empty edit emits true on the indicator subject, and the send button or the keyboard
 * send action emits the whole text on the message subject. The view's context must be a
 * ChatActivity, whose chat view model supplies and clears the attachment. The preview appears when
 * that model publishes a non-null URI and is hidden again by resetLayout.
 */
package com.ralmetia.chat.views

import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.chat.controllers.ChatActivity
import com.ralmetia.chat.controllers.ChatSession
import com.ralmetia.chat.controllers.navigateTo
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.DrawableUtils
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible

import io.reactivex.subjects.Subject
import javax.inject.Inject

class MessageEntryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The inject call at the top of init fills both fields, so nothing may read them before it.
     */
    @Inject lateinit var sessionStorage: SessionStorage
    @Inject lateinit var picassoUtils: ImageLoader

    /**
     * Both subjects stay null until the host calls their setters, and the safe calls drop any
     * event produced before then.
     */
    private var indicatorsSubject: Subject<Boolean>? = null
    private var messageTextSubject: Subject<String>? = null
    /**
     * Read only when the dialog opens, so a later setDisclaimerText still changes the next dialog.
     */
    private var disclaimerText: String = ""

    init {
        GlobalApplication.appComponent.inject(this)
        inflate(context, R.layout.message_entry, this)

        findViewById<TextView>(ViewIds.disclaimer_button).setOnClickListener { v ->
            AlertDialog
                .Builder(context)
                .setTitle(context.getString(R.string.disclaimer))
                .setMessage(disclaimerText)
                .setCancelable(true)
                .setPositiveButton(context.getString(R.string.basic_ok)) { dialog, _ ->
                    dialog.dismiss()
                }.show()
        }

        findViewById<ImageView>(ViewIds.send_button).apply {
            setImageDrawable(buildSendIcon())
            setOnClickListener { onSendClick(this@MessageEntryView, it) }
        }

        findViewById<EditText>(ViewIds.message_input).apply {
            addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                    // This emits only for non-empty text and always emits true, so clearing the
                    // input, as clearText does, emits nothing.
                    override fun afterTextChanged(s: Editable?) {
                        if (s?.isNotEmpty() == true) {
                            indicatorsSubject?.onNext(true)
                        }
                    }
                }
            )
            setOnEditorActionListener { v, actionId, event ->
                onEditorAction(this@MessageEntryView, v, actionId, event)
            }
        }

        // The cast throws if the view is inflated in any other context, and the handlers below
        // repeat the same cast.
        val activity = context as ChatActivity
        findViewById<ImageView>(ViewIds.attachments_button).apply {
            setOnClickListener { onAttachmentsClick(activity, it) }
        }

        // Thumbnail updates follow the activity's lifecycle, and the preview starts hidden until a
        // URI arrives.
        activity.chatViewModel.attachmentPreview().observe(activity, this::showThumbnail)
        findViewById<CardView>(ViewIds.thumbnail_card).setGone()
        findViewById<View>(ViewIds.thumbnail_divider).setGone()

        // The attachments button and its placeholder space are shown alternately
        val sendAttachmentsEnabled = sessionStorage.getBoolean("allow_sending_attachments")
        // The flag is read once here, so a later change to the stored value only affects a newly
        // built view.
        findViewById<ImageView>(ViewIds.attachments_button).visibility = if (sendAttachmentsEnabled) View.VISIBLE else View.GONE
        findViewById<Space>(ViewIds.attachments_button_space).visibility = if (sendAttachmentsEnabled) View.GONE else View.VISIBLE
    }

    /** Empties the input and drops the attachment preview. */
    fun resetInput() {
        clearText()
        resetLayout()
    }

    fun setDisclaimerText(disclaimer: String) {
        disclaimerText = disclaimer
    }

    fun setIndicatorsSubject(subject: Subject<Boolean>) {
        indicatorsSubject = subject
    }

    fun setMessageTextSubject(subject: Subject<String>) {
        messageTextSubject = subject
    }

    fun clearText() = findViewById<EditText>(ViewIds.message_input).setText("")

    /**
     * Reverses showThumbnail by hiding the preview and restoring the normal top padding, leaving
     * the other padding as it is. It does not clear the attachment in the view model, so
     * onClearAttachmentClick does that before calling this.
     */
    fun resetLayout() {
        findViewById<CardView>(ViewIds.thumbnail_card).setGone()
        findViewById<View>(ViewIds.thumbnail_divider).setGone()

        findViewById<EditText>(ViewIds.message_input).apply {
            context.resources.getDimensionPixelSize(R.dimen.message_entry_padding_normal).also { p ->
                setPadding(paddingLeft, p, paddingRight, paddingBottom)
            }
        }
    }

    /**
     * A null URI is ignored rather than hiding the preview, so hiding relies on resetLayout. The
     * click listeners are bound again on each call so that an image click uses the latest URI.
     */
    fun showThumbnail(uri: Uri?) {
        if (uri == null) return
        findViewById<CardView>(ViewIds.thumbnail_card).setVisible()
        findViewById<View>(ViewIds.thumbnail_divider).setVisible()
        findViewById<EditText>(ViewIds.message_input).apply {
            context.resources.getDimensionPixelSize(R.dimen.message_entry_padding_thumbnail).also { p ->
                setPadding(paddingLeft, p, paddingRight, paddingBottom)
            }
            requestFocus()
        }
        picassoUtils.loadUri(uri).into(findViewById<ImageView>(ViewIds.thumbnail_image))
        findViewById<ImageView>(ViewIds.thumbnail_image).setOnClickListener { onImageClick(this@MessageEntryView, uri, it) }
        findViewById<ImageView>(ViewIds.clear_thumbnail_button).setOnClickListener { onClearAttachmentClick(this@MessageEntryView, it) }
    }

    /**
     * Turns the arrow icon into a bitmap drawable sized to chat_button_size in pixels.
     */
    private fun buildSendIcon(): Drawable? {
        val d = ContextCompat.getDrawable(context, R.drawable.sn_icon_arrow_up_circle)
        val size = resources.getDimensionPixelSize(R.dimen.chat_button_size)
        return DrawableUtils.toBitmapDrawable(d, resources, size)
    }

    /**
     * For example, empty text with no pending attachment returns without emitting. Empty text with
     * an attachment pending emits an empty string.
     */
    private fun sendMessage() {
        val text = findViewById<EditText>(ViewIds.message_input).text.toString()
        // Empty text is only sent when an attachment is pending
        if (text.isEmpty() && (context as ChatActivity).chatViewModel.pendingAttachment().value == null) return
        messageTextSubject?.onNext(text)
    }

    companion object {
        /**
         * Clears the attachment in the view model first, then hides the preview and restores the
         * padding.
         */
        private fun onClearAttachmentClick(view: MessageEntryView, @Suppress("UNUSED_PARAMETER") v: View) {
            val activity = view.context as ChatActivity
            activity.chatViewModel.clearAttachment()
            view.resetLayout()
        }

        /**
         * Navigates to what ChatSession.create builds from the thumbnail URI, keeping the top bar
         * visible.
         */
        private fun onImageClick(view: MessageEntryView, path: Uri, @Suppress("UNUSED_PARAMETER") v: View) {
            val activity = view.context as ChatActivity
            activity.navigateTo(ChatSession.create(activity, path), hideTopBar = false)
        }

        private fun onAttachmentsClick(activity: ChatActivity, @Suppress("UNUSED_PARAMETER") v: View) {
            activity.launchImagePicker()
        }

        /**
         * Because && binds tighter than ||, this sends on the IME send action or on an Enter
         * key-down. An Enter key-up, for example, returns false and is left to default handling,
         * while true marks the event as consumed.
         */
        private fun onEditorAction(view: MessageEntryView, @Suppress("UNUSED_PARAMETER") v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId == EditorInfo.IME_ACTION_SEND || event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                view.sendMessage()
                return true
            }
            return false
        }

        private fun onSendClick(view: MessageEntryView, @Suppress("UNUSED_PARAMETER") v: View) = view.sendMessage()
    }
}
