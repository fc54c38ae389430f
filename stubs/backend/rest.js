// Stand-in for the app's server, for local runs and tests: the REST routes.
// Each route below is one the app's Retrofit interfaces (api/ApiService.kt, UploadService.kt) or
// web views call; answers are computed from the store with the JSON keys the app's converters read.
// Uploads record a document in the store and discard the bytes.
'use strict';
const auth = require('./auth');
const screens = require('./screens');
const { servicerOf, appUserOf, visibleLoans, loanFlags, chatUser, mutations } = require('./resolvers');

const routes = [];
const route = (method, pattern, handler, { open = false } = {}) => {
  const keys = [];
  const re = new RegExp('^' + pattern.replace(/\/?$/, '').replace(/:(\w+)/g, (m, k) => { keys.push(k); return '([^/]+?)'; }) + '/?$');
  routes.push({ method, re, keys, handler, open });
};
const json = (body, status = 200) => ({ status, json: body });
const notFound = (what) => json({ error: `${what} not found` }, 404);
const html = (title, body) => ({ status: 200, type: 'text/html; charset=utf-8', text: `<!doctype html><html><head><meta name="viewport" content="width=device-width"><title>${title}</title></head><body><h1>${title}</h1>${body}</body></html>` });
const esc = (s) => String(s ?? '').replace(/[&<>"]/g, (c) => ({ '&': '&amp;', '<': '&lt;', '>': '&gt;', '"': '&quot;' }[c]));
const bool = (v) => v === true || v === 'true' || v === '1';

// ---- shapes the app's converters read -----------------------------------------------------------
// A loan connected to an app user is a "loan" (loan_guid); one that is not is a "remote loan"
// (remote_loan_guid). Both carry the same fields.
function restLoan(st, l) {
  const appraisals = st.filter('appraisals', (a) => a.loan_guid === l.guid);
  return {
    ...l, remote_loan_guid: l.guid, loan_guid: l.guid, remote_loan_property: l.loan_property, remote_loan_milestones: l.loan_milestones,
    remote_loan_borrower: restBorrower(st, st.deref(l.borrower)), borrower: undefined, co_borrower: undefined, partner_guids: undefined,
    borrower_pairs: (l.borrower_pairs || []).map((p) => ({ index: p.pair_index, pair_id: p.pair_id, borrower: restBorrower(st, st.deref(p.borrower)), coborrower: restBorrower(st, st.deref(p.co_borrower)) })),
    loan_doc_folders: st.filter('loan_doc_folders', (f) => f.owning_loan_guid === l.guid).map((f) => restFolder(st, f)),
    loan_docs: st.filter('loan_docs', (d) => d.loan_guid === l.guid).map((d) => restDoc(st, d)),
    appraisals: appraisals.map((a) => ({ ...a, appraisal_guid: a.guid, cursor: '', has_next_page: false })),
    buyer_agent: l.buyer_agent ? { ...l.buyer_agent, partner: undefined } : null, seller_agent: l.seller_agent ? { ...l.seller_agent, partner: undefined } : null,
    has_disclosures: st.filter('disclosure_packages', (p) => p.loan_guid === l.guid).length > 0,
    disclosure_alert_count: st.filter('disclosure_assignments', (d) => d.loan_guid === l.guid && !d.completed).length,
    allowable_form_requests: l.allowable_custom_form_requests, ob_rate_info: l.ob_loan, ...loanFlags({ store: st }, l),
  };
}
function restBorrower(st, b) {
  if (!b) return null;
  return { guid: b.guid, first_name: b.first_name, last_name: b.last_name, phone: b.main_phone || b.cell_phone, home_phone: b.home_phone, cell_phone: b.cell_phone, work_phone: b.work_phone,
    email: b.email, econsent_status: b.econsent_status, app_user: appUserJson(st, st.deref(b.app_user)) };
}
// Documents and folders: status is the app's LoanStatus key (incomplete, processing, complete,
// rejected); loanID_* / loanAppID_* name the loan or loan app they belong to.
const STATUS_TEXT = { incomplete: 'Get Started', processing: 'Uploads in Progress', complete: 'Completed', rejected: 'Rejected' };
function restDoc(st, d) {
  return { id: String(d.id), guid: d.guid, name: d.name, title: d.title || d.name, doc_type: d.content_type || 'application/pdf', image_url: d.image_url, status: d.status, notes: d.notes,
    borrower_completed_at: d.borrower_completed_at, can_view: !!d.can_view, created_at: d.created_at, folder_guid: d.loan_doc_folder_guid,
    loanID_type: 'loan', loanID_guid: d.loan_guid || '', loanAppID_type: 'loan_app', loanAppID_guid: d.loan_app_guid || '' };
}
function restFolder(st, f) {
  const docs = st.filter('loan_docs', (d) => d.loan_doc_folder_guid === f.guid);
  return { id: String(f.id), guid: f.guid, name: f.name, description: f.description, status: f.status, status_string: STATUS_TEXT[f.status] || f.status, status_message: f.status_message,
    borrower_complete_count: docs.filter((d) => d.borrower_completed_at).length, borrower_marked_completed_at: f.borrower_marked_completed_at, is_wrapped: false,
    loanID_type: 'loan', loanID_guid: f.owning_loan_guid || '', loanAppID_type: 'loan_app', loanAppID_guid: f.owning_user_loan_app_guid || '', created_at: f.created_at,
    loan_docs: docs.map((d) => restDoc(st, d)) };
}
// An app user as the app's contact parser reads it (AppUserContact).
function appUserJson(st, au) {
  if (!au) return null;
  const u = st.deref(au.user) || {}, sp = st.deref(au.servicer_profile), pa = st.deref(au.partner);
  const loans = st.filter('loans', (l) => l.app_user_guid === au.guid);
  const apps = st.filter('user_loan_apps', (a) => a.app_user_guid === au.guid);
  return { guid: au.guid, id: String(au.id), name: au.first_name, last_name: au.last_name, email: au.email || u.email || '', unformatted_phone: au.unformatted_phone, phone: au.unformatted_phone,
    cell_phone: au.unformatted_phone, work_phone: '', home_phone: '', title: 'Borrower', last_activity_at: au.last_activity_at, profile_img_url: au.profile_img_url || '',
    allow_loan_app_access: !!au.allow_loan_app_access, servicer_guid: sp ? sp.guid : null, partner_guid: pa ? pa.guid : null,
    loan_guid: au.default_loan_guid || (loans.find((l) => l.active) || {}).guid || null, loan_app_guid: (apps.find((a) => !a.loan_id) || {}).guid || null,
    loans: loans.map((l) => ({ id: l.guid, property: l.loan_property, amount: l.loan_amount, updated_at: l.updated_at, created_at: l.created_at, loan_milestones: l.loan_milestones, active: !!l.active })),
    loan_apps: apps.map((a) => ({ id: a.guid, loan_id: a.loan_id, submitted: !!a.submitted, submitted_at: a.submitted_at, created_at: a.created_at, created_at_index: a.created_at_index || 0,
      total_phases: a.total_phases, phases_complete: a.phases_complete, updated_at: a.updated_at })),
    loan_docs: st.filter('loan_docs', (d) => loans.some((l) => l.guid === d.loan_guid)).map((d) => restDoc(st, d)) };
}
function restLoanApp(st, a) {
  const docs = st.filter('loan_docs', (d) => d.loan_app_guid === a.guid);
  return { ...a, loan_app_id: a.guid, loan_guid: a.loan_id, abstract_loan_type: 'loan_app', app_user: appUserJson(st, st.get('app_users', a.app_user_guid)),
    has_loan_docs: docs.length > 0, has_credit_reports: st.filter('credit_reports', (r) => r.owner_guid === a.guid).length > 0,
    has_voa_order: st.filter('verification_orders', (o) => o.owner_guid === a.guid).length > 0, email: a.email || (a.borrower || {}).email || '', phone: a.phone || '',
    loan_doc_folders: st.filter('loan_doc_folders', (f) => f.owning_user_loan_app_guid === a.guid).map((f) => restFolder(st, f)), user_loan_app_logs: a.logs || [] };
}
function loanAppForm(a) {
  return { name: a.name, structure: [[{ instructions: 'Tell us about yourself', fields: ['first_name', 'last_name', 'email'] }], [{ instructions: 'The property', fields: ['property_street', 'property_city', 'property_state', 'property_zip'] }],
    [{ instructions: 'Your finances', fields: ['annual_income', 'down_payment'] }]],
  fields: [['first_name', 'First name', 'text'], ['last_name', 'Last name', 'text'], ['email', 'Email', 'email'], ['property_street', 'Street', 'text'], ['property_city', 'City', 'text'],
    ['property_state', 'State', 'state'], ['property_zip', 'ZIP', 'zip'], ['annual_income', 'Annual income', 'currency'], ['down_payment', 'Down payment', 'currency']]
    .map(([key, title, type]) => ({ key, title, type, required: key !== 'down_payment' })), values: a.values || {}, error: '' };
}
const loanAppResponse = (st, a) => ({ loan_app_info: restLoanApp(st, a), loan_app_json: loanAppForm(a) });
// An assignment as the lists carry it; GET /api/v1/assignments/{guid} wraps it in "assignment".
function assignmentJson(st, d) {
  const a = d.assignee || {};
  return { guid: d.guid, label: d.label || d.name, sub_label: d.sub_label, type_label: d.type_label, due_date: d.due_date, started_at: d.started_at, completed_at: d.completed_at,
    completed: !!d.completed, loan_guid: d.loan_guid, assignee: { contact_type: a.contact_type, contact_guid: a.guid, full_name: a.full_name, phone: a.phone, email: a.email, title: a.title },
    action_options: (d.user_assignments || []).map((u) => ({ label: u.label, type: u.type, style: u.style })), needs_two_factor_authentication: !!d.needs_two_factor_authentication };
}
// A credit report with its owner (the loan and its borrowers), as CreditReport reads it.
// The report's borrowers carry full_name, which the report list shows: the name the report was
// pulled for, when it records one.
function creditBorrower(st, b, name) {
  const json = restBorrower(st, b);
  return json && { ...json, full_name: name || [b.first_name, b.last_name].filter(Boolean).join(' ') };
}
function creditJson(st, r) {
  const owner = st.lookup(r.owner_guid, ['loans', 'user_loan_apps']) || {};
  return { guid: r.guid, message: { message: r.status === 'error' ? 'The credit bureau returned an error' : '' }, credit_ref_number: r.credit_ref_number, order_date: r.order_date,
    owner: { owner_guid: r.owner_guid, loan_borrower: creditBorrower(st, st.deref(owner.borrower), r.loan_borrower), loan_co_borrower: creditBorrower(st, st.deref(owner.co_borrower)) },
    borrower_score_transunion: r.borrower_score_transunion, borrower_score_equifax: r.borrower_score_equifax, borrower_score_experian: r.borrower_score_experian,
    coborrower_score_transunion: r.coborrower_score_transunion, coborrower_score_equifax: r.coborrower_score_equifax, coborrower_score_experian: r.coborrower_score_experian,
    viewable_report: !!r.viewable_report };
}
function formRequestJson(st, r) {
  const doc = st.deref(r.completed_loan_doc);
  return { ...r, form_def: { ...(r.form_def || {}), values: { ...((r.form_def || {}).values || {}), ...(r.values || {}) } }, completed_loan_doc: doc ? restDoc(st, doc) : null };
}
// A loan officer as the app's servicer parsers read it (camelCase keys; the profile nests it
// under data.info) and a partner as PartnerContact reads it.
function servicerInfo(st, sp) {
  const code = st.deref(sp.default_code) || {};
  const street = String(sp.formatted_address || '').split(',')[0];
  return { guid: sp.guid, sid: String(sp.id), imgUrl: sp.profile_img_url || '', servicerName: sp.name, servicerLastName: sp.last_name, servicerUnformattedPhone: sp.unformatted_phone,
    servicerOfficeUnformattedPhone: sp.office_unformatted_phone, servicerTitle: sp.title, servicerEmail: sp.email || (st.deref(sp.user) || {}).email, servicerWebsite: sp.website,
    servicerLicense: sp.display_license, servicerFormattedAddress: sp.formatted_address, servicerStreet1: street, servicerStreet2: '', servicerCity: sp.city, servicerState: sp.state,
    servicerZip: sp.zip, servicerMsg: (sp.effective_bio || {}).bio || '', headerImgUrl: sp.header_img_url || '', shortUrl: code.short_url || '', defaultCode: code.code || '',
    display_share_button: sp.display_share_button !== false, effectiveCompanyName: sp.effective_company_name, enrollmentStatus: 'enrolled', isPrimaryContact: true };
}
function partnerJson(st, p) {
  if (!p) return null;
  const sp = st.deref(p.servicer_profile), code = st.deref(p.servicer_activation_code) || {};
  return { guid: p.guid, pid: String(p.id), id: String(p.id), title: p.title || 'Partner', name: p.name, last_name: p.last_name, email: p.email || (st.deref(p.user) || {}).email || '',
    formatted_phone: p.phone || '', unformatted_phone: p.unformatted_phone || '', formatted_office_phone: p.unformatted_office_phone || '', unformatted_office_phone: p.unformatted_office_phone || '',
    website: p.website || '', bio: p.bio || '', license: p.license || '', profile_img_url: p.profile_img_url || '', header_img_url: p.header_img_url || '',
    street1: p.street1 || '', street2: p.street2 || '', city: p.city || '', state: p.state || '', zip: p.zip || '', formattedAddress: p.formatted_address || '',
    primaryContact: !!p.primary_contact, display_share_button: true, shortUrl: code.short_url || '', enrollment_status: p.enrollment_status || 'invited',
    send_install_notifications: p.send_install_notifications !== false, email_milestone_progress: p.email_milestone_progress !== false,
    push_milestone_progress: p.push_milestone_progress !== false, push_document_upload_notification: p.push_document_upload_notification !== false,
    servicer_guid: sp ? sp.guid : '', servicer_id: sp ? String(sp.id) : '', company_name: p.company_name || '' };
}
const contactJson = (st, type, o) => (type === 'partner' ? partnerJson(st, o) : type === 'app_user' ? appUserJson(st, o) : servicerInfo(st, o));
function linksFor(st, type, guid) {
  const mine = st.filter('links', (l) => l.owner_guid === guid && (!type || l.owner_type === type || l.owner_type.replace(/s$/, '') === type.replace(/s$/, '')));
  const t = st.singletons.link_types;
  const strip = ({ __typename, owner_type, owner_guid, calc, ...l }) => l;
  return { links: mine.filter((l) => !l.social && !l.calc).map(strip), social_links: mine.filter((l) => l.social).map(strip), calc_links: mine.filter((l) => l.calc).map(strip), ...t };
}
// The profile the app shows (LOProfile): the loan officer's details under data.info, with the
// partner that co-brands it when the signed-in user is a partner or a partner's client.
function profileJson(st, sp, user) {
  const company = st.deref(sp.company) || {};
  const contact = user && (st.get('partners', user.contact_guid) || st.get('app_users', user.contact_guid));
  const partner = contact && (contact.__typename === 'Partner' ? contact : st.deref(contact.partner));
  const flags = (st.singletons.settings || {}).feature_setting || {};
  return { data: { info: { ...servicerInfo(st, sp),
    hasCalculator: st.filter('calc_links', (c) => c.servicer_guid === sp.guid).length > 0, hasEducation: true, hasScanner: true, hasMultiLoanAndMultiDoc: !!flags.multi_loan_apps_enabled,
    loan_app_start_label: 'Start your application', loan_app_continue_label: 'Continue your application', cobrandPermission: !!partner || !!((user || {}).permissions || {}).cobrandPermission,
    legalDisclaimer: `${sp.effective_company_name}. ${sp.display_license}. Equal Housing Lender.`, tridDisclaimer: 'Estimates only; not a loan commitment.',
    affordabilityDisclaimer: 'Results are estimates.', educationDisclaimer: 'For general information only.', privacyPolicyLink: '{base}/legal/privacy',
    termsOfUseLink: company.terms_of_use_link || null, consumerAccessLink: '{base}/legal/privacy', copyright: `© ${new Date().getFullYear()} ${sp.effective_company_name}`,
    groupUrl: '', ehLogos: [{ logoType: 'equal_housing_lender', iconURL: '' }], lo_licenses: [{ state_code: sp.state, state_license: sp.display_license }],
    company_licenses: [{ state_code: sp.state, state_license: sp.display_license }], partner: partner ? partnerJson(st, partner) : null, createShortcut: false } } };
}
const expert = (sp, st) => ({ code: (st.deref(sp.default_code) || {}).code, sid: String(sp.id), name: `${sp.name} ${sp.last_name}`, city: sp.city, state: sp.state, zip: sp.zip, imageUrl: sp.profile_img_url || '' });
// RSS for the news and blog feeds; pubDate goes out in the ISO form the app's date parser reads.
function rss(title, base, items) {
  const x = (s) => esc(String(s ?? '').split('{base}').join(base));
  const iso = (d) => (Number.isNaN(Date.parse(d)) ? d : new Date(d).toISOString().replace(/\.\d{3}Z$/, 'Z'));
  return { status: 200, type: 'application/rss+xml; charset=utf-8', text: `<?xml version="1.0" encoding="UTF-8"?>\n<rss version="2.0" xmlns:content="http://purl.org/rss/1.0/modules/content/" xmlns:media="http://search.yahoo.com/mrss/"><channel><title>${x(title)}</title><link>${x(base)}</link><description>${x(title)}</description>\n${items.map((i) => `<item><title>${x(i.title)}</title><link>${x(i.link)}</link><guid>${x(i.guid)}</guid><description>${x(i.description)}</description><pubDate>${x(iso(i.pubDate))}</pubDate><category>${x(i.category)}</category><content:encoded><![CDATA[${String(i.content || '')}]]></content:encoded>${i.thumbnail ? `<media:thumbnail url="${x(i.thumbnail)}"/>` : ''}</item>`).join('\n')}\n</channel></rss>\n` };
}
function recordDoc(ctx, { folderGuid, loanGuid, loanAppGuid, name, files, replaceGuid }) {
  const st = ctx.store;
  const folder = st.get('loan_doc_folders', folderGuid);
  const existing = replaceGuid && st.get('loan_docs', replaceGuid);
  const guid = existing ? existing.guid : st.newGuid();
  const doc = st.put('loan_docs', { ...(existing || {}), __typename: 'LoanDoc', guid, id: existing ? existing.id : st.nextId(), loan_doc_folder_guid: folder ? folder.guid : (existing || {}).loan_doc_folder_guid || null,
    loan_guid: loanGuid || (folder && folder.owning_loan_guid) || (existing || {}).loan_guid || null, loan_app_guid: loanAppGuid || (folder && folder.owning_user_loan_app_guid) || null,
    name: name || (files[0] && files[0].filename) || 'Document', title: name || (files[0] && files[0].filename) || 'Document', status: 'processing', notes: null, image_url: `{base}/files/loan_docs/${guid}.pdf`, can_view: true,
    borrower_completed_at: st.now(), created_at: (existing || {}).created_at || st.now(), content_type: 'application/pdf', uploaded_by: ctx.user.guid, page_count: files.length, size: files.reduce((n, f) => n + f.size, 0) });
  if (folder && folder.status !== 'complete') { folder.status = 'processing'; folder.status_message = 'Document received'; }
  return doc;
}
function parseMultipart(req) {
  const m = /boundary=(?:"([^"]+)"|([^;]+))/i.exec(req.headers['content-type'] || '');
  if (!m || !req.rawBody) return { fields: {}, files: [] };
  const boundary = Buffer.from('--' + (m[1] || m[2]));
  const fields = {}, files = [];
  let pos = req.rawBody.indexOf(boundary);
  while (pos >= 0) {
    const start = pos + boundary.length + 2;
    const end = req.rawBody.indexOf(boundary, start);
    if (end < 0) break;
    const part = req.rawBody.subarray(start, end - 2);
    const sep = part.indexOf('\r\n\r\n');
    if (sep > 0) {
      const head = part.subarray(0, sep).toString();
      const name = (/name="([^"]*)"/i.exec(head) || [])[1];
      const filename = (/filename="([^"]*)"/i.exec(head) || [])[1];
      const body = part.subarray(sep + 4);
      if (filename !== undefined) files.push({ name, filename, size: body.length }); else fields[name] = body.toString();
    }
    pos = end;
  }
  return { fields, files };
}
const parseJson = (s) => { try { return JSON.parse(s); } catch { return {}; } };
const currentAppUser = (ctx) => appUserOf({ store: ctx.store, user: ctx.user });

