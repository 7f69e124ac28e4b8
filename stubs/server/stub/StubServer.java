// Stand-in for the app's server (AppContext's 203.0.113.10), which can't be had: the TLV socket
// server on port 7002 and the HTTP user directory on port 8080, both on the address setting's host
// (System property supers.host). Each area answers its own requests in its own file, registered
// with one line in the constructor; all answers share one State. Tests start it in-process; the
// README gives the command that starts it alone, which also starts the pay stand-in (PayServer).
package stub;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {
    /** Answers one request: its dataset's first row in, the reply's rows out. */
    public interface Answer {
        List<Map<String, String>> answer(State st, Map<String, String> in) throws Exception;
    }

    public final State state;
    private final Map<Integer, Answer> answers = new HashMap<>();
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    private ServerSocket socket;
    private UserDirectory directory;

    public StubServer(String host) throws IOException {
        state = new State(host, new File("stubs/server/data.txt"));
        Accounts.register(this);
        Home.register(this);
        Cards.register(this);
        More.register(this);
        Coupons.register(this);
        Shops.register(this);
        Pool.register(this);
        Shopping.register(this);
    }

    /** Sets the answer to a request; returns the one that it replaces. */
    public Answer on(int service, int function, Answer a) {
        return answers.put(service * 1000 + function, a);
    }

    /** One reply row from key, value pairs. */
    public static List<Map<String, String>> row(String... kv) {
        Map<String, String> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            r.put(kv[i], kv[i + 1]);
        }
        return new ArrayList<>(Arrays.asList(r));
    }

    /** Page pageIndex (from 1, 10 items a page) of the items, each row with state 1 and maxPage; one row state 0 if the page is empty. */
    public static List<Map<String, String>> page(List<Map<String, String>> items, String pageIndex) {
        int from = (Integer.parseInt(pageIndex) - 1) * 10;
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = Math.max(from, 0); i < Math.min(from + 10, items.size()); i++) {
            Map<String, String> r = new LinkedHashMap<>(items.get(i));
            r.put("state", "1");
            r.put("maxPage", String.valueOf((items.size() + 9) / 10));
            rows.add(r);
        }
        return rows.isEmpty() ? row("state", "0", "maxPage", String.valueOf((items.size() + 9) / 10)) : rows;
    }

    public StubServer start() throws IOException {
        InetAddress addr = InetAddress.getByName(state.host);
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(addr, 7002));
        directory = new UserDirectory(state, addr);
        Thread t = new Thread(this::acceptLoop, "stub-tlv");
        t.setDaemon(true);
        t.start();
        return this;
    }

    /** Closes the listening sockets and every open connection. */
    public void stop() throws IOException {
        socket.close();
        for (Socket s : clients) {
            s.close();
        }
        directory.stop();
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                Thread t = new Thread(() -> serve(s), "stub-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void serve(Socket s) {
        String session = null;
        clients.add(s);
        state.online.incrementAndGet();
        try (s) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            OutputStream out = s.getOutputStream();
            while (true) {
                Map<String, Object> m = Tlv.parse(Tlv.readFrame(in));
                Map<String, Object> r = new LinkedHashMap<>();
                if ("33".equals(m.get("5"))) {
                    // heartbeat: a ping (3=2) gets a pong (3=3)
                    if ("2".equals(m.get("3"))) {
                        r.put("5", "33");
                        r.put("3", "3");
                        out.write(Tlv.frame(Tlv.body(r)));
                    }
                    continue;
                }
                if (session == null) {
                    Object known = m.get("31");
                    session = known == null || "null".equals(known) ? state.newSession() : (String) known;
                }
                r.put("11", m.get("11"));
                r.put("3", "1");
                r.put("4", m.get("4"));
                r.put("5", m.get("5"));
                r.put("12", "0");
                r.put("13", "8");
                r.put("31", session);
                reply(m, r);
                out.write(Tlv.frame(Tlv.body(r)));
                out.flush();
            }
        } catch (IOException | RuntimeException e) {
            // the client closed the connection, or sent what is not a frame
        } finally {
            clients.remove(s);
            state.online.decrementAndGet();
        }
    }

    private void reply(Map<String, Object> m, Map<String, Object> r) {
        Answer a = answers.get(Integer.parseInt((String) m.get("4")) * 1000 + Integer.parseInt((String) m.get("5")));
        if (a == null) {
            r.put("7", "1");
            r.put("19", "-1");
            r.put("20", "no answer for " + m.get("4") + "/" + m.get("5"));
            return;
        }
        List<Map<String, String>> in = Tlv.rows((byte[]) m.get("8"));
        try {
            byte[] d;
            synchronized (state) {
                d = Tlv.dataset(a.answer(state, in.isEmpty() ? new HashMap<>() : in.get(0)));
            }
            r.put("7", "0");
            if (d.length > 40000) {
                r.put("43", "1");
                d = Tlv.deflate(d);
            }
            r.put("8", d);
        } catch (Exception e) {
            e.printStackTrace();
            r.put("7", "1");
            r.put("19", "-1");
            r.put("20", String.valueOf(e.getMessage()));
        }
    }

    public static void main(String[] args) throws Exception {
        new StubServer(System.getProperty("supers.host", "127.0.0.1")).start();
        new PayServer(System.getProperty("supers.host", "127.0.0.1")).start();
        System.out.println("stand-in server on " + System.getProperty("supers.host", "127.0.0.1") + " ports 7002, 8080, pay stand-in 9091");
        Thread.currentThread().join();
    }
}
