/*
 * Collects toolbar settings through chained setters, each of which stores a value and returns the
 * builder, then applies them all in one pass when bind (or one of its alias names) runs against
 * the activity's top_bar view. Setters must therefore run before bind, which reads most fields
 * once; the search handlers are the exception and read searchListener each time they fire. Each
 * optional control follows one pattern: a stored listener, sometimes gated by PermissionChecker,
 * makes the view visible and wires it, and otherwise the view is set GONE. Search wiring swaps the
 * toolbar content for a search field and forwards every text change to the stored callback.
 */
package com.ralmetia.app.di.service

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.snui.widget.SNUIAvatar
import com.ralmetia.ui.util.KeyboardUtils

import java.util.Locale

/**
 * Holds the activity whose layout supplies top_bar and whose support action bar is replaced. The
 * permission checker is consulted only for the add-partner and help buttons.
 */
class ToolbarBuilder(private val activity: BaseActivity, private val userPermissions: PermissionChecker) {
    private var backListener: View.OnClickListener? = null
    private var navigationListener: View.OnClickListener? = null
    private var textButtonListener: View.OnClickListener? = null
    private var createPartnerListener: View.OnClickListener? = null
    private var extraListener: View.OnClickListener? = null
    private var avatarListener: View.OnClickListener? = null
    private var startListener: View.OnClickListener? = null
    private var endListener: View.OnClickListener? = null
    private var secondaryListener: View.OnClickListener? = null
    private var searchListener: ((String) -> Unit)? = null
    private var title: String? = null
    /**
     * -1 marks that no resource id was set, and bind then falls back to title.
     */
    private var titleRes: Int = -1
    private var searchVisible: Boolean? = null
    private var textButtonRes: Int = -1
    fun setStartListener(listener: View.OnClickListener?): ToolbarBuilder {
        startListener = listener
        return this
    }
    fun setSecondaryListener(listener: View.OnClickListener?): ToolbarBuilder {
        secondaryListener = listener
        return this
    }
    fun setAvatarListener(listener: View.OnClickListener?): ToolbarBuilder {
        avatarListener = listener
        return this
    }
    fun setNavigationListener(listener: View.OnClickListener?): ToolbarBuilder {
        navigationListener = listener
        return this
    }
    fun setCreatePartnerListener(listener: View.OnClickListener?): ToolbarBuilder {
        createPartnerListener = listener
        return this
    }
    /**
     * A listener with visible=false still wires the search field handlers but leaves main_search
     * hidden, so the search layout is not opened from that button.
     */
    fun setSearchListener(listener: (String) -> Unit, visible: Boolean): ToolbarBuilder {
        searchListener = listener
        searchVisible = visible
        return this
    }
    fun setExtraListener(listener: View.OnClickListener?): ToolbarBuilder {
        extraListener = listener
        return this
    }
    fun bind() {
        val toolbar = activity.findViewById<Toolbar>(R.id.top_bar)
        // Screens whose layout has no top_bar get no changes and no action bar.
        if (toolbar == null) return
        // Installing the toolbar first is what makes supportActionBar non-null on the next line.
        // Turning off its built-in title leaves main_title as the only title shown.
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar?.setDisplayShowTitleEnabled(false)
        if (navigationListener != null) {
            toolbar.findViewById<ImageButton>(R.id.navigate_action).visibility = View.VISIBLE
            toolbar.findViewById<ImageButton>(R.id.navigate_action).setOnClickListener(navigationListener)
        } else {
            toolbar.findViewById<ImageButton>(R.id.navigate_action).visibility = View.GONE
        }
        if (textButtonListener != null) {
            toolbar.findViewById<TextView>(R.id.main_save).visibility = View.VISIBLE
            toolbar.findViewById<TextView>(R.id.main_save).text = activity.getString(textButtonRes).uppercase(Locale.getDefault())
            toolbar.findViewById<TextView>(R.id.main_save).setOnClickListener(textButtonListener)
        } else {
            toolbar.findViewById<TextView>(R.id.main_save).visibility = View.GONE
        }
        // The add-partner button needs both a listener and either the allowCreatePartner
        // permission or admin status; a listener alone is not enough.
        if (createPartnerListener != null && (userPermissions.hasPermission("allowCreatePartner") || userPermissions.isAdmin())) {
            toolbar.findViewById<ImageButton>(R.id.add_partner).visibility = View.VISIBLE
            toolbar.findViewById<ImageButton>(R.id.add_partner).setOnClickListener(createPartnerListener)
        } else {
            toolbar.findViewById<ImageButton>(R.id.add_partner).visibility = View.GONE
        }
        // The help button likewise needs both a listener and isHelpEnabled to be true.
        if (extraListener != null && userPermissions.isHelpEnabled()) {
            toolbar.findViewById<ImageButton>(R.id.home_show_help).visibility = View.VISIBLE
            toolbar.findViewById<ImageButton>(R.id.home_show_help).setOnClickListener(extraListener)
        } else {
            toolbar.findViewById<ImageButton>(R.id.home_show_help).visibility = View.GONE
        }
        // With a listener, the avatar keeps whatever visibility the layout gave it; only the
        // no-listener case changes its visibility.
        if (avatarListener != null) {
            toolbar.findViewById<SNUIAvatar>(R.id.partner_avatar).setOnClickListener(avatarListener)
        } else {
            toolbar.findViewById<SNUIAvatar>(R.id.partner_avatar).visibility = View.GONE
        }
        // These two buttons are null-checked because findViewById returns null in layouts that
        // lack them, while the other views here are looked up without that check.
        if (startListener != null && toolbar.findViewById<ImageButton>(R.id.secondary_start_action) != null) {
            toolbar.findViewById<ImageButton>(R.id.secondary_start_action).setOnClickListener(startListener)
            toolbar.findViewById<ImageButton>(R.id.secondary_start_action).visibility = View.VISIBLE
        } else {
            if (toolbar.findViewById<ImageButton>(R.id.secondary_start_action) != null) {
                toolbar.findViewById<ImageButton>(R.id.secondary_start_action).visibility = View.GONE
            }
        }
        if (endListener != null && toolbar.findViewById<ImageButton>(R.id.secondary_end_action) != null) {
            toolbar.findViewById<ImageButton>(R.id.secondary_end_action).setOnClickListener(endListener)
            toolbar.findViewById<ImageButton>(R.id.secondary_end_action).visibility = View.VISIBLE
        } else {
            if (toolbar.findViewById<ImageButton>(R.id.secondary_end_action) != null) {
                toolbar.findViewById<ImageButton>(R.id.secondary_end_action).visibility = View.GONE
            }
        }
        // The listener goes on the action button inside the secondary bar, while visibility is
        // toggled on the whole bar.
        if (secondaryListener != null) {
            toolbar.findViewById<ConstraintLayout>(R.id.top_bar_secondary).visibility = View.VISIBLE
            toolbar.findViewById<ImageButton>(R.id.top_bar_secondary_action).setOnClickListener(secondaryListener)
        } else {
            toolbar.findViewById<ConstraintLayout>(R.id.top_bar_secondary).visibility = View.GONE
        }
        // A set resource id wins over a set string, so setTitle("A") followed by setTitleRes(x)
        // shows x's text. With neither set, the title is empty.
        toolbar.findViewById<TextView>(R.id.main_title).text = if (titleRes != -1) toolbar.context.getString(titleRes) else title ?: ""
        // The search button is shown only when searchVisible was set to true
        toolbar.findViewById<ImageButton>(R.id.main_search).visibility = if (searchVisible == true) View.VISIBLE else View.GONE
        if (searchListener != null) {
            // Clearing the text fires the watcher below, which already reports the empty string
            // and hides this button. This handler then reports the empty string again.
            toolbar.findViewById<ImageButton>(R.id.main_search_clear).setOnClickListener {
                toolbar.findViewById<EditText>(R.id.et_search).setText("")
                // Exceptions from the screen's callback are printed and swallowed, so they do not
                // propagate out of the click handler.
                try {
                    searchListener?.invoke("")
                } catch(invocationException: Exception) {
                    invocationException.printStackTrace()
                }
            }
            toolbar.findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                    // INVISIBLE keeps the clear button's space in the layout while the field is
                    // empty, unlike the GONE used when search opens.
                    toolbar.findViewById<ImageButton>(R.id.main_search_clear).visibility = if (charSequence.length > 0) View.VISIBLE else View.INVISIBLE
                    try {
                        searchListener?.invoke(charSequence.toString())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                override fun afterTextChanged(editable: Editable) {}
            })
            // Opening search swaps toolbar_content for search_layout. requestFocus triggers the
            // focus listener below, which raises the keyboard, and the callback receives an empty
            // query to start from.
            toolbar.findViewById<ImageButton>(R.id.main_search).setOnClickListener {
                toolbar.findViewById<ImageButton>(R.id.main_search_clear).visibility = View.GONE
                toolbar.findViewById<View>(R.id.search_layout).visibility = View.VISIBLE
                toolbar.findViewById<LinearLayout>(R.id.toolbar_content).visibility = View.GONE
                toolbar.findViewById<EditText>(R.id.et_search).requestFocus()
                try {
                    searchListener?.invoke("")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Closing reverses the swap. Because setText fires the watcher first, the callback
            // gets the empty string from it before this explicit call, and the keyboard is hidden
            // last.
            toolbar.findViewById<ImageButton>(R.id.main_search_close).setOnClickListener {
                toolbar.findViewById<EditText>(R.id.et_search).setText("")
                toolbar.findViewById<View>(R.id.search_layout).visibility = View.GONE
                toolbar.findViewById<LinearLayout>(R.id.toolbar_content).visibility = View.VISIBLE
                try {
                    searchListener?.invoke("")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                KeyboardUtils.hideKeyboard(toolbar.findViewById<EditText>(R.id.et_search))
            }
            // Only gaining focus shows the keyboard; losing focus does nothing here, so hiding is
            // left to the close handler.
            toolbar.findViewById<EditText>(R.id.et_search).setOnFocusChangeListener { _, b ->
                if (b) KeyboardUtils.showKeyboard(toolbar.findViewById<EditText>(R.id.et_search))
            }
        }
        // This runs whether or not a back action was set; with none, backListener is null and the
        // button gets no action from this builder.
        toolbar.findViewById<ImageButton>(R.id.main_arrow_back_btn).setOnClickListener(backListener)
    }
    /**
     * Makes the back button close the activity. Both back setters write the same field, so the
     * last call wins.
     */
    fun setBackFinish(): ToolbarBuilder {
        backListener = View.OnClickListener { activity.finish() }
        return this
    }
    /**
     * Wraps the plain function in a click listener that ignores the clicked View.
     */
    fun setBackListener(listener: () -> Unit): ToolbarBuilder {
        backListener = View.OnClickListener { listener() }
        return this
    }
    fun setTitleRes(titleRes: Int): ToolbarBuilder {
        this.titleRes = titleRes
        return this
    }
    fun setTitle(text: String): ToolbarBuilder {
        this.title = text
        return this
    }

    // The names the screens call the builder's steps by.
    fun toolbar(): ToolbarBuilder = this
    fun newRoot(): ToolbarBuilder = this
    fun getTopBar(): ToolbarBuilder = this
    fun title(text: String): ToolbarBuilder = setTitle(text)
    fun title(@StringRes titleRes: Int): ToolbarBuilder = setTitleRes(titleRes)
    fun setTitle(@StringRes titleRes: Int): ToolbarBuilder = setTitleRes(titleRes)
    fun withTitle(@StringRes titleRes: Int): ToolbarBuilder = setTitleRes(titleRes)
    fun withTitle(text: String): ToolbarBuilder = setTitle(text)
    fun withBackButton(): ToolbarBuilder = setBackFinish()
    fun enableHomeButton(): ToolbarBuilder = setBackFinish()
    fun showBackButton(listener: () -> Unit): ToolbarBuilder = setBackListener(listener)
    fun setOnBackClick(listener: () -> Unit): ToolbarBuilder = setBackListener(listener)
    fun setBackAction(listener: () -> Unit): ToolbarBuilder = setBackListener(listener)
    fun backAction(listener: () -> Unit): ToolbarBuilder = setBackListener(listener)
    /**
     * These adapt a (View) -> Unit lambda into a View.OnClickListener and pass the clicked view
     * through.
     */
    fun showOptionsMenuButton(listener: (View) -> Unit): ToolbarBuilder = setNavigationListener { listener(it) }
    fun setMenuClickListener(listener: (View) -> Unit): ToolbarBuilder = setNavigationListener { listener(it) }
    fun onProfileClick(listener: (View) -> Unit): ToolbarBuilder = setAvatarListener { listener(it) }
    fun withSearch(listener: (String) -> Unit, visible: Boolean): ToolbarBuilder = setSearchListener(listener, visible)
    /**
     * All four names run the same bind pass, so calling more than one applies the settings again.
     */
    fun build() = bind()
    fun show() = bind()
    fun start() = bind()
    fun commit() = bind()

    /** Hides the screen's toolbar (R.id.top_bar), for screens that show none. */
    fun hide() {
        // The ?. call makes this do nothing when the layout has no top_bar.
        activity.findViewById<Toolbar>(R.id.top_bar)?.visibility = View.GONE
    }
}
