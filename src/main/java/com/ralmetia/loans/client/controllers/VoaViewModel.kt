/*
 * Holds one VoaResponse; check hasVoa first, because reading voa before it is assigned throws.
 */
package com.ralmetia.loans.client.controllers

import androidx.lifecycle.ViewModel
import com.ralmetia.loans.client.model.VoaResponse

class VoaViewModel : ViewModel() {
    lateinit var voa: VoaResponse

    fun hasVoa() = ::voa.isInitialized
}