// ---- auth, session, config ---------------------------------------------------------------------
route('POST', '/auth/v1/sync', (c) => json(auth.sync(c.store, c.body || {}, c.base)), { open: true });
route('GET', '/auth/v1/ping/:guid', (c) => { const p = auth.ping(c.store, c.params.guid); return p ? json(p) : notFound('Auth attempt'); }, { open: true });
route('GET', '/app_api/v1/user', (c) => json(auth.sessionJson(c.store, c.user, c.token)));
route('GET', '/app_api/v1/logout', (c) => { c.store.remove('tokens', c.token); return json({ success: true }); });
route('GET', '/install/activation_lookup.json', (c) => json({ activation_code: c.store.all('servicer_activation_codes')[0].code }), { open: true });
route('GET', '/app_api/v1/api_base_urls.json', (c) => json({ api_base_urls: [] }), { open: true });
route('GET', '/api/v1/custom_settings', (c) => json(c.store.singletons.custom_settings), { open: true });
route('POST', '/profiles_api/v1/lo_lookup.json', (c) => {
  const q = String((c.body || {}).search_text || '').toLowerCase();
  const sps = c.store.all('servicer_profiles').filter((sp) => `${sp.name} ${sp.last_name} ${sp.city} ${(c.store.deref(sp.default_code) || {}).code}`.toLowerCase().includes(q));
  return json({ loanOfficers: sps.map((sp) => expert(sp, c.store)), servicers: [] });
}, { open: true });
route('GET', '/group_profiles/json/:group/loanofficers.json', (c) => json({ loanOfficers: c.store.all('servicer_profiles').map((sp) => expert(sp, c.store)), servicers: [] }), { open: true });
route('GET', '/api/v1/two_factor_auth/request_authentication', (c) => {
  const methods = c.store.singletons.two_factor_methods;
  return json({ methods, auth_methods: methods, phone: `***-***-${String(c.user.phone || '').slice(-4)}`, email: c.user.email });
});
route('POST', '/api/v1/two_factor_auth/send_verification_code', (c) => {
  c.store.put('two_factor_codes', { guid: c.user.guid, code: c.user.two_factor_code || '123456', auth_method: c.query.auth_method || 'sms', sent_at: c.store.now() });
  return json({ success: true });
});
route('POST', '/api/v1/two_factor_auth/authenticate', (c) => {
  const sent = c.store.get('two_factor_codes', c.user.guid);
  const expected = (sent && sent.code) || c.user.two_factor_code || '123456';
  // A wrong code is answered without a token (the app reads that as not verified), not as an auth error.
  if (String(c.query.code || '') !== expected) return json({ token: null, error: 'Invalid code', needs_phone_validation: false });
  const tfa = c.store.put('two_factor_tokens', { guid: require('crypto').randomBytes(12).toString('hex'), user_guid: c.user.guid, created_at: c.store.now() });
  return json({ token: tfa.guid, two_factor_auth_token: tfa.guid, needs_phone_validation: !c.user.phone_verified, needsPhoneValidation: !c.user.phone_verified, phone: c.user.phone });
});
route('POST', '/api/v1/two_factor_auth/verify_phone', (c) => { c.user.phone = c.query.phone || c.user.phone; c.user.phone_verified = true; return json({ verified_phone: true }); });

