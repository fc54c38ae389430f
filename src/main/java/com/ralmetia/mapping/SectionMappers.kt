/*
 * Turns the share flow's search responses for app users, partners and prospects into
 * ShareSearchResult rows, and servicer profiles into UserProfile models. Each function maps the
 * response's node list in order and returns an empty list when data or the node list is null.
 */
package com.ralmetia.mapping

import unnamed.ShareFlowGetServicersQuery
import unnamed.ShareFlowSearchAppUsersQuery
import unnamed.ShareFlowSearchPartnersQuery
import unnamed.ShareFlowSearchProspectsQuery
import com.apollographql.apollo.api.Response
import com.ralmetia.contact.model.ShareSearchResult
import com.ralmetia.contact.model.UserProfile

/*
 * Adapter for mapping GraphQL types to app models
 */
fun Response<ShareFlowSearchAppUsersQuery.Data>.toCardSections(): List<ShareSearchResult> {
    // Null nodes still produce a result, with null names and lists holding a single empty
    // value.
    return data?.getAppUsers()?.getNodes()?.mapNotNull {

        // Phone and email each become a one-element list whose pair has an empty first component
        // and the raw value, or an empty string, as the second.
        ShareSearchResult(lastName = it?.getLastName(),
                fullName = it?.getName(),
                phoneNumber = listOf(Pair("", it?.getUnformattedPhone().orEmpty())),
                email = listOf(Pair("", it?.getEmail().orEmpty())))

    }.orEmpty()
}

fun Response<ShareFlowSearchPartnersQuery.Data>.toDetailSections(): List<ShareSearchResult> {
    return data
            ?.getPartners()
            ?.getNodes()
            ?.mapNotNull {

                // Unlike the app user and prospect mappers, fullName is built here from the name
                // and last name joined by a space.
                ShareSearchResult(lastName = it?.getLastName(),
                        fullName = "${it?.getName()} ${it?.getLastName()}",
                        phoneNumber = listOf(Pair("", it?.getUnformattedPhone().orEmpty())),
                        email = listOf(Pair("", it?.getEmail().orEmpty())))

            }.orEmpty()
}

fun Response<ShareFlowSearchProspectsQuery.Data>.toRowSections(): List<ShareSearchResult> {
    return data
            ?.getProspects()?.getNodes()
            ?.mapNotNull {

                ShareSearchResult(lastName = it?.getLastName(),
                        fullName = it?.getFullName(),
                        phoneNumber = listOf(Pair("", it?.getUnformattedPhone().orEmpty())),
                        email = listOf(Pair("", it?.getEmail().orEmpty())))

            }.orEmpty()
}

fun Response<ShareFlowGetServicersQuery.Data>.toLineItems(): List<UserProfile> {
    return data
            ?.getServicerProfiles()
            ?.getNodes()
            ?.mapNotNull {

                // Every UserProfile field is non-null: missing values become empty strings,
                // firstName comes from getName, and defaultCode is the id of the nested default
                // code.
                UserProfile(guid = it?.getGuid().orEmpty(),
                        firstName = it?.getName().orEmpty(),
                        lastName = it?.getLastName().orEmpty(),
                        email = it?.getEmail().orEmpty(),
                        profileImgUrl = it?.getProfileUrl().orEmpty(),
                        defaultCode = it?.getDefaultCode()?.getId().orEmpty())
            }.orEmpty()
}
