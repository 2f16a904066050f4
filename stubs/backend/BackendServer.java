/*
 * Stands in for the app's own backend, which can't be reached here: the service and staging hosts of
 * com.media.editor.http.ServerUrls (category, material, music, cms, index/config, index/soc, index/voice, index/getvoice,
 * product/list, pay/identity, googleplay/subscribe, googleplay/activecode), the fixed template host of ApiRequest
 * and the stats host's insert URL, and the GIF service's search (gifs/search, unsigned, for the GIF SDK's stand-in). A small HTTP server on a loopback port that answers those calls from the
 * catalogue in stubs/backend/catalogue, checks the signature that HttpUtils.appendSignature adds, serves the files
 * it lists and keeps what is uploaded (templates, stats and crash logs, voice audio) under a data folder.
 * Speech recognition is a plain stand-in (VoiceLines), and index/getvoice keeps each device's recognition time of
 * the day; the VIP calls answer unpaid and every redeem code is refused.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class BackendServer {

    /** System property that holds the running server's base URL; the app's ServerUrls reads it. */
    public static final String URL_PROPERTY = "backend.url";
    /** System property that holds the folder where the server keeps what is uploaded. */
    public static final String DATA_PROPERTY = "backend.data";

    /** Items of a category's embedded "list", and the page size when a query gives none. */
    private static final int FIRST_PAGE = 20;

    private static BackendServer running;

    private final Catalogue catalogue;
    private final File dataDir;
    private final HttpServer http;
    private final String baseUrl;
    private final AtomicInteger uploads = new AtomicInteger();
    /** Seconds of speech recognition used, by device (imei) and day. */
    private final Map<String, Long> voiceUsed = new ConcurrentHashMap<>();

    private BackendServer(File dataDir, int port) throws IOException {
        this.catalogue = new Catalogue(Catalogue.locate());
        this.dataDir = dataDir;
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /**
     * Starts the server once per process on a free loopback port, keeping uploads under the "backend.data"
     * folder (a new temporary folder when it is not set), and returns its base URL. It also sets the
     * "backend.url" property, so call it before the app's classes load (before the application is created).
     */
    public static synchronized String start() throws IOException {
        String given = System.getProperty(DATA_PROPERTY);
        return start(given != null ? new File(given) : Files.createTempDirectory("backend-data").toFile(), 0);
    }

    /** Starts the server on that port (0 = a free one) with that data folder, unless one already answers. */
    public static synchronized String start(File dataDir, int port) throws IOException {
        if (running != null) {
            return running.baseUrl;
        }
        String url = System.getProperty(URL_PROPERTY);
        if (url != null && answers(url)) {
            return url; // started by another class loader of this process (each test sandbox has its own)
        }
        dataDir.mkdirs();
        running = new BackendServer(dataDir, port);
        System.setProperty(URL_PROPERTY, running.baseUrl);
        System.setProperty(DATA_PROPERTY, dataDir.getAbsolutePath());
        return running.baseUrl;
    }

    /** The folder where the running server keeps uploads, or null before start. */
    public static File dataDir() {
        String dir = System.getProperty(DATA_PROPERTY);
        return dir == null ? null : new File(dir);
    }

    private static boolean answers(String url) {
        try (Socket s = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(url.replaceAll(".*:(\\d+)/$", "$1")))) {
            return true;
        } catch (IOException | NumberFormatException e) {
            return false;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Request r = new Request(exchange);
            if (r.path.startsWith("files/")) {
                serveFile(exchange, catalogue.file("/" + r.path));
            } else if (r.path.startsWith("uploads/")) {
                serveFile(exchange, Catalogue.inside(new File(dataDir, "uploads"), new File(dataDir, r.path)));
            } else if (r.path.equals("kjjmobile/insert")) {
                insert(exchange, r);
            } else if (r.path.equals("index/voice")) {
                voice(exchange, r);
            } else if (r.path.equals("gifs/search")) {
                reply(exchange, 200, gifSearch(r).toJSONString());
            } else if (!r.signed(catalogue.signKey())) {
                reply(exchange, 403, envelope(403, "invalid sign", new JSONObject()));
            } else {
                Object data = answer(r);
                if (data == null) {
                    reply(exchange, 404, envelope(404, "unknown call " + r.path, new JSONObject()));
                } else if (data instanceof Refusal) {
                    reply(exchange, 200, envelope(((Refusal) data).errno, ((Refusal) data).message, new JSONObject()));
                } else {
                    reply(exchange, 200, envelope(0, "", data));
                }
            }
        } catch (RuntimeException | IOException e) {
            reply(exchange, 500, envelope(500, String.valueOf(e), new JSONObject()));
        } finally {
            exchange.close();
        }
    }

    /** An answer with a non-zero errno. */
    private static final class Refusal {
        final int errno;
        final String message;

        Refusal(int errno, String message) {
            this.errno = errno;
            this.message = message;
        }
    }

    /** The data of a signed call, a Refusal, or null for an unknown path. */
    private Object answer(Request r) throws IOException {
        switch (r.path) {
            case "category/list":
            case "category/musiccate":
                return categories(r);
            case "material/list":
                return materialList(r);
            case "material/idlist":
                return idList(r);
            case "material/search":
                String keyword = r.get("keyword");
                if (keyword == null || keyword.isEmpty()) {
                    return new Refusal(1, "keyword missing");
                }
                return page(catalogue.search(keyword, r.params.getOrDefault("type", "5")), r);
            case "material/getmusic":
                JSONObject track = catalogue.material(r.get("id"));
                if (track == null || catalogue.file(track.getString("url")) == null) {
                    return new Refusal(1, "no such music");
                }
                JSONObject music = new JSONObject(true);
                music.put("id", track.get("id"));
                music.put("url", baseUrl + track.getString("url").substring(1));
                return music;
            case "material/upload":
                return upload(r);
            case "material/save":
                return save(r);
            case "cms/mget":
                JSONObject cms = new JSONObject(true);
                for (String key : r.params.getOrDefault("key_list", "").split(",")) {
                    if (catalogue.cms.containsKey(key)) {
                        cms.put(key, rewriteAll(catalogue.cms.get(key)));
                    }
                }
                return cms.isEmpty() ? new JSONObject() : cms;
            case "index/config":
                return rewriteAll(catalogue.config);
            case "index/getvoice":
                return voiceTime(r);
            case "index/soc":
                return socLevel(r.params.getOrDefault("soc", ""), r.params.getOrDefault("model", ""));
            case "product/list":
                List<JSONObject> products = new ArrayList<>();
                for (Object p : catalogue.products) {
                    products.add((JSONObject) p);
                }
                Object list = page(products, r);
                JSONObject result = new JSONObject(true);
                result.put("list", list instanceof JSONArray ? list : new JSONArray());
                return result;
            case "pay/identity":
            case "googleplay/subscribe":
            case "googleplay/activecode":
                return unpaid();
            default:
                return null;
        }
    }

    /** category/list and category/musiccate: categories of the query's type (and parentid), each with its
     * first materials in "list" and their count in "amount". */
    private Object categories(Request r) throws IOException {
        JSONArray out = new JSONArray();
        for (JSONObject c : catalogue.categories(r.get("type"), r.get("parentid"))) {
            JSONObject answered = catalogue.answer(c, baseUrl);
            List<JSONObject> items = catalogue.materialsOf(c.getString("id"));
            if (!items.isEmpty()) {
                answered.putIfAbsent("amount", items.size());
                answered.put("list", answerAll(items.subList(0, Math.min(FIRST_PAGE, items.size()))));
            }
            out.add(answered);
        }
        return out.isEmpty() ? new JSONObject() : out;
    }

    /** material/list: the materials of the query's category (or musictype), paged when pageno is given. */
    private Object materialList(Request r) throws IOException {
        String category = r.get("category") != null ? r.get("category") : r.get("musictype");
        if (category == null) {
            return new Refusal(1, "category missing");
        }
        List<JSONObject> items = catalogue.materialsOf(category);
        return r.get("pageno") == null ? answerAllOrEmpty(items) : page(items, r);
    }

    /** material/idlist: the materials whose ids the query lists (comma-separated), in that order. */
    private Object idList(Request r) throws IOException {
        List<JSONObject> items = new ArrayList<>();
        for (String id : r.params.getOrDefault("id", "").split(",")) {
            JSONObject m = catalogue.material(id.trim());
            if (m != null) {
                items.add(m);
            }
        }
        return answerAllOrEmpty(items);
    }

    /** Page pageno (from 1) of pagesize items; {} when the page holds none. */
    private Object page(List<JSONObject> items, Request r) throws IOException {
        int size = r.positive("pagesize", FIRST_PAGE);
        int from = (r.positive("pageno", 1) - 1) * size;
        if (from >= items.size()) {
            return new JSONObject();
        }
        return answerAll(items.subList(from, Math.min(items.size(), from + size)));
    }

    private Object answerAllOrEmpty(List<JSONObject> items) throws IOException {
        return items.isEmpty() ? new JSONObject() : answerAll(items);
    }

    private JSONArray answerAll(List<JSONObject> items) throws IOException {
        JSONArray out = new JSONArray();
        for (JSONObject m : items) {
            out.add(catalogue.answer(m, baseUrl));
        }
        return out;
    }

    private Object rewriteAll(Object value) throws IOException {
        JSONObject holder = new JSONObject(true);
        holder.put("v", value);
        return catalogue.answer(holder, baseUrl).get("v");
    }

    /** index/soc: the first level entry whose "match" the soc or the model holds, else the default. */
    private JSONObject socLevel(String soc, String model) {
        for (Object o : catalogue.soc.getJSONArray("levels")) {
            JSONObject level = (JSONObject) o;
            String match = level.getString("match").toLowerCase();
            if (soc.toLowerCase().contains(match) || model.toLowerCase().contains(match)) {
                return level;
            }
        }
        return catalogue.soc.getJSONObject("default");
    }

    /**
     * index/getvoice?usetime=N: adds the N seconds (0 to ask only) to what the device (imei) used today and answers
     * {resttime, active}: the seconds left of server.json's "voiceSecondsPerDay". Whether the user may use speech
     * recognition at all (VIP) is the app's own check.
     */
    private JSONObject voiceTime(Request r) {
        long use;
        try {
            use = Math.max(0, Long.parseLong(r.params.getOrDefault("usetime", "0")));
        } catch (NumberFormatException e) {
            use = 0;
        }
        long used = voiceUsed.merge(r.params.getOrDefault("imei", "") + "/" + java.time.LocalDate.now(), use, Long::sum);
        JSONObject time = new JSONObject(true);
        time.put("resttime", Math.max(0, catalogue.server.getLongValue("voiceSecondsPerDay") - used));
        time.put("active", 1);
        return time;
    }

    /** The VIP state of a device that has not paid: pay/identity, subscribe and redeem codes all say overdue. */
    private static JSONObject unpaid() {
        JSONObject vip = new JSONObject(true);
        vip.put("overdue", 1);
        vip.put("has_try", 0);
        vip.put("pay_type", 0);
        vip.put("expire_time", 0);
        vip.put("pend_time", 0);
        vip.put("resttime", 0);
        return vip;
    }

    /** material/upload: keeps the "upfile" part and answers its URL under "image". */
    private Object upload(Request r) throws IOException {
        Request.Part part = r.part("upfile");
        if (part == null || part.bytes.length == 0) {
            return new Refusal(1, "no file");
        }
        File f = keep("uploads", part);
        JSONObject image = new JSONObject(true);
        image.put("image", baseUrl + "uploads/" + f.getName());
        return image;
    }

    /** material/save: keeps the template's fields as templates/N.json and answers its new id. */
    private Object save(Request r) throws IOException {
        JSONObject record = new JSONObject(true);
        for (String field : new String[]{"title", "version", "templatetype", "thumb", "image", "cover", "video", "tag", "file"}) {
            record.put(field, r.params.getOrDefault(field, ""));
        }
        if (record.getString("file").isEmpty() || record.getString("video").isEmpty()) {
            return new Refusal(1, "file and video are required");
        }
        File dir = new File(dataDir, "templates");
        dir.mkdirs();
        String id;
        synchronized (this) {
            String[] names = dir.list();
            id = String.valueOf(90001 + (names == null ? 0 : names.length));
            record.put("id", id);
            Files.write(new File(dir, id + ".json").toPath(), record.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        JSONObject saved = new JSONObject(true);
        saved.put("id", id);
        return saved;
    }

    /** kjjmobile/insert (stats host, unsigned): keeps the uploaded log file under stats/. */
    private void insert(HttpExchange exchange, Request r) throws IOException {
        Request.Part part = r.part("file");
        if (part == null) {
            reply(exchange, 200, envelope(1, "no file", new JSONObject()));
            return;
        }
        part.fileName = r.params.getOrDefault("version", "") + "_" + r.params.getOrDefault("ut", "") + "_" + part.fileName;
        keep("stats", part);
        reply(exchange, 200, envelope(0, "", new JSONObject()));
    }

    /**
     * index/voice: keeps the "content" audio under voice/ and answers, in the ApiResultDto shape (ok, err_no,
     * failed, data), the stand-in recognition as a JSON text of [{bg, ed, onebest}] with times in ms.
     */
    private void voice(HttpExchange exchange, Request r) throws IOException {
        JSONObject dto = new JSONObject(true);
        if (!r.signed(catalogue.signKey())) {
            dto.put("ok", -1);
            dto.put("err_no", 403);
            dto.put("failed", "invalid sign");
            reply(exchange, 403, dto.toJSONString());
            return;
        }
        Request.Part part = r.part("content");
        List<VoiceLines.Line> lines = part == null ? null : VoiceLines.lines(part.bytes);
        if (part != null) {
            keep("voice", part);
        }
        if (lines == null) {
            dto.put("ok", -1);
            dto.put("err_no", 26601);
            dto.put("failed", part == null ? "no audio" : "audio format not supported");
        } else {
            JSONArray data = new JSONArray();
            for (int i = 0; i < lines.size(); i++) {
                JSONObject line = new JSONObject(true);
                line.put("bg", String.valueOf(lines.get(i).begin));
                line.put("ed", String.valueOf(lines.get(i).end));
                line.put("onebest", VoiceLines.text(i, lines.get(i)));
                line.put("speaker", "0");
                data.add(line);
            }
            dto.put("ok", 0);
            dto.put("err_no", 0);
            dto.put("failed", null);
            dto.put("data", data.toJSONString());
        }
        reply(exchange, 200, JSON.toJSONString(dto, SerializerFeature.WriteMapNullValue));
    }

    /** Content ratings from mildest to strongest, as the GIF service names them (without "-"). */
    private static final List<String> RATINGS = java.util.Arrays.asList("y", "g", "pg", "pg13", "r");

    /**
     * gifs/search (unsigned) ?q=&type=&rating=&limit=: the GIF entries of that type (default gif) rated at most
     * "rating" whose title or tags hold every word of q (all of them when q is empty), in the GIF service's shape:
     * {"data":[{id, type, title, rating, images:{original:{url, mp4, width, height}, downsized_medium:{...}}}]}, with the
     * size read from each GIF's header.
     */
    private JSONObject gifSearch(Request r) throws IOException {
        String[] words = r.params.getOrDefault("q", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
        String type = r.params.getOrDefault("type", "gif");
        int highest = RATINGS.indexOf(r.params.getOrDefault("rating", "r").replace("-", "").toLowerCase(Locale.ROOT));
        List<JSONObject> hits = new ArrayList<>();
        for (Object o : catalogue.gifs) {
            JSONObject g = (JSONObject) o;
            String text = (g.getString("title") + " " + String.join(" ", g.getJSONArray("tags").toJavaList(String.class))).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) {
                all &= text.contains(w);
            }
            if (all && type.equals(g.getString("type")) && (highest < 0 || RATINGS.indexOf(g.getString("rating")) <= highest)) {
                hits.add(g);
            }
        }
        List<JSONObject> page = hits.subList(0, Math.min(hits.size(), r.positive("limit", 25)));
        JSONArray data = new JSONArray();
        for (JSONObject g : page) {
            byte[] gif = Files.readAllBytes(catalogue.file(g.getString("gif")).toPath());
            JSONObject size = new JSONObject(true);
            size.put("url", baseUrl + g.getString("gif").substring(1));
            size.put("width", String.valueOf((gif[6] & 0xff) | (gif[7] & 0xff) << 8));
            size.put("height", String.valueOf((gif[8] & 0xff) | (gif[9] & 0xff) << 8));
            JSONObject original = new JSONObject(true);
            original.putAll(size);
            if (g.containsKey("mp4")) {
                original.put("mp4", baseUrl + g.getString("mp4").substring(1));
            }
            JSONObject images = new JSONObject(true);
            images.put("original", original);
            images.put("downsized_medium", size);
            JSONObject out = new JSONObject(true);
            for (String field : new String[]{"id", "type", "title", "rating"}) {
                out.put(field, g.get(field));
            }
            out.put("images", images);
            data.add(out);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("data", data);
        return answer;
    }

    private File keep(String folder, Request.Part part) throws IOException {
        File dir = new File(dataDir, folder);
        dir.mkdirs();
        String name = part.fileName == null ? "part" : new File(part.fileName).getName().replaceAll("[^\\w.-]", "_");
        File f = new File(dir, uploads.incrementAndGet() + "-" + name);
        Files.write(f.toPath(), part.bytes);
        return f;
    }

    /** Serves a file, honouring a "Range: bytes=a-[b]" request as the downloaders send it. */
    private static void serveFile(HttpExchange exchange, File f) throws IOException {
        if (f == null || !f.isFile()) {
            reply(exchange, 404, envelope(404, "not found", new JSONObject()));
            return;
        }
        long length = f.length();
        long from = 0;
        long to = length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] ends = range.substring(6).split("-", -1);
            from = ends[0].isEmpty() ? 0 : Long.parseLong(ends[0].trim());
            to = ends.length > 1 && !ends[1].trim().isEmpty() ? Math.min(to, Long.parseLong(ends[1].trim())) : to;
            if (from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                exchange.sendResponseHeaders(416, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        String type = Files.probeContentType(f.toPath());
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.getResponseHeaders().set("ETag", "\"" + Long.toHexString(f.lastModified()) + "-" + length + "\"");
        byte[] body = new byte[(int) (to - from + 1)];
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            in.seek(from);
            in.readFully(body);
        }
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(range != null ? 206 : 200, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String envelope(int errno, String errmsg, Object data) {
        JSONObject body = new JSONObject(true);
        body.put("errno", errno);
        body.put("errmsg", errmsg);
        body.put("data", data);
        return body.toJSONString();
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
