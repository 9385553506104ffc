#!/usr/bin/env bash
# Starts the app in Robolectric with the content server stand-in (stubs/) up; writes target/screens/*.png.
# bash tools/start.sh [activity class] [extras "key=value,..."]
cd "$(dirname "$0")/.."
python3 -m http.server 8088 --bind 127.0.0.1 --directory stubs > /dev/null 2>&1 &
server=$!
trap 'kill $server' EXIT
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.activity="${1:-}" -Dstart.extras="${2:-}"
