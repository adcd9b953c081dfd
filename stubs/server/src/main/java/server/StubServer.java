// Stand-in for the car-wash app's back end, which can't be had: every endpoint of AppApi, the Qiniu form
// upload with its file store, and the map search (reverse geocoding, POI), all on in-memory data that
// starts from a JSON data file. Verification codes are printed on the console in place of SMS.
package server;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.*;
import java.nio.file.*;
import java.security.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.*;
import java.util.stream.Collectors;
import static java.nio.charset.StandardCharsets.*;

public class StubServer {
    static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
    static final SecureRandom R = new SecureRandom();
    static final String[] ORDER = {"待付款", "待分配", "待服务", "已取消", "已完成"}, USED = {"未使用", "已使用", "已过期"}, GENDER = {"", "男", "女"};

    static class Item { int id; String name, phone, cityCode, price, sortLetters, indexTag = "#"; double latitude, longitude; }
    static class Place { String id, name, address, province, city, cityCode, district, township; double latitude, longitude; }
    static class Data { String bucket; Map<String, String> pay; List<Item> regions, brands, colors, kf, capitals, plateTypes, vehicleTypes, orderTypes; List<Map<String, String>> messages; List<Coupon> coupons; List<Place> places; }
    static class Own { String id, userId, createTime; }
    static class User extends Own { String phone, userName, avatar = "", birthday = "", genderValue = "", unionid, loginTime, loginIp, password = ""; int gender; transient String pwd; }
    static class Garage extends Own { String brandId, colorId, number, positivePicture, rearPicture, sidePicture, provincialCapitalName, brandName, colorName, typeValue, licensePlateTypeValue; int clotheStatus, defaultStatus, licensePlateType, type; }
    static class Coupon extends Own { String code, title, content, couponTypeValue, value, usedStatusValue, expireStatusValue, userTypeValue, isDeleteValue = "否"; int couponType, expire, expireStatus, isDelete, reductionCondition, usedStatus, userType; transient long made; }
    static class Order extends Own { String code, address, contact, telephone, vehiclePosition, remarks, couponId, garageId, money, realMoney, regionName, statusVaule, typeValue, paymentMethodValue = "", expectTime, updateTime; int couponAmount, paymentMethod, regionId, status, type; double latitude, longitude; transient JsonElement garage; }
    static class Fail extends RuntimeException { final int code; Fail(int c, String m) { super(m); code = c; } }
    static class C {
        Map<String, String> q; JsonObject b; String arg, token; User u; HttpExchange x;
        String q(String k) { return q.getOrDefault(k, ""); }
        String s(String k) { JsonElement v = b.get(k); return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString().trim() : v.toString(); }
    }
    interface H { Object h(C c) throws Exception; }

    final Data d;
    HttpServer http;
    final Map<String, H> routes = new HashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>(), codes = new HashMap<>(), fileTypes = new HashMap<>();
    final Map<String, Long> codeTimes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Set<String> upTokens = new HashSet<>();
    final List<Garage> garages = new ArrayList<>();
    final List<Coupon> coupons = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    int seq = 1000;

