#!/usr/bin/env bash
# Runs a command with the API stand-in (server.py) listening on 127.0.0.1:80, then stops the server.
# Usage: stubs/api-server/run.sh mvn test
set -u
here=$(cd "$(dirname "$0")" && pwd)
python3 "$here/server.py" 80 > "${TMPDIR:-/tmp}/api-server.log" 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 50); do
  python3 -c 'import socket; socket.create_connection(("127.0.0.1", 80), 1)' 2>/dev/null && break
  kill -0 $server 2>/dev/null || { echo "API stand-in did not start:" >&2; cat "${TMPDIR:-/tmp}/api-server.log" >&2; exit 1; }
  sleep 0.1
done
"$@"
