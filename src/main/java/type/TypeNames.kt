package type

/*
 * Enums and input types of the GraphQL schema, under the names some files import them by; each is
 * the one class in app.filter.
 */

typealias AutomatedUnderwritingSystemType = app.filter.UnderwritingSystem

typealias SnContactOwnerType = app.filter.ServicerProfileType

typealias SettingOwnerType = app.filter.OwnerType

typealias ActivityFeedSettingUpdateType = app.filter.ActivityFeedSettingUpdate

typealias VerificationOrderOwnerType = app.filter.EntityType
