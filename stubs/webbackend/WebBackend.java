package webbackend;

// Stand-in for the app's web backend, which can't be had. One small HTTP server (JDK only) that
// answers every .php interface path the app posts to, whatever the host name (the app reaches it
// through the JVM's http.proxyHost/http.proxyPort), with real state kept in memory: accounts with
// MD5 passwords as the app sends them, balances, auth codes, caller number, bound phone, agent
// status and rewards, notices, and plain telephony stand-ins for callbacks and conference legs.
// Auth codes and reset passwords are "sent by SMS": printed here and readable by a test's own call.
// Recharge cards are billing: every card is refused unless a test's own call registered it.
// Run alone: java stubs/webbackend/WebBackend.java 8080
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class WebBackend {
    static final double AGENT_MONEY = 30, AGENT_SHARE = 0.1;
    static final String REG_PHONE = "13900000000";

    static class Account {
        String user, pass, sippwd, mcolor = "", bindphone = "", expired, call = "";
        double balance, rewardTotal, reward;
        boolean agent;
        ArrayDeque<String[]> notices = new ArrayDeque<>();
    }

    static HttpServer server;
    static Map<String, Account> accounts;
    static Map<String, String> authCodes, resetPasswords, legs;
    static Map<String, Object[]> cards;
    static Set<String> legModes;
    static String version, news;
    static boolean serviceOpen;
    static final Random random = new Random();

    public static synchronized int start(int port) throws Exception {
        accounts = new HashMap<>();
        authCodes = new HashMap<>();
        resetPasswords = new HashMap<>();
        legs = new HashMap<>();
        cards = new HashMap<>();
        legModes = new HashSet<>();
        version = "1.41";
        news = "欢迎使用";
        serviceOpen = true;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", WebBackend::handle);
        server.start();
        return server.getAddress().getPort();
    }

    // Stops outside the lock: a request still in flight needs it to finish, and stop waits for it.
    public static void stop() {
        HttpServer s = server;
        server = null;
        if (s != null) s.stop(0);
    }

    public static synchronized void addAccount(String phone, String pass) {
        create(phone, md5(pass));
    }

    static void create(String phone, String md5pass) {
        Account a = new Account();
        a.user = phone;
        a.pass = md5pass;
        a.sippwd = String.valueOf(10000000 + random.nextInt(90000000));
        a.expired = LocalDate.now().plusYears(1).toString();
        accounts.put(phone, a);
    }

    public static synchronized double balance(String phone) {
        return accounts.get(phone).balance;
    }

    public static synchronized void registerCard(String cardNo, String cardPass, double amount) {
        cards.put(cardNo, new Object[] {cardPass, amount, false});
    }

    public static synchronized String authCode(String phone) {
        return authCodes.get(phone);
    }

    public static synchronized String resetPassword(String phone) {
        return resetPasswords.get(phone);
    }

    // The service line is open until a test's own call closes it.
    public static synchronized void setServiceOpen(boolean open) {
        serviceOpen = open;
    }

    public static synchronized void setVersion(String v) {
        version = v;
    }

    public static synchronized void addNotice(String phone, String title, String text) {
        accounts.get(phone).notices.add(new String[] {title, text});
    }

    /** A conference leg as kept here: its state, then " mute" and " music" while they are on; null when there is none. */
    public static synchronized String leg(String user, String phone) {
        String key = user + "|" + phone, leg = legs.get(key);
        for (String mode : new String[] {"mute", "music"})
            if (leg != null && legModes.contains(key + "|" + mode)) leg += " " + mode;
        return leg;
    }

    public static void main(String[] args) throws Exception {
        System.out.println("web backend stand-in on port " + start(Integer.parseInt(args[0])));
    }

    static void handle(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath();
        String host = ex.getRequestURI().getHost() != null ? ex.getRequestURI().getHost() : ex.getRequestHeaders().getFirst("Host");
        byte[] out;
        String type = "text/xml; charset=utf-8";
        if (path.startsWith("/download/")) {
            out = "update package stand-in: not a signed apk".getBytes(StandardCharsets.UTF_8);
            type = "application/octet-stream";
        } else if (path.endsWith(".php")) {
            Map<String, String> p = new HashMap<>();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String kv : body.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) p.put(kv.substring(0, i), decode(kv.substring(i + 1)));
            }
            synchronized (WebBackend.class) {
                out = answer(p, "http://" + host + "/download/WTCall.apk").getBytes(StandardCharsets.UTF_8);
            }
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static String answer(Map<String, String> p, String downloadUrl) {
        String action = p.getOrDefault("action", ""), user = p.getOrDefault("username", ""), phone = p.getOrDefault("phone", "");
        Account a = accounts.get(user);
        boolean authed = a != null && a.pass.equals(p.get("userpass"));
        switch (action) {
            case "login":
                if (older(p.get("version"))) return xml("stats", "update", "msg", downloadUrl);
                if (a == null) {
                    if (!isMobile(user)) return error("该帐号不存在");
                    sendAuthCode(user);
                    return xml("stats", "getauthok", "msg", "温馨提示|验证码已发送到" + user);
                }
                return authed ? xml(a, "stats", "ok") : error("帐号或密码错误");
            case "getauth":
                if (!isMobile(user)) return error("请输入11位手机号码");
                if (a != null) return error("该号码已注册,请直接登录");
                sendAuthCode(user);
                return xml("stats", "ok", "msg", "温馨提示|验证码已通过短信发送到" + user);
            case "reg":
                if (a != null) return error("该号码已注册,请直接登录");
                if (authCodes.get(user) == null || !authCodes.get(user).equals(p.get("authcode"))) return error("验证码错误");
                authCodes.remove(user);
                create(user, p.getOrDefault("userpass", ""));
                return xml("stats", "regok", "msg", "温馨提示|注册成功,帐号" + user);
            case "reginfo": {
                String union = p.getOrDefault("userunion", "");
                if (union.length() < 4) return error("邀请码无效");
                return xml("stats", "ok", "regphone", REG_PHONE, "regcode", union.substring(3));
            }
            case "getpwd": {
                if (a == null) return error("该号码未注册");
                String pass = String.valueOf(100000 + random.nextInt(900000));
                a.pass = md5(pass);
                resetPasswords.put(user, pass);
                System.out.println("SMS to " + user + ": new password " + pass);
                return xml("stats", "ok", "msg", "温馨提示|新密码已通过短信发送到" + user);
            }
            case "agentlogin": {
                Account g = accounts.get(p.getOrDefault("agent_username", ""));
                if (g == null || !g.pass.equals(md5(p.getOrDefault("agent_password", "")))) return error("代理帐号或密码错误");
                return g.agent ? xml("stats", "ok") : error("该帐号还不是代理");
            }
            case "agentmoney":
                if (a == null) return error("该帐号不存在");
                return xml("stats", "ok", "chengjiujiang", money(a.rewardTotal), "dangqian", money(a.reward));
            case "editpass":
                if (a == null || !a.pass.equals(p.get("oldpass"))) return error("原密码错误");
                a.pass = p.getOrDefault("newpass", "");
                return xml("stats", "ok", "msg", "温馨提示|密码修改成功");
            case "isservice":
                return serviceOpen ? xml("stats", "yes") : xml("stats", "no", "msg", "温馨提示|客服线路暂停服务");
            case "isupdate":
                return older(p.get("version")) ? xml("stats", "update", "msg", downloadUrl) : xml("stats", "noupdate", "msg", "温馨提示|已是最新版本");
        }
        if (!authed) return error("帐号或密码错误");
        switch (action) {
            case "callback":
                if (older(p.get("version"))) return xml("stats", "update", "msg", downloadUrl);
                if (a.balance <= 0) return error("余额不足,请先充值");
                a.call = phone;
                return xml(a, "stats", "ok");
            case "hangupcall":
                a.call = "";
                return xml("stats", "ok", "msg", "温馨提示|已挂断");
            case "getnotification": {
                String[] n = a.notices.poll();
                return n == null ? xml(a, "stats", "no") : xml(a, "stats", "yes", "title", n[0], "msg", n[1]);
            }
            case "getuserinfo":
                return xml(a, "stats", "ok");
            case "cardacct": {
                Account to = accounts.get(p.getOrDefault("acctuser", ""));
                Object[] card = cards.get(p.getOrDefault("cardid", ""));
                if (to == null) return error("充值帐号不存在");
                if (card == null || !card[0].equals(p.get("cardpass"))) return error("充值卡号或密码错误");
                if ((Boolean) card[2]) return error("该充值卡已被使用");
                card[2] = true;
                to.balance += (Double) card[1];
                return xml("stats", "ok", "msg", "温馨提示|充值成功,帐号" + to.user + "到帐" + money((Double) card[1]) + "元");
            }
            case "acctmoney": {
                Account to = accounts.get(p.getOrDefault("acct", ""));
                double m;
                try {
                    m = Double.parseDouble(p.getOrDefault("money", ""));
                } catch (NumberFormatException e) {
                    return error("充值金额无效");
                }
                if (to == null || to == a) return error("充值帐号不存在");
                if (m <= 0) return error("充值金额无效");
                if (m > a.balance) return error("余额不足");
                a.balance -= m;
                to.balance += m;
                if (a.agent) {
                    a.rewardTotal += m * AGENT_SHARE;
                    a.reward += m * AGENT_SHARE;
                }
                return xml("stats", "ok", "msg", "温馨提示|已为" + to.user + "充值" + money(m) + "元");
            }
            case "openagent":
                if (a.agent) return error("您已是代理");
                if (a.balance < AGENT_MONEY) return error("余额不足" + money(AGENT_MONEY) + "元");
                a.agent = true;
                return xml("stats", "ok", "msg", "温馨提示|代理开通成功");
            case "moneyget":
            case "moneycdr": {
                if (!a.agent) return error("您还不是代理");
                if (a.reward <= 0) return error("没有可支配的奖金");
                double m = a.reward;
                a.reward = 0;
                if (action.equals("moneyget")) return xml("stats", "ok", "msg", "温馨提示|已申请提现" + money(m) + "元");
                a.balance += m;
                return xml("stats", "ok", "msg", "温馨提示|已将" + money(m) + "元转入话费");
            }
            case "setbindphone":
                a.bindphone = p.getOrDefault("bindphone", "");
                return xml("stats", "ok", "msg", "温馨提示|绑定成功");
            case "setmcolor":
                a.mcolor = phone;
                return xml("stats", "ok", "msg", "温馨提示|来电显示号码已设为" + phone);
            case "meetmecall":
                if (a.balance <= 0) return error("余额不足,请先充值");
                if (legs.containsKey(user + "|" + phone)) return error(phone + "已在会议中");
                legs.put(user + "|" + phone, "ringing");
                return xml("stats", "ok");
            case "meetmeget": {
                String leg = legs.get(user + "|" + phone);
                if (leg == null) return xml();
                if (leg.equals("ringing")) legs.put(user + "|" + phone, "callanswer");
                return xml("stats", leg);
            }
            case "meetmehanp":
                legModes.remove(user + "|" + phone + "|mute");
                legModes.remove(user + "|" + phone + "|music");
                return legs.remove(user + "|" + phone) == null ? error(phone + "不在会议中") : xml("stats", "ok");
            case "meetmemute":
            case "meetmeunmute":
            case "meetmemusic":
            case "meetmeunmusic":
                if ("ringing".equals(legs.getOrDefault(user + "|" + phone, "ringing"))) return error(phone + "不在通话中");
                if (action.startsWith("meetmeun")) legModes.remove(user + "|" + phone + "|" + action.substring(8));
                else legModes.add(user + "|" + phone + "|" + action.substring(6));
                return xml("stats", "ok");
        }
        return error("未知操作");
    }

    static String xml(String... kv) {
        return xml(null, kv);
    }

    // <?xml ...?><root> with one element per non-empty name/value pair, then, given an account, the
    // account fields that login, callback, getuserinfo and getnotification hand to the app.
    static String xml(Account a, String... kv) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>");
        elements(b, kv);
        if (a != null) elements(b, "dnid", a.user, "callerid", a.user, "sipid", a.user, "sippwd", a.sippwd, "sipip", "127.0.0.1", "sipport", "5060",
                "balance", money(a.balance), "bindphone", a.bindphone, "voice", "0", "expired", a.expired, "quality", "1",
                "calltype", "1", "mcolor", a.mcolor, "mcolor_onoff", "0", "mcolorsms", "0", "agentonoff", a.agent ? "1" : "0",
                "agentmoney", money(AGENT_MONEY), "news", news);
        return b.append("</root>").toString();
    }

    static void elements(StringBuilder b, String... kv) {
        for (int i = 0; i < kv.length; i += 2)
            if (!kv[i + 1].isEmpty())
                b.append('<').append(kv[i]).append('>').append(kv[i + 1].replace("&", "&amp;").replace("<", "&lt;")).append("</").append(kv[i]).append('>');
    }

    static String error(String text) {
        return xml("stats", "errormsg", "msg", "温馨提示|" + text);
    }

    static void sendAuthCode(String phone) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        authCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": auth code " + code);
    }

    static boolean older(String clientVersion) {
        try {
            return Double.parseDouble(clientVersion) < Double.parseDouble(version);
        } catch (RuntimeException e) {
            return false;
        }
    }

    static boolean isMobile(String s) {
        return s.matches("1[0-9]{10}");
    }

    static String money(double m) {
        return String.format("%.2f", m);
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
