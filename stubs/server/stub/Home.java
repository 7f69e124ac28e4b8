// Stand-in for the app's server (stubs/server): the answers of the home screen: shops and
// their activities by category and place (204/400), the categories (204/411), the scrolling notices
// (204/403), the shake draw (204/404) and saving the prize won (204/405), the update check (204/406).
// Shops, activities, prizes, notices and versions come from the data file; draws are kept in memory,
// a saved prize among the user's coupons ("mycoupon", as stub.Coupons keeps them).
package stub;

import static stub.StubServer.row;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Home {
    static final int PAGE = 5;
    static final int GUEST_DRAWS = 10;

    private Home() {
    }

    static void register(StubServer s) {
        s.on(204, 400, Home::shops);
        s.on(204, 411, Home::categories);
        s.on(204, 403, Home::notices);
        s.on(204, 404, Home::draw);
        s.on(204, 405, Home::savePrize);
        s.on(204, 406, Home::version);
    }

    /** One map of this server's memory: "draws" (draws made, by "uid/fid", and "guest" in all), "won" (the aid won and not yet saved, by "uid/fid"). */
    static Map<String, String> memory(State st, String kind) {
        List<Map<String, String>> items = st.data(kind);
        if (items.isEmpty()) {
            items.add(new HashMap<>());
        }
        return items.get(0);
    }

    static boolean given(String v) {
        return v != null && !v.isEmpty() && !"null".equals(v);
    }

    /** Activities of the shops of a category ("0" all) in a province and city (none: all), by page from 1, each with its prizes (aname, "level:name" joined by "&"). */
    static List<Map<String, String>> shops(State st, Map<String, String> in) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> f : st.data("activity")) {
            Map<String, String> shop = State.find(st.data("shop"), "sid", f.get("sid"));
            if (shop == null || given(in.get("type")) && !"0".equals(in.get("type")) && !in.get("type").equals(shop.get("stid"))
                    || given(in.get("province")) && !in.get("province").equals(shop.get("province"))
                    || given(in.get("city")) && !in.get("city").equals(shop.get("city"))
                    || given(in.get("kw")) && !(f.get("fname") + shop.get("sname")).contains(in.get("kw"))) {
                continue;
            }
            Map<String, String> r = new LinkedHashMap<>(shop);
            r.putAll(f);
            StringBuilder prizes = new StringBuilder();
            for (Map<String, String> p : st.data("prize")) {
                if (p.get("fid").equals(f.get("fid"))) {
                    prizes.append(prizes.length() == 0 ? "" : "&").append(p.get("alevel")).append(':').append(p.get("aname"));
                }
            }
            r.put("aname", prizes.toString());
            found.add(r);
        }
        int maxPage = Math.max(1, (found.size() + PAGE - 1) / PAGE);
        int page = given(in.get("pageIndex")) ? Integer.parseInt(in.get("pageIndex")) : 1;
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = (page - 1) * PAGE; i >= 0 && i < Math.min(found.size(), page * PAGE); i++) {
            Map<String, String> r = new LinkedHashMap<>(found.get(i));
            r.put("state", "1");
            r.put("maxPage", String.valueOf(maxPage));
            rows.add(r);
        }
        st.browsed++;
        return rows.isEmpty() ? row("state", "0", "maxPage", String.valueOf(maxPage)) : rows;
    }

    static List<Map<String, String>> categories(State st, Map<String, String> in) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> t : st.data("shoptype")) {
            rows.addAll(row("state", "1", "stid", t.get("stid"), "stname", t.get("stname")));
        }
        return rows.isEmpty() ? row("state", "0") : rows;
    }

    static List<Map<String, String>> notices(State st, Map<String, String> in) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> n : st.data("notice")) {
            rows.addAll(row("state", "1", "misendMsg", n.get("misendMsg")));
        }
        return rows.isEmpty() ? row("state", "0") : rows;
    }

    /**
     * state -2 a guest's draws are used up, -1 no draw (ernieNum 0: the user's draws on this
     * activity are used up; else the activity has no prizes), 0 a miss, 1 a prize (alevel, aname, aid).
     * A user has the activity's ernieNum draws; ernieNum in the reply is what is left.
     */
    static List<Map<String, String>> draw(State st, Map<String, String> in) {
        Map<String, String> f = State.find(st.data("activity"), "fid", in.get("fid"));
        List<Map<String, String>> prizes = new ArrayList<>();
        for (Map<String, String> p : st.data("prize")) {
            if (p.get("fid").equals(in.get("fid"))) {
                prizes.add(p);
            }
        }
        boolean guest = !given(in.get("uid")) || in.get("uid").startsWith("-") || "0".equals(in.get("uid"));
        int allowed = f == null ? 0 : Integer.parseInt(f.get("ernieNum"));
        String key = (guest ? "guest" : in.get("uid")) + "/" + in.get("fid");
        Map<String, String> draws = memory(st, "draws");
        int made = Integer.parseInt(draws.getOrDefault(key, "0"));
        if (guest && Integer.parseInt(draws.getOrDefault("guest", "0")) >= GUEST_DRAWS) {
            return row("state", "-2", "ernieNum", "0");
        }
        if (f == null || prizes.isEmpty() || made >= allowed) {
            return row("state", "-1", "ernieNum", String.valueOf(f == null || prizes.isEmpty() ? Math.max(allowed - made, 1) : 0));
        }
        draws.put(key, String.valueOf(made + 1));
        if (guest) {
            draws.put("guest", String.valueOf(Integer.parseInt(draws.getOrDefault("guest", "0")) + 1));
        }
        String left = String.valueOf(allowed - made - 1);
        if (st.random.nextInt(100) >= Integer.parseInt(f.get("chance"))) {
            return row("state", "0", "ernieNum", left);
        }
        Map<String, String> p = prizes.get(st.random.nextInt(prizes.size()));
        memory(st, "won").put(key, p.get("aid"));
        return row("state", "1", "ernieNum", left, "alevel", p.get("alevel"), "aname", p.get("aname"), "aid", p.get("aid"));
    }

    /**
     * state -1 not signed in, 0 no such prize won, 1 saved as the user's unused coupon (kind "mycoupon", valid until the prize's
     * awardTime), with the prize's redeem code in the data file (5555: at the website or on the spot) or else one of its own.
     */
    static List<Map<String, String>> savePrize(State st, Map<String, String> in) {
        if (st.signedIn(in) == null) {
            return row("state", "-1");
        }
        // a prize won as a guest, before the login that the save asked for, is the user's
        String key = memory(st, "won").containsKey(in.get("uid") + "/" + in.get("fid")) ? in.get("uid") + "/" + in.get("fid") : "guest/" + in.get("fid");
        Map<String, String> p = State.find(st.data("prize"), "aid", memory(st, "won").get(key));
        if (p == null || !p.get("aid").equals(in.get("aid"))) {
            return row("state", "0");
        }
        memory(st, "won").remove(key);
        Map<String, String> shop = State.find(st.data("shop"), "sid", State.find(st.data("activity"), "fid", p.get("fid")).get("sid"));
        Map<String, String> c = new LinkedHashMap<>(shop);
        c.putAll(p);
        c.put("faddress", shop.get("saddress"));
        c.put("iaid", String.valueOf(st.nextId("iaid", "mycoupon", "market")));
        c.put("uid", in.get("uid"));
        c.put("iastate", "1");
        c.put("aawardcode", given(p.get("aawardcode")) ? p.get("aawardcode") : st.redeemCode());
        st.data("mycoupon").add(c);
        return row("state", "1");
    }

    /** state 1 with the newest version in the data file, 0 when it has none. */
    static List<Map<String, String>> version(State st, Map<String, String> in) {
        Map<String, String> newest = null;
        for (Map<String, String> v : st.data("version")) {
            if (newest == null || Integer.parseInt(v.get("versionCode")) > Integer.parseInt(newest.get("versionCode"))) {
                newest = v;
            }
        }
        if (newest == null) {
            return row("state", "0", "url", "");
        }
        List<Map<String, String>> rows = row("state", "1");
        rows.get(0).putAll(newest);
        rows.get(0).replaceAll((k, v) -> v.replace("{host}", st.host));
        return rows;
    }
}
