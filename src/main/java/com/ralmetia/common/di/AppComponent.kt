/*
 * Declares the Dagger component that joins the eight modules below into one object graph and
 * exposes that graph only through members-injection methods. Each inject overload takes an object
 * that already exists and fills its @Inject members from the modules' bindings. Activities,
 * fragments, views, view models, receivers and helpers are created by their own callers, who then
 * call the overload for their type; the component never constructs these targets. Bindings marked
 * @Singleton in the modules are built once per component instance and reused by every target
 * injected through it, while unscoped bindings are built again for each injection.
 */
package com.ralmetia.common.di

import com.ralmetia.GlobalApplication
import com.ralmetia.activityFeed.controllers.ActivityFeedActivity
import com.ralmetia.activityFeed.controllers.ActivityFeedAppraisalFragment
import com.ralmetia.activityFeed.controllers.FragmentActivityFeedMain
import com.ralmetia.activityFeed.controllers.FragmentActivityFeedTaskPage
import com.ralmetia.auth.controllers.AppSettingsActivity
import com.ralmetia.auth.controllers.AuthenticationMainActivity
import com.ralmetia.auth.controllers.BorrowerContextPickerActivity
import com.ralmetia.auth.controllers.DevToolsActivity
import com.ralmetia.auth.controllers.PasscodeActivity
import com.ralmetia.auth.controllers.SSOActivity
import com.ralmetia.auth.controllers.RalmeTiaMain
import com.ralmetia.auth.views.PasscodeKeypadView
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardActivity
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardCompletedTasksFragment
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardFolderFragment
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardLoanDetailsFragment
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardLoanProgressFragment
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardMainFragment
import com.ralmetia.borrower.documentPortal.controllers.DocumentPortalActivity
import com.ralmetia.borrower.documentPortal.controllers.DocumentPortalFolderFragment
import com.ralmetia.borrower.documentPortal.controllers.DocumentPortalMainFragment
import com.ralmetia.borrowerTasks.controllers.BorrowerTaskActivity
import com.ralmetia.borrowerTasks.views.BorrowerTaskWebView
import com.ralmetia.calc.controllers.CalculatorWebActivity
import com.ralmetia.calc.views.CalculatorWebView
import com.ralmetia.callerid.CallerIDProvider
import com.ralmetia.chat.controllers.ChatActivity
import com.ralmetia.chat.controllers.ChatInputFragment
import com.ralmetia.chat.controllers.InlineChatActivity
import com.ralmetia.chat.receivers.NotificationClickedReceiver
import com.ralmetia.chat.receivers.NotificationDismissedReceiver
import com.ralmetia.chat.receivers.NotificationQuickReplyReceiver
import com.ralmetia.chat.views.MessageEntryView
import com.ralmetia.contacts.controllers.HomeActivity
import com.ralmetia.contacts.controllers.InfoDetailActivity
import com.ralmetia.contacts.controllers.LicenseActivity
import com.ralmetia.contacts.controllers.LoInfoActivity
import com.ralmetia.contacts.controllers.PartnerFlowActivity
import com.ralmetia.contacts.controllers.ProfileActivity
import com.ralmetia.contacts.controllers.SocialLinkActivity
import com.ralmetia.contacts.controllers.TabbedContactsActivity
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
import com.ralmetia.loans.client.activities.VOAViewerActivity
import com.ralmetia.loans.client.views.DynamicLetterWebView
import com.ralmetia.loans.client.views.SNFilterDrawer
import com.ralmetia.messages.controllers.MessagesActivity
import com.ralmetia.notifications.activities.NotificationControlActivity
import com.ralmetia.pdf.PdfViewerActivity
import com.ralmetia.pdf.PdfViewerFragmentNew
import com.ralmetia.pricing.controllers.OBActivity
import com.ralmetia.rss.controllers.ArticlesActivity
import com.ralmetia.rss.controllers.NewsActivity
import com.ralmetia.rss.controllers.RssDetailActivity
import com.ralmetia.rss.controllers.RssFeedFragment
import com.ralmetia.scanner.controllers.CameraActivity
import com.ralmetia.scanner.controllers.CropActivity
import com.ralmetia.scanner.controllers.DocListActivity
import com.ralmetia.scanner.controllers.ScannerMain
import com.ralmetia.scanner.controllers.ScannerTipsActivity
import com.ralmetia.share.controllers.ChooseContactActivity
import com.ralmetia.share.controllers.UnifiedShareFlowActivity
import com.ralmetia.share.controllers.UnifiedShareFlowAgentSelectionFragment
import com.ralmetia.share.controllers.UnifiedShareFlowAppCustomizeFragment
import com.ralmetia.share.controllers.UnifiedShareFlowContactInfoSelectFragment
import com.ralmetia.share.controllers.UnifiedShareFlowCustomLinksFragment
import com.ralmetia.share.controllers.UnifiedShareFlowMainFragment
import com.ralmetia.share.controllers.UnifiedShareFlowSettingsFragment
import com.ralmetia.tour.views.TourCard
import com.ralmetia.twoFactorAuth.controllers.TwoFactorAuthDialog
import com.ralmetia.underwriting.views.AUSActivity
import com.ralmetia.underwriting.views.AUSFindingsActivity
import com.ralmetia.verification.controllers.VOIEActivity
import com.ralmetia.activityFeed.controllers.ActivityFeedAdapter
import com.ralmetia.activityFeed.controllers.ActivityFeedDisclosureAssignmentBottomSheet
import com.ralmetia.activityFeed.controllers.ActivityFeedViewModel
import com.ralmetia.app.di.service.JsBridge
import com.ralmetia.auth.controllers.AppSettingsViewModel
import com.ralmetia.auth.controllers.BorrowerContextPickerViewModel
import com.ralmetia.auth.controllers.DevToolsViewModel
import com.ralmetia.borrower.dashboard.BorrowerDashboardViewModel
import com.ralmetia.borrower.dashboard.views.AddDocumentBottomSheet
import com.ralmetia.borrower.dashboard.views.EditDocumentBottomSheet
import com.ralmetia.borrower.documentPortal.views.DocumentPortalDeleteDialog
import com.ralmetia.borrower.documentPortal.views.DocumentPortalEditSheet
import com.ralmetia.chat.controllers.ChatCreationFragment
import com.ralmetia.chat.controllers.ChatRoomController
import com.ralmetia.chat.controllers.ChatSession
import com.ralmetia.chat.utils.ChatActivityViewModel
import com.ralmetia.chat.utils.ChatInputViewModel
import com.ralmetia.chat.utils.ChatSearchViewModel
import com.ralmetia.contact.model.ShareViewModel
import com.ralmetia.contacts.controllers.ContactMeBottomSheet
import com.ralmetia.contacts.controllers.ContactProfileViewModel
import com.ralmetia.contacts.controllers.ContactSearchViewModel
import com.ralmetia.contacts.controllers.CrmViewModel
import com.ralmetia.contacts.controllers.HomeViewModel
import com.ralmetia.contacts.controllers.PartnerContactFragment
import com.ralmetia.contacts.controllers.PartnerFormFragment
import com.ralmetia.contacts.controllers.PartnerViewModel
import com.ralmetia.contacts.controllers.ProfileActionsFragment
import com.ralmetia.contacts.controllers.ProfileInfoFragment
import com.ralmetia.contacts.controllers.ShareContactsFragment
import com.ralmetia.contacts.views.CallBottomSheet
import com.ralmetia.contacts.views.CallMessageBottomSheet
import com.ralmetia.contacts.views.CrmSyncFragment
import com.ralmetia.core.controllers.ContainerActivity
import com.ralmetia.customform.CustomFormRequestViewModel
import com.ralmetia.docs.DocRequestViewModel
import com.ralmetia.docs.NewDocFolderViewModel
import com.ralmetia.documentPortal.cards.DocumentPortalViewModel
import com.ralmetia.feedback.webview.FeedbackWebView
import com.ralmetia.forms.controllers.CustomFormFragment
import com.ralmetia.forms.controllers.CustomFormFragment2
import com.ralmetia.forms.controllers.FormRequestBottomSheet
import com.ralmetia.forms.controllers.ProfileFormFragment
import com.ralmetia.illustration.AUSViewModel
import com.ralmetia.loans.client.controllers.LoanDetailsViewModel
import com.ralmetia.loans.client.controllers.LoansViewModel
import com.ralmetia.loans.client.controllers.MultiLoanAppViewModel
import com.ralmetia.loans.client.controllers.PaginatedLoansViewModel
import com.ralmetia.loans.client.controllers.TodoAdapter
import com.ralmetia.loans.client.dialogs.AdditionalBorrowerBottomSheet
import com.ralmetia.loans.client.dialogs.CountySearchDialog
import com.ralmetia.loans.client.dialogs.DeleteDocumentDialog
import com.ralmetia.loans.client.dialogs.DeleteLoanAppDialog
import com.ralmetia.loans.client.dialogs.DisclosureAssignmentBottomSheet
import com.ralmetia.loans.client.dialogs.LoanAppBottomSheet
import com.ralmetia.loans.client.dialogs.LoanBottomSheet
import com.ralmetia.loans.client.dialogs.LoanBottomSheetViewModel
import com.ralmetia.loans.client.dialogs.LoanMilestoneContactDialog
import com.ralmetia.loans.client.dialogs.LoanRequirementDialog
import com.ralmetia.loans.client.dialogs.LoanViewModel
import com.ralmetia.loans.client.dialogs.NewLoanAppDialog
import com.ralmetia.loans.client.dialogs.RejectLoanDocDialog
import com.ralmetia.loans.client.dialogs.UnrelateContactBottomSheet
import com.ralmetia.loans.client.fragments.CustomFormReviewFragment
import com.ralmetia.loans.client.fragments.DocUploadFragment
import com.ralmetia.loans.client.fragments.LoanDetailsFragment
import com.ralmetia.loans.client.fragments.LoanStatusFragment
import com.ralmetia.loans.client.fragments.NewLoanDetailsFragment
import com.ralmetia.loans.client.fragments.RelatedContactsFragment
import com.ralmetia.loans.client.fragments.RequestedDocsFragment
import com.ralmetia.loans.client.model.LoanAppViewModel
import com.ralmetia.loans.client.model.LoanDocumentViewModel
import com.ralmetia.loans.client.repository.RelatedContactsViewModel
import com.ralmetia.notifications.models.NotificationControlViewModel
import com.ralmetia.pdf.PdfViewerFragment
import com.ralmetia.pricing.controllers.OBFragment
import com.ralmetia.pricing.controllers.OBViewModel
import com.ralmetia.pricing.controllers.PricingViewModel
import com.ralmetia.rss.controllers.RssViewModel
import com.ralmetia.scanner.controllers.BackChoiceDialog
import com.ralmetia.scanner.controllers.DocNameChooserDialog
import com.ralmetia.scanner.controllers.LoanDocFolderChooser
import com.ralmetia.scanner.controllers.MultiLoanChooser
import com.ralmetia.scanner.controllers.RequestDocumentDialog
import com.ralmetia.scanner.controllers.ScanModeDialogFragment
import com.ralmetia.share.dialog.ShareAppDialog
import com.ralmetia.share.dialog.UnifiedShareFlowBottomSheet
import com.ralmetia.share.dialog.UnifiedShareFlowPicBottomSheet
import com.ralmetia.stats.CrashReportingTree
import com.ralmetia.twoFactorAuth.controllers.TwoFactorAuthViewModel
import com.ralmetia.verification.controllers.BorrowerPageViewHolderBase
import com.ralmetia.verification.controllers.VOIEViewModel
import com.ralmetia.verification.controllers.VoieMainFragment
import com.ralmetia.verification.controllers.VoieRefreshBottomSheet
import com.ralmetia.verification.controllers.VoieViewReportBottomSheet
import com.ralmetia.auth.controllers.DynamicLinkActivity
import com.ralmetia.auth.controllers.ExpertChooserActivity
import com.ralmetia.contact.model.UnifiedShareFlowViewModel
import com.ralmetia.contacts.controllers.ContactBottomSheet
import com.ralmetia.loans.client.activities.LoanListFragment
import com.ralmetia.loans.client.activities.VOARequestFormActivity
import com.ralmetia.loans.client.dialogs.FixLinkDialog
import com.ralmetia.loans.client.dialogs.ReturnLoanAppDialog
import com.ralmetia.loans.client.fragments.VoaAccountDetailsFragment
import com.ralmetia.loans.client.fragments.VoaTransactionsFragment
import com.ralmetia.messages.controllers.MessagesViewModel
import com.ralmetia.share.controllers.ShareActivity
import com.ralmetia.injection.AnalyticsModule
import com.ralmetia.injection.CacheModule
import com.ralmetia.injection.DatabaseModule
import com.ralmetia.injection.HttpClientModule
import com.ralmetia.injection.StateFactory
import dagger.Component
import javax.inject.Singleton

