// Stand-in for the app's server, for local runs and tests: the GraphQL endpoint (POST/GET /graphql).
// There is no schema. Each request's document is parsed with graphql.parse, named fragments are
// inlined, @include/@skip are honoured, and exactly the selected fields (with aliases) are answered
// from the store: root fields through the resolver tables in resolvers.js, nested fields from the
// parent object (following {"$ref"} links, or a computed field), lists and connections through one
// pager. A field the store has no value for gets null where the app's Apollo classes declare it
// nullable, otherwise [] / "" / false / 0 (fields.json, extracted from the app's ResponseFields).
'use strict';
const { parse, valueFromASTUntyped } = require('graphql');
const FIELDS = require('./fields.json');

const isAbstract = (t) => /(Union|Interface)$/.test(t);
const CONNECTION_KEYS = new Set(['edges', 'nodes', 'pageInfo', 'filteredTotal', 'totalCount']);
const snake = (s) => s.replace(/[A-Z]/g, (m) => '_' + m.toLowerCase());
const camel = (s) => s.replace(/_([a-z0-9])/g, (m, c) => c.toUpperCase());
const pascal = (s) => camel(s).replace(/^./, (c) => c.toUpperCase());

function execute(body, ctx, { queries, mutations, computed }) {
  let doc;
  try { doc = parse(body.query || ''); } catch (e) { return { errors: [{ message: e.message }] }; }
  const ops = doc.definitions.filter((d) => d.kind === 'OperationDefinition');
  const op = body.operationName ? ops.find((o) => o.name && o.name.value === body.operationName) : ops[0];
  if (!op) return { errors: [{ message: `Unknown operation ${body.operationName || ''}` }] };
  const fragments = {};
  for (const d of doc.definitions) if (d.kind === 'FragmentDefinition') fragments[d.name.value] = d;
  const vars = { ...(body.variables || {}) };
  for (const v of op.variableDefinitions || []) {
    const name = v.variable.name.value;
    if (!(name in vars) && v.defaultValue) vars[name] = valueFromASTUntyped(v.defaultValue, {});
  }
  const ex = { ...ctx, vars, fragments, computed, errors: [] };
  const table = op.operation === 'mutation' ? mutations : queries;
  const root = { __typename: op.operation === 'mutation' ? 'Mutation' : 'Query' };
  const data = {};
  for (const [key, nodes] of collect(root, [op.selectionSet], ex)) {
    const name = nodes[0].name.value;
    if (name === '__typename') { data[key] = root.__typename; continue; }
    const fn = table[name];
    if (!fn) { ex.errors.push({ message: `Cannot query field "${name}" on type "${root.__typename}".`, path: [key] }); data[key] = null; continue; }
    try {
      const args = argsOf(nodes[0], ex);
      data[key] = complete(fn(args, ex, nodes), name, nodes, args, ex);
    } catch (e) {
      if (!ctx.quiet) console.error(`graphql ${name}:`, e.stack || e);
      ex.errors.push({ message: e.message, path: [key] });
      data[key] = null;
    }
  }
  return ex.errors.length ? { data, errors: ex.errors } : { data };
}

function argsOf(node, ex) {
  const args = {};
  for (const a of node.arguments || []) args[a.name.value] = valueFromASTUntyped(a.value, ex.vars);
  return args;
}

function skipped(sel, ex) {
  for (const d of sel.directives || []) {
    const arg = d.arguments.find((a) => a.name.value === 'if');
    const val = arg ? valueFromASTUntyped(arg.value, ex.vars) : undefined;
    if (d.name.value === 'skip' && val === true) return true;
    if (d.name.value === 'include' && val !== true) return true;
  }
  return false;
}

function matches(typeCond, obj) {
  if (!typeCond) return true;
  const t = typeCond.name.value;
  return t === obj.__typename || isAbstract(t) || (obj.__implements || []).includes(t);
}

// Standard field collection: response key -> field nodes (same-key fields are merged).
function collect(obj, selectionSets, ex, out = new Map()) {
  for (const set of selectionSets) {
    if (!set) continue;
    for (const sel of set.selections) {
      if (skipped(sel, ex)) continue;
      if (sel.kind === 'Field') {
        const key = sel.alias ? sel.alias.value : sel.name.value;
        if (!out.has(key)) out.set(key, []);
        out.get(key).push(sel);
      } else if (sel.kind === 'InlineFragment') {
        if (matches(sel.typeCondition, obj)) collect(obj, [sel.selectionSet], ex, out);
      } else if (sel.kind === 'FragmentSpread') {
        const frag = ex.fragments[sel.name.value];
        if (frag && matches(frag.typeCondition, obj)) collect(obj, [frag.selectionSet], ex, out);
      }
    }
  }
  return out;
}