// ---- profile, contacts, links, sharing ---------------------------------------------------------
function profileByCode(st, code, user) {
  const sac = code && st.find('servicer_activation_codes', (s) => s.code.toLowerCase() === String(code).toLowerCase());
  return st.get('servicer_profiles', sac ? sac.servicer_profile_guid : null) || (user && servicerOf({ store: st, user })) || st.all('servicer_profiles')[0];
}
route('GET', '/app_api/v1/profile.json', (c) => json(profileJson(c.store, profileByCode(c.store, c.query.code, c.user), c.user)));
route('GET', '/profiles/json/:code/profile.json', (c) => json(profileJson(c.store, profileByCode(c.store, c.params.code))), { open: true });
route('GET', '/app_api/v1/sharing_content/:type/:guid', (c) => {
  const st = c.store, sp = servicerOf(c);
  const code = st.deref(sp.default_code) || {};
  const p = st.get('partners', c.params.guid) || st.get('app_users', c.params.guid);
  const who = p ? `${p.name || p.first_name} ${p.last_name}` : `${sp.name} ${sp.last_name}`;
  return json({ emailSharingSubject: `Get the ${sp.effective_company_name} app`, emailSharingBody: `${who} invites you to our mortgage app: ${code.short_url}`.split('{base}').join(c.base),
    emailSharingDisclaimer: `${sp.display_license}. Equal Housing Lender.`, smsSharing: `Download our mortgage app: ${code.short_url}`.split('{base}').join(c.base),
    partnerEmailSharingSubject: `Partner with ${sp.name} ${sp.last_name}`, partnerEmailSharingBody: `Keep your clients updated with our app: ${code.short_url}`.split('{base}').join(c.base), partnerSmsSharing: `Our partner app: ${code.short_url}`.split('{base}').join(c.base) });
});
route('GET', '/app_api/v1/contact/servicer/:id', (c) => {
  const sp = c.store.get('servicer_profiles', c.params.id) || c.store.find('servicer_profiles', (s) => String(s.id) === c.params.id);
  return sp ? json(servicerInfo(c.store, sp)) : notFound('Servicer');
});
route('POST', '/app_api/v1/contact/partner', (c) => {
  const st = c.store, b = c.body || {};
  let p = b.guid && st.get('partners', b.guid);
  if (!p) p = st.put('partners', { __typename: 'Partner', guid: st.newGuid(), id: st.nextId(), servicer_profile: st.ref('servicer_profiles', servicerOf(c).guid), enrollment_status: 'invited', user: null, created_at: st.now() });
  for (const k of ['name', 'last_name', 'email', 'title', 'company_name', 'website', 'bio', 'license', 'street1', 'street2', 'city', 'state', 'zip', 'enrollment_status',
    'send_install_notifications', 'email_milestone_progress', 'push_milestone_progress', 'push_document_upload_notification']) if (b[k] !== undefined) p[k] = b[k];
  if (b.primaryContact !== undefined) p.primary_contact = !!b.primaryContact;
  const phone = b.unformatted_phone || b.formatted_phone || b.phone || b.cell_phone;
  if (phone) { p.unformatted_phone = String(phone).replace(/\D/g, ''); p.phone = b.formatted_phone || phone; }
  const office = b.unformatted_office_phone || b.formatted_office_phone || b.work_phone;
  if (office) p.unformatted_office_phone = String(office).replace(/\D/g, '');
  if (b.formattedAddress) p.formatted_address = b.formattedAddress;
  p.full_name = `${p.name || ''} ${p.last_name || ''}`.trim();
  return json(contactJson(st, 'partner', p));
});
route('POST', '/app_api/v1/contact/delete_partner/:guid', (c) => (c.store.remove('partners', c.params.guid) ? json({ success: true }) : notFound('Partner')));
route('POST', '/app_api/v1/make_servicer_default/:guid', (c) => {
  const sp = c.store.get('servicer_profiles', c.params.guid);
  if (!sp) return notFound('Servicer');
  const au = currentAppUser(c) || c.store.get('partners', c.user.contact_guid);
  if (au) au.servicer_profile = c.store.ref('servicer_profiles', sp.guid);
  c.user.default_activation_code = (c.store.deref(sp.default_code) || {}).code || c.user.default_activation_code;
  return json({ success: true });
});
route('POST', '/app_api/v1/send_message', (c) => { c.store.put('sent_messages', { guid: c.store.newGuid(), from: c.user.guid, sent_at: c.store.now(), ...(c.body || {}) }); return json({ success: true }); });
route('GET', '/app_api/v1/share_app_template', (c) => {
  const sp = c.store.get('servicer_profiles', c.query.servicer_guid) || servicerOf(c);
  return html(`Share ${sp.effective_company_name}`, `<p>${esc(sp.name)} ${esc(sp.last_name)} invites you to our app: ${esc((c.store.deref(sp.default_code) || {}).short_url).split('{base}').join(c.base)}</p>`);
});
route('POST', '/app_api/v1/send_share_app_email', (c) => { c.store.put('sent_emails', { guid: c.store.newGuid(), kind: 'share_app', by: c.user.guid, sent_at: c.store.now(), ...(c.body || {}) }); return json({ success: true }); });
// contact_only=false asks for the contact's links merged with its loan officer's (the one its
// activation code names, else its own).
route('GET', '/api/v1/links', (c) => {
  const st = c.store, type = c.query.contact_type, guid = c.query.contact_guid || c.user.contact_guid;
  const out = linksFor(st, type, guid);
  if (c.query.contact_only !== 'false' || type === 'servicer') return json(out);
  const contact = st.get('partners', guid) || st.get('app_users', guid);
  const sac = c.query.activation_code && st.find('servicer_activation_codes', (x) => x.code.toLowerCase() === String(c.query.activation_code).toLowerCase());
  const sp = (sac && st.get('servicer_profiles', sac.servicer_profile_guid)) || st.deref((contact || {}).servicer_profile);
  if (!sp) return json(out);
  const lo = linksFor(st, 'servicer', sp.guid);
  return json({ ...out, links: [...out.links, ...lo.links], social_links: [...out.social_links, ...lo.social_links], calc_links: [...out.calc_links, ...lo.calc_links] });
});
route('POST', '/api/v1/links', (c) => {
  const st = c.store, b = c.body || {};
  const guid = b.contact_guid || c.user.contact_guid, type = b.contact_type || c.user.contact_type;
  for (const l of b.links || []) {
    const existing = l.id && st.get('links', l.id);
    st.put('links', { __typename: 'Link', ...(existing || {}), ...l, id: existing ? existing.id : String(st.nextId()), owner_type: existing ? existing.owner_type : type, owner_guid: existing ? existing.owner_guid : guid,
      calc: existing ? !!existing.calc : false });
  }
  return json(linksFor(st, type, guid));
});
route('DELETE', '/api/v1/links', (c) => {
  const b = c.body || {};
  for (const id of b.link_ids || []) c.store.remove('links', id);
  return json(linksFor(c.store, b.contact_type || c.user.contact_type, b.contact_guid || c.user.contact_guid));
});
function syncStatus(c) {
  const last = c.store.all('hermes_sync_requests').sort((a, b) => (a.createdAt < b.createdAt ? 1 : -1))[0];
  return { data: { is_synchronizing: !!last && last.state === 'SYNCING', is_configured: true, last_sync_date: last ? last.updatedAt : null }, message: last ? 'ok' : 'no sync yet' };
}
route('GET', '/api/v1/contacts/sync', (c) => json(syncStatus(c)));
route('POST', '/api/v1/contacts/sync', (c) => {
  const st = c.store;
  st.put('hermes_sync_requests', { __typename: 'HermesSyncRequest', guid: st.newGuid(), ownerGuid: c.user.contact_guid, ownerType: 'ServicerProfile', state: 'SYNCED', createdAt: st.now(), updatedAt: st.now() });
  return json(syncStatus(c));
});
route('POST', '/api/v1/prospects', (c) => {
  const st = c.store, sp = servicerOf(c);
  const created = ((c.body || {}).prospects || []).map((p) => st.put('prospects', { __typename: 'Prospect', guid: st.newGuid(), id: st.nextId(), first_name: p.first_name || p.name || '', last_name: p.last_name || '',
    full_name: `${p.first_name || p.name || ''} ${p.last_name || ''}`.trim(), email: p.email || null, unformatted_phone: p.phone || p.unformatted_phone || null, note: p.note || null,
    sent_text: !!p.sent_text, sent_email: !!p.sent_email, created_at: st.now(), servicer_profile: st.ref('servicer_profiles', sp.guid) }));
  return json({ prospects: created.map((p) => ({ guid: p.guid, first_name: p.first_name, last_name: p.last_name, email: p.email || '', phone: p.unformatted_phone || '', note: p.note || '',
    sent_text: p.sent_text, sent_email: p.sent_email })) });
});
route('POST', '/app_api/v1/contact/:type/:guid/update_image/:image_type', (c) => {
  const coll = { partner: 'partners', app_user: 'app_users', servicer: 'servicer_profiles' }[c.params.type];
  const o = coll && c.store.get(coll, c.params.guid);
  if (!o) return notFound('Contact');
  const key = c.params.image_type === 'header' ? 'header_img_url' : 'profile_img_url';
  o[key] = `{base}/files/images/${o.guid}-${c.params.image_type}-${Date.now()}.jpg`;
  return json(contactJson(c.store, c.params.type, o));
});

