// Stand-in for the app's server (stubs/server): the More screen's request that follows a confirmed
// update (204/407, sent before the download starts). Each one is kept in memory as kind "update".
package stub;

import static stub.StubServer.row;

final class More {
    private More() {
    }

    static void register(StubServer s) {
        s.on(204, 407, (st, in) -> {
            st.data("update").add(in);
            return row("state", "1");
        });
    }
}
