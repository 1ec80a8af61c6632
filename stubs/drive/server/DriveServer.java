// Stand-in for Google Drive (a service that cannot be reached here): a small HTTP server doing for real
// what the backup tasks call of the Drive v3 API: files.list by name, files.create and files.update
// with the client's resumable media upload, and files.get with alt=media. Files are kept in memory with
// their ids and names; a request without a bearer token is refused with 401.
// Start: `java drive.server.DriveServer PORT` (or start(port) and stop() from a test), then set the
// "PREFS" preference DRIVE_ROOT_URL to "http://127.0.0.1:PORT/".
package drive.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public final class DriveServer {

    private static final Gson GSON = new Gson();
    private static final Pattern NAME_QUERY = Pattern.compile("\\s*name\\s*=\\s*'((?:[^'\\\\]|\\\\.)*)'\\s*");
    private static final Pattern CONTENT_RANGE = Pattern.compile("bytes (?:(\\d+)-(\\d+)|\\*)/(\\d+|\\*)");

    /** A stored file. */
    private static final class DriveFile {
        String id;
        String name;
        String mimeType;
        byte[] content = new byte[0];
    }

    /** A resumable upload in progress: the file it creates (target null) or updates. */
    private static final class Upload {
        DriveFile target;
        JsonObject metadata;
        String contentType;
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    }

    private final Map<String, DriveFile> files = new LinkedHashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        final int port = new DriveServer().start(Integer.parseInt(args[0]));
        System.out.println("Drive stand-in listening on http://127.0.0.1:" + port + "/");
    }

    /** Starts on the given port of this machine (0 picks a free one) and returns the port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            final String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            // Any header that starts with "Bearer " passes as it stands; real Drive checks the
            // OAuth token and its scopes and answers 401 for one it does not accept.
            if (authorization == null || !authorization.startsWith("Bearer ")) {
                sendError(exchange, 401, "Request is missing a bearer token.");
                return;
            }
            String method = exchange.getRequestMethod();
            final String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
            if (override != null && method.equals("POST")) {
                method = override;
            }
            final String path = exchange.getRequestURI().getPath();
            final Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            final byte[] body = readBody(exchange);
            synchronized (this) {
                if (path.equals("/drive/v3/files") && method.equals("GET")) {
                    list(exchange, query);
                } else if (path.startsWith("/drive/v3/files/") && method.equals("GET")) {
                    get(exchange, path.substring("/drive/v3/files/".length()), query);
                } else if (path.startsWith("/upload/drive/v3/files") && "resumable".equals(query.get("uploadType"))) {
                    if (query.containsKey("upload_id") && method.equals("PUT")) {
                        uploadBytes(exchange, query.get("upload_id"), body);
                    } else if (path.equals("/upload/drive/v3/files") && method.equals("POST")) {
                        startUpload(exchange, null, body);
                    } else if (path.startsWith("/upload/drive/v3/files/") && method.equals("PATCH")) {
                        final DriveFile target = files.get(path.substring("/upload/drive/v3/files/".length()));
                        if (target == null) {
                            sendError(exchange, 404, "File not found.");
                        } else {
                            startUpload(exchange, target, body);
                        }
                    } else {
                        sendError(exchange, 400, "Unsupported upload request.");
                    }
                } else {
                    // Any other route is 404 here, including metadata-only POST /drive/v3/files,
                    // files.delete and uploadType media or multipart, all of which real Drive
                    // serves.
                    sendError(exchange, 404, "Not found: " + method + " " + path);
                }
            }
        } finally {
            exchange.close();
        }
    }

    /** files.list: the files named as the query says, in the "drive" space. */
    private void list(HttpExchange exchange, Map<String, String> query) throws IOException {
        final String q = query.get("q");
        String name = null;
        if (q != null) {
            final Matcher matcher = NAME_QUERY.matcher(q);
            // Real Drive parses the full search language, with and, or, contains, parents and
            // trashed terms; here anything but a single name equality is refused with 400.
            if (!matcher.matches()) {
                sendError(exchange, 400, "Only name='...' queries are served.");
                return;
            }
            name = matcher.group(1).replaceAll("\\\\(.)", "$1");
        }
        final String spaces = query.get("spaces");
        final List<Map<String, Object>> found = new ArrayList<>();
        // Every file here lives in the drive space, so a list limited to appDataFolder comes back
        // empty, unlike real Drive, which keeps that hidden space per app.
        if (spaces == null || spaces.contains("drive")) {
            for (DriveFile file : files.values()) {
                if (name == null || name.equals(file.name)) {
                    found.add(metadata(file));
                }
            }
        }
        // All matches come in one answer: pageSize and pageToken are ignored and no nextPageToken
        // is sent, where real Drive pages its results; the fields parameter is ignored as well, so
        // each file always shows kind, id, name and mimeType.
        final Map<String, Object> result = new LinkedHashMap<>();
        result.put("kind", "drive#fileList");
        result.put("incompleteSearch", false);
        result.put("files", found);
        sendJson(exchange, 200, result);
    }

    /** files.get: the content with alt=media, else the metadata. */
    private void get(HttpExchange exchange, String id, Map<String, String> query) throws IOException {
        final DriveFile file = files.get(id);
        if (file == null) {
            sendError(exchange, 404, "File not found: " + id);
        } else if ("media".equals(query.get("alt"))) {
            exchange.getResponseHeaders().set("Content-Type", file.mimeType);
            send(exchange, 200, file.content);
        } else {
            sendJson(exchange, 200, metadata(file));
        }
    }

    /** Opens a resumable upload session; the client sends the bytes to its Location. */
    private void startUpload(HttpExchange exchange, DriveFile target, byte[] body) throws IOException {
        final Upload upload = new Upload();
        upload.target = target;
        upload.metadata = body.length == 0 ? new JsonObject()
                : GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
        upload.contentType = exchange.getRequestHeaders().getFirst("X-Upload-Content-Type");
        final String uploadId = UUID.randomUUID().toString().replace("-", "");
        uploads.put(uploadId, upload);
        exchange.getResponseHeaders().set("Location", "http://" + exchange.getRequestHeaders().getFirst("Host")
                + "/upload/drive/v3/files?uploadType=resumable&upload_id=" + uploadId);
        exchange.sendResponseHeaders(200, -1);
    }

    /** Takes a chunk of an upload; the last one stores the file and answers its metadata. */
    private void uploadBytes(HttpExchange exchange, String uploadId, byte[] body) throws IOException {
        final Upload upload = uploads.get(uploadId);
        if (upload == null) {
            sendError(exchange, 404, "No such upload session.");
            return;
        }
        upload.bytes.write(body);
        final String contentRange = exchange.getRequestHeaders().getFirst("Content-Range");
        final Matcher range = contentRange == null ? null : CONTENT_RANGE.matcher(contentRange);
        if (range != null && range.matches()
                && (range.group(3).equals("*") || Long.parseLong(range.group(3)) > upload.bytes.size())) {
            // More bytes are to come: 308 tells the client how far the server got.
            if (upload.bytes.size() > 0) {
                exchange.getResponseHeaders().set("Range", "bytes=0-" + (upload.bytes.size() - 1));
            }
            exchange.sendResponseHeaders(308, -1);
            return;
        }
        uploads.remove(uploadId);
        DriveFile file = upload.target;
        if (file == null) {
            file = new DriveFile();
            file.id = UUID.randomUUID().toString().replace("-", "");
            file.name = "Untitled";
            file.mimeType = upload.contentType == null || upload.contentType.contains("*")
                    ? "application/octet-stream" : upload.contentType;
            files.put(file.id, file);
        }
        // Only name and mimeType are taken from the metadata; real Drive also applies parents,
        // description, appProperties and other fields.
        if (upload.metadata.has("name")) {
            file.name = upload.metadata.get("name").getAsString();
        }
        if (upload.metadata.has("mimeType")) {
            file.mimeType = upload.metadata.get("mimeType").getAsString();
        }
        file.content = upload.bytes.toByteArray();
        sendJson(exchange, 200, metadata(file));
    }

    private static Map<String, Object> metadata(DriveFile file) {
        final Map<String, Object> metadata = new LinkedHashMap<>();
        metadata.put("kind", "drive#file");
        metadata.put("id", file.id);
        metadata.put("name", file.name);
        metadata.put("mimeType", file.mimeType);
        return metadata;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        final Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                final int eq = pair.indexOf('=');
                final String key = eq < 0 ? pair : pair.substring(0, eq);
                final String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    /** The request body, unzipped when the client sent it gzip-encoded. */
    private static byte[] readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        return in.readAllBytes();
    }

    private static void sendError(HttpExchange exchange, int code, String message) throws IOException {
        final Map<String, Object> error = new LinkedHashMap<>();
        // Real Drive errors also carry an errors array and a status; here only code and message
        // are sent.
        error.put("code", code);
        error.put("message", message);
        sendJson(exchange, code, Collections.singletonMap("error", error));
    }

    private static void sendJson(HttpExchange exchange, int code, Object json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        send(exchange, code, GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
