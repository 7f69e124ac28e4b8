// Stand-in for the app's server (stubs/server): the answers of the shop screens: the
// business list by category, keyword and place (204/413), the keyword search of activities (204/414)
// and an activity's detail (204/402). Shops, activities and prizes are the home screen's (stub.Home)
// from the data file, kind "trade" names the shops that sell goods; views of a detail are counted
// in memory (kind "detailview"), draws are the home screen's.
package stub;

import static stub.StubServer.row;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Shops {
    private Shops() {
    }

    static void register(StubServer s) {
        s.on(204, 413, Shops::businessList);
        s.on(204, 414, Shops::search);
        s.on(204, 402, Shops::detail);
    }

    static List<Map<String, String>> activities(State st, String sid) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> f : st.data("activity")) {
            if (f.get("sid").equals(sid)) {
                found.add(f);
            }
        }
        return found;
    }

    /** Shops of a category ("0" all) in a province and city, whose name or an activity holds the keyword; fnames lists their activities. */
    static List<Map<String, String>> businessList(State st, Map<String, String> in) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> shop : st.data("shop")) {
            StringBuilder fnames = new StringBuilder();
            String text = shop.get("sname");
            for (Map<String, String> f : activities(st, shop.get("sid"))) {
                fnames.append(fnames.length() == 0 ? "[" : ",").append("{\"aid\":").append(f.get("fid"))
                        .append(",\"fname\":\"").append(f.get("fname").replace("\"", "\\\"")).append("\"}");
                text += f.get("fname");
            }
            if (Home.given(in.get("type")) && !"0".equals(in.get("type")) && !in.get("type").equals(shop.get("stid"))
                    || Home.given(in.get("province")) && !in.get("province").equals(shop.get("province"))
                    || Home.given(in.get("city")) && !in.get("city").equals(shop.get("city"))
                    || Home.given(in.get("kw")) && !text.contains(in.get("kw"))) {
                continue;
            }
            found.add(new LinkedHashMap<>(Map.of("sid", shop.get("sid"), "sname", shop.get("sname"), "spicture", shop.get("spicture"),
                    "fnames", fnames.length() == 0 ? "" : fnames + "]")));
        }
        return StubServer.page(found, Home.given(in.get("pageIndex")) ? in.get("pageIndex") : "1");
    }

    /** Activities whose name or shop's name holds SearchName, by page; the reply spells Maxpage, Fid, SId, WSid (the shop sells goods: 1). */
    static List<Map<String, String>> search(State st, Map<String, String> in) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> f : st.data("activity")) {
            Map<String, String> shop = State.find(st.data("shop"), "sid", f.get("sid"));
            if (shop != null && Home.given(in.get("SearchName")) && (f.get("fname") + shop.get("sname")).contains(in.get("SearchName"))) {
                found.add(new LinkedHashMap<>(Map.of("Fid", f.get("fid"), "SId", f.get("sid"), "WSid", tradeType(st, f.get("sid")),
                        "sname", shop.get("sname"), "aname", f.get("fname"))));
            }
        }
        List<Map<String, String>> rows = StubServer.page(found, Home.given(in.get("page")) ? in.get("page") : "1");
        for (Map<String, String> r : rows) {
            r.put("Maxpage", r.remove("maxPage"));
        }
        return rows;
    }

    static String tradeType(State st, String sid) {
        Map<String, String> t = State.find(st.data("trade"), "sid", sid);
        return t == null ? "0" : t.get("tradeType");
    }

    /** state 1 with the activity of the shop, its prizes as "level:name:aid" joined by "&", its views and draws; 0 when there is none. */
    static List<Map<String, String>> detail(State st, Map<String, String> in) {
        Map<String, String> f = State.find(st.data("activity"), "fid", in.get("fid"));
        Map<String, String> shop = f == null ? null : State.find(st.data("shop"), "sid", f.get("sid"));
        if (shop == null || !shop.get("sid").equals(in.get("sid"))) {
            return row("state", "0");
        }
        StringBuilder aname = new StringBuilder();
        for (Map<String, String> p : st.data("prize")) {
            if (p.get("fid").equals(f.get("fid"))) {
                aname.append(aname.length() == 0 ? "" : "&").append(p.get("alevel")).append(':').append(p.get("aname")).append(':').append(p.get("aid"));
            }
        }
        st.data("detailview").add(in);
        int views = 0;
        for (Map<String, String> v : st.data("detailview")) {
            views += f.get("fid").equals(v.get("fid")) ? 1 : 0;
        }
        int draws = 0;
        for (Map.Entry<String, String> d : Home.memory(st, "draws").entrySet()) {
            draws += d.getKey().endsWith("/" + f.get("fid")) ? Integer.parseInt(d.getValue()) : 0;
        }
        return row("state", "1", "fname", f.get("fname"), "sname", shop.get("sname"), "aname", aname.toString(),
                "morefpicture", f.get("fpicture"), "tradeType", tradeType(st, shop.get("sid")), "fbbrowseNum", String.valueOf(views),
                "fbjoinNum", String.valueOf(draws), "fintroduction", f.get("fintroduction"));
    }
}