// Members-injection entry points for the app's activities, fragments, views, services and receivers.
@Singleton
@Component(
    modules = [
        ApplicationHolder::class,
        Providers::class,
        StateModule::class,
        HttpClientModule::class,
        DatabaseModule::class,
        AnalyticsModule::class,
        CacheModule::class,
        StateFactory::class,
    ],
)
interface AppComponent {

    /**
     * Kotlin picks the overload from the argument's static type at the call site. Dagger then
     * fills the members declared on that type and on its superclasses, never members declared only
     * on a subclass, so a new subclass needs its own overload here before it calls inject(this).
     */
    fun inject(target: InlineChatActivity)
    fun inject(target: DocListActivity)

    fun inject(target: DocumentPortalFolderFragment)
    fun inject(target: PasscodeActivity)

    fun inject(target: CameraActivity)
    fun inject(target: ArticlesActivity)
    fun inject(target: UnifiedShareFlowCustomLinksFragment)

    fun inject(target: CreditOrderActivity)

    fun inject(target: ActivityFeedActivity)
    fun inject(target: MessagesActivity)

    fun inject(target: RelatedContactsOtherPartnerSelectActivity)

    fun inject(target: InfoDetailActivity)
    fun inject(target: VOIEActivity)

    fun inject(target: OBActivity)
    fun inject(target: UnifiedShareFlowMainFragment)
    fun inject(target: MessageEntryView)

