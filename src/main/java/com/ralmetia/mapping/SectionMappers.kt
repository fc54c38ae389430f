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
    // Null nodes still produce a result, with null name and subtitle and maps holding a single
    // null value.
    return data?.getAppUsers()?.getNodes()?.mapNotNull {

        ShareSearchResult(name = it?.getLastName(),
                subtitle = it?.getName(),
                phoneNumbers = mapOf(Pair("", it?.getUnformattedPhone())),
                emails = mapOf(Pair("", it?.getEmail())))

    }.orEmpty()
}

fun Response<ShareFlowSearchPartnersQuery.Data>.toDetailSections(): List<ShareSearchResult> {
    return data
            ?.getPartners()
            ?.getNodes()
            ?.mapNotNull {

                ShareSearchResult(name = it?.getLastName(),
                        subtitle = "${it?.getName()} ${it?.getLastName()}",
                        phoneNumbers = mapOf(Pair("", it?.getUnformattedPhone())),
                        emails = mapOf(Pair("", it?.getEmail())))

            }.orEmpty()
}

fun Response<ShareFlowSearchProspectsQuery.Data>.toRowSections(): List<ShareSearchResult> {
    return data
            ?.getProspects()?.getNodes()
            ?.mapNotNull {

                ShareSearchResult(name = it?.getLastName(),
                        subtitle = it?.getFullName(),
                        phoneNumbers = mapOf(Pair("", it?.getUnformattedPhone())),
                        emails = mapOf(Pair("", it?.getEmail())))

            }.orEmpty()
}

fun Response<ShareFlowGetServicersQuery.Data>.toLineItems(): List<UserProfile> {
    return data
            ?.getServicerProfiles()
            ?.getNodes()
            ?.mapNotNull {

                // Unlike the search mappers, every field falls back to an empty string, so no
                // UserProfile field is null.
                UserProfile(userId = it?.getGuid().orEmpty(),
                        fullName = it?.getName().orEmpty(),
                        subtitle = it?.getLastName().orEmpty(),
                        email = it?.getEmail().orEmpty(),
                        imageUrl = it?.getProfileUrl().orEmpty(),
                        type = it?.getDefaultCode()?.getId().orEmpty())
            }.orEmpty()
}
