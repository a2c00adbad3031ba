// Stand-in for the push service that the app registers with (see README and shared PROTOCOL.md):
// the real one can't be had here. It keeps, in memory, the device tokens of each user and the
// topics each user follows, and answers on TinyHttp on 127.0.0.1.
package forumstub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class PushServer {
    /** Device tokens per user name. */
    public final Map<String, Set<String>> members = new LinkedHashMap<>();
    /** Followed topics per user name: "forum:topic" to its description. */
    public final Map<String, Map<String, String>> subscriptions = new LinkedHashMap<>();
    private TinyHttp server;

    /** Starts on a free port of 127.0.0.1 and returns the base address, ending with "/". */
    public String start() throws java.io.IOException {
        server = new TinyHttp(this::handle, false);
        return "http://127.0.0.1:" + server.port() + "/";
    }

    public void stop() throws java.io.IOException {
        server.stop();
    }

    private synchronized void handle(TinyHttp.Exchange exchange) throws Exception {
        String type = exchange.requestHeaders.get("content-type");
        ForumServer.Request r = new ForumServer.Request();
        ForumServer.multipart(r, exchange.body, type.substring(type.indexOf("boundary=") + 9));
        String user = r.get("user_name");
        String mode = r.get("mode");
        Map<String, String> topics = subscriptions.computeIfAbsent(user, k -> new LinkedHashMap<>());
        String answer = "OK";
        switch (mode) {
            case "ADD_MEMBER":
                members.computeIfAbsent(user, k -> new LinkedHashSet<>()).add(r.get("token"));
                break;
            case "REMOVE_MEMBER":
                members.getOrDefault(user, new LinkedHashSet<>()).remove(r.get("token"));
                break;
            case "ADD_SINGLE_SUBSCRIPTION":
                topics.put(r.get("forum_id") + ":" + r.get("theme_id"), r.get("description"));
                break;
            case "REMOVE_SINGLE_SUBSCRIPTION":
                topics.remove(r.get("forum_id") + ":" + r.get("theme_id"));
                break;
            case "CHECK_STATUS_AND_SUBSCRIPTIONS":
                JSONArray list = new JSONArray();
                for (Map.Entry<String, String> topic : topics.entrySet()) {
                    String[] key = topic.getKey().split(":");
                    list.put(new JSONObject().put("forum_id", key[0]).put("theme_id", key[1]).put("description", topic.getValue()));
                }
                answer = "STATUS_CHECKED=" + list;
                break;
            default:
                answer = "UNKNOWN_MODE";
        }
        exchange.responseHeaders.put("Content-Type", "text/plain; charset=utf-8");
        exchange.answer = answer.getBytes(StandardCharsets.UTF_8);
    }
}
