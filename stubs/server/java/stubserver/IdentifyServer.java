/*
 * Stands in for the app's servers: the API behind Request.HOST and api.identify.example, the SMS
 * sender sms.example, the media hosts media.example and media-upload.example, and Aliyun OSS
 * PutObject (path style, /bucket/object). State lives in memory, seeded from seed.json. No payment
 * is confirmed here: an order stays unpaid until a test calls markPaid.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class IdentifyServer implements HttpHandler {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private JsonObject db;
    private final Map<String, String> tokens = new HashMap<>(), codes = new HashMap<>();
    private final Map<String, Set<String>> follows = new HashMap<>(), likes = new HashMap<>(), owned = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    private long seq = 1000;

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private IdentifyServer(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public static IdentifyServer start(int port) throws IOException {
        return new IdentifyServer(port);
    }

    public static void main(String[] args) throws IOException {
        IdentifyServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("IdentifyServer listening on " + s.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Back to the seeded state, users, sessions and files included, for a test class to start from. */
    public synchronized void reset() throws IOException {
        try (Reader r = new InputStreamReader(IdentifyServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(r).getAsJsonObject();
        }
        for (Map<String, ?> m : Arrays.asList(tokens, codes, follows, likes, owned, files)) m.clear();
        for (Map.Entry<String, JsonElement> f : db.getAsJsonObject("files").entrySet()) {
            files.put(f.getKey(), f.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
        }
        for (JsonObject a : list("appraisals")) fill(a);
        db.add("orders", new JsonArray());
        db.add("suggests", new JsonArray());
    }

    /** The live state, for a test to arrange (e.g. a newer version). */
    public JsonObject data() {
        return db;
    }

    /** The last SMS code issued for a phone, also written to the log. */
    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    /** Marks an order paid (appraisal order: state 5, the appraisal goes to 0; course order: state 9, owned). */
    public synchronized void markPaid(String orderId) {
        JsonObject o = find("orders", "id", orderId);
        if (o == null) o = find("orders", "goodsId", orderId);
        if (o == null) throw new IllegalArgumentException("no order " + orderId);
        if (i(o, "state") != 1) return;
        if ("1".equals(s(o, "type"))) {
            o.addProperty("state", 5);
            JsonObject a = find("appraisals", "id", s(o, "goodsId"));
            a.addProperty("status", 0);
            a.addProperty("payMoney", i(a, "orderMoney"));
        } else {
            o.addProperty("state", 9);
            own(s(o, "userId"), s(o, "goodsId"));
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), m = ex.getRequestMethod();
            byte[] in = read(ex.getRequestBody());
            if (!path.startsWith("/api/") && !path.startsWith("/common/")) {
                media(ex, m, path.substring(1), in);
                return;
            }
            JsonObject q = new JsonObject();
            if (!path.endsWith("/uploadFile") && in.length > 0) {
                try {
                    JsonElement b = JsonParser.parseString(new String(in, StandardCharsets.UTF_8));
                    if (b.isJsonObject()) q = b.getAsJsonObject();
                } catch (JsonParseException e) {
                    // not JSON: no parameters
                }
            }
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String kv : query.split("&")) {
                    int e = kv.indexOf('=');
                    if (e > 0) q.addProperty(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
                }
            }
            JsonObject env = new JsonObject();
            try {
                JsonElement data;
                synchronized (this) {
                    data = api(path, q, ex.getRequestHeaders().getFirst("Authorization"), in, ex.getRequestHeaders().getFirst("Content-Type"));
                }
                env.addProperty("code", 200);
                env.addProperty("message", "success");
                env.add("data", data);
                env.addProperty("count", data.isJsonArray() ? data.getAsJsonArray().size() : 0);
            } catch (Fail f) {
                env.addProperty("code", f.code);
                env.addProperty("message", f.getMessage());
                env.addProperty("count", 0);
            }
            System.out.println(m + " " + path + " " + q + " -> " + env.get("code"));
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            send(ex, 200, "application/json;charset=utf-8", GSON.toJson(env).replace("{base}", base).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement api(String p, JsonObject q, String auth, byte[] in, String type) {
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
        JsonObject u = tokens.containsKey(token) ? find("users", "id", tokens.get(token)) : null;
        if (u == null && !p.startsWith("/api/guest/") && !p.equals("/api/sendSmsV2") && !p.equals("/api/login")
                && !p.equals("/api/wxLogin")
                && !p.equals("/api/recommend/expert/list")) {
            throw new Fail(401, "登录信息过期，请重新登录");
        }
        String uid = u != null ? s(u, "id") : s(q, "userId");
        JsonArray r = new JsonArray();
        switch (p) {
            case "/api/guest/appraisal/getAppraisalTypeList":
                return db.get("categories");
            case "/api/guest/appraisal/handNum":
                return obj("code", String.valueOf(arr("appraisals").size()));
            case "/api/guest/appraisal/handing":
                for (JsonObject a : list("appraisals")) {
                    int st = i(a, "status");
                    if (st == 0 || st == 2 || st == 5 || st == 8) r.add(obj("id", s(a, "id"), "goodsName", s(a, "goodsName"), "expertName", s(a, "expertName")));
                }
                return r;
            case "/api/guest/appraisal/getAppraisalList":
                for (JsonObject a : list("appraisals")) {
                    if (i(a, "status") != -1 && match(q, "expertId", a) && match(q, "classfyId", a)) r.add(a);
                }
                return r;
            case "/api/guest/appraisal/getAppraisalDetail":
                return need(find("appraisals", "id", s(q, "id")), "鉴定不存在");
            case "/api/guest/getBannerList":
                for (JsonObject b : list("banners")) if (match(q, "type", b)) r.add(b);
                return r;
            case "/api/recommend/expert/list":
                for (JsonObject e : list("experts")) {
                    if (i(e, "recommend") == 1) r.add(obj("id", s(e, "id"), "expertId", s(e, "id"), "name", s(e, "realName"), "bannerImg", s(e, "bannerImg"), "img", s(e, "headImg")));
                }
                return r;
            case "/api/guest/getCourseList":
                for (JsonObject c : list("courses")) {
                    if (i(c, "isSeries") == i(q, "isSeries") && match(q, "classfyId", c)) r.add(course(c, uid, false));
                }
                return r;
            case "/api/guest/expert/getCourseList":
                for (JsonObject c : list("courses")) if (s(c, "expertId").equals(s(q, "expertId"))) r.add(course(c, uid, false));
                return r;
            case "/api/guest/getCourseDetail":
                return course(need(find("courses", "id", s(q, "courseId")), "课程不存在"), uid, true);
            case "/api/guest/getServerInfo":
                return db.get("serverInfo");
            case "/api/guest/searchData":
                return db.get("hotWords");
            case "/api/guest/search":
                return search(s(q, "key"), uid);
            case "/api/guest/expert/getExpertList":
            case "/api/guest/get/expert/by/type":
                for (JsonObject e : list("experts")) if (level(q, e)) r.add(expert(e, uid));
                return r;
            case "/api/guest/get/random/expert/by/type":
                List<JsonObject> fit = new ArrayList<>();
                for (JsonObject e : list("experts")) if (level(q, e)) fit.add(e);
                if (!fit.isEmpty()) r.add(expert(fit.get(random.nextInt(fit.size())), uid));
                return r;
            case "/api/guest/expert/getExpertDetail":
                return expert(need(find("experts", "id", s(q, "id")), "专家不存在"), uid);
            case "/api/guest/expert/getIssueList":
                for (JsonObject post : list("posts")) {
                    if (!s(post, "expertId").equals(s(q, "id"))) continue;
                    JsonObject c = post.deepCopy();
                    c.addProperty("isLike", set(likes, uid).contains(s(post, "id")) ? 1 : 0);
                    r.add(c);
                }
                return r;
            case "/api/guest/get/expert/pay/list":
                return db.get("payTypes");
            case "/api/guest/getParamByKey": {
                JsonElement v = need(db.getAsJsonObject("params").get(s(q, "key")), "参数不存在");
                return obj("paramKey", s(q, "key"), "paramValue", v.isJsonPrimitive() ? v.getAsString() : GSON.toJson(v), "enable", 1, "isDel", 0);
            }
            case "/api/guest/getSysVersion": {
                JsonObject v = db.getAsJsonObject("version");
                if (i(v, "version") > i(q, "version")) r.add(v);
                return r;
            }
            // Unlike a real SMS service, no message reaches the phone: the six-digit code exists
            // only in the codes map, where checkCode compares it, and on standard output.
            case "/api/sendSmsV2": {
                String phone = s(q, "phone");
                if (!phone.matches("1\\d{10}")) throw new Fail(500, "请输入正确的手机号码");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("SMS code for " + phone + ": " + code);
                return new JsonPrimitive("验证码已发送");
            }
            case "/api/login": {
                String phone = checkCode(q);
                u = find("users", "phone", phone);
                if (u == null) {
                    u = obj("id", "u" + (++seq), "phone", phone, "nickName", "用户" + phone.substring(7), "headImgUrl", "", "isVip", 0, "createTime", now());
                    arr("users").add(u);
                }
                return session(u);
            }
            case "/api/wxLogin": {
                // Stands in for WeChat's side too: the code is taken as the WeChat user's id.
                String wxId = s(q, "code");
                if (wxId.isEmpty()) throw new Fail(500, "微信授权失败");
                u = find("users", "wxId", wxId);
                if (u == null) {
                    u = obj("id", "u" + (++seq), "wxId", wxId, "nickName", "微信用户" + wxId, "headImgUrl", "", "isVip", 0, "createTime", now());
                    arr("users").add(u);
                }
                return session(u);
            }
            case "/api/user/wxAccountBindPhone":
                u.addProperty("phone", checkCode(q));
                return user(u, token);
            case "/api/user/getUserInfo":
                return user(u, token);
            case "/api/user/logOutUser":
                arr("users").remove(u);
                tokens.values().removeIf(uid::equals);
                follows.remove(uid);
                likes.remove(uid);
                owned.remove(uid);
                return obj("code", "true", "message", "注销成功");
            case "/api/suggest/submit":
                if (s(q, "content").isEmpty()) return obj("code", "false");
                arr("suggests").add(obj("userId", uid, "content", s(q, "content"), "createTime", now()));
                return obj("code", "true");
            case "/api/getNoticeList":
                return db.get("notices");
            case "/api/expert/likeExpert": {
                JsonObject e = need(find("experts", "id", s(q, "id")), "专家不存在");
                boolean on = toggle(follows, uid, s(e, "id"));
                e.addProperty("fansNumber", i(e, "fansNumber") + (on ? 1 : -1));
                return new JsonPrimitive(on ? "1" : "2");
            }
            case "/api/expert/likeExpertList":
                for (JsonObject e : list("experts")) if (set(follows, uid).contains(s(e, "id"))) r.add(expert(e, uid));
                return r;
            case "/api/issue/like": {
                JsonObject post = need(find("posts", "id", s(q, "id")), "动态不存在");
                boolean on = toggle(likes, uid, s(post, "id"));
                post.addProperty("likeCount", i(post, "likeCount") + (on ? 1 : -1));
                return new JsonPrimitive(on ? 1 : 0);
            }
            case "/api/comment/addComment": {
                JsonObject post = find("posts", "contentId", s(q, "businessId"));
                need(post, "动态不存在");
                if (s(q, "context").isEmpty()) throw new Fail(500, "请输入您的评论");
                JsonObject c = obj("id", id(), "businessId", s(q, "businessId"), "businessType", s(q, "businessType"), "context", s(q, "context"),
                        "userId", uid, "userName", s(u, "nickName"), "createTime", now());
                post.getAsJsonArray("issueComments").add(c);
                post.addProperty("commentCount", post.getAsJsonArray("issueComments").size());
                return c;
            }
            case "/api/appraisal/addAppraisal":
                return new JsonPrimitive(addAppraisal(q, u));
            case "/api/appraisal/addAppraisalNotes": {
                JsonObject a = mine(s(q, "appraisalId").isEmpty() ? s(q, "id") : s(q, "appraisalId"), uid);
                String text = s(q, "description").isEmpty() ? s(q, "content") : s(q, "description");
                JsonArray imgs = imgs(q);
                a.getAsJsonArray("experts").add(obj("id", id(), "expType", 2, "description", text, "imgs", imgs, "createTime", now()));
                a.getAsJsonArray("tsSysImgs").addAll(imgs);
                if (i(a, "status") == 8) a.addProperty("status", 0);
                return new JsonPrimitive(s(a, "id"));
            }
            case "/api/appraisal/getUserList":
                for (JsonObject a : list("appraisals")) {
                    if (uid.equals(s(a, "userId")) && (s(q, "orderState").isEmpty() || i(a, "status") == i(q, "orderState"))) r.add(a);
                }
                return r;
            case "/api/appraisal/refundAppraisal": {
                JsonObject a = mine(s(q, "id"), uid);
                if (i(a, "status") != 0 && i(a, "status") != -1) return obj("code", "FAIL");
                if (i(a, "status") == 0) a.addProperty("refundDesc", "用户取消鉴定，费用已原路退回");
                a.addProperty("status", 7);
                return obj("code", "SUCCESS");
            }
            case "/api/appraisal/paymentOrder":
                return pay(q, uid);
            case "/api/user/getOrderById": {
                JsonObject o = find("orders", "id", s(q, "orderId"));
                if (o == null || !uid.equals(s(o, "userId"))) throw new Fail(500, "订单不存在");
                return o.get("state");
            }
            case "/api/course/createOrder": {
                JsonObject c = need(find("courses", "id", s(q, "courseId")), "课程不存在");
                if (set(owned, uid).contains(s(c, "id"))) throw new Fail(500, "您已拥有该课程");
                int cost = i(c, "courseCost");
                String id = id();
                JsonObject o = obj("id", id, "orderId", id, "type", "2", "goodsId", s(c, "id"), "courseId", s(c, "id"), "courseName", s(c, "courseName"),
                        "payMoney", cost, "orderAmount", cost, "isSeries", i(c, "isSeries"), "state", cost == 0 ? 9 : 1, "userId", uid, "createTime", now());
                arr("orders").add(o);
                if (cost == 0) own(uid, s(c, "id"));
                return o;
            }
            case "/api/course/getUserCourseList":
                for (JsonObject c : list("courses")) {
                    if (set(owned, uid).contains(s(c, "id")) && i(c, "isSeries") == i(q, "isSeries")) r.add(course(c, uid, false));
                }
                return r;
            case "/common/common/uploadFile":
                return upload(in, type);
            default:
                throw new Fail(404, "接口不存在：" + p);
        }
    }

    private String addAppraisal(JsonObject q, JsonObject u) {
        JsonObject e = need(find("experts", "id", s(q, "expertId")), "请先选择专家");
        JsonObject cat = find("categories", "id", s(q, "classfyId"));
        JsonObject cost = db.getAsJsonObject("params").getAsJsonObject("jiandingcost");
        int urgent = "1".equals(s(q, "isUrgent")) ? 1 : 0;
        int money = num(q, "orderMoney").intValue() + urgent * i(cost, "iUrgentCost") + (s(q, "upVedio").isEmpty() ? 0 : i(cost, "voiceCost"));
        JsonArray imgs = imgs(q);
        String id = id();
        JsonObject a = obj("id", id, "appraisalYjId", id, "num", id, "userId", s(u, "id"), "nickname", s(u, "nickName"), "avatar", s(u, "headImgUrl"),
                "expertId", s(e, "id"), "expertName", s(e, "realName"), "classfyId", s(q, "classfyId"), "classfyName", cat == null ? "" : s(cat, "name"),
                "goodsName", s(q, "replyName"), "description", s(q, "description"), "goodsNum", s(q, "goodsNum"), "orderMoney", String.valueOf(money),
                "payMoney", 0, "isUrgent", urgent, "status", -1, "appraisalType", 1, "upVedio", s(q, "upVedio"), "tsSysImgs", imgs,
                "viewImg", imgs.size() > 0 ? s(imgs.get(0).getAsJsonObject(), "url") : "", "createTime", now());
        fill(a);
        JsonArray all = new JsonArray();
        all.add(a);
        all.addAll(arr("appraisals"));
        db.add("appraisals", all);
        return id;
    }

    private JsonObject pay(JsonObject q, String uid) {
        JsonObject o;
        if ("2".equals(s(q, "type"))) {
            o = find("orders", "id", s(q, "goodsId"));
            if (o == null || !uid.equals(s(o, "userId"))) throw new Fail(500, "订单不存在");
        } else {
            JsonObject a = mine(s(q, "goodsId"), uid);
            if (i(a, "status") != -1) throw new Fail(500, "该鉴定无需支付");
            o = find("orders", "id", s(a, "orderId"));
            if (o == null) {
                String id = id();
                o = obj("id", id, "orderId", id, "type", "1", "goodsId", s(a, "id"), "payMoney", i(a, "orderMoney"), "orderAmount", i(a, "orderMoney"),
                        "state", 1, "userId", uid, "createTime", now());
                arr("orders").add(o);
                a.addProperty("orderId", id);
            }
        }
        if (i(o, "state") != 1) throw new Fail(500, "订单已支付");
        o.addProperty("channel", s(q, "payChannel"));
        String id = s(o, "id"), amount = BigDecimal.valueOf(i(o, "orderAmount"), 2).toPlainString();
        JsonObject r = obj("orderId", id, "appraId", s(o, "goodsId"));
        // Alipay's app payment expects the order string to carry a sign_type and to be signed with
        // the merchant's RSA or RSA2 key; here the sign is only an MD5 hex of the string itself,
        // so it would not pass Alipay's signature check.
        if ("ALIPAY".equals(s(q, "payChannel"))) {
            String order = "app_id=stub&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + id + "&total_amount=" + amount;
            r.addProperty("returnMsg", order + "&sign=" + md5(order.getBytes(StandardCharsets.UTF_8)));
        } else {
            String nonce = md5((id + random.nextLong()).getBytes(StandardCharsets.UTF_8)).substring(0, 16);
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            // WeChat Pay's MD5 sign hashes the sorted fields with the merchant's API key appended
            // as a last key field; this one hashes the fields alone.
            String sign = "appid=wxstub&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000001&prepayid=wx" + id + "&timestamp=" + time;
            r = obj("orderId", id, "appraId", s(o, "goodsId"), "appid", "wxstub", "partnerid", "1900000001", "prepayid", "wx" + id,
                    "package", "Sign=WXPay", "noncestr", nonce, "timestamp", time, "sign", md5(sign.getBytes(StandardCharsets.UTF_8)).toUpperCase());
        }
        return r;
    }

    private JsonObject search(String key, String uid) {
        JsonArray cs = new JsonArray(), as = new JsonArray(), es = new JsonArray();
        if (!key.isEmpty()) {
            for (JsonObject c : list("courses")) if (has(c, key, "courseName", "shortDesc", "courseTag")) cs.add(course(c, uid, false));
            for (JsonObject a : list("appraisals")) if (has(a, key, "goodsName", "replyGoodsName", "description", "classfyName", "expertName")) as.add(a);
            for (JsonObject e : list("experts")) if (has(e, key, "realName", "goodFiled", "slogan", "classfyName")) es.add(expert(e, uid));
        }
        return obj("courses", cs, "appraisals", as, "experts", es);
    }

    /** As a server's multipart reader: the parts are cut at the boundary that the Content-Type names. */
    private JsonArray upload(byte[] in, String type) {
        JsonArray r = new JsonArray();
        String body = new String(in, StandardCharsets.ISO_8859_1);
        Matcher b = Pattern.compile("^multipart/form-data;.*boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (!b.find()) throw new Fail(500, "Current request is not a multipart request");
        String boundary = "--" + b.group(1);
        for (String part : body.split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher f = Pattern.compile("filename=\"[^\"]*?(\\.\\w+)?\"").matcher(h < 0 ? "" : part.substring(0, h));
            if (!f.find()) continue;
            String ext = f.group(1) == null ? ".jpg" : f.group(1);
            r.add(store("upload/" + id() + ext, part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1)));
        }
        return r;
    }

    private String store(String key, byte[] b) {
        files.put(key, b);
        return "{base}/" + key;
    }

    private void media(HttpExchange ex, String m, String key, byte[] in) throws IOException {
        // Aliyun OSS accepts PutObject only with a valid signature or on a public-write bucket;
        // here any PUT outside /api/ and /common/ is stored without reading the Authorization
        // header, and the first path segment, the bucket, is dropped, so the same object name in
        // two buckets shares one entry.
        if (m.equals("PUT")) {
            synchronized (this) {
                files.put(key.substring(key.indexOf('/') + 1), in);
            }
            ex.getResponseHeaders().add("ETag", "\"" + md5(in).toUpperCase() + "\"");
            ex.getResponseHeaders().add("x-oss-request-id", UUID.randomUUID().toString());
            send(ex, 200, "text/plain", new byte[0]);
            return;
        }
        byte[] b;
        synchronized (this) {
            // Unlike OSS, which reads by exact bucket and object, a read tries the whole path
            // first and then the path without its first segment, so an object put under one bucket
            // is served under any first segment.
            b = files.containsKey(key) ? files.get(key) : files.get(key.substring(key.indexOf('/') + 1));
        }
        if (b == null && key.startsWith("media/") && key.matches(".*\\.(png|jpg)")) {
            BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            for (int p = 0; p < 64; p++) img.setRGB(p % 8, p / 8, key.hashCode() & 0x7f7f7f | 0x404040);
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            ImageIO.write(img, "png", o);
            b = o.toByteArray();
        }
        if (b == null) {
            send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = key.endsWith(".png") ? "image/png" : key.endsWith(".jpg") ? "image/jpeg" : key.endsWith(".mp4") ? "video/mp4"
                : key.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        send(ex, 200, type, b);
    }

    /** A new token for the account, as a login answers it. */
    private JsonObject session(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s(u, "id"));
        return user(u, token);
    }

    private JsonObject user(JsonObject u, String token) {
        String uid = s(u, "id");
        int n = 0;
        for (JsonObject a : list("appraisals")) if (uid.equals(s(a, "userId"))) n++;
        JsonObject r = u.deepCopy();
        r.addProperty("token", token);
        r.addProperty("mark", "1");
        r.addProperty("appraisalNum", String.valueOf(n));
        r.addProperty("courseNum", String.valueOf(set(owned, uid).size()));
        r.addProperty("likeNum", String.valueOf(set(follows, uid).size()));
        return r;
    }

    private JsonObject expert(JsonObject e, String uid) {
        JsonObject r = e.deepCopy();
        r.addProperty("isLike", set(follows, uid).contains(s(e, "id")) ? "1" : "2");
        return r;
    }

    private JsonObject course(JsonObject c, String uid, boolean detail) {
        JsonObject r = c.deepCopy();
        int got = set(owned, uid).contains(s(c, "id")) ? 1 : 0;
        r.addProperty("hasGot", got);
        r.addProperty("seriesCount", i(c, "isSeries") == 1 ? String.valueOf(c.getAsJsonArray("courses").size()) : "0");
        for (JsonElement l : r.getAsJsonArray("courses")) l.getAsJsonObject().addProperty("hasGot", String.valueOf(got));
        JsonObject e = find("experts", "id", s(c, "expertId"));
        if (detail && e != null) r.addProperty("expert", GSON.toJson(e));
        // A list entry names its category as text, as the list's sample does.
        JsonObject cat = find("categories", "id", s(c, "classfyId"));
        if (!detail && cat != null) r.addProperty("classfyName", s(cat, "name"));
        return r;
    }

    private void own(String uid, String courseId) {
        if (set(owned, uid).add(courseId)) {
            JsonObject c = find("courses", "id", courseId);
            c.addProperty("studyCnt", i(c, "studyCnt") + 1);
        }
    }

    private String checkCode(JsonObject q) {
        String phone = s(q, "phone");
        if (s(q, "smsCode").isEmpty() || !s(q, "smsCode").equals(codes.get(phone))) throw new Fail(500, "验证码错误");
        codes.remove(phone);
        return phone;
    }

    private JsonObject mine(String id, String uid) {
        JsonObject a = find("appraisals", "id", id);
        if (a == null || !uid.equals(s(a, "userId"))) throw new Fail(500, "鉴定不存在");
        return a;
    }

    private static JsonArray imgs(JsonObject q) {
        JsonArray r = new JsonArray();
        if (q.has("imgs") && q.get("imgs").isJsonArray()) {
            for (JsonElement url : q.getAsJsonArray("imgs")) r.add(obj("url", url.getAsString(), "type", "1", "width", 0, "height", 0, "size", 0));
        }
        return r;
    }

    private static void fill(JsonObject a) {
        for (String k : "result,goodsAge,replyText,replyGoodsName,replyGoodsAge,refundDesc,rankName,trendName,voiceUrl,upVedio,viewImg,orderId,description".split(",")) {
            if (!a.has(k)) a.addProperty(k, "");
        }
        for (String k : "tsSysImgs,experts,detailLog,ranks,trends".split(",")) if (!a.has(k)) a.add(k, new JsonArray());
    }

    private boolean level(JsonObject q, JsonObject e) {
        return match(q, "classfyId", e) && (i(q, "type") == 0 || i(q, "type") == i(e, "level"));
    }

    private static boolean match(JsonObject q, String k, JsonObject o) {
        String v = s(q, k);
        return v.isEmpty() || v.equals("0") || v.equals("-1") || v.equals(s(o, k));
    }

    private static boolean has(JsonObject o, String key, String... fields) {
        for (String f : fields) if (s(o, f).contains(key)) return true;
        return false;
    }

    private static boolean toggle(Map<String, Set<String>> m, String uid, String id) {
        Set<String> s = set(m, uid);
        if (s.add(id)) return true;
        s.remove(id);
        return false;
    }

    private static Set<String> set(Map<String, Set<String>> m, String uid) {
        Set<String> s = m.get(uid);
        if (s == null) m.put(uid, s = new HashSet<>());
        return s;
    }

    private JsonArray arr(String k) {
        return db.getAsJsonArray(k);
    }

    private List<JsonObject> list(String k) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : arr(k)) r.add(e.getAsJsonObject());
        return r;
    }

    private JsonObject find(String k, String field, String v) {
        for (JsonObject o : list(k)) if (!v.isEmpty() && v.equals(s(o, field))) return o;
        return null;
    }

    private static <T> T need(T o, String message) {
        if (o == null) throw new Fail(500, message);
        return o;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], kv[k + 1] instanceof JsonElement ? (JsonElement) kv[k + 1] : GSON.toJsonTree(kv[k + 1]));
        return o;
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static int i(JsonObject o, String k) {
        return num(o, k).intValue();
    }

    private static BigDecimal num(JsonObject o, String k) {
        try {
            return new BigDecimal(s(o, k).trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private String id() {
        return String.valueOf(++seq);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        return o.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }
}
