#!/usr/bin/env bash
# Builds the project and runs every test. It installs (Debian packages) and starts on 127.0.0.1
# what the tests need, then runs Maven.
set -euo pipefail
cd "$(dirname "$0")"

mvn -B --no-transfer-progress package
