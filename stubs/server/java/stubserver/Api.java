package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Date;
import java.util.Arrays;
import java.util.Collections;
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
                return posts(param(p, "cid"), p);
            case "v3/post/trendingposts":
                return ok(page(mostViewed(), p));
            case "v3/poll/listactivepolls":
                return polls(null);
            case "v3/poll/getpollsbycategory":
                return polls(param(p, "cid"));
            case "v3/poll/getpollresult":
                return poll(param(p, "pid"), "");
            case "v3/poll/updatepollresult":
                return poll(param(p, "pid"), param(p, "oid"));
            case "v3/notification/history":
                return ok(page(newest(list("notifications", "notifications"), null, null, "sent_on"), p));
            case "v3/notification/getbreakingnews":
                return breakingNews();
            case "v1/collection/getmeta": case "v1/content/titlevolumes": case "v1/clip/get": case "v2/whitelabel/gettopicarn":
            case "v2/user/shelf": case "v1/cart/additem": case "v1/cart/getitems":
                return EpaperApi.answer(route, p, body);
            case "v3/weather/getcurrentweather":
                return weather(param(p, "city"));
            case "v3/astrology/getdailyhoroscope":
                return horoscope();
            case "v3/cricket/getrecentmatches":
                return recentMatches();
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

    /** A page of the category's posts (category "0": all posts), newest first, each with its timestamp (seconds). */
    private static JSONObject posts(String categoryId, String[] p) throws Exception {
        List<JSONObject> posts = newest(list("posts", "posts"), categoryId.equals("0") ? null : "category_id", categoryId, "publish_date");
        for (JSONObject post : posts)
            post.put("timestamp", LocalDateTime.parse(post.optString("publish_date").replace(' ', 'T')).toEpochSecond(ZoneOffset.UTC));
        return ok(page(posts, p));
    }

    /** The posts that were viewed, the most viewed first. */
    private static List<JSONObject> mostViewed() throws Exception {
        List<JSONObject> posts = list("posts", "posts");
        posts.removeIf(post -> post.optInt("views") <= 0);
        posts.sort((a, b) -> b.optInt("views") - a.optInt("views"));
        return posts;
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

    /**
     * A poll with its options' votes, after counting a vote for each of optionIds (comma-separated;
     * blank: no vote). A vote for an option the poll lacks counts nothing.
     */
    private static JSONObject poll(String pollId, String optionIds) throws Exception {
        JSONArray all = StubServer.data("polls").getJSONArray("polls");
        for (int i = 0; i < all.length(); i++) {
            JSONObject poll = all.getJSONObject(i);
            if (!poll.optString("id").equals(pollId)) continue;
            JSONArray options = poll.getJSONArray("options");
            for (int j = 0; j < options.length(); j++)
                if (!optionIds.isEmpty() && Arrays.asList(optionIds.split(",")).contains(options.getJSONObject(j).optString("id"))) {
                    options.getJSONObject(j).put("votes", options.getJSONObject(j).optInt("votes") + 1);
                }
            return ok(poll);
        }
        return fail(404, "No poll " + pollId);
    }

    /** The latest breaking news that has not ended. */
    private static JSONObject breakingNews() throws Exception {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JSONObject latest = null;
        for (JSONObject news : list("notifications", "breaking"))
            if (news.optString("end_date").compareTo(now) > 0 && (latest == null || news.optString("sent_on").compareTo(latest.optString("sent_on")) > 0)) latest = news;
        return latest == null ? fail(404, "No breaking news") : ok(latest);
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

    /** The five latest finished matches (those with a result), newest first, then those yet to start, soonest first. */
    private static JSONObject recentMatches() throws Exception {
        List<JSONObject> matches = newest(list("cricket", "matches"), null, null, "date");
        matches.removeIf(match -> match.optString("result").isEmpty());
        List<JSONObject> upcoming = newest(list("cricket", "matches"), null, null, "start_time");
        upcoming.removeIf(match -> match.optString("start_time").isEmpty()
                || LocalDateTime.parse(match.optString("start_time").replace(' ', 'T')).isBefore(LocalDateTime.now()));
        Collections.reverse(upcoming);
        JSONArray answer = new JSONArray(matches.subList(0, Math.min(5, matches.size())));
        for (JSONObject match : upcoming) answer.put(match);
        return ok(answer);
    }
}
