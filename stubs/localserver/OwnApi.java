package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import static localserver.LocalServer.obj;

/**
 * Part of the local stand-in for the app's servers: the app's own API (GET /wnfyw/index.php?service=...),
 * with in-memory users, SMS codes, orders, switches and feedback. Orders stay unpaid; only a test's own
 * call of {@link LocalServer#markPaid} marks a user paid. Replies use the {code, msg, data} wrapper.
 */
final class OwnApi {
    static final String XCX_ID = "gh_0000local";
    /** Path of the one avatar picture, which every user's avatar address names. */
    static final String AVATAR_PATH = "avatar.png";
    private static final String[][] PLANS = {
            // id, content, button, tip1, tip2, price
            {"1", "每月自动续费，可随时取消", "立即开通", "连续包月", "", "18"},
            {"2", "原价ss198ss，限时特惠", "立即开通", "年卡", "推荐", "98"},
            {"3", "一次购买，永久使用", "立即购买", "永久", "", "198"},
    };

    private final String base;
    private final String avatar;
    private final Random random = new Random();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> wxUsers = new HashMap<>();
    private final List<String[]> orders = new ArrayList<>(); // orderId, uid, planId, price, paid
    private final List<String[]> feedback = new ArrayList<>();
    private final Map<String, String> switches = new HashMap<>();
    private final Map<String, String> failures = new HashMap<>();
    private final Map<String, String> planContents = new HashMap<>();
    private List<String> updateLines;
    private String tempType = "1";
    private int userSeq = 1000;

    private static final class User {
        String uid, tel = "", nickname, state, isVip = "0", vipTime = "";
        String[] deviceIds;
    }

    OwnApi(String base) {
        this.base = base;
        avatar = base + "/" + AVATAR_PATH;
        switches.put("会员试用", "true");
    }