    fun inject(target: BorrowerContextPickerActivity)
    fun inject(target: UnifiedShareFlowActivity)

    fun inject(target: CustomFormRequestActivity)
    fun inject(target: SSOActivity)
    fun inject(target: LoanProgressActivity)

    fun inject(target: VOAAccountDetailsActivity)
    fun inject(target: EmbeddedLoanAppActivity)

    fun inject(target: CustomFormRequestSenderActivity)
    fun inject(target: CalculatorWebActivity)
    fun inject(target: LoanDetailsActivity)

    fun inject(target: SNBottomNav)
    fun inject(target: LoanAppDetailsActivity)

    fun inject(target: DocumentPortalMainFragment)
    fun inject(target: LetterGenerationMainActivity)

    fun inject(target: RelatedContactsAgentSelectActivity)
    fun inject(target: NotificationControlActivity)

    fun inject(target: UnifiedShareFlowAppCustomizeFragment)
    fun inject(target: InAppFeedbackWebViewActivity)

    fun inject(target: LoanAppHistoryActivity)
    fun inject(target: CreditReportsActivity)
    fun inject(target: MyLoanBouncerActivity)

    /**
     * The same rule applies to the web views listed here: they get their members only when their
     * own code calls the matching overload, and each new view instance needs its own call.
     */
    fun inject(target: DynamicLetterWebView)

