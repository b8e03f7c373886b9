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
                return posts(param(p, "cid"), Integer.parseInt(param(p, "page")), Integer.parseInt(param(p, "record")));
            case "v3/poll/listactivepolls":
                return polls(null);
            case "v3/poll/getpollsbycategory":
                return polls(param(p, "cid"));
            case "v1/collection/getmeta": case "v1/content/titlevolumes": case "v1/clip/get": case "v2/whitelabel/gettopicarn":
            case "v2/user/shelf": case "v1/cart/additem": case "v1/cart/getitems":
                return EpaperApi.answer(route, p, body);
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

    /** A page of the category's posts (category "0": all posts), newest first. */
    private static JSONObject posts(String categoryId, int page, int records) throws Exception {
        JSONArray all = StubServer.data("posts").getJSONArray("posts");
        List<JSONObject> posts = new ArrayList<>();
        for (int i = 0; i < all.length(); i++)
            if (categoryId.equals("0") || categoryId.equals(all.getJSONObject(i).optString("category_id"))) posts.add(all.getJSONObject(i));
        posts.sort((a, b) -> b.optString("publish_date").compareTo(a.optString("publish_date")));
        JSONArray answer = new JSONArray();
        for (int i = (page - 1) * records; i >= 0 && i < page * records && i < posts.size(); i++) answer.put(posts.get(i));
        return ok(answer);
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
