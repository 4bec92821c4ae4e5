/*
 * Replacement of the app's API server (the real one can't be had here), for the tests and the
 * start example: in-memory accounts, SMS codes, passports and uploaded pictures, on this machine.
 * The app, in its dev environment, reaches it through the JVM's standard HTTP proxy setting
 * (pointProxyHere), so the URLs in HttpConstant stay; it answers for any host, by path. Every
 * answer is {"status":…, "message":…, "data":…}. A rule broken by the user answers HTTP 200 with
 * status 400; a malformed request or an unknown passport answers HTTP 4xx with the same body.
 */
package apiserver;

import com.google.gson.Gson;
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
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emulates the app's account and upload API in memory on a loopback port, answering every path
 * through one catch-all context. Each request runs through handle under the object's monitor: it
 * serves stored pictures directly, otherwise parses the body into text fields and files, lets
 * route dispatch on the path, and wraps the result or the Refusal in the JSON envelope. The five
 * maps are the shared state: accounts keyed by mobile, one pending code per mobile,
 * "platform:openid" bindings to a mobile, passports to mobile, and pictures by file name. Tests
 * seed and inspect that state through the public synchronized helpers, which match what the
 * matching requests do.
 */
public class ApiServer {
    /**
     * Takes the boundary from the Content-Type with or without quotes, stopping at a quote or
     * semicolon.
     */
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
    /**
     * Only the first match is used, which in a header of the form form-data; name="img";
     * filename="a.jpg" is the field name, since it comes before filename.
     */
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Map<String, String>> accounts = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> openids = new HashMap<>();
    private final Map<String, String> passports = new HashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>();

    /** A request that is refused: httpStatus 200 for a rule the user broke, else the HTTP error. */
    private static class Refusal extends Exception {
        final int httpStatus;

        Refusal(int httpStatus, String message) {
            super(message);
            this.httpStatus = httpStatus;
        }
    }

