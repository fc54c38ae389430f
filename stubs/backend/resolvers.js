// Stand-in for the app's server, for local runs and tests: the GraphQL resolver tables.
// queries / mutations are keyed by the root field names used in the app's operation documents;
// each maps its arguments to store lookups or changes. `computed` holds the nested fields that
// are derived from other records (a loan's folders, a channel's messages, counts, …).
// Mutations return the touched records; graphql.js answers the selected fields from them.
'use strict';
const screens = require('./screens');

const num = (v) => (v == null || v === '' ? null : Number(v));
const byGuid = (coll) => (args, ex) => ex.store.get(coll, args.guid ?? args.id);
// A DU run takes a moment: a RUNNING request reads as FINISHED once 2 seconds have passed since it was made.
function ausRequestState(r) {
  if (r && r.state === 'RUNNING' && Date.now() - Date.parse(r.created_at) >= 2000) r.state = 'FINISHED';
  return r;
}

// ---- who is asking -------------------------------------------------------------------------
function servicerOf(ex) {
  const st = ex.store, u = ex.user;
  if (u && u.account_type === 'servicer') return st.get('servicer_profiles', u.contact_guid);
  const contact = u && (st.get('app_users', u.contact_guid) || st.get('partners', u.contact_guid));
  return (contact && st.deref(contact.servicer_profile)) || st.all('servicer_profiles')[0];
}
function appUserOf(ex) {
  return ex.user && ex.user.account_type === 'app_user' ? ex.store.get('app_users', ex.user.contact_guid) : null;
}
function visibleLoans(ex, spGuid) {
  const st = ex.store, u = ex.user;
  if (spGuid) return st.filter('loans', (l) => l.servicer_profile_guid === spGuid);
  if (u && u.account_type === 'app_user') return st.filter('loans', (l) => l.app_user_guid === u.contact_guid);
  if (u && u.account_type === 'partner') return st.filter('loans', (l) => (l.partner_guids || []).includes(u.contact_guid));
  const sp = servicerOf(ex);
  return st.filter('loans', (l) => l.servicer_profile_guid === (sp && sp.guid));
}
function chatUser(ex, userGuid) {
  const u = ex.store.get('users', userGuid);
  if (!u) return null;
  return {
    __typename: 'ChatUser', guid: u.guid, id: u.id, name: u.name, lastName: u.last_name, fullName: `${u.name} ${u.last_name}`.trim(),
    profileImageUrl: u.profile_image_url || null, isMe: !!ex.user && ex.user.guid === u.guid, email: u.email,
    contactTypeFormatted: { servicer: 'Loan Officer', app_user: 'Borrower', partner: 'Partner' }[u.account_type] || u.account_type,
  };
}
function ok(extra = {}) { return { __typename: 'MutationResult', success: true, error: null, errors: [], msg: 'ok', ...extra }; }
function recordEmail(ex, kind, fields) {
  ex.store.put('sent_emails', { guid: ex.store.newGuid(), kind, sent_at: ex.store.now(), by: ex.user && ex.user.guid, ...fields });
}
function pushService(ex, loanGuid, loanAppGuid) {
  return { __typename: 'PushMessageRecordService', user_guid: ex.user && ex.user.guid, loanGuid: loanGuid || null, loanAppGuid: loanAppGuid || null };
}
function pushRecords(ex, svc) {
  return ex.store.filter('push_message_records', (r) => r.user_guid === svc.user_guid
    && (!svc.loanGuid || r.loanGuid === svc.loanGuid) && (!svc.loanAppGuid || r.loanAppGuid === svc.loanAppGuid))
    .sort((a, b) => (a.created_at < b.created_at ? 1 : -1));
}
// The store's times are whole seconds; messages and reads made here also keep their millisecond, so
// that a read earlier in the same second as a message does not hide it (seeded ones have only the second).
function ms(exact, time) { return exact ?? Date.parse(time); }
function channelMessages(ex, ch) {
  return ex.store.filter('channel_messages', (m) => m.channel_guid === ch.guid).sort((a, b) => (a.createdAt < b.createdAt ? 1 : -1));
}
function addChannelMessage(store, { channelGuid, messageGuid, userGuid, message, attachmentGuids }) {
  const ch = store.get('channels', channelGuid);
  if (!ch) throw new Error(`No channel ${channelGuid}`);
  const existing = messageGuid && store.get('channel_messages', messageGuid);
  if (existing) return existing;
  const msg = store.put('channel_messages', {
    __typename: 'ChannelMessage', guid: messageGuid || store.newGuid(), id: store.nextId(), channel_guid: ch.guid, user_guid: userGuid,
    message: message || '', createdAt: store.now(), createdAtMs: Date.now(), isSystemMessage: false, attachment_guids: attachmentGuids || [],
  });
  ch.updatedAt = msg.createdAt;
  return msg;
}
function loanTasksOf(ex) {
  const sp = servicerOf(ex);
  return ex.store.filter('loan_tasks', (t) => t.servicer_profile_guid === (sp && sp.guid));
}
function ownerRecord(ex, guid) { return ex.store.lookup(guid, ['loans', 'user_loan_apps']); }

// The loan list's filters (FilterLoanType) and orders ("borrower_last_name ASC", "updated_at DESC", …).
function loanFlags(ex, l) {
  const st = ex.store, appraisals = st.filter('appraisals', (p) => p.loan_guid === l.guid);
  return {
    has_loan_docs: st.filter('loan_docs', (d) => d.loan_guid === l.guid).length > 0, has_appraisal: appraisals.length > 0,
    has_completed_appraisal: appraisals.some((p) => /complete/i.test(p.status || '')), has_credit_reports: st.filter('credit_reports', (r) => r.owner_guid === l.guid).length > 0,
  };
}
function loanPasses(ex, l, f) {
  const flags = loanFlags(ex, l);
  const current = (l.loan_milestones || []).find((m) => m.isCurrentMilestone);
  const checks = {
    rate_locked: () => !!l.rate_locked === f.rate_locked, active: () => !!l.active === f.active, display: () => !!l.display === f.display,
    is_connected: () => !!l.is_connected === f.is_connected, has_voa_reports_to_approve: () => (l.needing_report_approval_voa_orders > 0) === f.has_voa_reports_to_approve,
    has_loan_docs: () => flags.has_loan_docs === f.has_loan_docs, has_prequal_letter_sent: () => !!l.prequal_letter_sent === f.has_prequal_letter_sent,
    has_pre_approval_letter_sent: () => !!l.pre_approval_letter_sent === f.has_pre_approval_letter_sent, has_appraisals: () => flags.has_appraisal === f.has_appraisals,
    has_completed_appraisals: () => flags.has_completed_appraisal === f.has_completed_appraisals, has_credit_reports: () => flags.has_credit_reports === f.has_credit_reports,
    completed_milestone: () => !!current && String(current.loan_milestone_definition.id) === String(f.completed_milestone),
    completed_milestones: () => !!current && f.completed_milestones.map(String).includes(String(current.loan_milestone_definition.id)),
    loan_folders: () => f.loan_folders.includes(l.loan_folder), loan_type: () => f.loan_type.includes(l.loan_type),
    loan_purpose: () => f.loan_purpose.includes(l.loan_purpose), loan_property_state: () => f.loan_property_state.includes((l.loan_property || {}).state),
  };
  return Object.entries(f).every(([k, v]) => v == null || !checks[k] || checks[k]());
}
function sortLoans(ex, loans, order) {
  const [field, dir] = String(order || '').trim().split(/\s+/);
  const key = { borrower_first_name: (l) => (ex.store.deref(l.borrower) || {}).first_name, borrower_last_name: (l) => (ex.store.deref(l.borrower) || {}).last_name, updated_at: (l) => l.updated_at }[field];
  if (!key) return loans;
  const sign = /desc/i.test(dir || '') ? -1 : 1;
  return [...loans].sort((x, y) => String(key(x) || '').localeCompare(String(key(y) || '')) * sign);
}

