// Stand-in for the restaurant's web service (the maker's WCF service can't be had here): serves the menu from the data file beside it.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuServer {
    private static final String ROOT = "/RestaurantWebService/";
    private static final String SERVICE = ROOT + "Service.svc/";
    private static final String IMAGES = ROOT + "Images/";
    private static final List<String> METHODS =
            List.of("TestDatabaseConnection", "GetMenuGroups", "GetMenuFoods", "GetMenuSetup");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataFolder = new File(args.length > 1 ? args[1] : "stubs/server");
        HttpServer server = start(port, dataFolder);
        System.out.println("Serving http://127.0.0.1:" + server.getAddress().getPort() + ROOT);
    }

    public static HttpServer start(int port, File dataFolder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(SERVICE, ex -> guard(ex, e -> service(e, dataFolder)));
        server.createContext(IMAGES, ex -> guard(ex, e -> image(e, new File(dataFolder, "images"))));
        server.start();
        return server;
    }

    private static void guard(HttpExchange ex, HttpHandler handler) throws IOException {
        try {
            handler.handle(ex);
        } catch (IOException | RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void service(HttpExchange ex, File dataFolder) throws IOException {
        String name = ex.getRequestURI().getPath().substring(SERVICE.length());
        if (!METHODS.contains(name)) {
            send(ex, 404, "text/plain; charset=utf-8", ("Unknown method " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        List<String[]> data = read(new File(dataFolder, "menu.txt"));
        String activity = first(data, "activity")[1];
        String branch = first(data, "branch")[1];
        String requestedActivity = q.getOrDefault("activityNumber", "");
        String requestedBranch = q.getOrDefault("branchNumber", "");
        int errNo = 0;
        String errMsg = "";
        String single = "null";
        List<String> multiple = new ArrayList<>();
        if (q.getOrDefault("type", "").isEmpty() || q.getOrDefault("year", "").isEmpty()) {
            errNo = 1;
            errMsg = "Missing type or year";
        } else if (!activity.equals(requestedActivity)) {
            errNo = 2;
            errMsg = "Activity " + requestedActivity + " is not served here";
        } else if (!name.equals("TestDatabaseConnection") && !branch.equals(requestedBranch)) {
            errNo = 3;
            errMsg = "Branch " + requestedBranch + " is not a branch of activity " + activity;
        } else if (name.equals("GetMenuSetup")) {
            List<String> kv = new ArrayList<>();
            for (String[] r : data) {
                if (r[0].equals("setup")) {
                    kv.add(r[1]);
                    kv.add(r[2]);
                }
            }
            single = object(kv.toArray(new String[0]));
        } else {
            for (String[] r : data) {
                if (name.equals("GetMenuGroups") && r[0].equals("group")) {
                    multiple.add(object("_Group_No", r[1], "_Group_Name", r[3], "_Lang_No", r[2]));
                } else if (name.equals("GetMenuFoods") && r[0].equals("food")) {
                    multiple.add(object("_Food_No", r[1], "_Food_Name", r[6], "_Food_Desc", r[7],
                            "_Food_Price", r[5], "_Food_Order", r[4], "_Group_No", r[3],
                            "_Group_Name", groupName(data, r[3], r[2]), "_Lang_No", r[2]));
                }
            }
        }
        String json = "{\"_Result\":{\"_ErrNo\":" + errNo + ",\"_ErrMsg\":" + string(errMsg)
                + ",\"_ErrStatuse\":" + (errNo != 0) + "},\"_SingleObjectHeader\":" + single
                + ",\"_MultipleObjectHeader\":[" + String.join(",", multiple) + "]}";
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void image(HttpExchange ex, File folder) throws IOException {
        String name = ex.getRequestURI().getPath().substring(IMAGES.length());
        File file = new File(folder, name);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.contains("..") || !file.isFile()) {
            send(ex, 404, "text/plain; charset=utf-8", ("No image " + name).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "image/jpeg", Files.readAllBytes(file.toPath()));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return q;
    }

    /** Reads the data file: one TAB-separated record per line, blank lines and # comments skipped. */
    private static List<String[]> read(File file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                rows.add(line.split("\t", -1));
            }
        }
        return rows;
    }

    private static String[] first(List<String[]> data, String type) {
        return data.stream().filter(r -> r[0].equals(type)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No " + type + " record in menu.txt"));
    }

    private static String groupName(List<String[]> data, String groupNo, String lang) {
        return data.stream().filter(r -> r[0].equals("group") && r[1].equals(groupNo) && r[2].equals(lang))
                .map(r -> r[3]).findFirst().orElse("");
    }

    private static String object(String... keysAndValues) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            sb.append(i == 0 ? "" : ",").append(string(keysAndValues[i])).append(':').append(string(keysAndValues[i + 1]));
        }
        return sb.append('}').toString();
    }

    private static String string(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
