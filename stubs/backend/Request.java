package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request to the backend replacement: its query parameters, its multipart parts and the check of the
 * "sign" parameter that the app's HttpUtils.appendSignature adds (MD5 of the sorted query plus "&key=" and the
 * shared key).
 */
final class Request {

    /** One part of a multipart/form-data body. */
    static final class Part {
        String name;
        String fileName;
        byte[] bytes;
    }

    final String path;
    final String rawQuery;
    final Map<String, String> params = new LinkedHashMap<>();
    private final HttpExchange exchange;
    private List<Part> parts;

    Request(HttpExchange exchange) {
        this.exchange = exchange;
        String p = exchange.getRequestURI().getRawPath();
        this.path = p.startsWith("/") ? p.substring(1) : p;
        String q = exchange.getRequestURI().getRawQuery();
        this.rawQuery = q == null ? "" : q;
        for (String[] pair : pairs(rawQuery)) {
            params.put(pair[0], pair[1]);
        }
    }

    String get(String name) {
        return params.get(name);
    }

    /** A positive int parameter, or def when it is missing, not a number or not positive. */
    int positive(String name, int def) {
        try {
            int v = Integer.parseInt(params.getOrDefault(name, ""));
            return v > 0 ? v : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * Splits a raw query the way HttpUtils.buildSortedQuery splits the string it signs: on "&", skipping empty
     * pieces and pieces without "=", the key before the first "=", the value after it; both URL-decoded, as a
     * server receives them.
     */
    static List<String[]> pairs(String raw) {
        List<String[]> out = new ArrayList<>();
        for (String piece : raw.split("&")) {
            int eq = piece.indexOf('=');
            if (piece.isEmpty() || eq < 0) {
                continue;
            }
            out.add(new String[]{decode(piece.substring(0, eq)), decode(piece.substring(eq + 1))});
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return s;
        }
    }

    /**
     * True when the query carries a "sign" equal to the MD5 (lowercase hex) of its other parameters sorted by
     * key (case-sensitive order, keys lowercased afterwards, the last of repeated keys kept) joined as
     * "k=v&k=v", followed by "&key=" and the shared key. Without any "&" before the sign the signed text is
     * empty, as on the client.
     */
    boolean signed(String key) {
        int at = rawQuery.lastIndexOf("&sign=");
        if (at < 0) {
            return false;
        }
        String sign = decode(rawQuery.substring(at + "&sign=".length()));
        String query = rawQuery.substring(0, at);
        String sorted = "";
        if (query.contains("&")) {
            Map<String, String> map = new HashMap<>();
            for (String[] pair : pairs(query)) {
                map.put(pair[0], pair[1]);
            }
            List<String> keys = new ArrayList<>(map.keySet());
            Collections.sort(keys);
            StringBuilder sb = new StringBuilder();
            for (String k : keys) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(k.toLowerCase()).append('=').append(map.get(k));
            }
            sorted = sb.toString();
        }
        return md5(sorted + "&key=" + key).equals(sign);
    }

    static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The multipart part of that name, or null. */
    Part part(String name) throws IOException {
        if (parts == null) {
            parts = readParts();
        }
        for (Part p : parts) {
            if (name.equals(p.name)) {
                return p;
            }
        }
        return null;
    }

    private List<Part> readParts() throws IOException {
        List<Part> out = new ArrayList<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return out;
        }
        String boundary = type.substring(b + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        byte[] body = readAll(exchange.getRequestBody());
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            part.name = headerValue(headers, "name");
            part.fileName = headerValue(headers, "filename");
            int dataEnd = next - 2; // CRLF before the next delimiter
            part.bytes = new byte[Math.max(0, dataEnd - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, part.bytes, 0, part.bytes.length);
            out.add(part);
            pos = next;
        }
        return out;
    }

    private static String headerValue(String headers, String attribute) {
        String marker = " " + attribute + "=\"";
        int at = headers.indexOf(marker);
        if (at < 0) {
            marker = ";" + attribute + "=\"";
            at = headers.indexOf(marker);
        }
        if (at < 0) {
            return null;
        }
        int from = at + marker.length();
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
