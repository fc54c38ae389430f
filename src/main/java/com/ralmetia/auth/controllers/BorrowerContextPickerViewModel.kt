/*
 * Fetches the borrower contexts available to the current contact with a GraphQL query, maps the
 * response to CardItem values and publishes them through read-only LiveData. isLoading tracks
 * whether a fetch is in flight. A picked context, given as a PageHeader, is handed to
 * BorrowerContextRepository. Callers observe getBorrowerContexts, then call loadBorrowerContexts
 * or getBorrowerContextUI to fill it.
 */
package com.ralmetia.auth.controllers

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.borrower.data.BorrowerContextRepository
import com.apollographql.apollo.coroutines.await
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.models.CardItem
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.proto.header.PageHeader
import com.ralmetia.mapping.ItemMappers
import com.ralmetia.ui.util.update
import shared.lifecycle.util.LiveDataFactory
import unnamed.BorrowerContextPickerQuery

class BorrowerContextPickerViewModel(app: Application) : SNBaseViewModel(app) {

    init {
        GlobalApplication.appComponent.inject(this)
    }

    var snServiceProvider2: BorrowerContextRepository = BorrowerContextRepository.getInstance(app)
        private set

    val isLoading = MutableLiveData(false)

    private val borrowerContexts: MutableLiveData<List<CardItem>> = LiveDataFactory.create()
    /**
     * Exposed only as LiveData so observers cannot push values; every write goes through
     * borrowerContexts.
     */
    private val borrowerContextsLive: LiveData<List<CardItem>> = borrowerContexts

    fun getBorrowerContexts(): LiveData<List<CardItem>> {
        return borrowerContextsLive
    }

    fun getBorrowerContextUI() {
        launchTask {
            isLoading.update(true)

            try {
                val dataProvider = snServiceProvider.apolloService
                val bcQuery = BorrowerContextPickerQuery(userPermissions.currentContact().guid)
                val apolloResponse = dataProvider.query(bcQuery).await()

                // Null entries from the mapper are dropped, so an empty or all-null response
                // publishes an empty list.
                borrowerContexts.update(ItemMappers.toItems(apolloResponse).filterNotNull())
            } finally {
                isLoading.update(false)
            }
        }
    }

    fun updateBorrowerContext(borrowerContext: PageHeader) {
        launchTask {
            snServiceProvider2.updateBorrowerContext(borrowerContext)
        }
    }

    fun loadBorrowerContexts() = getBorrowerContextUI()
}