// ---- loans, loan apps, 1003 ---------------------------------------------------------------------
route('GET', '/app_api/v1/loans', (c) => {
  const loans = visibleLoans(c);
  return json({ loans: loans.filter((l) => l.is_connected).map((l) => restLoan(c.store, l)), remote_loans: loans.filter((l) => !l.is_connected).map((l) => restLoan(c.store, l)),
    loans_summary: loans.map(loanSummary), updated_at: c.store.now() });
});
// The loans as the my-loan screen lists them (LoanDetail sections): one a loan, its header opening it.
function loanSummary(l) {
  const current = (l.loan_milestones || []).find((m) => m.isCurrentMilestone);
  return { section_type: 'key_value', section_label: (l.loan_property || {}).street || l.loan_number, section_loan: { type: 'loan', guid: l.guid, alert_count: 0 },
    section_value: [['Loan number', l.loan_number], ['Loan amount', `$${Number(l.loan_amount).toLocaleString('en-US')}`], ['Status', current ? current.loan_milestone_definition.name : l.loan_folder]]
      .map(([key, value]) => ({ key, value: String(value), value_type: 'text' })) };
}
route('GET', '/app_api/v1/loan/:guid', (c) => { const l = c.store.get('loans', c.params.guid); return l ? json(restLoan(c.store, l)) : notFound('Loan'); });
route('GET', '/app_api/v1/remote_loan/:guid', (c) => { const l = c.store.get('loans', c.params.guid); return l ? json(restLoan(c.store, l)) : notFound('Loan'); });
// The loan's milestones with the associate to contact about each (the loan officer serving the
// loan) and the milestone's messages. A loan app (type=user_loan_app) has no milestones yet.
route('GET', '/app_api/v1/remote_loan_milestone_events/:guid', (c) => {
  const st = c.store, l = st.get('loans', c.params.guid);
  if (!l && !st.get('user_loan_apps', c.params.guid)) return notFound('Loan');
  const sp = l && st.get('servicer_profiles', l.servicer_profile_guid);
  const events = (l ? l.loan_milestones : []).map((m, i) => {
    const d = m.loan_milestone_definition;
    return { id: Number(d.id) || i + 1, remote_loan_id: l.id, event_name: d.name, completed: !!m.completed,
      associate_name: sp ? `${sp.name} ${sp.last_name}` : '', associate_email: sp ? sp.email : '', associate_cell: sp ? sp.unformatted_phone : '', associate_phone: sp ? sp.office_unformatted_phone : '',
      client_msg: d.client_msg || '', partner_msg: d.partner_msg || '', originator_msg: d.originator_msg || '' };
  });
  const perPage = 25, page = Math.max(1, +(c.query.page || 1));
  return json({ remote_loan_milestone_events: events.slice((page - 1) * perPage, page * perPage),
    meta: { page, per_page: perPage, total_items: events.length, total_pages: Math.max(1, Math.ceil(events.length / perPage)) } });
});
// The filter drawer's definitions. Each filter has key_value (the key the app stores it under and
// filters by), filter_type ("Sorting", "Bool", "Milestone", "Loan Folder") and that type's keys.
// Sorting sections: the loans' sort field (section "loan_sorting_options") and the direction
// (section "ASCENDING_DESCENDING", sort_type "Ascending"/"Descending"); a field's sort_type says
// how the app compares it ("String", "Date").
route('GET', '/app_api/v1/custom_loan_filters.json', (c) => {
  const st = c.store, sp = servicerOf(c);
  const defs = ((sp && sp.organization) || {}).defaultLoanMilestoneDefinitions || [];
  const section = (key, title, filters) => ({ section_key: key, section_title: title, filters });
  const sort = (key, label, type) => ({ key_value: key, filter_type: 'Sorting', label_name: label, sort_type: type });
  const flag = (key, yes, no) => ({ key_value: key, filter_type: 'Bool', true_label: yes, false_label: no, true_checked: false, false_checked: false });
  const direction = section('ASCENDING_DESCENDING', 'Order', [sort('descending', 'Descending', 'Descending'), sort('ascending', 'Ascending', 'Ascending')]);
  return json({
    loans: {
      sorting_options: [section('loan_sorting_options', 'Sort by', [sort('updated_at', 'Last updated', 'Date'), sort('loan_borrower.last_name', 'Last name', 'String'),
        sort('loan_borrower.first_name', 'First name', 'String')]), direction],
      filtering_options: [
        section('loan_milestones', 'Current milestone', [{ key_value: 'loan_milestones', filter_type: 'Milestone', milestones: defs.map((d) => d.name), milestones_selected: {} }]),
        section('loan_folders', 'Loan folder', [{ key_value: 'loan_folders', filter_type: 'Loan Folder', loan_folders: [...new Set(visibleLoans(c).map((l) => l.loan_folder).filter(Boolean))], loan_folders_selected: {} }]),
        section('loan_status', 'Loan status', [flag('rate_locked', 'Rate locked', 'Rate not locked'), flag('has_loan_docs', 'Has documents', 'No documents'),
          flag('prequal_letter_sent', 'Prequal letter sent', 'No prequal letter'), flag('pre_approval_letter_sent', 'Pre-approval letter sent', 'No pre-approval letter'),
          flag('has_appraisal', 'Has appraisal', 'No appraisal'), flag('has_completed_appraisal', 'Appraisal completed', 'Appraisal not completed'),
          flag('has_credit_reports', 'Has credit report', 'No credit report'), flag('is_connected', 'Loans with App User', 'Loans without App User')]),
      ],
    },
    loan_applications: {
      sorting_options: [section('loan_app_sorting_options', 'Sort by', [sort('created_at', 'Started', 'Date'), sort('updated_at', 'Last updated', 'Date')]), direction],
      filtering_options: [section('loan_app_status', 'Application status', [flag('submitted', 'Submitted', 'Not submitted')])],
    },
  });
});
route('GET', '/app_api/v1/loan_apps', (c) => {
  const au = currentAppUser(c);
  const apps = au ? c.store.filter('user_loan_apps', (a) => a.app_user_guid === au.guid)
    : c.store.filter('user_loan_apps', (a) => { const u = c.store.get('app_users', a.app_user_guid); return u ? c.store.deref(u.servicer_profile) === servicerOf(c) : a.servicer_profile_guid === servicerOf(c).guid; });
  return json({ loan_apps: apps.map((a) => restLoanApp(c.store, a)) });
});
route('GET', '/app_api/v1/loan_app_info', (c) => { const a = c.store.get('user_loan_apps', c.query.loan_app_id); return a ? json(loanAppResponse(c.store, a)) : notFound('Loan app'); });
route('POST', '/app_api/v1/new_loan_app', (c) => {
  const au = currentAppUser(c);
  // A loan officer's new application (the pipeline's "new loan app") is servicer-owned, with no app user yet.
  if (!au && c.user && c.user.account_type === 'servicer') {
    const a = screens.newLoanApp(c.store, null, c.query.loan_app_name);
    Object.assign(a, { servicer_owned: true, servicer_profile_guid: servicerOf(c).guid });
    return json(loanAppResponse(c.store, a));
  }
  if (!au) return json({ error: 'Only borrowers can start an application' }, 422);
  return json(loanAppResponse(c.store, screens.newLoanApp(c.store, au.guid, c.query.loan_app_name)));
});
route('POST', '/app_api/v1/save_loan_app', (c) => {
  const a = c.store.get('user_loan_apps', c.query.loan_app_id);
  if (!a) return notFound('Loan app');
  const payload = typeof c.body === 'string' ? parseJson(c.body) : c.body || {};
  a.values = { ...(a.values || {}), ...(payload.values || payload) };
  a.updated_at = c.store.now();
  return json(loanAppResponse(c.store, a));
});
route('POST', '/app_api/v1/submit_loan_app', (c) => {
  const st = c.store, a = st.get('user_loan_apps', c.query.loan_app_id);
  if (!a) return notFound('Loan app');
  const phase = Math.max(1, +(c.query.phase || a.total_phases));
  a.values = { ...(a.values || {}), ...((c.body || {}).values || {}) };
  a.phases_complete = Math.max(a.phases_complete || 0, phase);
  a.current_step = Math.min(a.total_phases, a.phases_complete + 1);
  if (a.phases_complete >= a.total_phases) Object.assign(a, { submitted: true, submitted_at: st.now(), status: 'submitted', allow_edit: false, rejected: false });
  a.updated_at = st.now();
  return json(loanAppResponse(st, a));
});
route('POST', '/app_api/v1/return_loan_app', (c) => {
  const b = c.body || {}, a = c.store.get('user_loan_apps', b.loan_app_id);
  if (!a) return notFound('Loan app');
  Object.assign(a, { rejected: true, submitted: false, status: 'returned', allow_edit: true, phases_complete: Math.max(0, (+b.phase || a.phases_complete) - 1), return_message: b.message, updated_at: c.store.now() });
  return json(restLoanApp(c.store, a));
});
route('POST', '/app_api/v1/delete_loan_app', (c) => {
  const id = (c.body || {}).loan_app_id || (c.body || {}).guid || c.query.loan_app_id;
  return c.store.remove('user_loan_apps', id) ? json({ success: true }) : notFound('Loan app');
});
route('GET', '/app_api/v1/loan_app_status', (c) => {
  const a = c.store.get('user_loan_apps', c.query.loan_app_id);
  if (!a) return notFound('Loan app');
  return json({ loan_app_id: a.guid, started: !!a.started, has_loan: !!a.loan_id, use_embedded: !!a.use_embedded_on_mobile, allow_changes: !!a.allow_edit, rejected: !!a.rejected,
    phases_complete: a.phases_complete, total_phases: a.total_phases, submitted: !!a.submitted });
});
route('GET', '/app_api/v1/new_loan_access_request', (c) => {
  const l = c.store.get('loans', c.query.loan_guid);
  if (!l) return notFound('Loan');
  l.partner_has_access = bool(c.query.is_granting_access);
  return json({ success: true, partner_has_access: l.partner_has_access, message: l.partner_has_access ? 'Access granted' : 'Access revoked' });
});
route('POST', '/app_api/v1/loan/:id/request_loan_access', (c) => {
  c.store.put('sent_messages', { guid: c.store.newGuid(), kind: 'loan_access_request', loan: c.params.id, from: c.user.guid, sent_at: c.store.now() });
  return json({ success: true });
});
route('POST', '/app_api/v1/mark_appraisal_history_item_read', (c) => {
  for (const a of c.store.all('appraisals')) for (const h of a.appraisal_histories) if (h.appraisal_history_guid === c.query.appraisal_history_guid) h.servicer_read = true;
  return json({ success: true });
});
// Counties go out as the app's pipe records: state abbreviation|state|county|county code|region code|group code.
route('POST', '/app_api/v1/retrieve_county_limits.json', (c) => {
  const cl = c.store.singletons.county_limits;
  return json({ calc_default_state_abb: cl.calc_default_state_abb, calc_default_county: cl.calc_default_county,
    counties: cl.counties.map((x) => [x.state_abb, x.state, x.county, x.county_code, x.region_code, x.group_code].join('|')) });
});
route('GET', '/app_api/v1/retrieve_glossary_terms.json', (c) => json({ terms: c.store.all('glossary_terms').map((t) => ({ term: t.term, definition: t.definition })) }));
route('GET', '/app_api/v1/letter_inputs/:type', (c) => {
  const l = c.store.get('loans', c.query.loan_guid);
  return json({ name: c.params.type === 'pre_approval' ? 'Pre-approval letter' : 'Prequalification letter', structure: [{ instructions: 'Confirm the letter details', fields: ['purchase_price', 'loan_amount', 'property_address'] }],
    fields: [{ key: 'purchase_price', title: 'Purchase price', type: 'currency', required: true }, { key: 'loan_amount', title: 'Loan amount', type: 'currency', required: true }, { key: 'property_address', title: 'Property address', type: 'text', required: false }],
    values: l ? { loan_amount: String(l.loan_amount), property_address: `${l.loan_property.street}, ${l.loan_property.city}` } : {}, error: '' });
});
// Generating a letter saves it as a loan document and a dynamic letter, and answers what the app
// e-mails: the PDF (base64 data URI), subject, body, cc list and the saved document's guid.
route('POST', '/app_api/v1/letter_email_parameters/:type', (c) => {
  const st = c.store, guid = st.newGuid();
  const l = st.get('loans', c.query.loan_guid), app = st.get('user_loan_apps', c.query.loan_app_guid);
  const owner = l || app || {};
  const name = c.params.type === 'pre_approval' ? 'Pre-approval letter' : 'Prequalification letter';
  const doc = recordDoc(c, { loanGuid: l ? l.guid : null, loanAppGuid: app ? app.guid : null, name, files: [] });
  st.put('dynamic_letters', { __typename: 'DynamicLetterArtifact', guid, loan_guid: l ? l.guid : null, loan_app_guid: app ? app.guid : null, letter_type: c.params.type, name,
    values: (c.body || {}).values || {}, loan_doc_guid: doc.guid, created_at: st.now() });
  const b = st.deref(owner.borrower) || {};
  const sp = servicerOf(c);
  return json({ doc: `data:application/pdf;base64,${PDF.toString('base64')}`, subject: `Your ${name.toLowerCase()}`, body: `Hello ${b.first_name || ''}, attached is your ${name.toLowerCase()}.`.replace(' ,', ','),
    cc: sp && sp.email ? [sp.email] : [], loan_doc_guid: doc.guid });
});
route('GET', '/api/v1/verification_of_assets/get_android_app_user_sso_url', (c) => json({ url: `${c.base}/voa/connect?page=${c.query.page_number || 1}&phase=${c.query.phase_number || 1}`, sso_url: `${c.base}/voa/connect` }));