// ---- queries ---------------------------------------------------------------------------------
const queries = {
  user: (a, ex) => ex.user,
  app_user: byGuid('app_users'),
  app_users: (a, ex) => {
    const sp = servicerOf(ex);
    return ex.store.filter('app_users', (u) => !sp || ex.store.deref(u.servicer_profile) === sp);
  },
  appraisal: byGuid('appraisals'),
  ausActiveRequestQuery: (a, ex) => ex.store.filter('aus_requests', (r) => r.loan_guid === a.loanGuid && ausRequestState(r).state === 'RUNNING').pop() || null,
  ausRequestQuery: (a, ex) => ausRequestState(ex.store.get('aus_requests', a.guid)) || null,
  calc_links: (a, ex) => ex.store.filter('calc_links', (l) => !a.servicer_guid || l.servicer_guid === a.servicer_guid),
  channel: (a, ex) => {
    if (a.guid) return ex.store.get('channels', a.guid);
    if (Array.isArray(a.chatUserGuids)) {
      const want = new Set([...a.chatUserGuids, ex.user && ex.user.guid].filter(Boolean));
      return ex.store.find('channels', (c) => c.user_guids.length === want.size && c.user_guids.every((g) => want.has(g)));
    }
    return null;
  },
  channels: (a, ex) => ex.store.filter('channels', (c) => ex.user && c.user_guids.includes(ex.user.guid))
    .filter((c) => !a.search || computed['Channel.displayName'](c, {}, ex).toLowerCase().includes(String(a.search).toLowerCase()))
    .sort((x, y) => (x.updatedAt < y.updatedAt ? 1 : -1)),
  chatContacts: (a, ex) => ex.store.all('users').filter((u) => !ex.user || u.guid !== ex.user.guid).map((u) => chatUser(ex, u.guid))
    .filter((u) => !a.search || `${u.fullName} ${u.email}`.toLowerCase().includes(String(a.search).trim().toLowerCase())),
  completed_disclosure_doc: (a, ex) => {
    const d = ex.store.get('disclosure_assignments', a.guid);
    return d ? { __typename: 'LoanDoc', guid: d.guid, image_url: `{base}/files/disclosures/${d.guid}.pdf` } : null;
  },
  contacts: (a, ex) => ex.store.filter('external_contacts', (c) => (!a.guid || c.guid === a.guid) && (!a.source || c.external_source === a.source)),
  contextPicker: (a, ex) => screens.contextPicker(ex, a),
  contextPickerContext: (a, ex) => screens.contextPickerContext(ex, a),
  dashboardDetails: (a, ex) => screens.dashboardDetails(ex, a),
  dashboardDocFolder: (a, ex) => screens.dashboardDocFolder(ex, a),
  dashboardLoanDetails: (a, ex) => screens.dashboardLoanDetails(ex, a),
  dashboardProgress: (a, ex) => screens.dashboardProgress(ex, a),
  dashboardTasklist: (a, ex) => screens.dashboardTasklist(ex, a),
  document: byGuid('loan_docs'),
  documentPortal: (a, ex) => screens.documentPortal(ex, a),
  dynamicLetterArtifacts: (a, ex) => ex.store.filter('dynamic_letters', (d) => d.loan_guid === a.loanGuid),
  effective_servicer_profile_settings: (a, ex) => ex.store.singletons.settings,
  get_notifications: (a, ex) => ex.store.all('notification_settings'),
  hermesContactQuery: (a, ex) => ex.store.get('hermes_contacts', a.contactGuid),
  hermesContactsQuery: (a, ex) => {
    const f = a.filters || {};
    let list = ex.store.all('hermes_contacts');
    if (f.nameOrEmail) list = list.filter((c) => `${c.firstName} ${c.lastName} ${c.email}`.toLowerCase().includes(String(f.nameOrEmail).toLowerCase()));
    if (f.connectedContacts) list = list.filter((c) => c.connection && c.connection.snContactGuid);
    if (f.crmOnlyContacts) list = list.filter((c) => !c.connection || !c.connection.snContactGuid);
    const o = a.order || {};
    const field = o.field ? String(o.field).replace(/^./, (ch) => ch.toLowerCase()).replace(/_([a-z])/g, (m, ch) => ch.toUpperCase()) : 'lastName';
    const dir = /desc/i.test(o.direction || '') ? -1 : 1;
    return [...list].sort((x, y) => (String(x[field] ?? '') < String(y[field] ?? '') ? -dir : dir));
  },
  hermesSyncRequestQuery: (a, ex) => ex.store.all('hermes_sync_requests').sort((x, y) => (x.createdAt < y.createdAt ? 1 : -1))[0] || null,
  in_app_feedback_link_all: (a, ex) => ex.store.all('in_app_feedback_links'),
  loan: byGuid('loans'),
  // The home screen's loan application button for the borrower of the loan or loan app (else the signed-in
  // borrower): an application not yet submitted (the given one first) is continued by its guid; with none, a new one starts.
  loanApp: (a, ex) => {
    const { app, au } = screens.context(ex, a);
    if (!au) return null;
    const open = app && !app.submitted ? app : ex.store.find('user_loan_apps', (l) => l.app_user_guid === au.guid && !l.submitted);
    return { __typename: 'LoanApp', guid: open ? open.guid : null, button: { __typename: 'LoanAppButton', user: open
      ? { __typename: 'LoanAppUser', title: open.name, buttonMessage: 'Continue your application', openNewLoanApp: false, loanAppGuid: open.guid }
      : { __typename: 'LoanAppUser', title: 'No application in progress', buttonMessage: 'Start a new application', openNewLoanApp: true, loanAppGuid: null } } };
  },
  loanDetails: (a, ex) => screens.loanDetails(ex, a),
  loan_doc: byGuid('loan_docs'),
  loans: (a, ex) => {
    const sp = a.servicer_profile_id && ex.store.lookup(a.servicer_profile_id, ['servicer_profiles']) ||
      ex.store.find('servicer_profiles', (s) => String(s.id) === String(a.servicer_profile_id));
    return sortLoans(ex, visibleLoans(ex, sp && sp.guid).filter((l) => loanPasses(ex, l, a.filters || {})), a.order);
  },
  // The questions go out as a custom form (Form.formParser), one yes/no field per question.
  ob_compliance_questions: (a, ex) => {
    const qs = ex.store.singletons.ob_compliance_questions || [];
    return JSON.stringify({ name: 'Compliance questions', structure: [{ instructions: 'Answer before locking the rate.', fields: qs.map((q) => q.key) }],
      fields: qs.map((q) => ({ key: q.key, title: q.question, type: q.type, required: false })), values: {}, error: '' });
  },
  partner: (a, ex) => ex.store.get('partners', a.id) || ex.store.find('partners', (p) => String(p.id) === String(a.id)),
  partners: (a, ex) => ex.store.all('partners'),
  pricing: (a, ex) => ({ __typename: 'Pricing', ...ex.store.singletons.pricing }),
  prospects: (a, ex) => ex.store.all('prospects'),
  public: () => ({ __typename: 'Public' }),
  recent_contacts: (a, ex) => ex.store.filter('recent_contacts', (r) => (!a.owner_guid || r.owner_guid === a.owner_guid) && (!a.contact_type || r.contact_type === a.contact_type))
    .sort((x, y) => (x.recent_activity < y.recent_activity ? 1 : -1)),
  servicer_activation_code: (a, ex) => ex.store.find('servicer_activation_codes', (c) => c.code === a.code),
  servicer_profile: (a, ex) => (a.guid && ex.store.get('servicer_profiles', a.guid))
    || (a.servicer_id && ex.store.find('servicer_profiles', (s) => String(s.id) === String(a.servicer_id) || s.guid === a.servicer_id))
    || servicerOf(ex),
  servicer_profiles: (a, ex) => ex.store.all('servicer_profiles'),
  user_loan_app: byGuid('user_loan_apps'),
  verificationBorrower: (a, ex) => screens.verificationBorrower(ex, a),
  verification_order: byGuid('verification_orders'),
  voa_order_form: (a, ex) => screens.voaOrderForm(ex, a),
  voieOrders: (a, ex) => ex.store.filter('voie_orders', (o) => (a.loanGuid ? o.loan_guid === a.loanGuid : o.user_loan_app_guid === a.userLoanAppGuid)
    && (!a.borrowerType || o.borrower_type === a.borrowerType)),
  ws_server: (a, ex) => ({ __typename: 'WsServer', connection_url: `${ex.wsBase}/cable` }),
};

