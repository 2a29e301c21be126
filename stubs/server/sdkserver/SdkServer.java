/*
 * Stand-in for the SDK's own server (a game's sign-in and billing server, which is not rebuilt here).
 * It listens on 127.0.0.1 on the port UrlConfig.URL_IP names, answers each path UrlConfig names with
 * the JSON the SDK parses ({"code":0,"msg":..,"data":{..}}) and keeps its accounts in memory.
 * Billing always answers unpaid: its pay page reports through SdkWeb.paycallback that nothing was paid.
 * Started in-process by the tests and the example, or on its own (see README).
 */
package sdkserver;

import com.obtenex.lib.config.UrlConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkServer {

    /** One account; name is the account the user logs in with. */
    public static class Account {
        public final String uid;
        public final String name;
        public volatile String pwd;

        Account(String uid, String name, String pwd) {
            this.uid = uid;
            this.name = name;
            this.pwd = pwd;
        }
    }

    /** The "data" of the init reply: tests may remove "tj" or add "url", "update", "logintype". */
    public final JSONObject initData = new JSONObject();
    public volatile int initCode = 0;
    /** The "url" block of login and register replies (notices, h5 pages), none when null. */
    public volatile JSONObject loginUrl;
    /** Fields laid over the order reply's data (an empty "trade_url", an "id_card" page). */
    public final JSONObject orderExtra = new JSONObject();
    /** Every request as received: its path and its JSON body. */
    public final List<String[]> requests = new CopyOnWriteArrayList<String[]>();
    /** The update file served at /download/game.apk. */
    public volatile byte[] updateFile = new byte[64 * 1024];
    /** A slow network: how long the update file waits before it is sent. */
    public volatile int downloadDelayMillis = 0;

    private final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
    private final Map<String, Account> guests = new ConcurrentHashMap<String, Account>();
    private final Map<String, Account> tokens = new ConcurrentHashMap<String, Account>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
    private final AtomicInteger nextUid = new AtomicInteger(10000);
    private final Random random = new Random();
    private HttpServer server;

    public SdkServer() {
        try {
            initData.put("tj", new JSONObject().put("online_tj", "0"));
            initData.put("logintype", "0");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        random.nextBytes(updateFile);
    }

    public static void main(String[] args) throws Exception {
        SdkServer server = new SdkServer().start();
        System.out.println("SDK server stand-in listening on " + UrlConfig.URL_IP + " (Ctrl-C stops it)");
        Thread.currentThread().join();
        server.stop();
    }

    public SdkServer start() throws IOException {
        int port = new URL(UrlConfig.URL_IP).getPort();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public Account account(String name) {
        return accounts.get(name);
    }

    /** The body of the last request to a path that ends with suffix, or null. */
    public JSONObject lastBody(String suffix) throws Exception {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i)[0].endsWith(suffix)) {
                return new JSONObject(requests.get(i)[1]);
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/h5/")) {
                page(exchange, path);
            } else if (path.startsWith("/download/")) {
                download(exchange);
            } else {
                String body = read(exchange.getRequestBody());
                requests.add(new String[]{path, body});
                JSONObject in = body.isEmpty() ? new JSONObject() : new JSONObject(body);
                send(exchange, 200, "application/json", answer(path, in).toString());
            }
        } catch (Exception e) {
            send(exchange, 200, "application/json", "{\"code\":500,\"msg\":\"" + e + "\"}");
        }
    }

    private JSONObject answer(String path, JSONObject in) throws Exception {
        switch (path) {
            case "/sdk/init":
                return initCode == 0 ? ok("初始化成功", initData) : fail(initCode, "初始化失败");
            case "/sdk/reg":
                return register(in.optString("uid"), in.optString("pwd"), in.optString("androidid"));
            case "/sdk/login": {
                Account account = accounts.get(in.optString("uid"));
                if (account == null) {
                    return fail(1, "帐号不存在");
                }
                return account.pwd.equals(in.optString("pwd")) ? loggedIn(account, "登录成功") : fail(1, "密码错误!");
            }
            case "/sdk/sms/send": {
                String code = String.valueOf(100000 + random.nextInt(900000));
                smsCodes.put(in.optString("phone"), code);
                return ok("发送成功", new JSONObject().put("sms_code", Integer.parseInt(code)));
            }
            case "/sdk/sms/query":
                return smsMatches(in) ? ok("验证成功", new JSONObject()) : fail(1, "验证码错误");
            case "/sdk/phone_reg": {
                if (!smsMatches(in)) {
                    return fail(1, "验证码错误");
                }
                String phone = in.optString("phone");
                Account account = accounts.get(phone);
                if (account == null) {
                    account = create(phone, String.valueOf(100000 + random.nextInt(900000)));
                }
                return loggedIn(account, "注册成功");
            }
            case "/sdk/order": {
                Account account = tokens.get(in.optString("token"));
                if (account == null) {
                    return fail(1, "请先登录");
                }
                String osn = "OS" + System.currentTimeMillis() + random.nextInt(1000);
                JSONObject data = new JSONObject()
                        .put("trade_url", UrlConfig.URL_IP + "/h5/pay?osn=" + osn)
                        .put("osn", osn)
                        .put("puid", account.uid)
                        .put("order_sign", md5(osn + "|" + in.optString("money") + "|" + account.uid));
                for (java.util.Iterator<String> keys = orderExtra.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    data.put(key, orderExtra.get(key));
                }
                return ok("下单成功", data);
            }
            case "/sdk/event":
            case "/sdk/order/sendpay":
                return ok("ok", new JSONObject());
            default:
                return fail(404, "unknown path " + path);
        }
    }

    private JSONObject register(String name, String pwd, String androidId) throws Exception {
        if (name.isEmpty()) {
            Account guest = guests.get(androidId);
            if (guest == null) {
                guest = create("g" + nextUid.get(), String.valueOf(100000 + random.nextInt(900000)));
                guests.put(androidId, guest);
            }
            return loggedIn(guest, "注册成功");
        }
        Account account = accounts.get(name);
        if (account == null) {
            return loggedIn(create(name, pwd), "注册成功");
        }
        return account.pwd.equals(pwd) ? loggedIn(account, "登录成功") : fail(1, "帐号已存在");
    }

    private Account create(String name, String pwd) {
        Account account = new Account(String.valueOf(nextUid.getAndIncrement()), name, pwd);
        accounts.put(name, account);
        return account;
    }

    private boolean smsMatches(JSONObject in) {
        String code = smsCodes.get(in.optString("phone"));
        return code != null && code.equals(in.optString("code"));
    }

    private JSONObject loggedIn(Account account, String msg) throws Exception {
        String token = md5(account.uid + System.nanoTime() + random.nextInt());
        tokens.put(token, account);
        JSONObject user = new JSONObject()
                .put("uid", account.uid)
                .put("account", account.name)
                .put("token", token)
                .put("nick_name", "玩家" + account.uid)
                .put("pwd", account.pwd);
        JSONObject data = new JSONObject().put("user", user);
        if (loginUrl != null) {
            data.put("url", loginUrl);
        }
        return ok(msg, data);
    }

    private static JSONObject ok(String msg, JSONObject data) throws Exception {
        return new JSONObject().put("code", 0).put("msg", msg).put("data", data);
    }

    private static JSONObject fail(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    /** The H5 pages. The pay page reports, through the SDK's SdkWeb bridge, that nothing was paid. */
    private void page(HttpExchange exchange, String path) throws IOException {
        String script = path.equals("/h5/pay")
                ? "<script>window.SdkWeb && SdkWeb.paycallback('{\"code\":1,\"msg\":\"未支付\"}');</script>" : "";
        send(exchange, 200, "text/html; charset=utf-8",
                "<html><body><h1>" + path.substring(4) + "</h1>" + script + "</body></html>");
    }

    /** The update file, with Range support: a start past the end answers 416. */
    private void download(HttpExchange exchange) throws IOException {
        byte[] file = updateFile;
        if (!exchange.getRequestURI().getPath().endsWith(".apk")) {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        int start = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        if (start >= file.length) {
            send(exchange, 416, "text/plain", "");
            return;
        }
        try {
            Thread.sleep(downloadDelayMillis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        byte[] part = Arrays.copyOfRange(file, start, file.length);
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(range == null ? 200 : 206, part.length);
        OutputStream out = exchange.getResponseBody();
        out.write(part);
        out.close();
    }

    /** The update block of an init reply for the update file, as the SDK reads it. */
    public JSONObject updateBlock(String file, String md5) throws Exception {
        return new JSONObject().put("type", "1").put("msg", "新版本").put("url", UrlConfig.URL_IP + "/download/" + file)
                .put("file_md5", md5 != null ? md5 : md5(updateFile));
    }

    public static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
