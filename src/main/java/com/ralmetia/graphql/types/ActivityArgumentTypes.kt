package com.ralmetia.graphql.types

/*
 * The GraphQL types an activity-feed action hands over as its argument, under the names the
 * activity feed casts the argument to. Each is the argument fragment of ActivityEvent.
 */

typealias AppUser = app.loan.fragment.ActivityEvent.AsAppUser

typealias DisclosureAssignment = app.loan.fragment.ActivityEvent.AsDisclosureAssignment