// ---- documents, assignments, disclosures, forms, credit ------------------------------------------
function uploadDoc(c, replace) {
  const { fields, files } = parseMultipart(c.req);
  const b = parseJson(fields.body || '{}');
  const doc = recordDoc(c, { folderGuid: b.loan_doc_folder_guid, loanGuid: b.loan_guid, loanAppGuid: b.loan_app_guid, name: b.name, files, replaceGuid: replace ? b.loan_doc_guid : null });
  return json({ success: true, guid: doc.guid, id: doc.id });
}
route('POST', '/api/v1/loan_docs.json', (c) => uploadDoc(c, false));
route('PUT', '/api/v1/loan_docs.json', (c) => uploadDoc(c, true));
route('POST', '/api/v1/assignments/:guid', (c) => {
  const d = c.store.get('disclosure_assignments', c.params.guid);
  if (!d) return notFound('Assignment');
  const { files } = parseMultipart(c.req);
  const doc = recordDoc(c, { loanGuid: d.loan_guid, name: `${d.name} (signed)`, files });
  Object.assign(d, { completed: true, completed_at: c.store.now(), started_at: d.started_at || c.store.now(), status: 'completed', completed_loan_doc_guid: doc.guid });
  return json({ success: true });
});
route('DELETE', '/api/v1/loans/delete_document/:guid', (c) => (c.store.remove('loan_docs', c.params.guid) ? json({ success: true }) : notFound('Document')));
route('PUT', '/api/v1/loans/rename_document/:guid', (c) => {
  const d = c.store.get('loan_docs', c.params.guid);
  if (!d) return notFound('Document');
  d.name = d.title = c.query.document_name || d.name;
  return json({ success: true });
});
route('POST', '/api/v1/loans/request_document/:loan_guid', (c) => {
  const st = c.store, l = st.get('loans', c.params.loan_guid), b = c.body || {};
  if (!l) return notFound('Loan');
  // The same request as the GraphQL create_loan_doc_folder: the borrower is notified unless send_notification is false.
  const f = mutations.create_loan_doc_folder({ loan_guid: l.guid, task_name: b.name || 'Requested document', description: b.notes || null, send_notification: b.send_notification !== false },
    { store: st, user: c.user }).loan_doc_folder;
  return json({ success: true, loan_doc_folder_guid: f.guid });
});
route('POST', '/api/v1/loan_docs/reject_doc', (c) => {
  const st = c.store, d = st.get('loan_docs', c.query.doc_id) || st.find('loan_docs', (x) => String(x.id) === c.query.doc_id);
  if (!d) return notFound('Document');
  Object.assign(d, { status: 'rejected', notes: c.query.push_msg || 'Please upload again' });
  const f = st.get('loan_doc_folders', d.loan_doc_folder_guid);
  if (f) Object.assign(f, { status: 'rejected', status_message: d.notes, borrower_marked_completed_at: null });
  return json({ success: true });
});
route('GET', '/app_api/v1/doc_recommendations', (c) => json({ doc_names: c.store.singletons.doc_recommendations }));
route('GET', '/api/v1/disclosures', (c) => json({ packages: c.store.filter('disclosure_packages', (p) => p.loan_guid === c.query.loan_guid).map((p) => {
  const ds = c.store.filter('disclosure_assignments', (d) => c.store.deref(d.disclosure_package) === p);
  return { guid: p.guid, loan_guid: p.loan_guid, name: p.name, due_at: ds.map((d) => d.due_at).sort()[0] || null, started_at: p.created_at,
    user_assignments: ds.filter((d) => d.assignee_user_guid === c.user.guid).map((d) => assignmentJson(c.store, d)), other_assignments: ds.filter((d) => d.assignee_user_guid !== c.user.guid).map((d) => assignmentJson(c.store, d)) };
}) }));
route('GET', '/api/v1/incomplete_assignments', (c) => json({ assignments: c.store.filter('disclosure_assignments', (d) => !d.completed && (c.user.account_type !== 'app_user' || d.assignee_user_guid === c.user.guid)).map((d) => assignmentJson(c.store, d)) }));
route('GET', '/api/v1/assignments/:guid', (c) => { const d = c.store.get('disclosure_assignments', c.params.guid); return d ? json({ assignment: assignmentJson(c.store, d) }) : notFound('Assignment'); });
route('GET', '/api/v1/assignments/:guid/entity', (c) => {
  const d = c.store.get('disclosure_assignments', c.params.guid);
  if (!d) return notFound('Assignment');
  if (!d.started_at) d.started_at = c.store.now();
  return json({ url: `${c.base}/esign/${d.guid}`, url_type: d.action_type === 'esign' ? 'esign' : 'pdf', needs_two_factor_authentication: !!d.needs_two_factor_authentication, allow_on_mobile: true });
});
route('GET', '/api/v1/form_requests', (c) => json({ form_requests: c.store.filter('form_requests', (r) => (!c.query.loan_guid || r.loan_guid === c.query.loan_guid) && (!c.query.app_user_guid || r.owner_guid === c.query.app_user_guid)).map((r) => formRequestJson(c.store, r)) }));
// A request with a co-borrower asks for two-factor authentication until this user's session holds a two-factor token.
const needsTwoFactor = (c, r) => { const t = c.req.headers['sn-two-factor-auth-token']; return !!r.has_coborrower && !(t && c.store.find('two_factor_tokens', (x) => x.guid === t && x.user_guid === c.user.guid)); };
route('GET', '/api/v1/form_requests/:guid', (c) => { const r = c.store.get('form_requests', c.params.guid); return r ? json({ ...formRequestJson(c.store, r), needs_two_factor_authentication: needsTwoFactor(c, r) }) : notFound('Form request'); });
// The form a new request carries: the seed's form for its type (form_request_forms), else a plain
// agreement.
const requestForm = (st, type) => JSON.parse(JSON.stringify((st.singletons.form_request_forms || {})[type]
  || { name: type, structure: [{ instructions: 'Please review and accept.', fields: ['accept'] }], fields: [{ key: 'accept', title: 'I agree', type: 'agreement', required: true }], values: {} }));