    fun inject(target: LoInfoActivity)

    fun inject(target: FragmentActivityFeedTaskPage)
    fun inject(target: BorrowerTaskActivity)

    fun inject(target: ChatActivity)
    fun inject(target: PdfViewerActivity)
    fun inject(target: LetterGenerationFinishActivity)

    fun inject(target: SocialLinkActivity)
    fun inject(target: FirebaseMessagingService)
    fun inject(target: RequestedDocsActivity)

    fun inject(target: SNDrawerLayout)
    fun inject(target: TabbedContactsActivity)


    fun inject(target: FragmentActivityFeedMain)
    fun inject(target: VOARefreshErrorPage)

    fun inject(target: VOABouncerActivity)
    fun inject(target: TipActivity)

    fun inject(target: ChooseContactActivity)
    fun inject(target: NotificationClickedReceiver)

    fun inject(target: PdfViewerFragmentNew)
    fun inject(target: AppSettingsActivity)
    fun inject(target: RssFeedFragment)

    fun inject(target: CreditOrderProgressActivity)
    /**
     * The framework can re-create fragments and dialogs, for example after a configuration change.
     * A re-created instance has none of the old instance's injected members until it calls its
     * overload again.
     */
    fun inject(target: TwoFactorAuthDialog)
    fun inject(target: UnifiedShareFlowSettingsFragment)

    fun inject(target: BorrowerDashboardMainFragment)
    fun inject(target: CountyView)
    fun inject(target: ChatInputFragment)
    fun inject(target: AUSActivity)

    fun inject(target: ProfileView)
    fun inject(target: RalmeTiaMain)
    fun inject(target: AuthenticationMainActivity)

    fun inject(target: ScannerTipsActivity)
    fun inject(target: TourCard)
    fun inject(target: PartnerFlowActivity)

    fun inject(target: AppraisalsActivity)
    fun inject(target: BorrowerDashboardLoanDetailsFragment)

    fun inject(target: HomeActivity)
    fun inject(target: BorrowerDashboardFolderFragment)
    fun inject(target: NotificationQuickReplyReceiver)

