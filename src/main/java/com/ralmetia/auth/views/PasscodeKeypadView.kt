/*
 * Collects a numeric passcode from on-screen keys and hardware number keys, holding the digits in
 * memory up to a length read once from the injected passcode store. Clicks and key-down events
 * both go through the same append, delete and clear helpers, which bound the list and report each
 * real change in size to an optional listener. Injection in setUp must run before the store is
 * read, and the digits are read back as one string.
 */
package com.ralmetia.auth.views

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.utils.PasscodeStore
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.stats.StatsLogger
import javax.inject.Inject

class PasscodeKeypadView : FrameLayout, View.OnClickListener {

    /**
     * Digits in the order entered; backspace removes from the end, and the list's size is what the
     * listener receives.
     */
    private val digits: ArrayList<Int> = ArrayList()

    @Inject
    internal lateinit var passcodeStore: PasscodeStore
    @Inject
    internal lateinit var logUtils: StatsLogger
    /**
     * Optional: notifyLengthChanged checks isInitialized, so input entered before a listener is
     * set is simply not reported.
     */
    private lateinit var passcodeListener: LengthChangeListener
    /**
     * Read once at construction; while it is null the `?: 0` fallbacks give a limit of zero, so no
     * digit is accepted.
     */
    private var maxLength: Int? = null

    constructor(context: Context, attributeSet: AttributeSet, defaultStyle: Int) : super(
        context,
        attributeSet,
        defaultStyle
    ) {
        setUp(context)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        setUp(context)
    }

    fun setOnLengthChangeListener(listener: LengthChangeListener) {
        this.passcodeListener = listener
    }

    private fun setUp(context: Context) {
        // Fills the lateinit fields; it has to come before the passcodeStore call below, which
        // would otherwise throw UninitializedPropertyAccessException.
        GlobalApplication.appComponent.inject(this)
        maxLength = passcodeStore.getPasscodeLength()
        val layout = inflate(context, R.layout.passcode_keypad, this)
        bindKeyListeners(layout)
    }

    interface LengthChangeListener {
        fun onLengthChanged(length: Int)
    }

    private fun bindKeyListeners(layout: View) {
        layout.findViewById<TextView>(ViewIds.passcodeKey0).setOnClickListener(this)
        layout.findViewById<TextView>(ViewIds.passcodeKey1).setOnClickListener(this)
        layout.findViewById<TextView>(ViewIds.passcodeKey2).setOnClickListener(this)
        layout.findViewById<TextView>(ViewIds.passcodeKey3).setOnClickListener(this)
        layout.findViewById<TextView>(ViewIds.passcodeKey4).setOnClickListener(this)
        layout.findViewById<TextView>(ViewIds.passcodeKey5).setOnClickListener(this)
        layout.findViewById<TextView>(ViewIds.passcodeKey6).setOnClickListener(this)
        layout.findViewById<TextView>(ViewIds.passcodeKey7).setOnClickListener(this)
        layout.findViewById<TextView>(ViewIds.passcodeKey8).setOnClickListener(this)
        layout.findViewById<TextView>(ViewIds.passcodeKey9).setOnClickListener(this)
        layout.findViewById<TextView>(ViewIds.passcodeKeyBackspace).setOnClickListener(this)
        layout.findViewById<TextView>(ViewIds.passcodeKeyClear).setOnClickListener(this)
    }

    private fun notifyLengthChanged() {
        if (::passcodeListener.isInitialized) {
            passcodeListener.onLengthChanged(digits.size)
        }
    }

    /**
     * Drops the digit once the limit is reached: with maxLength 4 and digits [1,2,3,4], a fifth
     * press changes nothing and fires no callback.
     */
    private fun appendDigit(digit: Int) {
        if (digits.size < maxLength ?: 0) {
            digits.add(digit)
            notifyLengthChanged()
        }
    }

    /**
     * Does nothing on an empty list, so the listener never receives a repeated zero.
     */
    private fun deleteLastDigit() {
        if (!digits.isEmpty()) {
            digits.removeAt(digits.size - 1)
            notifyLengthChanged()
        }
    }

    fun clearPasscode() {
        if (!digits.isEmpty()) {
            digits.clear()
            notifyLengthChanged()
        }
    }

    /**
     * Joins the digits in entry order, e.g. [0,4,7] gives "047", keeping a leading zero that a
     * numeric value would lose; no digits gives an empty string.
     */
    fun getPasscode(): String {
        val code = StringBuilder()
        for (i in digits) {
            code.append(i)
        }
        return code.toString()
    }

    /**
     * The property's getter would otherwise compile to getPasscode(), clashing with the function
     * above, so it gets a different JVM name.
     */
    @get:JvmName("passcodeValue")
    val passcode: String
        get() = getPasscode()

    override fun onClick(clicked: View) {
        // Number keys are recognised by their tag, and the digit is parsed from the label text; a
        // label that is not an integer is logged instead of crashing.
        if (clicked.tag != null && "number_button" == clicked.tag) {
            if (digits.size < maxLength ?: 0) {
                try {
                    appendDigit((clicked as TextView).text.toString().toInt())
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    logUtils.logError(e)
                }
            }
        } else if (clicked.id == ViewIds.passcodeKeyBackspace) {
            deleteLastDigit()
        } else if (clicked.id == ViewIds.passcodeKeyClear) {
            clearPasscode()
        }
    }

    /**
     * On ACTION_DOWN, DEL and 0-9 act like the on-screen keys and are consumed by returning true;
     * every other key goes to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_DEL -> {
                    deleteLastDigit()
                    return true
                }
                KeyEvent.KEYCODE_0 -> {
                    appendDigit(0)
                    return true
                }
                KeyEvent.KEYCODE_1 -> {
                    appendDigit(1)
                    return true
                }
                KeyEvent.KEYCODE_2 -> {
                    appendDigit(2)
                    return true
                }
                KeyEvent.KEYCODE_3 -> {
                    appendDigit(3)
                    return true
                }
                KeyEvent.KEYCODE_4 -> {
                    appendDigit(4)
                    return true
                }
                KeyEvent.KEYCODE_5 -> {
                    appendDigit(5)
                    return true
                }
                KeyEvent.KEYCODE_6 -> {
                    appendDigit(6)
                    return true
                }
                KeyEvent.KEYCODE_7 -> {
                    appendDigit(7)
                    return true
                }
                KeyEvent.KEYCODE_8 -> {
                    appendDigit(8)
                    return true
                }
                KeyEvent.KEYCODE_9 -> {
                    appendDigit(9)
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
