// Stand-in for the pay plug-in's billing service (ServerConfig's 203.0.113.10), which can't be had:
// HTTPS POST /macs on port 9091 of the address setting's host (System property supers.host), the
// app's TLV frames (Tlv) with service 101. It keeps pay accounts, SMS codes (printed to its log),
// bound cards, pay passwords and orders (which the app's stand-in on the same host, stub.StubServer,
// hands it), and never reports a payment as made: a payment answers unpaid unless a test's own
// call (setPaid) has marked the order paid. Its certificate is the keystore that the build makes
// with keytool (target/pay-stub.p12), which the test run trusts.
package stub;

import static stub.StubServer.row;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PayServer {
    /** bank code, name, card number prefix, icon */
    private static final String[][] BANKS = {
        {"ICBC", "工商银行", "622202", "icbc"}, {"ABC", "农业银行", "622848", "abc"},
        {"CCB", "建设银行", "621700", "cbc"}, {"BOC", "中国银行", "621661", "bc"}, {"CMB", "招商银行", "622588", "cmbc"}};

    /** A pay account: userId, mobile, password, realName, email, province, city, address, tempCode. */
    public final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    /** The bound cards of each userId (seqId, bankCode, bankName, bankAccountNumber). */
    public final Map<String, List<Map<String, String>>> cards = new HashMap<>();
    /** The last SMS code sent, by what it is checked against: the phone (603), userId (211) or seqId (605). */
    public final Map<String, String> sms = new HashMap<>();
    private final Map<String, Map<String, String>> orders = new HashMap<>();
    private final Set<String> paid = new HashSet<>();
    /** What the app's stand-in does when its order is paid, by orderId. */
    private final Map<String, Runnable> onPaid = new HashMap<>();
    /** The pay stand-in started on each host in this process, to which the app's stand-in hands its orders. */
    static final Map<String, PayServer> running = new ConcurrentHashMap<>();
    /** Quick-sign applications (605) by seqId, with the code sent for them. */
    private final Map<String, Map<String, String>> signs = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int signings;
    private final String host;
    private HttpsServer server;

    public PayServer(String host) {
        this.host = host;
    }

    /** An order that the app's server made and the plug-in pays (418). */
    public synchronized void addOrder(String orderId, String tradeName, String tradeAmount, String sellerName) {
        orders.put(orderId, row("tradeName", tradeName, "tradeAmount", tradeAmount, "sellerName", sellerName).get(0));
    }

    /** An order of the app's stand-in, which paid tells of its payment. */
    synchronized void addOrder(String orderId, String tradeName, String tradeAmount, String sellerName, Runnable paid) {
        addOrder(orderId, tradeName, tradeAmount, sellerName);
        onPaid.put(orderId, paid);
    }

    /** Only a test marks an order paid; nothing the plug-in sends does. The app's stand-in learns of it. */
    public void setPaid(String orderId) {
        Runnable r;
        synchronized (this) {
            paid.add(orderId);
            r = onPaid.remove(orderId);
        }
        if (r != null) {
            r.run();
        }
    }

    public PayServer start() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/pay-stub.p12")) {
            keys.load(in, "changeit".toCharArray());
        }
        // the JDK's own TLS: a host such as Robolectric may put another provider first
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(host, 9091), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/macs", this::macs);
        server.createContext("/logo/", x -> send(x, Files.readAllBytes(Paths.get("src/main/assets/yjf_hdpi",
                x.getRequestURI().getPath().substring(6).replaceAll("[^a-z_]", "") + ".png"))));
        server.start();
        running.put(host, this);
        return this;
    }

    public void stop() {
        running.remove(host, this);
        server.stop(0);
    }

    private void macs(HttpExchange x) throws IOException {
        byte[] body = x.getRequestBody().readAllBytes();
        Map<String, Object> m = Tlv.parse(Arrays.copyOfRange(body, 4, body.length));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("11", m.get("11"));
        r.put("3", "1");
        r.put("4", m.get("4"));
        r.put("5", m.get("5"));
        List<Map<String, String>> in = Tlv.rows((byte[]) m.get("8"));
        try {
            List<Map<String, String>> rows;
            synchronized (this) {
                rows = answer(Integer.parseInt((String) m.get("5")), in.isEmpty() ? new HashMap<>() : in.get(0));
            }
            r.put("7", "0");
            r.put("8", Tlv.dataset(rows));
        } catch (Exception e) {
            r.put("7", "1");
            r.put("19", "-1");
            r.put("20", e.getMessage());
        }
        send(x, Tlv.frame(Tlv.body(r)));
    }

    private static void send(HttpExchange x, byte[] reply) throws IOException {
        x.sendResponseHeaders(200, reply.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(reply);
        }
    }

    private List<Map<String, String>> answer(int function, Map<String, String> in) throws Exception {
        Map<String, String> user = user(in.get("userId") != null ? in.get("userId") : in.get("userName"));
        switch (function) {
        case 608: // banks
            List<Map<String, String>> banks = new ArrayList<>();
            for (String[] b : BANKS) {
                banks.addAll(row("bankCode", b[0], "bankName", b[1],
                        "logoUrl", "https://" + host + ":9091/logo/yjf_bank_" + b[3]));
            }
            return banks;
        case 612: // bank of a card number
            for (String[] b : BANKS) {
                if (in.get("bankNo").startsWith(b[2])) {
                    return row("serialNumber", in.get("bankNo"), "bankCode", b[0], "bankName", b[1]);
                }
            }
            throw new Exception("不支持该银行卡");
        case 418: // order info
            Map<String, String> order = order(in.get("orderId"));
            return row("sellerName", order.get("sellerName"), "tradeName", order.get("tradeName"),
                    "tradeAmount", order.get("tradeAmount"), "tradeType", "0", "supprotOneKey", "false",
                    "tradeDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        case 609: // does this order ask for the pay password
            order(in.get("orderId"));
            return row("usePayPwd", "true");
        case 603: // SMS code for registering
            sendCode(in.get("mobile"), in.get("mobile"));
            return row();
        case 602: // register ("yjf" and the phone, as the app's stand-in names the pay user), or find the account of the phone
            check(in.get("mobile"), in.get("verifyCode"));
            user = user(in.get("mobile"));
            if (user == null) {
                user = row("userId", "yjf" + in.get("mobile"), "mobile", in.get("mobile")).get(0);
                users.put(user.get("userId"), user);
            }
            return row("userId", user.get("userId"), "needPwd", String.valueOf(user.get("password") == null));
        case 613: // resend the code of a quick-sign application
            sendCode(in.get("seqId"), sign(in.get("seqId")).get("mobile"));
            return row();
        case 614: // its code: the card is bound
            Map<String, String> sign = sign(in.get("seqId"));
            check(in.get("seqId"), in.get("verifyCode"));
            signs.remove(in.get("seqId"));
            cards.computeIfAbsent(sign.remove("userId"), k -> new ArrayList<>()).add(sign);
            sign.remove("mobile");
            return row();
        }
        if (user == null) {
            throw new Exception("账户不存在");
        }
        String id = user.get("userId");
        List<Map<String, String>> bound = cards.computeIfAbsent(id, k -> new ArrayList<>());
        switch (function) {
        case 202: // the account
            return row("accountNo", id, "userId", id, "userName", user.get("mobile"), "mobile", user.get("mobile"),
                    "realName", user.get("realName"), "email", user.get("email"), "province", user.get("province"),
                    "city", user.get("city"), "address", user.get("address"), "balance", "0.00", "status", "1",
                    "isTrustUser", "false", "canPayPwdSet", String.valueOf(user.get("password") == null));
        case 606: // bound cards
            return bound;
        case 214: // set the pay password
            user.put("password", confirmed(in));
            return row();
        case 203: // change it
            if (!in.get("oldPassword").equals(user.get("password"))) {
                throw new Exception("当前支付密码错误");
            }
            user.put("password", confirmed(in));
            return row();
        case 211: // SMS code for a password reset
            sendCode(id, user.get("mobile"));
            return row();
        case 215:
            check(id, in.get("verifyCode"));
            user.put("tempCode", String.valueOf(100000 + random.nextInt(900000)));
            return row("tempCode", user.get("tempCode"));
        case 213: // reset with the temp code of 215
            if (user.get("tempCode") == null || !user.get("tempCode").equals(in.get("tempCode"))) {
                throw new Exception("重设凭证无效");
            }
            user.put("password", confirmed(in));
            user.remove("tempCode");
            return row();
        case 205:
            for (String k : new String[] {"realName", "email", "province", "city", "address"}) {
                user.put(k, in.get(k));
            }
            return row();
        case 605: // apply for quick signing: a code goes to the card's phone
            String seqId = "S" + (1001 + signings++);
            Map<String, String> card = row("seqId", seqId, "bankCode", in.get("bankCode"),
                    "bankName", bankName(in.get("bankCode")), "bankAccountNumber", in.get("bankCardNumber")).get(0);
            signs.put(seqId, row("userId", id, "mobile", in.get("mobileNo")).get(0));
            signs.get(seqId).putAll(card);
            sendCode(seqId, in.get("mobileNo"));
            return row("signApplyType", "1", "seqId", seqId, "payId", "", "amount", "0.00", "bankName", card.get("bankName"));
        case 607: // pay with a bound card
        case 611:
            if (!in.get("payPassword").equals(user.get("password"))) {
                throw new Exception("支付密码错误");
            }
            order(in.get("orderId"));
            if (function == 607 && bound.stream().noneMatch(c -> c.get("seqId").equals(in.get("seqId")))) {
                throw new Exception("银行卡未绑定");
            }
            if (!paid.contains(in.get("orderId"))) {
                throw new Exception("支付未完成，订单未付款");
            }
            return row("orderId", in.get("orderId"), "usePayPwd", "true");
        }
        throw new Exception("不支持的请求 " + function);
    }

    private Map<String, String> user(String key) {
        for (Map<String, String> u : users.values()) {
            if (u.get("userId").equals(key) || u.get("mobile").equals(key)) {
                return u;
            }
        }
        return null;
    }

    private Map<String, String> sign(String seqId) throws Exception {
        if (!signs.containsKey(seqId)) {
            throw new Exception("签约申请不存在");
        }
        return signs.get(seqId);
    }

    private Map<String, String> order(String orderId) throws Exception {
        if (!orders.containsKey(orderId)) {
            throw new Exception("订单不存在");
        }
        return orders.get(orderId);
    }

    private static String bankName(String code) {
        for (String[] b : BANKS) {
            if (b[0].equals(code)) {
                return b[1];
            }
        }
        return code;
    }

    private void sendCode(String key, String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        sms.put(key, code);
        System.out.println("[pay stand-in] SMS to " + phone + ": 验证码 " + code);
    }

    private void check(String key, String code) throws Exception {
        if (code == null || !code.equals(sms.get(key))) {
            throw new Exception("验证码错误");
        }
        sms.remove(key);
    }

    private static String confirmed(Map<String, String> in) throws Exception {
        if (in.get("newPassword") == null || !in.get("newPassword").equals(in.get("newConfirmPassword"))) {
            throw new Exception("两次输入的密码不一致");
        }
        return in.get("newPassword");
    }

    public static void main(String[] args) throws Exception {
        new PayServer(System.getProperty("supers.host", "127.0.0.1")).start();
        System.out.println("pay stand-in on https://" + System.getProperty("supers.host", "127.0.0.1") + ":9091/macs");
        Thread.currentThread().join();
    }
}
