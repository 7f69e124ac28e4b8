// Stand-in for the app's server (stubs/server): the answers of the card draw: the draw
// status (207/107) and a draw (207/101), the user's card library by set (207/102) and one set's
// cards (207/103), the redeemable sets by category and keyword (207/104), the categories (207/105)
// and redeeming a set's run of consecutive cards for a secret code (207/106). Card sets, categories
// and the daily draw windows come from the data file; each user's draws and codes are kept in memory.
package stub;

import static stub.StubServer.row;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

final class Cards {
    /** Free draws in each draw window. */
    static final int DRAWS = 3;

    private Cards() {
    }

    static void register(StubServer s) {
        s.on(207, 107, Cards::status);
        s.on(207, 101, Cards::draw);
        s.on(207, 102, Cards::library);
        s.on(207, 103, Cards::setCards);
        s.on(207, 104, Cards::redeemable);
        s.on(207, 105, Cards::categories);
        s.on(207, 106, Cards::redeem);
    }

    /** The key of the draw window that holds this minute ("yyyy-MM-dd startTime"), or null. */
    static String window(State st) {
        Date now = new Date();
        String time = new SimpleDateFormat("HH:mm").format(now);
        for (Map<String, String> w : st.data("cardtime")) {
            if (time.compareTo(w.get("startTime")) >= 0 && time.compareTo(w.get("endTime")) <= 0) {
                return new SimpleDateFormat("yyyy-MM-dd ").format(now) + w.get("startTime");
            }
        }
        return null;
    }

    static int drawsLeft(State st, String uid, String window) {
        int left = window == null ? 0 : DRAWS;
        for (Map<String, String> d : st.data("carddraw")) {
            if (d.get("uid").equals(uid) && d.get("window").equals(window)) {
                left--;
            }
        }
        return left;
    }