// ---- mutations -------------------------------------------------------------------------------
function newFolder(ex, a, name, description) {
  const st = ex.store;
  const folder = st.put('loan_doc_folders', {
    __typename: 'LoanDocFolder', guid: st.newGuid(), id: st.nextId(), name, description: description || null, status: 'incomplete',
    status_message: 'Requested', owning_loan_guid: a.loan_guid || null, owning_user_loan_app_guid: a.loan_app_guid || null,
    owning_app_user_guid: a.app_user_guid || null, borrower_marked_completed_at: null, created_at: st.now(),
  });
  const loan = st.get('loans', a.loan_guid);
  const appUserGuid = a.app_user_guid || (loan && loan.app_user_guid) || (st.get('user_loan_apps', a.loan_app_guid) || {}).app_user_guid;
  const au = st.get('app_users', appUserGuid);
  const target = au && st.deref(au.user);
  if (target && a.send_notification !== false) {
    st.put('push_message_records', {
      __typename: 'PushMessageRecord', id: String(st.nextId()), user_guid: target.guid, effective_title: 'New document request',
      message: a.event_message || `Please upload: ${name}`, action_type: 'view_documents', detail: folder.guid, marked_as_read: false,
      created_at: st.now(), from_user: ex.user ? st.ref('users', ex.user.guid) : null, loanGuid: a.loan_guid || null, loanAppGuid: a.loan_app_guid || null,
      contextTitle: loan ? loan.loan_property.street : null,
    });
  }
  return folder;
}
// A loan's first DU findings, from its data: the amount against the purchase price (LTV) within the
// loan type's limit and a credit score of 620 or more are eligible, else DU refers the loan.
const MAX_LTV = { Conventional: 97, FHA: 96.5, VA: 100 };
function firstFindings(ex, loan, ausType) {
  const st = ex.store;
  // The rows are shown as text ("$245,000", "5.875%"); DU takes their numbers.
  const detail = (key) => (((loan.loan_details || []).flatMap((d) => d.section_value || []).find((v) => v.key === key) || {}).value || '').replace(/[$,%]/g, '') || null;
  const price = Number(detail('Purchase price')) || loan.loan_amount;
  const ltv = ((100 * loan.loan_amount) / price).toFixed(1);
  const report = st.filter('credit_reports', (r) => r.owner_guid === loan.guid && r.borrower_score_experian).pop();
  const eligible = Number(ltv) <= (MAX_LTV[loan.loan_type] || 97) && (!report || Number(report.borrower_score_experian) >= 620);
  const recommendation = eligible ? 'Approve/Eligible' : 'Refer with Caution';
  const p = loan.loan_property || {};
  const message = (id, name, text) => ({ __typename: 'AusFindingMessage', lender_message_line: [{ __typename: 'AusMessageLine', text }], lender_message_table_row: [], lender_parameter: [],
    message_id: id, message_name: name, message_type: 'info', message_sub_type1: null, message_sub_type2: null, message_structure: 'line' });
  return {
    __typename: 'AusFinding', guid: st.newGuid(), loan_guid: loan.guid, aus_type: ausType, aus_identifier: `DU-${loan.id}`, recommendation, lender_loan_number: loan.loan_number,
    submission_number: '1', submission_date: st.now(), results_date: st.now(), submitted_by: ex.user ? `${ex.user.name} ${ex.user.last_name}` : null,
    analysis: { __typename: 'AusAnalysis', ltv, cltv: ltv, payment_shock: null, housing_expense_ratio: null, total_expense_ratio: null, shortage: null, reserve_months: null, net_cash_back: null },
    loan_detail: { __typename: 'AusLoanDetail', amortization_term: String(loan.loan_term), amortization_type: loan.amortization_type, interest_rate: detail('Interest rate'), loan_type_code: loan.loan_type,
      purposeof_loan: loan.loan_purpose, purposeof_refi: null, combined_loan_amount: String(loan.loan_amount) },
    property: { __typename: 'AusProperty', sales_price: String(price), property_street_address: p.street, property_city: p.city, property_state: p.state, property_zip_code: p.zip,
      property_appraised_value: null, subject_property_type_code: null, property_will_be: null, number_units: null },
    borrowers: [st.deref(loan.borrower), st.deref(loan.co_borrower)].filter(Boolean).map((b, i) => ({ __typename: 'AusBorrower', applicant_id: `A${i + 1}`, borrower_name: b.first_name, last_name: b.last_name })),
    borrower_credit_scores: report ? [{ __typename: 'AusBorrowerCreditScore', applicant_id: 'A1', credit_data: [{ __typename: 'AusCreditData', unknown: report.borrower_score_experian }] }] : [],
    income_expenses: null,
    messages: { __typename: 'AusMessages', loan_strengths_weaknesses: [], risks_and_eligibility: [message('1', 'Eligibility', `${recommendation}: LTV ${ltv}%.`)], verification_and_approval_conditions: [], observations: [] },
  };
}
function setVoa(ex, guid, patch) {
  const o = ex.store.get('verification_orders', guid);
  if (!o) return { __typename: 'MutationResult', success: false, error: `No verification order ${guid}`, errors: [] };
  Object.assign(o, patch);
  return ok({ verification_order: o });
}
function setVoie(ex, guid, patch) {
  const o = ex.store.get('voie_orders', guid);
  if (!o) return { __typename: 'MutationResult', success: false, errors: [] };
  Object.assign(o, patch);
  return ok({ voie_order: o });
}
// Open loan tasks grouped by event (the activity feed shows several of one kind as one card).
function aggregated(tasks) {
  const groups = {};
  for (const t of tasks.filter((x) => !x.completed_at)) (groups[t.eventId] = groups[t.eventId] || []).push(t);
  return Object.values(groups).map((g) => ({ __typename: 'AggregatedLoanTask', event_id: g[0].eventId, event_name: g[0].eventName, total_tasks_count: g.length,
    title: g.length > 1 ? `${g.length} × ${g[0].eventName.replace(/_/g, ' ')}` : g[0].title, subtitle: g[0].subtitle, icon: g[0].icon, should_aggregate: g.length > 1, loan_tasks: g }));
}
function markTasks(ex, tasks, completed) {
  const now = ex.store.now();
  for (const t of tasks) { t.completed_at = completed ? now : null; t.viewed_at = t.viewed_at || now; }
  return { __typename: 'MarkLoanTasksPayload', loan_tasks: tasks, aggregated_loan_tasks: aggregated(loanTasksOf(ex)) };
}
function loanPartnerPayload(ex, lp, add) {
  const loan = ex.store.get('loans', lp.loan_guid) || ex.store.find('loans', (l) => String(l.id) === String(lp.loan_id));
  if (!loan) throw new Error('Loan not found');
  const partner = ex.store.get('partners', lp.partner_guid) || ex.store.find('partners', (p) => String(p.id) === String(lp.partner_id));
  const key = lp.is_buyer_agent ? 'buyer_agent' : 'seller_agent';
  loan.partner_guids = loan.partner_guids || [];
  if (add && partner) {
    if (!loan.partner_guids.includes(partner.guid)) loan.partner_guids.push(partner.guid);
    loan[key] = { __typename: 'LoanPartner', id: partner.id, full_name: `${partner.name} ${partner.last_name}`, name: `${partner.name} ${partner.last_name}`,
      company_name: partner.company_name || null, partner_type: key, phone: partner.phone, email: partner.email, partner: ex.store.ref('partners', partner.guid) };
  } else if (partner) {
    loan.partner_guids = loan.partner_guids.filter((g) => g !== partner.guid);
    for (const k of ['buyer_agent', 'seller_agent']) if (loan[k] && ex.store.deref(loan[k].partner) === partner) loan[k] = null;
  }
  loan.updated_at = ex.store.now();
  return { __typename: 'LoanPartnerPayload', loan };
}