    public static StubServer start(String dataFile, int port) throws IOException {
        StubServer s = new StubServer(G.fromJson(Files.readString(Path.of(dataFile), UTF_8), Data.class));
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    public synchronized String lastCode(String phone) { return codes.get(phone); }

    public static void main(String[] a) throws Exception {
        StubServer s = start(a.length > 0 ? a[0] : "stubs/server/data.json", a.length > 1 ? Integer.parseInt(a[1]) : 8086);
        System.out.println("stub server listening on http://localhost:" + s.port() + "/");
        Thread.currentThread().join();
    }

    StubServer(Data data) {
        d = data;
        on("GET sign/send/code/*", c -> {
            String ph = phone(c.arg), code = String.format("%06d", R.nextInt(1000000));
            codes.put(ph, code);
            codeTimes.put(ph, System.currentTimeMillis());
            System.out.println("[sms] verification code for " + ph + ": " + code);
            return ph;
        });
        on("POST sign/verification/code/login", c -> login(userOf(checkCode(c.s("phone"), c.s("verificationCode"))), c));
        on("POST sign/wx/login", c -> {
            if (c.s("code").isEmpty()) throw new Fail(400, "缺少微信授权code");
            String un = "o" + sha("wx:" + c.s("code")).substring(0, 27);
            User u = byUnionid(un);
            if (u == null) throw new Fail(1001, un);
            return login(u, c);
        });
        on("POST sign/bind/phone", c -> {
            String un = c.s("unionid"), ph = phone(c.s("phone"));
            if (un.isEmpty() || un.equals("null")) throw new Fail(400, "缺少unionid");
            User o = byUnionid(un), u = byPhone(ph);
            if (o != null && o != u) throw new Fail(400, "该微信已绑定其他手机号");
            if (u != null && u.unionid != null && !u.unionid.equals(un)) throw new Fail(400, "该手机号已绑定其他微信");
            u = userOf(checkCode(ph, c.s("verificationCode")));
            u.unionid = un;
            return login(u, c);
        });
        on("GET user/info", c -> view(c.u, c.token));
        on("POST user/update", c -> {
            User u = c.u;
            long bd = c.s("birthday").isEmpty() ? 0 : new BigDecimal(c.s("birthday")).longValue();
            int g = num(c.s("gender"), 0);
            if (bd * 1000 > System.currentTimeMillis()) throw new Fail(400, "生日不能晚于今天");
            if (g < 0 || g > 2) throw new Fail(400, "性别只能是男或女");
            if (bd != 0) u.birthday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(bd * 1000));
            if (g != 0) u.genderValue = GENDER[u.gender = g];
            if (!c.s("userName").isEmpty()) u.userName = c.s("userName");
            if (!c.s("avatar").isEmpty()) u.avatar = c.s("avatar");
            return u.id;
        });
        on("POST user/merge/update/phone", c -> {
            String ph = phone(c.s("phone"));
            if (ph.equals(c.u.phone)) throw new Fail(400, "新手机号与当前手机号相同");
            checkCode(ph, c.s("verificationCode"));
            User o = byPhone(ph);
            if (o != null) {
                for (List<? extends Own> l : List.of(garages, coupons, orders)) for (Own x : l) if (x.userId.equals(o.id)) x.userId = c.u.id;
                if (c.u.unionid == null) c.u.unionid = o.unionid;
                drop(o);
                norm(c.u);
            }
            c.u.phone = ph;
            return ph;
        });
        on("POST user/update/password", c -> {
            if (c.u.pwd != null && !c.u.pwd.equals(sha(c.s("oldPassword")))) throw new Fail(400, "原密码错误");
            if (c.s("newPassword").length() < 6) throw new Fail(400, "新密码不能少于6位");
            c.u.pwd = sha(c.s("newPassword"));
            return c.u.id;
        });
        on("POST user/cancel", c -> { drop(c.u); return c.u.id; });
        on("GET common/bran/list", c -> d.brands);
        on("GET common/region/list", c -> d.regions);
        on("GET common/garage/color/list", c -> d.colors);
        on("GET common/kf/list", c -> d.kf);
        on("GET common/provincial/capital/list", c -> d.capitals);
        on("GET common/imageToken", c -> {
            String policy = G.toJson(obj("scope", d.bucket, "deadline", System.currentTimeMillis() / 1000 + 3600));
            // Qiniu upload tokens carry, as their middle part, an HMAC-SHA1 signature of the
            // encoded put policy made with the account's secret key. Here that part is random
            // bytes, so the token only has the shape of a real one and real Qiniu could not verify
            // it.
            String t = "stub" + hex(8) + ":" + b64(rnd(20)) + ":" + b64(policy.getBytes(UTF_8));
            upTokens.add(t);
            return t;
        });
        on("GET message/list", c -> d.messages.stream().map(m -> { Map<String, String> n = new LinkedHashMap<>(m); n.put("userId", c.u.id); return n; }).collect(Collectors.toList()));
        on("GET garage/list", c -> mine(garages, c.u));
        on("GET garage/*/detail", c -> garage(c, c.arg));
        on("GET garage/default/detail", c -> defaultGarage(c.u));
        on("POST garage/add", c -> save(c, new Garage()));
        on("POST garage/edit", c -> save(c, garage(c, c.s("id"))));
        on("POST garage/delete", c -> {
            Garage g = garage(c, c.q("id"));
            garages.remove(g);
            norm(c.u);
            return g.id;
        });
        on("GET order/get/money", c -> {
            if (!c.q("type").isEmpty() && item(d.orderTypes, c.q("type")) == null) throw new Fail(400, "订单类型错误");
            return price(garage(c, c.q("garageId"))).toPlainString();
        });
        on("GET coupon/list", c -> {
            long pm = c.q("paymentMoney").isEmpty() ? 0 : new BigDecimal(c.q("paymentMoney")).longValue();
            return mine(coupons, c.u).stream().peek(this::age)
                    .filter(k -> c.q("status").isEmpty() || c.q("status").equals("" + k.usedStatus))
                    .filter(k -> pm <= 0 || k.reductionCondition <= pm).collect(Collectors.toList());
        });
        on("POST order/add", c -> {
            Garage g = garage(c, c.s("garageId"));
            for (String[] f : new String[][] {{"contact", "请输入联系人"}, {"telephone", "请输入电话号码"}, {"vehiclePosition", "请输入车辆具体位置"}, {"address", "请选择服务地址"}})
                if (c.s(f[0]).isEmpty()) throw new Fail(400, f[1]);
            Item t = item(d.orderTypes, c.s("type").isEmpty() ? "1" : c.s("type"));
            if (t == null) throw new Fail(400, "订单类型错误");
            BigDecimal m = price(g), r = m;
            Order o = new Order();
            if (!c.s("couponId").isEmpty()) {
                Coupon k = mine(coupons, c.u).stream().filter(x -> x.id.equals(c.s("couponId"))).findFirst().orElseThrow(() -> new Fail(400, "优惠券不存在"));
                age(k);
                if (k.usedStatus != 0) throw new Fail(400, "优惠券" + k.usedStatusValue);
                if (k.reductionCondition > cents(m)) throw new Fail(400, "未达到优惠券使用条件");
                r = m.multiply(new BigDecimal(k.value)).setScale(2, RoundingMode.HALF_UP);
                k.usedStatus = 1;
                age(k);
                o.couponId = k.id;
            }
            double la = dbl(c.s("latitude")), lo = dbl(c.s("longitude"));
            boolean at = !Double.isNaN(la) && !Double.isNaN(lo);
            Item reg = d.regions.stream().filter(i -> c.s("regionId").equals("" + i.id) || c.s("regionId").equals(i.cityCode)).findFirst()
                    .orElse(at ? d.regions.stream().min(Comparator.comparingDouble(i -> dist(la, lo, i.latitude, i.longitude))).orElse(null) : null);
            o.id = id();
            o.code = "XC" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.id;
            o.userId = c.u.id;
            o.address = c.s("address");
            o.contact = c.s("contact");
            o.telephone = c.s("telephone");
            o.vehiclePosition = c.s("vehiclePosition");
            o.remarks = c.s("remarks");
            o.latitude = at ? la : 0;
            o.longitude = at ? lo : 0;
            o.regionId = reg == null ? 0 : reg.id;
            o.regionName = reg == null ? "" : reg.name;
            o.type = t.id;
            o.typeValue = t.name;
            o.money = m.toPlainString();
            o.realMoney = r.toPlainString();
            o.couponAmount = cents(m.subtract(r));
            o.garageId = g.id;
            o.garage = detail(g);
            o.createTime = o.expectTime = now();
            status(o, 0);
            orders.add(o);
            return o.code;
        });
        on("GET order/list", c -> {
            List<Order> l = mine(orders, c.u).stream().filter(o -> c.q("orderStatus").isEmpty() || c.q("orderStatus").equals("" + o.status)).collect(Collectors.toList());
            Collections.reverse(l);
            return page(l, num(c.q("pageNum"), 1) - 1, num(c.q("pageSize"), 20));
        });
        on("GET order/*/detail", c -> bean(order(c, c.arg), c.u));
        on("POST order/cancel", c -> {
            Order o = order(c, c.q("code"));
            if (o.status != 0) throw new Fail(400, "订单" + o.statusVaule + "，不能取消");
            status(o, 3);
            coupons.stream().filter(k -> k.id.equals(o.couponId)).forEach(k -> { k.usedStatus = 0; age(k); });
            return o.code;
        });
        on("POST payment/pay", c -> {
            Order o = order(c, c.s("code"));
            if (o.status != 0) throw new Fail(400, "订单" + o.statusVaule + "，不能支付");
            boolean ali = c.s("orderPayType").equals("1");
            o.paymentMethod = ali ? 1 : 2;
            o.paymentMethodValue = ali ? "支付宝" : "微信支付";
            o.updateTime = now();
            String ts = "" + System.currentTimeMillis() / 1000;
            if (ali) {
                String s = "app_id=" + d.pay.get("alipayAppId") + "&method=alipay.trade.app.pay&charset=utf-8&timestamp=" + ts
                        + "&biz_content=" + URLEncoder.encode(G.toJson(obj("out_trade_no", o.code, "total_amount", o.realMoney, "subject", "洗车-" + o.typeValue)), UTF_8);
                // A real Alipay app-pay order string also carries sign_type, and it is signed with
                // the merchant's RSA private key (RSA2 is SHA256withRSA) over the parameters
                // sorted by name. Here sign is a plain SHA-256 hex digest of the unsorted string,
                // so Alipay would not accept it.
                return s + "&sign=" + sha(s);
            }
            String prepay = "wx" + ts + sha(o.code + ts).substring(0, 20), nonce = hex(16), ap = d.pay.get("wxAppId"), pa = d.pay.get("wxPartnerId");
            // WeChat Pay's APP sign is computed over the sorted key=value pairs appid, noncestr,
            // package, partnerid, prepayid and timestamp plus the merchant API key, hashed with
            // MD5 or HMAC-SHA256 and upper-cased. The prepayid comes from WeChat's unified order
            // call. Here both are made locally from truncated SHA-256 digests, so WeChat would not
            // accept them.
            return obj("appId", ap, "partnerId", pa, "packageStr", "Sign=WXPay", "noncestr", nonce, "timestamp", ts, "prepayId", prepay,
                    "sign", sha(ap + pa + prepay + nonce + ts).substring(0, 32).toUpperCase());
        });
        on("POST order/preview/create", c -> {
            Garage g = defaultGarage(c.u);
            Item t = d.orderTypes.get(0);
            Order o = new Order();
            o.id = o.code = o.address = o.vehiclePosition = o.regionName = "";
            o.userId = c.u.id;
            o.contact = c.u.userName;
            o.telephone = c.u.phone;
            o.money = o.realMoney = price(g).toPlainString();
            o.garageId = g.id;
            o.garage = detail(g);
            o.type = t.id;
            o.typeValue = t.name;
            o.createTime = o.expectTime = now();
            status(o, 0);
            return bean(o, c.u);
        });
        on("POST feedback/add", c -> {
            if (c.s("contact").isEmpty()) throw new Fail(400, "请留下联系方式");
            if (c.s("problemDescription").isEmpty()) throw new Fail(400, "请输入所遇到的问题");
            List<String> pics = Arrays.stream(c.s("picture").split(",")).map(String::trim).filter(p -> !p.isEmpty()).collect(Collectors.toList());
            if (pics.size() > 3) throw new Fail(400, "最多上传3张图片");
            String id = id();
            feedback.add(obj("id", id, "userId", c.u.id, "contact", c.s("contact"), "problemDescription", c.s("problemDescription"), "picture", pics, "createTime", now()));
            return id;
        });
        on("GET map/regeocode", c -> {
            double la = dbl(c.q("latitude")), lo = dbl(c.q("longitude")), rad = dbl(c.q("radius"));
            if (Double.isNaN(la) || Double.isNaN(lo) || Math.abs(la) > 90 || Math.abs(lo) > 180) throw new Fail(400, "经纬度错误");
            Place p = d.places.stream().min(Comparator.comparingDouble(x -> dist(la, lo, x.latitude, x.longitude))).orElseThrow(() -> new Fail(400, "无地点数据"));
            String nb = dist(la, lo, p.latitude, p.longitude) <= rad ? p.name : "";
            return obj("formatAddress", p.province + (p.city.equals(p.province) ? "" : p.city) + p.district + p.township + nb, "province", p.province,
                    "city", p.city, "cityCode", p.cityCode, "district", p.district, "township", p.township, "neighborhood", nb);
        });
        on("GET map/poi", c -> {
            String kw = c.q("keywords"), city = c.q("city");
            double la = dbl(c.q("latitude")), lo = dbl(c.q("longitude")), rad = dbl(c.q("radius"));
            boolean at = !Double.isNaN(la) && !Double.isNaN(lo);
            List<Map<String, Object>> l = d.places.stream()
                    .filter(p -> p.name.contains(kw) || p.address.contains(kw))
                    .filter(p -> !(rad > 0) || at && dist(la, lo, p.latitude, p.longitude) <= rad)
                    .filter(p -> city.isEmpty() || city.equals(p.cityCode) || p.city.contains(city) || city.contains(p.city))
                    .sorted(Comparator.comparingDouble(p -> at ? dist(la, lo, p.latitude, p.longitude) : 0))
                    .map(p -> obj("id", p.id, "title", p.name, "snippet", p.address, "cityName", p.city, "adName", p.district, "latitude", p.latitude, "longitude", p.longitude))
                    .collect(Collectors.toList());
            return page(l, num(c.q("page"), 0), num(c.q("pageSize"), 20));
        });
    }

