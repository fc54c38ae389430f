// Stand-in for the app's server, for local runs and tests: the server-driven screens.
// The borrower dashboard, document portal, context picker and loan-details queries answer lists of
// UI items (Title, TaskCard, Spacer, PropertyCard, LoanDetails* rows, …). They are built here on
// each request from the loans, loan apps, folders, documents, disclosures and form requests in the
// store, each item carrying its concrete __typename. Icons and images are names of the app's
// drawables ("sn-icon-…"; the app turns '-' into '_' and looks the drawable up by name), colours
// are "#rrggbb" (the app calls Color.parseColor), and the fields the app's classes read as strings
// (count, space, show, wrapInCard, fullScreen) are sent as strings.
'use strict';

const money = (v) => (v == null ? '' : `$${Number(v).toLocaleString('en-US', { maximumFractionDigits: 0 })}`);
const COLOR = { open: '#EC7000', done: '#22A969', muted: '#7F7F7F', accent: '#1B7FD6', error: '#D64545', white: '#FFFFFF' };
const ICON = {
  folder: 'sn-icon-document-add', disclosure: 'sn-icon-text', form: 'sn-icon-check-circle', loanApp: 'sn-icon-home-door', check: 'sn-icon-check-circle',
  plus: 'sn-icon-plus', plusCircle: 'sn-icon-plus-circle', upload: 'sn-icon-document-add', camera: 'sn-icon-camera', document: 'sn-icon-book', chevron: 'sn-icon-chevron-right',
  menu: 'sn-icon-menu-dots-vertical', allFolders: 'sn-icon-case', drafts: 'sn-icon-paper-airplane',
};
const IMAGE = { allDone: 'sn-illustration-balloons', empty: 'sn-illustration-open-box', hero: 'sn-illustration-house', folder: 'sn-illustration-open-box' };
// Pricing: credit score tiers (lowest score, rate adjustment, name), the adjustment above the
// conforming limit, the limit where no county of the state is known, and a monthly payment.
const CREDIT_TIERS = [[740, -0.25, '740+'], [700, -0.125, '700-739'], [660, 0.125, '660-699'], [0, 0.5, 'below 660']];
const JUMBO_ADJUSTMENT = 0.25;
const CONFORMING_LIMIT = 766550;
const amountOf = (v) => Number(String(v ?? '').replace(/[^0-9.]/g, '')) || 0;
const payment = (amount, rate, months) => (amount * rate / 1200) / (1 - (1 + rate / 1200) ** -months);
const T = (title, headingLevel = 2, count = null) => ({ __typename: 'Title', title, headingLevel, count: count == null ? null : String(count), countColor: count ? COLOR.accent : null });
const spacer = (space = 16) => ({ __typename: 'Spacer', space: String(space) });
const button = (title, icon, action, style = 'secondary', actionIcon = ICON.chevron) => ({ __typename: 'SmallButton', title, icon, action, actionIcon, wrapInCard: 'true', style, cardColor: COLOR.white });

function context(ex, a) {
  const st = ex.store;
  let loan = st.get('loans', a.loanGuid);
  let app = st.get('user_loan_apps', a.loanAppGuid);
  let au = st.get('app_users', a.appUserGuid || (loan && loan.app_user_guid) || (app && app.app_user_guid));
  if (!au && ex.user && ex.user.account_type === 'app_user') au = st.get('app_users', ex.user.contact_guid);
  if (!loan && !app && au) {
    loan = st.get('loans', au.default_loan_guid) || st.find('loans', (l) => l.app_user_guid === au.guid && l.active);
    if (!loan) app = st.find('user_loan_apps', (l) => l.app_user_guid === au.guid && !l.loan_id);
  }
  if (loan && !app) app = st.get('user_loan_apps', loan.loan_app_guid);
  return { loan, app, au };
}

