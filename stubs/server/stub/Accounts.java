// Stand-in for the app's server (stubs/server): the account requests of service 203 (register,
// login, logout, SMS code and password reset, profile, push bind, counters). A new account also
// gets its XMPP account on prosody (phone@host, the phone's last 6 digits as password).
package stub;

import static stub.StubServer.row;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Accounts {
    private Accounts() {
    }

    static void register(StubServer s) {
        s.on(203, 212, Accounts::create);
        s.on(203, 213, Accounts::login);
        s.on(203, 202, Accounts::logout);
        s.on(203, 209, Accounts::smsCode);
        s.on(203, 210, Accounts::resetPassword);
        s.on(203, 215, Accounts::saveProfile);
        s.on(203, 216, Accounts::changePassword);
        s.on(203, 217, Accounts::profile);
        s.on(203, 223, Accounts::bindPush);
        s.on(203, 221, Accounts::counters);
    }

    /** state 0 phone taken, 1 five accounts on this machine, 2 created, 3 not a mobile number. */
    static List<Map<String, String>> create(State st, Map<String, String> in) {
        String phone = in.get("phoneNumber");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return row("state", "3");
        }
        if (st.account("phoneNumber", phone) != null) {
            return row("state", "0");
        }
        Set<String> used = st.machines.computeIfAbsent(in.get("machinecode"), k -> new HashSet<>());
        if (used.size() >= 5) {
            return row("state", "1");
        }
        Map<String, String> a = st.newAccount();
        a.put("phoneNumber", phone);
        a.put("password", in.get("password"));
        a.put("uname", in.get("name"));
        a.put("sex", "");
        a.put("uaddress", "");
        a.put("ulevel", "1");
        a.put("headportrait", "");
        a.put("signature", st.token());
        used.add(a.get("uid"));
        Xmpp.createAccount(st.host, phone);
        return row("state", "2", "uid", a.get("uid"), "signature", a.get("signature"));
    }

    /** state 0 wrong phone or password, 1 logged in (a new signature), 3 a sixth account on this machine. */
    static List<Map<String, String>> login(State st, Map<String, String> in) {
        Map<String, String> a = st.account("phoneNumber", in.get("phoneNumber"));
        if (a == null || !a.get("password").equals(in.get("password"))) {
            return row("state", "0");
        }
        Set<String> used = st.machines.computeIfAbsent(in.get("machinecode"), k -> new HashSet<>());
        if (!used.contains(a.get("uid")) && used.size() >= 5) {
            return row("state", "3");
        }
        used.add(a.get("uid"));
        a.put("signature", st.token());
        return row("state", "1", "uid", a.get("uid"), "signature", a.get("signature"), "uname", a.get("uname"));
    }

    static List<Map<String, String>> logout(State st, Map<String, String> in) {
        Map<String, String> a = st.signedIn(in);
        if (a == null) {
            return row("state", "0");
        }
        a.put("signature", "");
        return row("state", "1");
    }

    /** The SMS gateway is a device this machine lacks: the code goes to the log. */
    static List<Map<String, String>> smsCode(State st, Map<String, String> in) {
        String code = String.format("%06d", st.random.nextInt(1000000));
        st.smsCodes.put(in.get("phoneNumber"), code);
        System.out.println("SMS code for " + in.get("phoneNumber") + ": " + code);
        return row("state", "1");
    }

    /** state 1 the password is reset, 0 no such account or a wrong code. */
    static List<Map<String, String>> resetPassword(State st, Map<String, String> in) {
        Map<String, String> a = st.account("phoneNumber", in.get("phoneNumber"));
        String code = st.smsCodes.get(in.get("phoneNumber"));
        if (a == null || code == null || !code.equals(in.get("verifycode"))) {
            return row("state", "0");
        }
        st.smsCodes.remove(in.get("phoneNumber"));
        a.put("password", in.get("password"));
        return row("state", "1");
    }

    static List<Map<String, String>> saveProfile(State st, Map<String, String> in) {
        Map<String, String> a = st.account("uid", in.get("uid"));
        if (a == null) {
            return row("state", "0");
        }
        for (String k : new String[] {"uname", "sex", "uaddress"}) {
            if (in.get(k) != null) {
                a.put(k, in.get(k));
            }
        }
        return row("state", "1");
    }

    /** password is the new one, repassword the old. state 1 changed, -1 signed out, 2 no such user, 3 wrong old password. */
    static List<Map<String, String>> changePassword(State st, Map<String, String> in) {
        Map<String, String> a = st.account("uid", in.get("uid"));
        if (a == null) {
            return row("state", "2");
        }
        if (st.signedIn(in) == null) {
            return row("state", "-1");
        }
        if (!a.get("password").equals(in.get("repassword"))) {
            return row("state", "3");
        }
        a.put("password", in.get("password"));
        a.put("signature", st.token());
        return row("state", "1", "signature", a.get("signature"));
    }

    static List<Map<String, String>> profile(State st, Map<String, String> in) {
        Map<String, String> a = st.account("uid", in.get("uid"));
        if (a == null) {
            return row("state", "0");
        }
        return row("state", "1", "headportrait", a.get("headportrait"), "uname", a.get("uname"),
                "phoneNumber", a.get("phoneNumber"), "sex", a.get("sex"), "uaddress", a.get("uaddress"),
                "ulevel", a.get("ulevel"));
    }

    static List<Map<String, String>> bindPush(State st, Map<String, String> in) {
        Map<String, String> a = st.account("uid", in.get("uid"));
        if (a == null) {
            return row("state", "0");
        }
        a.put("pushUserId", in.get("pushUserId"));
        a.put("pushChannelId", in.get("pushChannelId"));
        return row("state", "1");
    }

    /** Connections open now, and how often the home screen was opened. */
    static List<Map<String, String>> counters(State st, Map<String, String> in) {
        st.browsed++;
        return row("onlineNum", String.valueOf(st.online.get()), "browseSum", String.valueOf(st.browsed));
    }
}
