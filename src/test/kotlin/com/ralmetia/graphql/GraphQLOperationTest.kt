package com.ralmetia.graphql

import okio.Buffer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.BorrowerContextPickerQuery

/** The app's GraphQL operations on Apollo's own request composer and response parser. */
class GraphQLOperationTest {
    @Test
    fun theRequestBodyCarriesTheOperationItsDocumentWithFragmentsAndItsVariables() {
        val body = JSONObject(BorrowerContextPickerQuery(appUserGuid = "au-1").composeRequestBody().utf8())
        assertEquals("borrowerContextPicker", body.getString("operationName"))
        assertEquals("au-1", body.getJSONObject("variables").getString("appUserGuid"))
        val document = body.getString("query")
        assertTrue(document, document.startsWith("query borrowerContextPicker(\$appUserGuid: ID!)"))
        assertTrue(document, document.contains("fragment PropertyCardFragment on PropertyCard"))
    }

    @Test
    fun eachItemOfTheResponseGetsTheFragmentThatItsTypenameNames() {
        val json = """
            {"data":{"contextPicker":[
              {"__typename":"Title","title":"Choose a loan","headingLevel":1,"count":"2","countColor":null},
              {"__typename":"ContextGroup","title":"Loans","rows":[
                {"__typename":"PropertyCard","title":"123 Main St","subtitle":"Springfield, IL 62701",
                 "description":"Loan #1001","alertCount":2,"accentColor":"#2e7d32","guid":"loan-1","guidType":"loan"},
                {"__typename":"Spacer","space":"12"}]}
            ]}}
        """.trimIndent()
        val response = BorrowerContextPickerQuery(appUserGuid = "au-1").parse(Buffer().writeUtf8(json))
        val items = response.data!!.contextPicker
        assertEquals(2, items.size)

        val title = items[0].fragments
        assertEquals("Choose a loan", title.titleFragment!!.title)
        assertEquals(1, title.titleFragment!!.headingLevel)
        assertNull(title.propertyCardFragment)
        assertNull(title.contextGroupFragment)

        val group = items[1].fragments.contextGroupFragment!!
        assertNull(items[1].fragments.titleFragment)
        assertEquals("Loans", group.title)
        val card = group.rows!![0].fragments
        assertEquals("loan-1", card.propertyCardFragment!!.guid)
        assertEquals(2, card.propertyCardFragment!!.alertCount)
        assertNull(card.spacerFragment)
        assertEquals("12", group.rows!![1].fragments.spacerFragment!!.space)
        assertNull(group.rows!![1].fragments.propertyCardFragment)
    }
}
