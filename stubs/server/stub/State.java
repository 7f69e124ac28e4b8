// Stand-in for the app's server (stubs/server): the state that all answers of one server share:
// accounts as they are registered and changed, SMS codes, counters, and the data that the app
// browses, read from the plain data file stubs/server/data.txt.
package stub;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

public class State {
    public final String host;
    /** One map an account, keyed by the wire names: uid, phoneNumber, password, uname, sex, uaddress, ... */
    public final List<Map<String, String>> accounts = new ArrayList<>();
    /** The items of each kind in the data file, in file order. */
    public final Map<String, List<Map<String, String>>> data = new LinkedHashMap<>();
    /** SMS codes sent, by phone. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** The uids used on each machine code. */
    public final Map<String, Set<String>> machines = new HashMap<>();
    public final AtomicInteger online = new AtomicInteger();
    public final SecureRandom random = new SecureRandom();
    public int browsed;
    private long nextUid = 10001;
    private int nextSession = 1;

    State(String host, File dataFile) throws IOException {
        this.host = host;
        List<Map<String, String>> items = null;
        String[] cols = null;
        for (String line : Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[")) {
                items = new ArrayList<>();
                data.put(line.substring(1, line.indexOf(']')), items);
                cols = null;
            } else if (cols == null) {
                cols = line.split("\\s*\\|\\s*");
            } else {
                String[] v = line.split("\\s*\\|\\s*", -1);
                Map<String, String> item = new LinkedHashMap<>();
                for (int i = 0; i < cols.length; i++) {
                    item.put(cols[i], i < v.length ? v[i] : "");
                }
                items.add(item);
            }
        }
    }

    public List<Map<String, String>> data(String kind) {
        return data.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** The first item whose key has the value, or null. */
    public static Map<String, String> find(List<Map<String, String>> items, String key, String value) {
        for (Map<String, String> item : items) {
            if (value != null && value.equals(item.get(key))) {
                return item;
            }
        }
        return null;
    }

    /** One more than the highest number under key among the items of the kinds (1 when there are none). */
    public int nextId(String key, String... kinds) {
        int id = 1;
        for (String kind : kinds) {
            for (Map<String, String> item : data(kind)) {
                id = Math.max(id, Integer.parseInt(item.get(key)) + 1);
            }
        }
        return id;
    }

    /** A new redeem code (aawardcode) for a coupon made for a user: 8 digits that no other coupon has. */
    public String redeemCode() {
        String code;
        do {
            code = String.format("%08d", random.nextInt(100000000));
        } while (find(data("mycoupon"), "aawardcode", code) != null);
        return code;
    }

    public Map<String, String> account(String key, String value) {
        return find(accounts, key, value);
    }

    /** The account of the request's uid if its signature is the one of the last login, else null. */
    public Map<String, String> signedIn(Map<String, String> in) {
        Map<String, String> a = account("uid", in.get("uid"));
        return a != null && !a.get("signature").isEmpty() && a.get("signature").equals(in.get("signature")) ? a : null;
    }

    public Map<String, String> newAccount() {
        Map<String, String> a = new LinkedHashMap<>();
        a.put("uid", String.valueOf(nextUid++));
        accounts.add(a);
        return a;
    }

    /**
     * Hands a pay order to the pay stand-in (stub.PayServer) that runs on this host in this process, if
     * one does; paid runs, as an answer does, when a test marks the order paid there.
     */
    void pay(String orderId, String tradeName, String tradeAmount, String sellerName, Runnable paid) {
        PayServer pay = PayServer.running.get(host);
        if (pay != null) {
            pay.addOrder(orderId, tradeName, tradeAmount, sellerName, () -> {
                synchronized (this) {
                    paid.run();
                }
            });
        }
    }

    public String token() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    String newSession() {
        synchronized (this) {
            return "s" + nextSession++;
        }
    }
}
