package com.ralmetia.common.di

import com.ralmetia.activityFeed.controllers.ActivityFeedActivity
import com.ralmetia.activityFeed.controllers.ActivityFeedAppraisalFragment
import com.ralmetia.activityFeed.controllers.ActivityFeedDetailFragment
import com.ralmetia.activityFeed.controllers.ActivityFeedFilterFragment
import com.ralmetia.activityFeed.controllers.ActivityFeedListFragment
import com.ralmetia.activityFeed.controllers.FragmentActivityFeedMain
import com.ralmetia.activityFeed.controllers.FragmentActivityFeedTaskPage
import com.ralmetia.auth.controllers.AppSettingsActivity
import com.ralmetia.auth.controllers.AuthenticationMainActivity
import com.ralmetia.auth.controllers.BorrowerContextPickerActivity
import com.ralmetia.auth.controllers.DevToolsActivity
import com.ralmetia.auth.controllers.DynamicLinkActivity
import com.ralmetia.auth.controllers.ExpertChooserActivity
import com.ralmetia.auth.controllers.ForgotPasswordFragment
import com.ralmetia.auth.controllers.LoginFragment
import com.ralmetia.auth.controllers.PasscodeActivity
import com.ralmetia.auth.controllers.SSOActivity
import com.ralmetia.auth.controllers.SignUpFragment
import com.ralmetia.auth.controllers.RalmeTiaMain
import com.ralmetia.auth.views.PasscodeKeypadView
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardActivity
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardCompletedTasksFragment
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardFolderFragment
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardLoanDetailsFragment
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardLoanProgressFragment
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardMainFragment
import com.ralmetia.borrower.dashboard.views.DashboardLoanView
import com.ralmetia.borrower.dashboard.views.DashboardTaskView
import com.ralmetia.borrower.documentPortal.controllers.DocumentPortalActivity
import com.ralmetia.borrower.documentPortal.controllers.DocumentPortalFolderFragment
import com.ralmetia.borrower.documentPortal.controllers.DocumentPortalMainFragment
import com.ralmetia.borrower.documentPortal.views.DocumentPortalFolderView
import com.ralmetia.borrower.documentPortal.views.DocumentPortalRequestView
import com.ralmetia.borrowerTasks.controllers.BorrowerTaskActivity
import com.ralmetia.borrowerTasks.views.BorrowerTaskWebView
import com.ralmetia.calc.controllers.CalculatorWebActivity
import com.ralmetia.calc.views.CalculatorWebView
import com.ralmetia.callerid.CallerIDProvider
import com.ralmetia.chat.controllers.ChatActivity
import com.ralmetia.chat.controllers.ChatAttachmentFragment
import com.ralmetia.chat.controllers.ChatConversationFragment
import com.ralmetia.chat.controllers.ChatInputFragment
import com.ralmetia.chat.controllers.ChatListFragment
import com.ralmetia.chat.controllers.ChatParticipantsFragment
import com.ralmetia.chat.controllers.InlineChatActivity
import com.ralmetia.chat.receivers.NotificationClickedReceiver
import com.ralmetia.chat.receivers.NotificationDismissedReceiver
import com.ralmetia.chat.receivers.NotificationQuickReplyReceiver
import com.ralmetia.chat.utils.ChatMessageSender
import com.ralmetia.chat.utils.ChatNotificationHelper
import com.ralmetia.chat.utils.ChatSyncManager
import com.ralmetia.chat.views.MessageEntryView
import com.ralmetia.common.dialogs.ConfirmDialogFragment
import com.ralmetia.common.views.AvatarView
import com.ralmetia.common.web.WebFragment
import com.ralmetia.contacts.controllers.AgentDetailFragment
import com.ralmetia.contacts.controllers.AgentListFragment
import com.ralmetia.contacts.controllers.ClientDetailFragment
import com.ralmetia.contacts.controllers.ClientListFragment
import com.ralmetia.contacts.controllers.ContactDetailFragment
import com.ralmetia.contacts.controllers.ContactEditFragment
import com.ralmetia.contacts.controllers.ContactFilterFragment
import com.ralmetia.contacts.controllers.ContactImportFragment
import com.ralmetia.contacts.controllers.ContactListFragment
import com.ralmetia.contacts.controllers.ContactSearchFragment
import com.ralmetia.contacts.controllers.HomeActivity
import com.ralmetia.contacts.controllers.InfoDetailActivity
import com.ralmetia.contacts.controllers.LeadDetailFragment
import com.ralmetia.contacts.controllers.LeadListFragment
import com.ralmetia.contacts.controllers.LicenseActivity
import com.ralmetia.contacts.controllers.LoInfoActivity
import com.ralmetia.contacts.controllers.PartnerDetailFragment
import com.ralmetia.contacts.controllers.PartnerFlowActivity
import com.ralmetia.contacts.controllers.PartnerListFragment
import com.ralmetia.contacts.controllers.ProfileActivity
import com.ralmetia.contacts.controllers.SocialLinkActivity
import com.ralmetia.contacts.controllers.TabbedContactsActivity
import com.ralmetia.contacts.views.ContactCardView
import com.ralmetia.contacts.views.ContactHeaderView
import com.ralmetia.contacts.views.ContactRowView
import com.ralmetia.contacts.views.ProfileView
import com.ralmetia.core.activities.TipActivity
import com.ralmetia.core.controllers.BaseFragment
import com.ralmetia.core.services.FirebaseMessagingService
import com.ralmetia.core.views.SNBottomNav
import com.ralmetia.core.views.SNDrawerLayout
import com.ralmetia.credit.controllers.CreditOrderActivity
import com.ralmetia.credit.controllers.CreditOrderChickenOut
import com.ralmetia.credit.controllers.CreditOrderProgressActivity
import com.ralmetia.credit.controllers.CreditReportsActivity
import com.ralmetia.forms.controllers.CustomFormRequestActivity
import com.ralmetia.forms.controllers.CustomFormRequestSenderActivity
import com.ralmetia.forms.controllers.FormFieldFragment
import com.ralmetia.forms.controllers.FormListFragment
import com.ralmetia.forms.controllers.FormPreviewFragment
import com.ralmetia.forms.controllers.FormSubmitFragment
import com.ralmetia.forms.views.CountyView
import com.ralmetia.inAppFeedback.activities.InAppFeedbackWebViewActivity
import com.ralmetia.learn.controllers.EducationActivity
import com.ralmetia.learn.controllers.GlossaryActivity
import com.ralmetia.loans.client.activities.AppraisalsActivity
import com.ralmetia.loans.client.activities.DynamicLetterWebViewActivity
import com.ralmetia.loans.client.activities.EmbeddedLoanAppActivity
import com.ralmetia.loans.client.activities.EsignActivity
import com.ralmetia.loans.client.activities.LetterGenerationFinishActivity
import com.ralmetia.loans.client.activities.LetterGenerationMainActivity
import com.ralmetia.loans.client.activities.LoanAppDetailsActivity
import com.ralmetia.loans.client.activities.LoanAppHistoryActivity
import com.ralmetia.loans.client.activities.LoanAppStepFragment
import com.ralmetia.loans.client.activities.LoanDetailsActivity
import com.ralmetia.loans.client.activities.LoanListActivity
import com.ralmetia.loans.client.activities.LoanProgressActivity
import com.ralmetia.loans.client.activities.MyLoanActivity
import com.ralmetia.loans.client.activities.MyLoanBouncerActivity
import com.ralmetia.loans.client.activities.NewMyLoanActivity
import com.ralmetia.loans.client.activities.RelatedContactsAgentSelectActivity
import com.ralmetia.loans.client.activities.RelatedContactsMainActivity
import com.ralmetia.loans.client.activities.RelatedContactsOtherPartnerSelectActivity
import com.ralmetia.loans.client.activities.RequestedDocsActivity
import com.ralmetia.loans.client.activities.Short1003GatewayActivity
import com.ralmetia.loans.client.activities.Short1003MainActivity
import com.ralmetia.loans.client.activities.VOAAccountDetailsActivity
import com.ralmetia.loans.client.activities.VOABouncerActivity
import com.ralmetia.loans.client.activities.VOARefreshErrorPage
import com.ralmetia.loans.client.activities.VOARequestFormActivity
import com.ralmetia.loans.client.activities.VOAViewerActivity
import com.ralmetia.loans.client.adapters.LoanContactsAdapter
import com.ralmetia.loans.client.adapters.LoanDocumentsAdapter
import com.ralmetia.loans.client.adapters.LoanListAdapter
import com.ralmetia.loans.client.adapters.LoanMilestonesAdapter
import com.ralmetia.loans.client.adapters.LoanTasksAdapter
import com.ralmetia.loans.client.cards.LoanCardView
import com.ralmetia.loans.client.dialogs.LoanArchiveDialog
import com.ralmetia.loans.client.dialogs.LoanAssignDialog
import com.ralmetia.loans.client.dialogs.LoanContactDialog
import com.ralmetia.loans.client.dialogs.LoanFilterDialog
import com.ralmetia.loans.client.dialogs.LoanNoteDialog
import com.ralmetia.loans.client.dialogs.LoanReminderDialog
import com.ralmetia.loans.client.dialogs.LoanShareDialog
import com.ralmetia.loans.client.dialogs.LoanSortDialog
import com.ralmetia.loans.client.dialogs.LoanStatusDialog
import com.ralmetia.loans.client.fragments.LoanAssetsFragment
import com.ralmetia.loans.client.fragments.LoanBorrowersFragment
import com.ralmetia.loans.client.fragments.LoanConditionsFragment
import com.ralmetia.loans.client.fragments.LoanDeclarationsFragment
import com.ralmetia.loans.client.fragments.LoanEmploymentFragment
import com.ralmetia.loans.client.fragments.LoanFeesFragment
import com.ralmetia.loans.client.fragments.LoanIncomeFragment
import com.ralmetia.loans.client.fragments.LoanLiabilitiesFragment
import com.ralmetia.loans.client.fragments.LoanNotesFragment
import com.ralmetia.loans.client.fragments.LoanPropertyFragment
import com.ralmetia.loans.client.fragments.LoanRatesFragment
import com.ralmetia.loans.client.fragments.LoanResidenceFragment
import com.ralmetia.loans.client.fragments.LoanReviewFragment
import com.ralmetia.loans.client.fragments.LoanSummaryFragment
import com.ralmetia.loans.client.fragments.LoanTeamFragment
import com.ralmetia.loans.client.fragments.LoanTimelineFragment
import com.ralmetia.loans.client.sheets.LoanActionsSheet
import com.ralmetia.loans.client.sheets.LoanOptionsSheet
import com.ralmetia.loans.client.views.DynamicLetterWebView
import com.ralmetia.loans.client.views.SNFilterDrawer
import com.ralmetia.messages.controllers.MessageListFragment
import com.ralmetia.messages.controllers.MessagesActivity
import com.ralmetia.milestones.ui.MilestoneDetailFragment
import com.ralmetia.milestones.ui.MilestoneListFragment
import com.ralmetia.notifications.activities.NotificationControlActivity
import com.ralmetia.onboarding.ui.OnboardingFragment
import com.ralmetia.pdf.PdfPageFragment
import com.ralmetia.pdf.PdfViewerActivity
import com.ralmetia.pdf.PdfViewerFragmentNew
import com.ralmetia.preapproval.agent.ui.AgentPreapprovalFragment
import com.ralmetia.preapproval.borrower.ui.BorrowerPreapprovalFragment
import com.ralmetia.pricing.controllers.OBActivity
import com.ralmetia.pricing.controllers.PricingInputFragment
import com.ralmetia.pricing.controllers.PricingResultsFragment
import com.ralmetia.pricing.controllers.PricingScenarioFragment
import com.ralmetia.rates.ui.RateAlertFragment
import com.ralmetia.rates.ui.RateListFragment
import com.ralmetia.referrals.ui.ReferralFragment
import com.ralmetia.reports.ui.ReportFragment
import com.ralmetia.rss.controllers.ArticlesActivity
import com.ralmetia.rss.controllers.NewsActivity
import com.ralmetia.rss.controllers.RssDetailActivity
import com.ralmetia.rss.controllers.RssFeedFragment
import com.ralmetia.rss.controllers.RssListFragment
import com.ralmetia.scanner.controllers.CameraActivity
import com.ralmetia.scanner.controllers.CropActivity
import com.ralmetia.scanner.controllers.DocListActivity
import com.ralmetia.scanner.controllers.DocRequestActivity
import com.ralmetia.scanner.controllers.DocReviewActivity
import com.ralmetia.scanner.controllers.DocSendActivity
import com.ralmetia.scanner.controllers.ScanCaptureFragment
import com.ralmetia.scanner.controllers.ScanEditFragment
import com.ralmetia.scanner.controllers.ScanFolderFragment
import com.ralmetia.scanner.controllers.ScanPagesFragment
import com.ralmetia.scanner.controllers.ScanPreviewFragment
import com.ralmetia.scanner.controllers.ScanUploadFragment
import com.ralmetia.scanner.controllers.ScannerMain
import com.ralmetia.scanner.controllers.ScannerTipsActivity
import com.ralmetia.share.controllers.ChooseContactActivity
import com.ralmetia.share.controllers.ShareActivity
import com.ralmetia.share.controllers.UnifiedShareFlowActivity
import com.ralmetia.share.controllers.UnifiedShareFlowAgentSelectionFragment
import com.ralmetia.share.controllers.UnifiedShareFlowAppCustomizeFragment
import com.ralmetia.share.controllers.UnifiedShareFlowContactInfoSelectFragment
import com.ralmetia.share.controllers.UnifiedShareFlowCustomLinksFragment
import com.ralmetia.share.controllers.UnifiedShareFlowMainFragment
import com.ralmetia.share.controllers.UnifiedShareFlowSettingsFragment
import com.ralmetia.tasks.screens.TaskDetailFragment
import com.ralmetia.tasks.screens.TaskListFragment
import com.ralmetia.tasks.screens.TaskUploadFragment
import com.ralmetia.tasks.views.TaskHeaderView
import com.ralmetia.tasks.views.TaskRowView
import com.ralmetia.tour.views.TourCard
import com.ralmetia.twoFactorAuth.controllers.TwoFactorAuthCodeFragment
import com.ralmetia.twoFactorAuth.controllers.TwoFactorAuthDialog
import com.ralmetia.underwriting.views.AUSActivity
import com.ralmetia.underwriting.views.AUSFindingsActivity
import com.ralmetia.verification.controllers.VOIEActivity
import com.ralmetia.verification.controllers.VerificationConsentFragment
import com.ralmetia.verification.controllers.VerificationEmployerFragment
import com.ralmetia.verification.controllers.VerificationIncomeFragment
import com.ralmetia.verification.controllers.VerificationIntroFragment
import com.ralmetia.verification.controllers.VerificationStatusFragment
import dagger.Component

