// Stand-in for the app's server, for local runs and tests: the in-memory store.
// It is seeded from seed.json at every start (collections of objects keyed by guid); GraphQL
// mutations and REST posts change it, so later reads show the change. Objects refer to each other
// with {"$ref": "collection/guid"}.
'use strict';
const fs = require('fs');
const path = require('path');
const crypto = require('crypto');

class Store {
  constructor(seedFile = path.join(__dirname, 'seed.json')) {
    const seed = JSON.parse(fs.readFileSync(seedFile, 'utf8'));
    this.db = {};
    this.singletons = {};
    for (const [name, value] of Object.entries(seed)) {
      if (name.startsWith('_')) continue;
      const keyed = (x) => x && typeof x === 'object' && (x.guid ?? x.id ?? x.slug) != null;
      if (Array.isArray(value) && value.every(keyed)) {
        this.db[name] = new Map();
        for (const item of value) this.db[name].set(String(item.guid ?? item.id ?? item.slug), item);
      } else {
        this.singletons[name] = value; // settings objects, plain lists, maps
      }
    }
    this.seq = 1000;
  }

  coll(name) {
    if (!this.db[name]) this.db[name] = new Map();
    return this.db[name];
  }
  all(name) { return [...this.coll(name).values()]; }
  get(name, key) { return key == null ? null : this.coll(name).get(String(key)) || null; }
  find(name, fn) { return this.all(name).find(fn) || null; }
  filter(name, fn) { return this.all(name).filter(fn); }
  put(name, obj) { this.coll(name).set(String(obj.guid ?? obj.id ?? obj.slug), obj); return obj; }
  remove(name, key) { return this.coll(name).delete(String(key)); }

  // Follows {"$ref": "collection/guid"}; other values are returned unchanged.
  deref(value) {
    if (value && typeof value === 'object' && !Array.isArray(value) && typeof value.$ref === 'string') {
      const i = value.$ref.indexOf('/');
      return this.get(value.$ref.slice(0, i), value.$ref.slice(i + 1));
    }
    return value;
  }
  ref(name, guid) { return { $ref: `${name}/${guid}` }; }

  // Looks a guid up in several collections at once (e.g. an owner that may be a loan or a loan app).
  lookup(guid, names) {
    for (const n of names) { const o = this.get(n, guid); if (o) return o; }
    return null;
  }

  newGuid() { return crypto.randomUUID(); }
  nextId() { return ++this.seq; }
  now() { return new Date().toISOString().replace(/\.\d{3}Z$/, 'Z'); }
}

module.exports = { Store };