function tasksFor(ex, { loan, app, au }) {
  const st = ex.store;
  const out = [];
  const folders = st.filter('loan_doc_folders', (f) => (loan && f.owning_loan_guid === loan.guid) || (!loan && app && f.owning_user_loan_app_guid === app.guid)
    || (!loan && !app && au && f.owning_app_user_guid === au.guid));
  for (const f of folders) {
    const docs = st.filter('loan_docs', (d) => d.loan_doc_folder_guid === f.guid);
    out.push({ kind: 'folder', obj: f, completed: f.status === 'complete' || !!f.borrower_marked_completed_at, docs });
  }
  if (loan) {
    for (const d of st.filter('disclosure_assignments', (x) => x.loan_guid === loan.guid)) out.push({ kind: 'disclosure', obj: d, completed: !!d.completed });
    for (const r of st.filter('form_requests', (x) => x.loan_guid === loan.guid)) out.push({ kind: 'form', obj: r, completed: !!r.completed });
    for (const b of st.filter('borrower_tasks', (x) => x.loan_guid === loan.guid)) out.push({ kind: 'borrower_task', obj: b, completed: !!b.completed });
  }
  if (app && !app.submitted) out.push({ kind: 'loan_app', obj: app, completed: false });
  return out;
}

function taskCard(t) {
  const o = t.obj;
  const base = { __typename: 'TaskCard', accentColor: t.completed ? COLOR.done : COLOR.open, actionIcon: ICON.chevron, activationRoute: null, taskDetail: null, unactionableText: null, guid: o.guid };
  switch (t.kind) {
    case 'folder': return { ...base, title: o.name, subtitle: t.completed ? 'Completed' : `${t.docs.length} document(s) uploaded`, icon: ICON.folder, action: 'uploadDocument', guidType: 'LoanDocFolder' };
    case 'disclosure': return { ...base, title: o.name, subtitle: o.sub_label, icon: ICON.disclosure, action: 'startDisclosureAssignment', guidType: 'DisclosureAssignment', taskDetail: { $ref: `disclosure_assignments/${o.guid}` } };
    case 'form': return { ...base, title: o.name, subtitle: o.status, icon: ICON.form, action: 'giveConsent', guidType: 'CustomFormRequest' };
    case 'borrower_task': return { ...base, title: o.name, subtitle: o.description, icon: ICON.document, action: 'borrowerTask', guidType: o.__typename, activationRoute: o.activationRoute };
    default: return { ...base, title: 'Finish your application', subtitle: `${o.phases_complete} of ${o.total_phases} steps done`, icon: ICON.loanApp, action: 'continueLoanApp', guidType: 'UserLoanApp' };
  }
}

function milestones(ex, loan) {
  const list = (loan && loan.loan_milestones) || [];
  return list.map((m, i) => ({
    __typename: 'Milestone', stepNumber: i + 1, totalSteps: list.length, currentStep: !!m.isCurrentMilestone, complete: !!m.completed,
    title: m.loan_milestone_definition.name, subtitle: m.loan_milestone_definition.client_msg || '',
  }));
}

function tidbits(loan) {
  if (!loan) return [];
  return [['Loan amount', money(loan.loan_amount)], ['Loan program', loan.loan_program], ['Loan purpose', loan.loan_purpose], ['Loan number', loan.loan_number],
    ['Property', `${loan.loan_property.street}, ${loan.loan_property.city}`]].map(([key, value]) => ({ __typename: 'Tidbit', key, value: String(value ?? ''), size: 'medium' }));
}

function panel(title, cardTitle, items, footerAction, footerText) {
  return { __typename: 'ExpansionPanel', style: 'card', panelTitle: T(title), cards: [{ __typename: 'ExpansionCard', cardTitle: T(cardTitle, 3), items, footerAction, footerText }] };
}

function taskGroup(tasks) {
  const open = tasks.filter((t) => !t.completed).map(taskCard);
  const done = tasks.filter((t) => t.completed).map(taskCard);
  const zero = { __typename: 'ZeroStateCard', title: 'You are all caught up', subtitle: 'No open tasks', primaryColor: COLOR.done, image: IMAGE.allDone };
  return { __typename: 'TaskGroup', incompleteTasksTitle: `To do (${open.length})`, completeTasksTitle: `Completed (${done.length})`, incompleteTasks: open.length ? open : [zero], completeTasks: done };
}