// Members-injection entry points for the app's activities, fragments, views, services and receivers.
@Component(
    modules = [
        ApplicationHolder::class,
        Providers::class,
        StateModule::class,
    ],
)
interface AppComponent {

    /**
     * Overloads are picked at compile time from the declared type of the argument. Calling
     * inject(this) from a class that has no entry here either fails to compile, or binds to a
     * supertype entry and leaves the subclass's own fields null.
     */
    fun inject(target: InlineChatActivity)
    fun inject(target: LoanShareDialog)
    fun inject(target: ScanCaptureFragment)
    /**
     * Activities have no constructor Dagger can call, so they must request injection themselves,
     * normally early in onCreate. Any field read before that call is still unset.
     */
    fun inject(target: DocListActivity)

    fun inject(target: LeadListFragment)
    fun inject(target: DocumentPortalFolderFragment)
    /**
     * Views reached through this interface are injected on demand, typically from their
     * constructor or an init block. Views inflated in layout previews can run without an
     * application component, so injection must be guarded there or the preview fails.
     */
    fun inject(target: TaskRowView)
    fun inject(target: PasscodeActivity)

    fun inject(target: CameraActivity)
    fun inject(target: ArticlesActivity)
    fun inject(target: LoanStatusDialog)
    fun inject(target: UnifiedShareFlowCustomLinksFragment)

