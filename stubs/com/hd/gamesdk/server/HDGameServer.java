package com.hd.gamesdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the HD game server, serving HTTP on 127.0.0.1. It holds the one account given by
 * whoever starts it and answers the SDK's requests with {"code":0,"data":{...}}, or a non-zero
 * code and "msg" when it refuses:
 * /login signs in with the account; /token checks uid and token against it; /pay answers whether
 * the order is paid, which it is not unless {@link #markOrdersPaid()} was called (it stands in for
 * billing: only a test's own call sets it); /role and /event are recorded for the caller to read.
 */
public class HDGameServer {
    public final List<JSONObject> orders = new CopyOnWriteArrayList<JSONObject>();
    public final List<JSONObject> roles = new CopyOnWriteArrayList<JSONObject>();
    public final List<String> events = new CopyOnWriteArrayList<String>();
    private final JSONObject account;
    private final HttpServer server;
    private volatile boolean ordersPaid;

    public HDGameServer(int port, JSONObject account) throws IOException {
        this.account = account;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] reply;
                try {
                    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    reply = answer(exchange.getRequestURI().getPath(), new JSONObject(body)).toString().getBytes(StandardCharsets.UTF_8);
                } catch (JSONException e) {
                    reply = ("{\"code\":400,\"msg\":\"" + e.getMessage() + "\"}").getBytes(StandardCharsets.UTF_8);
                }
                exchange.sendResponseHeaders(200, reply.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply);
                }
            }
        });
        server.start();
    }

    public void markOrdersPaid() {
        ordersPaid = true;
    }

    public void stop() {
        server.stop(0);
    }

    private JSONObject answer(String path, JSONObject request) throws JSONException {
        switch (path) {
            case "/login":
                return ok(account);
            case "/token":
                if (account.getString("uid").equals(request.optString("uid"))
                        && account.getString("token").equals(request.optString("token"))) {
                    return ok(account);
                }
                return new JSONObject().put("code", 1001).put("msg", "token invalid");
            case "/pay":
                orders.add(request);
                return ok(new JSONObject().put("paid", ordersPaid));
            case "/role":
                roles.add(request);
                return ok(new JSONObject());
            case "/event":
                events.add(request.getString("event"));
                return ok(new JSONObject());
            default:
                return new JSONObject().put("code", 404).put("msg", "unknown request " + path);
        }
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("code", 0).put("data", data);
    }
}
