// Part of the stand-in for the app's own HTTP server, which can't be had (see README: stubs/stubserver).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's own HTTP server (every ConstantUrl address), on the JDK's
 * com.sun.net.httpserver. It keeps its data in memory ({@link Store}), seeded from seed.json; each
 * area's endpoints are in a class stubserver.AREAApi with a static register(Router) method, found by
 * name. start() binds 127.0.0.1 and sets the system property dxsp.server, which ConstantUrl reads.
 * Run it alone with: java -cp ... stubserver.StubServer [port] (default 8080).
 */
public final class StubServer {
    static final String[] AREAS = {"Account", "Home", "Video", "Discover", "Social", "Media", "Live", "Booking", "Start"};
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
    private static HttpServer server;
    private static String base;
    private static Router router;
    private static final AtomicInteger serving = new AtomicInteger();
    private static volatile long lastServed;

    private StubServer() {
    }

    /** Starts the server on a free port (once per class loader) and returns its base address. */
    public static String start() {
        return start(0);
    }

    /** Starts the server on port (0: a free one), once per class loader; returns its base address. */
    public static synchronized String start(int port) {
        if (server == null) {
            try {
                Router r = new Router();
                r.add("files/", req -> {
                    Req.Upload f = Store.uploaded.get(req.path.substring("files/".length()));
                    return f == null ? new Router.Reply(404, "text/plain", new byte[0])
                            : new Router.Reply(200, f.contentType == null ? "application/octet-stream" : f.contentType, f.data);
                });
                r.add("static/", req -> req.path.endsWith(".png") || req.path.endsWith(".jpg")
                        ? new Router.Reply(200, "image/png", PNG)
                        : new Router.Reply(200, "application/octet-stream", req.path.getBytes(StandardCharsets.UTF_8)));
                for (String area : AREAS) {
                    Class<?> c;
                    try {
                        c = Class.forName("stubserver." + area + "Api", true, StubServer.class.getClassLoader());
                    } catch (ClassNotFoundException notYet) {
                        continue;
                    }
                    Method m = c.getDeclaredMethod("register", Router.class);
                    m.setAccessible(true);
                    m.invoke(null, r);
                }
                HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                s.createContext("/", StubServer::serve);
                s.setExecutor(Executors.newCachedThreadPool(task -> {
                    Thread t = new Thread(task, "stub-server");
                    t.setDaemon(true);
                    return t;
                }));
                router = r;
                base = "http://127.0.0.1:" + s.getAddress().getPort() + "/";
                reset();
                s.start();
                server = s;
            } catch (Exception e) {
                throw new IllegalStateException("stub server did not start", e);
            }
        }
        System.setProperty("dxsp.server", base);
        return base;
    }

    /** Stops the server (a later start() binds again). */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The base address ("http://127.0.0.1:PORT/"), or null before start. */
    public static String base() {
        return base;
    }

    /** Drops all stored changes: reloads seed.json and forgets uploaded files. */
    @SuppressWarnings("unchecked")
    public static void reset() {
        synchronized (Store.LOCK) {
            String text = seedText().replace("${base}", base == null ? "http://127.0.0.1:8080/" : base);
            Store.root = (Map<String, Object>) Json.parse(text);
            Store.uploaded.clear();
        }
    }

    private static String seedText() {
        try {
            InputStream in = StubServer.class.getResourceAsStream("seed.json");
            if (in != null) {
                try {
                    return new String(Req.readAll(in), StandardCharsets.UTF_8);
                } finally {
                    in.close();
                }
            }
            return new String(Files.readAllBytes(new File("stubs/stubserver/seed.json").toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not found (classpath stubserver/seed.json or ./stubs/stubserver/seed.json)", e);
        }
    }

    /** True when no request is being served and none ended within the last ms milliseconds. */
    public static boolean quietFor(long ms) {
        return serving.get() == 0 && System.currentTimeMillis() - lastServed >= ms;
    }

    private static void serve(HttpExchange ex) throws IOException {
        serving.incrementAndGet();
        try {
            answer(ex);
        } finally {
            lastServed = System.currentTimeMillis();
            serving.decrementAndGet();
        }
    }

    private static void answer(HttpExchange ex) throws IOException {
        Router.Reply reply;
        try {
            Req req = new Req(ex);
            Router.Handler h = router.find(req.path);
            Object out;
            if (h == null) {
                out = Router.Reply.json(404, Json.obj("status", 404, "info", "no such endpoint: " + req.path));
            } else {
                synchronized (Store.LOCK) {
                    out = h.handle(req);
                }
            }
            if (Boolean.getBoolean("dxsp.server.log")) {
                System.out.println("[stub] " + req.method + " " + req.path + " " + req.params + " -> "
                        + (out instanceof Router.Reply ? ((Router.Reply) out).status : Json.write(out)));
            }
            if (out instanceof Router.Reply) {
                reply = (Router.Reply) out;
            } else if (out == null) {
                reply = new Router.Reply(200, "text/plain; charset=utf-8", new byte[0]);
            } else if (out instanceof String) {
                reply = new Router.Reply(200, "text/plain; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
            } else {
                reply = Router.Reply.json(200, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Router.Reply.json(500, Json.obj("status", 500, "info", String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(reply.body);
            os.close();
        }
        ex.close();
    }

    public static void main(String[] args) {
        System.out.println("stub server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }
}
