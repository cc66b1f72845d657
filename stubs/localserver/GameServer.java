// Stand-in for the game's servers, on this machine (JDK com.sun.net.httpserver), data in memory:
// the rank server (rank/submit, rank/list, rank/modify_nick), the app id server (appid) and a file
// host (files/NAME). Answers are JSON but for the files.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okio.ByteString;

public final class GameServer {

    /** The app id server's key, the one the SDK's CryptoUtils holds. */
    private static final byte[] APP_ID_KEY = "lg7Wq2Zp9Tx4Kd1M".getBytes(StandardCharsets.UTF_8);

    private final HttpServer server;
    /** rank id -> user id -> the user's best entry: nickname and score. */
    private final Map<String, Map<String, JSONObject>> ranks = new HashMap<>();
    private final Map<String, String> appIds = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private GameServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on the host and port of baseUrl (port 0 takes a free one). */
    public static GameServer start(String baseUrl) throws IOException {
        URI uri = URI.create(baseUrl);
        GameServer gameServer = new GameServer(HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0));
        gameServer.server.createContext("/", gameServer::handle);
        gameServer.server.start();
        return gameServer;
    }

    public void stop() {
        server.stop(0);
    }

    public String url(String path) {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getHostString() + ":" + address.getPort() + "/" + path;
    }

    /** Serves bytes under files/name and returns their URL. */
    public String serveFile(String name, byte[] bytes) {
        files.put(name, bytes);
        return url("files/" + name);
    }

    /** The app id server answers the old id with these ids (a JSON object), encrypted. */
    public void knowAppId(String old, String idsJson) {
        appIds.put(old, idsJson);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        byte[] answer;
        try {
            if (path.startsWith("/files/")) {
                answer = files.get(path.substring("/files/".length()));
            } else if (path.equals("/appid")) {
                answer = bytes(appId(params.get("old")));
            } else if (path.equals("/rank/submit")) {
                answer = bytes(submit(params));
            } else if (path.equals("/rank/list")) {
                answer = bytes(list(params.get("rank_id"), Integer.parseInt(params.get("rank_start")),
                        Integer.parseInt(params.get("rank_end"))));
            } else if (path.equals("/rank/modify_nick")) {
                answer = bytes(modifyNick(params.get("user_id"), params.get("old_nickname"), params.get("new_nickname")));
            } else {
                answer = null;
            }
        } catch (Exception e) {
            answer = ("{\"code\":1,\"msg\":" + JSONObject.quote(e.toString()) + "}").getBytes(StandardCharsets.UTF_8);
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(answer);
            }
        }
        exchange.close();
    }

    private JSONObject submit(Map<String, String> params) throws JSONException {
        String score = params.get("score");
        if (!ByteString.encodeUtf8(score + params.get("timestamp")).md5().hex().equals(params.get("sign"))) {
            return result(1001, "bad sign");
        }
        long value = Long.parseLong(score);
        Map<String, JSONObject> users = ranks.computeIfAbsent(params.get("rank_id"), id -> new HashMap<>());
        JSONObject best = users.get(params.get("user_id"));
        if (best == null || value > best.getLong("score")) {
            users.put(params.get("user_id"), new JSONObject().put("nickname", params.get("nickname")).put("score", value));
        }
        return result(0, "ok");
    }

    /** Ranks rankStart to rankEnd (from 1, both included), best score first. */
    private JSONObject list(String rankId, int rankStart, int rankEnd) throws JSONException {
        List<JSONObject> entries = new ArrayList<>(ranks.getOrDefault(rankId, Map.of()).values());
        entries.sort((x, y) -> Long.compare(y.optLong("score"), x.optLong("score")));
        JSONArray data = new JSONArray();
        for (int rank = Math.max(rankStart, 1); rank <= Math.min(rankEnd, entries.size()); rank++) {
            data.put(new JSONObject(entries.get(rank - 1).toString()).put("rank", rank));
        }
        return result(0, "ok").put("data", data);
    }

    private JSONObject modifyNick(String userId, String oldNick, String newNick) throws JSONException {
        boolean renamed = false;
        for (Map<String, JSONObject> users : ranks.values()) {
            JSONObject entry = users.get(userId);
            if (entry != null && entry.optString("nickname").equals(oldNick)) {
                entry.put("nickname", newNick);
                renamed = true;
            }
        }
        return renamed ? result(0, "ok") : result(1002, "old nickname does not match");
    }

    private JSONObject appId(String old) throws JSONException, GeneralSecurityException {
        String ids = appIds.get(old);
        if (ids == null) {
            return new JSONObject().put("message", "unknown app id");
        }
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(APP_ID_KEY, "AES"), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(ids.getBytes(StandardCharsets.UTF_8));
        byte[] data = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, data, 0, iv.length);
        System.arraycopy(encrypted, 0, data, iv.length, encrypted.length);
        return new JSONObject().put("message", "success").put("data", Base64.getEncoder().encodeToString(data));
    }

    private static JSONObject result(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static byte[] bytes(JSONObject json) {
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> parse(String pairs) {
        Map<String, String> params = new HashMap<>();
        if (pairs != null && !pairs.isEmpty()) {
            for (String pair : pairs.split("&")) {
                String[] nameValue = pair.split("=", 2);
                params.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }
}
