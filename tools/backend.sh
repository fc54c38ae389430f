#!/usr/bin/env bash
# Runs a command with the stand-in server (stubs/backend) up on http://localhost:3000, the app's own
# "local" environment, and stops the server when the command ends.
#   tools/backend.sh <command> [args…]
set -euo pipefail
cd "$(dirname "$0")/.."
[ -d stubs/backend/node_modules ] || (cd stubs/backend && npm ci --no-audit --no-fund)
log=$(mktemp)
node stubs/backend/server.js > "$log" 2>&1 &
server=$!
trap 'kill $server 2>/dev/null; wait $server 2>/dev/null; rm -f "$log"' EXIT
for _ in $(seq 1 100); do
  grep -q "listening" "$log" && break
  kill -0 $server 2>/dev/null || { cat "$log"; exit 1; }
  sleep 0.2
done
"$@"