    fun inject(target: LoanAssetsFragment)
    fun inject(target: LoanPropertyFragment)
    fun inject(target: LoanIncomeFragment)
    fun inject(target: CreditOrderActivity)

    fun inject(target: ReportFragment)
    fun inject(target: LoanAssignDialog)
    fun inject(target: ActivityFeedActivity)
    fun inject(target: MessagesActivity)

    fun inject(target: LoanContactsAdapter)
    fun inject(target: ExpertChooserActivity)
    fun inject(target: RelatedContactsOtherPartnerSelectActivity)
    fun inject(target: LoginFragment)

    fun inject(target: InfoDetailActivity)
    fun inject(target: LoanNoteDialog)
    fun inject(target: LoanTasksAdapter)
    fun inject(target: VOIEActivity)

    fun inject(target: OBActivity)
    fun inject(target: LoanTeamFragment)
    fun inject(target: UnifiedShareFlowMainFragment)
    fun inject(target: MessageEntryView)

    fun inject(target: BorrowerContextPickerActivity)
    fun inject(target: LoanEmploymentFragment)
    fun inject(target: UnifiedShareFlowActivity)
    /**
     * A dialog fragment recreated by the system after process death is built through its
     * no-argument constructor. It only gets its fields back if inject runs again in a lifecycle
     * callback.
     */
    fun inject(target: ConfirmDialogFragment)

