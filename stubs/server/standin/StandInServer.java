// Stand-in for the game's account, report and payment servers (sign-in, billing and report service stand-in): answers from what it is sent and what it holds.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {

    private static final String DEFAULT_PAY_TYPES =
            "[{\"payType\":\"1\",\"type\":1,\"typeName\":\"微信支付\"},{\"payType\":\"2\",\"type\":2,\"typeName\":\"支付宝\"}]";

    private static final Object LOCK = new Object();
    private static final Map<String, String> settings = new HashMap<String, String>();
    private static final Map<String, String[]> accounts = new LinkedHashMap<String, String[]>(); // account -> {password, imei}
    private static final Map<String, Order> orders = new LinkedHashMap<String, Order>(); // game's orderId -> order
    private static final Map<String, List<JSONObject>> reports = new HashMap<String, List<JSONObject>>();
    private static String payTypes;
    private static int seq;
    private static List<HttpServer> servers;

    static {
        reset();
    }

    private static class Order {
        String orderId;
        String payOrderId;
        String payAmt;
        boolean paid;
    }

    public static void start() {
        synchronized (LOCK) {
            if (servers != null) {
                return;
            }
            List<HttpServer> list = new ArrayList<HttpServer>();
            try {
                HttpHandler handler = new HttpHandler() {
                    @Override
                    public void handle(HttpExchange ex) throws IOException {
                        serve(ex);
                    }
                };
                int[] ports = {7070, 80, 9000};
                for (int port : ports) {
                    list.add(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
                }
                HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                list.add(https);
                for (HttpServer s : list) {
                    s.createContext("/", handler);
                    s.start();
                }
            } catch (Exception e) {
                for (HttpServer s : list) {
                    s.stop(0);
                }
                throw new IllegalStateException("stand-in server did not start", e);
            }
            servers = list;
        }
    }

    public static void stop() {
        synchronized (LOCK) {
            if (servers == null) {
                return;
            }
            for (HttpServer s : servers) {
                s.stop(0);
            }
            servers = null;
        }
    }

    public static void reset() {
        synchronized (LOCK) {
            accounts.clear();
            orders.clear();
            reports.clear();
            settings.clear();
            settings.put("appId", "zs10001");
            settings.put("appKey", "zs10001key");
            settings.put("is_change", "0");
            settings.put("isChangePay", "0");
            settings.put("isReduce", "0");
            settings.put("isReducePay", "0");
            payTypes = DEFAULT_PAY_TYPES;
        }
    }

    public static void set(String key, String value) {
        synchronized (LOCK) {
            if (!settings.containsKey(key)) {
                throw new IllegalArgumentException("unknown setting " + key);
            }
            settings.put(key, value);
        }
    }

    public static void setPayTypes(String jsonArray) {
        try {
            new JSONArray(jsonArray);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        synchronized (LOCK) {
            payTypes = jsonArray;
        }
    }

    public static void markPaid(String orderId) {
        synchronized (LOCK) {
            Order o = orders.get(orderId);
            if (o == null) {
                throw new IllegalArgumentException("no order " + orderId);
            }
            o.paid = true;
        }
    }

    public static List<JSONObject> received(String path) {
        synchronized (LOCK) {
            List<JSONObject> l = reports.get(path);
            return l == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(l);
        }
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("standin.keystore");
        String pass = System.getProperty("standin.storepass");
        if (path == null || pass == null) {
            throw new IllegalStateException("set -Dstandin.keystore and -Dstandin.storepass");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(path);
        try {
            ks.load(in, pass.toCharArray());
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass.toCharArray());
        // The default provider: under Robolectric that is Conscrypt, as for the client, once a test has begun.
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            if (path.equals("/pay/page")) {
                payPage(ex, uri.getRawQuery());
                return;
            }
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            JSONObject req;
            try {
                req = new JSONObject(new String(buf.toByteArray(), StandardCharsets.UTF_8));
            } catch (JSONException e) {
                send(ex, 400, "application/json; charset=utf-8", refuse(1, "body is not a JSON object").toString());
                return;
            }
            JSONObject ans;
            synchronized (LOCK) {
                List<JSONObject> l = reports.get(path);
                if (l == null) {
                    l = new ArrayList<JSONObject>();
                    reports.put(path, l);
                }
                l.add(req);
                ans = answer(path, req);
            }
            send(ex, ans == null ? 404 : 200, "application/json; charset=utf-8",
                    (ans == null ? refuse(1, "unknown path " + path) : ans).toString());
        } catch (JSONException e) {
            send(ex, 500, "application/json; charset=utf-8", "{\"result\":1,\"msg\":\"server error\"}");
        } finally {
            ex.close();
        }
    }

    // Called with LOCK held. Returns null for an unknown path.
    private static JSONObject answer(String path, JSONObject req) throws JSONException {
        String appId = req.has("appId") ? req.optString("appId") : req.optString("appid");
        boolean knownApp = settings.get("appId").equals(appId);
        boolean signOk = md5(settings.get("appId") + "&" + settings.get("appKey")).equals(req.optString("sign"));
        JSONObject ok = new JSONObject().put("result", 0);

        if (path.equals("/user/regUser")) {
            String account = req.optString("account");
            String password = req.optString("password");
            if (!knownApp) {
                return refuse(2, "unknown appId");
            }
            if (account.isEmpty() || password.isEmpty()) {
                return refuse(3, "account and password are needed");
            }
            if (accounts.containsKey(account)) {
                return refuse(4, "account exists");
            }
            accounts.put(account, new String[]{password, req.optString("imei")});
            return ok.put("account", account);
        }
        if (path.equals("/user/login")) {
            String account = req.optString("account");
            String password = req.optString("password");
            String[] held = accounts.get(account);
            if (held == null) {
                return refuse(5, "no such account");
            }
            if (!(held[0].equals(password) || md5(held[0]).equals(password))) {
                return refuse(6, "wrong password");
            }
            return ok.put("account", account);
        }
        if (path.equals("/finance/user/changeLogin") || path.equals("/finance/user/accountList")
                || path.equals("/finance/user/upInfo") || path.equals("/finance/mpay/isChangePay")) {
            if (!signOk) {
                return refuse(7, "bad sign");
            }
            if (path.equals("/finance/user/changeLogin")) {
                return ok.put("is_change", settings.get("is_change"));
            }
            if (path.equals("/finance/mpay/isChangePay")) {
                return ok.put("isChangePay", settings.get("isChangePay"));
            }
            if (path.equals("/finance/user/accountList")) {
                JSONArray list = new JSONArray();
                String imei = req.optString("imei");
                for (Map.Entry<String, String[]> e : accounts.entrySet()) {
                    if (e.getValue()[1].equals(imei)) {
                        list.put(new JSONObject().put("account", e.getKey()));
                    }
                }
                return ok.put("accountList", list);
            }
            return ok; // upInfo: the report is kept in received()
        }
        if (path.equals("/crm/game/isReduce")) {
            return ok.put("isReduce", settings.get("isReduce")).put("isReducePay", settings.get("isReducePay"));
        }
        // These reports are only stored for received(); each one gets result 0, whatever it holds.
        if (path.equals("/crm/game/saveReduce") || path.equals("/event/report")) {
            return ok;
        }
        if (path.equals("/get/payType")) {
            return ok.put("payTypeInfos", new JSONArray(payTypes));
        }
        if (path.equals("/finance/finance/recharge")) {
            String orderId = req.optString("orderId");
            if (!knownApp) {
                return refuse(2, "unknown appId");
            }
            if (orderId.isEmpty()) {
                return refuse(8, "orderId is needed");
            }
            if (!(req.optDouble("payAmt", 0) > 0)) {
                return refuse(9, "payAmt must be above 0");
            }
            Order o = orders.get(orderId);
            if (o == null) {
                o = new Order();
                o.orderId = orderId;
                o.payOrderId = "P" + System.currentTimeMillis() + String.format("%04d", ++seq);
                o.payAmt = req.optString("payAmt");
                orders.put(orderId, o);
            }
            return ok.put("payOrderId", o.payOrderId)
                    .put("url", "https://finance.example/pay/page?payOrderId=" + o.payOrderId);
        }
        if (path.equals("/finance/finance/orderStatus") || path.equals("/get/payStatus")) {
            Order o = null;
            if (path.equals("/get/payStatus")) {
                o = byPayOrderId(req.optString("payOrderId"));
            } else {
                o = orders.get(req.optString("orderId"));
            }
            if (o == null) {
                return refuse(10, "unknown order");
            }
            return ok.put("orderId", o.orderId).put("payOrderId", o.payOrderId)
                    .put("state", o.paid ? 2 : 1).put("pay_status", o.paid ? "1" : "0");
        }
        return null;
    }

    private static Order byPayOrderId(String payOrderId) {
        for (Order o : orders.values()) {
            if (o.payOrderId.equals(payOrderId)) {
                return o;
            }
        }
        return null;
    }

    /**
     * The page only shows the order and its amount, read as fen and shown in yuan (payAmt 600
     * gives 6); nothing on it pays, so an order turns paid only through markPaid.
     */
    private static void payPage(HttpExchange ex, String query) throws IOException {
        String id = "";
        if (query != null) {
            for (String p : query.split("&")) {
                if (p.startsWith("payOrderId=")) {
                    id = p.substring("payOrderId=".length());
                }
            }
        }
        Order o;
        synchronized (LOCK) {
            o = byPayOrderId(id);
        }
        if (o == null) {
            send(ex, 404, "text/html; charset=utf-8", "<html><body><p>No such order.</p></body></html>");
            return;
        }
        String yuan = new BigDecimal(o.payAmt).movePointLeft(2).stripTrailingZeros().toPlainString();
        send(ex, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>Pay</title></head><body>"
                + "<p>Order " + o.payOrderId + "</p><p>Amount " + yuan + " 元</p></body></html>");
    }

    private static JSONObject refuse(int code, String msg) throws JSONException {
        return new JSONObject().put("result", code).put("msg", msg);
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