    /** extractNum: draws left now; isCard: 1 when there are cards to draw; a row per draw window. */
    static List<Map<String, String>> status(State st, Map<String, String> in) {
        String left = String.valueOf(drawsLeft(st, in.get("uid"), window(st)));
        String isCard = st.data("cardset").isEmpty() ? "0" : "1";
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> w : st.data("cardtime")) {
            rows.addAll(row("extractNum", left, "isCard", isCard, "startTime", w.get("startTime"), "endTime", w.get("endTime")));
        }
        return rows.isEmpty() ? row("extractNum", "0", "isCard", isCard) : rows;
    }

    /** state 0 outside the draw windows, 1 a card drawn (catitle, capicture), 2 no draws left, 3 no cards. */
    static List<Map<String, String>> draw(State st, Map<String, String> in) {
        String window = window(st);
        List<Map<String, String>> sets = st.data("cardset");
        int left = drawsLeft(st, in.get("uid"), window);
        if (window == null) {
            return row("state", "0", "extractNum", "0");
        }
        if (sets.isEmpty()) {
            return row("state", "3", "extractNum", String.valueOf(left));
        }
        if (left <= 0) {
            return row("state", "2", "extractNum", "0");
        }
        Map<String, String> set = sets.get(st.random.nextInt(sets.size()));
        String no = String.valueOf(1 + st.random.nextInt(Integer.parseInt(set.get("sccordnum"))));
        Map<String, String> d = new LinkedHashMap<>();
        d.put("uid", in.get("uid"));
        d.put("window", window);
        d.put("scid", set.get("scid"));
        d.put("cano", no);
        st.data("carddraw").add(d);
        return row("state", "1", "extractNum", String.valueOf(left - 1), "catitle", set.get("sctitle") + " " + no + "号卡", "capicture", "");
    }

    /** The numbers of the set's cards that the user holds. */
    static TreeSet<Integer> owned(State st, String uid, String scid) {
        TreeSet<Integer> nos = new TreeSet<>();
        for (Map<String, String> d : st.data("carddraw")) {
            if (d.get("uid").equals(uid) && d.get("scid").equals(scid)) {
                nos.add(Integer.valueOf(d.get("cano")));
            }
        }
        return nos;
    }

    /** The longest run of consecutive numbers among the held cards (the first one of that length). */
    static List<Integer> run(TreeSet<Integer> nos) {
        List<Integer> best = new ArrayList<>();
        List<Integer> cur = new ArrayList<>();
        for (int n : nos) {
            if (!cur.isEmpty() && cur.get(cur.size() - 1) != n - 1) {
                cur = new ArrayList<>();
            }
            cur.add(n);
            if (cur.size() > best.size()) {
                best = cur;
            }
        }
        return best;
    }

    /** The sets that the user holds cards of, by page. */
    static List<Map<String, String>> library(State st, Map<String, String> in) {
        List<Map<String, String>> items = new ArrayList<>();
        for (Map<String, String> set : st.data("cardset")) {
            int held = owned(st, in.get("uid"), set.get("scid")).size();
            if (held > 0) {
                Map<String, String> type = State.find(st.data("cardtype"), "inid", set.get("inid"));
                items.add(row("scid", set.get("scid"), "collectNum", String.valueOf(held), "sccordnum", set.get("sccordnum"),
                        "scpicture", set.get("scpicture"), "inpicture", type == null ? "" : type.get("inpicture"), "sctitle", set.get("sctitle")).get(0));
            }
        }
        return StubServer.page(items, in.get("pageIndex"));
    }

    /** state 1 with the discount (the longest run) and a row a held card, 0 when none is held. */
    static List<Map<String, String>> setCards(State st, Map<String, String> in) {
        TreeSet<Integer> nos = owned(st, in.get("uid"), in.get("scid"));
        List<Map<String, String>> rows = new ArrayList<>();
        for (int n : nos) {
            rows.addAll(row("state", "1", "rebateAmount", String.valueOf(run(nos).size()), "capicture", ""));
        }
        return rows.isEmpty() ? row("state", "0") : rows;
    }

    /** All sets of a category (0: all) whose title or provider holds the keyword, by page, with what the user holds. */
    static List<Map<String, String>> redeemable(State st, Map<String, String> in) {
        List<Map<String, String>> items = new ArrayList<>();
        for (Map<String, String> set : st.data("cardset")) {
            String kw = in.get("kword");
            if (!"0".equals(in.get("type")) && !set.get("inid").equals(in.get("type"))
                    || Home.given(kw) && !(set.get("sctitle") + set.get("cbname")).contains(kw)) {
                continue;
            }
            TreeSet<Integer> nos = owned(st, in.get("uid"), set.get("scid"));
            List<Integer> run = run(nos);
            int total = Integer.parseInt(set.get("sccordnum"));
            double price = Double.parseDouble(set.get("scprice"));
            Map<String, String> r = new LinkedHashMap<>(set);
            r.put("cardLength", String.valueOf(nos.size()));
            r.put("rebateprice", String.valueOf(Math.round(price * (total - run.size()) / total * 100) / 100.0));
            r.put("rebateCard", run.isEmpty() ? "无" : run.toString().replaceAll("[\\[\\] ]", "").replace(',', '、'));
            items.add(r);
        }
        return StubServer.page(items, in.get("pageIndex"));
    }

    static List<Map<String, String>> categories(State st, Map<String, String> in) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> t : st.data("cardtype")) {
            rows.addAll(row("state", "1", "inid", t.get("inid"), "inname", t.get("inname"), "inpicture", t.get("inpicture")));
        }
        return rows.isEmpty() ? row("state", "0") : rows;
    }

    /** state 1 with a new secret code for the set's longest run, whose cards are used up; 0 when the user holds none. */
    static List<Map<String, String>> redeem(State st, Map<String, String> in) {
        List<Integer> run = run(owned(st, in.get("uid"), in.get("scid")));
        if (run.isEmpty()) {
            return row("state", "0");
        }
        for (Iterator<Map<String, String>> it = st.data("carddraw").iterator(); it.hasNext();) {
            Map<String, String> d = it.next();
            if (d.get("uid").equals(in.get("uid")) && d.get("scid").equals(in.get("scid")) && run.contains(Integer.valueOf(d.get("cano")))) {
                it.remove();
            }
        }
        String code = String.format("%08d", st.random.nextInt(100000000));
        st.data("cardcode").add(row("uid", in.get("uid"), "scid", in.get("scid"), "ussecrecyCode", code, "cards", run.toString()).get(0));
        return row("state", "1", "ussecrecyCode", code);
    }
}
