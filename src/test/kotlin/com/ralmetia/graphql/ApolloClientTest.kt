package com.ralmetia.graphql

import com.apollographql.apollo.coroutines.await
import com.ralmetia.auth.AuthTesting
import com.ralmetia.contacts.controllers.ContactSearchViewModel
import com.ralmetia.testing.AppTesting
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.BorrowerContextPickerQuery

@RunWith(RobolectricTestRunner::class)
class ApolloClientTest {
    @Test
    fun aQueryOfTheAppGoesThroughItsApolloClientAndGetsTheSeededDataBack() {
        AuthTesting.signIn(AppTesting.BORROWER)
        val apollo = ContactSearchViewModel(AppTesting.app).snServiceProvider.apolloService
        val response = runBlocking { apollo.query(BorrowerContextPickerQuery(appUserGuid = "au-1")).await() }
        assertTrue(response.errors.orEmpty().isEmpty())
        val groups = response.data!!.contextPicker.mapNotNull { it.fragments.contextGroupFragment }
        assertEquals(listOf("Loans", "Applications", "Closed loans"), groups.map { it.title })
        val loans = groups[0].rows!!.mapNotNull { it.fragments.propertyCardFragment }
        assertEquals(listOf("loan-1"), loans.map { it.guid })
        assertEquals("123 Main St", loans[0].title)
    }
}
