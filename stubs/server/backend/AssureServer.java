/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1 that keeps
 * customers, apps and registered devices in a JSON data file and answers validate.php, update.php,
 * apk.php and insert.php from it.
 */
package backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AssureServer {

    private static final String[] EDITABLE = {"name", "mobile", "email", "dob", "brand", "model", "address", "date_purchase"};
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final Path dataFile;
    private final JsonObject data;
    private final HttpServer server;

    /**
     * Serves the data file on a free port of 127.0.0.1; changes are written back to that file.
     */
    public AssureServer(Path dataFile) throws IOException {
        this.dataFile = dataFile;
        this.data = new JsonParser().parse(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            params.putAll(parseMultipart(body, type.replaceAll(".*boundary=([^;]+).*", "$1")));
        } else {
            params.putAll(parseForm(body));
        }

        JsonElement reply;
        if (path.endsWith("/validate.php")) {
            reply = validate(params);
        } else if (path.endsWith("/update.php")) {
            reply = update(params);
        } else if (path.endsWith("/apk.php")) {
            reply = apps(params.get("imei_no"));
        } else if (path.endsWith("/insert.php")) {
            reply = insert(params);
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * With a code: the customer holding that code, on one of its IMEIs. Without: the customer of that IMEI.
     */
    private JsonObject validate(Map<String, String> params) {
        String code = params.get("code");
        for (JsonElement element : data.getAsJsonArray("customers")) {
            JsonObject customer = element.getAsJsonObject();
            boolean device = ownsImei(customer, params.get("imei_no")) || ownsImei(customer, params.get("imei_no2"));
            if (device && (code == null || code.equals(customer.get("code").getAsString()))) {
                return answer(customer);
            }
        }
        return failure("Invalid code or IMEI");
    }

    private JsonObject update(Map<String, String> params) throws IOException {
        JsonObject customer = customerByCode(params.get("code"));
        if (customer == null || !customer.get("edit").getAsBoolean()) {
            return failure("Details can't be changed");
        }
        for (String field : EDITABLE) {
            if (params.containsKey(field)) {
                customer.addProperty(field, params.get(field));
            }
        }
        save();
        return answer(customer);
    }

    /**
     * The apps for a known device, their links made absolute on this server.
     */
    private JsonArray apps(String imei) {
        JsonArray apps = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("customers")) {
            if (ownsImei(element.getAsJsonObject(), imei)) {
                for (JsonElement app : data.getAsJsonArray("apps")) {
                    JsonObject copy = app.getAsJsonObject().deepCopy();
                    copy.addProperty("image_link", baseUrl() + copy.get("image_link").getAsString());
                    copy.addProperty("app_link", baseUrl() + copy.get("app_link").getAsString());
                    apps.add(copy);
                }
                break;
            }
        }
        return apps;
    }

    /**
     * Records an activated device against its customer's code.
     */
    private JsonObject insert(Map<String, String> params) throws IOException {
        JsonObject reply = new JsonObject();
        if (customerByCode(params.get("code")) == null) {
            reply.addProperty("response", "failed");
            return reply;
        }
        JsonObject device = new JsonObject();
        for (Map.Entry<String, String> param : params.entrySet()) {
            device.addProperty(param.getKey(), param.getValue());
        }
        data.getAsJsonArray("devices").add(device);
        save();
        reply.addProperty("response", "success");
        return reply;
    }

    private JsonObject customerByCode(String code) {
        for (JsonElement element : data.getAsJsonArray("customers")) {
            if (element.getAsJsonObject().get("code").getAsString().equals(code)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean ownsImei(JsonObject customer, String imei) {
        return imei != null && !imei.isEmpty()
                && (imei.equals(customer.get("imei_no").getAsString()) || imei.equals(customer.get("imei_no2").getAsString()));
    }

    private static JsonObject answer(JsonObject customer) {
        JsonObject reply = customer.deepCopy();
        reply.addProperty("success", true);
        return reply;
    }

    private static JsonObject failure(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", false);
        reply.addProperty("message", message);
        return reply;
    }

    private void save() throws IOException {
        Files.write(dataFile, new GsonBuilder().setPrettyPrinting().create().toJson(data).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            params.put(URLDecoder.decode(name, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    /**
     * The text fields of a multipart/form-data body, read as ISO-8859-1 and given back as UTF-8.
     */
    private static Map<String, String> parseMultipart(String body, String boundary) {
        Map<String, String> params = new HashMap<>();
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(part);
            if (headersEnd < 0 || !name.find() || name.start() > headersEnd) {
                continue;
            }
            String value = part.substring(headersEnd + 4, part.lastIndexOf("\r\n"));
            params.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
