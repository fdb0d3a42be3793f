/*
 * Stand-in for the app's content server (reached through NativeLib.getConnectUrl), because the
 * real one can't be had here. A JDK-only HTTP server on 127.0.0.1 that computes every answer from
 * the files in stubs/backend/data (or -Dbackend.data=<dir>) and the request, and keeps what is
 * posted in memory. Plain JSON, no cipher. Endpoints and JSON shapes: stubs/README.md.
 * The action is the last path segment ("/api/app/settings" -> settings) or, with an empty path,
 * the "action" parameter ("/?action=settings"). Unknown actions and files: 404.
 */
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.stream.Stream;
import java.util.zip.*;
import javax.imageio.ImageIO;
import static java.nio.charset.StandardCharsets.UTF_8;

@SuppressWarnings("unchecked")
public final class BackendStub {
  /** Zip entries are relative to Android/data/<package>/, as the install code maps them. */
  static final String ASSET = "files/contentcache/Optional/android/gameassetbundles/";
  static final List<String> SLOTS = List.of("TOC", "MATNA", "TRANGTRIMAT", "AO", "QUAN", "GIAY");
  static HttpServer server;
  static Path data;
  static String base;
  static final List<Map<String, Object>> keos = new ArrayList<>(), customs = new ArrayList<>();
  static final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();
  static long noticeTime;
  static String noticeMsg;
  static int nextId = 1000;