route('POST', '/api/v1/form_requests', (c) => {
  const st = c.store, l = st.get('loans', c.query.loan_guid);
  if (!l) return notFound('Loan');
  // The app sends the loan's form type (DocumentType): the request it makes is of the form's kind.
  const type = { ECONSENT_REQUEST: 'econsent', CREDIT_AUTH_REQUEST: 'credit_authorization', SHARE_INFO_REQUEST: 'share_info' }[c.query.form_type] || c.query.form_type || 'econsent';
  const owners = [].concat(c.query['borrower_guids[]'] || l.app_user_guid);
  for (const owner of owners) {
    // Each guid sent is a loan borrower's: its app user owns the request, else the borrower itself does.
    const b = st.get('loan_borrowers', owner), au = b ? st.deref(b.app_user) || b : st.get('app_users', owner) || st.get('app_users', l.app_user_guid);
    st.put('form_requests', { __typename: 'CustomFormRequest', guid: st.newGuid(), loan_guid: l.guid, owner_guid: au ? au.guid : owner, form_type: type, name: type === 'econsent' ? 'eConsent' : type.replace(/_/g, ' '),
      status: 'requested', owner_name: au ? `${au.first_name} ${au.last_name}` : '', owner_email: au ? au.email : '', completed: false, accepted: false, allow_changes: true, allow_completed: false, created_at: st.now(),
      completed_at: null, has_coborrower: !!l.co_borrower, borrower_accepted: false, coborrower_accepted: false, completed_loan_doc: null,
      form_def: requestForm(st, type), values: {}, needs_two_factor_authentication: false });
  }
  return json({ success: true });
});
function saveForm(c, complete) {
  const st = c.store, r = st.get('form_requests', c.params.guid);
  if (!r) return notFound('Form request');
  r.values = { ...(r.values || {}), ...((c.body || {}).values || {}) };
  if (complete) {
    const doc = recordDoc(c, { loanGuid: r.loan_guid, name: `${r.name} (completed)`, files: [] });
    Object.assign(r, { completed: true, accepted: true, borrower_accepted: true, status: 'completed', completed_at: st.now(), allow_changes: false, completed_loan_doc: st.ref('loan_docs', doc.guid) });
  }
  return json(formRequestJson(st, r));
}
route('POST', '/api/v1/form_requests/:guid/save', (c) => saveForm(c, false));
route('POST', '/api/v1/form_requests/:guid/complete', (c) => saveForm(c, true));
route('GET', '/app_api/v1/credit_auth_form', (c) => {
  const l = c.store.get('loans', c.query.guid), b = l && c.store.deref(l.borrower);
  return json({ name: 'Credit authorization', structure: [{ instructions: 'We need a few details to order credit.', fields: ['first_name', 'last_name', 'ssn', 'dob'] }],
    fields: [{ key: 'first_name', title: 'First name', type: 'text', required: true }, { key: 'last_name', title: 'Last name', type: 'text', required: true }, { key: 'ssn', title: 'SSN', type: 'ssn', required: true }, { key: 'dob', title: 'Date of birth', type: 'date', required: true }],
    values: b ? { first_name: b.first_name, last_name: b.last_name, dob: (b.dob || '').replace(/^(\d{4})-(\d\d)-(\d\d)$/, '$2-$3-$1') } : {}, error: '' });
});
route('POST', '/app_api/v1/order_credit_from_form', (c) => {
  const st = c.store, l = st.get('loans', c.query.guid);
  if (!l) return notFound('Loan');
  const b = st.deref(l.borrower) || {};
  // The bureau finds the borrower by the SSN of the authorization form: scores when it is the
  // borrower's, else the bureau's error. The report is pulled for the person the form names and
  // keeps the form's values; the bureau gives a person the scores of their latest report, and a new
  // person new scores.
  const form = ((typeof c.body === 'string' ? parseJson(c.body) : c.body || {}).credit_auth_form || {}).values || {};
  const digits = (s) => String(s || '').replace(/\D/g, '');
  const found = digits(form.ssn) !== '' && digits(form.ssn) === digits(b.ssn);
  const name = `${form.first_name || ''} ${form.last_name || ''}`.trim();
  const prior = st.filter('credit_reports', (r) => r.full_name === name && r.borrower_score_experian).pop();
  const fresh = String(680 + Math.floor(Math.random() * 100));
  const score = (k) => (found ? (prior ? prior[k] : fresh) : null);
  const cr = st.put('credit_reports', { __typename: 'CreditReport', guid: st.newGuid(), owner_guid: l.guid, owner: 'Loan', full_name: name, credit_ref_number: `CR-${st.nextId()}`,
    order_date: st.now().slice(0, 10), status: found ? 'complete' : 'error', borrower_score_transunion: score('borrower_score_transunion'), borrower_score_equifax: score('borrower_score_equifax'),
    borrower_score_experian: score('borrower_score_experian'), coborrower_score_transunion: null, coborrower_score_equifax: null, coborrower_score_experian: null, viewable_report: found,
    loan_borrower: name, loan_co_borrower: null, auth_form: form });
  return json(creditJson(st, cr));
});
// The order's state as the app polls it: "waiting" until done, then "success" (or the error).
route('GET', '/app_api/v1/credit_report_status', (c) => {
  const r = c.store.get('credit_reports', c.query.guid);
  if (!r) return json({ status: 'error', error: 'Report not found' }, 404);
  return json({ status: { complete: 'success', pending: 'waiting' }[r.status] || r.status, error: r.status === 'error' ? 'The credit bureau returned an error' : '' });
});
route('GET', '/app_api/v1/credit_reports', (c) => json({ credit_reports: c.store.filter('credit_reports', (r) => r.owner_guid === c.query.guid).map((r) => creditJson(c.store, r)) }));

