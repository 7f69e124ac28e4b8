// Stand-in for the app's server (stubs/server): creates the XMPP account that the app logs in with
// (eim/connect/LoginHelper: phone@host, the phone's last 6 digits as password) on Debian's prosody,
// configured by stubs/xmpp/prosody.cfg.lua and started by .ci/run.
package stub;

import java.io.File;

final class Xmpp {
    private Xmpp() {
    }

    static void createAccount(String host, String phone) {
        try {
            Process p = new ProcessBuilder("prosodyctl", "--config", new File("stubs/xmpp/prosody.cfg.lua").getAbsolutePath(),
                    "register", phone, host, phone.substring(phone.length() - 6)).inheritIO().start();
            if (p.waitFor() != 0) {
                System.out.println("prosodyctl register " + phone + "@" + host + " failed: " + p.exitValue());
            }
        } catch (Exception e) {
            System.out.println("no XMPP account for " + phone + "@" + host + ": " + e);
        }
    }
}
