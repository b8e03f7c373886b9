/*
 * Answers each e-paper route with a status and data envelope built from the epaper data file that
 * StubServer holds in memory. Issues and clips are ordered newest first by comparing their date
 * text, and pages are cut using the path's page and record segments. addToCart appends to the held
 * carts array, so a later getitems for the same session sees the item until StubServer.reset. A
 * null answer means the route is not one of these.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The e-paper endpoints, computed from data/epaper.json: titles (each at its latest issue), a
 * title's issues and clips, topics, the reader's shelf (empty until a test adds to it) and cart.
 */
class EpaperApi {
    /**
     * Cover and clip image URLs start with this prefix; StubServer answers paths under /files/
     * from its data folder.
     */
    static final String FILES = "https://default.apimobi.example/files/epaper/";
    /**
     * Indexed by subscription_id, so 1 to 4 map straight to names (3 gives 6 months); slot 0 is
     * never an accepted plan.
     */
    static final String[] PLANS = {"", "Single issue", "3 months", "6 months", "12 months"};

    static JSONObject answer(String route, String[] p, String body) throws Exception {
        JSONObject data = StubServer.data("epaper");
        switch (route) {
            case "v1/collection/getmeta": {
                JSONArray collections = new JSONArray();
                // Each collection lists its titles, each at its newest issue; a title with no
                // issues, or an id that names no title, makes this throw, and StubServer then
                // answers 500.
                for (JSONObject c : list(data, "collections", null, null)) {
                    JSONArray titles = new JSONArray();
                    for (int i = 0; i < c.getJSONArray("titles").length(); i++) {
                        String id = c.getJSONArray("titles").getString(i);
                        titles.put(issue(title(id), issues(id).get(0)).put("collection_id", c.get("id")));
                    }
                    collections.put(new JSONObject().put("id", c.get("id")).put("name", c.get("name")).put("titles", titles));
                }
                return ok(new JSONObject().put("collections", collections));
            }
            case "v1/content/titlevolumes": {
                JSONArray volumes = new JSONArray();
                // The page is taken from the dated issues first, so page 2 with record 10 gives
                // the 11th to 20th newest.
                for (JSONObject v : page(issues(param(p, "title_id")), p)) volumes.put(issue(title(v.getString("title_id")), v));
                return ok(new JSONObject().put("volumes", volumes));
            }
            case "v1/clip/get": {
                List<JSONObject> clips = list(data, "clips", "title_id", param(p, "title_id"));
                // Dates compare as text, which orders them correctly only when every date has the
                // same sortable layout, such as yyyy-MM-dd.
                clips.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
                JSONArray answer = new JSONArray();
                for (JSONObject c : page(clips, p)) answer.put(new JSONObject(c.toString()).put("image_url", FILES + "clip-" + c.get("clip_id") + ".png"));
                return ok(new JSONObject().put("clips", answer));
            }
            case "v2/whitelabel/gettopicarn": {
                String id = param(p, "title_id");
                if (title(id) == null && list(data, "collections", "id", id).isEmpty()) return fail(404, "No such title");
                return ok(new JSONObject().put("topic_arn", "arn:aws:sns:ap-south-1:000000000000:ralvotor-titleid-" + id));
            }
            case "v2/user/shelf": {
                String key = param(p, "session_key"), volume = param(p, "vol_id");
                // Only the isissueexists sub-route is answered; it is checked before the session,
                // so other sub-routes give 404 even without a login.
                if (p.length < 4 || !p[3].equals("isissueexists")) return null;
                // A blank segment and the text null both count as not signed in.
                if (key.isEmpty() || key.equals("null")) return fail(401, "Please login");
                for (JSONObject s : list(data, "shelf", "session_key", key))
                    if (s.optString("vol_id").equals(volume)) return ok(new JSONObject().put("result", true));
                return ok(new JSONObject().put("result", false));
            }
            case "v1/cart/additem":
                return addToCart(data, form(body));
            case "v1/cart/getitems": {
                String key = param(p, "session_key");
                if (key.isEmpty() || key.equals("null")) return fail(401, "Please login");
                JSONArray items = new JSONArray();
                double total = 0;
                // Prices are summed unrounded and formatted once, so 49 and 299.5 give a total of
                // 348.50; a title_id that names no title makes this throw.
                for (JSONObject item : list(data, "carts", "session_key", key)) {
                    int plan = item.getInt("subscription_id");
                    double price = price(title(item.getString("title_id")), plan);
                    total += price;
                    items.put(new JSONObject().put("title_name", title(item.getString("title_id")).get("title_name"))
                            .put("plan", PLANS[plan]).put("price", String.format(Locale.ROOT, "%.2f", price)));
                }
                return ok(new JSONObject().put("items", items).put("total", String.format(Locale.ROOT, "%.2f", total)));
            }
            default:
                return null;
        }
    }

