package signserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's sign server, on this machine. Per page type it keeps a 49-day cycle from
 * its start date; each day is signed, missed (past, not signed: it can be re-signed) or open.
 * GET /sign/rule?type=T, /sign/sign?type=T&id=N&flag=F (flag 0 signs today, flag 1 re-signs a
 * missed day once it is paid) and /sign/prepareResign (pays the re-sign price from the coins).
 * Coins start at 0 and each sign credits the day's coins.
 * Run: SignServer [port, default 8090] [start date yyyy-MM-dd, default today].
 */
public class SignServer {
    public static final int DAYS = 49;
    public static final int DAY_COINS = 10;
    public static final int RESIGN_COINS = 20;
    /** The result of a sign that succeeded: the app's str_sign_success. */
    public static final String SIGN_SUCCESS = "签到成功";

    /** Signed dates per page type. */
    public final Map<Integer, Set<LocalDate>> signed = new HashMap<>();
    public int coins;
    private int paidResigns;
    private final LocalDate start;
    private final HttpServer http;

    public SignServer(int port, LocalDate start) throws IOException {
        this.start = start;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/sign/rule", exchange -> answer(exchange, rule(query(exchange))));
        http.createContext("/sign/sign", exchange -> answer(exchange, sign(query(exchange))));
        http.createContext("/sign/prepareResign", exchange -> answer(exchange, prepareResign()));
        http.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        LocalDate start = args.length > 1 ? LocalDate.parse(args[1]) : LocalDate.now();
        new SignServer(port, start);
        System.out.println("Sign server on http://127.0.0.1:" + port + ", cycle from " + start);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The date of day id (1 to 49) in the cycle that holds today. */
    private LocalDate day(int id, LocalDate today) {
        long cycles = Math.max(0, ChronoUnit.DAYS.between(start, today) / DAYS);
        return start.plusDays(cycles * DAYS + id - 1);
    }

    private Set<LocalDate> signed(int type) {
        return signed.computeIfAbsent(type, t -> new HashSet<>());
    }

    private synchronized JSONObject rule(Map<String, String> query) {
        int type = Integer.parseInt(query.get("type"));
        LocalDate today = LocalDate.now();
        JSONArray days = new JSONArray();
        for (int id = 1; id <= DAYS; id++) {
            LocalDate date = day(id, today);
            boolean isSigned = signed(type).contains(date);
            boolean missed = !isSigned && date.isBefore(today);
            days.add(new JSONObject().fluentPut("id", id).fluentPut("is_sign", isSigned ? 1 : 0)
                    .fluentPut("can_resign", missed ? 1 : 0));
        }
        return ok("", new JSONObject()
                .fluentPut("rule", "连续签到" + DAYS + "天可获得终极大奖，漏签的日子可付金币补签")
                .fluentPut("reward", "每次签到奖励" + DAY_COINS + "金币，我的金币：" + coins)
                .fluentPut("retroactive_sign_coins", RESIGN_COINS)
                .fluentPut("sign_reward", days));
    }

    private synchronized JSONObject sign(Map<String, String> query) {
        int type = Integer.parseInt(query.get("type"));
        int id = Integer.parseInt(query.get("id"));
        boolean resign = "1".equals(query.get("flag"));
        LocalDate today = LocalDate.now();
        LocalDate date = day(id, today);
        if (id < 1 || id > DAYS || signed(type).contains(date)) {
            return refuse("这一天无法签到");
        }
        if (!resign && !date.equals(today)) {
            return refuse("只能签到今天");
        }
        if (resign && !date.isBefore(today)) {
            return refuse("只能补签漏签的日子");
        }
        if (resign && paidResigns == 0) {
            return refuse("请先支付补签金币");
        }
        if (resign) {
            paidResigns--;
        }
        signed(type).add(date);
        coins += DAY_COINS;
        String msg = (resign ? "补签" : "签到") + "成功，第" + id + "天获得" + DAY_COINS + "金币";
        return ok(msg, new JSONObject().fluentPut("msg", msg).fluentPut("result", SIGN_SUCCESS));
    }

    private synchronized JSONObject prepareResign() {
        if (coins < RESIGN_COINS) {
            return refuse("金币不足，补签需要" + RESIGN_COINS + "金币");
        }
        coins -= RESIGN_COINS;
        paidResigns++;
        return ok("已支付" + RESIGN_COINS + "金币", null);
    }

    private static JSONObject ok(String msg, JSONObject data) {
        return new JSONObject().fluentPut("code", 200).fluentPut("msg", msg).fluentPut("data", data);
    }

    private static JSONObject refuse(String msg) {
        return new JSONObject().fluentPut("code", 400).fluentPut("msg", msg);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String text = exchange.getRequestURI().getQuery();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        return query;
    }

    private static void answer(HttpExchange exchange, JSONObject body) throws IOException {
        byte[] bytes = JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
