// Stand-in for the app's server, for local runs and tests: the REST routes.
// Each route below is one the app's Retrofit interfaces (api/ApiService.kt, UploadService.kt) or
// web views call; answers are computed from the store with the JSON keys the app's converters read.
// Uploads record a document in the store and discard the bytes.
'use strict';
const auth = require('./auth');
const screens = require('./screens');
const { servicerOf, appUserOf, visibleLoans, chatUser } = require('./resolvers');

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
function restLoan(st, l) {
  const b = st.deref(l.borrower) || {};
  return {
    ...l, remote_loan_guid: l.guid, loan_guid: l.guid, remote_loan_property: l.loan_property, remote_loan_milestones: l.loan_milestones,
    remote_loan_borrower: { ...b, app_user: undefined }, borrower: undefined, co_borrower: undefined, borrower_pairs: undefined, partner_guids: undefined,
    loan_doc_folders: st.filter('loan_doc_folders', (f) => f.owning_loan_guid === l.guid).map((f) => restFolder(st, f)),
    loan_docs: st.filter('loan_docs', (d) => d.loan_guid === l.guid),
    appraisals: st.filter('appraisals', (a) => a.loan_guid === l.guid),
    buyer_agent: l.buyer_agent ? { ...l.buyer_agent, partner: undefined } : null, seller_agent: l.seller_agent ? { ...l.seller_agent, partner: undefined } : null,
    has_disclosures: st.filter('disclosure_packages', (p) => p.loan_guid === l.guid).length > 0, has_appraisal: st.filter('appraisals', (a) => a.loan_guid === l.guid).length > 0,
    allowable_form_requests: l.allowable_custom_form_requests, ob_rate_info: l.ob_loan,
  };
}
function restFolder(st, f) { return { ...f, loan_docs: st.filter('loan_docs', (d) => d.loan_doc_folder_guid === f.guid) }; }
function restAppUser(st, au) {
  if (!au) return null;
  const u = st.deref(au.user) || {};
  return { guid: au.guid, id: au.id, name: au.first_name, last_name: au.last_name, full_name: `${au.first_name} ${au.last_name}`, email: au.email || u.email, phone: au.unformatted_phone,
    unformatted_phone: au.unformatted_phone, cell_phone: au.unformatted_phone, contact_type: 'app_user', contact_guid: au.guid, allow_loan_app_access: au.allow_loan_app_access,
    last_activity_at: au.last_activity_at, profile_img_url: au.profile_img_url || null };
}
function restLoanApp(st, a) {
  return { ...a, loan_app_id: a.guid, loan_guid: a.loan_id, abstract_loan_type: 'loan_app', app_user: restAppUser(st, st.get('app_users', a.app_user_guid)),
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
function assignmentJson(st, d) {
  return { guid: d.guid, label: d.label || d.name, sub_label: d.sub_label, type_label: d.type_label, due_date: d.due_date, started_at: d.started_at, completed_at: d.completed_at,
    completed: !!d.completed, assignee: { ...d.assignee, name: d.assignee.full_name }, action_options: (d.user_assignments || []).map((u) => ({ label: u.label, type: u.type, style: u.style })),
    assignment: { guid: d.guid, loan_guid: d.loan_guid, url: d.url, needs_two_factor_authentication: !!d.needs_two_factor_authentication } };
}
function formRequestJson(st, r) {
  const doc = st.deref(r.completed_loan_doc);
  return { ...r, completed_loan_doc: doc ? { guid: doc.guid, id: doc.id, name: doc.name, image_url: doc.image_url } : null };
}
function contactJson(st, type, o) {
  if (!o) return null;
  const name = o.name ?? o.first_name;
  return { guid: o.guid, id: o.id, name, last_name: o.last_name, full_name: `${name} ${o.last_name}`.trim(), email: o.email || (st.deref(o.user) || {}).email, title: o.title || null,
    phone: o.phone || o.unformatted_phone, unformatted_phone: o.unformatted_phone, cell_phone: o.unformatted_phone, work_phone: o.unformatted_office_phone || null, home_phone: null,
    profile_img_url: o.profile_img_url || null, contact_type: type, contact_guid: o.guid, company_name: o.company_name || o.effective_company_name || null, website: o.website || null,
    bio: o.bio || (o.effective_bio && o.effective_bio.bio) || null, license: o.license || o.display_license || null, formatted_address: o.formatted_address || null,
    short_url: (st.deref(o.default_code || o.servicer_activation_code) || {}).short_url || null, code: (st.deref(o.default_code || o.servicer_activation_code) || {}).code || null,
    last_activity_at: o.last_activity_at || null, allow_loan_app_access: !!o.allow_loan_app_access, loans: [], loan_apps: [], loan_docs: [] };
}
function linksFor(st, type, guid) {
  const mine = st.filter('links', (l) => l.owner_guid === guid && (!type || l.owner_type === type || l.owner_type.replace(/s$/, '') === type.replace(/s$/, '')));
  const t = st.singletons.link_types;
  const strip = ({ __typename, owner_type, owner_guid, calc, ...l }) => l;
  return { links: mine.filter((l) => !l.social && !l.calc).map(strip), social_links: mine.filter((l) => l.social).map(strip), calc_links: mine.filter((l) => l.calc).map(strip), ...t };
}
function profileJson(st, sp) {
  const code = st.deref(sp.default_code) || {};
  return { ...contactJson(st, 'servicer', sp), code: code.code, activation_code: code.code, short_url: code.short_url, servicer_guid: sp.guid, sid: String(sp.id), city: sp.city, state: sp.state, zip: sp.zip,
    office_phone: sp.office_unformatted_phone, profile_url: sp.profile_url, header_img_url: sp.header_img_url, links: linksFor(st, 'servicer', sp.guid).links, calc_links: st.filter('calc_links', (c) => c.servicer_guid === sp.guid) };
}
const expert = (sp, st) => ({ code: (st.deref(sp.default_code) || {}).code, sid: String(sp.id), name: `${sp.name} ${sp.last_name}`, city: sp.city, state: sp.state, zip: sp.zip, imageUrl: sp.profile_img_url || '' });
function rss(title, base, items) {
  const x = (s) => esc(String(s ?? '').split('{base}').join(base));
  return { status: 200, type: 'application/rss+xml; charset=utf-8', text: `<?xml version="1.0" encoding="UTF-8"?>\n<rss version="2.0" xmlns:content="http://purl.org/rss/1.0/modules/content/" xmlns:media="http://search.yahoo.com/mrss/"><channel><title>${x(title)}</title><link>${x(base)}</link><description>${x(title)}</description>\n${items.map((i) => `<item><title>${x(i.title)}</title><link>${x(i.link)}</link><guid>${x(i.guid)}</guid><description>${x(i.description)}</description><pubDate>${x(i.pubDate)}</pubDate><category>${x(i.category)}</category><content:encoded><![CDATA[${String(i.content || '')}]]></content:encoded>${i.thumbnail ? `<media:thumbnail url="${x(i.thumbnail)}"/>` : ''}</item>`).join('\n')}\n</channel></rss>\n` };
}
function recordDoc(ctx, { folderGuid, loanGuid, loanAppGuid, name, files, replaceGuid }) {
  const st = ctx.store;
  const folder = st.get('loan_doc_folders', folderGuid);
  const existing = replaceGuid && st.get('loan_docs', replaceGuid);
  const guid = existing ? existing.guid : st.newGuid();
  const doc = st.put('loan_docs', { ...(existing || {}), __typename: 'LoanDoc', guid, id: existing ? existing.id : st.nextId(), loan_doc_folder_guid: folder ? folder.guid : (existing || {}).loan_doc_folder_guid || null,
    loan_guid: loanGuid || (folder && folder.owning_loan_guid) || (existing || {}).loan_guid || null, loan_app_guid: loanAppGuid || (folder && folder.owning_user_loan_app_guid) || null,
    name: name || (files[0] && files[0].filename) || 'Document', title: name || (files[0] && files[0].filename) || 'Document', status: 'uploaded', notes: null, image_url: `{base}/files/loan_docs/${guid}.pdf`, can_view: true,
    borrower_completed_at: st.now(), created_at: (existing || {}).created_at || st.now(), content_type: 'application/pdf', uploaded_by: ctx.user.guid, page_count: files.length, size: files.reduce((n, f) => n + f.size, 0) });
  if (folder && folder.status !== 'completed') { folder.status = 'uploaded'; folder.status_message = 'Document received'; }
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
  if (String(c.query.code || '') !== expected) return json({ error: 'Invalid code' }, 401);
  const tfa = c.store.put('two_factor_tokens', { guid: require('crypto').randomBytes(12).toString('hex'), user_guid: c.user.guid, created_at: c.store.now() });
  return json({ token: tfa.guid, two_factor_auth_token: tfa.guid, needs_phone_validation: !c.user.phone_verified, needsPhoneValidation: !c.user.phone_verified, phone: c.user.phone });
});
route('POST', '/api/v1/two_factor_auth/verify_phone', (c) => { c.user.phone = c.query.phone || c.user.phone; c.user.phone_verified = true; return json({ verified_phone: true }); });

// ---- profile, contacts, links, sharing ---------------------------------------------------------
function profileByCode(st, code, user) {
  const sac = code && st.find('servicer_activation_codes', (s) => s.code.toLowerCase() === String(code).toLowerCase());
  return st.get('servicer_profiles', sac ? sac.servicer_profile_guid : null) || (user && servicerOf({ store: st, user })) || st.all('servicer_profiles')[0];
}
route('GET', '/app_api/v1/profile.json', (c) => json(profileJson(c.store, profileByCode(c.store, c.query.code, c.user))));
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
  return sp ? json(profileJson(c.store, sp)) : notFound('Servicer');
});
route('POST', '/app_api/v1/contact/partner', (c) => {
  const st = c.store, b = c.body || {};
  let p = b.guid && st.get('partners', b.guid);
  if (!p) p = st.put('partners', { __typename: 'Partner', guid: st.newGuid(), id: st.nextId(), servicer_profile: st.ref('servicer_profiles', servicerOf(c).guid), enrollment_status: 'invited', user: null, created_at: st.now() });
  for (const k of ['name', 'last_name', 'email', 'title', 'company_name', 'website', 'bio', 'license', 'street1', 'street2', 'city', 'state', 'zip']) if (b[k] !== undefined) p[k] = b[k];
  const phone = b.unformatted_phone || b.phone || b.cell_phone;
  if (phone) { p.unformatted_phone = String(phone).replace(/\D/g, ''); p.phone = phone; }
  if (b.work_phone) p.unformatted_office_phone = String(b.work_phone).replace(/\D/g, '');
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
route('GET', '/api/v1/links', (c) => json(linksFor(c.store, c.query.contact_type, c.query.contact_guid || c.user.contact_guid)));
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
  return { data: { is_synchronizing: !!last && last.state === 'in_progress', is_configured: true, last_sync_date: last ? last.updatedAt : null }, message: last ? 'ok' : 'no sync yet' };
}
route('GET', '/api/v1/contacts/sync', (c) => json(syncStatus(c)));
route('POST', '/api/v1/contacts/sync', (c) => {
  const st = c.store;
  st.put('hermes_sync_requests', { __typename: 'HermesSyncRequest', guid: st.newGuid(), ownerGuid: c.user.contact_guid, ownerType: 'ServicerProfile', state: 'completed', createdAt: st.now(), updatedAt: st.now() });
  return json(syncStatus(c));
});
route('POST', '/api/v1/prospects', (c) => {
  const st = c.store, sp = servicerOf(c);
  const created = ((c.body || {}).prospects || []).map((p) => st.put('prospects', { __typename: 'Prospect', guid: st.newGuid(), id: st.nextId(), first_name: p.first_name || p.name || '', last_name: p.last_name || '',
    full_name: `${p.first_name || p.name || ''} ${p.last_name || ''}`.trim(), email: p.email || null, unformatted_phone: p.phone || p.unformatted_phone || null, created_at: st.now(), servicer_profile: st.ref('servicer_profiles', sp.guid) }));
  return json({ prospects: created.map(({ __typename, servicer_profile, ...p }) => p) });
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
route('GET', '/app_api/v1/loans', (c) => json({ loans: visibleLoans(c).map((l) => restLoan(c.store, l)), updated_at: c.store.now() }));
route('GET', '/app_api/v1/loan/:guid', (c) => { const l = c.store.get('loans', c.params.guid); return l ? json(restLoan(c.store, l)) : notFound('Loan'); });
route('GET', '/app_api/v1/remote_loan/:guid', (c) => { const l = c.store.get('loans', c.params.guid); return l ? json(restLoan(c.store, l)) : notFound('Loan'); });
route('GET', '/app_api/v1/remote_loan_milestone_events/:guid', (c) => {
  const l = c.store.get('loans', c.params.guid);
  if (!l) return notFound('Loan');
  return json({ title: l.loan_property.street, page: +(c.query.page || 1), type: c.query.type || 'milestones',
    events: l.loan_milestones.filter((m) => m.status_time).map((m) => ({ name: m.loan_milestone_definition.name, status: m.status, event_ts: m.status_time, description: m.loan_milestone_definition.client_msg })) });
});
route('GET', '/app_api/v1/custom_loan_filters.json', (c) => {
  const defs = c.store.all('servicer_profiles')[0].organization.defaultLoanMilestoneDefinitions;
  const section = (key, title, filters) => ({ section_key: key, section_title: title, filters });
  return json({
    loans: { sorting_options: [section('sort', 'Sort by', [{ key: 'updated_at DESC', title: 'Recently updated' }, { key: 'created_at DESC', title: 'Newest' }])],
      filtering_options: [section('milestones', 'Milestone', [{ key: 'completed_milestones', title: 'Milestones', milestones: defs.map((d) => d.name), milestones_selected: {} }]),
        section('folders', 'Loan folder', [{ key: 'loan_folders', title: 'Folders', loan_folders: [...new Set(c.store.all('loans').map((l) => l.loan_folder))], loan_folders_selected: {} }])] },
    loan_applications: { sorting_options: [section('sort', 'Sort by', [{ key: 'created_at DESC', title: 'Newest' }])], filtering_options: [] },
  });
});
route('GET', '/app_api/v1/loan_apps', (c) => {
  const au = currentAppUser(c);
  const apps = au ? c.store.filter('user_loan_apps', (a) => a.app_user_guid === au.guid)
    : c.store.filter('user_loan_apps', (a) => { const u = c.store.get('app_users', a.app_user_guid); return u && c.store.deref(u.servicer_profile) === servicerOf(c); });
  return json({ loan_apps: apps.map((a) => restLoanApp(c.store, a)) });
});
route('GET', '/app_api/v1/loan_app_info', (c) => { const a = c.store.get('user_loan_apps', c.query.loan_app_id); return a ? json(loanAppResponse(c.store, a)) : notFound('Loan app'); });
route('POST', '/app_api/v1/new_loan_app', (c) => {
  const au = currentAppUser(c);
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
route('POST', '/app_api/v1/retrieve_county_limits.json', (c) => json(c.store.singletons.county_limits));
route('GET', '/app_api/v1/retrieve_glossary_terms.json', (c) => json({ terms: c.store.all('glossary_terms').map((t) => ({ title: t.term, description: t.definition })) }));
route('GET', '/app_api/v1/letter_inputs/:type', (c) => {
  const l = c.store.get('loans', c.query.loan_guid);
  return json({ name: c.params.type === 'preapproval' ? 'Pre-approval letter' : 'Prequalification letter', structure: [{ instructions: 'Confirm the letter details', fields: ['purchase_price', 'loan_amount', 'property_address'] }],
    fields: [{ key: 'purchase_price', title: 'Purchase price', type: 'currency', required: true }, { key: 'loan_amount', title: 'Loan amount', type: 'currency', required: true }, { key: 'property_address', title: 'Property address', type: 'text', required: false }],
    values: l ? { loan_amount: String(l.loan_amount), property_address: `${l.loan_property.street}, ${l.loan_property.city}` } : {}, error: '' });
});
route('POST', '/app_api/v1/letter_email_parameters/:type', (c) => {
  const st = c.store, guid = st.newGuid();
  st.put('dynamic_letters', { __typename: 'DynamicLetterArtifact', guid, loan_guid: c.query.loan_guid || null, loan_app_guid: c.query.loan_app_guid || null, letter_type: c.params.type, values: (c.body || {}).values || {}, created_at: st.now() });
  const l = st.get('loans', c.query.loan_guid);
  const b = l && st.deref(l.borrower);
  return json({ guid, subject: `Your ${c.params.type} letter`, body: 'Attached is your letter.', to: b ? b.email : '', letter_url: `${c.base}/letters/loan/${guid}`, pdf_url: `${c.base}/letters/loan/${guid}` });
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
  const f = st.put('loan_doc_folders', { __typename: 'LoanDocFolder', guid: st.newGuid(), id: st.nextId(), name: b.name || 'Requested document', description: b.notes || null, status: 'pending', status_message: 'Requested',
    owning_loan_guid: l.guid, owning_user_loan_app_guid: null, owning_app_user_guid: null, borrower_marked_completed_at: null, created_at: st.now() });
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
route('GET', '/api/v1/assignments/:guid', (c) => { const d = c.store.get('disclosure_assignments', c.params.guid); return d ? json(assignmentJson(c.store, d)) : notFound('Assignment'); });
route('GET', '/api/v1/assignments/:guid/entity', (c) => {
  const d = c.store.get('disclosure_assignments', c.params.guid);
  if (!d) return notFound('Assignment');
  if (!d.started_at) d.started_at = c.store.now();
  return json({ url: `${c.base}/esign/${d.guid}`, url_type: d.action_type === 'esign' ? 'esign' : 'pdf', needs_two_factor_authentication: !!d.needs_two_factor_authentication, allow_on_mobile: true });
});
route('GET', '/api/v1/form_requests', (c) => json({ form_requests: c.store.filter('form_requests', (r) => (!c.query.loan_guid || r.loan_guid === c.query.loan_guid) && (!c.query.app_user_guid || r.owner_guid === c.query.app_user_guid)).map((r) => formRequestJson(c.store, r)) }));
route('GET', '/api/v1/form_requests/:guid', (c) => { const r = c.store.get('form_requests', c.params.guid); return r ? json(formRequestJson(c.store, r)) : notFound('Form request'); });
route('POST', '/api/v1/form_requests', (c) => {
  const st = c.store, l = st.get('loans', c.query.loan_guid);
  if (!l) return notFound('Loan');
  const type = c.query.form_type || 'econsent';
  const owners = [].concat(c.query['borrower_guids[]'] || l.app_user_guid);
  for (const owner of owners) {
    const au = st.get('app_users', owner) || st.get('app_users', l.app_user_guid);
    st.put('form_requests', { __typename: 'CustomFormRequest', guid: st.newGuid(), loan_guid: l.guid, owner_guid: au ? au.guid : owner, form_type: type, name: type === 'econsent' ? 'eConsent' : type.replace(/_/g, ' '),
      status: 'requested', owner_name: au ? `${au.first_name} ${au.last_name}` : '', owner_email: au ? au.email : '', completed: false, accepted: false, allow_changes: true, allow_completed: false, created_at: st.now(),
      completed_at: null, has_coborrower: !!l.co_borrower, borrower_accepted: false, coborrower_accepted: false, completed_loan_doc: null,
      form_def: { name: type, structure: [{ instructions: 'Please review and accept.', fields: ['accept'] }], fields: [{ key: 'accept', title: 'I agree', type: 'agreement', required: true }], values: {} }, values: {}, needs_two_factor_authentication: false });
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
    values: b ? { first_name: b.first_name, last_name: b.last_name, dob: b.dob || '' } : {}, error: '' });
});
route('POST', '/app_api/v1/order_credit_from_form', (c) => {
  const st = c.store, l = st.get('loans', c.query.guid);
  if (!l) return notFound('Loan');
  const b = st.deref(l.borrower) || {};
  const score = String(680 + Math.floor(Math.random() * 100));
  const cr = st.put('credit_reports', { __typename: 'CreditReport', guid: st.newGuid(), owner_guid: l.guid, owner: 'Loan', full_name: `${b.first_name} ${b.last_name}`, credit_ref_number: `CR-${st.nextId()}`,
    order_date: st.now().slice(0, 10), status: 'complete', borrower_score_transunion: score, borrower_score_equifax: score, borrower_score_experian: score, coborrower_score_transunion: null,
    coborrower_score_equifax: null, coborrower_score_experian: null, viewable_report: true, loan_borrower: `${b.first_name} ${b.last_name}`, loan_co_borrower: null });
  return json(cr);
});
route('GET', '/app_api/v1/credit_report_status', (c) => { const r = c.store.get('credit_reports', c.query.guid); return r ? json({ status: r.status, error: '' }) : json({ status: 'error', error: 'Report not found' }, 404); });
route('GET', '/app_api/v1/credit_reports', (c) => json({ credit_reports: c.store.filter('credit_reports', (r) => r.owner_guid === c.query.guid) }));

// ---- pricing, feeds, chat upload, stats, push ------------------------------------------------------
route('GET', '/integrations/v2/ob/new_pricing_form', (c) => json({ name: 'Pricing', ...screens.pricingFormDefinition(c, { loanGuid: c.query.loan_guid }), structure: [{ instructions: 'Search for products', fields: ['loanAmount', 'propertyState', 'propertyZip', 'fico'] }], error: '' }));
route('POST', '/integrations/v2/ob/search.json', (c) => {
  const st = c.store, sid = st.newGuid();
  st.put('pricing_searches', { guid: sid, values: (c.body || {}).values || {}, created_at: st.now() });
  return json({ identifiers: { search_id: sid }, products: st.singletons.pricing.products, values: (c.body || {}).values || {} });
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
route('GET', '/files/:kind/:name', (c) => {
  if (/json/.test(c.req.headers.accept || '') || c.query.meta) return json({ doc_url: `${c.base}/files/${c.params.kind}/${c.params.name}`, allow_external_viewer: true, require_passcode: false, allow_share: true });
  return /\.pdf$/.test(c.params.name) ? { status: 200, type: 'application/pdf', text: PDF } : { status: 200, type: 'image/png', text: Buffer.from('89504e470d0a1a0a0000000d4948445200000001000000010806000000', 'hex') };
}, { open: true });
route('GET', '/calculator', (c) => html('Calculator', `<p>Calculator: ${esc(c.query.type || 'mortgage')}</p><form><label>Loan amount <input name="amount" value="300000"></label></form>`), { open: true });
route('GET', '/borrower/task', (c) => html('Borrower task', `<p>Task ${esc(c.query.task || '')} ${esc(c.query.guid || '')}</p><a href="ralmetia://borrower_task_complete">Done</a>`), { open: true });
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
