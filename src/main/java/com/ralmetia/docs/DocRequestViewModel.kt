/*
 * Loads the servicer's loan document definitions, lets the user narrow and pick among them, and
 * sends the picked ones as borrower task requests. getTaskOptions fills docDefinitions and seeds
 * filteredDocs with the first five, and filterDocs and resetFilteredDocs rebuild filteredDocs in
 * place from docDefinitions. Picks are staged in selectedDocDefinition and committed into
 * selectedDocs by addSelectedDoc or updateSelectedDoc. sendRequest then uses a single mutation for
 * one doc and a batch mutation for several, sets loading around the network work and reports the
 * result through requestSuccess.
 */
package com.ralmetia.docs

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.apollographql.apollo.api.toInput
import com.apollographql.apollo.coroutines.await
import com.ralmetia.GlobalApplication
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.ui.util.LiveDataUtils
import com.ralmetia.ui.util.tryLaunch
import com.ralmetia.mapping.KeyValueMappers
import k4.a.a.a
import kotlinx.coroutines.Dispatchers
import javax.inject.Inject
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitSingleOrNull
import io.reactivex.Maybe
import app.filter.CreateLoanDocType
import unnamed.CreateBorrowerTaskWithDescriptionMutation
import unnamed.CreateBorrowerTasksMutation
import unnamed.ServicerLoanDocDefinitionsQuery

class DocRequestViewModel(app: Application) : SNBaseViewModel(app) {

    /**
     * Injection must run before getTaskOptions reads loProfileProvider, and because it sits in the
     * first init block it happens during construction.
     */
    init {
        GlobalApplication.appComponent.inject(this)
    }

    /**
     * Full list from the fetch; filtering and resetting always read from here, never from
     * filteredDocs.
     */
    val docDefinitions = mutableListOf<DocDefinition>()
    @Inject lateinit var loProfileProvider: ProfileRepository
    val filteredDocs = MutableLiveData<MutableList<DocDefinition>>()

    /**
     * Starting with an empty list matters because every change below goes through
     * filteredDocs.value?., which would silently do nothing on a null value.
     */
    init {
        filteredDocs.value = mutableListOf()
    }

    var loanGuid: String? = null
    var loanAppGuid: String? = null
    var appUserGuid: String? = null

    var editMode = false
    var selectionRequired = false

    val selectedDocs = arrayListOf<DocDefinition>()
    /**
     * Staging slot for the doc being added or edited; addSelectedDoc and updateSelectedDoc commit
     * it and then put a fresh blank definition back.
     */
    var selectedDocDefinition = DocDefinition("", "")
    val requestSuccess = a()
    val loading = a()

    fun getTaskOptions() {
        LiveDataUtils.update(loading, true)
        // The whole fetch runs in one launch; any failure goes to handleError2 and loading is
        // cleared there as well.
        tryLaunch(Dispatchers.IO, {
            // The profile is looked up first because its contact guid keys the query; when the
            // profile or its ID is missing, the query gets an empty string instead.
            docDefinitions.addAll(KeyValueMappers.toKeyValues(snServiceProvider.apolloService
                .query(ServicerLoanDocDefinitionsQuery(loProfileProvider.getProfile(false).await()?.contactID?.guid
                    ?: ""))
                .await()))
            // Only the first five definitions are shown until the user filters, so 12 fetched
            // definitions give 5 visible ones.
            filteredDocs.value?.addAll(docDefinitions.take(5))
            // The list was changed in place, so observers need this refresh to see the change.
            LiveDataUtils.refresh(filteredDocs)
            LiveDataUtils.update(loading, false)
        }, {
            handleError2(it)
            LiveDataUtils.update(loading, false)
        })
    }

    // removes the last selected doc with a matching name (the first one if none matches)
    fun removeSelectedDoc(name: String) {
        val index = selectedDocs.foldIndexed(0) { i, acc, docDefinition ->
            if (docDefinition.name == name) i else acc
        }
        selectedDocs.removeAt(index)
    }

