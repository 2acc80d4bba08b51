// Part of the stand-in for the app's own HTTP server, which can't be had (see README: stubs/stubserver).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's data, in memory: one JSON tree loaded from seed.json (top-level key per area). Records
 * are Maps (JSON objects), tables are Lists of them. Handlers run one at a time under {@link #LOCK}, so
 * they may read and change the tree freely; tests that look at it from outside lock it too.
 */
public final class Store {
    public static final Object LOCK = new Object();
    static Map<String, Object> root = new LinkedHashMap<>();
    static final Map<String, Req.Upload> uploaded = new LinkedHashMap<>();

    private Store() {
    }

    /** The area's object (seed.json's top-level key), created empty if missing. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> area(String area) {
        Object a = root.get(area);
        if (!(a instanceof Map)) {
            a = new LinkedHashMap<String, Object>();
            root.put(area, a);
        }
        return (Map<String, Object>) a;
    }

    /** The list area.name, created empty if missing. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> table(String area, String name) {
        Map<String, Object> a = area(area);
        Object t = a.get(name);
        if (!(t instanceof List)) {
            t = new ArrayList<Map<String, Object>>();
            a.put(name, t);
        }
        return (List<Map<String, Object>>) t;
    }

    /** First record whose field equals value (compared as text), or null. */
    public static Map<String, Object> find(List<Map<String, Object>> table, String field, Object value) {
        if (value == null) return null;
        for (Map<String, Object> r : table) {
            if (String.valueOf(value).equals(str(r.get(field)))) return r;
        }
        return null;
    }

    /** All records whose field equals value (compared as text). */
    public static List<Map<String, Object>> filter(List<Map<String, Object>> table, String field, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : table) {
            if (String.valueOf(value).equals(str(r.get(field)))) out.add(r);
        }
        return out;
    }

    /** One more than the largest numeric "id" in the table (1 for an empty table). */
    public static long nextId(List<Map<String, Object>> table) {
        long max = 0;
        for (Map<String, Object> r : table) {
            try {
                max = Math.max(max, Long.parseLong(str(r.get("id"))));
            } catch (NumberFormatException ignored) {
                // ids that are not numbers don't count
            }
        }
        return max + 1;
    }

    /** Items [page*size, page*size+size) of list; page counts from 0. */
    public static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, page) * Math.max(0, size);
        if (from >= list.size()) return new ArrayList<>();
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** Text of a stored value ("" for null; whole numbers without ".0"). */
    public static String str(Object v) {
        if (v == null) return "";
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
        return String.valueOf(v);
    }

    /** A shallow copy of a record, to answer with changes that are not stored. */
    public static Map<String, Object> copy(Map<String, Object> r) {
        return new LinkedHashMap<>(r);
    }

    /** Keeps an uploaded file; returns the address that serves it (GET files/NAME). */
    public static String saveFile(Req.Upload file) {
        String name = uploaded.size() + 1 + "_" + file.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        uploaded.put(name, file);
        return StubServer.base() + "files/" + name;
    }
}
