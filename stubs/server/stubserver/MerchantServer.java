// Stand-in for the merchant backend, which can't be had: an in-process HTTP server on 127.0.0.1.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Routes "POST path?p=json" (and the few GETs) to handlers by path, after the checks the app's
 * interceptors react to: HTTP 404 for an unknown path, 503 while the anti-CC guard is on and the
 * cc_token cookie is missing, 406 for no or an unknown Access-Token on a non-public path, 999 for a
 * token replaced by a later login. Every request is recorded for tests (requests()).
 * <p>
 * Endpoint groups register themselves in the constructor (AuthRoutes.register(this), ...).
 */
public final class MerchantServer {
    public static final String SERVER_PROPERTY = "housekeeper.server";
    private static MerchantServer shared;

    public final Store store;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Set<String> publicPaths = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final Map<String, Handler> publicPrefixRoutes = new ConcurrentHashMap<>();
    private final List<RequestContext> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer http;
    private ExecutorService pool;

    public MerchantServer(Store store) {
        this.store = store;
        AuthRoutes.register(this);
        CouponRoutes.register(this);
        FileRoutes.register(this);
        MemberRoutes.register(this);
        WithdrawLimitRoutes.register(this);
        RefundContactsRoutes.register(this);
        ShopRoutes.register(this);
        PasswordRoutes.register(this);
        VoiceRoutes.register(this);
        VersionWebRoutes.register(this);
        WalletRoutes.register(this);
        HomeRoutes.register(this);
        H5Routes.register(this);
        ShopPickRoutes.register(this);
        DeviceRoutes.register(this);
        RelevanceRoutes.register(this);
        RecordsRoutes.register(this);
        SettleRoutes.register(this);
        MerCardRoutes.register(this);
        RepairRoutes.register(this);
        WithdrawalRoutes.register(this);
        NoticeRoutes.register(this);
        CouponServiceRoutes.register(this);
        ReceiptOrderRoutes.register(this);
        ReceiptRoutes.register(this);
        QrStoreRoutes.register(this);
        ReportRoutes.register(this);
        QrGoodsRoutes.register(this);
        BossRoutes.register(this);
        QrTablesRoutes.register(this);
        AdminRoutes.register(this);
        QrOrdersRoutes.register(this);
        AdminHomeRoutes.register(this);
        FeedbackRoutes.register(this);
    }

    /**
     * A new server on a fresh store, listening on 127.0.0.1 and a free port whose number does not
     * contain 172 (NewMainActivity takes an address containing 172 for a remote one).
     */
    public static MerchantServer start() {
        MerchantServer server = new MerchantServer(Store.load()).listen(0);
        while (String.valueOf(server.port()).contains("172")) {
            server.stop();
            server = new MerchantServer(server.store).listen(0);
        }
        return server;
    }

    /** The one server of this JVM, started on first use; sets the system property housekeeper.server to its baseUrl. */
    public static synchronized MerchantServer shared() {
        if (shared == null) {
            shared = start();
            System.setProperty(SERVER_PROPERTY, shared.baseUrl());
        }
        return shared;
    }

    public MerchantServer listen(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "merchant-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() { return http.getAddress().getPort(); }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    /** Registers the handler of a path that needs a login, e.g. route("mer/shop/getShopList", ctx -> ...). */
    public MerchantServer route(String path, Handler handler) {
        routes.put(normalize(path), handler);
        return this;
    }

    /** Registers the handler of a path that needs no login. */
    public MerchantServer publicRoute(String path, Handler handler) {
        publicPaths.add(normalize(path));
        return route(path, handler);
    }

    /**
     * Registers the handler of every path under a prefix (e.g. "oss/"), any method, needing no
     * login; a path registered with route or publicRoute goes to its own handler.
     */
    public MerchantServer publicPrefixRoute(String prefix, Handler handler) {
        publicPrefixRoutes.put(normalize(prefix), handler);
        return this;
    }

    /** A copy of all requests received so far, oldest first. */
    public List<RequestContext> requests() {
        synchronized (requests) { return new ArrayList<>(requests); }
    }

    /** The requests received for one path. */
    public List<RequestContext> requests(String path) {
        List<RequestContext> out = new ArrayList<>();
        for (RequestContext r : requests()) if (r.path.equals(normalize(path))) out.add(r);
        return out;
    }

    public void clearRequests() { requests.clear(); }

    private static String normalize(String path) {
        return path.replaceAll("/{2,}", "/").replaceFirst("^/", "");
    }

    Reply dispatch(RequestContext ctx) throws Exception {
        Handler handler = routes.get(ctx.path);
        if (handler == null) {
            for (Map.Entry<String, Handler> prefixed : publicPrefixRoutes.entrySet()) {
                if (ctx.path.startsWith(prefixed.getKey())) {
                    synchronized (store) {
                        return prefixed.getValue().handle(ctx);
                    }
                }
            }
        }
        if (handler == null) return Reply.status(404);
        if (store.ccGuard && !ctx.path.equals("token.do") && !ctx.cookies("cc_token").contains(store.ccToken())) {
            return Reply.status(503);
        }
        Store.Session session = store.session(ctx.header("Access-Token"));
        if (session != null && store.isCurrent(session)) {
            ctx.session = session;
        } else if (!publicPaths.contains(ctx.path)) {
            return Reply.status(session == null ? 406 : 999);
        }
        synchronized (store) {
            store.followToday();
            return handler.handle(ctx);
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        RequestContext ctx = null;
        try {
            ctx = new RequestContext(ex);
            requests.add(ctx);
            reply = dispatch(ctx);
        } catch (Exception | Error e) {
            e.printStackTrace();
            reply = Reply.json(500, Reply.envelope("500", String.valueOf(e), null));
        }
        if (ctx != null) ctx.status = reply.status;
        try {
            for (String[] h : reply.headers) ex.getResponseHeaders().add(h[0], h[1]);
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        } finally {
            ex.close();
        }
    }

    /** Runs the server alone: java stubserver.MerchantServer [port] */
    public static void main(String[] args) throws InterruptedException {
        MerchantServer s = new MerchantServer(Store.load()).listen(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("merchant stand-in at " + s.baseUrl());
        Thread.currentThread().join();
    }
}
