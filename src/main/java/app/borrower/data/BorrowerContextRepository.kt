/*
 * Keeps one PageHeader in a proto DataStore file and exposes it as a flow that falls back to the
 * empty default when the file cannot be read. Callers overwrite selected fields with
 * updateBorrowerContext or reset everything with clearBorrowerContext. getInstance and dataStoreOf
 * hand out one shared repository per process.
 */
package app.borrower.data

import android.app.Application
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore
import com.ralmetia.proto.header.PageHeader
import java.io.IOException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class BorrowerContextRepository(context: Context) {

    private val Context.borrowerContextDataStore: DataStore<PageHeader> by dataStore(
        fileName = "borrower_context_prefs.pb",
        serializer = BorrowerContextSerializer
    )

    // A store that cannot be read yields the empty default context instead of failing.
    val borrowerContextFlow: Flow<PageHeader> = context.borrowerContextDataStore.data
        .catch { exception ->
            if (exception is IOException) {
                emit(PageHeader.getDefaultInstance())
            } else {
                // Errors that are not IOExceptions reach the flow's collectors.
                throw exception
            }
        }

    companion object {
        /**
         * Another name for getInstance, returning the same shared repository.
         */
        fun dataStoreOf(app: Application): BorrowerContextRepository = getInstance(app)

        /**
         * Volatile, so an instance set inside the lock is seen by threads that check without it.
         */
        @Volatile
        private var instance: BorrowerContextRepository? = null

        fun getInstance(app: Application): BorrowerContextRepository =
            instance ?: synchronized(this) {
                // The second check inside the lock stops two racing threads from each creating a
                // repository.
                instance ?: BorrowerContextRepository(app.baseContext).also {
                    instance = it
                }
            }
    }

    private val context = context

    fun clearBorrowerContext() {
        // Returns at once, and the write finishes later. Clearing resets every field to its
        // default.
        GlobalScope.launch {
            context.borrowerContextDataStore.updateData { currentBorrowerContext ->
                currentBorrowerContext.toBuilder().clear().build()
            }
        }
    }

    /**
     * Only these five fields are copied, so any other stored fields keep their values. The call
     * suspends until the write is done.
     */
    suspend fun updateBorrowerContext(borrowerContext: PageHeader) {
        context.borrowerContextDataStore.updateData { currentBorrowerContext ->
            currentBorrowerContext.toBuilder()
                .setTitle(borrowerContext.title)
                .setSubtitle(borrowerContext.subtitle)
                .setGuid(borrowerContext.guid)
                .setContextType(borrowerContext.contextType)
                .setShowSwitchLoan(borrowerContext.showSwitchLoan)
                .build()
        }
    }
}