// The first concrete type condition found in a selection (used to name synthesized objects).
function typeHint(nodes, ex) {
  for (const n of nodes) for (const sel of (n.selectionSet ? n.selectionSet.selections : [])) {
    const tc = sel.kind === 'InlineFragment' ? sel.typeCondition : sel.kind === 'FragmentSpread' && ex.fragments[sel.name.value] ? ex.fragments[sel.name.value].typeCondition : null;
    if (tc && !isAbstract(tc.name.value)) return tc.name.value;
  }
  return null;
}

// A list is answered as a connection when its selection (through fragments) asks for one.
function isConnection(nodes, ex) {
  const seen = new Set();
  const walk = (set) => (set ? set.selections.some((s) => {
    if (s.kind === 'Field') return CONNECTION_KEYS.has(s.name.value);
    if (s.kind === 'InlineFragment') return walk(s.selectionSet);
    const f = ex.fragments[s.name.value];
    if (!f || seen.has(f)) return false;
    seen.add(f);
    return walk(f.selectionSet);
  }) : false);
  return nodes.some((n) => walk(n.selectionSet));
}

function resolveField(obj, name, args, ex, nodes) {
  const fn = ex.computed[`${obj.__typename}.${name}`] || ex.computed[`*.${name}`];
  if (fn) { const v = fn(obj, args, ex, nodes); if (v !== undefined) return v; }
  if (name in obj) return obj[name];
  if (snake(name) in obj) return obj[snake(name)];
  if (camel(name) in obj) return obj[camel(name)];
  return undefined;
}

function complete(raw, name, nodes, args, ex) {
  let v = ex.store.deref(raw);
  const hasSel = !!nodes[0].selectionSet;
  if (v === undefined) v = defaultFor(name, nodes, ex);
  if (!hasSel) return v === undefined ? null : coerce(name, v);
  if (v === null || v === undefined) return null;
  if (Array.isArray(v)) {
    const items = applyListArgs(v.map((i) => ex.store.deref(i)).filter((i) => i != null), args, ex.store);
    if (isConnection(nodes, ex)) return completeObject(connection(items, args, nodes, ex), nodes, ex);
    return items.map((i) => (typeof i === 'object' ? completeObject(i, nodes, ex) : null));
  }
  if (typeof v !== 'object') return null;
  return completeObject(v, nodes, ex);
}

function completeObject(obj, nodes, ex) {
  if (!obj.__typename) obj = { __typename: typeHint(nodes, ex) || 'Object', ...obj };
  const out = {};
  for (const [key, fnodes] of collect(obj, nodes.map((n) => n.selectionSet), ex)) {
    const name = fnodes[0].name.value;
    if (name === '__typename') { out[key] = obj.__typename; continue; }
    const args = argsOf(fnodes[0], ex);
    const raw = resolveField(obj, name, args, ex, fnodes);
    if (raw === undefined && ex.onDefault) ex.onDefault(obj.__typename, name);
    out[key] = complete(raw, name, fnodes, args, ex);
  }
  return out;
}

function defaultFor(name, nodes, ex) {
  const entry = FIELDS[name];
  const hasSel = !!nodes[0].selectionSet;
  if (hasSel) {
    if (isConnection(nodes, ex)) return [];
    if (entry) {
      if (entry.includes('List')) return [];
      if (entry.includes('!')) return { __typename: typeHint(nodes, ex) || pascal(name) };
      return null;
    }
    return /[^s]s$|_list$|ies$/.test(name) && !/(status|address|analysis|progress)$/.test(name) ? [] : null;
  }
  if (entry && !entry.includes('!')) return null;
  const kind = entry ? entry.replace(/[!?]/g, '').split('|')[0] : guessKind(name);
  return { Boolean: false, Int: 0, Float: 0, List: [], Object: null }[kind] ?? '';
}

// Scalars are sent in the kind the app's classes read them as (an id stored as 7 goes out as "7").
function coerce(name, v) {
  const entry = FIELDS[name];
  if (v == null || !entry || entry.includes('|')) return v;
  const kind = entry.replace(/[!?]/g, '');
  if (kind === 'String' && (typeof v === 'number' || typeof v === 'boolean')) return String(v);
  if ((kind === 'Int' || kind === 'Float') && typeof v === 'string' && v.trim() !== '' && !Number.isNaN(Number(v))) return kind === 'Int' ? Math.trunc(Number(v)) : Number(v);
  if (kind === 'Boolean' && typeof v === 'string') return v === 'true';
  return v;
}

