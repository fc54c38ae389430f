// Stand-in for the app's server, for local runs and tests: sign-in and sessions.
// POST /auth/v1/sync is a state machine kept in the store (auth_attempts): a first answer with no
// current_state_definition and the global sign-in actions (the app's splash shows them) → activation code →
// email → password → (two-factor code, for users that have it) → done, when it answers
// authenticated_data = {token, user} and no current_state_definition. A wrong value keeps the
// same step with `error` set. Tokens live in the store's `tokens` collection and are read from
// the header `Authorization: Token token=<token>`.
'use strict';
const crypto = require('crypto');

const STATE = { welcome: 'auth_welcome', activation: 'auth_activation', email: 'auth_email', password: 'auth_password', twoFactor: 'auth_two_factor', done: 'authenticated' };
const next = (label, progress) => ({ label, progress_text: progress, custom_action: '', key: 'action', value: 'submit', validate: true });
const startOver = { label: 'Start over', progress_text: '', custom_action: '', key: 'action', value: 'start_over', validate: false };
const DEFINITIONS = {
  [STATE.activation]: { title: 'Enter your activation code', welcome_header: ['Welcome', 'Your loan officer gave you a code'],
    fields: [{ key: 'activation_code', type: 'text', hint: 'Activation code', required: true }], primary_action: next('NEXT', 'Checking your code…') },
  [STATE.email]: { title: 'Sign in', welcome_header: ['Welcome back'], show_keyboard: true,
    fields: [{ key: 'email', type: 'email', hint: 'Email address', required: true }], primary_action: next('NEXT', 'Looking up your account…') },
  [STATE.password]: { title: 'Enter your password', show_keyboard: true,
    fields: [{ key: 'password', type: 'password', hint: 'Password', required: true }], primary_action: next('SIGN IN', 'Signing in…'),
    secondary_action: { ...startOver, label: 'Use a different email' } },
  [STATE.twoFactor]: { title: 'Enter the 6-digit code we sent you', show_keyboard: true,
    fields: [{ key: 'two_factor_code', type: 'integer', hint: 'Verification code', required: true }], primary_action: next('VERIFY', 'Verifying…') },
};
const WELCOME_ACTIONS = {
  primary_action: { label: 'SIGN IN', progress_text: '', custom_action: '', key: 'action', value: 'sign_in', validate: false },
  secondary_action: { label: 'I HAVE A CODE', progress_text: '', custom_action: '', key: 'action', value: 'activation', validate: false },
};
const SECRET_KEYS = ['password', 'two_factor_code', 'action'];

function tokenFrom(req) {
  const h = req.headers.authorization || '';
  const m = /token="?([^",\s]+)"?/i.exec(h) || /^Bearer\s+(\S+)/i.exec(h);
  return m ? m[1] : null;
}

// -> { token, user } ; user null when there is no token or it is unknown (bad).
function userFromToken(store, token) {
  const t = token && store.get('tokens', token);
  return t ? store.get('users', t.user_guid) : null;
}

function issueToken(store, user) {
  const token = crypto.randomBytes(20).toString('hex');
  store.put('tokens', { guid: token, user_guid: user.guid, created_at: store.now() });
  return token;
}

function sessionJson(store, user, token) {
  const tfa = user.two_factor ? (store.find('two_factor_tokens', (t) => t.user_guid === user.guid) || {}).guid || '' : '';
  return {
    token, two_factor_auth_token: tfa, error: '',
    user: {
      id: user.id, guid: user.guid, contact_id: user.contact_id, contact_guid: user.contact_guid, contact_type: user.contact_type, email: user.email,
      default_activation_code: user.default_activation_code, name: user.name, last_name: user.last_name, phone: user.phone, account_type: user.account_type,
      parent_type: user.parent_type || '', active: user.active, account_locked: user.account_locked, company_admin: user.company_admin,
      created_at: user.created_at, ob_business_channels: user.ob_business_channels ?? null, permissions: user.permissions || {}, wootric_settings: user.wootric_settings || null,
    },
  };
}

const validCode = (store, code) => !!code && !!store.find('servicer_activation_codes', (c) => c.code.toLowerCase() === String(code).trim().toLowerCase());
const findUser = (store, email) => email && store.find('users', (u) => u.email.toLowerCase() === String(email).trim().toLowerCase());

function sync(store, params, base) {
  let att = params.auth_guid && store.get('auth_attempts', params.auth_guid);
  if (!att) att = store.put('auth_attempts', { guid: store.newGuid(), state: null, user_guid: null, failures: 0, created_at: store.now() });
  const values = { ...params };
  if (params.action === 'start_over') {
    Object.assign(att, { state: null, user_guid: null });
    delete values.email;
    delete values.activation_code;
  }
  let error = '';
  if (!att.state || att.state === STATE.welcome) {
    if (validCode(store, values.activation_code) || findUser(store, values.email) || params.action === 'sign_in') att.state = STATE.email;
    else if (values.activation_code || params.action === 'activation') att.state = STATE.activation;
    else att.state = STATE.welcome;
  }
  // Work through every step whose answer is present, so one request can carry several answers.
  for (let guard = 0; guard < 5 && !error; guard++) {
    const before = att.state;
    if (att.state === STATE.activation && values.activation_code) {
      if (validCode(store, values.activation_code)) att.state = STATE.email;
      else error = 'That activation code was not found. Please check it and try again.';
    } else if (att.state === STATE.email && values.email && params.action !== 'start_over') {
      const u = findUser(store, values.email);
      if (u && u.active !== false) { att.user_guid = u.guid; att.state = STATE.password; } else error = 'We could not find an account for that email address.';
    } else if (att.state === STATE.password && values.password) {
      const u = store.get('users', att.user_guid);
      if (u && u.password === values.password) {
        if (u.two_factor) { att.state = STATE.twoFactor; att.code = u.two_factor_code || '123456'; } else att.state = STATE.done;
      } else { att.failures++; error = 'Incorrect email or password.'; }
    } else if (att.state === STATE.twoFactor && values.two_factor_code) {
      if (String(values.two_factor_code).trim() === att.code) {
        const u = store.get('users', att.user_guid);
        store.put('two_factor_tokens', { guid: crypto.randomBytes(12).toString('hex'), user_guid: u.guid, created_at: store.now() });
        att.state = STATE.done;
      } else error = 'That code is not correct.';
    }
    if (att.state === before) break;
  }
  for (const k of SECRET_KEYS) delete values[k];
  values.auth_guid = att.guid;
  if (att.user_guid) values.email = store.get('users', att.user_guid).email;
  const out = { success: !error, error, values, privacy_policy: `${base}/legal/privacy`, current_state: att.state,
    global_action_definitions: { start_over_action: startOver } };
  if (att.state === STATE.welcome) {
    Object.assign(out.global_action_definitions, WELCOME_ACTIONS);
  } else if (att.state === STATE.done) {
    const user = store.get('users', att.user_guid);
    att.token = att.token || issueToken(store, user);
    out.authenticated_data = sessionJson(store, user, att.token);
  } else {
    out.current_state_definition = { ...DEFINITIONS[att.state], error, refresh_rate: -1,
      fields: DEFINITIONS[att.state].fields.map((f) => ({ value: '', matches: '', expert_chooser_key: '', text: '', ...f })) };
  }
  return out;
}

function ping(store, guid) {
  const att = store.get('auth_attempts', guid);
  return att ? { current_state: att.state } : null;
}

module.exports = { tokenFrom, userFromToken, issueToken, sessionJson, sync, ping, STATE };
