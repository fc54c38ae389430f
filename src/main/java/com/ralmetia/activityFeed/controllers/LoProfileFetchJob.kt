/*
 * Waits for the profile from the view model's provider, asking for it without a cache refresh,
 * then posts the result to the LiveData; the posted value may be null.
 */
package com.ralmetia.activityFeed.controllers

import androidx.lifecycle.MutableLiveData
import com.ralmetia.contacts.LoProfile
import kotlinx.coroutines.rx2.awaitSingleOrNull

class LoProfileFetchJob (
    private val liveData : MutableLiveData<LoProfile>,
    private val viewModel : ActivityFeedViewModel
){

    suspend fun fetch(){
        // suspends until the Rx profile source delivers a value
        val result =  viewModel.profileProvider.get(refreshCache = false).awaitSingleOrNull()
        liveData.postValue(result)
    }

}
