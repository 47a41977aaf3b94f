/*
 * Stand-in for the hospital's server and the push server, which cannot be reached from here: a
 * small working replacement on 127.0.0.1 (port 18080, or system property stub.port) that serves the
 * app's paths under /hospitalregisterserver/ and /APNSupporter/ from the files in stubs/server/data
 * (or system property stub.data). The timetable and the clinic closures are laid out from the day
 * the server starts; bookings are numbered per session, kept in memory, found by patient id and
 * birthday, and cancelled. It records the reminder posts and push tokens it receives, for tests.
 * With system property hospitalserver.noClinics=true (read per request) no clinic is running: the
 * clinic progress and the clinic closures answer empty lists.
 * Answers: 200 with the result, or 400 with the reason as text.
 * Run: G=~/.m2/repository/com/google/code/gson/gson/2.11.0/gson-2.11.0.jar; javac -cp $G -d /tmp/srv stubs/server/hospitalserver/*.java && java -cp /tmp/srv:$G hospitalserver.HospitalServer
 */
package hospitalserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class HospitalServer {
    private static final String BASE = "/hospitalregisterserver/";
    private static HospitalServer running;

    /** The addRemind/deleteRemind posts, each as "method key token". */
    public final List<String> reminds = shared("hospitalserver.reminds");
    /** The push tokens posted to /APNSupporter/GetToken. */
    public final List<String> tokens = shared("hospitalserver.tokens");

    private final int port = Integer.getInteger("stub.port", 18080);
    private final Path data = Paths.get(System.getProperty("stub.data", "stubs/server/data"));
    private final LocalDate today = LocalDate.now();
    private final List<Map<String, String>> sessions = new ArrayList<>();
    private final List<Map<String, String>> bookings = new ArrayList<>();
    private final Map<String, Integer> lastViewNo = new HashMap<>();

    public static synchronized HospitalServer startOnce() {
        if (running == null) running = new HospitalServer();
        return running;
    }

    public static void main(String[] args) throws InterruptedException {
        HospitalServer server = startOnce();
        System.out.println("hospital server stand-in on http://127.0.0.1:" + server.port + BASE + " and /APNSupporter/");
        Thread.currentThread().join();
    }

    private HospitalServer() {
        try {
            sessions.addAll(dated(table(read("schedule.json")), false));
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            http.createContext("/", this::handle);
            http.start(); // one dispatcher thread: requests are handled one at a time
        } catch (BindException e) {
            // Already bound by an earlier class loader (Robolectric sandbox) of this JVM; that one serves.
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Robolectric may load this class once per sandbox, so the records live where every loader sees them. */
    @SuppressWarnings("unchecked")
    private static List<String> shared(String name) {
        synchronized (System.getProperties()) {
            Object list = System.getProperties().get(name);
            if (list == null) System.getProperties().put(name, list = Collections.synchronizedList(new ArrayList<String>()));
            return (List<String>) list;
        }
    }

    private static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String body;
        try {
            body = answer(exchange.getRequestURI().getPath(), form(exchange));
        } catch (Refused e) {
            code = 400;
            body = e.getMessage();
        } catch (IOException e) {
            code = 404;
            body = "not found";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        String type = body.startsWith("<") ? "text/html" : body.startsWith("[") || body.startsWith("{") ? "application/json" : "text/plain";
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, Map<String, String> p) throws IOException {
        switch (path) {
            case BASE + "getMemo": return read("memo.txt");
            case BASE + "getSchedule": return json(sessions);
            case BASE + "getDoctor": return read("doctors.json");
            case BASE + "getGeneralNotice": return read("notice.html");
            case BASE + "getClinicRestList": return noClinics() ? "[]" : json(dated(table(read("clinic_rest.json")), true));
            case BASE + "getNews": return read("news.json");
            case BASE + "getSpecial": return read("special.txt").replace("{base}", "http://127.0.0.1:" + port + BASE);
            case BASE + "getRegister": return noClinics() ? "[]" : read("register.json");
            case BASE + "booking": return book(object(p.get("data")));
            case BASE + "bookingQuery": return query(p);
            case BASE + "bookingCancel": return cancel(p);
            case BASE + "getSampleClinicUserRemindList":
                reminds.add(p.get("method") + " " + p.get("key") + " " + p.get("token"));
                return "OK";
            case "/APNSupporter/GetToken":
                tokens.add(p.get("token"));
                return "OK";
        }
        if (path.startsWith(BASE + "pages/")) return read("pages/" + Paths.get(path).getFileName());
        throw new IOException(path);
    }

    private static boolean noClinics() {
        return Boolean.getBoolean("hospitalserver.noClinics");
    }

    private String book(Map<String, String> request) {
        Map<String, String> session = null;
        for (Map<String, String> s : sessions) if (s.get("id").equals(request.get("schedule_id"))) session = s;
        if (session == null || !"0".equals(session.get("status"))) throw new Refused("此診次目前不開放預約，請選擇其他診次。");
        for (Map<String, String> b : bookings) {
            if (b.get("id").equals(session.get("id")) && Objects.equals(b.get("patient_id"), request.get("patient_id")))
                throw new Refused("您已預約此診次，請勿重複掛號。");
        }
        int viewNo = lastViewNo.merge(session.get("id"), 1, Integer::sum);
        Map<String, String> booking = new LinkedHashMap<>(session);
        booking.putAll(request);
        booking.put("view_no", String.valueOf(viewNo));
        booking.put("comment", String.format("%s %s %s %s醫師，您的看診號碼為 %d 號，請於看診當日提早報到。",
                session.get("date"), session.get("apn_name"), session.get("div_name"), session.get("doctor_name"), viewNo));
        bookings.add(booking);
        return json(booking);
    }

    private String query(Map<String, String> p) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> b : bookings) if (isPatients(b, p)) found.add(b);
        if (found.isEmpty()) throw new Refused("查無掛號資料，請確認病歷號（身分證字號）與生日。");
        return json(found);
    }

    private String cancel(Map<String, String> p) {
        if (!bookings.removeIf(b -> isPatients(b, p) && b.get("id").equals(p.get("schedule_id"))))
            throw new Refused("查無此筆掛號資料，無法取消。");
        return "取消掛號成功";
    }

    private static boolean isPatients(Map<String, String> booking, Map<String, String> p) {
        return Objects.equals(booking.get("patient_id"), p.get("patient_id")) && Objects.equals(booking.get("birth_date"), p.get("birth_date"));
    }

    /** Rows with "day" (days after today) get "date" yyyy-MM-dd, and with weekday also "dayOfWeek". */
    private List<Map<String, String>> dated(List<Map<String, String>> rows, boolean weekday) {
        for (Map<String, String> row : rows) {
            LocalDate date = today.plusDays(Integer.parseInt(row.remove("day")));
            row.put("date", date.toString());
            if (weekday) row.put("dayOfWeek", date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.TAIWAN));
        }
        return rows;
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(data.resolve(name)), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (exchange.getRequestURI().getRawQuery() != null) text += "&" + exchange.getRequestURI().getRawQuery();
        Map<String, String> params = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    // The data and the requests are flat JSON objects; numbers are read as their text.
    private static List<Map<String, String>> table(String text) {
        return new Gson().fromJson(text, new TypeToken<List<LinkedHashMap<String, String>>>() {
        }.getType());
    }

    private static Map<String, String> object(String text) {
        if (text == null) return new LinkedHashMap<>();
        return new Gson().fromJson(text, new TypeToken<LinkedHashMap<String, String>>() {
        }.getType());
    }

    private static String json(Object rowOrRows) {
        return new Gson().toJson(rowOrRows);
    }
}
