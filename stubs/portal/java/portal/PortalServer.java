// Stands in for the app's portal servers (JSON API, login, form submissions and media files) in tests and local runs.
package portal;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves stubs/portal/portal-data.json over HTTPS on 127.0.0.1:443. In the data, keys starting
 * with "_" are never sent, and strings like "today+2 09:00:00" or "month+5" become dates relative
 * to today or to the first of this month.
 */
public class PortalServer {
    private static final Pattern RELATIVE = Pattern.compile("(today|month)([+-]\\d+)(.*)");
    private static final Pattern ENTITY = Pattern.compile("(organisation|notice|notice-group|activity|advert|contact|event|event-date)/(version|update)/");
    private static final Pattern NAME = Pattern.compile("[ ;]name=\"([^\"]*)\"");
    private static final Pattern SIZE = Pattern.compile("(\\d+)x(\\d+)\\.png$");
    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Map<String, String> TYPES = new HashMap<>();
    private static PortalServer running;

    static {
        for (String pair : ("schools=organisation noticeGroups=notice-group notices=notice events=event dates=event-date contacts=contact "
                + "primaryContact=contact absentContact=contact contact=contact adverts=advert advert=advert permissionActivities=activity schedules=schedule").split(" ")) {
            TYPES.put(pair.split("=")[0], pair.split("=")[1]);
        }
    }

    private final JSONObject data;
    private final Map<String, Map<String, JSONObject>> entities = new HashMap<>();
    private final Set<String> files = new HashSet<>();
    private final Map<String, List<Map<String, Object>>> received;
    private final Map<String, String> codes;
    private final List<String> codeEmails = new ArrayList<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Set<String> booked = new HashSet<>();
    private final Random random = new Random();
    private int published;

    /**
     * Starts the server once per JVM and returns it. Robolectric may load this class in several
     * class loaders, so the recorded state is shared through a system property.
     */
    @SuppressWarnings("unchecked")
    public static synchronized PortalServer start() throws Exception {
        if (running == null) {
            Object[] mine = {new ConcurrentHashMap<>(), new ConcurrentHashMap<>()};
            Object[] shared = (Object[]) System.getProperties().putIfAbsent("portal.state", mine);
            running = new PortalServer(shared == null ? mine : shared);
            if (shared == null) running.serve();
        }
        return running;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Portal stub listening on https://127.0.0.1:443/");
    }

    @SuppressWarnings("unchecked")
    private PortalServer(Object[] shared) throws Exception {
        received = (Map<String, List<Map<String, Object>>>) shared[0];
        codes = (Map<String, String>) shared[1];
        File file = new File(System.getProperty("portal.dir", "stubs"), "portal/portal-data.json");
        data = new JSONObject(new String(Files.readAllBytes(file.toPath()), UTF_8));
        index(null, data);
    }

    /**
     * The fields received by an endpoint such as "feedback/submit/", oldest first: strings, and
     * byte arrays for file parts, plus ":host", the host the request was sent to.
     */
    public List<Map<String, Object>> received(String endpoint) {
        return received.getOrDefault(endpoint, List.of());
    }

    /**
     * Adds a notice (its JSON) to a school and raises the school's version, as the portal does
     * before its push message; the serving instance applies it on its next request.
     */
    public void publish(long school, String notice) {
        received.computeIfAbsent("notice/publish/", k -> new CopyOnWriteArrayList<>()).add(Map.of("school", school, "notice", notice));
    }

    /**
     * The login code last sent to this email address, or null once used.
     */
    public String codeFor(String email) {
        return codes.get(email.toLowerCase(Locale.ROOT));
    }