    synchronized boolean markPaid(String uid) {
        User u = users.get(uid);
        if (u == null) {
            return false;
        }
        for (String[] o : orders) {
            if (o[1].equals(uid)) {
                o[4] = "1";
            }
        }
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, 1);
        u.isVip = "1";
        u.vipTime = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(c.getTime());
        return true;
    }

    synchronized String smsCode(String tel) {
        return smsCodes.get(tel);
    }

    synchronized void setTempType(String type) {
        tempType = type;
    }

    synchronized void setSwitch(String code, String value) {
        switches.put(code, value);
    }

    synchronized void setUpdate(List<String> lines) {
        updateLines = lines == null ? null : new ArrayList<>(lines);
    }

    synchronized List<String[]> feedback() {
        return new ArrayList<>(feedback);
    }

    synchronized String[] lastDeviceIds(String uid) {
        User u = users.get(uid);
        return u == null || u.deviceIds == null ? null : u.deviceIds.clone();
    }

    synchronized void setPlanContent(String id, String content) {
        if (content == null) {
            planContents.remove(id);
        } else {
            planContents.put(id, content);
        }
    }

    synchronized void failNext(String action, String msg) {
        failures.put(action, msg);
    }

    /** Answers one call; q holds the query parameters (service, uid and the action's own). */
    synchronized JsonObject handle(Map<String, String> q) {
        String action = q.getOrDefault("service", "");
        String uid = q.getOrDefault("uid", "");
        if (failures.containsKey(action)) {
            return err(failures.remove(action));
        }
        User me = users.get(uid);
        switch (action) {
            case "app.create":
                return ok(obj("uid", guest().uid, "region", "chinaeast2",
                        "key1", randomHex(), "key2", randomHex()));
            case "user.get_user_info":
                if (uid.isEmpty()) {
                    // A device not registered yet is a guest.
                    return ok(obj("is_vip", "0", "state", "1", "avatar", avatar, "tel", "",
                            "nickname", "游客", "vip_time", ""));
                }
                if (me == null) {
                    return err("用户不存在");
                }
                return ok(obj("is_vip", me.isVip, "state", me.state, "avatar", avatar, "tel", me.tel,
                        "nickname", me.nickname, "vip_time", me.vipTime));
            case "login.get_tel_code": {
                String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
                smsCodes.put(q.getOrDefault("tel", ""), code);
                // No text message is sent: the code is only printed to standard output, and a test
                // reads it back through smsCode(tel).
                System.out.println("[LocalServer] SMS to " + q.get("tel") + ": " + code);
                return ok(null);
            }
            case "login.tel_login": {
                String tel = q.getOrDefault("tel", "");
                String code = smsCodes.get(tel);
                if (code == null || !code.equals(q.get("code"))) {
                    return err("验证码错误");
                }
                smsCodes.remove(tel);
                for (User u : users.values()) {
                    if (u.state.equals("3") && u.tel.equals(tel)) {
                        return ok(obj("uid", u.uid));
                    }
                }
                String nick = tel.length() == 11 ? tel.substring(0, 3) + "****" + tel.substring(7) : tel;
                User u = newUser("3", nick);
                u.tel = tel;
                return ok(obj("uid", u.uid));
            }
            case "login.wx_signin": {
                String code = q.getOrDefault("code", "");
                if (!users.containsKey(wxUsers.get(code))) {
                    wxUsers.put(code, newUser("2", "微信用户" + userSeq).uid);
                }
                return ok(obj("uid", wxUsers.get(code)));
            }
            case "login.OneKeyTelLogin":
                return err("一键登录不可用");
            case "login.cancellation":
                users.remove(uid);
                return ok(obj("uid", guest().uid));
            case "login.log_out":
                return ok(obj("uid", guest().uid));
            case "sw.get_sw_state":
                return ok(obj("sw_state", switches.getOrDefault(q.getOrDefault("code", ""), "false")));
            case "sw.get_is_new": {
                JsonArray list = new JsonArray();
                if (updateLines != null) {
                    for (String line : updateLines) {
                        list.add(line);
                    }
                }
                return ok(obj("state", updateLines == null ? "1" : "2",
                        "url", updateLines == null ? "" : base + "/download/app.apk", "list", list));
            }
            case "pay.GetPayList2":
            case "pay.GetPayListNew1": {
                JsonArray info = new JsonArray();
                for (String[] p : PLANS) {
                    info.add(obj("id", p[0], "content", planContents.getOrDefault(p[0], p[1]), "button", p[2], "tip1", p[3], "tip2", p[4], "price", p[5]));
                }
                JsonArray names = new JsonArray();
                for (String n : new String[]{"张**", "李**", "王**", "刘**", "陈**"}) {
                    names.add(obj("nickname", n));
                }
                return ok(obj("temp_type", tempType, "info", info, "open_user", obj("count", "1268", "nicknames", names)));
            }
            case "pay.mf_pay": {
                if (me == null) {
                    return err("用户不存在");
                }
                for (String[] p : PLANS) {
                    if (p[0].equals(q.get("plan_id"))) {
                        String orderId = "LS" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date())
                                + (orders.size() + 1);
                        orders.add(new String[]{orderId, uid, p[0], p[5], "0"});
                        return ok(obj("info", orderId + "|" + p[0] + "|" + p[5]));
                    }
                }
                return err("套餐不存在");
            }
            case "pay.get_xcx_id":
                return ok(obj("x_id", XCX_ID));
            case "user.membership_trial":
                return err("暂不支持会员试用");
            case "invite.get_invite_link":
                return ok(obj("link", base + "/invite?uid=" + uid, "title", "邀请你一起来翻译",
                        "content", "文字、语音、拍照翻译，一个应用就够了"));
            case "promotion.activate":
                if (me != null) {
                    me.deviceIds = new String[]{q.getOrDefault("imei", ""), q.getOrDefault("oaid", ""),
                            q.getOrDefault("mac", ""), q.getOrDefault("androidid", "")};
                }
                return ok(obj("uid", uid));
            case "user.feedback": {
                String content = q.getOrDefault("content", "").trim();
                if (content.isEmpty()) {
                    return err("请输入反馈内容");
                }
                feedback.add(new String[]{uid, content, q.getOrDefault("contact", "")});
                return ok(null);
            }
            default:
                return err("未知接口: " + action);
        }
    }

    private User guest() {
        return newUser("1", "游客" + userSeq);
    }

    private User newUser(String state, String nickname) {
        User u = new User();
        do {
            u.uid = String.valueOf(10000000 + random.nextInt(90000000));
        } while (users.containsKey(u.uid));
        u.state = state;
        u.nickname = nickname;
        userSeq++;
        users.put(u.uid, u);
        return u;
    }

    private String randomHex() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    static JsonObject ok(JsonElement data) {
        JsonObject o = obj("code", 1, "msg", "ok");
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    static JsonObject err(String msg) {
        return obj("code", 0, "msg", msg);
    }
}