    fun inject(target: CustomFormRequestActivity)
    fun inject(target: SSOActivity)
    fun inject(target: LoanProgressActivity)
    fun inject(target: PartnerDetailFragment)

    fun inject(target: FormListFragment)
    fun inject(target: VOAAccountDetailsActivity)
    fun inject(target: ChatListFragment)
    fun inject(target: EmbeddedLoanAppActivity)

    fun inject(target: CustomFormRequestSenderActivity)
    fun inject(target: CalculatorWebActivity)
    fun inject(target: LoanBorrowersFragment)
    fun inject(target: LoanDetailsActivity)

    fun inject(target: SNBottomNav)
    fun inject(target: LoanFilterDialog)
    fun inject(target: ChatNotificationHelper)
    fun inject(target: LoanAppDetailsActivity)

    fun inject(target: ContactCardView)
    fun inject(target: DocumentPortalMainFragment)
    fun inject(target: LoanLiabilitiesFragment)
    fun inject(target: LetterGenerationMainActivity)

    fun inject(target: ContactFilterFragment)
    fun inject(target: RelatedContactsAgentSelectActivity)
    fun inject(target: NotificationControlActivity)
    fun inject(target: ContactEditFragment)

    fun inject(target: UnifiedShareFlowAppCustomizeFragment)
    fun inject(target: InAppFeedbackWebViewActivity)
    fun inject(target: PricingInputFragment)
    fun inject(target: LoanListAdapter)

