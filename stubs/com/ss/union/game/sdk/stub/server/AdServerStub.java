package com.ss.union.game.sdk.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the maker's ad service, which is not rebuilt here: a small HTTP server on 127.0.0.1.
 * It answers {@code /game_sdk/light_game/ad/extra_ad} with {@code {"data":{"games":[ONE game]}}},
 * taking the games of its data file ({@code {"games":[...]}}) in turn, and an empty list when the
 * file has none; a data file it cannot read is answered with HTTP 500. It serves
 * {@code /images/NAME} from the folder {@code images} beside the data file.
 */
public class AdServerStub {
    public static final String EXTRA_AD_PATH = "/game_sdk/light_game/ad/extra_ad";
    private static final String IMAGES_PATH = "/images/";

    private final int port;
    private final File dataFile;
    private HttpServer server;
    private int requestCount;
    private int nextGame;

    public AdServerStub(int port, File dataFile) {
        this.port = port;
        this.dataFile = dataFile;
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(EXTRA_AD_PATH, this::answerAd);
        server.createContext(IMAGES_PATH, this::answerImage);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * How many ad requests it has answered.
     */
    public synchronized int getRequestCount() {
        return requestCount;
    }

    private synchronized void answerAd(HttpExchange exchange) throws IOException {
        requestCount++;
        JSONArray games;
        try {
            games = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8))
                    .getJSONArray("games");
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JSONArray answer = new JSONArray();
        if (games.length() > 0) {
            answer.put(games.opt(nextGame++ % games.length()));
        }
        try {
            String body = new JSONObject().put("data", new JSONObject().put("games", answer)).toString();
            send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void answerImage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(IMAGES_PATH.length());
        File image = new File(new File(dataFile.getParentFile(), "images"), name);
        if (name.isEmpty() || name.contains("/") || !image.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Runs the server until the process ends: {@code PORT DATA_FILE}, e.g. {@code 18765 stubs/ad-server/games.json}.
     */
    public static void main(String[] args) throws IOException {
        new AdServerStub(Integer.parseInt(args[0]), new File(args[1])).start();
        System.out.println("ad server stand-in on http://127.0.0.1:" + args[0] + " with " + args[1]);
    }
}