const mutations = {
  ausRun: (a, ex) => {
    const st = ex.store;
    const req = st.put('aus_requests', { __typename: 'AusRequest', guid: st.newGuid(), loan_guid: a.loanGuid, state: 'RUNNING', errors: [], created_at: st.now() });
    return { __typename: 'AusRunPayload', request: req };
  },
  createChannel: (a, ex) => {
    const st = ex.store;
    const members = [...new Set([...(a.chatUserGuids || []), ex.user && ex.user.guid].filter(Boolean))];
    let ch = st.find('channels', (c) => c.user_guids.length === members.length && members.every((g) => c.user_guids.includes(g)));
    if (!ch) ch = st.put('channels', { __typename: 'Channel', guid: st.newGuid(), id: st.nextId(), user_guids: members, created_at: st.now(), updatedAt: st.now() });
    return { __typename: 'CreateChannelPayload', channel: ch, errors: [] };
  },
  createChannelMessage: (a, ex) => {
    const msg = addChannelMessage(ex.store, { channelGuid: a.channelGuid, messageGuid: a.messageGuid, userGuid: ex.user && ex.user.guid, message: a.message });
    if (ex.broadcast) ex.broadcast(msg);
    return { __typename: 'CreateChannelMessagePayload', channelMessage: msg };
  },
  createOrUpdateChannelRead: (a, ex) => {
    const key = `${a.channelGuid}:${ex.user && ex.user.guid}`;
    const read = ex.store.put('channel_reads', { __typename: 'ChannelRead', guid: key, channel_guid: a.channelGuid, user_guid: ex.user && ex.user.guid, updatedAt: ex.store.now(), updatedAtMs: Date.now() });
    return { __typename: 'ChannelReadPayload', channelRead: read };
  },
  create_loan_doc_folder: (a, ex) => ({ __typename: 'CreateLoanDocFolderPayload', loan_doc_folder: newFolder(ex, a, a.task_name, a.description || a.event_message) }),
  create_loan_doc_folders: (a, ex) => ({
    __typename: 'CreateLoanDocFoldersPayload',
    loan_doc_folders: (a.tasks || []).map((t) => newFolder(ex, { ...a, send_notification: false }, t.name, t.description)),
  }),
  create_prospect: (a, ex) => {
    const st = ex.store;
    const sac = st.get('servicer_activation_codes', a.sac_id) || st.find('servicer_activation_codes', (c) => String(c.id) === String(a.sac_id));
    const p = st.put('prospects', {
      __typename: 'Prospect', guid: st.newGuid(), id: st.nextId(), first_name: a.first_name || '', last_name: a.last_name || '',
      full_name: `${a.first_name || ''} ${a.last_name || ''}`.trim(), email: a.email || null, unformatted_phone: a.cell_phone || null,
      sent_text: !!a.sent_text, sent_email: !!a.sent_email, note: a.note || null, created_at: st.now(), servicer_profile: st.ref('servicer_profiles', (sac && sac.servicer_profile_guid) || servicerOf(ex).guid),
    });
    return { __typename: 'CreateProspectPayload', prospect: p, errors: [] };
  },
  create_user_loan_app: (a, ex) => {
    const st = ex.store;
    // The app sends its signed-in user's guid: a borrower's account stands for its app user.
    const user = st.get('users', a.app_user_guid);
    const au = st.get('app_users', a.app_user_guid) || (user && user.account_type === 'app_user' ? st.get('app_users', user.contact_guid) : null);
    if (!au) return { __typename: 'CreateUserLoanAppPayload', user_loan_app: null, errors: ['App user not found'] };
    return { __typename: 'CreateUserLoanAppPayload', user_loan_app: screens.newLoanApp(st, au.guid, 'New application'), errors: [] };
  },
  enable_contextual_chat: (a, ex) => {
    const s = ex.store.singletons.settings;
    s.chat_setting.contextual_chat_enabled = !!a.enabled;
    if (ex.user) ex.user.permissions.chatEnabled = !!a.enabled;
    return { __typename: 'EnableChatPayload', success: true, enabled: !!a.enabled, error_message: null };
  },
  fetch_new_findings: (a, ex) => {
    const st = ex.store;
    const last = st.filter('aus_findings', (f) => f.loan_guid === a.loan_guid && f.aus_type === (a.aus_type || 'DESKTOP_UNDERWRITER')).pop();
    // One new submission for the loan's finished DU runs not yet fetched (or for new findings the
    // loan announces); fetching again returns the findings already made. A loan's first findings
    // come from its data.
    const runs = st.filter('aus_requests', (r) => r.loan_guid === a.loan_guid && ausRequestState(r).state === 'FINISHED' && !r.findings_guid);
    const loan = st.get('loans', a.loan_guid);
    if (!loan || (!last && !runs.length)) return { __typename: 'FetchNewFindingsPayload', aus_findings: null, errors: [{ __typename: 'AusError', message: 'No findings for this loan', type: 'INVALID_DATA' }] };
    if (!runs.length && !loan.new_du_findings_available) return { __typename: 'FetchNewFindingsPayload', aus_findings: last, errors: [] };
    const next = st.put('aus_findings', last ? { ...JSON.parse(JSON.stringify(last)), guid: st.newGuid(), submission_number: String(Number(last.submission_number || 0) + 1), submission_date: st.now(), results_date: st.now() }
      : firstFindings(ex, loan, a.aus_type || 'DESKTOP_UNDERWRITER'));
    for (const r of runs) r.findings_guid = next.guid;
    loan.new_du_findings_available = false;
    return { __typename: 'FetchNewFindingsPayload', aus_findings: next, errors: [] };
  },
  hermesSyncContacts: (a, ex) => {
    const st = ex.store;
    const req = st.put('hermes_sync_requests', { __typename: 'HermesSyncRequest', guid: st.newGuid(), ownerGuid: a.ownerGuid, ownerType: a.ownerType, state: 'SYNCED', createdAt: st.now(), updatedAt: st.now() });
    return { __typename: 'HermesSyncPayload', syncRequest: req };
  },
  mark_aggregated_loan_task_completed: (a, ex) => markTasks(ex, loanTasksOf(ex).filter((t) => String(t.eventId) === String(a.event_id) && !t.completed_at), true),
  mark_all_loan_tasks_completed: (a, ex) => markTasks(ex, loanTasksOf(ex).filter((t) => !t.completed_at), true),
  mark_loan_tasks_completed: (a, ex) => markTasks(ex, (a.guid_list || []).map((g) => ex.store.get('loan_tasks', g)).filter(Boolean), a.completed !== false),
  mark_all_push_message_records_as_read: (a, ex) => {
    const svc = pushService(ex, a.loanGuid, a.loanAppGuid);
    const changed = pushRecords(ex, svc).filter((r) => !r.marked_as_read);
    changed.forEach((r) => { r.marked_as_read = true; });
    return { __typename: 'MarkPushMessageRecordsPayload', updated_push_message_record_ids: changed.map((r) => r.id), push_message_record_service: svc };
  },
  mark_push_message_records_as_read: (a, ex) => {
    const svc = pushService(ex, a.loanGuid, a.loanAppGuid);
    const changed = (a.push_message_record_ids || []).map((id) => ex.store.get('push_message_records', id)).filter(Boolean);
    changed.forEach((r) => { r.marked_as_read = a.mark_as_read !== false; });
    return { __typename: 'MarkPushMessageRecordsPayload', updated_push_message_record_ids: changed.map((r) => r.id), push_message_record_service: svc };
  },
  ob_lock_rate: (a, ex) => {
    const p = a.priceLockParams || {};
    const loan = ex.store.get('loans', p.loanGuid);
    if (!loan) return { __typename: 'ObLockRatePayload', success: false, error: { __typename: 'ObActionableError', message: 'Loan not found', label: 'Error', type: 'ITEM_NOT_FOUND_ERROR' } };
    const exp = new Date(Date.now() + (p.lockPeriod || 30) * 86400000).toISOString().slice(0, 10);
    loan.rate_locked = true;
    loan.rate_expiration_time = exp;
    loan.ob_loan = { ...(loan.ob_loan || { __typename: 'ObLoan', guid: ex.store.newGuid(), id: ex.store.nextId() }), rate: p.rate, rate_lock_price: p.price, rate_lock_period: p.lockPeriod, rate_lock_expiration_date: exp, rate_lock_request_date: ex.store.now(), status: 'locked' };
    return { __typename: 'ObLockRatePayload', success: true, lock_period: p.lockPeriod, lock_status: 'LOCKED', lock_expiration_date: exp, error: null };
  },
  // The search needs each required field of the pricing form: the loan's own values, the credit score of its
  // latest credit report, and what the officer adds for this search (updateValues, not kept). Without them the
  // answer is a form of the missing fields; missing_los_fields tells whether any of them belongs to the loan itself.
  ob_product_search: (a, ex) => {
    const p = a.product_search_params || {};
    const st = ex.store, loan = st.get('loans', p.loanGuid);
    let values = {};
    if (loan) {
      const report = st.filter('credit_reports', (r) => r.owner_guid === loan.guid && r.borrower_score_experian).pop();
      const added = (p.updateValues && JSON.parse(p.updateValues).values) || {};
      values = { ...screens.pricingFormDefinition(ex, { loanGuid: loan.guid }).values, ...(report ? { fico: report.borrower_score_experian } : {}), ...added };
      const missing = screens.missingPricingFields(st, values);
      if (missing.length) {
        return { __typename: 'ObProductSearchPayload', success: false, search_results: null, missing_los_fields: missing.some((f) => f.key !== 'fico'), error: null,
          custom_form: JSON.stringify({ name: 'Pricing', structure: [{ instructions: 'Pricing this loan needs a few more details.', fields: missing.map((f) => f.key) }], fields: missing, values: {}, error: '' }) };
      }
    }
    return { __typename: 'ObProductSearchPayload', success: !!loan, search_results: JSON.stringify(screens.quote(ex.store, ex.store.newGuid(), values)), custom_form: null, missing_los_fields: null, error: null };
  },
  ob_submit_compliance_questions: (a, ex) => {
    const loan = ex.store.get('loans', a.loan_guid);
    if (loan) loan.ob_compliance_answers = a.answers;
    return { __typename: 'ObCompliancePayload', success: !!loan, error: loan ? null : { __typename: 'ObActionableError', message: 'Loan not found', label: 'Error', type: 'ITEM_NOT_FOUND_ERROR' } };
  },
  remove_loan_doc_folder: (a, ex) => {
    const st = ex.store;
    const docs = st.filter('loan_docs', (d) => d.loan_doc_folder_guid === a.loan_doc_folder_guid);
    docs.forEach((d) => st.remove('loan_docs', d.guid));
    st.remove('loan_doc_folders', a.loan_doc_folder_guid);
    return { __typename: 'RemoveLoanDocFolderPayload', failed_loan_doc_count: 0, failed_loan_doc_ids: [], deleted_loan_doc_count: docs.length, deleted_loan_doc_ids: docs.map((d) => String(d.id)) };
  },
  remove_loan_partner: (a, ex) => loanPartnerPayload(ex, a.loan_partner || {}, false),
  rename_loan_doc_folder: (a, ex) => {
    const f = ex.store.get('loan_doc_folders', a.doc_folder_guid);
    if (!f) throw new Error('Folder not found');
    f.name = a.name;
    return { __typename: 'RenameLoanDocFolderPayload', loan_doc_folder: f };
  },
  send_email: (a, ex) => { recordEmail(ex, a.email_type, a); return { __typename: 'SendEmailPayload', success: true, error: null }; },
  update_activity_feed_setting: (a, ex) => {
    const s = a.setting || {};
    const rec = ex.store.find('activity_feed_settings', (x) => x.setting_name === s.setting || String(x.event_id) === String(s.setting));
    if (!rec) throw new Error(`Unknown activity feed setting ${s.setting}`);
    Object.assign(rec, { value: s.value, enum_value: s.value, owner_id: s.owner_id, owner_type: s.owner_type });
    return { __typename: 'UpdateActivityFeedSettingPayload', setting: rec };
  },
  update_loan_partners: (a, ex) => loanPartnerPayload(ex, a.loan_partner || {}, true),
  update_notification_setting: (a, ex) => {
    // The app sends the setting's slug with the channel appended (`<slug>_email|_push|_sms`).
    const m = /^(.*)_(email|push|sms)$/.exec(String(a.slug || ''));
    const rec = ex.store.get('notification_settings', a.slug) || (m && ex.store.get('notification_settings', m[1]));
    if (!rec) return { __typename: 'UpdateNotificationSettingPayload', success: false, msg: `Unknown setting ${a.slug}` };
    const [channel] = String(a.account_type || '').split(':');
    const key = m && rec.slug === m[1] ? `${m[2]}_enabled` : ['email', 'push', 'sms'].includes(channel) ? `${channel}_enabled` : 'push_enabled';
    rec[key] = !!a.setting_value;
    return { __typename: 'UpdateNotificationSettingPayload', success: true, msg: 'Setting updated' };
  },
  update_recent_activity: (a, ex) => {
    const st = ex.store;
    const owner = ex.user ? ex.user.contact_guid : null;
    const existing = st.find('recent_contacts', (r) => r.owner_guid === owner && (st.deref(r.app_user) || st.deref(r.prospect) || {}).guid === a.guid);
    const time = a.time || st.now();
    if (existing) existing.recent_activity = time;
    else {
      const coll = a.contact_type === 'prospect' ? 'prospects' : 'app_users';
      st.put('recent_contacts', { __typename: 'RecentContact', guid: st.newGuid(), id: st.nextId(), owner_guid: owner, contact_type: a.contact_type, recent_activity: time,
        prospect: coll === 'prospects' ? st.ref('prospects', a.guid) : null, app_user: coll === 'app_users' ? st.ref('app_users', a.guid) : null });
    }
    return { __typename: 'UpdateRecentActivityPayload', success: true, msg: 'ok' };
  },
  verificationVoieApproveReport: (a, ex) => setVoie(ex, a.voieGuid, { reportApproved: true, updatedAt: ex.store.now() }),
  verificationVoieOrderReport: (a, ex) => {
    const st = ex.store;
    const o = st.put('voie_orders', {
      __typename: 'VOIEOrderType', guid: st.newGuid(), loan_guid: a.loanGuid || null, user_loan_app_guid: a.userLoanAppGuid || null, borrower_type: a.orderFor,
      order_form: a.orderForm || null, loanDocGuid: null, isRefreshing: false, orderType: 'voie', report: null, reportApproved: false, reportReady: false,
      reportReadyAt: null, reportRefreshedAt: null, updatedAt: st.now(),
    });
    return ok({ voie_order: o });
  },
  verificationVoieRefreshReport: (a, ex) => setVoie(ex, a.voieOrderGuid, { reportRefreshedAt: ex.store.now(), updatedAt: ex.store.now() }),
  verificationVoieSendConnectEmail: (a, ex) => { recordEmail(ex, 'voie_connect', a); return setVoie(ex, a.voieOrderGuid, {}); },
  voa_approve_report: (a, ex) => setVoa(ex, a.order_guid, { report_approved: true }),
  voa_order_with_form: (a, ex) => {
    const st = ex.store;
    const owner = ownerRecord(ex, a.record_guid);
    if (!owner) return { __typename: 'MutationResult', success: false };
    const o = st.put('verification_orders', {
      __typename: 'VerificationOrder', guid: st.newGuid(), id: st.nextId(), owner_guid: owner.guid, owner_type: a.owner_type, form: a.voa_form || {},
      status: 'pending', created_at: st.now(), allow_refresh: false, report_is_refreshable: false, account_report: null,
      report_refreshed_at: null, report_ready_at: null, report_ready: false, report_approved: false, voa_type: 'full',
    });
    owner.has_voa_order = true;
    owner.pending_voa_orders = (owner.pending_voa_orders || 0) + 1;
    return ok({ verification_order: o });
  },
  voa_refresh_report: (a, ex) => setVoa(ex, a.order_guid, { report_refreshed_at: ex.store.now() }),
  voa_resend_email: (a, ex) => { recordEmail(ex, 'voa_resend', a); return setVoa(ex, a.order_guid, {}); },
  voa_resubmit_request: (a, ex) => {
    const o = ex.store.get('verification_orders', a.order_guid);
    if (o && o.account_report && Array.isArray(a.selected_accounts)) o.account_report.accounts = o.account_report.accounts.filter((x) => a.selected_accounts.includes(String(x.id)));
    return setVoa(ex, a.order_guid, { report_refreshed_at: ex.store.now() });
  },
  voa_send_borrower_fix_accounts_link: (a, ex) => { recordEmail(ex, 'voa_fix_accounts', a); return setVoa(ex, a.order_guid, {}); },
  voa_upgrade_order: (a, ex) => setVoa(ex, a.order_guid, { voa_type: 'full' }),
};

