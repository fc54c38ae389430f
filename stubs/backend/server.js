// Stand-in for the app's server, for local runs and tests.
// One process on http://localhost:3000 (env PORT overrides), the app's own `local` environment:
//   REST routes (rest.js, auth.js), GraphQL at /graphql (graphql.js, resolvers.js, screens.js),
//   the chat websocket at /cable (ws.js), GET /health.
// Data is an in-memory store seeded from seed.json at each start (store.js).
// Start: node stubs/backend/server.js   (or `npm start` in stubs/backend). Stops on SIGTERM/SIGINT.
'use strict';
const http = require('http');
const { Store } = require('./store');
const auth = require('./auth');
const rest = require('./rest');
const gql = require('./graphql');
const resolvers = require('./resolvers');
const chat = require('./ws');

function createServer({ seedFile, quiet = !!process.env.QUIET } = {}) {
  const store = new Store(seedFile);
  let sockets = null;
  const server = http.createServer(async (req, res) => {
    const started = Date.now();
    try {
      const url = new URL(req.url, 'http://localhost');
      const host = req.headers.host || `localhost:${server.address().port}`;
      const base = `http://${host}`;
      const raw = await readBody(req);
      req.rawBody = raw;
      const ctype = req.headers['content-type'] || '';
      let body = null;
      if (raw.length && /json/.test(ctype)) {
        try { body = JSON.parse(raw.toString()); } catch { body = raw.toString(); }
      } else if (raw.length && /x-www-form-urlencoded/.test(ctype)) body = Object.fromEntries(new URLSearchParams(raw.toString()));
      else if (raw.length && !/multipart/.test(ctype)) body = raw.toString();
      const query = {};
      for (const [k, v] of url.searchParams) query[k] = k in query ? [].concat(query[k], v) : v;
      const token = auth.tokenFrom(req);
      const user = auth.userFromToken(store, token);
      const ctx = { store, req, method: req.method, path: url.pathname.replace(/\/{2,}/g, '/'), query, body, token, user, base, wsBase: base.replace(/^http/, 'ws'), quiet };

      let out;
      if (ctx.path === '/health') out = { status: 200, json: { status: 'ok' } };
      else if (ctx.path === '/graphql' && (req.method === 'POST' || req.method === 'GET')) {
        const payload = req.method === 'GET' ? { query: query.query, operationName: query.operationName, variables: query.variables ? JSON.parse(query.variables) : {} } : (typeof body === 'object' && body) || {};
        if (token && !user) out = { status: 401, json: { error: 'Bad Token' } };
        else out = { status: 200, json: gql.execute(payload, { ...ctx, broadcast: sockets && sockets.broadcast }, resolvers) };
      } else out = (await rest.handle(ctx)) || { status: 404, json: { error: `No route for ${req.method} ${ctx.path}` } };

      send(res, out, base);
      if (!quiet) console.log(`${req.method} ${req.url} ${out.status} ${Date.now() - started}ms${ctx.path === '/graphql' && ctx.body ? ' ' + (ctx.body.operationName || '') : ''}`);
    } catch (e) {
      console.error(e.stack || e);
      send(res, { status: 500, json: { error: e.message } }, '');
    }
  });
  sockets = chat.attach(server, store);
  return { server, store, sockets };
}

function readBody(req) {
  return new Promise((resolve, reject) => {
    const chunks = [];
    req.on('data', (c) => chunks.push(c));
    req.on('end', () => resolve(Buffer.concat(chunks)));
    req.on('error', reject);
  });
}

// "{base}" inside stored strings (document and page URLs) becomes this server's own URL.
function send(res, out, base) {
  let data, type;
  if (out.json !== undefined) { data = JSON.stringify(out.json).split('{base}').join(base); type = 'application/json; charset=utf-8'; }
  else { data = Buffer.isBuffer(out.text) ? out.text : String(out.text ?? ''); type = out.type || 'text/plain; charset=utf-8'; }
  res.writeHead(out.status || 200, { 'Content-Type': type, 'Content-Length': Buffer.byteLength(data) });
  res.end(data);
}

if (require.main === module) {
  const port = Number(process.env.PORT || 3000);
  const { server, sockets } = createServer();
  server.listen(port, () => console.log(`backend listening on ${port}`));
  const stop = (sig) => {
    console.log(`backend stopping (${sig})`);
    sockets.close();
    server.close(() => process.exit(0));
    server.closeAllConnections();
    setTimeout(() => process.exit(0), 2000).unref();
  };
  process.on('SIGTERM', () => stop('SIGTERM'));
  process.on('SIGINT', () => stop('SIGINT'));
}

module.exports = { createServer };
