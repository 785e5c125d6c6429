// Stand-in for the game's server, on this machine at Contants.xlcw_server. It answers from the
// plain data files in its folder (stubs/gameserver unless given another) and prints each request
// it decoded: /rebate (rebate.txt, "0" when there is none), /active (active.json, sent as
// Base64(XXTEA(zlib(json)))), /pu (pu_rules.json), /push (push.json), /data (analytics events).
package gameserver;

import com.mitanix.support.Contants;
import com.mitanix.support.utils.XXTEA;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

public class GameServer {
    private static HttpServer server;
    private static volatile File dataDir;
    /** Each request as "path decoded-body", in order */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public static void main(String[] args) throws IOException {
        start(new File(args.length > 0 ? args[0] : "stubs/gameserver"));
    }

    /** Starts once; a later call only changes the data folder */
    public static synchronized void start(File dir) throws IOException {
        dataDir = dir;
        if (server != null) return;
        URI uri = URI.create(Contants.xlcw_server);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/rebate", ex -> {
            String rebate = read(ex, form(ex), "rebate.txt");
            reply(ex, rebate == null || rebate.isEmpty() ? "0" : rebate);
        });
        server.createContext("/active", ex -> {
            byte[] query = XXTEA.decrypt(ex.getRequestBody().readAllBytes(), Contants.key);
            String json = read(ex, query == null ? "(not XXTEA)" : new String(query, StandardCharsets.UTF_8), "active.json");
            reply(ex, json == null ? null : Base64.getEncoder().encodeToString(XXTEA.encrypt(zlib(json), Contants.key)));
        });
        server.createContext("/pu", ex -> reply(ex, read(ex, form(ex), "pu_rules.json")));
        server.createContext("/push", ex -> reply(ex, read(ex, form(ex), "push.json")));
        server.createContext("/data", ex -> {
            read(ex, form(ex), null);
            reply(ex, "ok");
        });
        server.start();
        System.out.println("[game server] " + Contants.xlcw_server + " from " + dir);
    }

    private static String form(HttpExchange ex) throws IOException {
        return URLDecoder.decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8");
    }

    /** Records the request; the data file's text, null when it is absent */
    private static String read(HttpExchange ex, String request, String file) throws IOException {
        String line = ex.getRequestURI().getPath() + " " + request;
        requests.add(line);
        System.out.println("[game server] " + line);
        File f = file == null ? null : new File(dataDir, file);
        return f == null || !f.isFile() ? null : new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim();
    }

    private static byte[] zlib(String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (DeflaterOutputStream zip = new DeflaterOutputStream(out)) {
            zip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    /** 404 when there is nothing to answer */
    private static void reply(HttpExchange ex, String text) throws IOException {
        byte[] body = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(text == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
