package types

/*
 * Enums and input types of the GraphQL schema, under the names some files import them by; each is
 * the one class in app.filter.
 */

typealias SnContactOwnerType = app.filter.ServicerProfileType

typealias OrderDirectionEnum = app.filter.SortDirection

typealias HermesContactsQueryOrdering = app.filter.ContactsQueryOrdering

typealias HermesContactsQueryOrderableFields = app.filter.ContactOrderField
