/*
 * Bottom sheet dialog that lets the user pick a date with spinners and writes it back into a
 * TextView. Call setPickerTitle and bindView before the dialog is shown, because onCreate reads
 * the title and the calendar once to set up the picker. bindView parses the view's current text
 * into the shared calendar and keeps a listener. When the confirm button is clicked, that listener
 * formats the picker's date with the same pattern and writes it into the view.
 */
package com.ralmetia.forms.views

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.DatePicker
import android.widget.DatePicker.OnDateChangedListener
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.loans.client.AppResources.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

// Bottom sheet dialog showing a spinner date picker.
class CalendarDialog(context: Context) : BottomSheetDialog(context) {

    private var onDateChangedListener: OnDateChangedListener? = null
    /**
     * Holds the current time until bindView parses a date into it; onCreate copies its year, month
     * and day into the picker.
     */
    private val calendar: Calendar = GregorianCalendar.getInstance(Locale.US)
    private var pickerTitle = ""

    init {
        setCancelable(true)
    }

    private fun setOnDateChangedListener(listener: OnDateChangedListener) {
        this.onDateChangedListener = listener
    }

    fun setPickerTitle(title: String) {
        this.pickerTitle = title
    }

    fun bindView(view: View, format: String) {
        // A view that is not a TextView is ignored and no listener is set, so confirm only
        // dismisses the dialog.
        if(view !is TextView) { return }

        val parseFormat = SimpleDateFormat(format, Locale.US)
        try {
            // A null parse result becomes a ParseException, so it takes the same catch path; in
            // both cases the calendar keeps its previous value.
            val date = parseFormat.parse(view.text.toString()) ?: throw ParseException("", 0)
            calendar.time = date
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // The same parseFormat is used to write the picked date back, so the text keeps the
        // pattern it was read with.
        setOnDateChangedListener(OnDateChangedListener { picker, year, month, day ->
            updateDateText(parseFormat, view, picker, year, month, day)
        })
    }


    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        requestWindowFeature(Window.FEATURE_NO_TITLE)


        val dialogView = layoutInflater.inflate(R.layout.calendar_dialog, null)
        setContentView(dialogView)
        val datePicker: DatePicker = dialogView.findViewById(ViewIds.datePicker)
        // The change callback does nothing; the confirm button reads the picker's values directly
        // instead.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), object : DatePicker.OnDateChangedListener{ override fun onDateChanged(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
            // The picked date is read when the confirm button is clicked.
        } })
        datePicker.calendarViewShown = false
        datePicker.spinnersShown = true
        // A title that is empty or the text "null" in any letter case falls back to the default
        // title string.
        dialogView.findViewById<TextView?>(ViewIds.calendarTitle)?.run { if( pickerTitle.isNotEmpty() && !pickerTitle.equals("null", true)) setText(pickerTitle) else setText(R.string.date_picker_title_default) }
        dialogView.findViewById<TextView?>(ViewIds.cancelButton)?.setOnClickListener { onCancelClick(it) }
        dialogView.findViewById<TextView?>(ViewIds.confirmButton)?.setOnClickListener {
            onDateChangedListener?.run {
                // Passes the picker's current year, 0-based month and day to the listener set by
                // bindView; with no listener, confirm only dismisses.
                onDateChanged(dialogView.findViewById(ViewIds.datePicker), dialogView.findViewById<DatePicker>(ViewIds.datePicker).year, dialogView.findViewById<DatePicker>(ViewIds.datePicker).month, dialogView.findViewById<DatePicker>(ViewIds.datePicker).dayOfMonth)
            }
            dismiss()
        }


        val bottomSheet = findViewById<LinearLayout>(ViewIds.bottomSheetContent)
        // A peek height far larger than the content lets the sheet open at its full content height
        // instead of partly collapsed.
        bottomSheet?.let { BottomSheetBehavior.from(it.parent as View) }?.peekHeight = 10000

        val mgr = context.let { ContextCompat.getSystemService(it, WindowManager::class.java) }
        val display = mgr?.defaultDisplay
        val metrics = DisplayMetrics()
        display?.getMetrics(metrics)
        var dialogWidth = metrics.widthPixels
        // Caps the width at 1280 pixels: a 1440-pixel-wide display gets a 1280-pixel dialog, and a
        // 1080-pixel one keeps 1080.
        if(dialogWidth >= 1280) {
            dialogWidth = 1280
        }
        val dialogWindow = window
        // A height of -1 is MATCH_PARENT, so the window fills the screen height.
        dialogWindow?.setLayout(dialogWidth, -1)
    }

    private fun onCancelClick(v: View) {
        dismiss()
    }


    companion object {
        private fun updateDateText(dateFormat: SimpleDateFormat, view: View, datePicker: DatePicker?, year: Int, month: Int, day: Int) {
            // This is a new calendar with the default locale and time zone. Only the date fields
            // are overwritten, so the time of day stays at the current moment. The month is
            // 0-based, as the picker reports it.
            val calendar = GregorianCalendar.getInstance()
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month)
            calendar.set(Calendar.DAY_OF_MONTH, day)
            val newDate = dateFormat.format(calendar.time)
            if(view is TextView) {
                view.text = newDate
            }
        }
    }
}
