#!/usr/bin/env bash
# Builds the project and runs every test. It installs (Debian packages) and starts on 127.0.0.1
# what the tests need, then runs Maven. Run it as root (apt-get, service start).
set -euo pipefail
cd "$(dirname "$0")"

# --- Debian packages the tests need
packages="mariadb-server memcached dnsmasq bind9-host gnupg"
missing=""
for p in $packages; do dpkg -s "$p" >/dev/null 2>&1 || missing="$missing $p"; done
if [ -n "$missing" ]; then
	apt-get update -q
	DEBIAN_FRONTEND=noninteractive apt-get install -y -q $missing
fi

# --- npm packages the tests need: s3rver, the S3 stand-in that JetS3tHelperTest starts
command -v s3rver >/dev/null || npm install -g --no-fund --no-audit s3rver@3.7.1

# --- services on 127.0.0.1
# MariaDB: database and user of /res/app.properties, schema loaded afresh
mysqladmin ping >/dev/null 2>&1 || service mariadb start
mysql -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS pelravan CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'pelravan'@'localhost' IDENTIFIED BY 'pelravan';
CREATE USER IF NOT EXISTS 'pelravan'@'127.0.0.1' IDENTIFIED BY 'pelravan';
GRANT ALL ON pelravan.* TO 'pelravan'@'localhost';
GRANT ALL ON pelravan.* TO 'pelravan'@'127.0.0.1';
SQL
mysql -uroot pelravan < 001_pelravan/src/main/resources/sql/schema.sql

# --- build and tests
mvn -B --no-transfer-progress package