function propertyCard(ex, loan) {
  const open = tasksFor(ex, { loan }).filter((t) => !t.completed).length;
  return { __typename: 'PropertyCard', title: loan.loan_property.street, subtitle: `${loan.loan_property.city}, ${loan.loan_property.state} ${loan.loan_property.zip}`,
    description: `Loan #${loan.loan_number} · ${money(loan.loan_amount)}`, alertCount: open, accentColor: loan.active ? COLOR.done : COLOR.muted, guid: loan.guid, guidType: 'loan' };
}
function appCard(app) {
  return { __typename: 'PropertyCard', title: app.name || 'Loan application', subtitle: app.submitted ? 'Submitted' : 'In progress',
    description: `Started ${String(app.created_at).slice(0, 10)}`, alertCount: app.submitted ? 0 : 1, accentColor: COLOR.accent, guid: app.guid, guidType: 'user_loan_app' };
}

const screens = {
  contextPicker(ex, a) {
    const st = ex.store;
    const au = st.get('app_users', a.appUserGuid);
    if (!au) return [];
    const loans = st.filter('loans', (l) => l.app_user_guid === au.guid);
    const apps = st.filter('user_loan_apps', (l) => l.app_user_guid === au.guid && !l.loan_id);
    const out = [T('Choose a loan', 1, String(loans.length + apps.length))];
    if (loans.length) out.push({ __typename: 'ContextGroup', title: 'Loans', rows: loans.filter((l) => l.active).map((l) => propertyCard(ex, l)) });
    if (apps.length) out.push({ __typename: 'ContextGroup', title: 'Applications', rows: apps.map(appCard) });
    const closed = loans.filter((l) => !l.active);
    if (closed.length) out.push({ __typename: 'ContextGroup', title: 'Closed loans', rows: closed.map((l) => propertyCard(ex, l)) });
    out.push(spacer(), button('Start a new application', ICON.plus, 'createNewLoanApp', 'primary'));
    return out;
  },

  contextPickerContext(ex, a) {
    const { loan, app, au } = context(ex, a);
    if (!au && !loan && !app) return null;
    const count = au ? ex.store.filter('loans', (l) => l.app_user_guid === au.guid).length + ex.store.filter('user_loan_apps', (l) => l.app_user_guid === au.guid && !l.loan_id).length : 1;
    return {
      __typename: 'ContextPickerContext',
      sideMenuTitle: loan ? loan.loan_property.street : app ? app.name : `${au.first_name} ${au.last_name}`,
      sideMenuSubtitle: loan ? `Loan #${loan.loan_number}` : app ? (app.submitted ? 'Submitted application' : 'Application in progress') : 'No loans yet',
      appUserGuid: au ? au.guid : null, loanGuid: loan ? loan.guid : null, loanAppGuid: !loan && app ? app.guid : null, showSwitchLoan: count > 1,
    };
  },

  dashboardDetails(ex, a) {
    const c = context(ex, a);
    const tasks = tasksFor(ex, c);
    const who = c.au ? c.au.first_name : '';
    // The app maps a TaskGroup to an empty card, so the open tasks also follow as plain cards.
    const open = tasks.filter((t) => !t.completed);
    const content = [T(`Welcome back${who ? ', ' + who : ''}`, 1), taskGroup(tasks), T('To do', 2, open.length),
      ...(open.length ? open.map(taskCard) : taskGroup([]).incompleteTasks)];
    if (tasks.some((t) => t.completed)) content.push(button('View completed tasks', ICON.check, 'viewCompletedTasks'));
    if (c.loan) {
      const ms = milestones(ex, c.loan);
      const current = ms.filter((m) => m.currentStep || !m.complete).slice(0, 1);
      content.push(panel('Loan progress', 'Current step', current.length ? current : ms.slice(-1), 'expandProgress', 'See all steps'));
      content.push(panel('Loan details', 'Summary', tidbits(c.loan).slice(0, 3), 'expandLoanDetails', 'See details'));
    }
    content.push(spacer(), button('Upload a document', ICON.upload, 'upload_document', 'primary', ICON.plus));
    return [{ __typename: 'DashboardDetails', content }];
  },

  dashboardProgress(ex, a) {
    const { loan } = context(ex, a);
    if (!loan) return [T('Your loan has not started yet', 2)];
    return [T('Loan progress', 1), panel('Milestones', loan.loan_program, milestones(ex, loan), null, null)];
  },

  dashboardLoanDetails(ex, a) {
    const loan = ex.store.get('loans', a.loanGuid);
    if (!loan) return [];
    return [T('Loan details', 1), panel('Summary', `Loan #${loan.loan_number}`, [...tidbits(loan), { __typename: 'Divider', show: 'true' }], null, null)];
  },

  dashboardTasklist(ex, a) {
    const tasks = tasksFor(ex, context(ex, a));
    const want = a.listType === 'complete';
    const list = tasks.filter((t) => t.completed === want).map(taskCard);
    return [T(want ? 'Completed tasks' : 'Open tasks', 1, String(list.length)), ...(list.length ? list : [{ __typename: 'ZeroStateCard', title: 'Nothing here yet', subtitle: '', primaryColor: COLOR.muted, image: IMAGE.empty }])];
  },

  dashboardDocFolder(ex, a) {
    const st = ex.store;
    const f = st.get('loan_doc_folders', a.loanDocFolderGuid);
    if (!f) return [];
    const docs = st.filter('loan_docs', (d) => d.loan_doc_folder_guid === f.guid);
    const content = [
      { __typename: 'FolderHeader', title: f.name, subtitle: f.status_message || f.status, subtitleColor: f.status === 'complete' ? COLOR.done : COLOR.open, description: f.description || `${docs.length} document(s)` },
      { __typename: 'AddDocPane', icon: ICON.plus, text: 'Add a document', action: 'addDocumentMenu' },
      ...docs.map((d) => ({ __typename: 'Document', guid: d.guid, title: d.title || d.name, status: d.status === 'rejected' ? (d.notes || 'Rejected') : `Uploaded ${String(d.created_at).slice(0, 10)}`,
        accentColor: d.status === 'rejected' ? COLOR.error : COLOR.done, action: d.status === 'rejected' ? 'reviewDocument' : 'viewDocument', actionIcon: ICON.chevron, url: d.image_url })),
    ];
    if (a.hasDrafts) content.push({ __typename: 'DocumentDrafts' });
    return [{ __typename: 'DashboardDocFolder', content }];
  },

  documentPortal(ex, a) {
    const st = ex.store;
    const c = context(ex, a);
    const folders = tasksFor(ex, c).filter((t) => t.kind === 'folder').map((t) => t.obj);
    const docButton = (d, type) => ({ __typename: 'DocumentCardButton', icon: ICON.document, iconColor: COLOR.accent, title: d.title || d.name, subtitle: String(d.completed_at || d.created_at || '').slice(0, 10), actionIcon: ICON.chevron, documentType: type, documentGuid: d.guid });
    if (a.folderGuid) {
      const docs = a.folderGuid === 'view_all' ? folders.flatMap((f) => st.filter('loan_docs', (d) => d.loan_doc_folder_guid === f.guid))
        : st.filter('loan_docs', (d) => d.loan_doc_folder_guid === a.folderGuid);
      const f = st.get('loan_doc_folders', a.folderGuid);
      return [T(f ? f.name : 'All Documents', 1, String(docs.length)), ...docs.map((d) => docButton(d, 'borrower')),
        button('Upload a document', ICON.upload, 'upload_document', 'primary', ICON.plus)];
    }
    // The card slider always holds the drafts card (guid "not-sent"): the app puts its own count of
    // unsent scans in that card's subtitle and opens its drafts list from it.
    const folderCard = (guid, title, subtitle, image) => ({ __typename: 'DocumentFolderCard', title, subtitle, image, guid });
    const out = [{ __typename: 'HeroBanner', title: 'Your documents', subtitle: c.loan ? c.loan.loan_property.street : 'All in one place', image: IMAGE.hero, fullScreen: 'false', wrapInCard: 'true' },
      T('Folders', 2, folders.length + 1),
      { __typename: 'CardSlider', title: T('Requested documents', 3), cards: [
        ...folders.map((f) => folderCard(f.guid, f.name, f.status_message || f.status, IMAGE.folder)), folderCard('not-sent', 'Not sent', '', ICON.drafts)] },
      spacer()];
    if (c.loan) {
      const disc = st.filter('disclosure_assignments', (d) => d.loan_guid === c.loan.guid && d.completed);
      if (disc.length) out.push(T('Signed disclosures', 2), ...disc.map((d) => docButton(d, 'disclosure_doc')));
      const forms = st.filter('form_requests', (r) => r.loan_guid === c.loan.guid && r.completed);
      out.push(...forms.map((r) => ({ ...docButton(r, r.form_type), documentGuid: (st.deref(r.completed_loan_doc) || r).guid })));
    }
    out.push(button('Scan a document', ICON.camera, 'scan_document'), button('View all documents', ICON.allFolders, 'view_all_documents'));
    return out;
  },

  loanDetails(ex, a) {
    const st = ex.store;
    const c = context(ex, a);
    const { loan, app, au } = c;
    const ctx = { __typename: 'LoanDetailsContext', appUserGuid: au ? au.guid : null, loanGuid: loan ? loan.guid : null, loanAppGuid: app ? app.guid : null,
      loanDocFolderGuid: (st.find('loan_doc_folders', (f) => loan && f.owning_loan_guid === loan.guid) || {}).guid || null, canUploadDocs: true };
    const rows = [];
    const tasks = tasksFor(ex, c);
    const taskRow = (t) => ({ __typename: 'LoanDetailsLoanTask', task: t.kind === 'folder' ? { $ref: `loan_doc_folders/${t.obj.guid}` } : t.kind === 'disclosure' ? { $ref: `disclosure_assignments/${t.obj.guid}` }
      : t.kind === 'form' ? { $ref: `form_requests/${t.obj.guid}` } : { __typename: 'LoanDetailsContinueLoanApp', title: 'Continue your application', subtitle: `${t.obj.phases_complete} of ${t.obj.total_phases} steps done`, loanAppGuid: t.obj.guid } });
    const progressRows = () => (loan ? loan.loan_milestones.map((m) => ({ __typename: 'LoanDetailsLoanProgress', displaySmaller: !m.isCurrentMilestone, displayAccessory: !!m.isCurrentMilestone,
      totalMilestoneCount: loan.loan_milestones.length, loanGuid: loan.guid, milestone: { __typename: 'LoanMilestone', ...m, loan_id: loan.id } })) : []);
    if (a.onlyMilestones) return { __typename: 'LoanDetailsResult', loanDetailsContext: ctx, loanDetailsRows: progressRows() };
    const docRow = (d) => ({ __typename: 'LoanDetailsLoanTask', task: { $ref: `loan_docs/${d.guid}` } });
    const uploadButtons = { __typename: 'LoanDetailsUploadButtons', disabled: false, disabledMessage: null };
    // A folder's screen: the folder's documents, uploads going to that folder.
    if (a.loanDocFolderGuid) return { __typename: 'LoanDetailsResult', loanDetailsContext: { ...ctx, loanDocFolderGuid: a.loanDocFolderGuid },
      loanDetailsRows: [...st.filter('loan_docs', (d) => d.loan_doc_folder_guid === a.loanDocFolderGuid).map(docRow), uploadButtons] };
    const docRows = () => [
      { __typename: 'LoanDetailsGroup', title: 'Documents', rows: [...tasks.filter((t) => t.kind === 'folder').map(taskRow),
        ...st.filter('loan_docs', (d) => loan && d.loan_guid === loan.guid && !d.loan_doc_folder_guid).map(docRow),
        { __typename: 'LoanDetailsLoanTask', task: { __typename: 'LoanDetailsAddLoanTask', title: 'Request a document', loanGuid: loan ? loan.guid : null, loanAppGuid: app ? app.guid : null } }] },
      uploadButtons,
    ];
    if (a.onlyDocs) return { __typename: 'LoanDetailsResult', loanDetailsContext: ctx, loanDetailsRows: docRows() };
    rows.push({ __typename: 'LoanDetailsHeader', title: loan ? loan.loan_property.street : app ? app.name : 'Loan details', type: 'header', loanGuid: loan ? loan.guid : null,
      loanAppGuid: app ? app.guid : null, badgeCount: tasks.filter((t) => !t.completed).length });
    if (app) rows.push({ __typename: 'LoanDetailsLoanApplicationStatus', title: 'Loan application', description: app.submitted ? `Submitted ${String(app.submitted_at).slice(0, 10)}` : 'In progress',
      buttonText: app.submitted ? 'View application' : 'Continue', useEmbedded: !!app.use_embedded_on_mobile, allowChanges: !!app.allow_edit, loanAppGuid: app.guid });
    if (loan) {
      rows.push(...progressRows().filter((r) => r.milestone.isCurrentMilestone), { __typename: 'LoanDetailsDivider', placeholder: null });
      rows.push({ __typename: 'LoanDetailsKeyValues', keyValues: tidbits(loan).map((t) => ({ __typename: 'LoanDetailsKeyValue', key: t.key, value: t.value, type: 'text' })) });
    }
    rows.push({ __typename: 'LoanDetailsGroup', title: 'Tasks', rows: tasks.filter((t) => t.kind !== 'folder' && t.kind !== 'borrower_task').map(taskRow) });
    rows.push(...docRows());
    if (loan) {
      for (const t of st.filter('borrower_tasks', (x) => x.loan_guid === loan.guid)) rows.push({ __typename: 'LoanDetailsBorrowerTask', task: t });
      if (ex.user && ex.user.account_type === 'partner') rows.push({ __typename: 'LoanDetailsRequestInfo', title: 'Need more loan details?', buttonText: 'Request access', loanGuid: loan.guid });
      if (ex.user && ex.user.account_type === 'servicer' && (loan.partner_guids || []).length) rows.push({ __typename: 'LoanDetailsGrantOrRevokeAccess', partnerHasAccess: !!loan.partner_has_access, title: 'Partner access', actionText: loan.partner_has_access ? 'Revoke' : 'Grant', loanGuid: loan.guid });
    }
    if (ex.user && ex.user.account_type === 'app_user') rows.push({ __typename: 'LoanDetailsButton', title: 'Start a new application', action: 'createNewLoanApp', icon: ICON.plusCircle });
    return { __typename: 'LoanDetailsResult', loanDetailsContext: ctx, loanDetailsRows: rows };
  },

  verificationBorrower(ex, a) {
    const st = ex.store;
    const loan = st.get('loans', a.loanGuid);
    const app = st.get('user_loan_apps', a.loanAppGuid);
    const co = a.borrowerType === 'CO_BORROWER' || a.borrowerType === 'COBORROWER' || a.borrowerType === 'co_borrower';
    const b = loan ? st.deref(co ? loan.co_borrower : loan.borrower) : app ? (co ? app.co_borrower : app.borrower) : null;
    if (!b) return null;
    const p = (loan && loan.loan_property) || (app && app.loan_property) || {};
    return { __typename: 'VerificationBorrower', dob: b.dob || null, email: b.email, firstName: b.first_name, lastName: b.last_name, phone: b.cell_phone || b.home_phone,
      ssn: b.ssn || null, street1: p.street, street2: null, city: p.city, state: p.state, zip: p.zip };
  },

  voaOrderForm(ex, a) {
    const st = ex.store;
    const owner = st.lookup(a.guid, ['loans', 'user_loan_apps']);
    if (!owner) return null;
    const b = st.deref(owner.borrower) || {};
    const p = owner.loan_property || {};
    const f = (__typename, key, title, type, extra = {}) => ({ __typename, key, title, type, description: null, required: true, ...extra });
    return {
      __typename: 'VoaOrderForm', name: 'Verification of assets',
      structure: [{ __typename: 'CustomFormStructure', fields: ['first_name', 'last_name', 'email', 'phone', 'ssn', 'dob', 'street1', 'street2', 'city', 'state', 'zip'], instructions: 'Confirm the borrower details to order the report.' }],
      values: { __typename: 'VoaOrderFormValues', email: b.email, first_name: b.first_name, last_name: b.last_name, ssn: b.ssn || null, dob: b.dob || null, street1: p.street, street2: null, city: p.city, state: p.state, zip: p.zip, phone: b.cell_phone || b.home_phone },
      fields: [f('CustomFormTextField', 'first_name', 'First name', 'text'), f('CustomFormTextField', 'last_name', 'Last name', 'text'), f('CustomFormTextField', 'email', 'Email', 'email'),
        f('CustomFormTextField', 'phone', 'Phone', 'phone'), f('CustomFormSSNField', 'ssn', 'SSN', 'ssn', { min: 9, max: 9 }), f('CustomFormDateField', 'dob', 'Date of birth', 'date', { min: '1900-01-01', max: new Date().toISOString().slice(0, 10) }),
        f('CustomFormTextField', 'street1', 'Street', 'text'), f('CustomFormTextField', 'street2', 'Street 2', 'text', { required: false }), f('CustomFormTextField', 'city', 'City', 'text'),
        f('CustomFormStateField', 'state', 'State', 'state', { allowAllStates: true }), f('CustomFormTextField', 'zip', 'ZIP', 'zip')],
    };
  },

  // The pricing form's required fields that a search's values leave empty.
  missingPricingFields(st, values) {
    return (st.singletons.pricing.form_definition.fields || []).filter((f) => f.required && !values[f.key]);
  },

  pricingFormDefinition(ex, a) {
    const loan = ex.store.get('loans', a.loanGuid);
    return { ...(ex.store.singletons.pricing.form_definition || {}), values: loan ? { loanAmount: String(loan.loan_amount), propertyState: loan.loan_property.state, propertyZip: loan.loan_property.zip, loanPurpose: loan.loan_purpose } : {} };
  },

  // A pricing search's results as the app's quote parser (OBQuote) reads them, priced from the
  // search's values: the credit score's tier and an amount above the place's conforming limit
  // adjust every rate, and each payment is the amount's principal and interest over the product's
  // term. The seeded scenarios are the rates with the best tier's adjustment.
  quote(st, searchId, values = {}) {
    const p = st.singletons.pricing;
    const amount = amountOf(values.loanAmount), state = String(values.propertyState || '').toUpperCase();
    const [, credit, tier] = CREDIT_TIERS.find(([min]) => amountOf(values.fico) >= min);
    const limits = st.singletons.county_limits.counties.filter((c) => c.state_abb === state).map((c) => c.limit_1_unit);
    const limit = limits.length ? Math.max(...limits) : CONFORMING_LIMIT;
    const adjustments = [{ label: 'Credit score adjustment', value: credit, reason: `Credit score ${tier}` }];
    if (amount > limit) adjustments.push({ label: 'Loan amount adjustment', value: JUMBO_ADJUSTMENT, reason: `Above the conforming limit of ${money(limit)}` });
    const delta = adjustments.reduce((sum, a) => sum + a.value, 0) - CREDIT_TIERS[0][1];
    const products = p.products.map((product) => ({ ...product, scenarios: product.scenarios.map((sc) => {
      const rate = Number(sc.rate) + delta;
      return { ...sc, rate: rate.toFixed(3), apr: (Number(sc.apr) + delta).toFixed(3), payment: payment(amount, rate, product.term_months).toFixed(2) };
    }) }));
    const shown = adjustments.map((a) => ({ value: a.value.toFixed(3), label: a.label, reasons: [{ value: a.value.toFixed(3), label: a.reason }] }));
    const details = Object.fromEntries(Object.entries(p.product_details).map(([id, d]) => [id, { ...d, adjustments: shown }]));
    return { identifiers: { search_id: searchId }, products, product_details: details, fields: p.fields, expand_threshold: p.expand_threshold, error_message: '' };
  },

  newLoanApp(st, appUserGuid, name) {
    const guid = st.newGuid();
    const now = st.now();
    const au = st.get('app_users', appUserGuid) || {};
    const lb = st.deref(au.loan_borrower) || {};
    return st.put('user_loan_apps', {
      __typename: 'UserLoanApp', guid, id: st.nextId(), app_user_guid: appUserGuid, loan_id: null, name: name || 'New application', status: 'started', current_step: 1,
      submitted: false, submitted_at: null, started: true, created_at: now, created_at_index: st.filter('user_loan_apps', (l) => l.app_user_guid === appUserGuid).length, updated_at: now,
      total_phases: 3, phases_complete: 0, phase_labels: [{ label: 'About you' }, { label: 'Property' }, { label: 'Finances' }], embedded_url: `{base}/loan_app/${guid}/embedded`,
      use_embedded_on_mobile: false, allow_edit: true, allow_return: false, allow_delete: true, active: true, rejected: false, servicer_owned: false, require_passcode: false,
      email: au.email || null, phone: au.unformatted_phone || null, values: {},
      borrower: { __typename: 'UserLoanAppBorrower', first_name: au.first_name, last_name: au.last_name, email: lb.email || null, home_phone: lb.home_phone || null, cell_phone: lb.cell_phone || null, work_phone: null },
      co_borrower: null, loan_property: null,
    });
  },
};

module.exports = { ...screens, context, tasksFor };
