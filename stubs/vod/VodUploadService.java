// Stand-in of the video-on-demand upload service, which can't be had: a small HTTP server on
// loopback, started by the example host and the tests, whose address the publisher reads from the
// setting vod.server. POST /apply takes {signature, customKey, videoName, coverName} and answers an
// upload: bucket, region, an object path for each file, a cdn domain and temporary credentials, or
// an error code and message for a signature it refuses (empty or not base64). POST /commit takes
// {session}, checks that the objects are in the bucket folder, and answers the video's fileId.
package vod;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.cos.xml.CosXmlService;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class VodUploadService {
    private static final String BUCKET = "vod-uploads";
    private final HttpServer server;
    private final Map<String, JSONObject> sessions = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();

    /** Starts on a free loopback port and points the setting vod.server at it. */
    public VodUploadService() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        handle("/apply", this::apply);
        handle("/commit", this::commit);
        server.start();
        System.setProperty("vod.server", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort());
    }

    public void stop() {
        server.stop(0);
    }

    private interface Step {
        JSONObject answer(JSONObject request) throws JSONException;
    }

    private void handle(String path, Step step) {
        server.createContext(path, exchange -> {
            try {
                answer(exchange, step.answer(read(exchange)));
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
    }

    private JSONObject apply(JSONObject request) throws JSONException {
        String signature = request.optString("signature");
        if (signature.isEmpty()) {
            return error(4001, "signature is empty");
        }
        // This stub only checks that the signature is non-empty base64 and accepts any such
        // string, unlike the real service, which also verifies the signature before it grants an
        // upload.
        try {
            Base64.getDecoder().decode(signature);
        } catch (IllegalArgumentException e) {
            return error(4002, "signature can't be decoded");
        }
        String session = "session-" + ids.incrementAndGet();
        String folder = request.optString("customKey") + "/" + session + "/";
        JSONObject credentials = new JSONObject();
        credentials.put("secretId", "tmp-" + session);
        credentials.put("secretKey", UUID.randomUUID().toString());
        credentials.put("token", UUID.randomUUID().toString());
        credentials.put("expiredTime", System.currentTimeMillis() / 1000 + 600);
        JSONObject upload = error(0, "");
        upload.put("session", session);
        upload.put("bucket", BUCKET);
        upload.put("region", "ap-local");
        upload.put("domain", "vod.local");
        upload.put("videoPath", folder + request.optString("videoName"));
        if (!request.optString("coverName").isEmpty()) {
            upload.put("coverPath", folder + request.optString("coverName"));
        }
        upload.put("credentials", credentials);
        sessions.put(session, upload);
        return upload;
    }

    private JSONObject commit(JSONObject request) throws JSONException {
        JSONObject upload = sessions.get(request.optString("session"));
        if (upload == null) {
            return error(4003, "unknown session");
        }
        for (String path : new String[]{upload.optString("videoPath"), upload.optString("coverPath")}) {
            if (!path.isEmpty() && !CosXmlService.objectFile(BUCKET, path).isFile()) {
                return error(4004, "not uploaded: " + path);
            }
        }
        sessions.remove(request.optString("session"));
        JSONObject done = error(0, "");
        done.put("fileId", "vod-" + ids.incrementAndGet());
        return done;
    }

    private static JSONObject error(int code, String message) throws JSONException {
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        answer.put("message", message);
        return answer;
    }

    private static JSONObject read(HttpExchange exchange) throws IOException {
        try {
            return new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static void answer(HttpExchange exchange, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
