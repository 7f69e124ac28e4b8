// Stand-in for the app's server (stubs/server): the answers of the coupon market: the
// coupons on sale by page, all or my favourites, with keyword and place (206/121), adding and
// removing a favourite (206/172, 206/173), buying one (206/191: an order for the pay plug-in,
// handed to its pay service stub.PayServer on the same host), my exchange requests and cancelling
// one (206/183, 206/184), my purchases (203/222) and giving one of my coupons to a phone number
// (203/214); my coupons by type (203/203), applying for an exchange with one of them (206/180), the offers for my coupon on sale
// (206/181) and accepting one (206/182). The coupons on sale
// come from the data file ("market"); favourites, orders, exchanges, purchases and my coupons
// ("mycoupon", iastate 1 unused, 2 redeemed, 3 on sale) are kept in memory. A purchase that a test
// marks paid at the pay stand-in becomes the buyer's coupon, purchase and the seller's sold record.
package stub;

import static stub.StubServer.row;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Coupons {
    private Coupons() {
    }

    static void register(StubServer s) {
        s.on(206, 121, Coupons::market);
        s.on(206, 172, Coupons::collect);
        s.on(206, 173, Coupons::uncollect);
        s.on(206, 191, Coupons::buy);
        s.on(206, 183, Coupons::exchanges);
        s.on(206, 184, Coupons::cancelExchange);
        s.on(203, 222, Coupons::purchases);
        s.on(203, 214, Coupons::give);
        s.on(203, 203, Coupons::myCoupons);
        s.on(206, 180, Coupons::applyExchange);
        s.on(206, 181, Coupons::offers);
        s.on(206, 182, Coupons::acceptExchange);
    }

    /** The rows of a kind that belong to the request's uid. */
    static List<Map<String, String>> mine(State st, String kind, Map<String, String> in) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : st.data(kind)) {
            if (r.get("uid").equals(in.get("uid"))) {
                rows.add(r);
            }
        }
        return rows;
    }

    static Map<String, String> favorite(State st, String uid, String iaid) {
        for (Map<String, String> f : st.data("favorite")) {
            if (f.get("uid").equals(uid) && f.get("iaid").equals(iaid)) {
                return f;
            }
        }
        return null;
    }

    static boolean expired(Map<String, String> coupon) {
        return coupon.get("awardTime").compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())) < 0;
    }

    /** type 1 all coupons on sale, 2 my favourites; kw, province and city narrow them when given. */
    static List<Map<String, String>> market(State st, Map<String, String> in) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> c : st.data("market")) {
            boolean coll = favorite(st, in.get("uid"), c.get("iaid")) != null;
            if ("2".equals(in.get("type")) && !coll
                    || Home.given(in.get("kw")) && !(c.get("aname") + c.get("sname")).contains(in.get("kw"))
                    || Home.given(in.get("province")) && !in.get("province").equals(c.get("province"))
                    || Home.given(in.get("city")) && !in.get("city").equals(c.get("city"))) {
                continue;
            }
            Map<String, String> r = new LinkedHashMap<>(c);
            r.put("iscoll", coll ? "1" : "0");
            found.add(r);
        }
        return StubServer.page(found, in.get("page"));
    }

    /** state 1 added, -2 signed out, -3 no coupon named, -4 my own coupon, 0 not on sale. */
    static List<Map<String, String>> collect(State st, Map<String, String> in) {
        if (st.signedIn(in) == null) {
            return row("state", "-2");
        }
        Map<String, String> c = State.find(st.data("market"), "iaid", in.get("iaid"));
        if (!Home.given(in.get("iaid"))) {
            return row("state", "-3");
        }
        if (c == null) {
            return row("state", "0");
        }
        if (c.get("seller").equals(in.get("uid"))) {
            return row("state", "-4");
        }
        if (favorite(st, in.get("uid"), in.get("iaid")) == null) {
            st.data("favorite").addAll(row("uid", in.get("uid"), "iaid", in.get("iaid")));
        }
        return row("state", "1");
    }

    /** state 1 removed, -2 signed out, -3 no coupon named, 0 not a favourite. */
    static List<Map<String, String>> uncollect(State st, Map<String, String> in) {
        if (st.signedIn(in) == null) {
            return row("state", "-2");
        }
        if (!Home.given(in.get("iaid"))) {
            return row("state", "-3");
        }
        return row("state", st.data("favorite").remove(favorite(st, in.get("uid"), in.get("iaid"))) ? "1" : "0");
    }

    /** state 1 an order to pay (yjforderId, UserId: the pay account, "yjf" and my phone, accessid), -1 signed out, 2 no such sale, 3 expired, 0 my own coupon. */
    static List<Map<String, String>> buy(State st, Map<String, String> in) {
        Map<String, String> me = st.signedIn(in);
        if (me == null) {
            return row("state", "-1");
        }
        Map<String, String> c = State.find(st.data("market"), "tid", in.get("tid"));
        if (c == null) {
            return row("state", "2");
        }
        if (expired(c)) {
            return row("state", "3");
        }
        if (c.get("seller").equals(in.get("uid"))) {
            return row("state", "0");
        }
        String order = "yjf-" + in.get("uid") + "-" + (st.data("order").size() + 1);
        // the pay stand-in knows the order before anyone can see it here
        st.pay(order, c.get("aname"), c.get("price"), c.get("sname"), () -> paid(st, c, in.get("uid")));
        st.data("order").addAll(row("yjforderId", order, "uid", in.get("uid"), "tid", c.get("tid")));
        return row("state", "1", "yjforderId", order, "UserId", "yjf" + me.get("phoneNumber"), "accessid", st.token());
    }

    /**
     * A paid purchase of the sale: the coupon leaves the market and is the buyer's, unused, with its
     * redeem code (a shop's coupon becomes one, with a code of its own); the buyer's purchase (203/222)
     * and the seller's sold record (203/220).
     */
    static void paid(State st, Map<String, String> sale, String buyer) {
        st.data("market").remove(sale);
        Map<String, String> c = State.find(st.data("mycoupon"), "iaid", sale.get("iaid"));
        if (c == null) {
            c = new LinkedHashMap<>(sale);
            c.put("picture", sale.get("apicture"));
            c.put("aawardcode", st.redeemCode());
            st.data("mycoupon").add(c);
        }
        c.put("uid", buyer);
        c.put("iastate", "1");
        Map<String, String> p = new LinkedHashMap<>(sale);
        p.put("uid", buyer);
        p.put("trprice", sale.get("price"));
        p.put("iscoll", favorite(st, buyer, sale.get("iaid")) == null ? "0" : "1");
        st.data("purchase").add(p);
        st.data("sold").addAll(row("uid", sale.get("seller"), "iaid", sale.get("iaid"), "aname", sale.get("aname"),
                "trbuyTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "apicture", sale.get("apicture"),
                "sname", sale.get("sname"), "adescription", sale.get("adescription"), "faddress", sale.get("faddress"),
                "trprice", sale.get("price"), "scontact", c.getOrDefault("scontact", "")));
    }

    /** My pending exchange requests; state -1 signed out. */
    static List<Map<String, String>> exchanges(State st, Map<String, String> in) {
        if (st.signedIn(in) == null) {
            return row("state", "-1");
        }
        return StubServer.page(mine(st, "exchange", in), in.get("pageIndex"));
    }

    /** state 1 cancelled, 0 no such request of mine, -1 signed out. */
    static List<Map<String, String>> cancelExchange(State st, Map<String, String> in) {
        if (st.signedIn(in) == null) {
            return row("state", "-1");
        }
        for (Map<String, String> e : mine(st, "exchange", in)) {
            if (e.get("eid").equals(in.get("eid")) && e.get("bIaid").equals(in.get("iaid"))) {
                st.data("exchange").remove(e);
                return row("state", "1");
            }
        }
        return row("state", "0");
    }

    /** The coupons I bought; state -1 signed out. */
    static List<Map<String, String>> purchases(State st, Map<String, String> in) {
        if (st.signedIn(in) == null) {
            return row("state", "-1");
        }
        return StubServer.page(mine(st, "purchase", in), in.get("pageIndex"));
    }

    /** state 1 given, 0 not my coupon, 2 redeemed, 3 on sale, 4 expired, 5 no account with that phone, -1 signed out. */
    static List<Map<String, String>> give(State st, Map<String, String> in) {
        if (st.signedIn(in) == null) {
            return row("state", "-1");
        }
        Map<String, String> c = null;
        for (Map<String, String> m : mine(st, "mycoupon", in)) {
            c = m.get("iaid").equals(in.get("iaid")) ? m : c;
        }
        Map<String, String> to = st.account("phoneNumber", in.get("phoneNumber"));
        String state = c == null ? "0" : "2".equals(c.get("iastate")) ? "2" : "3".equals(c.get("iastate")) ? "3"
                : expired(c) ? "4" : to == null ? "5" : "1";
        if ("1".equals(state)) {
            c.put("uid", to.get("uid"));
        }
        return row("state", state);
    }

    /** My coupons of a type (iastate: 1 unused, 2 redeemed, 3 on sale) whose name holds kw; state -1 signed out. */
    static List<Map<String, String>> myCoupons(State st, Map<String, String> in) {
        if (st.signedIn(in) == null) {
            return row("state", "-1");
        }
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> c : mine(st, "mycoupon", in)) {
            if (c.get("iastate").equals(in.get("type")) && (!Home.given(in.get("kw")) || c.get("aname").contains(in.get("kw")))) {
                found.add(c);
            }
        }
        return StubServer.page(found, in.get("pageIndex"));
    }

    /** state 1 applied, -5 signed out, -3 no such coupon on sale, -2 my own, -4 baiaid is not an unused coupon of mine. */
    static List<Map<String, String>> applyExchange(State st, Map<String, String> in) {
        if (st.signedIn(in) == null) {
            return row("state", "-5");
        }
        Map<String, String> sale = State.find(st.data("market"), "iaid", in.get("saiaid"));
        Map<String, String> mine = State.find(mine(st, "mycoupon", in), "iaid", in.get("baiaid"));
        if (sale == null) {
            return row("state", "-3");
        }
        if (sale.get("seller").equals(in.get("uid"))) {
            return row("state", "-2");
        }
        if (mine == null || !"1".equals(mine.get("iastate"))) {
            return row("state", "-4");
        }
        st.data("exchange").addAll(row("uid", in.get("uid"), "eid", String.valueOf(st.nextId("eid", "exchange")), "bIaid", in.get("baiaid"),
                "sIaid", in.get("saiaid"), "bAname", mine.get("aname"), "sAname", sale.get("aname"),
                "esubmitTim", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "explain", in.get("explain")));
        return row("state", "1");
    }

    /** The coupons offered in exchange for coupon iaid, by page. */
    static List<Map<String, String>> offers(State st, Map<String, String> in) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> e : st.data("exchange")) {
            Map<String, String> c = State.find(st.data("mycoupon"), "iaid", e.get("bIaid"));
            if (e.get("sIaid").equals(in.get("iaid")) && c != null) {
                found.add(c);
            }
        }
        return StubServer.page(found, in.get("page"));
    }

    /** Accepts the offer of coupon baiaid for my coupon saiaid: the two change owners. state 1, -2 signed out, -3 empty, 0 no such offer. */
    static List<Map<String, String>> acceptExchange(State st, Map<String, String> in) {
        Map<String, String> me = st.account("uid", in.get("said"));
        if (me == null || !me.get("signature").equals(in.get("signature"))) {
            return row("state", "-2");
        }
        if (!Home.given(in.get("baiaid")) || !Home.given(in.get("saiaid"))) {
            return row("state", "-3");
        }
        for (Map<String, String> e : st.data("exchange")) {
            if (e.get("bIaid").equals(in.get("baiaid")) && e.get("sIaid").equals(in.get("saiaid"))) {
                Map<String, String> offered = State.find(st.data("mycoupon"), "iaid", e.get("bIaid"));
                Map<String, String> mine = State.find(st.data("mycoupon"), "iaid", e.get("sIaid"));
                offered.put("uid", me.get("uid"));
                mine.put("uid", e.get("uid"));
                mine.put("iastate", "1");
                st.data("market").remove(State.find(st.data("market"), "iaid", e.get("sIaid")));
                st.data("exchange").remove(e);
                return row("state", "1");
            }
        }
        return row("state", "0");
    }
}
