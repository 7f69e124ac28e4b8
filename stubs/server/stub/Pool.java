// Stand-in for the app's server (stubs/server): the answers of my prize pool, on my
// coupons that stub.Coupons keeps ("mycoupon", iastate 1 unused, 2 redeemed, 3 on sale; 203/203
// lists them there): redeeming one (203/207), putting one on sale at a price, where it joins the
// market (206/170), cancelling the sale (206/171), my sold coupons ("sold", 203/220) and deleting a
// redeemed or sold record (203/211).
package stub;

import static stub.StubServer.row;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class Pool {
    private Pool() {
    }

    static void register(StubServer s) {
        s.on(203, 207, Pool::redeem);
        s.on(206, 170, Pool::sell);
        s.on(206, 171, Pool::cancelSale);
        s.on(203, 220, Pool::sold);
        s.on(203, 211, Pool::delete);
    }

    static Map<String, String> mine(State st, Map<String, String> in) {
        return State.find(Coupons.mine(st, "mycoupon", in), "iaid", in.get("iaid"));
    }

    static boolean exchanging(State st, String iaid) {
        return State.find(st.data("exchange"), "bIaid", iaid) != null;
    }

    /** state 1 redeemed, -1 signed out, 0 expired, 2 already redeemed, 3 on sale or offered in an exchange, 5 not mine. */
    static List<Map<String, String>> redeem(State st, Map<String, String> in) {
        if (st.signedIn(in) == null) {
            return row("state", "-1");
        }
        Map<String, String> c = mine(st, in);
        String state = c == null ? "5" : "2".equals(c.get("iastate")) ? "2"
                : "3".equals(c.get("iastate")) || exchanging(st, c.get("iaid")) ? "3" : Coupons.expired(c) ? "0" : "1";
        if ("1".equals(state)) {
            c.put("iastate", "2");
            c.put("currentTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }
        return row("state", state, "iaid", in.get("iaid"));
    }

    /** state 1 on sale, -2 signed out, -3 no coupon or price, -1 price not a number, 2 not mine, 3 price not above 0,
     * 4 redeemed, 5 on sale or offered in an exchange, 6 expired, 7 ten on sale already. */
    static List<Map<String, String>> sell(State st, Map<String, String> in) {
        if (st.signedIn(in) == null) {
            return row("state", "-2");
        }
        if (!Home.given(in.get("iaid")) || !Home.given(in.get("price"))) {
            return row("state", "-3");
        }
        double price;
        try {
            price = Double.parseDouble(in.get("price"));
        } catch (NumberFormatException e) {
            return row("state", "-1");
        }
        Map<String, String> c = mine(st, in);
        int onSale = 0;
        for (Map<String, String> m : Coupons.mine(st, "mycoupon", in)) {
            onSale += "3".equals(m.get("iastate")) ? 1 : 0;
        }
        String state = c == null ? "2" : price <= 0 ? "3" : "2".equals(c.get("iastate")) ? "4"
                : "3".equals(c.get("iastate")) || exchanging(st, c.get("iaid")) ? "5" : Coupons.expired(c) ? "6" : onSale >= 10 ? "7" : "1";
        if ("1".equals(state)) {
            c.put("iastate", "3");
            c.put("tprice", String.valueOf(price));
            st.data("market").addAll(row("tid", String.valueOf(st.nextId("tid", "market")), "iaid", c.get("iaid"), "seller", c.get("uid"),
                    "aname", c.get("aname"), "awardTime", c.get("awardTime"), "apicture", c.getOrDefault("picture", ""),
                    "price", String.valueOf(price), "faddress", c.getOrDefault("faddress", ""), "sname", c.getOrDefault("sname", ""),
                    "adescription", c.getOrDefault("adescription", ""), "province", c.getOrDefault("province", ""),
                    "city", c.getOrDefault("city", "")));
        }
        return row("state", state, "iaid", in.get("iaid"));
    }

    /** state 1 taken off the market, 0 no coupon of mine on sale. */
    static List<Map<String, String>> cancelSale(State st, Map<String, String> in) {
        Map<String, String> c = mine(st, in);
        if (c == null || !"3".equals(c.get("iastate"))) {
            return row("state", "0", "iaid", in.get("iaid"));
        }
        c.put("iastate", "1");
        st.data("market").remove(State.find(st.data("market"), "iaid", c.get("iaid")));
        return row("state", "1", "iaid", in.get("iaid"));
    }

    /** The coupons I sold; state -1 signed out. */
    static List<Map<String, String>> sold(State st, Map<String, String> in) {
        if (st.signedIn(in) == null) {
            return row("state", "-1");
        }
        return StubServer.page(Coupons.mine(st, "sold", in), in.get("pageIndex"));
    }

    /** Deletes my redeemed coupon or sold record iaid: state 1, 0 signed out, 2 no such record. */
    static List<Map<String, String>> delete(State st, Map<String, String> in) {
        if (st.signedIn(in) == null) {
            return row("state", "0", "iaid", in.get("iaid"));
        }
        Map<String, String> c = mine(st, in);
        Map<String, String> s = State.find(Coupons.mine(st, "sold", in), "iaid", in.get("iaid"));
        boolean done = c != null && "2".equals(c.get("iastate")) ? st.data("mycoupon").remove(c) : st.data("sold").remove(s);
        return row("state", done ? "1" : "2", "iaid", in.get("iaid"));
    }
}
