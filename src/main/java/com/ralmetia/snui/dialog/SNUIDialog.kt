/*
 * Shows a modal dialog as a separate activity that lays a faded full-window panel over the current
 * screen. A caller fills a Builder, and its launch() packs the title, message, button labels and
 * cancelable flag into intent extras. It also parks the button lambdas in the shared listeners map
 * under random Int keys sent in the same intent. onCreate reads those extras to fill or hide
 * views, adds the panel to the window's decor view and fades it in. A button click takes its
 * lambda out of the map, runs it and finishes with a fade-out, and a finishing destroy clears
 * whatever entries remain.
 */
package com.ralmetia.snui.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.snui.widget.SNUIButtonPrimary
import com.ralmetia.ui.util.fadeIn
import com.ralmetia.ui.util.fadeOut
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setInvisible
import java.util.Random

class SNUIDialog : AppCompatActivity() {

    companion object {
        // Button callbacks, looked up by the random key passed in the launching intent
        val listeners: MutableMap<Int, (SNUIDialog, View) -> Unit> = mutableMapOf()
    }

    /**
     * Root of the inflated panel, assigned at the end of onCreate; finish() fades it out, so
     * finish must not run before that assignment.
     */
    lateinit var fadeView: View

    /**
     * Does nothing, but giving the card its own listener makes taps on the card stop there instead
     * of reaching the backdrop listener that cancels.
     */
    private fun onCardClick(view: View) {}

    private fun onCancelClick(dialog: SNUIDialog, view: View) {
        // Backdrop taps go through onBackPressed, so the CANCELABLE extra governs them exactly as
        // it does the back key.
        dialog.onBackPressed()
    }

    private fun onPositiveClick(dialog: SNUIDialog, view: View) {
        // Removing rather than reading the entry lets the lambda run at most once; a button set
        // without a listener has no key, so its click only closes the dialog.
        val listener = listeners.remove(dialog.intent.getIntExtra("POSITIVE_LISTENER", -1))
        listener?.invoke(dialog, view)
        // The listener runs while the dialog is still open; finish here is the fading override
        // below.
        dialog.finish()
    }

    private fun onNegativeClick(dialog: SNUIDialog, view: View) {
        val listener = listeners.remove(dialog.intent.getIntExtra("NEGATIVE_LISTENER", -1))
        listener?.invoke(dialog, view)
        dialog.finish()
    }

    private fun fadeInView(dialog: SNUIDialog) {
        dialog.fadeView.fadeIn()
    }