// ---- pricing, feeds, chat upload, stats, push ------------------------------------------------------
route('GET', '/integrations/v2/ob/new_pricing_form', (c) => json({ name: 'Pricing', ...screens.pricingFormDefinition(c, { loanGuid: c.query.loan_guid }), structure: [{ instructions: 'Search for products', fields: ['loanAmount', 'propertyState', 'propertyZip', 'fico'] }], error: '' }));
route('POST', '/integrations/v2/ob/search.json', (c) => {
  const st = c.store, sid = st.newGuid();
  // As for a loan's search, each required field of the pricing form is needed; without one the answer is only a message.
  const values = (c.body || {}).values || {};
  const missing = screens.missingPricingFields(st, values);
  if (missing.length) return json({ products: [], error_message: `Pricing needs: ${missing.map((f) => f.title).join(', ')}` });
  st.put('pricing_searches', { guid: sid, values, created_at: st.now() });
  return json(screens.quote(st, sid, values));
});
route('GET', '/integrations/v2/ob/search/:sid/products/:pid/fees', (c) => json({ fees: c.store.singletons.pricing.fees, product_id: c.params.pid }));
route('GET', '/integrations/v2/ob/search/:sid/ineligible', (c) => json({ identifiers: { search_id: c.params.sid }, ineligible_products: c.store.singletons.pricing.ineligible }));
route('GET', '/api/v1/news_feed/rss.xml', (c) => rss('News', c.base, c.store.all('news_items')), { open: true });
route('GET', '/blog/rss/:device.xml', (c) => {
  const sp = c.store.get('servicer_profiles', c.query.servicer_guid) || profileByCode(c.store, c.query.code);
  return rss(`${sp.name} ${sp.last_name} blog`, c.base, c.store.filter('blog_items', (b) => b.servicer_guid === sp.guid));
}, { open: true });
route('POST', '/chat/upload_file', (c) => {
  const st = c.store, b = c.body || {};
  if (!st.get('channels', b.channel_guid)) return notFound('Channel');
  const guid = st.newGuid();
  const ext = String(b.image_type || 'jpg').replace(/^.*\//, '');
  st.put('channel_attachments', { __typename: 'ChannelMessageAttachment', guid, channel_guid: b.channel_guid, attachmentType: 'image', imageThumbnailUrl: `/files/chat/${guid}.${ext}`, fileUrl: `/files/chat/${guid}.${ext}`,
    fileType: ext, displayText: `image.${ext}`, objectType: null, objectGuid: null, extraData: null, size: String(b.image_data || '').length });
  return json({ channel_message_attachment_guid: guid });
});
route('POST', '/stats/collect', (c) => { c.store.put('stats', { guid: c.store.newGuid(), received_at: c.store.now(), activities: ((c.body || {}).activities || []).length, device_id: (c.body || {}).device_id }); return json({ success: true }); }, { open: true });
route('POST', '/app_api/v2/device_snapshot', (c) => { c.store.put('device_snapshots', { guid: c.store.newGuid(), received_at: c.store.now(), user_guid: c.user.guid, ...(c.body || {}) }); return json({ success: true }); });
route('POST', '/app_api/v1/register_push_token', (c) => {
  const arn = `arn:local:push:${c.query.device_type || 'android'}:${c.user.guid}:${String(c.query.device_token || '').slice(0, 16)}`;
  c.store.put('push_tokens', { guid: String(c.query.device_token || arn), user_guid: c.user.guid, device_type: c.query.device_type || 'android', endpoint_arn: arn, created_at: c.store.now() });
  return json({ endpoint_arn: arn });
});

// ---- files and small web pages for the app's web views -------------------------------------------
const PDF = Buffer.from('%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj 2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj 3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 612 792]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n');
// A document URL answers its metadata (PdfMetaData) when asked for JSON, or when the app's API
// client asks for it without an Accept header (getDocMetaData); the app's downloads (they carry
// sn-progress-identifier), viewers and browsers get the file: a PDF, or an image (profile and chat
// pictures) of one plain pixel.
route('GET', '/files/:kind/:name', (c) => {
  const h = c.req.headers;
  const meta = /json/.test(h.accept || '') || c.query.meta || (/\.pdf$/.test(c.params.name) && !h.accept && !h['sn-progress-identifier']);
  if (meta) return json({ doc_url: `${c.base}/files/${c.params.kind}/${c.params.name}`, allow_external_viewer: true, require_passcode: false, allow_share: true });
  return /\.pdf$/.test(c.params.name) ? { status: 200, type: 'application/pdf', text: PDF } : { status: 200, type: 'image/png', text: Buffer.from('89504e470d0a1a0a0000000d4948445200000001000000010802000000907753de0000000c49444154789c6390aebf060002290171579d633e0000000049454e44ae426082', 'hex') };
}, { open: true });
// The PDF viewer's document addresses (/app_api/v1/view_doc/loan_doc/{guid}, .../appraisal/{history guid},
// .../credit_report/{guid}) answer the document's viewing terms (PdfMetaData) from the store: its file, and
// whether it needs the passcode. A credit report's file is its PDF under /files, once the report is viewable.
route('GET', '/app_api/v1/view_doc/:kind/:guid', (c) => {
  const item = c.params.kind === 'appraisal'
    ? c.store.all('appraisals').flatMap((a) => a.appraisal_histories || []).find((h) => h.guid === c.params.guid)
    : c.params.kind === 'credit_report'
      ? c.store.filter('credit_reports', (r) => r.guid === c.params.guid && r.viewable_report).map((r) => ({ image_url: `{base}/files/credit_reports/${r.guid}.pdf` }))[0]
      : c.store.get('loan_docs', c.params.guid);
  if (!item || !item.image_url) return notFound('Document');
  return json({ doc_url: item.image_url, allow_external_viewer: true, require_passcode: !!item.require_passcode, allow_share: item.allow_share !== false });
});
route('GET', '/calculator', (c) => html('Calculator', `<p>Calculator: ${esc(c.query.type || 'mortgage')}</p><form><label>Loan amount <input name="amount" value="300000"></label></form>`), { open: true });
// The app's task screen calls the page's navigateTo(route) and navigateBack().
route('GET', '/borrower/task', (c) => html('Borrower task', `<p>Task ${esc(c.query.task || '')} ${esc(c.query.guid || '')}</p><a href="ralmetia://borrower_task_complete">Done</a>
<script>window.navigateTo = (route) => location.assign(route); window.navigateBack = () => history.back();</script>`), { open: true });
route('GET', '/letters/loan/:guid', (c) => { const l = c.store.get('dynamic_letters', c.params.guid) || c.store.get('loans', c.params.guid); return l ? html('Letter', `<p>Letter ${esc(l.letter_type || 'loan')} for ${esc(l.loan_guid || l.guid)}</p>`) : notFound('Letter'); });
route('GET', '/letters/loan', (c) => html('Letter', `<p>Letter for loan ${esc(c.query.loan_guid || '')}</p>`));
route('GET', '/esign/:guid', (c) => { const d = c.store.get('disclosure_assignments', c.params.guid); return d ? html(d.name, `<p>${esc(d.name)}</p><a href="${c.base}/esign_callback?guid=${d.guid}">Sign</a>`) : notFound('Assignment'); }, { open: true });
function esignDone(c) {
  const d = c.store.get('disclosure_assignments', c.query.guid);
  if (d) Object.assign(d, { completed: true, completed_at: c.store.now(), status: 'completed' });
  return html('Signed', '<p>Thank you. You can close this page.</p>');
}
route('GET', '/esign_callback', esignDone, { open: true });
route('GET', '/webhooks/finish', esignDone, { open: true });
route('GET', '/loan_app/:guid/embedded', (c) => { const a = c.store.get('user_loan_apps', c.params.guid); return a ? html(a.name, `<p>Application ${esc(a.name)}</p><a href="${esc(c.query.submitUrl || 'ralmetia://loan_app_submit')}">Submit</a> <a href="${esc(c.query.exitUrl || 'ralmetia://loan_app_exit')}">Exit</a>`) : notFound('Loan app'); }, { open: true });
route('GET', '/voa/connect', () => html('Connect your bank', '<p>Bank connection (stand-in)</p>'), { open: true });
for (const p of ['/legal/terms', '/legal/privacy', '/feedback/:page', '/news/:slug', '/blog/:who/:slug', '/profiles/:code', '/s/:code']) route('GET', p, (c) => html(c.path.split('/').filter(Boolean).join(' / '), '<p>Stand-in page.</p>'), { open: true });

async function handle(c) {
  for (const r of routes) {
    if (r.method !== c.method) continue;
    const m = r.re.exec(c.path);
    if (!m) continue;
    c.params = Object.fromEntries(r.keys.map((k, i) => [k, decodeURIComponent(m[i + 1])]));
    if (!r.open) {
      if (!c.user) return c.token ? { status: 401, json: { error: 'Bad Token' } } : { status: 401, json: { error: 'Not authorized: missing token' } };
    }
    return r.handler(c);
  }
  return null;
}

module.exports = { handle, routes, chatUser };
