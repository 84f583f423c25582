/*
 * Stand-in for the game's SDK server, which can't be reached from here. It listens on loopback
 * only and answers the SDK's requests as {"code","data","msg"} (code 200 for success), computing
 * each answer from the request and its data file (sdk-server.json beside this file), and serves
 * the update file from files/. Every request must carry the sign HttpSigner makes with the game's
 * key. Accounts, tokens and real-name records live in memory for the life of the server.
 */
package stubserver;

import com.garrodor.sdk.component.network.HttpSigner;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkServer extends NanoHTTPD {
    public static final int OK = 200;
    public static final int BAD_SIGN = 1001;
    public static final int BAD_PARAMS = 1002;
    public static final int BAD_TOKEN = 1003;
    public static final int BAD_ID_NUMBER = 3001;
    public static final int UNKNOWN_PRODUCT = 4000;

    /** The data file's content; a test may change it while the server runs. */
    public final JSONObject data;
    /** Each request answered: its path and parameters, in order. */
    public final List<Map<String, String>> requests = new ArrayList<>();
    private final File folder;
    private final Map<String, JSONObject> accountsByUserId = new HashMap<>();
    private int orderCount;

    public SdkServer(File dataFile) throws IOException, JSONException {
        super("127.0.0.1", 0);
        folder = dataFile.getParentFile();
        data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        start(SOCKET_READ_TIMEOUT, true);
    }

    public String getHost() {
        return "http://127.0.0.1:" + getListeningPort();
    }

    @Override
    public synchronized Response serve(IHTTPSession session) {
        String path = session.getUri().replaceFirst("^/+", "");
        try {
            if (path.startsWith("files/")) {
                File file = new File(folder, path);
                if (!file.isFile()) {
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
                }
                return newFixedLengthResponse(Response.Status.OK, "application/vnd.android.package-archive",
                        new FileInputStream(file), file.length());
            }
            if (path.equals("aas/policy")) {
                return newFixedLengthResponse(Response.Status.OK, MIME_HTML,
                        "<html><body>未成年人游戏时间规定</body></html>");
            }
            if (Method.POST.equals(session.getMethod())) {
                session.parseBody(new HashMap<>());
            }
            Map<String, String> params = new HashMap<>(session.getParms());
            Map<String, String> logged = new HashMap<>(params);
            logged.put("path", path);
            requests.add(logged);
            return json(answer(path, params));
        } catch (Exception e) {
            return json(result(500, null, String.valueOf(e)));
        }
    }

    private JSONObject answer(String path, Map<String, String> params) throws JSONException {
        String key = data.getJSONObject("games").optString(params.get("game_id"), null);
        String sign = params.remove("sign");
        if (key == null || sign == null || !sign.equals(HttpSigner.sign(params, key))) {
            return result(BAD_SIGN, null, "签名错误");
        }
        switch (path) {
            case "sdk/init":
                return init(params);
            case "user/login":
                return login(params);
            case "aas/real_name_query":
            case "aas/alive_time_query": {
                JSONObject account = account(params);
                return account == null ? result(BAD_TOKEN, null, "登录已失效") : result(OK, aasInfo(account), "ok");
            }
            case "aas/real_name_set":
                return realNameSet(params);
            case "product/list":
                return result(OK, products(params.get("ids")), "ok");
            case "order/create":
                return createOrder(params);
            case "role/set":
            case "role/update":
                return isBlank(params.get("role_id")) || isBlank(params.get("server_id"))
                        ? result(BAD_PARAMS, null, "缺少角色或区服")
                        : result(OK, null, "ok");
            default:
                return result(404, null, "未知接口 " + path);
        }
    }

    private JSONObject init(Map<String, String> params) throws JSONException {
        JSONObject out = new JSONObject();
        out.put("config", data.optJSONObject("config"));
        JSONObject update = data.optJSONObject("update");
        int appVc = parseInt(params.get("app_vc"));
        if (update != null && update.optInt("vc") > appVc) {
            JSONObject u = new JSONObject(update.toString());
            if (u.has("file")) {
                u.put("url", getHost() + "/files/" + u.remove("file"));
            }
            out.put("update", u);
        }
        return result(OK, out, "ok");
    }

    private JSONObject login(Map<String, String> params) throws JSONException {
        JSONObject plat;
        try {
            plat = new JSONObject(new String(Base64.getDecoder().decode(params.get("plat_data")), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | NullPointerException | JSONException e) {
            return result(BAD_PARAMS, null, "plat_data无效");
        }
        String puid = plat.optString("puid");
        if (isBlank(puid)) {
            return result(BAD_PARAMS, null, "puid为空");
        }
        JSONObject notice = (JSONObject) data.getJSONObject("pending_notices").remove(puid);
        if (notice != null) {
            return result(notice.getInt("code"), null, notice.optString("msg"));
        }
        JSONObject accounts = data.getJSONObject("accounts");
        JSONObject account = accounts.optJSONObject(puid);
        if (account == null) {
            account = new JSONObject().put("age_group", 0);
            accounts.put(puid, account);
        }
        if (!account.has("user_id")) {
            account.put("user_id", String.valueOf(100000 + accountsByUserId.size() + 1));
            accountsByUserId.put(account.getString("user_id"), account);
        }
        account.put("token", UUID.randomUUID().toString().replace("-", ""));
        JSONObject user = new JSONObject();
        user.put("user_id", account.getString("user_id"));
        user.put("token", account.getString("token"));
        user.put("real_name_enabled", data.optInt("real_name_enabled"));
        return result(OK, user, "ok");
    }

    private JSONObject account(Map<String, String> params) {
        JSONObject account = accountsByUserId.get(params.get("user_id"));
        return account != null && account.optString("token").equals(params.get("token")) ? account : null;
    }

    private JSONObject aasInfo(JSONObject account) throws JSONException {
        JSONObject info = new JSONObject();
        int group = account.optInt("age_group");
        info.put("age_group", group);
        info.put("alive_time", 0);
        info.put("refresh_interval", 0);
        if (group == 0) {
            info.put("aas_tips", data.optString("aas_tips"));
        } else if (group != 4) {
            long now = System.currentTimeMillis();
            String today = LocalDate.now().toString();
            if (!today.equals(account.optString("play_day"))) {
                account.put("play_day", today);
                account.put("play_start", now);
            }
            long played = (now - account.getLong("play_start")) / 1000;
            info.put("alive_time", Math.max(0, data.optInt("minor_play_seconds") - played));
            info.put("refresh_interval", data.optInt("refresh_interval"));
            info.put("warning_tips", data.optString("warning_tips"));
            info.put("end_tips", data.optString("end_tips"));
        }
        return info;
    }

    private JSONObject realNameSet(Map<String, String> params) throws JSONException {
        JSONObject account = account(params);
        if (account == null) {
            return result(BAD_TOKEN, null, "登录已失效");
        }
        if (isBlank(params.get("name"))) {
            return result(BAD_PARAMS, null, "姓名为空");
        }
        LocalDate birth = birthDate(params.get("id_card_no"));
        if (birth == null) {
            return result(BAD_ID_NUMBER, null, "身份证号码无效");
        }
        int age = Period.between(birth, LocalDate.now()).getYears();
        int group = age >= 18 ? 4 : age >= 16 ? 3 : age >= 8 ? 2 : 1;
        if (group != 4 && !"1".equals(params.get("confirmed"))) {
            JSONObject warning = new JSONObject();
            warning.put("age_group", group);
            warning.put("aas_policy_url", getHost() + "/aas/policy");
            return result(OK, warning, "ok");
        }
        account.put("age_group", group);
        return result(OK, aasInfo(account), "ok");
    }

    /** The birth date in a 15- or 18-digit id number, or null when the number is not valid. */
    static LocalDate birthDate(String id) {
        try {
            if (id != null && id.matches("\\d{17}[\\dXx]")) {
                return LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            }
            if (id != null && id.matches("\\d{15}")) {
                return LocalDate.parse("19" + id.substring(6, 12), DateTimeFormatter.BASIC_ISO_DATE);
            }
        } catch (DateTimeParseException e) {
            return null;
        }
        return null;
    }

    private JSONArray products(String ids) throws JSONException {
        List<String> wanted = isBlank(ids) ? null : Arrays.asList(ids.split(","));
        JSONArray out = new JSONArray();
        JSONArray all = data.getJSONArray("products");
        for (int i = 0; i < all.length(); i++) {
            JSONObject product = all.getJSONObject(i);
            if (wanted == null || wanted.contains(product.getString("original_id"))) {
                out.put(product);
            }
        }
        return out;
    }

    private JSONObject createOrder(Map<String, String> params) throws JSONException {
        JSONArray found = products(params.get("product_id"));
        if (isBlank(params.get("product_id")) || found.length() == 0) {
            return result(UNKNOWN_PRODUCT, null, "商品不存在：" + params.get("product_id"));
        }
        JSONObject product = found.getJSONObject(0);
        JSONObject order = new JSONObject();
        order.put("order_id", "LR" + System.currentTimeMillis() + "-" + (++orderCount));
        order.put("amount", Math.round(Double.parseDouble(product.getString("price")) * 100));
        order.put("callback", getHost() + "/pay/notify");
        order.put("product_id", product.getString("id"));
        return result(OK, order, "ok");
    }

    private static JSONObject result(int code, Object data, String msg) {
        JSONObject out = new JSONObject();
        try {
            out.put("code", code);
            out.put("data", data == null ? JSONObject.NULL : data);
            out.put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private static Response json(JSONObject body) {
        return newFixedLengthResponse(Response.Status.OK, "application/json", body.toString());
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