    fun inject(target: LoanAppHistoryActivity)
    fun inject(target: RssListFragment)
    fun inject(target: CreditReportsActivity)
    fun inject(target: MyLoanBouncerActivity)

    fun inject(target: TwoFactorAuthCodeFragment)
    fun inject(target: DashboardTaskView)
    fun inject(target: LoanConditionsFragment)
    fun inject(target: DynamicLetterWebView)

    fun inject(target: AvatarView)
    fun inject(target: LoInfoActivity)
    fun inject(target: LoanContactDialog)
    fun inject(target: RateAlertFragment)

    fun inject(target: FragmentActivityFeedTaskPage)
    fun inject(target: BorrowerTaskActivity)
    fun inject(target: VerificationEmployerFragment)
    fun inject(target: ClientDetailFragment)

    fun inject(target: ChatActivity)
    fun inject(target: LoanDocumentsAdapter)
    fun inject(target: PdfViewerActivity)
    fun inject(target: LetterGenerationFinishActivity)

    fun inject(target: SocialLinkActivity)
    fun inject(target: ChatConversationFragment)
    /**
     * Services are created by the system. Injection has to be requested from the service's own
     * onCreate before any message callback reads its fields.
     */
    fun inject(target: FirebaseMessagingService)
    fun inject(target: RequestedDocsActivity)

