// Stand-in for the app's server, for local runs and tests: the chat websocket at /cable.
// The app connects to getWsUrl's connection_url with ?token=<session token>. A `channel_message`
// frame is stored in its channel and sent to the channel's connected members in the incoming-message
// shape, the sender included (with from_me true, which the app takes as delivered); a
// `typing_indicator` frame is relayed to the others.
'use strict';
const { WebSocketServer } = require('ws');
const auth = require('./auth');
const { addChannelMessage } = require('./resolvers');

function attach(server, store) {
  const wss = new WebSocketServer({ noServer: true });
  const clients = new Map(); // socket -> user

  server.on('upgrade', (req, socket, head) => {
    const url = new URL(req.url, 'http://localhost');
    if (url.pathname !== '/cable') { socket.destroy(); return; }
    const user = auth.userFromToken(store, url.searchParams.get('token') || auth.tokenFrom(req));
    if (!user) { socket.write('HTTP/1.1 401 Unauthorized\r\nContent-Type: text/plain\r\n\r\nBad Token'); socket.destroy(); return; }
    wss.handleUpgrade(req, socket, head, (ws) => {
      clients.set(ws, user);
      ws.on('close', () => clients.delete(ws));
      ws.on('message', (data) => onFrame(ws, user, data));
    });
  });

  const send = (ws, obj) => { if (ws.readyState === ws.OPEN) ws.send(JSON.stringify(obj)); };
  const members = (channel) => [...clients].filter(([, u]) => channel.user_guids.includes(u.guid)).map(([ws]) => ws);
  const others = (channel, user) => [...clients].filter(([, u]) => u.guid !== user.guid && channel.user_guids.includes(u.guid)).map(([ws]) => ws);

  function incoming(msg, recipient) {
    const from = store.get('users', msg.user_guid) || {};
    return {
      message_type: 'channel_message',
      payload: {
        message_guid: msg.guid, channel_guid: msg.channel_guid, from_guid: from.guid || '', from_name: `${from.name || ''} ${from.last_name || ''}`.trim(),
        from_first_name: from.name || '', from_last_name: from.last_name || '', from_me: recipient.guid === msg.user_guid, is_system_message: !!msg.isSystemMessage,
        preview_text: msg.message || 'Attachment', sent_at: msg.createdAt, message: msg.message || '',
        attachments: (msg.attachment_guids || []).map((g) => store.get('channel_attachments', g)).filter(Boolean)
          .map(({ attachmentType, imageThumbnailUrl, fileUrl, fileType, displayText, objectType, objectGuid, extraData }) => ({ attachmentType, imageThumbnailUrl, fileUrl, fileType, displayText, objectType, objectGuid, extraData })),
      },
    };
  }

  // Sends a stored message to every connected member, its author included (also used by the
  // CreateChannelMessage mutation, the app's fallback when the socket is not available).
  function broadcast(msg) {
    const channel = store.get('channels', msg.channel_guid);
    const author = store.get('users', msg.user_guid);
    if (!channel || !author) return;
    for (const ws of members(channel)) send(ws, incoming(msg, clients.get(ws)));
  }

  function onFrame(ws, user, data) {
    let frame;
    try { frame = JSON.parse(String(data)); } catch { return send(ws, { message_type: 'error', payload: { error: 'invalid JSON' } }); }
    const p = frame.payload || {};
    const channel = store.get('channels', p.channel_guid);
    if (!channel || !channel.user_guids.includes(user.guid)) return send(ws, { message_type: 'error', payload: { error: 'unknown channel', channel_guid: p.channel_guid || null } });
    if (frame.message_type === 'channel_message') {
      const attachmentGuids = (p.attachments || []).flatMap((a) => a.attachment_guids || []);
      const msg = addChannelMessage(store, { channelGuid: channel.guid, messageGuid: frame.message_guid || p.message_guid, userGuid: user.guid, message: p.message, attachmentGuids });
      broadcast(msg);
    } else if (frame.message_type === 'typing_indicator') {
      for (const other of others(channel, user)) send(other, { message_type: 'typing_indicator', payload: { channel_guid: channel.guid, chat_user_guid: p.chat_user_guid || user.guid } });
    }
  }

  return { wss, broadcast, close: () => { for (const ws of clients.keys()) ws.terminate(); wss.close(); } };
}

module.exports = { attach };