    fun inject(target: MyLoanActivity)

    fun inject(target: Short1003MainActivity)
    fun inject(target: CallerIDProvider)

    /**
     * A fragment subclass with no overload of its own resolves inject(this) to this method, which
     * fills only the members BaseFragment declares and leaves the subclass's own fields unset. A
     * subclass that does have its own overload gets both its own members and BaseFragment's.
     */
    fun inject(target: BaseFragment)
    fun inject(target: UnifiedShareFlowAgentSelectionFragment)

    fun inject(target: CalculatorWebView)
    fun inject(target: CreditOrderChickenOut)

    fun inject(target: RelatedContactsMainActivity)
    fun inject(target: ProfileActivity)
    fun inject(target: ActivityFeedAppraisalFragment)

    fun inject(target: LicenseActivity)
    fun inject(target: CropActivity)
    fun inject(target: BorrowerDashboardLoanProgressFragment)
    fun inject(target: EducationActivity)

    fun inject(target: DevToolsActivity)
    fun inject(target: LoanListActivity)
    fun inject(target: DocumentPortalActivity)

    fun inject(target: EsignActivity)

    fun inject(target: DynamicLetterWebViewActivity)

    fun inject(target: SNFilterDrawer)
    fun inject(target: NewMyLoanActivity)

    fun inject(target: AUSFindingsActivity)
    fun inject(target: NotificationDismissedReceiver)
    fun inject(target: PasscodeKeypadView)

    fun inject(target: VOAViewerActivity)

    fun inject(target: NewsActivity)
    fun inject(target: UnifiedShareFlowContactInfoSelectFragment)
    fun inject(target: Short1003GatewayActivity)


    fun inject(target: BorrowerTaskWebView)

    fun inject(target: GlossaryActivity)
    fun inject(target: ScannerMain)
    fun inject(target: BorrowerDashboardActivity)

    fun inject(target: BorrowerDashboardCompletedTasksFragment)

    fun inject(target: RssDetailActivity)

