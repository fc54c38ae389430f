package com.ralmetia.contacts

import app.loan.fragment.LoanAppUserFragment
import app.loan.fragment.PartnerFragment
import unnamed.ExternalContactQuery
import unnamed.GetRecentContactsQuery
import unnamed.ServicerProfilesQuery
import java.util.Date

/*
 * The generated GraphQL classes name their fields as the schema does (snake_case); the contact
 * mappers and screens read them in camelCase. These are those camelCase names.
 */
val PartnerFragment.lastName: String? get() = last_name
val PartnerFragment.unformattedPhone: String? get() = unformatted_phone
val PartnerFragment.unformattedOfficePhone: String? get() = unformatted_office_phone
val PartnerFragment.servicerActivationCode: PartnerFragment.Servicer_activation_code? get() = servicer_activation_code
val PartnerFragment.formattedAddress: String? get() = formatted_address
val PartnerFragment.profileImgUrl: String? get() = profile_img_url
val PartnerFragment.headerImgUrl: String? get() = header_img_url
val PartnerFragment.primaryContact: Boolean? get() = primary_contact
val PartnerFragment.sendInstallNotifications: Boolean? get() = send_install_notifications
val PartnerFragment.emailMilestoneProgress: Boolean? get() = email_milestone_progress
val PartnerFragment.pushMilestoneProgress: Boolean? get() = push_milestone_progress
val PartnerFragment.pushDocumentUploadNotification: Boolean? get() = push_document_upload_notification
val PartnerFragment.enrollmentStatus: String? get() = enrollment_status
val PartnerFragment.servicerProfile: PartnerFragment.Servicer_profile? get() = servicer_profile
val PartnerFragment.Servicer_activation_code.shortUrl: String? get() = short_url
val PartnerFragment.Servicer_profile.effectiveCompanyName: String? get() = effective_company_name
val ServicerProfilesQuery.Node.profileUrl: String? get() = profile_url
val ServicerProfilesQuery.Node.lastName: String? get() = last_name
val ServicerProfilesQuery.Node.unformattedPhone: String? get() = unformatted_phone
val ServicerProfilesQuery.Node.officeUnformattedPhone: String? get() = office_unformatted_phone
val ServicerProfilesQuery.Node.displayLicense: String? get() = display_license
val ServicerProfilesQuery.Node.formattedAddress: String? get() = formatted_address
val ServicerProfilesQuery.Node.headerImgUrl: String? get() = header_img_url
val ServicerProfilesQuery.Node.effectiveBio: ServicerProfilesQuery.EffectiveBio? get() = effective_bio
val ServicerProfilesQuery.Node.defaultCode: ServicerProfilesQuery.DefaultCode? get() = default_code
val ServicerProfilesQuery.Node.displayShareButton: Boolean? get() = display_share_button
val ServicerProfilesQuery.Node.effectiveCompanyName: String? get() = effective_company_name
val ServicerProfilesQuery.DefaultCode.shortUrl: String? get() = short_url
val ExternalContactQuery.AsContact.mobilePhone: String? get() = mobile_phone
val ExternalContactQuery.AsContact.externalSource: String? get() = external_source
val ExternalContactQuery.AsContact.internalContactType: String? get() = internal_contact_type
val GetRecentContactsQuery.Data.recentContacts: GetRecentContactsQuery.Recent_contacts? get() = recent_contacts
val GetRecentContactsQuery.Node.appUser: GetRecentContactsQuery.App_user? get() = app_user
val GetRecentContactsQuery.Node.recentActivity: Date? get() = recent_activity
val GetRecentContactsQuery.Prospect.firstName: String? get() = first_name
val GetRecentContactsQuery.Prospect.lastName: String? get() = last_name
val GetRecentContactsQuery.Prospect.fullName: String? get() = full_name
val GetRecentContactsQuery.Prospect.unformattedPhone: String? get() = unformatted_phone
val GetRecentContactsQuery.Prospect.createdAt: Date? get() = created_at
val GetRecentContactsQuery.App_user.firstName: String? get() = first_name
val GetRecentContactsQuery.App_user.lastName: String? get() = last_name
val GetRecentContactsQuery.App_user.unformattedPhone: String? get() = unformatted_phone
val GetRecentContactsQuery.App_user.allowLoanAppAccess: Boolean? get() = allow_loan_app_access
val GetRecentContactsQuery.App_user.lastActivityAt: Date? get() = last_activity_at
val GetRecentContactsQuery.App_user.defaultLoanGuid: String? get() = default_loan_guid
val GetRecentContactsQuery.App_user.userLoanApps: List<GetRecentContactsQuery.User_loan_app?>? get() = user_loan_apps
val GetRecentContactsQuery.App_user.servicerProfile: GetRecentContactsQuery.Servicer_profile? get() = servicer_profile
val GetRecentContactsQuery.App_user.loanBorrower: GetRecentContactsQuery.Loan_borrower? get() = loan_borrower
val GetRecentContactsQuery.Loan_borrower.homePhone: String? get() = home_phone
val GetRecentContactsQuery.Loan_borrower.cellPhone: String? get() = cell_phone
val GetRecentContactsQuery.Loan_borrower.workPhone: String? get() = work_phone
val LoanAppUserFragment.firstName: String? get() = first_name
val LoanAppUserFragment.lastName: String? get() = last_name
val LoanAppUserFragment.unformattedPhone: String? get() = unformatted_phone
val LoanAppUserFragment.allowLoanAppAccess: Boolean? get() = allow_loan_app_access
val LoanAppUserFragment.lastActivityAt: Date? get() = last_activity_at
val LoanAppUserFragment.defaultLoanGuid: String? get() = default_loan_guid
val LoanAppUserFragment.userLoanApps: List<LoanAppUserFragment.User_loan_app?>? get() = user_loan_apps
val LoanAppUserFragment.servicerProfile: LoanAppUserFragment.Servicer_profile? get() = servicer_profile
val LoanAppUserFragment.loanBorrower: LoanAppUserFragment.Loan_borrower? get() = loan_borrower
val LoanAppUserFragment.Loan_borrower.homePhone: String? get() = home_phone
val LoanAppUserFragment.Loan_borrower.cellPhone: String? get() = cell_phone
val LoanAppUserFragment.Loan_borrower.workPhone: String? get() = work_phone
val GetRecentContactsQuery.Recent_contacts.contacts: List<GetRecentContactsQuery.Node?>? get() = nodes
