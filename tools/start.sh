#!/usr/bin/env bash
# Starts the app from its manifest's launcher under Robolectric (its host here), with the stand-in
# server up and the app's own "local" environment selected, and saves a picture of the screen as
# target/start.png.
set -euo pipefail
cd "$(dirname "$0")/.."
tools/backend.sh mvn -B -q test -Dtest=RalmeTiaMainTest -Dsurefire.failIfNoSpecifiedTests=false "$@"
echo "The launcher's screen: target/start.png"
