#!/usr/bin/env bash
# Builds the app and runs its tests under Robolectric, with the stand-in server up.
set -euo pipefail
cd "$(dirname "$0")/.."
tools/backend.sh mvn -B test "$@"
