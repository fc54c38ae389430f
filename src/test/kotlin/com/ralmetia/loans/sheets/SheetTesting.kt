package com.ralmetia.loans.sheets

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil

/** Small look-ups the sheet and fragment tests share. */
object SheetTesting {

    /** Lays out a detached or unmeasured view tree so RecyclerViews create their rows. */
    fun View.layOut(width: Int = 1080, height: Int = 4000) {
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST))
        layout(0, 0, width, measuredHeight.coerceAtLeast(1))
    }

    /** The visible TextViews under this view whose text contains [text]. */
    fun View.textViews(text: String): List<TextView> {
        val found = ArrayList<TextView>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text?.toString()?.contains(text) == true) found += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(this)
        return found
    }

    fun View.hasText(text: String): Boolean = textViews(text).isNotEmpty()

    /** Waits until [root] (laid out each time) shows [text], and returns the first view that does. */
    fun waitForText(root: () -> View?, text: String, timeoutMs: Long = 20_000): TextView {
        var hit: TextView? = null
        try {
            waitUntil("\"$text\" on screen", timeoutMs) {
                val v = root() ?: return@waitUntil false
                if (v.width == 0 || v.isLayoutRequested) v.layOut()
                hit = v.textViews(text).firstOrNull(); hit != null
            }
        } catch (e: AssertionError) {
            throw AssertionError("${e.message}; shown: ${root()?.textViews("")?.map { it.text }}")
        }
        return hit!!
    }

    fun Activity.root(): View = window.decorView

    /** A fragment of [type] anywhere in the activity's fragment tree (sheets included). */
    fun <T : Fragment> FragmentActivity.findFragment(type: Class<T>): T? {
        fun search(fs: List<Fragment>): T? {
            for (f in fs) {
                if (type.isInstance(f)) return type.cast(f)
                if (f.isAdded) search(f.childFragmentManager.fragments)?.let { return it }
            }
            return null
        }
        return search(supportFragmentManager.fragments)
    }

    inline fun <reified T : Fragment> FragmentActivity.waitForFragment(): T {
        var f: T? = null
        waitUntil("a ${T::class.java.simpleName}") {
            f = findFragment(T::class.java)
            f?.view != null || (f as? DialogFragment)?.dialog != null
        }
        return f!!
    }

    /** Clicks [view] or the nearest view above it that has a click listener (a list row). */
    fun clickRow(view: View) {
        var item = view
        while (!item.hasOnClickListeners() && item.parent is View) item = item.parent as View
        item.performClick()
    }

    /**
     * Pulls [layout] down from its top as a finger does, far enough to refresh. The spinner's
     * animation ends in a drawn frame, which the host does not draw: its end, which tells the
     * layout's listener, is called as the frame would.
     */
    fun pullToRefresh(layout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout) {
        val down = android.os.SystemClock.uptimeMillis()
        fun touch(action: Int, y: Float) = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, layout.width / 2f, y, 0)
            .also { layout.dispatchTouchEvent(it) }.recycle()
        touch(android.view.MotionEvent.ACTION_DOWN, 20f)
        for (step in 1..20) touch(android.view.MotionEvent.ACTION_MOVE, 20f + step * 50)
        touch(android.view.MotionEvent.ACTION_UP, 1020f)
        check(layout.isRefreshing) { "the pull did not start a refresh" }
        val spinner = (0 until layout.childCount).map { layout.getChildAt(it) }.first { it.animation != null }
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
    }

    /**
     * Calls the stand-in server directly (to set up an item a test then works on, or to read what
     * an action changed), with one of its fixed test tokens. Returns the status and the body.
     */
    fun server(method: String, path: String, token: String = "dev-token-lo", body: String? = null): Pair<Int, String> {
        val conn = java.net.URL("http://localhost:3000$path").openConnection() as java.net.HttpURLConnection
        conn.requestMethod = method
        conn.setRequestProperty("Authorization", "Token token=$token")
        if (body != null) {
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/json")
            conn.outputStream.use { it.write(body.toByteArray()) }
        }
        val code = conn.responseCode
        val text = (if (code < 400) conn.inputStream else conn.errorStream)?.bufferedReader()?.use { it.readText() } ?: ""
        return code to text
    }

    fun signIn(email: String) = AppTesting.signIn(email)

    /** The value of [single], running the main looper while waiting. */
    fun <T : Any> await(single: io.reactivex.Single<T>): T {
        var value: T? = null
        var error: Throwable? = null
        single.subscribe({ value = it }, { error = it })
        waitUntil("the result") { value != null || error != null }
        error?.let { throw it }
        return value!!
    }
}