    /**
     * Default back handling without the CANCELABLE check, so code holding the dialog, such as a
     * button listener, can still close a non-cancelable one.
     */
    fun callSuperOnBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        // A destroy that is not finishing, such as recreation after a configuration change, keeps
        // the entries for the recreated activity, which gets the same intent.
        if (isFinishing) {
            // The hasExtra checks stop a dialog without that listener from removing whatever is
            // stored under the fallback key -1.
            if (intent.hasExtra("POSITIVE_LISTENER")) {
                listeners.remove(intent.getIntExtra("POSITIVE_LISTENER", -1))
            }
            if (intent.hasExtra("NEGATIVE_LISTENER")) {
                listeners.remove(intent.getIntExtra("NEGATIVE_LISTENER", -1))
            }
        }
        super.onDestroy()
    }

    override fun finish() {
        // super.finish waits for the fade-out to complete, and zero transitions keep the system
        // close animation from playing over the fade.
        fadeView.fadeOut {
            super.finish()
            this.overridePendingTransition(0, 0)
        }
    }

    override fun onBackPressed() {
        // Missing extra means cancelable; when false, back and backdrop taps are ignored and only
        // the buttons or callSuperOnBackPressed close the dialog.
        if (intent.getBooleanExtra("CANCELABLE", true)) {
            callSuperOnBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A bare placeholder is the content view; the visible panel goes on the decor view below
        // so it covers the whole window.
        setContentView(View(this))

        val dlg = this

        // Inflated with no parent, so the root's own layout params are ignored; full-window params
        // are given when it is added.
        layoutInflater.inflate(R.layout.snui_dialog, null).apply {
            // Alpha 0xe5 is 229 of 255, so the white backdrop is about 90% opaque.
            setBackgroundColor(
                ColorUtils.setAlphaComponent(
                    ContextCompat.getColor(
                        context,
                        R.color.sn_color_white
                    ), 0xe5
                )
            )
            // Starts transparent and gone, so nothing shows until the fade-in posted at the end of
            // onCreate.
            alpha = 0f
            setGone()

            setOnClickListener {
                onCancelClick(dlg, it)
            }

            findViewById<CardView>(R.id.card).setOnClickListener {
                onCardClick(it)
            }

            findViewById<TextView>(R.id.title).apply {
                if (intent.hasExtra("TITLE")) {
                    text = intent.getCharSequenceExtra("TITLE")
                } else {
                    setGone()
                }
            }

            findViewById<TextView>(R.id.message).apply {
                if (intent.hasExtra("MESSAGE")) {
                    text = intent.getCharSequenceExtra("MESSAGE")
                } else {
                    setGone()
                }
            }

            // A missing label makes a button INVISIBLE rather than GONE, so it keeps its space and
            // the other button does not shift.
            findViewById<SNUIButtonPrimary>(R.id.positive).apply {
                if (intent.hasExtra("POSITIVE_LABEL")) {
                    text = intent.getCharSequenceExtra("POSITIVE_LABEL")
                } else {
                    setInvisible()
                }
            }
            findViewById<SNUIButtonPrimary>(R.id.negative).apply {
                if (intent.hasExtra("NEGATIVE_LABEL")) {
                    text = intent.getCharSequenceExtra("NEGATIVE_LABEL")
                } else {
                    setInvisible()
                }
            }

            // The divider shows only when both texts do: a title without a message leaves the
            // message GONE, so the divider goes too.
            if (findViewById<TextView>(R.id.message).visibility == View.GONE || findViewById<TextView>(
                    R.id.title
                ).visibility == View.GONE
            ) {
                findViewById<View>(R.id.divider).setGone()
            }
            // The button row collapses only when both buttons are hidden; one label keeps it.
            if (findViewById<SNUIButtonPrimary>(R.id.positive).visibility == View.INVISIBLE && findViewById<SNUIButtonPrimary>(
                    R.id.negative
                ).visibility == View.INVISIBLE
            ) {
                findViewById<LinearLayout>(R.id.buttons).setGone()
            }

            findViewById<SNUIButtonPrimary>(R.id.positive).setOnClickListener {
                onPositiveClick(dlg, it)
            }
            findViewById<SNUIButtonPrimary>(R.id.negative).setOnClickListener {
                onNegativeClick(dlg, it)
            }

            fadeView = this
        }

        // The cast below relies on the decor view being a FrameLayout and throws
        // ClassCastException otherwise.
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        (window.decorView as FrameLayout).addView(fadeView, params)

        // Posting defers the fade-in until onCreate has returned and the activity continues
        // starting.
        Handler(Looper.getMainLooper()).post {
            fadeInView(dlg)
        }
    }

    class Builder(
        val context: Context
    ) {

        /**
         * All fields have private setters, so they change only through the set methods, each
         * returning this builder for chaining.
         */
        var title: CharSequence? = null
            private set

        var message: CharSequence? = null
            private set

        var positiveLabel: CharSequence? = null
            private set

        var positiveListener: ((SNUIDialog, View) -> Unit)? = null
            private set

        var negativeLabel: CharSequence? = null
            private set

        var negativeListener: ((SNUIDialog, View) -> Unit)? = null
            private set

        var isCancelable = true
            private set

        /**
         * Resource overloads resolve the string at once with the builder's context.
         */
        fun setTitle(@StringRes titleRes: Int) = setTitle(this.context.getString(titleRes))

        fun setTitle(title: CharSequence?) = apply {
            this.title = title
        }

        fun setMessage(@StringRes messageRes: Int) = setMessage(this.context.getString(messageRes))

        fun setMessage(message: CharSequence?) = apply {
            this.message = message
        }

        fun setNegativeButton(@StringRes textRes: Int, listener: ((SNUIDialog, View) -> Unit)?) =
            setNegativeButton(context.getString(textRes), listener)

        /**
         * A null label hides the button whatever the listener; a label with a null listener gives
         * a button that only closes the dialog.
         */
        fun setNegativeButton(text: CharSequence?, listener: ((SNUIDialog, View) -> Unit)?) =
            apply {
                this.negativeLabel = text
                this.negativeListener = listener
            }

        fun setPositiveButton(@StringRes textRes: Int, listener: ((SNUIDialog, View) -> Unit)?) =
            setPositiveButton(context.getString(textRes), listener)

        fun setPositiveButton(text: CharSequence?, listener: ((SNUIDialog, View) -> Unit)?) =
            apply {
                this.positiveLabel = text
                this.positiveListener = listener
            }

        fun launch(): Context {
            val intent = Intent(context, SNUIDialog::class.java)
            // Only non-null fields become extras, which is how onCreate decides what to hide.
            title?.let { intent.putExtra("TITLE", it) }
            message?.let { intent.putExtra("MESSAGE", it) }
            positiveLabel?.let { intent.putExtra("POSITIVE_LABEL", it) }
            negativeLabel?.let { intent.putExtra("NEGATIVE_LABEL", it) }
            intent.putExtra("CANCELABLE", isCancelable)
            positiveListener?.let {
                // The lambda stays in this process's map under a fresh random Int, possibly
                // negative, and only that key goes into the intent.
                val id = Random().nextInt()
                listeners[id] = it
                intent.putExtra("POSITIVE_LISTENER", id)
            }
            negativeListener?.let {
                val id = Random().nextInt()
                listeners[id] = it
                intent.putExtra("NEGATIVE_LISTENER", id)
            }
            context.startActivity(intent)
            (context as? Activity)?.let {
                it.overridePendingTransition(0, 0)
            }
            return context
        }
    }
}
