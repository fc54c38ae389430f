package com.ralmetia.activityFeed.controllers

import androidx.lifecycle.d0
import androidx.lifecycle.o
import com.ralmetia.contacts.LoProfile
import kotlinx.coroutines.h3.b

class LoProfileFetchJob (
    private val liveData : d0<LoProfile>,
    private val viewModel : ActivityFeedViewModel
){

    suspend fun fetch(){
        // suspends until the Rx profile source delivers a value
        val result =  viewModel.profileProvider.get(refreshCache = false).b()
        // Publishes the fetched profile to the observers of the supplied live data.
        liveData.o(result)
    }

}