    fun inject(target: SNDrawerLayout)
    fun inject(target: ContactImportFragment)
    fun inject(target: TabbedContactsActivity)
    fun inject(target: ReferralFragment)

    fun inject(target: TaskHeaderView)
    fun inject(target: ChatAttachmentFragment)
    fun inject(target: LoanArchiveDialog)
    fun inject(target: LoanMilestonesAdapter)

    fun inject(target: VerificationIntroFragment)
    fun inject(target: FragmentActivityFeedMain)
    fun inject(target: ScanPreviewFragment)
    fun inject(target: VOARefreshErrorPage)

    fun inject(target: DocRequestActivity)
    fun inject(target: VOABouncerActivity)
    fun inject(target: TipActivity)
    fun inject(target: AgentPreapprovalFragment)

    fun inject(target: ClientListFragment)
    fun inject(target: ChooseContactActivity)
    fun inject(target: TaskListFragment)
    fun inject(target: LoanResidenceFragment)
    /**
     * Broadcast receivers are created anew for each broadcast. Injection has to happen at the
     * start of onReceive, on every call.
     */
    fun inject(target: NotificationClickedReceiver)

    fun inject(target: PdfViewerFragmentNew)
    fun inject(target: LoanSortDialog)
    fun inject(target: AppSettingsActivity)
    fun inject(target: LoanSummaryFragment)
    fun inject(target: RssFeedFragment)

    fun inject(target: CreditOrderProgressActivity)
    fun inject(target: LoanDeclarationsFragment)
    fun inject(target: LoanActionsSheet)
    fun inject(target: TwoFactorAuthDialog)
    fun inject(target: UnifiedShareFlowSettingsFragment)

    fun inject(target: BorrowerDashboardMainFragment)
    fun inject(target: CountyView)
    fun inject(target: ChatInputFragment)
    fun inject(target: MessageListFragment)
    fun inject(target: AUSActivity)

    fun inject(target: ProfileView)
    fun inject(target: RalmeTiaMain)
    /**
     * Passing a subclass of a listed type still compiles, through the supertype overload. Fields
     * that only the subclass declares are then skipped without any error.
     */
    fun inject(target: ChatSyncManager)
    fun inject(target: AuthenticationMainActivity)
    fun inject(target: PricingScenarioFragment)

    fun inject(target: ScannerTipsActivity)
    fun inject(target: TourCard)
    fun inject(target: PartnerFlowActivity)
    fun inject(target: ScanEditFragment)
    fun inject(target: ChatMessageSender)

    fun inject(target: LoanNotesFragment)
    fun inject(target: AppraisalsActivity)
    fun inject(target: DocumentPortalFolderView)
    fun inject(target: BorrowerDashboardLoanDetailsFragment)
    fun inject(target: MilestoneListFragment)

    fun inject(target: VOARequestFormActivity)
    fun inject(target: VerificationConsentFragment)
    fun inject(target: HomeActivity)
    fun inject(target: BorrowerDashboardFolderFragment)
    fun inject(target: NotificationQuickReplyReceiver)

    fun inject(target: LoanOptionsSheet)
    fun inject(target: LoanAppStepFragment)
    fun inject(target: MyLoanActivity)
    fun inject(target: ActivityFeedDetailFragment)
    fun inject(target: DashboardLoanView)

