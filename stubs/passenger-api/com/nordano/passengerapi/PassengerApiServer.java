// Stands in for the app's backend (passenger-api): a small HTTP server on the JDK's
// com.sun.net.httpserver that answers the app's /passenger-api/Passenger/... calls from the state
// loaded from stubs/passenger-api/data.json, and serves the images it names and the update packages
// it offers (a small file for each version).
package com.nordano.passengerapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class PassengerApiServer {

    static final String DATA = "stubs/passenger-api/data.json";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static HttpServer sServer;
    private static Store sStore;
    private static final Set<String> sCut = new HashSet<>();

    /**
     * Starts the server on 127.0.0.1:port (0 = a free port) if it is not running yet, and loads
     * data.json afresh, so each call gives a fresh state (sessions, orders, balances...).
     * Returns the base URL for the system property passenger.api, e.g.
     * http://127.0.0.1:PORT/passenger-api/. The working directory must be the project root.
     */
    public static synchronized String start(int port) throws IOException {
        if (sServer == null) {
            sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            sServer.createContext("/passenger-api/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serve(exchange);
                }
            });
            sServer.start();
        }
        String base = "http://127.0.0.1:" + sServer.getAddress().getPort() + "/passenger-api/";
        sStore = Store.load(new File(DATA), base);
        sCut.clear();
        return base;
    }

    /**
     * A network fault for tests: requests for these names (e.g. "GetMessages") get the connection
     * closed with no answer, until the names are cut again with other ones or start() runs.
     */
    public static synchronized void cut(String... names) {
        sCut.clear();
        sCut.addAll(Arrays.asList(names));
    }

    /** Runs the server on its own: java ... PassengerApiServer PORT */
    public static void main(String[] args) throws IOException {
        System.out.println("passenger-api: " + start(Integer.parseInt(args[0])));
    }

    /**
     * The SMS gateway's stand-in: the last verification code sent to the phone (also written to
     * the server's log), or null. Tests read codes here.
     */
    public static synchronized String lastCode(String phone) {
        return sStore.codes.get(phone);
    }

    /** One request: its parameters (query and form), the session's user and the cookie to set. */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        String token, cookie;
        Store.User user;

        String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        int getInt(String key) {
            return Integer.parseInt(get(key));
        }

        double getDouble(String key) {
            return Double.parseDouble(get(key));
        }
    }

    private static synchronized void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/passenger-api/".length());
        try {
            if (path.startsWith("images/") && path.endsWith(".png")) {
                send(ex, "image/png", png(path));
                return;
            }
            Store.Version update = sStore.version(path);
            if (update != null) {
                send(ex, "application/vnd.android.package-archive", ("passenger " + update.curversion).getBytes("UTF-8"));
                return;
            }
            if (sCut.contains(path.substring(path.indexOf('/') + 1))) {
                return;
            }
            if (!path.startsWith("Passenger/")) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            Req r = new Req();
            Object result;
            try {
                request(ex, r);
                result = route(sStore, path.substring("Passenger/".length()), r);
            } catch (IllegalArgumentException e) {
                result = fail(1, "参数错误");
            }
            // 订单查询的每个应答都带 order，没有订单时为空对象
            if ("Passenger/GetOder".equals(path) && result instanceof Map) {
                ((Map<String, Object>) result).putIfAbsent("order", map());
            }
            if (result == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            if (r.cookie != null) {
                ex.getResponseHeaders().add("Set-Cookie", r.cookie);
            }
            boolean html = result instanceof String;
            send(ex, html ? "text/html;charset=UTF-8" : "application/json;charset=UTF-8",
                    (html ? (String) result : GSON.toJson(result)).getBytes("UTF-8"));
        } finally {
            ex.close();
        }
    }

    private static Object route(Store s, String name, Req r) {
        switch (name) {
            case "Login": return Accounts.login(s, r);
            case "GetVerificationCode": return Accounts.getVerificationCode(s, r);
            case "Register": return Accounts.register(s, r);
            case "GetNewVersion": return Accounts.getNewVersion(s, r);
            case "GetGuidePath": return map("status", 0, "message", "成功", "guidepath", urls(s, s.guide));
            case "GetAdvertisementPath": return map("status", 0, "message", "成功", "adpath", s.url(s.ad));
            case "GetServiceInfo": return Accounts.getServiceInfo(s, r);
            default: break;
        }
        if (r.user == null) {
            return "GetAccountRules".equals(name) ? "<html><body><p>登录已失效，请重新登录</p></body></html>"
                    : fail(1002, "登录已失效，请重新登录");
        }
        if (r.user.disabled) {
            return fail(1000, "该账号已停用");
        }
        s.expireWaiting();
        switch (name) {
            case "Logout": return Accounts.logout(s, r);
            case "UpdatePwd": return Accounts.updatePwd(s, r);
            case "GetPassengerInfo": return Accounts.getPassengerInfo(s, r);
            case "GetMessages": return Accounts.getMessages(s, r);
            case "UpdateMessageState": return Accounts.updateMessageState(s, r);
            case "ReadMessageAll": return Accounts.readMessageAll(s, r);
            case "GetBalance": return Accounts.getBalance(s, r);
            case "GetMostAddress": return Accounts.getMostAddress(s, r);
            case "AddMostAddress": return Accounts.addMostAddress(s, r);
            case "DeleteMostAddress": return Accounts.deleteMostAddress(s, r);
            case "GetMostContact": return Accounts.getMostContact(s, r);
            case "AddMostContact": return Accounts.addMostContact(s, r);
            case "DeleteMostContact": return Accounts.deleteMostContact(s, r);
            case "GetUseResonAndRemark":
                return map("status", 0, "message", "成功", "resoninfo", map("usereson", s.usereasons, "remark", s.remarks));
            case "GetUseCarRules": return Accounts.getUseCarRules(s, r);
            case "GetValidCity": return Accounts.getValidCity(s, r);
            case "GetAccountRules": return Accounts.getAccountRules(s, r);
            case "GetCity": return Trips.getCity(s, r);
            case "GetGetOffCitys": return Trips.getGetOffCitys(s, r);
            case "GetAirportAddrt": return Trips.getAirportAddrt(s, r);
            case "GetCompanys": return Trips.getCompanys(s, r);
            case "GetBusiness": return Trips.getBusiness(s, r);
            case "GetCarMoudels": return Trips.getCarMoudels(s, r);
            case "GetEstimatedCost": return Trips.getEstimatedCost(s, r);
            case "GetNearDrivers": return Trips.getNearDrivers(s, r);
            case "AddOder": return Trips.addOder(s, r);
            case "GetOder": return Trips.getOder(s, r);
            case "GetOders": return Trips.getOders(s, r);
            case "GetUnderTakeOrder": return Trips.getUnderTakeOrder(s, r);
            case "GetServiceOder": return Trips.getServiceOder(s, r);
            case "GetUnpayOders": return Trips.getUnpayOders(s, r);
            case "UpdateOderState": return Trips.updateOderState(s, r);
            case "GetDriverInfo": return Trips.getDriverInfo(s, r);
            case "GetDriverPosition": return Trips.getDriverPosition(s, r);
            case "GetOrbit": return Trips.getOrbit(s, r);
            case "GetPayAccounts": return Trips.getPayAccounts(s, r);
            case "PayOder": return Trips.payOder(s, r);
            case "AddComment": return Trips.addComment(s, r);
            default: return null;
        }
    }

    /** Reads the query and form parameters; GETs name the session by usertoken, POSTs by the cookie. */
    private static void request(HttpExchange ex, Req r) throws IOException {
        parse(ex.getRequestURI().getRawQuery(), r.p);
        boolean post = "POST".equals(ex.getRequestMethod());
        if (post) {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            parse(body.toString("UTF-8"), r.p);
            String cookies = ex.getRequestHeaders().getFirst("Cookie");
            if (cookies != null) {
                for (String c : cookies.split(";")) {
                    if (c.trim().startsWith("JSESSIONID=")) {
                        r.token = c.trim().substring("JSESSIONID=".length());
                    }
                }
            }
        } else {
            r.token = r.p.get("usertoken");
        }
        r.user = r.token == null ? null : sStore.sessions.get(r.token);
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                into.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A small solid image whose colour follows from its name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x404040 | (name.hashCode() & 0xbfbfbf)));
        g.fillRect(0, 0, 32, 32);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---------- answers ----------

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    static Map<String, Object> ok(String message) {
        return map("status", 0, "message", message);
    }

    static Map<String, Object> fail(int status, String message) {
        return map("status", status, "message", message);
    }

    /** The rows from iDisplayStart, at most iDisplayLength of them (all when it is not given). */
    static <T> List<T> page(List<T> all, Req r) {
        int start = r.get("iDisplayStart").isEmpty() ? 0 : Math.max(0, r.getInt("iDisplayStart"));
        int length = r.get("iDisplayLength").isEmpty() ? all.size() : r.getInt("iDisplayLength");
        return new ArrayList<>(all.subList(Math.min(start, all.size()), Math.min(start + length, all.size())));
    }

    static List<String> urls(Store s, List<String> paths) {
        List<String> list = new ArrayList<>();
        for (String path : paths) {
            list.add(s.url(path));
        }
        return list;
    }
}
