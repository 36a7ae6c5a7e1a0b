/*
 * Stand-in for the aggregator's server (com.belsanex.cn.ganga.base.ComReq posts to <belsanex.server>/ganga).
 * A request is an I32 message type and its payload, big-endian, strings UTF-8 after a U16 length; the answer is the
 * reply type and its payload. 133 (login check: sid) -> 134 (U8 state, uid, unused): state 1 and the uid when the
 * sid is a live session of the SDK server, else 0. 131 (order: I32 unit price in fen, I32 count, item name) -> 132
 * (order id): a new UNPAID order kept in orders. Served by SdkServer on its port.
 */
package com.calralix.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class GangaServer implements HttpHandler {

    /** Orders by id: item, unitPrice, count, amount (fen), status. */
    public final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private final SdkServer sdk;

    GangaServer(SdkServer sdk) {
        this.sdk = sdk;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        DataInputStream in = new DataInputStream(ex.getRequestBody());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        int status = 200;
        try {
            int type = in.readInt();
            if (type == 133) {
                JSONObject session = sdk.sessions.get(readString(in));
                boolean live = session != null && session.getLong("expires") >= System.currentTimeMillis();
                out.writeInt(134);
                out.writeByte(live ? 1 : 0);
                writeString(out, live ? session.getString("uid") : "");
                writeString(out, "");
            } else if (type == 131) {
                int unitPrice = in.readInt();
                int count = in.readInt();
                String id = UUID.randomUUID().toString().replace("-", "");
                orders.put(id, new JSONObject().put("item", readString(in)).put("unitPrice", unitPrice)
                        .put("count", count).put("amount", unitPrice * count).put("status", "UNPAID"));
                out.writeInt(132);
                writeString(out, id);
            } else {
                status = 404;
            }
        } catch (IOException | JSONException e) {
            status = 400;
        }
        ex.sendResponseHeaders(status, bytes.size());
        try (OutputStream os = ex.getResponseBody()) {
            bytes.writeTo(os);
        }
    }

    private static String readString(DataInputStream in) throws IOException {
        byte[] b = new byte[in.readUnsignedShort()];
        in.readFully(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    private static void writeString(DataOutputStream out, String s) throws IOException {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.writeShort(b.length);
        out.write(b);
    }
}