    void on(String route, H h) { routes.put(route, h); }

    synchronized void handle(HttpExchange x) throws IOException {
        x.getResponseHeaders().add("X-Reqid", hex(8));
        int st = 200;
        String type = "application/json;charset=utf-8";
        Object out;
        try {
            String m = x.getRequestMethod(), p = x.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            byte[] body = x.getRequestBody().readAllBytes();
            if (p.isEmpty() && m.equals("POST")) {
                Object[] r = upload(x, body);
                st = (int) r[0];
                out = r[1];
            } else if (p.startsWith("files/") && m.equals("GET")) {
                String key = p.substring(6);
                out = files.get(key);
                type = fileTypes.get(key);
                if (out == null) { st = 404; type = "application/json"; out = obj("error", "no such file"); }
            } else out = envelope(m, p, body, x);
        } catch (Exception e) {
            out = obj("code", 500, "msg", String.valueOf(e));
        }
        byte[] b = out instanceof byte[] ? (byte[]) out : G.toJson(out).getBytes(UTF_8);
        x.getResponseHeaders().add("Content-Type", type);
        x.sendResponseHeaders(st, b.length == 0 ? -1 : b.length);
        try (OutputStream o = x.getResponseBody()) { o.write(b); }
    }

    Object envelope(String m, String p, byte[] body, HttpExchange x) {
        C c = new C();
        c.x = x;
        String[] s = p.split("/");
        String key = p;
        if (p.startsWith("sign/send/code/")) { c.arg = p.substring(15); key = "sign/send/code/*"; }
        else if (s.length == 3 && s[2].equals("detail") && !s[1].equals("default")) { c.arg = s[1]; key = s[0] + "/*/detail"; }
        H h = routes.get(m + " " + key);
        try {
            if (h == null) throw new Fail(404, "接口不存在: " + m + " /" + p);
            c.q = query(x.getRequestURI().getRawQuery());
            JsonElement e = body.length == 0 ? null : JsonParser.parseString(new String(body, UTF_8));
            c.b = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            if (!key.matches("(sign|common|map)/.*")) {
                c.token = x.getRequestHeaders().getFirst("token");
                c.u = c.token == null ? null : users.get(tokens.get(c.token));
                if (c.u == null) throw new Fail(401, "请先登录");
            }
            return obj("code", 200, "msg", "成功", "result", h.h(c));
        } catch (Fail f) {
            return obj("code", f.code, "msg", f.getMessage());
        } catch (JsonParseException | NumberFormatException e) {
            return obj("code", 400, "msg", "请求参数错误: " + e.getMessage());
        } catch (Exception e) {
            return obj("code", 500, "msg", String.valueOf(e));
        }
    }

