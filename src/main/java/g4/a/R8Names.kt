// Bridges the R8-shortened names that the decompiled code uses to the borrower-context store
// (app.borrower.data.BorrowerContextRepository).
package g4.a

import android.app.Application
import app.borrower.data.BorrowerContextRepository

/** The shared store of the borrower's chosen loan context. */
object a {
    fun a(application: Application): BorrowerContextRepository = BorrowerContextRepository.getInstance(application)
}

/** clearBorrowerContext() */
fun BorrowerContextRepository.e() = clearBorrowerContext()