    private ApiServer() throws IOException {
        // Port 0 lets the system choose a free port; pointProxyHere reads the real one back from
        // the bound address.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The root context receives every path, so each route is found by the switch in route
        // rather than by separate contexts.
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on a free loopback port. */
    public static ApiServer start() throws IOException {
        return new ApiServer();
    }

    /** Sends the app's API calls here: the dev environment, its plain HTTP through the JVM's proxy. */
    public void pointProxyHere() {
        System.setProperty("HTTP_API_ENV", "dev");
        System.setProperty("http.proxyHost", server.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        // These are JVM-wide properties, so stopping clears them whatever set them.
        System.clearProperty("HTTP_API_ENV");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /** Creates an account, as a register with a right code does. */
    public synchronized void addAccount(String nickname, String mobile, String password, String idcard) {
        Map<String, String> account = new HashMap<>();
        account.put("nickname", nickname);
        account.put("mobile", mobile);
        account.put("password", password);
        account.put("idcard", idcard);
        accounts.put(mobile, account);
    }

    /** Binds a "qq" or "wx" openid to the account of mobile, as a bind does. */
    public synchronized void bind(String platform, String openid, String mobile) {
        openids.put(platform + ":" + openid, mobile);
    }

    /** Signs the account of mobile in, as a login does, and gives its passport. */
    public synchronized String signIn(String mobile) {
        return newPassport(mobile);
    }

    /** The SMS code last sent to mobile and not used yet, as its owner reads it. */
    public synchronized String codeSentTo(String mobile) {
        return codes.get(mobile);
    }

    public synchronized String passwordOf(String mobile) {
        return accounts.containsKey(mobile) ? accounts.get(mobile).get("password") : null;
    }

    /**
     * Being synchronized, requests are handled one at a time, so the plain HashMaps need no other
     * locking; the public helpers take the same lock.
     */
    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // The body is read in full before dispatch, including on the picture path where it is not
        // used.
        byte[] body = readAll(exchange.getRequestBody());
        try {
            // Pictures are served before any parsing, under the name the upload gave them, such as
            // /pic/avatar_1.jpg.
            if (path.startsWith("/pic/")) {
                byte[] picture = pictures.get(path.substring("/pic/".length()));
                if (picture == null) {
                    throw new Refusal(404, "图片不存在");
                }
                exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
                send(exchange, 200, picture);
                return;
            }
            Map<String, String> form = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, form, files);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), form);
            }
            // Any route that returns normally is a success with status 200 and message 成功, and
            // data may be null, a string, or a map.
            answer(exchange, 200, 200, "成功", route(path, form, files, exchange.getRequestHeaders().getFirst("Host")));
        } catch (Refusal refusal) {
            int httpStatus = refusal.httpStatus;
            // A rule refusal keeps HTTP 200 but reports status 400 in the body; other refusals
            // repeat their HTTP code in both places.
            answer(exchange, httpStatus, httpStatus == 200 ? 400 : httpStatus, refusal.getMessage(), null);
        } catch (RuntimeException e) {
            answer(exchange, 500, 500, e.toString(), null);
        }
    }

    private Object route(String path, Map<String, String> form, Map<String, byte[]> files, String host) throws Refusal {
        switch (path) {
            case "/user/registerCode":
                issueCode(required(form, "mobile"));
                return null;
            case "/user/forgetCode":
                // Looks the account up first, so an unregistered mobile is refused with 该手机号未注册
                // before any code is issued.
                issueCode(account(required(form, "mobile")).get("mobile"));
                return null;
            case "/user/register": {
                String mobile = required(form, "mobile");
                // The code is checked and spent before the duplicate check, so registering an
                // existing mobile still uses up its code.
                useCode(mobile, required(form, "code"));
                if (accounts.containsKey(mobile)) {
                    throw new Refusal(200, "该手机号已注册");
                }
                addAccount(required(form, "nickname"), mobile, required(form, "password"), required(form, "idcard"));
                return Collections.singletonMap("passport", newPassport(mobile));
            }
            case "/user/login": {
                Map<String, String> account = accounts.get(required(form, "username"));
                if (account == null || !account.get("password").equals(required(form, "password"))) {
                    throw new Refusal(200, "用户名或密码错误");
                }
                // Unlike register and the bind routes, login returns the passport string itself as
                // data, not inside a map.
                return newPassport(account.get("mobile"));
            }
            case "/user/forgetSetPwd": {
                Map<String, String> account = account(required(form, "mobile"));
                useCode(account.get("mobile"), required(form, "code"));
                account.put("password", required(form, "password"));
                return Collections.singletonMap("status", true);
            }
            case "/user/qqLogin":
            case "/user/wxlogin": {
                String mobile = openids.get(platformOf(path) + ":" + required(form, "openid"));
                // An openid with no binding gives an empty object rather than a refusal, which
                // tells the caller to go on to inputMobile and bind.
                return mobile == null ? new HashMap<>() : Collections.singletonMap("passport", newPassport(mobile));
            }
            case "/user/inputMobile": {
                String mobile = required(form, "mobile");
                useCode(mobile, required(form, "code"));
                // Copies the account so removing the password does not touch the stored one; an
                // unknown mobile yields an object holding only mobile.
                Map<String, String> data = new HashMap<>(accounts.getOrDefault(mobile, Collections.singletonMap("mobile", mobile)));
                data.remove("password");
                return data;
            }
            case "/user/qqBind":
            case "/user/wxBind": {
                String mobile = required(form, "mobile");
                String password = required(form, "password");
                // A known mobile must give its own password; an unknown one is registered on the
                // spot, and then nickname and idcard become required.
                if (accounts.containsKey(mobile)) {
                    if (!accounts.get(mobile).get("password").equals(password)) {
                        throw new Refusal(200, "密码错误");
                    }
                } else {
                    addAccount(required(form, "nickname"), mobile, password, required(form, "idcard"));
                }
                bind(platformOf(path), required(form, "openid"), mobile);
                return Collections.singletonMap("passport", newPassport(mobile));
            }
            case "/upload/img": {
                // A missing passport field gives a null key, which the map never contains, so it
                // is refused as expired with HTTP 401.
                if (!passports.containsKey(form.get("passport"))) {
                    throw new Refusal(401, "登录已失效，请重新登录");
                }
                byte[] picture = files.get("img");
                if (picture == null) {
                    throw new Refusal(400, "缺少图片");
                }
                // Ids count stored pictures, so the first upload gets imgid 1 and name
                // prefix_1.jpg; picture and filePrefix are checked in that order.
                String imgid = String.valueOf(pictures.size() + 1);
                String name = required(form, "filePrefix") + "_" + imgid + ".jpg";
                pictures.put(name, picture);
                Map<String, String> data = new LinkedHashMap<>();
                // The URL is built from the request's Host header, so the app fetches it back
                // through the same proxy.
                data.put("img", "http://" + host + "/pic/" + name);
                data.put("imgid", imgid);
                return data;
            }
            default:
                throw new Refusal(404, "接口不存在");
        }
    }

    private static String platformOf(String path) {
        return path.startsWith("/user/qq") ? "qq" : "wx";
    }

    private static String required(Map<String, String> form, String key) throws Refusal {
        String value = form.get(key);
        // An empty value counts as missing, so an empty password or code is refused the same way
        // as an absent one.
        if (value == null || value.isEmpty()) {
            throw new Refusal(400, "缺少参数" + key);
        }
        return value;
    }

    private Map<String, String> account(String mobile) throws Refusal {
        Map<String, String> account = accounts.get(mobile);
        if (account == null) {
            throw new Refusal(200, "该手机号未注册");
        }
        return account;
    }

    private void issueCode(String mobile) {
        // nextInt(900000) gives 0 to 899999, so codes run from 100000 to 999999 and always have
        // six digits; a new code replaces any earlier one for that mobile.
        codes.put(mobile, String.valueOf(100000 + random.nextInt(900000)));
    }

    private void useCode(String mobile, String code) throws Refusal {
        // With no code pending, codes.get is null and equals is false, so the request is refused
        // rather than failing with an exception.
        if (!code.equals(codes.get(mobile))) {
            throw new Refusal(200, "验证码错误");
        }
        // Removing the code on success makes each code good for one use only.
        codes.remove(mobile);
    }

    private String newPassport(String mobile) {
        // A random UUID without its four dashes, 32 hex characters, which maps to the mobile it
        // was issued for.
        String passport = UUID.randomUUID().toString().replace("-", "");
        passports.put(passport, mobile);
        return passport;
    }

    private static void parseForm(String body, Map<String, String> form) throws IOException {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs with no equals sign or an empty name are skipped; a later duplicate name
            // overwrites an earlier one.
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Splits a multipart/form-data body: parts with a filename go to files, the others to form. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> form, Map<String, byte[]> files) throws Refusal {
        Matcher boundary = BOUNDARY.matcher(type);
        if (!boundary.find()) {
            throw new Refusal(400, "缺少boundary");
        }
        // ISO-8859-1 maps each byte to one char and back, so binary file content survives the
        // string splitting unchanged.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        // The preamble before the first boundary and the closing -- after the last have no blank
        // line, so the header check below skips them.
        for (String part : text.split(Pattern.quote("--" + boundary.group(1)))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            Matcher name = PART_NAME.matcher(headers);
            if (!name.find()) {
                continue;
            }
            // Drops the four-byte blank line before the content and the CRLF that precedes the
            // next boundary.
            byte[] content = part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                files.put(name.group(1), content);
            } else {
                // Text fields are decoded from their raw bytes as UTF-8, so Chinese nicknames
                // arrive intact.
                form.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static void answer(HttpExchange exchange, int httpStatus, int status, String message, Object data) throws IOException {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("status", status);
        json.put("message", message);
        json.put("data", data);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, httpStatus, new Gson().toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int httpStatus, byte[] bytes) throws IOException {
        // The length is sent up front, and closing the body stream completes the exchange.
        exchange.sendResponseHeaders(httpStatus, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads until read reports end of stream with -1.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