    Object[] upload(HttpExchange x, byte[] body) throws Exception {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(x.getRequestHeaders().getFirst("Content-Type")));
        if (!bm.find()) return new Object[] {400, obj("error", "multipart/form-data expected")};
        Map<String, String> f = new HashMap<>();
        byte[] file = null, dl = ("--" + bm.group(1)).getBytes(ISO_8859_1), sep = "\r\n\r\n".getBytes(ISO_8859_1);
        String fname = "", ftype = "";
        for (int p = find(body, dl, 0), n; p >= 0 && p + dl.length + 2 < body.length && body[p + dl.length] != '-'; p = n) {
            int h = find(body, sep, p);
            n = h < 0 ? -1 : find(body, dl, h);
            if (n < 0) break;
            String head = new String(body, p + dl.length + 2, h - p - dl.length - 2, UTF_8), name = grp("[; ]name=\"([^\"]*)\"", head);
            byte[] v = Arrays.copyOfRange(body, h + 4, n - 2);
            if (name.equals("file")) { file = v; fname = grp("filename=\"([^\"]*)\"", head); ftype = grp("(?i)content-type:\\s*(\\S+)", head); }
            else f.put(name, new String(v, UTF_8));
        }
        // Qiniu checks the token's signature and rejects a token whose policy deadline has passed.
        // This stub accepts any token it has issued for as long as the process runs, and never
        // reads the policy's deadline or scope.
        if (!upTokens.contains(f.get("token"))) return new Object[] {401, obj("error", "invalid upload token")};
        if (file == null) return new Object[] {400, obj("error", "file not specified in form")};
        String hash = etag(file), key = f.getOrDefault("key", "").isEmpty() ? hash : f.get("key");
        if (ftype.isEmpty() || ftype.equals("application/octet-stream")) {
            ftype = URLConnection.guessContentTypeFromName(key);
            if (ftype == null) ftype = URLConnection.guessContentTypeFromName(fname);
            if (ftype == null) ftype = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(file));
        }
        // When the scope names only the bucket, as the policy built in this stub does, Qiniu
        // refuses to overwrite an existing key whose content differs and answers with error 614.
        // This stub silently replaces the stored bytes and content type.
        files.put(key, file);
        fileTypes.put(key, ftype == null ? "application/octet-stream" : ftype);
        return new Object[] {200, obj("key", key, "hash", hash)};
    }

    String phone(String ph) {
        if (!ph.trim().matches("1\\d{10}")) throw new Fail(400, "请输入正确的手机号");
        return ph.trim();
    }

    String checkCode(String ph, String code) {
        ph = phone(ph);
        Long t = codeTimes.get(ph);
        if (code.isEmpty()) throw new Fail(400, "请输入验证码");
        if (t == null || !code.equals(codes.get(ph))) throw new Fail(400, "验证码错误");
        if (System.currentTimeMillis() - t > 600000) throw new Fail(400, "验证码已过期，请重新获取");
        codeTimes.remove(ph);
        return ph;
    }

    User byPhone(String ph) { return users.values().stream().filter(u -> ph.equals(u.phone)).findFirst().orElse(null); }

    User byUnionid(String un) { return users.values().stream().filter(u -> un.equals(u.unionid)).findFirst().orElse(null); }

    User userOf(String ph) {
        User u = byPhone(ph);
        if (u != null) return u;
        u = new User();
        u.id = id();
        u.phone = ph;
        u.userName = "用户" + ph.substring(7);
        u.createTime = now();
        users.put(u.id, u);
        for (Coupon t : d.coupons) {
            Coupon k = G.fromJson(G.toJson(t), Coupon.class);
            k.id = id();
            k.code = "CP" + k.id;
            k.userId = u.id;
            k.createTime = now();
            k.made = System.currentTimeMillis();
            coupons.add(age(k));
        }
        return u;
    }

    Object login(User u, C c) {
        String t = hex(16);
        tokens.put(t, u.id);
        u.loginTime = now();
        u.loginIp = c.x.getRemoteAddress().getAddress().getHostAddress();
        return view(u, t);
    }

    JsonObject view(User u, String token) {
        JsonObject o = G.toJsonTree(u).getAsJsonObject();
        o.add("userId", o.remove("id"));
        o.addProperty("userToken", token);
        return o;
    }

    void drop(User u) {
        users.remove(u.id);
        tokens.values().removeIf(u.id::equals);
        for (List<? extends Own> l : List.of(garages, coupons, orders)) l.removeIf(o -> o.userId.equals(u.id));
    }

    <T extends Own> List<T> mine(List<T> l, User u) { return l.stream().filter(o -> o.userId.equals(u.id)).collect(Collectors.toList()); }

    Garage garage(C c, String id) { return mine(garages, c.u).stream().filter(g -> g.id.equals(id)).findFirst().orElseThrow(() -> new Fail(400, "车辆不存在")); }

    Garage defaultGarage(User u) { return mine(garages, u).stream().filter(g -> g.defaultStatus == 1).findFirst().orElseThrow(() -> new Fail(400, "请先添加车辆")); }

    Order order(C c, String code) { return mine(orders, c.u).stream().filter(o -> o.code.equals(code)).findFirst().orElseThrow(() -> new Fail(400, "订单不存在")); }

    Object save(C c, Garage old) {
        Garage g = G.fromJson(c.b, Garage.class);
        g.id = old.id == null ? id() : old.id;
        g.userId = c.u.id;
        g.createTime = old.id == null ? now() : old.createTime;
        g.number = nz(g.number).toUpperCase();
        g.provincialCapitalName = nz(g.provincialCapitalName);
        g.positivePicture = nz(g.positivePicture);
        g.rearPicture = nz(g.rearPicture);
        g.sidePicture = nz(g.sidePicture);
        Item b = item(d.brands, g.brandId), t = item(d.vehicleTypes, "" + g.type), k = item(d.colors, g.colorId), p = item(d.plateTypes, "" + g.licensePlateType);
        if (g.number.isEmpty()) throw new Fail(400, "请输入车牌号");
        if (b == null) throw new Fail(400, "请选择车辆品牌");
        if (k == null) throw new Fail(400, "请选择车辆颜色");
        if (t == null) throw new Fail(400, "请选择车辆类型");
        if (mine(garages, c.u).stream().anyMatch(o -> o != old && (o.provincialCapitalName + o.number).equals(g.provincialCapitalName + g.number))) throw new Fail(400, "该车辆已添加");
        g.brandName = b.name;
        g.colorName = k.name;
        g.typeValue = t.name;
        g.licensePlateTypeValue = p == null ? "" : p.name;
        if (old.id == null) garages.add(g); else garages.set(garages.indexOf(old), g);
        if (g.defaultStatus == 1) mine(garages, c.u).forEach(o -> o.defaultStatus = o == g ? 1 : 0);
        norm(c.u);
        return g.id;
    }

    void norm(User u) {
        List<Garage> l = mine(garages, u);
        Garage f = l.stream().filter(g -> g.defaultStatus == 1).findFirst().orElse(l.isEmpty() ? null : l.get(0));
        l.forEach(g -> g.defaultStatus = g == f ? 1 : 0);
    }

    JsonElement detail(Garage g) {
        JsonObject o = G.toJsonTree(g).getAsJsonObject();
        for (String k : new String[] {"id", "brandId", "colorId"}) o.addProperty(k, num(o.get(k).getAsString(), 0));
        return o;
    }

    BigDecimal price(Garage g) {
        Item t = item(d.vehicleTypes, "" + g.type);
        if (t == null) throw new Fail(400, "该车型暂无价格");
        return new BigDecimal(t.price).setScale(2, RoundingMode.HALF_UP);
    }

    Coupon age(Coupon k) {
        k.expireStatus = k.made + k.expire * 86400000L <= System.currentTimeMillis() ? 1 : 0;
        if (k.usedStatus != 1) k.usedStatus = k.expireStatus * 2;
        k.usedStatusValue = USED[k.usedStatus];
        k.expireStatusValue = k.expireStatus == 1 ? "已过期" : "未过期";
        return k;
    }

    Object bean(Order o, User u) {
        long p = cents(new BigDecimal(o.money));
        long n = mine(coupons, u).stream().map(this::age).filter(k -> k.usedStatus == 0 && k.reductionCondition <= p).count();
        return obj("address", o.address, "availableCouponNum", n, "gargeDetailResponse", o.garage, "orderInfoResponse", o, "price", p, "regionName", o.regionName);
    }

    void status(Order o, int s) {
        o.statusVaule = ORDER[o.status = s];
        o.updateTime = now();
    }

    String id() { return "" + ++seq; }

    static Item item(List<Item> l, String id) { return l.stream().filter(i -> ("" + i.id).equals(id)).findFirst().orElse(null); }

    static int cents(BigDecimal m) { return m.movePointRight(2).setScale(0, RoundingMode.HALF_UP).intValue(); }

    static String nz(String s) { return s == null ? "" : s.trim(); }

    static int num(String s, int def) { try { return Integer.parseInt(s.trim()); } catch (Exception e) { return def; } }

    static double dbl(String s) { try { return Double.parseDouble(s); } catch (Exception e) { return Double.NaN; } }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static double dist(double a, double b, double c, double e) {
        double r = Math.PI / 180, x = Math.sin((c - a) * r / 2), y = Math.sin((e - b) * r / 2);
        return 12742000 * Math.asin(Math.sqrt(x * x + Math.cos(a * r) * Math.cos(c * r) * y * y));
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> page(List<?> l, int p, int z) {
        z = z > 0 ? z : 20;
        int a = Math.min(l.size(), Math.max(p, 0) * z), b = Math.min(l.size(), a + z);
        return obj("list", new ArrayList<>(l.subList(a, b)), "isMore", b < l.size());
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8).trim());
        }
        return q;
    }

    static String grp(String re, String s) { Matcher m = Pattern.compile(re).matcher(s); return m.find() ? m.group(1) : ""; }

    static int find(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] rnd(int n) { byte[] b = new byte[n]; R.nextBytes(b); return b; }

    static String hex(int n) { return hexOf(rnd(n)); }

    static String hexOf(byte[] b) { StringBuilder s = new StringBuilder(); for (byte x : b) s.append(String.format("%02x", x)); return s.toString(); }

    static String b64(byte[] b) { return Base64.getUrlEncoder().encodeToString(b); }

    static String sha(String s) throws NoSuchAlgorithmException { return hexOf(MessageDigest.getInstance("SHA-256").digest(s.getBytes(UTF_8))); }

    // Qiniu's etag: urlsafe base64 of 0x16 + sha1 (one 4 MB block) or 0x96 + sha1 of the blocks' sha1s.
    static String etag(byte[] b) throws NoSuchAlgorithmException {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        int n = 0, bs = 4 << 20;
        for (int i = 0; i < b.length || i == 0; i += bs, n++) all.writeBytes(MessageDigest.getInstance("SHA-1").digest(Arrays.copyOfRange(b, i, Math.min(b.length, i + bs))));
        byte[] h = n > 1 ? MessageDigest.getInstance("SHA-1").digest(all.toByteArray()) : all.toByteArray(), r = new byte[21];
        r[0] = (byte) (n > 1 ? 0x96 : 0x16);
        System.arraycopy(h, 0, r, 1, 20);
        return b64(r);
    }
}
