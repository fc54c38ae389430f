package dialogs

/** The "contact me" sheet under the name these callers import. */
typealias ContactMeDialog = com.ralmetia.contacts.controllers.ContactMeBottomSheet