    fun inject(target: ContactListFragment)
    fun inject(target: ShareActivity)
    fun inject(target: Short1003MainActivity)
    /**
     * A content provider may be created before the Application's onCreate has finished. Injection
     * must not run until the component exists, or it fails there.
     */
    fun inject(target: CallerIDProvider)
    fun inject(target: LoanCardView)

    fun inject(target: BaseFragment)
    fun inject(target: LeadDetailFragment)
    fun inject(target: FormFieldFragment)
    fun inject(target: ScanPagesFragment)
    fun inject(target: UnifiedShareFlowAgentSelectionFragment)

    fun inject(target: CalculatorWebView)
    fun inject(target: CreditOrderChickenOut)
    fun inject(target: PdfPageFragment)
    fun inject(target: DocReviewActivity)
    fun inject(target: ScanUploadFragment)

    fun inject(target: TaskDetailFragment)
    fun inject(target: RelatedContactsMainActivity)
    fun inject(target: ProfileActivity)
    fun inject(target: ActivityFeedAppraisalFragment)
    fun inject(target: VerificationStatusFragment)

    fun inject(target: LicenseActivity)
    fun inject(target: CropActivity)
    fun inject(target: BorrowerDashboardLoanProgressFragment)
    fun inject(target: PartnerListFragment)
    fun inject(target: EducationActivity)

    fun inject(target: DevToolsActivity)
    fun inject(target: RateListFragment)
    fun inject(target: LoanReminderDialog)
    fun inject(target: LoanListActivity)
    fun inject(target: DocumentPortalActivity)

    fun inject(target: ActivityFeedFilterFragment)
    fun inject(target: PricingResultsFragment)
    fun inject(target: SignUpFragment)
    fun inject(target: EsignActivity)
    fun inject(target: ChatParticipantsFragment)

    fun inject(target: MilestoneDetailFragment)
    fun inject(target: DynamicLetterWebViewActivity)
    fun inject(target: OnboardingFragment)
    fun inject(target: ContactDetailFragment)

    fun inject(target: TaskUploadFragment)
    fun inject(target: AgentListFragment)
    fun inject(target: SNFilterDrawer)
    fun inject(target: NewMyLoanActivity)

    fun inject(target: AUSFindingsActivity)
    fun inject(target: NotificationDismissedReceiver)
    fun inject(target: LoanFeesFragment)
    fun inject(target: PasscodeKeypadView)

    fun inject(target: LoanTimelineFragment)
    fun inject(target: ScanFolderFragment)
    fun inject(target: ContactHeaderView)
    fun inject(target: VOAViewerActivity)

    fun inject(target: NewsActivity)
    fun inject(target: UnifiedShareFlowContactInfoSelectFragment)
    fun inject(target: DocumentPortalRequestView)
    fun inject(target: Short1003GatewayActivity)

    fun inject(target: ContactRowView)
    fun inject(target: LoanRatesFragment)
    fun inject(target: ContactSearchFragment)
    fun inject(target: AgentDetailFragment)

    fun inject(target: BorrowerTaskWebView)
    fun inject(target: ActivityFeedListFragment)
    fun inject(target: VerificationIncomeFragment)
    fun inject(target: DynamicLinkActivity)

    fun inject(target: LoanReviewFragment)
    fun inject(target: GlossaryActivity)
    fun inject(target: ScannerMain)
    fun inject(target: BorrowerDashboardActivity)

    fun inject(target: BorrowerDashboardCompletedTasksFragment)
    fun inject(target: ForgotPasswordFragment)
    fun inject(target: FormPreviewFragment)
    fun inject(target: DocSendActivity)

    fun inject(target: FormSubmitFragment)
    /**
     * Removing an entry does not break classes that never call it. Classes that do call it stop
     * compiling, or silently fall back to a supertype overload if one is listed.
     */
    fun inject(target: WebFragment)
    fun inject(target: RssDetailActivity)
    fun inject(target: BorrowerPreapprovalFragment)
}