// ---- computed nested fields ("Type.field") -----------------------------------------------------
const computed = {
  '*.className': (o) => o.className || o.__typename,
  '*.class_name': (o) => o.class_name || o.__typename,
  '*.full_name': (o) => (o.full_name !== undefined ? o.full_name : o.name !== undefined || o.first_name !== undefined ? `${o.first_name || o.name || ''} ${o.last_name || ''}`.trim() : undefined),
  '*.fullName': (o) => (o.fullName !== undefined ? o.fullName : o.name !== undefined || o.first_name !== undefined ? `${o.first_name || o.name || ''} ${o.last_name || o.lastName || ''}`.trim() : undefined),
  '*.lastName': (o) => (o.lastName !== undefined ? o.lastName : o.last_name),
  '*.name': (o) => (o.name !== undefined ? o.name : o.first_name),

  // `step` is read as a String by LoanMilestoneFragment and as an Int by LoanDetailsLoanProgressFragment
  // (no document holds both).
  'LoanMilestoneDefinition.step': (d, a, ex) => (ex.fragments.LoanMilestoneFragment && d.step != null ? String(d.step) : d.step),

  // VoaFields reads a report's errors as one String.
  'VoaAccountReport.errors': (r) => (Array.isArray(r.errors) ? (r.errors.length ? r.errors.join(', ') : null) : r.errors),
  // The emails sent for an order (reminders, fix-accounts links) as the store keeps them; no app document selects it.
  'VerificationOrder.sent_emails': (o, a, ex) => ex.store.filter('sent_emails', (e) => e.order_guid === o.guid),

  'User.app_user': (u, a, ex) => (u.account_type === 'app_user' ? ex.store.get('app_users', u.contact_guid) : null),
  'User.push_message_record_service': (u, a, ex) => ({ ...pushService(ex, a.loanGuid, a.loanAppGuid), user_guid: u.guid }),
  'PushMessageRecordService.records': (s, a, ex) => pushRecords(ex, s),
  'PushMessageRecordService.unread_count': (s, a, ex) => pushRecords(ex, s).filter((r) => !r.marked_as_read).length,
  'PushMessageRecordService.total_count': (s, a, ex) => pushRecords(ex, s).length,
  'PushMessageRecordService.subtitle': (s, a, ex) => `${pushRecords(ex, s).filter((r) => !r.marked_as_read).length} unread`,

  'ServicerProfile.loan_tasks': (sp, a, ex) => ex.store.filter('loan_tasks', (t) => t.servicer_profile_guid === sp.guid).sort((x, y) => (x.created_at < y.created_at ? 1 : -1)),
  'ServicerProfile.unresolved_loan_tasks_count': (sp, a, ex) => ex.store.filter('loan_tasks', (t) => t.servicer_profile_guid === sp.guid && !t.completed_at).length,
  'ServicerProfile.resolved_loan_tasks_count': (sp, a, ex) => ex.store.filter('loan_tasks', (t) => t.servicer_profile_guid === sp.guid && t.completed_at).length,
  'ServicerProfile.unresolved_loan_tasks_icons': (sp, a, ex) => [...new Set(ex.store.filter('loan_tasks', (t) => t.servicer_profile_guid === sp.guid && !t.completed_at).map((t) => t.icon))],
  'ServicerProfile.aggregated_loan_tasks': (sp, a, ex) => aggregated(ex.store.filter('loan_tasks', (t) => t.servicer_profile_guid === sp.guid)),
  'ServicerProfile.partners': (sp, a, ex) => ex.store.filter('partners', (p) => ex.store.deref(p.servicer_profile) === sp),
  'ServicerProfile.effectiveLoanDocDefinitions': (sp, a, ex) => ex.store.all('loan_doc_definitions'),
  'ServicerProfile.activity_feed_settings': (sp, a, ex) => ex.store.all('activity_feed_settings'),
  'ServicerProfile.servicer_activation_codes': (sp, a, ex) => ex.store.filter('servicer_activation_codes', (c) => c.servicer_profile_guid === sp.guid),
  'ServicerProfile.email': (sp, a, ex) => sp.email || (ex.store.deref(sp.user) || {}).email,

  'AppUser.loans': (u, a, ex) => ex.store.filter('loans', (l) => l.app_user_guid === u.guid),
  'AppUser.user_loan_apps': (u, a, ex) => ex.store.filter('user_loan_apps', (l) => l.app_user_guid === u.guid),
  'AppUser.unlinked_user_loan_apps': (u, a, ex) => ex.store.filter('user_loan_apps', (l) => l.app_user_guid === u.guid && !l.loan_id),
  'AppUser.loan_doc_folders': (u, a, ex) => ex.store.filter('loan_doc_folders', (f) => f.owning_app_user_guid === u.guid),
  'AppUser.email': (u, a, ex) => u.email || (ex.store.deref(u.user) || {}).email || null,
  'AppUser.default_loan_guid': (u, a, ex) => u.default_loan_guid || (ex.store.find('loans', (l) => l.app_user_guid === u.guid && l.active) || {}).guid || null,

  'Loan.loan_doc_folders': (l, a, ex) => ex.store.filter('loan_doc_folders', (f) => f.owning_loan_guid === l.guid),
  'Loan.loan_docs': (l, a, ex) => ex.store.filter('loan_docs', (d) => d.loan_guid === l.guid),
  'Loan.has_loan_docs': (l, a, ex) => ex.store.filter('loan_docs', (d) => d.loan_guid === l.guid).length > 0,
  'Loan.verification_orders': (l, a, ex) => ex.store.filter('verification_orders', (o) => o.owner_guid === l.guid)
    .filter((o) => !(a.status_filters && a.status_filters.with_report_ready_or_refreshed) || o.report_ready || o.report_refreshed_at),
  // through_loan: the partner added in the loan's application (its borrower is that partner's client), not the loan's own.
  'Loan.partners': (l, a, ex) => (a.through_loan ? [ex.store.deref((ex.store.get('app_users', (ex.store.get('user_loan_apps', l.loan_app_guid) || {}).app_user_guid) || {}).partner)]
    : (l.partner_guids || []).map((g) => ex.store.get('partners', g))).filter(Boolean),
  'Loan.most_recent_aus_findings': (l, a, ex) => ex.store.filter('aus_findings', (f) => f.loan_guid === l.guid && (!a.aus_type || f.aus_type === a.aus_type)).pop() || null,
  'Loan.has_disclosure_packages': (l, a, ex) => ex.store.filter('disclosure_packages', (p) => p.loan_guid === l.guid).length > 0,
  'Loan.disclosure_alert_count': (l, a, ex) => ex.store.filter('disclosure_assignments', (d) => d.loan_guid === l.guid && !d.completed).length,
  'Loan.has_credit_reports': (l, a, ex) => ex.store.filter('credit_reports', (c) => c.owner_guid === l.guid).length > 0,
  'Loan.appraisals': (l, a, ex) => ex.store.filter('appraisals', (p) => p.loan_guid === l.guid),
  'UserLoanApp.loan_doc_folders': (l, a, ex) => ex.store.filter('loan_doc_folders', (f) => f.owning_user_loan_app_guid === l.guid),
  'UserLoanApp.verification_orders': (l, a, ex) => ex.store.filter('verification_orders', (o) => o.owner_guid === l.guid)
    .filter((o) => !(a.status_filters && a.status_filters.with_report_ready_or_refreshed) || o.report_ready || o.report_refreshed_at),
  'LoanDocFolder.loan_docs': (f, a, ex) => ex.store.filter('loan_docs', (d) => d.loan_doc_folder_guid === f.guid),
  'LoanDocFolder.borrower_complete_count': (f, a, ex) => ex.store.filter('loan_docs', (d) => d.loan_doc_folder_guid === f.guid && d.borrower_completed_at).length,
  // The app declares the three owners non-null: a loan's folder also belongs to the loan's
  // application and app user, an application's folder to its app user and loan (if any).
  'LoanDocFolder.owning_loan_guid': (f, a, ex) => f.owning_loan_guid || (ex.store.get('user_loan_apps', f.owning_user_loan_app_guid) || {}).loan_id || '',
  'LoanDocFolder.owning_user_loan_app_guid': (f, a, ex) => f.owning_user_loan_app_guid || (ex.store.get('loans', f.owning_loan_guid) || {}).loan_app_guid || '',
  'LoanDocFolder.owning_app_user_guid': (f, a, ex) => f.owning_app_user_guid || (ex.store.lookup(f.owning_loan_guid || f.owning_user_loan_app_guid, ['loans', 'user_loan_apps']) || {}).app_user_guid || '',
  'Appraisal.appraisal_histories': (p) => p.appraisal_histories || [],

  'Channel.channelMessages': (c, a, ex) => channelMessages(ex, c),
  'Channel.users': (c, a, ex) => c.user_guids.map((g) => chatUser(ex, g)).filter(Boolean),
  'Channel.userGuidsString': (c) => [...c.user_guids].sort().join(','),
  'Channel.displayName': (c, a, ex) => c.displayName || c.user_guids.filter((g) => !ex.user || g !== ex.user.guid)
    .map((g) => chatUser(ex, g)).filter(Boolean).map((u) => u.fullName).join(', '),
  'Channel.previewText': (c, a, ex) => { const m = channelMessages(ex, c)[0]; return m ? m.message || 'Attachment' : ''; },
  'Channel.updatedAt': (c, a, ex) => { const m = channelMessages(ex, c)[0]; return m ? m.createdAt : c.updatedAt || c.created_at; },
  'Channel.unread': (c, a, ex) => {
    const read = ex.user && ex.store.get('channel_reads', `${c.guid}:${ex.user.guid}`);
    return channelMessages(ex, c).some((m) => (!ex.user || m.user_guid !== ex.user.guid) && (!read || ms(m.createdAtMs, m.createdAt) > ms(read.updatedAtMs, read.updatedAt)));
  },
  'ChannelMessage.fromMe': (m, a, ex) => !!ex.user && m.user_guid === ex.user.guid,
  'ChannelMessage.user': (m, a, ex) => chatUser(ex, m.user_guid),
  'ChannelMessageAttachment.objectGuid': (att) => att.objectGuid || att.guid,
  'ChannelMessage.channelMessageAttachments': (m, a, ex) => (m.attachment_guids || []).map((g) => ex.store.get('channel_attachments', g)).filter(Boolean),

  'Public.servicer_activation_code': (p, a, ex) => ex.store.find('servicer_activation_codes', (c) => c.unique_key === a.unique_key || c.guid === a.unique_key) || null,
  'Pricing.form': (p, a, ex) => ({ __typename: 'PricingForm', definition: JSON.stringify(screens.pricingFormDefinition(ex, a)) }),
  'Pricing.search': (p, a, ex) => JSON.stringify(screens.quote(ex.store, ex.store.newGuid(), a.mortechSearchParams)),
};

module.exports = { queries, mutations, computed, servicerOf, appUserOf, visibleLoans, loanFlags, chatUser, addChannelMessage, num };
