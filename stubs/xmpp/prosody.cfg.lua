-- Stand-in for the app's XMPP server (eim): Debian's prosody with this file, started by .ci/run:
--   prosodyctl --config "$PWD/stubs/xmpp/prosody.cfg.lua" start
-- Plain login without TLS, as Smack 3.2.1 needs (it has no SCRAM and trusts no self-signed cert).
-- The XMPP domain is the address setting's host (the app uses its host as server and JID domain), and
-- tests run on 127.0.0.N at the same time: every loopback host 127.0.0.1..127.0.0.254 is served.
-- Accounts (phone@host, the phone's last 6 digits as password) are made by the stand-in server (stub.Xmpp).
pidfile = "/var/lib/prosody/prosody-supers.pid"
data_path = "/var/lib/prosody"
certificates = "/etc/prosody/certs"
log = { info = "/var/lib/prosody/prosody-supers.log" }
daemonize = true
authentication = "internal_plain"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
modules_enabled = { "roster", "saslauth", "disco", "offline", "posix" }
modules_disabled = { "tls", "s2s" }
c2s_ports = { 5222 }
local hosts = {}
for i = 1, 254 do hosts[i] = "127.0.0." .. i end
interfaces = hosts
for _, host in ipairs(hosts) do VirtualHost(host) end
