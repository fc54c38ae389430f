// Bridges the R8-shortened names that the decompiled code uses to AppCompat's real API.
package androidx.appcompat.app

/** R8 name of setDisplayShowTitleEnabled. */
fun ActionBar.v(showTitle: Boolean) = setDisplayShowTitleEnabled(showTitle)

/** AlertDialog.Builder.setTitle(title) */
fun AlertDialog.Builder.p(title: CharSequence?): AlertDialog.Builder = setTitle(title)

/** AlertDialog.Builder.setMessage(message) */
fun AlertDialog.Builder.g(message: CharSequence?): AlertDialog.Builder = setMessage(message)

/** AlertDialog.Builder.setPositiveButton(textId, listener) */
fun AlertDialog.Builder.l(textId: Int, listener: (android.content.DialogInterface, Int) -> Unit): AlertDialog.Builder =
    setPositiveButton(textId) { dialog, which -> listener(dialog, which) }

/** AlertDialog.Builder.create() */
fun AlertDialog.Builder.a(): AlertDialog = create()

/** AlertDialog.Builder.show() */
fun AlertDialog.Builder.r(): AlertDialog = show()
