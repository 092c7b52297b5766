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
mysql -uroot pelravan < src/main/resources/sql/schema.sql
# memcached on the ports the memcached tools name (11211; MemcachedTest 11214)
for port in 11211 11214; do
	(exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null || memcached -d -u memcache -l 127.0.0.1 -p $port
done
# dnsmasq answers lookup-host.example (HostName2IPReader) and forwards every other name upstream
host -W 2 lookup-host.example 127.0.0.1 >/dev/null 2>&1 || dnsmasq --conf-file=/dev/null --no-hosts \
	--listen-address=127.0.0.1 --bind-interfaces --local=/lookup-host.example/ --address=/lookup-host.example/127.0.0.1

# --- build and tests
# host(1) reads /etc/resolv.conf: Maven runs in a mount namespace of its own where that file names
# the dnsmasq above; the machine's resolv.conf stays as it is
resolv=$(mktemp); echo "nameserver 127.0.0.1" >"$resolv"
unshare -m sh -c 'mount --bind "$0" /etc/resolv.conf && exec "$@"' "$resolv" \
mvn -B --no-transfer-progress package
