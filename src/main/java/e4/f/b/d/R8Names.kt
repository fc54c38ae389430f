// Bridges the R8-shortened names that the decompiled code uses to RxBinding 3's real API.
package e4.f.b.d

import android.widget.TextView
import com.jakewharton.rxbinding3.widget.textChanges

/** RxTextView, under its R8 name (e4.f.b.d.a). */
object a {
    /** RxTextView.textChanges(view) */
    @JvmStatic
    fun a(view: TextView) = view.textChanges()
}
