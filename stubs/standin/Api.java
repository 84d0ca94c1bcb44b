/* Stand-in for the app's backend (paths /front/...), which can't be had: every path the code calls, computed from the request and the Store. */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class Api {

    /** A business failure: HTTP 200 with msgCode != "0" and a readable msg. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static Fail fail(String msg) {
        return new Fail("1", msg);
    }

    static final class Paged {
        final List<Object> rows;
        final int cur, total, count;

        Paged(List<Object> rows, int cur, int total, int count) {
            this.rows = rows;
            this.cur = cur;
            this.total = total;
            this.count = count;
        }
    }

    final class Req {
        final Map<String, String> p;
        final Headers h;
        final JSONObject user;
        String msg = "成功";

        Req(Map<String, String> p, Headers h) {
            this.p = p;
            this.h = h;
            String id = header("userId"), token = header("token");
            JSONObject u = db.get("users", id);
            user = u != null && !token.isEmpty() && token.equals(u.getString("token")) ? u : null;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null || "null".equals(v) ? "" : v.trim();
        }

        boolean has(String k) {
            return !s(k).isEmpty();
        }

        /** No k given, or k equals v. */
        boolean fits(String k, String v) {
            return !has(k) || s(k).equals(v);
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        List<String> list(String k) {
            List<String> l = new ArrayList<>();
            for (String x : s(k).split(",")) if (!x.trim().isEmpty()) l.add(x.trim());
            return l;
        }

        String header(String k) {
            String v = h.getFirst(k);
            return v == null ? "" : v;
        }

        JSONObject me() {
            if (user == null) throw new Fail("-1", header("token").isEmpty() ? "请先登录" : "登录已失效，请重新登录");
            return user;
        }
    }

    interface H {
        Object on(Req r);
    }

    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private final Map<String, H> routes = new HashMap<>();
    final Store db;
    private String uid = "";

    Api(Store db) {
        this.db = db;
        userRoutes();
        contentRoutes();
        relationRoutes();
        orderRoutes();
        walletRoutes();
        signInRoutes();
        otherRoutes();
    }

    /** The envelope for a route ("user/loginByPwd", "admin/sms"), raw bytes (captcha), or null when unknown. */
    Object answer(String route, Map<String, String> params, Headers headers) {
        H handler = routes.get(route);
        if (handler == null) return null;
        Req r = new Req(params, headers);
        uid = r.user == null ? "" : r.user.getString("id");
        JSONObject env = new JSONObject(true);
        try {
            Object out = handler.on(r);
            if (out instanceof byte[]) return out;
            env.put("msgCode", "0");
            env.put("msg", r.msg);
            if (out instanceof Paged) {
                Paged pg = (Paged) out;
                env.put("datas", pg.rows);
                env.put("curPage", pg.cur);
                env.put("totalPage", pg.total);
                env.put("totalCount", pg.count);
            } else {
                env.put("datas", out);
            }
        } catch (Fail f) {
            env.put("msgCode", f.code);
            env.put("msg", f.getMessage());
        }
        return env;
    }

    private void on(String route, H h) {
        routes.put(route, h);
    }

    // ---------------------------------------------------------------- user, login, codes, upload

    private void userRoutes() {
        on("validatecode/imgCode", r -> {
            String code = db.digits(4);
            db.captcha.put(r.s("phone"), code);
            return BackendServer.captchaPng(code);
        });
        on("user/requestVerifyCode", r -> {
            String phone = r.s("phone");
            if (!phone.matches("1[3-9]\\d{9}")) throw fail("手机号格式不正确");
            String want = db.captcha.remove(phone);
            if (want == null || !want.equalsIgnoreCase(r.s("imgCode"))) throw fail("图形验证码错误");
            String code = db.digits(6);
            // No text message goes out: the code only waits in db.sms, where checkSms or the
            // admin/sms route reads it.
            db.sms.put(phone, code);
            r.msg = "验证码已发送";
            return null;
        });
        // the user's phone: the last SMS code sent to it
        on("admin/sms", r -> db.sms.get(r.s("phone")));
        on("user/loginByVerifyCode", r -> {
            String phone = r.s("phone");
            checkSms(phone, r.s("verifyCode"));
            JSONObject u = db.first("users", x -> phone.equals(x.getString("phone")));
            if (u == null) {
                u = db.add("users", rec("phone", phone, "pwdIsDefault", 0, "name", "用户" + phone.substring(7),
                        "avatar", db.setting("fileBase") + "img/avatar_default.png", "sex", 0, "cityCode", "",
                        "birthDay", "", "signInfo", "", "points", 0));
            }
            return login(u);
        });
        on("user/loginByPwd", r -> {
            JSONObject u = db.first("users", x -> r.s("phone").equals(x.getString("phone")));
            if (u == null) throw fail("该手机号尚未注册");
            if (u.getString("pwd") == null) throw fail("尚未设置密码，请用验证码登录");
            if (!u.getString("pwd").equalsIgnoreCase(r.s("pwd"))) throw fail("密码错误");
            return login(u);
        });
        on("user/autoRelogin", r -> user(r.me(), true));
        on("user/updatePwd", r -> {
            String phone = r.s("phone");
            JSONObject u = db.first("users", x -> phone.equals(x.getString("phone")));
            if (u == null) throw fail("该手机号尚未注册");
            if (!r.s("newPwd").matches("[0-9a-fA-F]{32}")) throw fail("密码格式不正确");
            checkSms(phone, r.s("verifyCode"));
            u.put("pwd", r.s("newPwd").toLowerCase());
            u.put("pwdIsDefault", 1);
            if (u.getString("token") == null) u.put("token", db.token());
            r.msg = "密码设置成功";
            return user(u, true);
        });
        on("user/updateInfo", r -> {
            JSONObject me = r.me();
            for (String k : new String[]{"name", "cityCode", "signInfo", "birthDay"}) if (r.has(k)) me.put(k, r.s(k));
            if (r.has("sex")) me.put("sex", r.i("sex", 0));
            if (r.has("avatar")) me.put("avatar", fileUrl(r.s("avatar")));
            return user(me, true);
        });
        on("pushToken/regToken", r -> {
            r.me().put("pushToken", r.s("token"));
            return null;
        });
        on("pushToken/unregToken", r -> {
            r.me().remove("pushToken");
            return null;
        });
        on("interestselect/submit", r -> {
            String owner = uid.isEmpty() ? "sn:" + r.header("machineSN") : uid;
            JSONObject rec = db.first("interests", x -> owner.equals(x.getString("owner")));
            if (rec == null) rec = db.add("interests", rec("owner", owner));
            rec.put("tagIds", r.list("tagId"));
            return null;
        });
        on("partner/apply", r -> {
            String phone = r.s("phone");
            if (!r.has("name")) throw fail("请填写姓名");
            if (db.first("partnerApplies", x -> phone.equals(x.getString("phone"))) != null) throw fail("该手机号已提交申请，请耐心等待审核");
            checkSms(phone, r.s("verifyCode"));
            db.add("partnerApplies", rec("phone", phone, "name", r.s("name"), "userId", uid, "status", 0, "createTime", Store.now()));
            return null;
        });
        on("sts/genSTSToken", r -> {
            r.me();
            int type = r.i("uploadType", -1);
            if (type != 0 && type != 1) throw fail("上传类型错误");
            // The three values are random tokens shaped like STS credentials; none is issued by an
            // STS service, so they grant no upload rights on a real object store.
            return rec("accessKeyId", "STS." + db.token().substring(0, 16), "accessKeySecret", db.token(),
                    "securityToken", db.token(), "endPoint", db.setting("ossEndPoint"), "bucketName", db.setting("ossBucket"),
                    "uploadFolder", (type == 0 ? "avatar/" : "returncash/") + uid + "/");
        });
    }

    private void checkSms(String phone, String code) {
        String want = db.sms.get(phone);
        if (want == null || !want.equals(code)) throw fail("验证码错误或已失效");
        db.sms.remove(phone);
    }

    private JSONObject login(JSONObject u) {
        u.put("token", db.token());
        return user(u, true);
    }

    // ---------------------------------------------------------------- items, hospitals, notes, comments

    private void contentRoutes() {
        on("item/list", r -> {
            String city = r.s("cityCode");
            List<String> tags = r.list("tagIds");
            List<JSONObject> l = db.where("items", i -> i.getIntValue("validStatus") == 0
                    && r.fits("itemTypeId", i.getString("itemTypeId")) && r.fits("hospitalId", i.getString("hospitalId"))
                    && Store.inCity(hospitalCity(i), city)
                    && (tags.isEmpty() || !Collections.disjoint(tags, i.getJSONArray("tagIds"))));
            l.sort(Comparator.comparingInt(i -> i.getIntValue("sortOrder")));
            if ("0".equals(r.s("sortType"))) l.sort(Comparator.comparingDouble(i -> distance(db.get("hospitals", i.getString("hospitalId")), r)));
            if ("1".equals(r.s("sortType"))) l.sort(Comparator.comparingInt(i -> i.getIntValue("discountPrice")));
            return page(r, l, this::item);
        });
        on("item/listHospitalHomepageRecommendItem", r -> {
            boolean banner = "0".equals(r.s("recommendType"));
            List<JSONObject> l = db.where("items", i -> i.getIntValue("validStatus") == 0
                    && r.s("hospitalId").equals(i.getString("hospitalId")) && (!banner || i.getBooleanValue("highlight")));
            l.sort(Comparator.comparingInt(i -> i.getIntValue("sortOrder")));
            return page(r, l, this::item);
        });
        on("item/detail", r -> item(need("items", r.s("id"), "项目不存在")));
        on("itemtype/listAll", r -> list(sorted(db.all("itemTypeGroups")), g -> copy(g).fluentPut("typeList",
                list(sorted(db.where("itemTypes", t -> g.getString("id").equals(t.getString("groupId")))), this::itemType))));
        on("itemtype/listByGroupId", r -> page(r, sorted(db.where("itemTypes", t -> r.fits("groupId", t.getString("groupId")))), this::itemType));
        on("specialsell/list", r -> {
            String bt = r.s("businessType");
            return page(r, db.where("specialSells", s -> Store.inCity(s.getString("cityCode"), r.s("cityCode"))
                    && ("-1".equals(bt) || r.fits("businessType", s.getString("businessType")))
                    && sellBusiness(s) != null), s -> copy(s).fluentPut("businessDTO", sellBusiness(s)).fluentPut("serverTime", Store.now()));
        });
        on("banner/getBanners", r -> list(sorted(db.where("banners", b -> r.fits("showPos", b.getString("showPos"))
                && Store.inCity(b.getString("cityCode"), r.s("cityCode")))), Api::copy));
        on("activityinfo/getActivity", r -> list(sorted(db.where("activityInfos",
                a -> Store.inCity(a.getString("cityCode"), r.s("cityCode")))), Api::copy));
        on("hospital/detail", r -> copy(need("hospitals", r.s("id"), "医院不存在")));
        on("hospital/listAlbumAttach", r -> page(r, db.where("albums", a -> r.s("hospitalId").equals(a.getString("hospitalId"))), Api::copy));
        on("doctor/listByHospitalId", r -> page(r, db.where("doctors", d -> r.fits("hospitalId", d.getString("hospitalId"))), Api::copy));
        on("famousdoctor/list", r -> page(r, db.all("famousDoctors"), Api::copy));
        on("customerservice/getCustomerInfo", r -> {
            r.me();
            JSONObject item = db.get("items", r.s("itemId"));
            String hosp = item == null ? "" : item.getString("hospitalId");
            JSONObject cs = db.first("customerServices", c -> hosp.equals(c.getString("hospitalId")));
            return copy(cs != null ? cs : db.first("customerServices", c -> c.getString("hospitalId").isEmpty()));
        });

        on("noteinfo/queryRecommand", r -> {
            List<JSONObject> l = Store.newest(db.all("notes"), "createDate");
            l.sort(Comparator.comparingInt(n -> -count("likes", "0", n.getString("id"))));
            return page(r, l, this::note);
        });
        on("noteinfo/list", r -> {
            String type = r.s("itemTypeId");
            List<String> tags = r.list("tagIds");
            return page(r, Store.newest(db.where("notes", n -> {
                List<String> own = strings(n.getJSONArray("tagIds"));
                boolean ofType = type.isEmpty();
                for (String t : own) ofType |= db.get("tags", t) != null && type.equals(db.get("tags", t).getString("itemTypeId"));
                return ofType && (tags.isEmpty() || !Collections.disjoint(tags, own));
            }), "createDate"), this::note);
        });
        on("noteinfo/listMinePublished", r -> {
            String who = r.has("publisherId") ? r.s("publisherId") : r.me().getString("id");
            String type = r.s("type");
            return page(r, Store.newest(db.where("notes", n -> who.equals(n.getString("publisherId"))
                    && ("-1".equals(type) || r.fits("type", n.getString("type")))), "createDate"), this::note);
        });
        on("noteinfo/detail", r -> {
            JSONObject n = need("notes", r.s("id"), "笔记不存在");
            if (!uid.isEmpty()) viewed("0", n.getString("id"));
            JSONArray partial = new JSONArray();
            for (JSONObject c : topComments("0", n.getString("id"))) if (partial.size() < 3) partial.add(comment(c, true));
            return note(n).fluentPut("particalCommentList", partial);
        });
        on("noteinfo/recommandRelate", r -> {
            String id = r.s("id"), limit = r.s("limitType");
            JSONObject base = db.get("notes", id);
            List<String> baseTags = base == null ? Collections.<String>emptyList() : strings(base.getJSONArray("tagIds"));
            List<JSONObject> l = Store.newest(db.where("notes", n -> !id.equals(n.getString("id"))
                    && ("1".equals(limit) ? n.getIntValue("type") == 1 : !"0".equals(limit) || n.getIntValue("type") != 1)), "createDate");
            l.sort(Comparator.comparingInt(n -> {
                List<String> shared = new ArrayList<>(strings(n.getJSONArray("tagIds")));
                shared.retainAll(baseTags);
                return -shared.size();
            }));
            return page(r, l, this::note);
        });
        on("comment/listByBusiness", r -> page(r, topComments(r.s("businessType"), r.s("businessId")), c -> comment(c, true)));
        on("comment/detail", r -> comment(need("comments", r.s("id"), "评论不存在"), true));
        on("comment/replyList", r -> page(r, replies(r.s("id")), c -> comment(c, false)));
        on("comment/save", r -> {
            r.me();
            String content = r.s("content"), parentId = r.s("parentId"), bt = r.s("businessType"), bid = r.s("businessId");
            if (content.isEmpty()) throw fail("评论内容不能为空");
            JSONObject parent = db.get("comments", parentId);
            if (!parentId.isEmpty() && (parent == null || !parent.getString("parentId").isEmpty())) throw fail("回复的评论不存在");
            if (business(bt, bid) == null) throw fail("评论的内容不存在");
            JSONObject c = db.add("comments", rec("parentId", parentId, "businessType", Integer.parseInt(bt), "businessId", bid,
                    "content", content, "status", 0, "createId", uid, "createDate", Store.now().substring(0, 16),
                    "replyToCommentId", r.s("replyToCommentId"), "replyToUserId", r.s("replyToUserId")));
            notifyComment(c, parent);
            return comment(c, true);
        });
        on("diaryitem/like", r -> {
            r.me();
            JSONObject old = rel("diaryLikes", uid, "diary", r.s("id"));
            if (old != null) db.all("diaryLikes").remove(old);
            else db.add("diaryLikes", rec("userId", uid, "businessType", "diary", "businessId", r.s("id"), "createTime", Store.now()));
            return null;
        });
    }

    private List<JSONObject> topComments(String bt, String bid) {
        return Store.newest(db.where("comments", c -> c.getString("parentId").isEmpty() && c.getIntValue("status") == 0
                && bt.equals(c.getString("businessType")) && bid.equals(c.getString("businessId"))), "createDate");
    }

    private List<JSONObject> replies(String id) {
        return db.where("comments", c -> id.equals(c.getString("parentId")) && c.getIntValue("status") == 0);
    }

    /** A reply notification (type 0) for whoever the new comment answers. */
    private void notifyComment(JSONObject c, JSONObject parent) {
        JSONObject content = rec("comment", comment(c, false));
        JSONObject replyTo = db.get("comments", c.getString("replyToCommentId"));
        String to;
        if (!c.getString("replyToUserId").isEmpty()) {
            to = c.getString("replyToUserId");
            content.fluentPut("type", 0).put("replyToComment", replyTo == null ? null : comment(replyTo, false));
        } else if (parent != null) {
            to = parent.getString("createId");
            content.fluentPut("type", 1).put("parentComment", comment(parent, false));
        } else if (c.getIntValue("businessType") == 0) {
            JSONObject n = db.get("notes", c.getString("businessId"));
            to = n.getString("publisherId");
            content.fluentPut("type", 2).put("noteInfo", note(n));
        } else {
            JSONObject i = db.get("items", c.getString("businessId"));
            to = i.getString("followSellerId");
            content.fluentPut("type", 3).put("item", item(i));
        }
        if (to == null || to.isEmpty() || to.equals(uid)) return;
        db.add("notifications", rec("toUserId", to, "type", 0, "readStatus", 0, "createDate", Store.now(), "businessContent", content));
    }

    // ---------------------------------------------------------------- like, collect, follow, history

    private void relationRoutes() {
        for (String k : new String[]{"like", "collect", "follow"}) {
            on(k + "/" + k, r -> relate(r, k + "s", true));
            on(k + "/un" + k, r -> relate(r, k + "s", false));
        }
        on("like/listMine", r -> mine(r, "likes"));
        on("collect/listMine", r -> mine(r, "collects"));
        on("follow/listFollower", r -> follows(r, true));
        on("follow/listFollowedPersons", r -> follows(r, false));
        on("viewhistory/list", r -> {
            r.me();
            return page(r, Store.newest(db.where("viewHistory", v -> uid.equals(v.getString("userId")) && business(v) != null), "createTime"), this::byBusiness);
        });
    }

    private Object relate(Req r, String coll, boolean on) {
        r.me();
        boolean follow = "follows".equals(coll);
        String bt = follow ? "0" : r.s("businessType"), bid = r.s("businessId");
        if (follow && db.get("users", bid) == null) throw fail("用户不存在");
        if (follow && bid.equals(uid)) throw fail("不能关注自己");
        if (!follow && business(bt, bid) == null) throw fail("内容不存在");
        JSONObject old = rel(coll, uid, bt, bid);
        if (on && old == null) db.add(coll, rec("userId", uid, "businessType", bt, "businessId", bid, "createTime", Store.now()));
        if (!on && old != null) db.all(coll).remove(old);
        r.msg = follow ? (on ? "关注成功" : "关注已取消") : "成功";
        return null;
    }

    private Object mine(Req r, String coll) {
        String who = r.has("userId") ? r.s("userId") : r.me().getString("id");
        String bt = r.s("businessType");
        return page(r, Store.newest(db.where(coll, x -> who.equals(x.getString("userId"))
                && ("-1".equals(bt) || r.fits("businessType", x.getString("businessType"))) && business(x) != null), "createTime"), this::byBusiness);
    }

    private Object follows(Req r, boolean fans) {
        String who = r.has("businessId") ? r.s("businessId") : r.me().getString("id");
        return page(r, Store.newest(db.where("follows", f -> who.equals(f.getString(fans ? "businessId" : "userId"))), "createTime"), f -> {
            JSONObject u = db.get("users", f.getString(fans ? "userId" : "businessId"));
            return rec("id", f.getString("id"), "userId", u.getString("id"), "name", u.getString("name"),
                    "avatar", u.getString("avatar"), "signInfo", u.getString("signInfo"));
        });
    }

    private void viewed(String bt, String bid) {
        JSONObject old = rel("viewHistory", uid, bt, bid);
        if (old != null) db.all("viewHistory").remove(old);
        db.add("viewHistory", rec("userId", uid, "businessType", bt, "businessId", bid, "createTime", Store.now()));
    }

    // ---------------------------------------------------------------- orders and payment

    private void orderRoutes() {
        on("order/createOrder", r -> {
            r.me();
            JSONObject item = db.get("items", r.s("itemId"));
            if (item == null || item.getIntValue("validStatus") != 0) throw fail("项目不存在或已下架");
            String book = r.s("bookTime");
            if (!fromToday(book)) throw fail("请选择今天或以后的预约日期");
            int price = item.getIntValue("discountPrice");
            String hosp = item.getString("hospitalId");
            JSONObject coupon = usable("coupons", r.s("couponId"), "validEndTime", price, null, "平台红包不可用");
            JSONObject packet = usable("hospitalRedPackets", r.s("hospitalRedPacketId"), "validEndTime", price, hosp, "医院红包不可用");
            List<String> vids = r.list("voucherId");
            if (vids.size() > 10) throw fail("砍价红包最多使用10个");
            List<JSONObject> vouchers = new ArrayList<>();
            int voucherMoney = 0;
            for (String v : vids) {
                JSONObject cv = usable("cashVouchers", v, "invalidTime", Integer.MAX_VALUE, hosp, "砍价红包不可用");
                if (cv.getString("createTime").compareTo(Store.now()) > 0 || vouchers.contains(cv)) throw fail("砍价红包不可用");
                vouchers.add(cv);
                voucherMoney += cv.getIntValue("decuCount");
            }
            int couponMoney = coupon == null ? 0 : coupon.getIntValue("discountAmount");
            int packetMoney = packet == null ? 0 : packet.getIntValue("discountAmount");
            JSONObject h = db.get("hospitals", hosp), d = db.get("doctors", item.getString("doctorId"));
            JSONObject o = db.add("orders", rec("userId", uid, "itemId", item.getString("id"), "itemName", item.getString("name"),
                    "itemCover", item.getString("cover"), "itemDiscount", price, "hospitalId", hosp, "hospitalName", h.getString("name"),
                    "hospitalAddr", h.getString("addr"), "doctorName", d == null ? "" : d.getString("name"), "orderStatus", 0,
                    "phoneNum", r.s("phoneNum"), "message", r.s("message"), "bookTime", book, "createDate", Store.now(), "consumeCode", "",
                    "couponMoney", couponMoney, "hospitalRedPacketMoney", packetMoney, "cashVoucherMoney", voucherMoney,
                    "needOfflinePay", Math.max(0, price - couponMoney - packetMoney - voucherMoney)));
            List<JSONObject> used = new ArrayList<>(vouchers);
            if (coupon != null) used.add(coupon);
            if (packet != null) used.add(packet);
            for (JSONObject u : used) u.fluentPut("status", 1).put("orderId", o.getString("id"));
            if (item.getIntValue("autoSendReturnCashRedPacket") == 0) {
                db.add("returnCashRedPackets", rec("userId", uid, "orderId", o.getString("id"), "status", 0,
                        "returnPercent", item.getIntValue("returnPercent"), "spendMoney", 0, "createTime", Store.now()));
            }
            return order(o);
        });
        for (String channel : new String[]{"getAlipayInfo", "getWXpayInfo"}) {
            on("order/" + channel, r -> {
                JSONObject o = myOrder(r, "orderId");
                if (o.getIntValue("orderStatus") == 3) throw fail("订单已失效");
                if (o.getIntValue("orderStatus") != 0) throw new Fail("-99", "订单已支付");
                String id = o.getString("id"), nonce = db.token(), ts = String.valueOf(System.currentTimeMillis() / 1000);
                if (channel.equals("getAlipayInfo")) {
                    String order = "app_id=standin&method=alipay.trade.app.pay&charset=utf-8&timestamp=" + Store.now() + "&biz_content="
                            + rec("out_trade_no", id, "total_amount", o.getString("needOfflinePay"), "subject", o.getString("itemName")).toJSONString();
                    // The sign is a bare MD5 of the order string, where Alipay's app payment
                    // expects an RSA signature made with the merchant's private key.
                    return rec("payInfo", order + "&sign=" + Store.md5(order));
                }
                JSONObject wx = rec("appid", "wxstandin", "partnerid", "1900000000", "prepayid", "wx" + id + ts,
                        "package", "Sign=WXPay", "noncestr", nonce, "timestamp", ts);
                // The sign is the uppercase MD5 of the JSON text; WeChat Pay signs the key=value
                // pairs in key order with the merchant's API key appended.
                wx.put("sign", Store.md5(wx.toJSONString()).toUpperCase());
                return rec("payInfo", wx.toJSONString());
            });
        }
        on("order/queryOrderPayStatus", r -> {
            int s = myOrder(r, "orderId").getIntValue("orderStatus");
            return s == 1 || s == 2 ? 1 : 0;
        });
        on("order/detail", r -> order(myOrder(r, "id")));
        on("order/updateOrder", r -> {
            JSONObject o = myOrder(r, "id");
            int s = o.getIntValue("orderStatus");
            if (s != 0 && s != 1) throw fail("当前订单状态不能修改预约");
            if (!fromToday(r.s("bookTime"))) throw fail("请选择今天或以后的预约日期");
            o.put("bookTime", r.s("bookTime"));
            o.put("message", r.s("msg"));
            if (r.has("phone")) o.put("phoneNum", r.s("phone"));
            return null;
        });
        on("order/list", r -> {
            r.me();
            int s = r.i("orderStatus", -1);
            return page(r, Store.newest(db.where("orders", o -> uid.equals(o.getString("userId"))
                    && (s == -1 || o.getIntValue("orderStatus") == s)), "createDate"), this::order);
        });
        on("order/changePhone", r -> {
            checkSms(r.s("phone"), r.s("verifyCode"));
            return null;
        });
    }

    private JSONObject myOrder(Req r, String key) {
        return myRecord(r, "orders", key, "订单不存在");
    }

    /** An owned, usable coupon / red packet / voucher that fits the price and hospital; null when no id is given. */
    private JSONObject usable(String coll, String id, String endKey, int price, String hosp, String msg) {
        if (id.isEmpty()) return null;
        JSONObject x = db.get(coll, id);
        if (x == null || !uid.equals(x.getString("userId")) || Store.status(x, endKey) != 0
                || x.getIntValue("useLimitAmount") > price || (hosp != null && !hosp.equals(x.getString("hospitalId")))) {
            throw fail(msg);
        }
        return x;
    }

    private JSONObject packetOf(JSONObject order) {
        return db.first("returnCashRedPackets", p -> order.getString("id").equals(p.getString("orderId")));
    }

    // ---------------------------------------------------------------- coupons, red packets, cash-back

    private void walletRoutes() {
        on("coupon/listCouponByUserId", r -> owned(r, "coupons", "validEndTime", ""));
        on("cashvoucher/list", r -> owned(r, "cashVouchers", "invalidTime", r.s("hospitalId")));
        on("hospitalRedPacket/list", r -> owned(r, "hospitalRedPackets", "validEndTime", r.s("hospitalId")));
        on("hospitalRedPacketTemplate/list", r -> page(r, db.where("redPacketTemplates", t -> r.fits("hospitalId", t.getString("hospitalId"))), Api::copy));
        on("hospitalRedPacketTemplate/recv", r -> {
            r.me();
            JSONObject t = need("redPacketTemplates", r.s("id"), "红包不存在");
            if (db.first("hospitalRedPackets", p -> uid.equals(p.getString("userId"))
                    && t.getString("id").equals(p.getString("hospitalRedPacketTemplateId"))) != null) throw fail("您已领取过该红包");
            String end = LocalDate.now().plusDays(t.getIntValue("validDays")) + " 23:59:59";
            return copy(db.add("hospitalRedPackets", rec("userId", uid, "hospitalId", t.getString("hospitalId"),
                    "hospitalRedPacketTemplateId", t.getString("id"), "status", 0, "useLimitAmount", t.getIntValue("useLimitAmount"),
                    "discountAmount", t.getIntValue("discountAmount"), "desc", t.getString("desc"),
                    "validStartTime", Store.now(), "validEndTime", end)));
        });
        on("returncashredpacket/list", r -> {
            r.me();
            int f = r.i("status", -1);
            return page(r, Store.newest(db.where("returnCashRedPackets", p -> uid.equals(p.getString("userId"))
                    && (f == -1 || cashTab(f, p.getIntValue("status")))), "createTime"), this::packet);
        });
        on("returncashredpacket/queryByOrderId", r -> packet(myOrderPacket(r)));
        on("returncashredpacket/unpack", r -> {
            JSONObject p = myRecord(r, "returnCashRedPackets", "id", "红包不存在");
            if (p.getIntValue("status") == 1) {
                int max = p.getIntValue("returnPercent");
                p.fluentPut("returnPercent", Math.max(1, max / 2 + db.random.nextInt(max - max / 2 + 1))).put("status", 2);
            } else if (p.getIntValue("status") != 2) {
                throw fail("红包当前不能拆开");
            }
            return packet(p);
        });
        on("returncashapply/create", r -> {
            JSONObject p = myOrderPacket(r);
            if (p.getIntValue("status") != 2) throw fail("红包状态异常");
            int spend = r.i("spendMoney", 0);
            if (spend <= 0) throw fail("请填写正确的消费金额");
            db.add("returnCashApplies", rec("redPacketId", p.getString("id"), "userId", uid, "name", r.s("name"), "phone", r.s("phone"),
                    "spendMoney", spend, "returnPercent", p.getIntValue("returnPercent"), "returnChannel", r.i("returnChannel", 0),
                    "returnPayInfo", r.s("returnPayInfo"), "comment", r.s("comment"), "attachKeys", r.list("attachUrl"), "createTime", Store.now()));
            p.fluentPut("status", 3).put("spendMoney", spend);
            progress(p, "提交返现申请");
            progress(p, "平台审核中");
            return null;
        });
        on("returncashapply/queryApplyDetail", r -> {
            r.me();
            JSONObject a = db.first("returnCashApplies", x -> r.s("redPacketId").equals(x.getString("redPacketId")) && uid.equals(x.getString("userId")));
            if (a == null) throw fail("申请不存在");
            JSONArray urls = new JSONArray();
            for (String k : strings(a.getJSONArray("attachKeys"))) urls.add(fileUrl(k));
            return copy(a, "attachKeys").fluentPut("attachInfoList", urls);
        });
        on("returncashapply/queryProgress", r -> {
            JSONObject p = myRecord(r, "returnCashRedPackets", "redPacketId", "红包不存在");
            return page(r, db.where("returnCashProgress", x -> p.getString("id").equals(x.getString("redPacketId"))), Api::copy);
        });
        // the platform's review of a cash-back application (no client calls it): 3 -> 4 approved or 6 rejected, 4 -> 5 paid out
        on("admin/returncash/review", r -> {
            JSONObject p = need("returnCashRedPackets", r.s("redPacketId"), "红包不存在");
            int from = p.getIntValue("status"), to = r.i("status", 0);
            if (!(from == 3 && (to == 4 || to == 6) || from == 4 && to == 5)) throw fail("状态不能变更");
            p.put("status", to);
            progress(p, to == 4 ? "审核通过，待打款" : to == 5 ? "已打款" : "审核未通过");
            return packet(p);
        });
    }

    /** The list tabs (0 not effective, 1 to apply, 2 in review, 3 approved/paid, 4 invalid) are not the packet statuses. */
    private static boolean cashTab(int tab, int status) {
        switch (tab) {
            case 0: return status == 0;
            case 1: return status == 1 || status == 2;
            case 2: return status == 3;
            case 3: return status == 4 || status == 5;
            default: return status > 5;
        }
    }

    private Object owned(Req r, String coll, String endKey, String hosp) {
        r.me();
        int s = r.i("status", -1);
        return page(r, db.where(coll, x -> uid.equals(x.getString("userId")) && (hosp.isEmpty() || hosp.equals(x.getString("hospitalId")))
                && (s == -1 || Store.status(x, endKey) == s || s == 2 && Store.status(x, endKey) > 1)), x -> copy(x).fluentPut("status", Store.status(x, endKey)));
    }

    private JSONObject myOrderPacket(Req r) {
        JSONObject p = packetOf(myOrder(r, "orderId"));
        if (p == null) throw fail("红包不存在");
        return p;
    }

    private void progress(JSONObject packet, String text) {
        db.add("returnCashProgress", rec("redPacketId", packet.getString("id"), "content", text, "time", Store.now()));
    }

    // ---------------------------------------------------------------- sign-in, points, free activities

    private void signInRoutes() {
        on("signin/listSimple", r -> {
            r.me();
            JSONArray days = new JSONArray();
            for (int k = r.i("day", 7) - 1; k >= 0; k--) {
                String d = LocalDate.now().minusDays(k).toString();
                days.add(rec("date", d, "signed", signed(d)));
            }
            return days;
        });
        on("signin/signIn", r -> {
            JSONObject me = r.me();
            if (signed(Store.today())) throw fail("今天已经签到过了");
            return sign(me, Store.today(), r, "签到成功");
        });
        on("signin/queryIntegral", r -> r.me().getIntValue("points"));
        on("signin/listSupplyCard", r -> {
            r.me();
            return page(r, db.where("supplyCards", c -> uid.equals(c.getString("userId")) && !c.getBooleanValue("used")), Api::copy);
        });
        on("signin/genSupplyCard", r -> {
            r.me();
            JSONObject s = db.get("shares", r.s("shareId"));
            if (s == null || !uid.equals(s.getString("userId")) || !"supplyCard".equals(s.getString("businessType"))) throw fail("分享记录不存在");
            if (db.first("supplyCards", c -> s.getString("id").equals(c.getString("shareId"))) != null) throw fail("该分享已领取过补签卡");
            return copy(db.add("supplyCards", rec("userId", uid, "shareId", s.getString("id"), "used", false, "createTime", Store.now())));
        });
        on("signin/supplySignIn", r -> {
            JSONObject me = r.me();
            JSONObject card = db.get("supplyCards", r.s("supplyCardId"));
            if (card == null || !uid.equals(card.getString("userId")) || card.getBooleanValue("used")) throw fail("补签卡不可用");
            String d = r.s("signDate");
            String oldest = LocalDate.now().minusDays(Integer.parseInt(db.setting("signWindowDays")) - 1).toString();
            if (!validDate(d) || d.compareTo(Store.today()) >= 0 || d.compareTo(oldest) < 0) throw fail("只能补签最近几天");
            if (signed(d)) throw fail("这一天已经签到过了");
            card.put("used", true);
            return sign(me, d, r, "补签成功");
        });
        on("signin/listActivity", r -> page(r, db.where("signInActivities", a -> r.fits("giveType", a.getString("giveType"))), Api::copy));
        on("freeservice/queryTotalCapacity", r -> {
            int year = r.i("year", 0), month = r.i("month", 0);
            if (year < 1 || month < 1 || month > 12) throw fail("日期错误");
            List<JSONObject> sup = supports(r.s("activityId"), r.s("cityId"));
            JSONArray days = new JSONArray();
            for (LocalDate d = LocalDate.of(year, month, 1); d.getMonthValue() == month; d = d.plusDays(1)) {
                if (d.isBefore(LocalDate.now())) continue;
                int sum = 0;
                for (JSONObject s : sup) sum += Math.max(0, surplus(s, d.toString()));
                days.add(rec("time", String.valueOf(d.getDayOfMonth()), "dayOfWeek", WEEK[d.getDayOfWeek().getValue() - 1], "surplusCount", sum));
            }
            return days;
        });
        on("freeservice/listAvailable", r -> page(r, supports(r.s("activityId"), r.s("cityId")), s -> support(s, r.s("time"))));
        on("freeservice/bookActivity", r -> {
            JSONObject me = r.me();
            JSONObject a = need("signInActivities", r.s("activityId"), "活动不存在");
            JSONObject s = slot(r, a.getString("id"), null);
            String time = r.s("time");
            int cost = a.getIntValue("integral");
            if (me.getIntValue("points") < cost) throw fail("积分不足");
            me.put("points", me.getIntValue("points") - cost);
            r.msg = "预约成功";
            return booking(db.add("bookings", rec("userId", uid, "activityId", a.getString("id"), "activityName", a.getString("name"),
                    "supportId", s.getString("id"), "cityId", r.s("cityId"), "time", time, "name", r.s("name"), "phone", r.s("phone"),
                    "idcard", r.s("idcard"), "msg", r.s("msg"), "status", 0, "consumeCode", db.digits(8), "integral", cost,
                    "createTime", Store.now())));
        });
        on("freeservice/listBook", r -> {
            r.me();
            int s = r.i("status", -2);
            return page(r, Store.newest(db.where("bookings", b -> uid.equals(b.getString("userId"))
                    && (s == -2 || b.getIntValue("status") == s)), "createTime"), this::booking);
        });
        on("freeservice/bookDetail", r -> booking(myBooking(r, false)));
        on("freeservice/updateBook", r -> {
            JSONObject b = myBooking(r, true);
            slot(r, b.getString("activityId"), b);
            for (String k : new String[]{"name", "phone", "idcard", "msg", "time", "supportId"}) b.put(k, r.s(k));
            return booking(b);
        });
        on("freeservice/cancelBook", r -> {
            JSONObject b = myBooking(r, true);
            b.put("status", 2);
            r.user.put("points", r.user.getIntValue("points") + b.getIntValue("integral"));
            return null;
        });
    }

    private boolean signed(String date) {
        return db.first("signins", s -> uid.equals(s.getString("userId")) && date.equals(s.getString("date"))) != null;
    }

    private JSONObject sign(JSONObject me, String date, Req r, String what) {
        int add = Integer.parseInt(db.setting("signInPoints"));
        db.add("signins", rec("userId", uid, "date", date, "createTime", Store.now()));
        me.put("points", me.getIntValue("points") + add);
        r.msg = what + "，积分+" + add;
        return rec("date", date, "signed", true);
    }

    private List<JSONObject> supports(String activityId, String city) {
        return db.where("activitySupports", s -> activityId.equals(s.getString("activityId")) && Store.inCity(s.getString("cityCode"), city));
    }

    private int surplus(JSONObject support, String date) {
        return support.getIntValue("dailyCount") - db.where("bookings", b -> support.getString("id").equals(b.getString("supportId"))
                && date.equals(b.getString("time")) && (b.getIntValue("status") == 0 || b.getIntValue("status") == 1)).size();
    }

    /** The request's institution and day, checked alike for booking and editing; self (an edited booking) keeps its own place. */
    private JSONObject slot(Req r, String activityId, JSONObject self) {
        JSONObject s = db.get("activitySupports", r.s("supportId"));
        if (s == null || !activityId.equals(s.getString("activityId"))) throw fail("该医院不支持此活动");
        String time = r.s("time");
        if (!fromToday(time)) throw fail("请选择今天或以后的日期");
        boolean same = self != null && s.getString("id").equals(self.getString("supportId")) && time.equals(self.getString("time"));
        if (!same && surplus(s, time) <= 0) throw fail("该日期名额已满");
        return s;
    }

    private JSONObject myBooking(Req r, boolean open) {
        JSONObject b = myRecord(r, "bookings", "id", "预约不存在");
        if (open && b.getIntValue("status") != 0) throw fail("当前预约不能修改或取消");
        return b;
    }

    // ---------------------------------------------------------------- share, search, city, notifications

    private void otherRoutes() {
        on("share/share", r -> {
            String bt = r.s("businessType"), bid = r.s("businessId");
            JSONObject n = "1".equals(bt) ? db.get("notes", bid) : null;
            if ("1".equals(bt) && n == null) throw fail("内容不存在");
            JSONObject s = db.add("shares", rec("userId", uid, "businessType", bt, "businessId", bid, "createTime", Store.now()));
            return n != null ? sharePayload(s, n.getString("title"), n.getString("cover"))
                    : sharePayload(s, db.setting("inviteTitle"), db.setting("fileBase") + "img/share_invite.png");
        });
        on("share/shareForSignInSupplyCard", r -> {
            r.me();
            JSONObject s = db.add("shares", rec("userId", uid, "businessType", "supplyCard", "businessId", "", "createTime", Store.now()));
            return sharePayload(s, db.setting("supplyCardTitle"), db.setting("fileBase") + "img/share_card.png");
        });
        on("search/searchAll", r -> {
            JSONArray out = new JSONArray();
            for (String type : new String[]{"0", "1", "2", "3"}) {
                for (JSONObject o : found(type, r.s("kw"))) out.add(rec("type", Integer.parseInt(type), "content", JSON.toJSONString(searchView(type, o))));
            }
            return out;
        });
        on("search/search", r -> page(r, found(r.s("type"), r.s("kw")), o -> searchView(r.s("type"), o)));
        on("city/getCapitalCityList", r -> list(db.where("cities", c -> c.getBooleanValue("capital")), this::city));
        on("city/getRecommandCity", r -> {
            String code = r.s("cityId");
            List<JSONObject> l = db.where("cities", c -> code.equals(c.getString("code")));
            if (l.isEmpty() && code.length() >= 2) l = db.where("cities", c -> c.getString("code").startsWith(code.substring(0, 2)));
            if (l.isEmpty() && !r.header("longitude").isEmpty()) {
                l = new ArrayList<>(db.all("cities"));
                l.sort(Comparator.comparingDouble(c -> distance(c, r)));
                l = l.subList(0, 1);
            }
            l.sort(Comparator.comparing(c -> !c.getBooleanValue("capital")));
            return list(l, this::city);
        });
        on("systemnotification/getUnreadCount", r -> {
            r.me();
            return db.where("notifications", n -> uid.equals(n.getString("toUserId")) && r.s("type").equals(n.getString("type"))
                    && n.getIntValue("readStatus") == 0).size();
        });
        on("systemnotification/getUnreadList", r -> {
            r.me();
            Paged pg = page(r, Store.newest(db.where("notifications", n -> uid.equals(n.getString("toUserId"))
                    && r.s("type").equals(n.getString("type"))), "createDate"), n -> copy(n).fluentPut("businessContent",
                    JSON.toJSONString(n.get("businessContent"))));
            for (Object row : pg.rows) db.get("notifications", ((JSONObject) row).getString("id")).put("readStatus", 1);
            return pg;
        });
    }

    private JSONObject sharePayload(JSONObject share, String title, String image) {
        return rec("id", share.getString("id"), "title", title, "description", title, "imageUrl", image,
                "url", db.setting("fileBase") + "share/" + share.getString("id") + ".html?inviter=" + uid);
    }

    private List<JSONObject> found(String type, String kw) {
        if (kw.isEmpty()) throw fail("请输入搜索关键词");
        switch (type) {
            case "0":
                return db.where("items", i -> i.getIntValue("validStatus") == 0 && match(kw, i.getString("name"), i.getString("description")));
            case "1":
                return Store.newest(db.where("notes", n -> match(kw, n.getString("title"))), "createDate");
            case "2":
                return db.where("hospitals", h -> h.getIntValue("validStatus") == 0 && match(kw, h.getString("name"), h.getString("addr")));
            case "3":
                return db.where("users", u -> match(kw, u.getString("name")));
            default:
                throw fail("搜索类型错误");
        }
    }

    private Object searchView(String type, JSONObject o) {
        switch (type) {
            case "0":
                return item(o);
            case "1":
                return note(o);
            case "2":
                return copy(o);
            default:
                return rec("id", o.getString("id"), "name", o.getString("name"), "avatar", o.getString("avatar"), "addr", "");
        }
    }

    private static boolean match(String kw, String... fields) {
        for (String f : fields) if (f != null && f.toLowerCase().contains(kw.toLowerCase())) return true;
        return false;
    }

    // ---------------------------------------------------------------- views (the DTO JSON the client reads)

    private JSONObject user(JSONObject u, boolean withToken) {
        String id = u.getString("id");
        JSONObject v = copy(u, "pwd", "token", "pushToken", "points");
        v.put("jMessageUserName", "im_" + id);
        v.put("jMessagePwd", Store.md5("im:" + id).substring(0, 16));
        if (withToken) v.put("token", u.getString("token"));
        return v;
    }

    private JSONObject item(JSONObject i) {
        JSONObject v = copy(i, "tagIds", "highlight");
        JSONObject h = db.get("hospitals", i.getString("hospitalId"));
        JSONObject d = db.get("doctors", i.getString("doctorId")), t = db.get("itemTypes", i.getString("itemTypeId"));
        JSONObject city = db.first("cities", c -> c.getString("code").equals(h.getString("cityCode")));
        JSONObject tpl = db.first("redPacketTemplates", x -> x.getString("hospitalId").equals(h.getString("id")));
        v.put("hospitalName", h.getString("name"));
        v.put("hospitalAddr", h.getString("addr"));
        v.put("hospitalCover", h.getString("avatar"));
        v.put("hospitalLongitude", h.getString("longitude"));
        v.put("hospitalLatitude", h.getString("latitude"));
        v.put("cityCode", h.getString("cityCode"));
        v.put("cityName", city == null ? "" : city.getString("name"));
        v.put("doctorName", d == null ? "" : d.getString("name"));
        v.put("itemTypeName", t == null ? "" : t.getString("name"));
        v.put("detailsUrlHtmlPath", db.setting("fileBase") + "item/" + i.getString("id") + ".html");
        v.put("detailsUrl", db.setting("fileBase") + "abouthtml/booknotice.html");
        v.put("hospitalRedPacketTemplateDTO", tpl == null ? null : copy(tpl));
        return v;
    }

    private String hospitalCity(JSONObject item) {
        return db.get("hospitals", item.getString("hospitalId")).getString("cityCode");
    }

    private JSONObject tag(JSONObject t) {
        JSONObject type = db.get("itemTypes", t.getString("itemTypeId"));
        return copy(t).fluentPut("itemTypeName", type == null ? "" : type.getString("name"));
    }

    private JSONObject itemType(JSONObject t) {
        return copy(t).fluentPut("tagList", list(sorted(db.where("tags", g -> t.getString("id").equals(g.getString("itemTypeId")))), this::tag));
    }

    private JSONObject note(JSONObject n) {
        String id = n.getString("id"), pub = n.getString("publisherId");
        JSONObject v = copy(n, "tagIds");
        JSONObject u = db.get("users", pub);
        JSONArray tags = new JSONArray();
        for (String t : strings(n.getJSONArray("tagIds"))) if (db.get("tags", t) != null) tags.add(tag(db.get("tags", t)));
        v.put("publisherName", u == null ? "" : u.getString("name"));
        v.put("publisherAvatar", u == null ? "" : u.getString("avatar"));
        v.put("tagList", tags);
        v.put("zanCount", count("likes", "0", id));
        v.put("collectCount", count("collects", "0", id));
        v.put("shareCount", count("shares", "1", id));
        v.put("commentCount", db.where("comments", c -> c.getIntValue("businessType") == 0 && id.equals(c.getString("businessId"))
                && c.getIntValue("status") == 0).size());
        v.put("zanFlag", rel("likes", uid, "0", id) != null);
        v.put("collectFlag", rel("collects", uid, "0", id) != null);
        v.put("publisherFollowFlag", rel("follows", uid, "0", pub) != null);
        return v;
    }

    private JSONObject comment(JSONObject c, boolean withReplies) {
        JSONObject v = copy(c);
        JSONObject u = db.get("users", c.getString("createId")), to = db.get("users", c.getString("replyToUserId"));
        v.put("createName", u == null ? "" : u.getString("name"));
        v.put("createAvatar", u == null ? "" : u.getString("avatar"));
        v.put("replayToUserName", to == null ? "" : to.getString("name"));
        if (withReplies) {
            List<JSONObject> rs = replies(c.getString("id"));
            v.put("replyList", list(rs.subList(0, Math.min(3, rs.size())), x -> comment(x, false)));
            v.put("totalReplyCount", rs.size());
        }
        return v;
    }

    private JSONObject order(JSONObject o) {
        JSONObject p = packetOf(o);
        return copy(o).fluentPut("returnCashRedPacketDTO", p == null ? null : packet(p));
    }

    private JSONObject packet(JSONObject p) {
        return copy(p).fluentPut("orderStatus", db.get("orders", p.getString("orderId")).getIntValue("orderStatus"));
    }

    private JSONObject support(JSONObject s, String date) {
        JSONObject h = db.get("hospitals", s.getString("hospitalId"));
        return copy(s).fluentPut("hospitalName", h.getString("name")).fluentPut("hospitalAddr", h.getString("addr"))
                .fluentPut("hospitalAvatar", h.getString("avatar")).fluentPut("activitySurplusCount", surplus(s, date));
    }

    private JSONObject booking(JSONObject b) {
        return copy(b).fluentPut("supportDTO", support(db.get("activitySupports", b.getString("supportId")), b.getString("time")));
    }

    private JSONObject city(JSONObject c) {
        return rec("code", c.getString("code"), "name", c.getString("name"));
    }

    /** The note (businessType 0) or item (1) a record points at, as its DTO; null when gone. */
    private Object business(String bt, String id) {
        JSONObject n = "0".equals(bt) ? db.get("notes", id) : null, i = "1".equals(bt) ? db.get("items", id) : null;
        return n != null ? note(n) : i != null ? item(i) : null;
    }

    private Object business(JSONObject rec) {
        return business(rec.getString("businessType"), rec.getString("businessId"));
    }

    /** A special-sell entry's hospital (businessType 0) or item (1). */
    private Object sellBusiness(JSONObject s) {
        JSONObject h = s.getIntValue("businessType") == 0 ? db.get("hospitals", s.getString("businessId")) : null;
        return h != null ? copy(h) : s.getIntValue("businessType") == 1 ? business("1", s.getString("businessId")) : null;
    }

    private JSONObject byBusiness(JSONObject rec) {
        return rec("id", rec.getString("id"), "businessType", rec.getIntValue("businessType"), "businessId", rec.getString("businessId"),
                "businessDTO", business(rec));
    }

    // ---------------------------------------------------------------- small helpers

    private JSONObject need(String coll, String id, String msg) {
        JSONObject o = db.get(coll, id);
        if (o == null) throw fail(msg);
        return o;
    }

    /** The signed-in user's own record of coll whose id is the request's key; msg when there is none. */
    private JSONObject myRecord(Req r, String coll, String key, String msg) {
        r.me();
        JSONObject o = db.get(coll, r.s(key));
        if (o == null || !uid.equals(o.getString("userId"))) throw fail(msg);
        return o;
    }

    private JSONObject rel(String coll, String user, String bt, String bid) {
        return user.isEmpty() ? null : db.first(coll, x -> user.equals(x.getString("userId"))
                && bt.equals(x.getString("businessType")) && bid.equals(x.getString("businessId")));
    }

    private int count(String coll, String bt, String bid) {
        return db.where(coll, x -> bt.equals(x.getString("businessType")) && bid.equals(x.getString("businessId"))).size();
    }

    private double distance(JSONObject place, Req r) {
        try {
            double dx = place.getDoubleValue("longitude") - Double.parseDouble(r.header("longitude"));
            double dy = place.getDoubleValue("latitude") - Double.parseDouble(r.header("latitude"));
            return dx * dx + dy * dy;
        } catch (NumberFormatException e) {
            return 0; // no location: keep the order
        }
    }

    private String fileUrl(String key) {
        return key.startsWith("http") ? key : db.setting("fileBase") + key;
    }

    private static boolean validDate(String d) {
        try {
            LocalDate.parse(d);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** A valid date, today or later. */
    private static boolean fromToday(String d) {
        return validDate(d) && d.compareTo(Store.today()) >= 0;
    }

    Paged page(Req r, List<JSONObject> all, Function<JSONObject, Object> view) {
        int page = Math.max(1, r.i("page", 1)), count = r.i("count", 10);
        if (count <= 0) count = 10;
        long from = (long) (page - 1) * count;
        List<Object> rows = new ArrayList<>();
        for (long k = from; k < all.size() && k < from + count; k++) rows.add(view.apply(all.get((int) k)));
        return new Paged(rows, page, (int) ((all.size() + (long) count - 1) / count), all.size());
    }

    private static JSONArray list(List<JSONObject> l, Function<JSONObject, Object> view) {
        JSONArray a = new JSONArray();
        for (JSONObject o : l) a.add(view.apply(o));
        return a;
    }

    private static List<JSONObject> sorted(List<JSONObject> l) {
        List<JSONObject> out = new ArrayList<>(l);
        out.sort(Comparator.comparingInt(o -> o.getIntValue("sortOrder")));
        return out;
    }

    private static List<String> strings(JSONArray a) {
        List<String> l = new ArrayList<>();
        if (a != null) for (int k = 0; k < a.size(); k++) l.add(a.getString(k));
        return l;
    }

    static JSONObject copy(JSONObject o, String... drop) {
        JSONObject c = new JSONObject(true);
        c.putAll(o);
        for (String d : drop) c.remove(d);
        return c;
    }

    static JSONObject rec(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int k = 0; k < kv.length; k += 2) o.put((String) kv[k], kv[k + 1]);
        return o;
    }
}
