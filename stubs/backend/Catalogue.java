package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The backend replacement's catalogue: the JSON files under stubs/backend/catalogue (categories, materials, cms
 * entries, products, device levels, config, the GIF service's entries) and the files they list under catalogue/files. Paths written as
 * "/files/..." are answered as URLs on the running server; the size and MD5 of a listed file are computed from
 * the file itself.
 */
final class Catalogue {

    /** Fields that name the file a record downloads, in the order they are looked for. */
    private static final String[] MAIN_FILE = {"file", "downurl", "url"};

    final File dir;
    final JSONObject server;
    final JSONArray categories;
    final JSONArray materials;
    final JSONObject cms;
    final JSONArray products;
    final JSONObject soc;
    final JSONObject config;
    final JSONArray gifs;

    Catalogue(File dir) throws IOException {
        this.dir = dir;
        server = (JSONObject) read("server.json");
        categories = (JSONArray) read("categories.json");
        materials = (JSONArray) read("materials.json");
        cms = (JSONObject) read("cms.json");
        products = (JSONArray) read("products.json");
        soc = (JSONObject) read("soc.json");
        config = (JSONObject) read("config.json");
        gifs = (JSONArray) read("gifs.json");
    }

    private Object read(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
        return JSON.parse(text, Feature.OrderedField);
    }

    /**
     * The catalogue folder: the "backend.catalogue" system property, else stubs/backend/catalogue under the
     * working directory or one of its parents.
     */
    static File locate() {
        String given = System.getProperty("backend.catalogue");
        if (given != null) {
            return new File(given);
        }
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File c = new File(d, "stubs/backend/catalogue");
            if (new File(c, "categories.json").isFile()) {
                return c;
            }
        }
        throw new IllegalStateException("stubs/backend/catalogue not found; set -Dbackend.catalogue");
    }

    String signKey() {
        return server.getString("signKey");
    }

    /** Categories of that type, and of that parent when parentId is not null, in catalogue order. */
    List<JSONObject> categories(String type, String parentId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : categories) {
            JSONObject c = (JSONObject) o;
            if (String.valueOf(c.get("type")).equals(type)
                    && (parentId == null || parentId.equals(String.valueOf(c.get("parentid"))))) {
                out.add(c);
            }
        }
        return out;
    }

    JSONObject category(String id) {
        for (Object o : categories) {
            if (String.valueOf(((JSONObject) o).get("id")).equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** Materials of the category with that id, in catalogue order. */
    List<JSONObject> materialsOf(String categoryId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : materials) {
            JSONObject m = (JSONObject) o;
            if (String.valueOf(m.get("category")).equals(categoryId)) {
                out.add(m);
            }
        }
        return out;
    }

    JSONObject material(String id) {
        for (Object o : materials) {
            if (String.valueOf(((JSONObject) o).get("id")).equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /**
     * Materials whose title, author or album holds the keyword (ignoring case), among the materials of the
     * categories of that type.
     */
    List<JSONObject> search(String keyword, String type) {
        String k = keyword.toLowerCase(Locale.ROOT);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : categories(type, null)) {
            for (JSONObject m : materialsOf(String.valueOf(c.get("id")))) {
                for (String field : new String[]{"title", "author", "album"}) {
                    String v = m.getString(field);
                    if (v != null && v.toLowerCase(Locale.ROOT).contains(k)) {
                        out.add(m);
                        break;
                    }
                }
            }
        }
        return out;
    }

    /** The catalogue file that a "/files/..." path names, or null. */
    File file(String path) {
        if (path == null || !path.startsWith("/files/")) {
            return null;
        }
        return inside(new File(dir, "files"), new File(dir, path.substring(1)));
    }

    /** The file when it lies under that folder and exists, else null. */
    static File inside(File folder, File f) {
        try {
            return f.isFile() && f.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator) ? f : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * A copy of a catalogue record as the server answers it: "/..." paths become URLs under baseUrl, and the
     * size and MD5 of the file it downloads are filled in where the record does not give them.
     */
    JSONObject answer(JSONObject record, String baseUrl) throws IOException {
        JSONObject out = new JSONObject(true);
        for (Map.Entry<String, Object> e : record.entrySet()) {
            out.put(e.getKey(), rewrite(e.getValue(), baseUrl));
        }
        for (String field : MAIN_FILE) {
            File f = file(record.getString(field));
            if (f != null) {
                String md5 = Request.md5(Files.readAllBytes(f.toPath()));
                out.putIfAbsent("filemd5", md5);
                out.putIfAbsent("md5", md5);
                out.putIfAbsent("filesize", f.length());
                out.putIfAbsent("size", f.length());
                out.putIfAbsent("sizeformat", String.format(Locale.ROOT, "%.1fKB", f.length() / 1024.0));
                break;
            }
        }
        return out;
    }

    private static Object rewrite(Object value, String baseUrl) {
        if (value instanceof String && ((String) value).startsWith("/")) {
            return baseUrl + ((String) value).substring(1);
        }
        if (value instanceof JSONObject) {
            JSONObject out = new JSONObject(true);
            for (Map.Entry<String, Object> e : ((JSONObject) value).entrySet()) {
                out.put(e.getKey(), rewrite(e.getValue(), baseUrl));
            }
            return out;
        }
        if (value instanceof JSONArray) {
            JSONArray out = new JSONArray();
            for (Object o : (JSONArray) value) {
                out.add(rewrite(o, baseUrl));
            }
            return out;
        }
        return value;
    }
}