    /**
     * Adapters, view models and other plain objects from here down are built by their callers with
     * ordinary constructors. Their members are set only once this call has run, so any code that
     * runs earlier in the object's life, such as initialisers placed before the call, sees them
     * unset.
     */
    fun inject(target: ActivityFeedAdapter)
    fun inject(target: ActivityFeedDisclosureAssignmentBottomSheet)
    fun inject(target: ActivityFeedViewModel)
    fun inject(target: JsBridge)
    fun inject(target: AppSettingsViewModel)
    fun inject(target: BorrowerContextPickerViewModel)
    fun inject(target: DevToolsViewModel)
    fun inject(target: BorrowerDashboardViewModel)
    fun inject(target: AddDocumentBottomSheet)
    fun inject(target: EditDocumentBottomSheet)
    fun inject(target: DocumentPortalDeleteDialog)
    fun inject(target: DocumentPortalEditSheet)
    fun inject(target: ChatCreationFragment)
    fun inject(target: ChatRoomController)
    fun inject(target: ChatSession)
    fun inject(target: ChatActivityViewModel)
    fun inject(target: ChatInputViewModel)
    fun inject(target: ChatSearchViewModel)
    fun inject(target: ShareViewModel)
    fun inject(target: ContactMeBottomSheet)
    fun inject(target: ContactProfileViewModel)
    fun inject(target: ContactSearchViewModel)
    fun inject(target: CrmViewModel)
    fun inject(target: HomeViewModel)
    fun inject(target: PartnerContactFragment)
    fun inject(target: PartnerFormFragment)
    fun inject(target: PartnerViewModel)
    fun inject(target: ProfileActionsFragment)
    fun inject(target: ProfileInfoFragment)
    fun inject(target: ShareContactsFragment)
    fun inject(target: CallBottomSheet)
    fun inject(target: CallMessageBottomSheet)
    fun inject(target: CrmSyncFragment)
    fun inject(target: ContainerActivity)
    fun inject(target: CustomFormRequestViewModel)
    fun inject(target: DocRequestViewModel)
    fun inject(target: NewDocFolderViewModel)
    fun inject(target: DocumentPortalViewModel)
    fun inject(target: FeedbackWebView)
    fun inject(target: CustomFormFragment)
    fun inject(target: CustomFormFragment2)
    fun inject(target: FormRequestBottomSheet)
    fun inject(target: ProfileFormFragment)
    fun inject(target: AUSViewModel)
    fun inject(target: LoanDetailsViewModel)
    fun inject(target: LoansViewModel)
    fun inject(target: MultiLoanAppViewModel)
    fun inject(target: PaginatedLoansViewModel)
    fun inject(target: TodoAdapter)
    fun inject(target: AdditionalBorrowerBottomSheet)
    fun inject(target: CountySearchDialog)
    fun inject(target: DeleteDocumentDialog)
    fun inject(target: DeleteLoanAppDialog)
    fun inject(target: DisclosureAssignmentBottomSheet)
    fun inject(target: LoanAppBottomSheet)
    fun inject(target: LoanBottomSheet)
    fun inject(target: LoanBottomSheetViewModel)
    fun inject(target: LoanMilestoneContactDialog)
    /**
     * The parameter name, dialog here and target elsewhere, plays no part in Dagger's matching.
     * Only the parameter type decides which members are filled.
     */
    fun inject(dialog: LoanRequirementDialog)
    fun inject(target: LoanViewModel)
    fun inject(dialog: NewLoanAppDialog)
    fun inject(dialog: RejectLoanDocDialog)
    fun inject(target: UnrelateContactBottomSheet)
    fun inject(target: CustomFormReviewFragment)
    fun inject(target: DocUploadFragment)
    fun inject(target: LoanDetailsFragment)
    fun inject(target: LoanStatusFragment)
    fun inject(target: NewLoanDetailsFragment)
    fun inject(target: RelatedContactsFragment)
    fun inject(target: RequestedDocsFragment)
    fun inject(target: LoanAppViewModel)
    fun inject(target: LoanDocumentViewModel)
    fun inject(target: RelatedContactsViewModel)
    fun inject(target: NotificationControlViewModel)
    fun inject(target: PdfViewerFragment)
    fun inject(target: OBFragment)
    fun inject(target: OBViewModel)
    fun inject(target: PricingViewModel)
    fun inject(target: RssViewModel)
    fun inject(target: BackChoiceDialog)
    fun inject(target: DocNameChooserDialog)
    fun inject(target: LoanDocFolderChooser)
    fun inject(target: MultiLoanChooser)
    fun inject(target: RequestDocumentDialog)
    fun inject(target: ScanModeDialogFragment)
    fun inject(target: ShareAppDialog)
    fun inject(target: UnifiedShareFlowBottomSheet)
    fun inject(target: UnifiedShareFlowPicBottomSheet)
    fun inject(target: CrashReportingTree)
    fun inject(target: TwoFactorAuthViewModel)
    /**
     * As with BaseFragment, a subclass of this holder that calls inject(this) without an overload
     * of its own gets only the members this base class declares.
     */
    fun inject(target: BorrowerPageViewHolderBase)
    fun inject(target: VOIEViewModel)
    fun inject(target: VoieMainFragment)
    fun inject(target: VoieRefreshBottomSheet)
    fun inject(target: VoieViewReportBottomSheet)
    /**
     * The application is both a target here and, through ApplicationHolder, the source of every
     * GlobalApplication binding. Singletons it pulls in through this call are created on this
     * component instance and shared with every target injected later.
     */
    fun inject(target: GlobalApplication)
    fun inject(target: DynamicLinkActivity)
    fun inject(target: ExpertChooserActivity)
    fun inject(target: UnifiedShareFlowViewModel)
    fun inject(target: ContactBottomSheet)
    fun inject(target: LoanListFragment)
    fun inject(target: VOARequestFormActivity)
    fun inject(target: FixLinkDialog)
    fun inject(target: ReturnLoanAppDialog)
    fun inject(target: VoaAccountDetailsFragment)
    fun inject(target: VoaTransactionsFragment)
    fun inject(target: MessagesViewModel)
    fun inject(target: ShareActivity)
    /**
     * Types that are not imported are written with their full package name; these overloads behave
     * the same as the imported ones.
     */
    fun inject(target: com.ralmetia.customform.FormViewModel)
    fun inject(target: com.ralmetia.scanner.controllers.DocSendActivity)
    fun inject(target: com.ralmetia.scanner.controllers.DocReviewActivity)
    fun inject(target: com.ralmetia.scanner.controllers.DocRequestActivity)
    /**
     * These two use distinct names instead of an inject overload, so callers must call them by
     * name. Dagger treats any method that takes one parameter and returns Unit as members
     * injection, whatever it is called.
     */
    fun injectPartnerLinksFragment(target: com.ralmetia.contacts.controllers.PartnerLinksFragment)
    fun injectPartnerShareFragment(target: com.ralmetia.contacts.controllers.PartnerShareFragment)
}
