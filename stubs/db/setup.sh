#!/usr/bin/env bash
# Stand-in of the host server's database: starts the local PostgreSQL cluster, makes the role and database of
# the site preference DFL2_SQL_Connect (autocode / autocode on localhost:5432) and loads schema.sql.
set -euo pipefail
cd "$(dirname "$0")"
as_postgres() { if [ "$(id -u)" -eq 0 ]; then su postgres -c "$1"; else sudo -u postgres sh -c "$1"; fi; }
if ! pg_lsclusters -h | grep -q online; then
	if [ "$(id -u)" -eq 0 ]; then pg_ctlcluster "$(pg_lsclusters -h | awk 'NR==1{print $1}')" main start; else sudo pg_ctlcluster "$(pg_lsclusters -h | awk 'NR==1{print $1}')" main start; fi
fi
as_postgres "psql -qtc \"select 1 from pg_roles where rolname='autocode'\" | grep -q 1 || psql -qc \"create role autocode login password 'autocode'\""
as_postgres "psql -qtc \"select 1 from pg_database where datname='autocode'\" | grep -q 1 || psql -qc 'create database autocode owner autocode'"
PGPASSWORD=autocode psql -q -h localhost -U autocode -d autocode -f schema.sql