    /** Puts the issue or plan in the reader's cart; code 1202 when it is there already. */
    private static JSONObject addToCart(JSONObject data, JSONObject item) throws Exception {
        if (item.optString("session_key").isEmpty()) return fail(401, "Please login");
        JSONObject title = title(item.optString("title_id"));
        if (title == null || issues(item.optString("title_id")).stream().noneMatch(v -> v.optString("volume_id").equals(item.optString("vol_id"))))
            return fail(404, "No such issue");
        int plan = item.optInt("subscription_id");
        // The range check comes first, so price never indexes its month table out of bounds; a
        // price of 0 means missing or unreadable.
        if (plan < 1 || plan > 4 || price(title, plan) <= 0) return fail(400, "This plan is not offered");
        // A duplicate is the same issue under the same plan for this session; the same issue under
        // another plan is still added.
        for (JSONObject c : list(data, "carts", "session_key", item.getString("session_key")))
            if (c.optString("vol_id").equals(item.optString("vol_id")) && c.optInt("subscription_id") == plan)
                return fail(1202, "Already in your cart");
        // The decoded form itself is stored, with subscription_id put back as a number.
        data.getJSONArray("carts").put(item.put("subscription_id", plan));
        return ok(new JSONObject().put("result", true));
    }

    /** The single issue's price (plan 1) or the plan's (2, 3, 4: 3, 6, 12 months); 0 when not offered. */
    private static double price(JSONObject title, int plan) {
        // Plan 1 reads price; plans 2 to 4 read plan_prices, for example plan 3 reads months_6;
        // without plan_prices the text is empty.
        String price = plan == 1 ? title.optString("price") : title.optJSONObject("plan_prices") == null ? ""
                : title.optJSONObject("plan_prices").optString("months_" + new int[]{0, 0, 3, 6, 12}[plan]);
        try {
            return Double.parseDouble(price);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The title at that issue: its details with the issue's id, date and cover. */
    private static JSONObject issue(JSONObject title, JSONObject volume) throws Exception {
        // Copied through its JSON text so the added fields never reach the held title; the cover
        // is named after the volume id.
        return new JSONObject(title.toString()).put("volume_id", volume.get("volume_id")).put("latest_date", volume.get("date"))
                .put("cover_url", FILES + volume.get("volume_id") + ".png");
    }

    private static JSONObject title(String id) throws Exception {
        List<JSONObject> titles = list(StubServer.data("epaper"), "titles", "title_id", id);
        return titles.isEmpty() ? null : titles.get(0);
    }

    /** The title's issues, newest first. */
    private static List<JSONObject> issues(String titleId) throws Exception {
        List<JSONObject> volumes = list(StubServer.data("epaper"), "volumes", "title_id", titleId);
        // getmeta relies on this order, taking element 0 as the newest issue.
        volumes.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
        return volumes;
    }

    /** The entries of data[name] whose key is value (all when key is null). */
    private static List<JSONObject> list(JSONObject data, String name, String key, String value) throws Exception {
        JSONArray all = data.getJSONArray(name);
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < all.length(); i++)
            if (key == null || all.getJSONObject(i).optString(key).equals(value)) list.add(all.getJSONObject(i));
        return list;
    }

    /** The page given by the path's page and record. */
    private static List<JSONObject> page(List<JSONObject> list, String[] p) {
        int page = Integer.parseInt(param(p, "page")), record = Integer.parseInt(param(p, "record"));
        // Both ends are clamped to the size, so a page past the end is empty; a missing segment
        // makes parseInt throw, and page 0 gives a negative start that subList rejects.
        return list.subList(Math.min(list.size(), (page - 1) * record), Math.min(list.size(), page * record));
    }

    private static JSONObject form(String body) throws Exception {
        JSONObject form = new JSONObject();
        // Pairs without = are skipped, a repeated name keeps its last value, and both parts are
        // URL-decoded as UTF-8, so a+b%21 gives a b!.
        for (String pair : body.split("&"))
            if (pair.contains("=")) form.put(URLDecoder.decode(pair.substring(0, pair.indexOf('=')), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8));
        return form;
    }

    private static String param(String[] p, String name) {
        int i = Arrays.asList(p).indexOf(name);
        // Returns the segment after the first one equal to name, so title_id/7 gives 7; the result
        // is blank when name is absent or last.
        return i < 0 || i + 1 >= p.length ? "" : p[i + 1];
    }

    private static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("status", true).put("data", data);
    }

    private static JSONObject fail(int code, String message) throws Exception {
        return new JSONObject().put("status", false).put("error", new JSONObject().put("code", code).put("message", message));
    }
}
