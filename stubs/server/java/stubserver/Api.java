package stubserver;

import org.json.JSONObject;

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
}
