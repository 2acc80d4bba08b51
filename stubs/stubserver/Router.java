// Part of the stand-in for the app's own HTTP server, which can't be had (see README: stubs/stubserver).
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Path to handler table. A request goes to the handler registered under its exact path, else under
 * the longest registered path that it starts with (so a path with something appended still finds
 * its handler). Any HTTP method is accepted.
 */
public final class Router {

    /** Answers one request. */
    public interface Handler {
        /**
         * Returns what to send: a {@link Reply} as it is; a Map, List or array as JSON; a String as
         * plain text; null as an empty body.
         */
        Object handle(Req req) throws Exception;
    }

    /** A raw answer: status, content type and bytes. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(int status, Object value) {
            return new Reply(status, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
        }
    }

    private final Map<String, Handler> routes = new LinkedHashMap<>();

    /** Registers handler for path, given without a leading '/' and without a query ("user/login"). */
    public void add(String path, Handler handler) {
        int q = path.indexOf('?');
        if (routes.put(q >= 0 ? path.substring(0, q) : path, handler) != null) {
            System.err.println("stub server: " + path + " registered twice; the later handler wins");
        }
    }

    Handler find(String path) {
        Handler h = routes.get(path);
        if (h != null) return h;
        String best = null;
        for (String p : routes.keySet()) {
            if (path.startsWith(p) && (best == null || p.length() > best.length())) best = p;
        }
        return best == null ? null : routes.get(best);
    }
}
