package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The backend's endpoints, each computed from the data files (see StubServer).
 */
class Api {
    static JSONObject answer(String path, String method, String body) throws Exception {
        String[] p = path.substring(1).split("/");
        String route = p.length > 2 ? p[0] + "/" + p[1] + "/" + p[2] : path;
        switch (route) {
            case "v2/whitelabel/getconfig":
                return config(p[p.length - 1]);
            case "v3/post/listposts":
                return ok(page(newest(list("posts", "posts"), param(p, "cid").equals("0") ? null : "category_id", param(p, "cid"), "publish_date"), p));
            case "v3/poll/listactivepolls":
                return polls(null);
            case "v3/poll/getpollsbycategory":
                return polls(param(p, "cid"));
            case "v3/weather/getcurrentweather":
                return weather(param(p, "city"));
            case "v3/astrology/getdailyhoroscope":
                return horoscope();
            case "v3/cricket/getrecentmatches":
                return recentMatches();
            case "v1/content/titlevolumes":
                return ok(page(newest(list("epaper", "volumes"), "title_id", param(p, "title_id"), "date"), p));
            case "v3/fabricate/listgalleryvideos":
                return ok(page(newest(list("videos", "videos"), null, null, "publish_date"), p));
            default:
                return null;
        }
    }

    private static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("status", true).put("data", data);
    }

    private static JSONObject fail(int code, String message) throws Exception {
        return new JSONObject().put("status", false).put("error", new JSONObject().put("code", code).put("message", message));
    }

    /** The config of the app with that package name. */
    private static JSONObject config(String packageName) throws Exception {
        JSONObject config = StubServer.data("configs").optJSONObject(packageName);
        return config == null ? fail(404, "No config for " + packageName) : ok(config);
    }

    /** The path segment after name ("cid/3" gives "3"). */
    private static String param(String[] p, String name) {
        int i = Arrays.asList(p).indexOf(name);
        return i < 0 || i + 1 >= p.length ? "" : p[i + 1];
    }

    /** The objects of a data file's array. */
    private static List<JSONObject> list(String file, String key) throws Exception {
        JSONArray all = StubServer.data(file).getJSONArray(key);
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) list.add(all.getJSONObject(i));
        return list;
    }

    /** Those whose field equals value (all when field is null), newest (by the date field) first. */
    private static List<JSONObject> newest(List<JSONObject> list, String field, String value, String date) {
        list.removeIf(o -> field != null && !value.equals(o.optString(field)));
        list.sort((a, b) -> b.optString(date).compareTo(a.optString(date)));
        return list;
    }

    /** The page the path asks for ("page/2/record/20"). */
    private static JSONArray page(List<JSONObject> list, String[] p) throws Exception {
        int page = Integer.parseInt(param(p, "page")), records = Integer.parseInt(param(p, "record"));
        JSONArray answer = new JSONArray();
        for (int i = (page - 1) * records; i >= 0 && i < page * records && i < list.size(); i++) answer.put(list.get(i));
        return answer;
    }

    /** The current weather of a city, found by name in any case. */
    private static JSONObject weather(String city) throws Exception {
        for (JSONObject weather : list("weather", "cities"))
            if (weather.optString("city").equalsIgnoreCase(city)) return ok(weather);
        return fail(404, "No weather for " + city);
    }

    /** Every sign's reading of the latest day the data has. */
    private static JSONObject horoscope() throws Exception {
        List<JSONObject> readings = newest(list("horoscope", "readings"), null, null, "date");
        JSONArray answer = new JSONArray();
        for (JSONObject reading : readings)
            if (reading.optString("date").equals(readings.get(0).optString("date"))) answer.put(reading);
        return ok(answer);
    }

    /** The five latest finished matches (those with a result), newest first. */
    private static JSONObject recentMatches() throws Exception {
        List<JSONObject> matches = newest(list("cricket", "matches"), null, null, "date");
        matches.removeIf(match -> match.optString("result").isEmpty());
        return ok(new JSONArray(matches.subList(0, Math.min(5, matches.size()))));
    }

    /** The active polls, of one category when categoryId is given. */
    private static JSONObject polls(String categoryId) throws Exception {
        JSONArray all = StubServer.data("polls").getJSONArray("polls"), answer = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject poll = all.getJSONObject(i);
            if (poll.optInt("active") == 1 && (categoryId == null || categoryId.equals(poll.optString("category_id")))) answer.put(poll);
        }
        return ok(answer);
    }
}