    private void serve() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("portal.keystore", "target/stub.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(System.getProperty("portal.address", "127.0.0.1"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    private void index(String type, Object value) throws Exception {
        if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) index(type, ((JSONArray) value).get(i));
        } else if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            if (type != null) entities.computeIfAbsent(type, k -> new HashMap<>()).put(object.get("id").toString(), object);
            for (String key : object.keySet()) index(TYPES.get(key), object.get(key));
        } else if (value instanceof String && ((String) value).startsWith("https://")) {
            files.add(URI.create((String) value).getPath());
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".pdf") ? "application/pdf" : "text/html";
        int status = 200;
        byte[] reply;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            Map<String, Object> fields = contentType.startsWith("multipart/") ? multipart(body, contentType) : form(new String(body, UTF_8));
            fields.put(":host", exchange.getRequestHeaders().getFirst("Host"));
            if (path.startsWith("/json/")) {
                type = "application/json";
                synchronized (this) {
                    reply = answer(path.substring(6), fields).toString().getBytes(UTF_8);
                }
            } else if (files.contains(path)) {
                reply = file(path);
            } else {
                status = 404;
                reply = "Not found".getBytes(UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            reply = e.toString().getBytes(UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }

    private Object answer(String path, Map<String, Object> fields) throws Exception {
        if (!"4".equals(fields.get("apiVersion"))) return error("Unsupported API version");
        for (List<Map<String, Object>> notices = received("notice/publish/"); published < notices.size(); published++) {
            JSONObject school = find("organisation", notices.get(published).get("school").toString());
            school.put("version", school.getLong("version") + 1).getJSONArray("notices").put(new JSONObject((String) notices.get(published).get("notice")));
            index("organisation", school);
        }
        String id = String.valueOf(fields.get("id"));
        Matcher entity = ENTITY.matcher(path);
        if (entity.matches()) {
            JSONObject found = find(entity.group(1), id);
            if (found == null) return error("Not found");
            if (found.has("_passphrase") && !found.get("_passphrase").equals(fields.get("passphrase"))) return new JSONObject().put("protected", true);
            return entity.group(2).equals("version") ? new JSONObject().put("version", found.getLong("version")) : out(found);
        }
        if (path.startsWith("interview/request-all-times/")) return times(path.split("/"));
        switch (path) {
            case "country/list/":
                return new JSONObject().put("countries", out(data.get("countries")));
            case "country/regions/":
                return new JSONObject().put("regions", out(new JSONArray(select("regions", r -> id.equals(r.optString("_country"))))));
            case "region/organisations/":
                return listings(select("schools", s -> id.equals(s.optString("_region"))));
            case "organisation/search/":
                String words = String.valueOf(fields.get("keywords")).trim().toLowerCase(Locale.ROOT);
                return listings(select("schools", s -> s.optString("name").toLowerCase(Locale.ROOT).contains(words)));
            case "notice/translate/":
            case "event/translate/":
                boolean notice = path.startsWith("notice");
                JSONObject original = find(notice ? "notice" : "event", id);
                if (original == null) return error("Not found");
                String mark = "[" + fields.get("language") + "] ";
                return notice ? new JSONObject().put("heading", mark + original.getString("heading")).put("text", mark + original.getString("text"))
                        : new JSONObject().put("name", mark + original.getString("name")).put("description", mark + original.getString("information"));
            case "login/request-code/":
                String email = String.valueOf(fields.get("email")).trim().toLowerCase(Locale.ROOT);
                if (account(email) == null) return error("No account uses that email address");
                codes.put(email, String.format("%06d", random.nextInt(1000000)));
                codeEmails.add(email);
                return new JSONObject().put("codeId", codeEmails.size());
            case "login/request-token/":
                int codeId = id.matches("\\d{1,9}") ? Integer.parseInt(id) : 0;
                String owner = codeId > 0 && codeId <= codeEmails.size() ? codeEmails.get(codeId - 1) : null;
                if (owner == null || codeEmails.lastIndexOf(owner) != codeId - 1 || !codes.getOrDefault(owner, "").equals(fields.get("code"))) {
                    return error("That code is not correct");
                }
                codes.remove(owner);
                String token = UUID.randomUUID().toString();
                tokens.put(token, owner);
                return new JSONObject().put("token", token).put("email", owner);
            case "login/request-permissions/":
                JSONObject account = account(tokens.get(fields.get("token")));
                return account == null ? error("Not logged in") : new JSONObject().put("schools", account.getJSONArray("schools"));
            case "advert-views/submit/":
                JSONArray views = new JSONObject(String.valueOf(fields.get("views"))).getJSONArray("views");
                JSONArray acknowledged = new JSONArray();
                for (int i = 0; i < views.length(); i++) {
                    if (find("advert", views.getJSONObject(i).optString("advert")) != null) acknowledged.put(views.getJSONObject(i).getString("id"));
                }
                record(path, fields);
                return new JSONObject().put("acknowledge", acknowledged);
            case "bookings/submit/":
                List<String> wanted = new ArrayList<>();
                for (int i = 0; fields.containsKey("Interviews[" + i + "][Time]"); i++) {
                    String teacher = String.valueOf(fields.get("Interviews[" + i + "][Teacher_ID]"));
                    Object time = fields.get("Interviews[" + i + "][Time]");
                    if (!free(String.valueOf(fields.get("Schedule_ID")), teacher).contains(time)) return error("That time is no longer available");
                    wanted.add(fields.get("Schedule_ID") + "/" + teacher + "/" + time);
                }
                booked.addAll(wanted);
                return record(path, fields);
            case "subscriptions/update-token/":
            case "subscriptions/acknowledge/":
            case "feedback/submit/":
            case "absentee/submit/":
            case "activity/submit/":
                return record(path, fields);
            default:
                return error("Not found");
        }
    }

    private JSONObject find(String type, String id) {
        return entities.getOrDefault(type, Map.of()).get(id);
    }

    private List<JSONObject> select(String key, Predicate<JSONObject> which) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        JSONArray all = data.getJSONArray(key);
        for (int i = 0; i < all.length(); i++) {
            if (which.test(all.getJSONObject(i))) found.add(all.getJSONObject(i));
        }
        return found;
    }

    private JSONObject account(String email) throws Exception {
        List<JSONObject> found = select("accounts", a -> a.optString("email").equalsIgnoreCase(email));
        return found.isEmpty() ? null : found.get(0);
    }

    private static JSONObject listings(List<JSONObject> schools) throws Exception {
        JSONArray listings = new JSONArray();
        for (JSONObject s : schools) {
            listings.put(new JSONObject().put("id", s.getLong("id")).put("name", s.getString("name"))
                    .put("requiresPassphrase", s.has("_passphrase")).put("requiresPrivacyPolicyAgreement", s.optBoolean("_privacyPolicy")));
        }
        return new JSONObject().put("listings", listings);
    }

    /**
     * The schedule's times for one teacher that are still in the future and not booked.
     */
    private List<String> free(String schedule, String teacher) throws Exception {
        List<String> free = new ArrayList<>();
        JSONObject found = find("schedule", schedule);
        JSONArray times = found == null ? null : (JSONArray) out(found.getJSONObject("_times").optJSONArray(teacher));
        String now = LocalDateTime.now().format(FORMAT);
        for (int i = 0; times != null && i < times.length(); i++) {
            String from = times.getString(i);
            if (from.compareTo(now) > 0 && !booked.contains(schedule + "/" + teacher + "/" + from)) free.add(from);
        }
        return free;
    }

    private Object times(String[] parts) throws Exception {
        if (parts.length < 4 || find("schedule", parts[2]) == null) return error("Not found");
        JSONObject dates = new JSONObject();
        for (String teacher : parts[3].split(",")) {
            Map<String, JSONArray> days = new TreeMap<>();
            for (String from : free(parts[2], teacher)) {
                days.computeIfAbsent(from.substring(0, 10) + " 00:00:00", k -> new JSONArray()).put(new JSONObject().put("from", from));
            }
            JSONArray list = new JSONArray();
            for (Map.Entry<String, JSONArray> day : days.entrySet()) list.put(new JSONObject().put("date", day.getKey()).put("times", day.getValue()));
            if (list.length() > 0) dates.put(teacher, list);
        }
        return new JSONObject().put("dates", dates);
    }

    private JSONObject record(String path, Map<String, Object> fields) throws Exception {
        received.computeIfAbsent(path, k -> new CopyOnWriteArrayList<>()).add(fields);
        return new JSONObject().put("success", true);
    }

    private static JSONObject error(String message) throws Exception {
        return new JSONObject().put("error", message);
    }

    /**
     * A copy as the app gets it: without "_" keys, and with relative dates made absolute.
     */
    private static Object out(Object value) throws Exception {
        if (value instanceof JSONObject) {
            JSONObject copy = new JSONObject();
            for (String key : ((JSONObject) value).keySet()) {
                if (!key.startsWith("_")) copy.put(key, out(((JSONObject) value).get(key)));
            }
            return copy;
        }
        if (value instanceof JSONArray) {
            JSONArray copy = new JSONArray();
            for (int i = 0; i < ((JSONArray) value).length(); i++) copy.put(out(((JSONArray) value).get(i)));
            return copy;
        }
        Matcher relative = RELATIVE.matcher(String.valueOf(value));
        if (value instanceof String && relative.matches()) {
            LocalDate from = relative.group(1).equals("today") ? LocalDate.now() : LocalDate.now().withDayOfMonth(1);
            return from.plusDays(Long.parseLong(relative.group(2))) + relative.group(3);
        }
        return value;
    }

    private static Map<String, Object> form(String body) {
        Map<String, Object> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) fields.put(URLDecoder.decode(pair.substring(0, equals), UTF_8), URLDecoder.decode(pair.substring(equals + 1), UTF_8));
        }
        return fields;
    }

    private static Map<String, Object> multipart(byte[] body, String contentType) {
        Map<String, Object> fields = new LinkedHashMap<>();
        String boundary = contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, ISO_8859_1).split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(part);
            if (split < 0 || !name.find() || name.start() > split) continue;
            byte[] value = part.substring(split + 4, part.length() - 2).getBytes(ISO_8859_1);
            fields.put(name.group(1), part.substring(0, split).contains("filename=") ? value : new String(value, UTF_8));
        }
        return fields;
    }

    /**
     * A placeholder for a media file: a solid PNG (sized by a "WxH.png" ending; also for a name
     * without extension), a one-page PDF, or an HTML page.
     */
    private static byte[] file(String path) throws Exception {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.endsWith(".png") || !name.contains(".")) {
            Matcher size = SIZE.matcher(name);
            boolean sized = size.find();
            BufferedImage image = new BufferedImage(sized ? Integer.parseInt(size.group(1)) : 64, sized ? Integer.parseInt(size.group(2)) : 64, BufferedImage.TYPE_INT_RGB);
            Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), path.hashCode() & 0xffffff);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        }
        if (!name.endsWith(".pdf")) return ("<html><body><h1>" + name + "</h1></body></html>").getBytes(UTF_8);
        String text = "BT /F1 14 Tf 20 40 Td (" + name + ") Tj ET";
        String[] objects = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 100]/Contents 4 0 R/Resources<</Font<</F1<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>>>>>>>",
                "<</Length " + text.length() + ">>stream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 5\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        return pdf.append(xref).append("trailer<</Size 5/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n").toString().getBytes(ISO_8859_1);
    }
}