    fun resetFilteredDocs() {
        // Empties the list in place so observers keep the same list instance, then seeds it the
        // same way as after the fetch.
        filteredDocs.value?.removeAll(filteredDocs.value ?: ArrayList())
        filteredDocs.value?.addAll(docDefinitions.take(5))
        LiveDataUtils.refresh(filteredDocs)
    }

    fun filterDocs(name: String) {
        filteredDocs.value?.removeAll(filteredDocs.value ?: ArrayList())
        docDefinitions.forEach {
            // The match is a case-insensitive substring test with no five-item cap, so an empty
            // query matches every definition.
            if (it.name.contains(name, true)) {
                filteredDocs.value?.add(it)
            }
        }
        LiveDataUtils.refresh(filteredDocs)
    }

    fun sendRequest() {
        // With no doc selected, neither branch runs: no request is sent, and loading and
        // requestSuccess stay unchanged.
        when {
            selectedDocs.size > 1 -> {
                var newDocs = arrayListOf<CreateLoanDocType>()
                selectedDocs.forEach {
                    newDocs.add(CreateLoanDocType(it.name, it.description.toInput()))
                }
                LiveDataUtils.update(loading, true)
                tryLaunch(Dispatchers.IO, {
                    val data = snServiceProvider.apolloService.mutate(
                        CreateBorrowerTasksMutation(
                            loanGuid.toInput(),
                            newDocs,
                            appUserGuid.toInput(),
                            loanAppGuid.toInput()
                        )
                    ).await().data
                    val count = data?.createLoanDocFolders?.loanDocFolders?.size
                    // Success means one folder per selected doc. For example, 3 selected docs with
                    // 2 folders returned report false, and so does a response with no data,
                    // because count is then null.
                    if (count != selectedDocs.size) {
                        LiveDataUtils.update(requestSuccess, false)
                    } else {
                        LiveDataUtils.update(requestSuccess, true)
                    }
                    LiveDataUtils.update(loading, false)
                }, {
                    handleError2(it)
                    LiveDataUtils.update(requestSuccess, false)
                    LiveDataUtils.update(loading, false)
                })
            }
            selectedDocs.size == 1 -> {
                selectedDocDefinition = selectedDocs.first()
                LiveDataUtils.update(loading, true)
                tryLaunch(Dispatchers.IO, {
                    val data = snServiceProvider.apolloService.mutate(
                        CreateBorrowerTaskWithDescriptionMutation(
                            loanGuid.toInput(),
                            selectedDocDefinition.name,
                            appUserGuid.toInput(),
                            loanAppGuid.toInput(),
                            selectedDocDefinition.description.toInput()
                        )
                    ).await().data
                    val newDocFolder = data?.createLoanDocFolder?.loanDocFolder
                    // Only a returned folder with a non-blank guid counts as success; a missing
                    // folder or a blank guid reports false.
                    if (newDocFolder?.guid?.isNotBlank() == true) {
                        LiveDataUtils.update(requestSuccess, true)
                    } else {
                        LiveDataUtils.update(requestSuccess, false)
                    }
                    LiveDataUtils.update(loading, false)
                }, {
                    handleError2(it)
                    // A thrown error also reports failure, so observers of requestSuccess get an
                    // answer on every path once a request has started.
                    LiveDataUtils.update(requestSuccess, false)
                    LiveDataUtils.update(loading, false)
                })
            }
        }
    }

    fun updateSelectedDoc() {
        // replaces every selected doc that has the same name
        selectedDocs.forEachIndexed { i, docDefinition ->
            if (docDefinition.name == selectedDocDefinition.name) {
                selectedDocs[i] = selectedDocDefinition
            }
        }
        // Reset so that the next add or edit starts from a blank definition.
        selectedDocDefinition = DocDefinition("", "")
    }

    fun addSelectedDoc() {
        // There is no duplicate check, so adding a name that is already in selectedDocs keeps both
        // entries.
        selectedDocs.add(selectedDocDefinition)
        selectedDocDefinition = DocDefinition("", "")
    }
}

/** The value of a Maybe, or null when it completes empty (the coroutines bridge's awaitSingleOrNull). */
private suspend fun <T> Maybe<T>.await(): T? = awaitSingleOrNull()