function guessKind(name) {
  if (/^(is|has|can|allow|show|needs|use|should|display)[A-Z_]|(enabled|complete|completed|disabled|accepted|fromMe|wrapInCard|fullScreen)$/i.test(name)) return 'Boolean';
  if (/(count|Count|total|Total|number|index|level|Level|step|space)$/.test(name)) return 'Int';
  return 'String';
}

// Generic list arguments: filters, resolved/unresolved, event, search, order, limit.
// A search field names a value of the item (loanNumber: loan_number), a linked person (borrower:
// their name) or a value of one (borrowerEmail: the borrower's email).
function searchText(i, key, st) {
  const [, head, rest] = /^([a-z]+)([A-Z]\w*)?$/.exec(key) || [];
  let v = i[key] ?? i[snake(key)] ?? i[camel(key)];
  if (v === undefined && rest) v = (st.deref(i[head]) || {})[snake(rest).slice(1)];
  v = st.deref(v);
  return v && typeof v === 'object' ? `${v.first_name || v.name || ''} ${v.last_name || ''}` : v ?? '';
}

function applyListArgs(items, args, st) {
  let out = items;
  for (const fk of ['filters', 'filter']) {
    const f = args[fk];
    if (f && typeof f === 'object') {
      for (const [key, val] of Object.entries(f)) {
        const k = out.some((i) => key in i) ? key : key.replace(/s$/, ''); // loan_folders: [..] filters loan_folder
        if (val == null || !out.some((i) => k in i)) continue;
        if (Array.isArray(val)) { if (val.length) out = out.filter((i) => val.map(String).includes(String(i[k]))); continue; }
        if (typeof val === 'object') continue;
        out = out.filter((i) => !(k in i) || i[k] === val || String(i[k]) === String(val));
      }
    }
  }
  if (args.resolved_filter === true) out = out.filter((i) => i.completed_at);
  if (args.unresolved_filter === true) out = out.filter((i) => !i.completed_at);
  if (args.event_id != null) out = out.filter((i) => String(i.event_id) === String(args.event_id));
  if (typeof args.search === 'string' && args.search.trim()) {
    const q = args.search.trim().toLowerCase();
    const fields = Array.isArray(args.search_fields) && args.search_fields.length ? args.search_fields : null;
    out = out.filter((i) => {
      const texts = fields ? fields.map((f) => f.split(' ').map((k) => searchText(i, k, st)).join(' ')) : Object.values(i).filter((x) => typeof x === 'string');
      return texts.some((t) => String(t).toLowerCase().includes(q));
    });
  }
  if (typeof args.order === 'string' && args.order.trim()) {
    const [field, dir] = args.order.trim().split(/\s+/);
    const desc = /desc/i.test(dir || '');
    out = [...out].sort((a, b) => {
      const x = a[field] ?? a[snake(field)] ?? '', y = b[field] ?? b[snake(field)] ?? '';
      return (x < y ? -1 : x > y ? 1 : 0) * (desc ? -1 : 1);
    });
  }
  const limit = args.limit ?? args.maximum_allowed;
  if (Number.isInteger(limit)) out = out.slice(0, limit);
  return out;
}

const encodeCursor = (i) => Buffer.from(`cursor:${i}`).toString('base64');
const decodeCursor = (c) => { const m = /^cursor:(\d+)$/.exec(Buffer.from(String(c || ''), 'base64').toString()); return m ? +m[1] : -1; };

// One pager for every connection: edges/node, nodes, pageInfo, filteredTotal/totalCount.
function connection(items, args, nodes, ex) {
  let start = args.after ? decodeCursor(args.after) + 1 : 0;
  let end = items.length;
  if (args.before) end = Math.max(0, decodeCursor(args.before));
  if (Number.isInteger(args.first)) end = Math.min(end, start + args.first);
  if (Number.isInteger(args.last)) start = Math.max(start, end - args.last);
  const page = items.slice(start, end);
  const itemType = (items[0] && items[0].__typename) || 'Node';
  const hint = typeHint(nodes, ex);
  return {
    __typename: hint && /Connection/.test(hint) ? hint : `${itemType}Connection`,
    edges: page.map((node, i) => ({ __typename: `${itemType}Edge`, cursor: encodeCursor(start + i), node })),
    nodes: page,
    pageInfo: {
      __typename: 'PageInfo', hasNextPage: end < items.length, hasPreviousPage: start > 0,
      startCursor: page.length ? encodeCursor(start) : null, endCursor: page.length ? encodeCursor(end - 1) : null, count: page.length,
    },
    filteredTotal: items.length, totalCount: items.length, total_count: items.length,
  };
}

module.exports = { execute, applyListArgs };
