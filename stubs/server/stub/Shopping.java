// Stand-in for the app's server (stubs/server): the answers of shopping and orders: a
// shop's goods (206/110), the user's coupons that a goods takes (206/120), orders (206/130),
// lottery bets (206/190) and the pay order of an order (206/140), which goes to the pay stand-in
// (stub.PayServer) on the same host. Goods and the coupons' discounts
// come from the data file; orders are kept in memory (kind "order"). Nothing here marks an order
// paid: only the pay service takes payments.
package stub;

import static stub.StubServer.row;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Shopping {
    private Shopping() {
    }

    static void register(StubServer s) {
        s.on(206, 110, Shopping::goods);
        s.on(206, 120, Shopping::coupons);
        s.on(206, 130, Shopping::order);
        s.on(206, 190, Shopping::bet);
        s.on(206, 140, Shopping::payOrder);
    }

    static List<Map<String, String>> goods(State st, Map<String, String> in) {
        List<Map<String, String>> items = new ArrayList<>();
        for (Map<String, String> g : st.data("goods")) {
            if (g.get("sid").equals(in.get("sid"))) {
                items.add(g);
            }
        }
        return StubServer.page(items, in.get("pageIndex"));
    }

    /** The discount of a prize's coupons on a goods (kind "goodsaward"), or null if it takes none. */
    static Map<String, String> discount(State st, Map<String, String> coupon, String wid) {
        for (Map<String, String> d : st.data("goodsaward")) {
            if (d.get("aid").equals(coupon.get("aid")) && d.get("wid").equals(wid)) {
                return d;
            }
        }
        return null;
    }

    /** state 1: the user's unused coupons (kind "mycoupon", iastate 1) that the goods takes; 0: none. */
    static List<Map<String, String>> coupons(State st, Map<String, String> in) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> c : st.data("mycoupon")) {
            Map<String, String> d = discount(st, c, in.get("wid"));
            if (c.get("uid").equals(in.get("uid")) && "1".equals(c.get("iastate")) && d != null) {
                rows.addAll(row("state", "1", "iaid", c.get("iaid"), "aname", c.get("aname"), "awardTime", c.get("awardTime"),
                        "adiscount", d.get("adiscount"), "awardType", d.get("awardType")));
            }
        }
        return rows.isEmpty() ? row("state", "0") : rows;
    }

    /**
     * state 0 no such goods, 7 the price has changed (price), 2 more than the stock, 6 no such
     * coupon of the user for this goods, 4 the coupon is not unused; 1 the order is kept (oid) and the
     * coupon redeemed. awardType 1 multiplies the total by adiscount, 2 takes adiscount off.
     */
    static List<Map<String, String>> order(State st, Map<String, String> in) {
        Map<String, String> g = State.find(st.data("goods"), "wid", in.get("wid"));
        if (g == null) {
            return row("state", "0");
        }
        double price = Double.parseDouble(g.get("price"));
        if (Double.parseDouble(in.get("price")) != price) {
            return row("state", "7", "price", g.get("price"));
        }
        int count = Integer.parseInt(in.get("waresNum"));
        if (count > Integer.parseInt(g.get("amount"))) {
            return row("state", "2");
        }
        double total = count * price;
        if (!"-1".equals(in.get("iaid"))) {
            Map<String, String> c = State.find(st.data("mycoupon"), "iaid", in.get("iaid"));
            Map<String, String> d = c == null || !c.get("uid").equals(in.get("uid")) ? null : discount(st, c, in.get("wid"));
            if (d == null) {
                return row("state", "6");
            }
            if (!"1".equals(c.get("iastate"))) {
                return row("state", "4");
            }
            c.put("iastate", "2");
            c.put("currentTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            double off = Double.parseDouble(d.get("adiscount"));
            total = "1".equals(d.get("awardType")) ? total * off : "2".equals(d.get("awardType")) ? total - off : total;
        }
        return keep(st, in, count, total, g.get("price"));
    }

    /**
     * state -1 not signed in, 0 no such lottery goods or not one single bet ("a,b,..|x,y" of the
     * game's numbers), 2 no such game, 3 not the single bet "DS", 4 totalMoney is not amount times
     * the price; 1 the bet is kept as an order (oid).
     */
    static List<Map<String, String>> bet(State st, Map<String, String> in) {
        if (st.signedIn(in) == null) {
            return row("state", "-1");
        }
        Map<String, String> g = State.find(st.data("goods"), "wid", in.get("wid"));
        int[] rule = "SSQ".equals(in.get("gameCode")) ? new int[] {6, 33, 1, 16} : "DLT".equals(in.get("gameCode")) ? new int[] {5, 35, 2, 12} : null;
        if (rule == null) {
            return row("state", "2");
        }
        if (!"DS".equals(in.get("gameType"))) {
            return row("state", "3");
        }
        String[] parts = in.get("anteCode").split("\\|");
        if (g == null || "0".equals(g.get("type")) || parts.length != 2 || !numbers(parts[0], rule[0], rule[1]) || !numbers(parts[1], rule[2], rule[3])) {
            return row("state", "0");
        }
        int amount = Integer.parseInt(in.get("amount"));
        double total = amount * Double.parseDouble(g.get("price"));
        if (Math.abs(Double.parseDouble(in.get("totalMoney")) - total) > 0.005) {
            return row("state", "4");
        }
        return keep(st, in, amount, total, g.get("price"));
    }

    static boolean numbers(String list, int count, int max) {
        Set<Integer> seen = new HashSet<>();
        for (String n : list.split(",")) {
            int v = Integer.parseInt(n.trim());
            if (v < 1 || v > max || !seen.add(v)) {
                return false;
            }
        }
        return seen.size() == count;
    }

    static List<Map<String, String>> keep(State st, Map<String, String> in, int count, double total, String price) {
        List<Map<String, String>> orders = st.data("order");
        Map<String, String> o = new LinkedHashMap<>(in);
        o.put("oid", String.valueOf(orders.size() + 1));
        o.put("count", String.valueOf(count));
        o.put("total", String.format("%.2f", total));
        orders.add(o);
        return row("state", "1", "oid", o.get("oid"), "price", price);
    }

    /**
     * state 2 no such order, 3 its goods is gone, 5 more than the stock; 1 the pay order of it
     * (yjfOrderNo, accessid, yjfUserId: the user's pay account, "yjf" and the user's phone), kept in the order
     * and handed to the pay stand-in.
     */
    static List<Map<String, String>> payOrder(State st, Map<String, String> in) {
        Map<String, String> o = State.find(st.data("order"), "oid", in.get("oid"));
        if (o == null) {
            return row("state", "2");
        }
        Map<String, String> g = State.find(st.data("goods"), "wid", in.get("wid"));
        if (g == null || !g.get("wid").equals(o.get("wid"))) {
            return row("state", "3");
        }
        if (Integer.parseInt(o.get("count")) > Integer.parseInt(g.get("amount"))) {
            return row("state", "5");
        }
        o.put("yjfOrderNo", "YJF" + st.token());
        o.put("accessid", st.token());
        st.pay(o.get("yjfOrderNo"), g.get("name"), o.get("total"), State.find(st.data("shop"), "sid", g.get("sid")).get("sname"), () -> { });
        return row("state", "1", "yjfOrderNo", o.get("yjfOrderNo"), "accessid", o.get("accessid"), "yjfUserId", "yjf" + st.account("uid", o.get("uid")).get("phoneNumber"));
    }
}
