package com.ralmetia.common.util

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaredrummler.android.device.DeviceName
import com.ralmetia.contacts.LoProfile
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.stats.StatsLogger
import com.ralmetia.ui.util.CrashReporter
import com.ralmetia.ui.util.applyElevation
import com.ralmetia.ui.util.formatDate
import com.ralmetia.ui.util.getGlobalApp
import com.ralmetia.ui.util.initComplianceFooter
import com.ralmetia.ui.util.updateMarginEnd
import com.ralmetia.ui.util.updateMarginStart
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.util.Date
import java.util.Locale

fun View.setMarginStart(px: Int) = updateMarginStart(px)

fun View.setMarginEnd(px: Int) = updateMarginEnd(px)

/** Raises a list row as a card, as the refreshed screens show them. */
fun applyItemStyle(view: View) = view.applyElevation()

/** The string with its first letter in upper case. */
fun String.capitalizeFirst(): String = replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

/** The device's market name, e.g. "Galaxy S8". */
fun getDeviceName(): String = DeviceName.getDeviceName()

/** The string under [key], or "" when it is missing or null. */
fun getJsonString(json: JSONObject, key: String): String = if (json.isNull(key)) "" else json.optString(key)

/** The string under [key], or "" when it is missing or null. */
fun JSONObject.parseString(key: String): String = getJsonString(this, key)

/** Runs each step in order; null steps are skipped. */
fun Array<out (() -> Any?)?>.runAll() = forEach { it?.invoke() }

/** Runs the work on the io scheduler. */
fun <T> Maybe<T>.scheduleIO(): Maybe<T> = subscribeOn(Schedulers.io())

/** Runs the work on the io scheduler and delivers on the main thread. */
fun <T> Observable<T>.applyDefaults(): Observable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/** Tags crash reports with the user (here, the device id). */
fun setAnalyticsUserId(id: String) = CrashReporter.setUserId(id)

/** Tags crash reports with [value] under [key]. */
fun setAnalyticsUserProperty(value: String, key: String) = CrashReporter.setCustomKey(value, key)

/** Fills the screen's compliance footer (copyright, licences, logos) from the loan officer's profile. */
fun share(activity: Activity, profile: LoProfile, imageLoader: ImageLoader, logUtils: StatsLogger) =
    activity.initComplianceFooter(profile, imageLoader, logUtils)

/** Tells the user that this needs a connection. */
fun showInfoDialog(context: Context): Dialog =
    AlertDialog.Builder(context)
        .setMessage(context.getGlobalApp().config.noConnectionMessage)
        .setPositiveButton(android.R.string.ok, null)
        .show()

/** The date as the app shows dates, or "" when there is none. */
fun Date?.toDisplayDate(): String = formatDate(this)

/** A list of labelled items; a tap on one hands its value to [onClick]. */
class LazyAdapter<T>(
    private val context: Context,
    private val items: List<Pair<String, T>>,
    private val onClick: (T) -> Unit,
) : RecyclerView.Adapter<LazyAdapter.ViewHolder>() {

    class ViewHolder(val label: TextView) : RecyclerView.ViewHolder(label)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            android.view.LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val (label, value) = items[position]
        holder.label.text = label
        holder.label.setOnClickListener { onClick(value) }
    }

    override fun getItemCount() = items.size
}