  public static void main(String[] args) throws IOException {
    System.out.println("backend stand-in on http://127.0.0.1:" + start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
  }

  /** Starts the server (port 0 = a free port), forgetting earlier posts; returns the port. */
  public static synchronized int start(int port) throws IOException {
    stop();
    data = Paths.get(System.getProperty("backend.data", "stubs/backend/data")).toAbsolutePath();
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r); t.setDaemon(true); return t; }));
    server.createContext("/", BackendStub::handle);
    server.start();
    base = "http://127.0.0.1:" + server.getAddress().getPort();
    return server.getAddress().getPort();
  }

  public static synchronized void stop() {
    if (server != null) server.stop(0);
    server = null;
    keos.clear(); customs.clear(); uploads.clear(); noticeMsg = null;
  }

  static void handle(HttpExchange ex) throws IOException {
    try {
      String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
      Map<String, String> q = form(ex.getRequestURI().getRawQuery());
      q.putAll(form(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
      if (path.startsWith("files/")) send(ex, 200, "application/zip", zip(path.substring(6).replace(".zip", "")));
      else if (path.startsWith("img/")) send(ex, 200, "image/png", png(path.substring(4).replace(".png", "")));
      else if (path.startsWith("up/") && uploads.containsKey(path.substring(3))) send(ex, 200, "image/png", uploads.get(path.substring(3)));
      else {
        String action = path.isEmpty() ? q.getOrDefault("action", "") : path.substring(path.lastIndexOf('/') + 1);
        if (action.equals("getkey")) {
          send(ex, 200, "text/html; charset=utf-8", "<html><body>This stand-in server issues no keys.</body></html>".getBytes(UTF_8));
          return;
        }
        String json = answer(action, q);
        // KeoModRequestJob reverses the body before parsing it
        if (action.equals("request_keo_mod")) json = new StringBuilder(json).reverse().toString();
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(UTF_8));
      }
    } catch (Exception e) {
      boolean missing = e instanceof FileNotFoundException || e instanceof NoSuchFileException;
      send(ex, missing ? 404 : 500, "application/json", write(obj("status", "error", "message", (missing ? "not found: " : "") + e.getMessage())).getBytes(UTF_8));
    }
  }

  static synchronized String answer(String action, Map<String, String> q) throws IOException {
    switch (action) {
      case "notice": // sets the notice (a hook for tests), then answers as settings
        noticeMsg = q.getOrDefault("msg", "");
        noticeTime = System.currentTimeMillis();
      case "settings": {
        Map<String, Object> s = (Map<String, Object>) read("settings.json");
        if (noticeMsg != null) s.putAll(obj("fluctuation_time", noticeTime, "fluctuation_msg", noticeMsg));
        return write(s);
      }
      case "get_items": {
        Map<String, Object> out = new LinkedHashMap<>();
        items().forEach((slot, names) -> {
          List<Object> l = new ArrayList<>();
          for (int i = 0; i < names.size(); i++) l.add(obj("name", names.get(i), "image", base + "/img/" + slot + "_" + i + ".png"));
          out.put(slot, l);
        });
        return write(obj("status", "success", "data", out));
      }
      case "get_mods": {
        Map<String, Object> cat = (Map<String, Object>) read("catalogue.json"), out = obj("status", "success");
        for (String kind : List.of("folders", "mods")) {
          List<Object> l = new ArrayList<>();
          for (Object o : (List<Object>) cat.get(kind)) {
            Map<String, Object> m = new LinkedHashMap<>((Map<String, Object>) o);
            m.putIfAbsent("group", "");
            if (!q.getOrDefault("game", m.get("game_id") + "").equals(m.get("game_id"))
              || !q.getOrDefault("group", m.get("group") + "").equals(m.get("group"))) continue;
            boolean mod = kind.equals("mods");
            Object files = m.containsKey("files") ? m.remove("files") : m.get("id");
            m.putAll(obj("file_name", mod ? files + ".zip" : "", "download_url", mod ? base + "/files/" + files + ".zip" : "",
              "uploaded_at", mod ? date(Files.getLastModifiedTime(data.resolve("mods/" + files)).toMillis()) : "",
              "is_encrypted", false, "enc_type", "", "channel_id", "", "download_message_id", 0, "output_path", ""));
            if (mod) m.put("icon_url", base + "/img/mod_" + m.get("id") + ".png");
            m.putIfAbsent("is_premium", false);
            l.add(m);
          }
          out.put(kind, l);
        }
        return write(out);
      }
      case "get_keo_status": {
        List<Object> l = new ArrayList<>(keos);
        Collections.reverse(l);
        if (!"my".equals(q.get("type"))) for (Object o : (List<Object>) read("keo.json")) {
          Map<String, Object> k = new LinkedHashMap<>((Map<String, Object>) o);
          Object id = k.get("id");
          k.putAll(obj("image_url", base + "/img/keo_" + id + ".png", "texture_url", base + "/img/keotex_" + id + ".png",
            "download_url", base + "/files/keo_" + id + ".zip"));
          k.putIfAbsent("status", "completed");
          l.add(k);
        }
        return write(obj("status", "success", "mods", l));
      }
      case "get_public_custom_mods":
      case "get_my_custom_mods": {
        boolean my = action.contains("my");
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> m : customMods(!my)) if (my || "completed".equals(m.get("status"))) all.add(m);
        int limit = Math.max(1, Integer.parseInt(q.getOrDefault("limit", "50")));
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
        int from = Math.min(all.size(), (page - 1) * limit);
        return write(obj("status", "success", "mods", all.subList(from, Math.min(all.size(), from + limit)), "page", page, "total", all.size()));
      }
      case "request_custom_mod": { // code: "game=FFTH;char=..;config=..;TOC=<item>;AO=<item>;..."
        Map<String, Object> md = new LinkedHashMap<>(), sel = new LinkedHashMap<>();
        String game = "FFTH";
        for (String part : q.getOrDefault("code", "").split("[;\n]")) {
          String[] kv = part.split("=", 2);
          if (kv.length < 2 || kv[1].isBlank()) continue;
          String k = kv[0].trim(), v = kv[1].trim();
          if (k.equals("game")) game = v.toUpperCase();
          else if (SLOTS.contains(k)) sel.put(k, v);
          else if (k.equals("char") || k.equals("config")) md.put(k, v);
        }
        if (sel.isEmpty()) return write(obj("status", "error", "message", "Mã mod không hợp lệ!"));
        md.put("sel", sel);
        int id = nextId++;
        customs.add(obj("id", id, "device_id", "this-device", "game", game, "created_at", date(System.currentTimeMillis()), "mod_data", md));
        return write(obj("status", "success", "message", "Đã nhận yêu cầu mod #" + id, "id", id));
      }
      case "request_keo_mod": {
        byte[] img = image(q.get("image")), thumb = image(q.get("thumbnail"));
        if (img == null) return write(obj("status", "error", "message", "Thiếu ảnh!"));
        int id = nextId++;
        uploads.put("k" + id, img);
        uploads.put("t" + id, thumb != null ? thumb : img);
        keos.add(obj("id", "" + id, "game", q.getOrDefault("game", "FFTH"), "image_url", base + "/up/t" + id,
          "texture_url", base + "/up/k" + id, "download_url", base + "/files/keo_" + id + ".zip",
          "status", "completed", "created_at", date(System.currentTimeMillis())));
        return write(obj("status", "success", "message", "Đã gửi yêu cầu Keo Mod #" + id, "id", id));
      }
    }
    throw new FileNotFoundException(action);
  }

  /** Posted mods (newest first), then the seeds if asked; status, download_url and error_msg
  *  follow from whether every selected slot names a get_items item. */
  static List<Map<String, Object>> customMods(boolean seeds) throws IOException {
    List<Map<String, Object>> all = new ArrayList<>(customs);
    Collections.reverse(all);
    if (seeds) for (Object o : (List<Object>) read("custom_mods.json")) all.add(new LinkedHashMap<>((Map<String, Object>) o));
    Map<String, List<String>> items = items();
    for (Map<String, Object> m : all) {
      List<String> missing = new ArrayList<>();
      ((Map<String, Object>) ((Map<String, Object>) m.get("mod_data")).get("sel")).forEach((slot, name) -> {
        if (!items.getOrDefault(slot, List.of()).contains(name)) missing.add(slot + "=" + name);
      });
      boolean ok = missing.isEmpty();
      m.putAll(obj("status", ok ? "completed" : "failed", "download_url", ok ? base + "/files/custom_" + m.get("id") + ".zip" : "",
        "error_msg", ok ? "" : "Không tìm thấy: " + String.join(", ", missing)));
    }
    return all;
  }

  static Map<String, List<String>> items() throws IOException {
    return (Map<String, List<String>>) read("items.json");
  }

  /** <mod folder>.zip (data/mods/<folder>), custom_<id>.zip (its slot items), keo_<id>.zip (its texture). */
  static byte[] zip(String name) throws IOException {
    Map<String, byte[]> entries = new TreeMap<>();
    if (name.startsWith("custom_")) {
      Map<String, List<String>> items = items();
      synchronized (BackendStub.class) {
        for (Map<String, Object> m : customMods(true))
          if (name.equals("custom_" + m.get("id")) && "completed".equals(m.get("status")))
            ((Map<String, Object>) ((Map<String, Object>) m.get("mod_data")).get("sel")).forEach((slot, item) ->
              entries.put(ASSET + "avatar/" + slot.toLowerCase() + "_" + items.get(slot).indexOf(item), ("stand-in " + slot + " asset: " + item + "\n").getBytes(UTF_8)));
      }
    } else if (name.startsWith("keo_")) {
      String id = name.substring(4);
      byte[] tex = uploads.get("k" + id);
      for (Object o : (List<Object>) read("keo.json")) if (tex == null && id.equals("" + ((Map<String, Object>) o).get("id"))) tex = png("keotex_" + id);
      if (tex != null) entries.put(ASSET + "gloowall/keo_texture.png", tex);
    } else {
      Path dir = data.resolve("mods").resolve(name).normalize();
      if (dir.startsWith(data.resolve("mods")) && Files.isDirectory(dir)) try (Stream<Path> s = Files.walk(dir)) {
        for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) entries.put(dir.relativize(p).toString(), Files.readAllBytes(p));
      }
    }
    if (entries.isEmpty()) throw new FileNotFoundException(name);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try (ZipOutputStream z = new ZipOutputStream(out)) {
      for (Map.Entry<String, byte[]> e : entries.entrySet()) { z.putNextEntry(new ZipEntry(e.getKey())); z.write(e.getValue()); }
    }
    return out.toByteArray();
  }

  /** A 16x16 PNG in two colours taken from the name. */
  static byte[] png(String name) throws IOException {
    int h = name.hashCode();
    BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < 16; y++) for (int x = 0; x < 16; x++) img.setRGB(x, y, (x < 8 == y < 8 ? h : ~h) & 0xFFFFFF);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(img, "png", out);
    return out.toByteArray();
  }

  /** A posted image, as a data URL or plain base64; null when absent or undecodable. */
  static byte[] image(String v) {
    if (v == null || v.isEmpty()) return null;
    int i = v.indexOf("base64,");
    try { return Base64.getMimeDecoder().decode(i < 0 ? v : v.substring(i + 7)); }
    catch (IllegalArgumentException e) { return null; }
  }

  static String date(long ms) { return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms)); }

  static Map<String, String> form(String s) {
    Map<String, String> m = new LinkedHashMap<>();
    if (s != null) for (String p : s.split("&")) {
      String[] kv = p.split("=", 2);
      if (!p.isEmpty()) m.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
    }
    return m;
  }

  static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
    try (OutputStream o = ex.getResponseBody()) { o.write(body); }
  }

  static Map<String, Object> obj(Object... kv) {
    Map<String, Object> m = new LinkedHashMap<>();
    for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
    return m;
  }

  // A minimal JSON reader and writer: objects, arrays, strings, numbers, booleans, null.
  static Object read(String file) throws IOException { return parse(Files.readString(data.resolve(file)), new int[1]); }

  static Object parse(String s, int[] p) {
    while (Character.isWhitespace(s.charAt(p[0]))) p[0]++;
    char c = s.charAt(p[0]);
    if (c == '{' || c == '[') {
      Map<String, Object> m = new LinkedHashMap<>();
      List<Object> l = new ArrayList<>();
      for (p[0]++; ; ) {
        while (" \t\r\n,".indexOf(s.charAt(p[0])) >= 0) p[0]++;
        if ("}]".indexOf(s.charAt(p[0])) >= 0) { p[0]++; return c == '{' ? m : l; }
        if (c == '[') { l.add(parse(s, p)); continue; }
        String k = (String) parse(s, p);
        p[0] = s.indexOf(':', p[0]) + 1;
        m.put(k, parse(s, p));
      }
    }
    StringBuilder b = new StringBuilder();
    if (c == '"') {
      for (p[0]++; (c = s.charAt(p[0]++)) != '"'; b.append(c)) if (c == '\\') {
        c = s.charAt(p[0]++);
        if (c == 'u') { c = (char) Integer.parseInt(s.substring(p[0], p[0] + 4), 16); p[0] += 4; }
        else if (c == 'n') c = '\n';
      }
      return b.toString();
    }
    while (p[0] < s.length() && "{}[],: \t\r\n".indexOf(s.charAt(p[0])) < 0) b.append(s.charAt(p[0]++));
    String t = b.toString();
    return t.equals("null") ? null : t.equals("true") || t.equals("false") ? (Object) Boolean.valueOf(t)
      : t.matches("-?\\d+") ? (Object) Long.valueOf(t) : (Object) Double.valueOf(t);
  }

  static String write(Object o) {
    if (o == null || o instanceof Number || o instanceof Boolean) return String.valueOf(o);
    StringBuilder b = new StringBuilder();
    if (o instanceof Map || o instanceof List) {
      boolean map = o instanceof Map;
      for (Object e : map ? ((Map<?, ?>) o).entrySet() : (List<?>) o)
        b.append(b.length() > 0 ? "," : "").append(map ? write(((Map.Entry<?, ?>) e).getKey()) + ":" + write(((Map.Entry<?, ?>) e).getValue()) : write(e));
      return map ? "{" + b + "}" : "[" + b + "]";
    }
    for (char c : o.toString().toCharArray())
      b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : "" + c);
    return "\"" + b + "\"";
  }
}
