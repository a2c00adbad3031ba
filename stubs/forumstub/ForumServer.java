// Stand-in for the forum server that the app talks to (see README and shared PROTOCOL.md): the
// real server can't be had here. It runs on TinyHttp on 127.0.0.1, keeps its data in
// memory and does the work itself: pages, unread marks, search, posts, edits, deletions, ratings,
// votes, favorites, hidden topics, private topics, logins and attached files. Its files are also
// served over https (secureBase()), where the app fetches the pictures of [img] tags.
package forumstub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class ForumServer {
    public static final Charset CP1251 = Charset.forName("windows-1251");
    public static final int POSTS_PER_PAGE = 20;

    public static class User {
        public final String name, password, status;
        public String homePage = "";
        public final Set<String> hidden = new LinkedHashSet<>();
        public final Set<String> favorites = new LinkedHashSet<>();
        public final Map<String, Integer> read = new HashMap<>();

        User(String name, String password, String status) {
            this.name = name;
            this.password = password;
            this.status = status;
        }
    }

    public static class Post {
        public int number;
        public String author, message;
        public long time;
        public final List<String> attach = new ArrayList<>();
        public final Map<String, Integer> thanks = new LinkedHashMap<>();
        public final List<String> nothanks = new ArrayList<>();
    }

    public static class Poll {
        public int id;
        public String text;
        public boolean multi;
        public final List<String> answers = new ArrayList<>();
        public final Map<String, Set<Integer>> votes = new LinkedHashMap<>();
    }

    public static class Topic {
        public String forum, id, subject, author, announcement = "", closedText = "", closedUrl = "";
        public boolean closed, moderFree;
        public final List<String> privateUsers = new ArrayList<>();
        public final List<Post> posts = new ArrayList<>();
        public final List<Poll> polls = new ArrayList<>();
        public final Set<String> viewers = new LinkedHashSet<>();
        int nextPost;

        public String key() {
            return forum + ":" + id;
        }

        public Post post(int number) {
            for (Post p : posts) if (p.number == number) return p;
            return null;
        }

        public Post last() {
            return posts.get(posts.size() - 1);
        }
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Topic> topics = new LinkedHashMap<>();
    /** Ids of topics merged into another: "forum:topic" → the key of the topic that holds them. */
    public final Map<String, String> merged = new HashMap<>();
    public final Map<String, String> sessions = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    public final List<String> reports = new ArrayList<>();
    /** "path uid" of every attached file handed out, uid "null" without a session cookie. */
    public final List<String> fileRequests = new ArrayList<>();
    private final Map<Integer, List<Post>> searches = new HashMap<>();
    private final Map<Post, Topic> owners = new HashMap<>();
    private final List<String> forumIds = new ArrayList<>();
    private int nextTopic = 1;
    private TinyHttp server, secure;

    /** Starts on a free port of 127.0.0.1 and returns the base address, ending with "/". */
    public String start() throws IOException {
        server = new TinyHttp(this::handle, false);
        return "http://127.0.0.1:" + server.port() + "/";
    }

    /** The https address of the same server, "https://127.0.0.1:<port>", started on first use. */
    public String secureBase() throws IOException {
        if (secure == null) secure = new TinyHttp(this::handle, true);
        return "https://127.0.0.1:" + secure.port();
    }

    public void stop() throws IOException {
        server.stop();
        if (secure != null) secure.stop();
    }

    // ---- data -----------------------------------------------------------------------------

    public User addUser(String name, String password, String status) {
        User u = new User(name, password, status);
        users.put(name, u);
        return u;
    }

    public Topic addTopic(String forum, String subject, String author, String message, long time) {
        Topic t = new Topic();
        t.forum = forum;
        t.id = String.valueOf(nextTopic++);
        t.subject = subject;
        t.author = author;
        topics.put(t.key(), t);
        addPost(t, author, message, time);
        return t;
    }

    public Post addPost(Topic t, String author, String message, long time) {
        Post p = new Post();
        p.number = t.nextPost++;
        p.author = author;
        p.message = message;
        p.time = time;
        t.posts.add(p);
        owners.put(p, t);
        return p;
    }

    /** Keeps the bytes and returns the path under which the server hands them back. */
    public String addFile(byte[] data) {
        String path = "/files/" + (files.size() + 1) + ".jpg";
        files.put(path, data);
        return path;
    }

    /**
     * The forums of forums.json plus the private forum "0" and the moderators' forum "18", users
     * with passwords, and topics enough for several pages: one closed with a follow-up (which
     * links an old id merged into the closed one), one with a poll, one with pictures attached
     * and one in its text, one private.
     */
    public static ForumServer seeded(File forumsJson) throws IOException, JSONException {
        ForumServer s = new ForumServer();
        JSONArray forums = new JSONArray(new String(Files.readAllBytes(forumsJson.toPath()), StandardCharsets.UTF_8));
        s.forumIds.add("0");
        s.forumIds.add("18");
        for (int i = 0; i < forums.length(); i++) s.forumIds.add(forums.getJSONObject(i).getString("forumId"));
        s.addUser("tester", "secret", "участник").homePage = "https://example.org/tester";
        s.addUser("reader", "reader1", "читатель");
        s.addUser("moder", "moder1", "модератор");
        long now = System.currentTimeMillis() / 1000;
        String first = s.forumIds.get(2);
        long time = now - 100000;
        Topic big = null;
        for (String forum : s.forumIds) {
            if (forum.equals("0")) continue;
            int count = forum.equals(first) ? 45 : 3;
            for (int i = 1; i <= count; i++) {
                Topic t = s.addTopic(forum, "Тема " + i + " форума " + forum, i % 2 == 0 ? "reader" : "moder",
                        "Первое сообщение темы " + i + ". [b]Добро пожаловать![/b]", time += 60);
                t.announcement = "Правила форума " + forum + ": [b]пишите по делу[/b].";
                if (big == null && forum.equals(first)) big = t;
            }
        }
        Topic second = s.topics.get(first + ":" + (Integer.parseInt(big.id) + 1));
        for (int i = 1; i < 50; i++) {
            s.addPost(big, i % 3 == 0 ? "tester" : (i % 3 == 1 ? "reader" : "moder"),
                    i == 2 ? "[q=moder]Первое сообщение[/q]Ответ с цитатой :) и [url=https://forum.example/topic.cgi?id=" + second.key()
                            + "]ссылкой на тему[/url], а вот [url=https://example.org/page]внешняя ссылка[/url]"
                            : i == 3 ? "[spoiler]Скрытый текст[/spoiler] Сообщение " + i
                            : i == 4 ? "Смотрите видео [video]https://www.youtube.com/watch?v=abcDEF12345[/video]"
                            : i == 5 ? "Сообщение номер 5 в большой теме\nДобавление от 24.06.2021 - 18:36: уточнение"
                            : "Сообщение номер " + i + " в большой теме", time += 60);
        }
        Topic follow = s.addTopic(first, "Продолжение закрытой темы", "moder", "Здесь продолжаем.", time += 60);
        Topic closed = s.addTopic(first, "Закрытая тема", "moder", "Эта тема закрыта.", time += 60);
        closed.closed = true;
        closed.closedText = "Продолжение темы";
        closed.closedUrl = "topic.cgi?id=" + follow.key();
        String gone = first + ":" + s.nextTopic++;
        s.merged.put(gone, closed.key());
        follow.posts.get(0).message += " Начало было в [url=https://forum.example/topic.cgi?id=" + gone + "]старой теме[/url].";
        Topic poll = s.addTopic(first, "Тема с опросом", "reader", "Голосуем.", time += 60);
        Poll p1 = new Poll();
        p1.id = 1;
        p1.text = "Какой цвет лучше?";
        p1.answers.addAll(Arrays.asList("Красный", "Зелёный", "Синий"));
        Poll p2 = new Poll();
        p2.id = 2;
        p2.text = "Что вы используете?";
        p2.multi = true;
        p2.answers.addAll(Arrays.asList("Ноутбук", "Настольный", "Планшет"));
        poll.polls.add(p1);
        poll.polls.add(p2);
        p1.votes.put("reader", new LinkedHashSet<>(Collections.singletonList(1)));
        Topic pictures = s.addTopic(first, "Тема с картинками", "tester", "Мои фотографии", time += 60);
        Post withPictures = pictures.posts.get(0);
        withPictures.attach.add(s.addFile(png(0xFFCC3333)));
        withPictures.attach.add(s.addFile(png(0xFF3333CC)));
        withPictures.attach.add(s.addFile(png(0xFF33AA33)));
        s.addPost(pictures, "reader", "Картинка в тексте: [img]" + s.secureBase() + s.addFile(png(0xFFEEAA00)) + "[/img]", time += 60);
        Topic secret = s.addTopic("0", "Приватная беседа", "tester", "Только для двоих.", time += 60);
        secret.privateUsers.add("reader");
        s.addPost(big, "reader", "Последнее сообщение большой темы", now - 60);
        return s;
    }

    /** A small solid-colour PNG, as the attached pictures of the seed. */
    static byte[] png(int argb) {
        int size = 32;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(argb >> 16 & 0xff);
                raw.write(argb >> 8 & 0xff);
                raw.write(argb & 0xff);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buf = new byte[8192];
        int n = deflater.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", Arrays.copyOf(buf, n));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16 & 0xff);
        out.write(v >>> 8 & 0xff);
        out.write(v & 0xff);
    }

    // ---- requests -------------------------------------------------------------------------

    /** The parameters of a request: its query, then its form or multipart body. */
    public static class Request {
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        String path, uid;

        public String get(String name) {
            List<String> values = params.get(name);
            return values == null ? null : values.get(0);
        }

        List<String> all(String name) {
            List<String> values = params.get(name);
            return values == null ? new ArrayList<>() : values;
        }

        void add(String name, String value) {
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    private synchronized void handle(TinyHttp.Exchange exchange) throws Exception {
        Request r = parse(exchange);
        if (r.path.startsWith("/files/")) {
            if (!files.containsKey(r.path)) {
                exchange.status = 404;
                return;
            }
            fileRequests.add(r.path + " " + r.uid);
            exchange.responseHeaders.put("Content-Type", "image/png");
            exchange.answer = files.get(r.path);
            return;
        }
        // A form's own id wins over the one in its address (edit:… then doedit:…).
        List<String> ids = r.all("id");
        String answer = answer(exchange, r, ids.isEmpty() ? "" : ids.get(ids.size() - 1));
        if (answer != null) {
            exchange.responseHeaders.put("Content-Type", "application/json; charset=windows-1251");
            exchange.answer = answer.getBytes(CP1251);
        }
    }

    private String answer(TinyHttp.Exchange exchange, Request r, String id) throws JSONException {
        User user = r.uid == null ? null : users.get(sessions.get(r.uid));
        String[] f = id.split(":");
        if (id.equals("loginmake")) {
            User u = users.get(r.get("UserName"));
            if (u != null && u.password.equals(r.get("Password"))) {
                String uid = UUID.randomUUID().toString().replace("-", "");
                sessions.put(uid, u.name);
                exchange.responseHeaders.put("Set-Cookie", "uid=" + uid + "; path=/");
            }
            return "<html>login</html>";
        }
        if (r.path.equals("/topic.cgi")) return topicPage(user, id).toString();
        if (r.path.equals("/forum.cgi")) {
            return forumPage(user, id, intParam(r, "page", 1), intParam(r, "page_topics", 20)).toString();
        }
        if (r.path.equals("/profile.cgi")) return profile(users.get(id)).toString();
        if (r.path.equals("/search.cgi")) {
            if (id.equals("search")) {
                int n = searches.size() + 1;
                searches.put(n, search(r));
                exchange.responseHeaders.put("Location", "/search.cgi?id=search:" + n);
                exchange.status = 302;
                return null;
            }
            return searchPage(user, searches.get(Integer.parseInt(f[1])), intParam(r, "page", 1));
        }
        if (id.equals("favorites")) return list(user, favorites(user)).toString();
        if (r.get("name") != null) return titleSearch(user, r).toString();
        if (f[0].equals("print")) return printSearch(topics.get(f[1] + ":" + f[2]), r).toString();
        if (f[0].equals("stats")) return stats(topics.get(f[1] + ":" + f[2])).toString();
        if (f[0].equals("vote")) return vote(user, topics.get(f[1] + ":" + f[2]), Integer.parseInt(f[3]), r).toString();
        if (f[0].matches("blacklistaddset|blacklistupdate|favorites_subscribe|doreport")) return listChange(user, id, r).toString();
        if (f[0].equals("dopost")) return dopost(user, topics.get(f[1] + ":" + f[2]), r).toString();
        if (f[0].equals("doedit")) return doedit(user, topics.get(f[1] + ":" + f[2]), Integer.parseInt(f[3]), r).toString();
        if (f[0].equals("donewtopic")) return newPrivateTopic(user, r).toString();
        if (f[0].equals("thanksmake")) return thank(user, topics.get(f[1] + ":" + f[2]), Integer.parseInt(f[3]), r);
        exchange.status = 400;
        return message("return_message", "Неизвестный запрос: " + id).toString();
    }

    /** Hiding, restoring, favorites and reports: for a session's user, on topics that exist. */
    private JSONObject listChange(User user, String id, Request r) throws JSONException {
        String[] f = id.split(":");
        if (user == null) return message("return_message", "Необходимо войти в конференцию.");
        if (f[0].equals("blacklistupdate")) {
            for (String name : r.params.keySet()) {
                if (name.startsWith("delete:")) user.hidden.remove(name.substring("delete:".length()));
            }
        } else if (f.length < 3 || !topics.containsKey(f[1] + ":" + f[2])) {
            return message("return_message", "Тема не найдена.");
        } else if (f[0].equals("blacklistaddset")) {
            user.hidden.add(f[1] + ":" + f[2]);
        } else if (f[0].equals("doreport")) {
            reports.add(id + " " + user.name + " " + r.get("commentary"));
        } else if (f[3].equals("1")) {
            user.favorites.add(f[1] + ":" + f[2]);
        } else {
            user.favorites.remove(f[1] + ":" + f[2]);
        }
        return message("redirect_message", "Готово. Сейчас Вы вернетесь в тему.");
    }

    private static int intParam(Request r, String name, int fallback) {
        String v = r.get(name);
        return v == null ? fallback : Integer.parseInt(v);
    }

    private static JSONObject message(String key, String text) throws JSONException {
        return new JSONObject().put(key, text);
    }

    private boolean mayRead(User user, Topic t) {
        return !t.forum.equals("0") || (user != null && (t.author.equals(user.name) || t.privateUsers.contains(user.name)));
    }

    private static int pages(int count, int perPage) {
        return Math.max(1, (count + perPage - 1) / perPage);
    }

    private int firstUnread(User user, Topic t) {
        if (user != null) {
            int read = user.read.getOrDefault(t.key(), -1);
            for (Post p : t.posts) if (p.number > read) return p.number;
        }
        return t.last().number;
    }

    private JSONObject topicPage(User user, String endpoint) throws JSONException {
        String[] parts = endpoint.split(":");
        String threadPart = parts.length > 1 ? parts[1] : "";
        String thread = threadPart.contains("-") ? threadPart.substring(0, threadPart.indexOf('-')) : threadPart;
        String key = parts[0] + ":" + thread;
        Topic t = topics.get(key);
        String into = merged.get(key);
        if (into != null) {
            return message("return_message", "Ошибка: тема не найдена, она подклеена к "
                    + "<a href=https://forum.ixbt.com/topic.cgi?id=" + into + ">другой теме</a>.");
        }
        if (t == null || !mayRead(user, t)) {
            return message("return_message", "Ошибка: тема не найдена или недоступна.");
        }
        int pagesCount = pages(t.posts.size(), POSTS_PER_PAGE);
        int latest = firstUnread(user, t);
        int page = 1;
        if (threadPart.contains("-")) {
            page = Integer.parseInt(threadPart.substring(threadPart.indexOf('-') + 1));
        } else if (parts.length > 2) {
            int target = parts[2].equals("n") ? latest : Integer.parseInt(parts[2]);
            for (int i = 0; i < t.posts.size(); i++) {
                if (t.posts.get(i).number <= target) page = i / POSTS_PER_PAGE + 1;
            }
        }
        page = Math.max(1, Math.min(page, pagesCount));
        JSONArray posts = new JSONArray();
        List<Post> shown = t.posts.subList((page - 1) * POSTS_PER_PAGE, Math.min(t.posts.size(), page * POSTS_PER_PAGE));
        for (Post p : shown) posts.put(postJson(p));
        if (user != null) {
            int read = Math.max(user.read.getOrDefault(t.key(), -1), shown.get(shown.size() - 1).number);
            user.read.put(t.key(), read);
            t.viewers.add(user.name);
        }
        return new JSONObject().put("subject", t.subject).put("forum_number", t.forum).put("thread_number", t.id)
                .put("pages_count", String.valueOf(pagesCount)).put("pages_current_number", String.valueOf(page))
                .put("latest_post_number", String.valueOf(latest))
                .put("online_users", String.join(", ", t.viewers)).put("announcement", t.announcement)
                .put("moder_free", t.moderFree ? 1 : 0).put("closed", t.closed ? 1 : 0)
                .put("closed_text", t.closedText).put("closed_url", t.closedUrl)
                .put("private_users", String.join(", ", t.privateUsers)).put("posts", posts);
    }

    private JSONObject postJson(Post p) throws JSONException {
        JSONArray attach = new JSONArray();
        for (String path : p.attach) attach.put(new JSONObject().put("url", path).put("preview", path));
        JSONArray thanks = new JSONArray();
        for (Map.Entry<String, Integer> e : p.thanks.entrySet()) {
            thanks.put(new JSONObject().put("name", e.getKey()).put("amount", String.valueOf(e.getValue())));
        }
        User author = users.get(p.author);
        return new JSONObject().put("type", "post").put("post_number", String.valueOf(p.number))
                .put("create_time", String.valueOf(p.time)).put("message", p.message)
                .put("author", new JSONObject().put("name", p.author).put("status", author == null ? "" : author.status))
                .put("attach", attach).put("paid_thanks", thanks).put("nothanks", new JSONArray(p.nothanks));
    }

    private JSONObject topicJson(User user, Topic t) throws JSONException {
        boolean unread = user != null && user.read.getOrDefault(t.key(), -1) < t.last().number;
        return new JSONObject().put("subject", t.subject).put("author", t.author).put("forum_number", t.forum)
                .put("thread_number", t.id).put("pages_count", String.valueOf(pages(t.posts.size(), POSTS_PER_PAGE)))
                .put("last_author", t.last().author).put("last_time", String.valueOf(t.last().time))
                .put("has_new_posts", unread ? 1 : 0).put("is_closed", t.closed ? 1 : 0)
                .put("in_favorites", user != null && user.favorites.contains(t.key()) ? 1 : 0)
                .put("has_poll", t.polls.isEmpty() ? 0 : 1).put("is_moder_free", t.moderFree ? 1 : 0);
    }

    private List<Topic> newestFirst(List<Topic> list) {
        list.sort((a, b) -> Long.compare(b.last().time, a.last().time));
        return list;
    }

    private JSONObject forumPage(User user, String forum, int page, int perPage) throws JSONException {
        List<Topic> list = new ArrayList<>();
        for (Topic t : topics.values()) {
            boolean hidden = user != null && user.hidden.contains(t.key());
            if (forum.equals("blacklist") ? hidden
                    : !hidden && mayRead(user, t) && (forum.equals("all") ? !t.forum.equals("0") : t.forum.equals(forum))) {
                list.add(t);
            }
        }
        newestFirst(list);
        int pagesCount = pages(list.size(), perPage);
        page = Math.max(1, Math.min(page, pagesCount));
        JSONObject answer = list(user, list.subList((page - 1) * perPage, Math.min(list.size(), page * perPage)));
        return answer.put("forum_number", forum).put("pages_count", String.valueOf(pagesCount))
                .put("pages_current_number", String.valueOf(page));
    }

    private JSONObject list(User user, List<Topic> list) throws JSONException {
        JSONArray array = new JSONArray();
        for (Topic t : list) array.put(topicJson(user, t));
        return new JSONObject().put("topics", array);
    }

    private List<Topic> favorites(User user) {
        List<Topic> list = new ArrayList<>();
        if (user != null) for (String key : user.favorites) if (topics.containsKey(key)) list.add(topics.get(key));
        return list;
    }

    private static boolean holds(String text, String part) {
        return part == null || part.isEmpty() || text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }

    private static boolean byAuthor(String author, String wanted) {
        return wanted == null || wanted.isEmpty() || author.equalsIgnoreCase(wanted);
    }

    private List<Post> search(Request r) {
        long since = System.currentTimeMillis() / 1000 - Long.parseLong(r.get("date_days")) * 86400L;
        List<Post> hits = new ArrayList<>();
        for (Topic t : topics.values()) {
            if (!r.all("forums").contains(t.forum)) continue;
            for (Post p : t.posts) {
                if (p.time >= since && holds(p.message, r.get("text")) && byAuthor(p.author, r.get("user"))) {
                    hits.add(p);
                }
            }
        }
        hits.sort((a, b) -> Long.compare(b.time, a.time));
        return hits;
    }

    private String searchPage(User user, List<Post> hits, int page) throws JSONException {
        int perPage = 20;
        int pagesCount = pages(hits.size(), perPage);
        page = Math.max(1, Math.min(page, pagesCount));
        JSONArray array = new JSONArray();
        for (Post hit : hits.subList((page - 1) * perPage, Math.min(hits.size(), page * perPage))) {
            array.put(topicJson(user, owners.get(hit)).put("search_post_author", hit.author)
                    .put("search_post_time", String.valueOf(hit.time))
                    .put("search_post_number", String.valueOf(hit.number)));
        }
        return new JSONObject().put("pages_count", String.valueOf(pagesCount))
                .put("pages_current_number", String.valueOf(page)).put("topics", array).toString();
    }

    private JSONObject titleSearch(User user, Request r) throws JSONException {
        List<Topic> list = new ArrayList<>();
        for (Topic t : topics.values()) {
            if (r.all("id").contains(t.forum) && holds(t.subject, r.get("name")) && byAuthor(t.author, r.get("author"))) {
                list.add(t);
            }
        }
        return list(user, newestFirst(list));
    }

    private JSONObject printSearch(Topic t, Request r) throws JSONException {
        JSONArray posts = new JSONArray();
        for (Post p : t.posts) {
            if (holds(p.message, r.get("text")) && byAuthor(p.author, r.get("user"))) posts.put(postJson(p));
        }
        return new JSONObject().put("forum_number", t.forum).put("thread_number", t.id).put("posts", posts);
    }

    private JSONObject stats(Topic t) throws JSONException {
        JSONArray polls = new JSONArray();
        for (Poll poll : t.polls) {
            Set<String> voters = new LinkedHashSet<>();
            int total = 0;
            for (Map.Entry<String, Set<Integer>> v : poll.votes.entrySet()) {
                if (!v.getValue().isEmpty()) voters.add(v.getKey());
                total += v.getValue().size();
            }
            JSONArray answers = new JSONArray();
            for (int a = 0; a < poll.answers.size(); a++) {
                JSONArray names = new JSONArray();
                for (Map.Entry<String, Set<Integer>> v : poll.votes.entrySet()) if (v.getValue().contains(a + 1)) names.put(v.getKey());
                answers.put(new JSONObject().put("answer_id", String.valueOf(a + 1)).put("text", poll.answers.get(a))
                        .put("votes", String.valueOf(names.length()))
                        .put("procent", String.valueOf(total == 0 ? 0 : names.length() * 100 / total)).put("users", names));
            }
            polls.put(new JSONObject().put("poll_id", String.valueOf(poll.id)).put("text", poll.text)
                    .put("multi", poll.multi ? "1" : "0").put("users_count", String.valueOf(voters.size()))
                    .put("votes_count", String.valueOf(total)).put("answers", answers));
        }
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Post p : t.posts) counts.merge(p.author, 1, Integer::sum);
        JSONArray users = new JSONArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            users.put(new JSONObject().put("name", e.getKey()).put("posts", String.valueOf(e.getValue())));
        }
        return new JSONObject().put("polls", polls).put("users", users);
    }

    private JSONObject vote(User user, Topic t, int pollId, Request r) throws JSONException {
        Poll poll = null;
        for (Poll p : t.polls) if (p.id == pollId) poll = p;
        if (user == null) return message("return_message", "Голосовать могут только зарегистрированные участники.");
        if (poll == null) return message("return_message", "Опрос не найден.");
        Set<Integer> chosen = new LinkedHashSet<>();
        for (String a : r.all("poll" + pollId)) chosen.add(Integer.parseInt(a));
        if (!poll.multi && chosen.size() > 1) return message("return_message", "В этом опросе можно выбрать только один ответ.");
        poll.votes.put(user.name, chosen);
        return message("redirect_message", "Ваш голос учтен. Сейчас Вы вернетесь в тему.");
    }

    private JSONObject profile(User u) throws JSONException {
        JSONArray rows = new JSONArray();
        if (u != null) {
            int count = 0;
            Map<String, Integer> perForum = new LinkedHashMap<>();
            List<Topic> started = new ArrayList<>();
            for (Topic t : topics.values()) {
                for (Post p : t.posts) {
                    if (p.author.equals(u.name)) {
                        count++;
                        perForum.merge(t.forum, 1, Integer::sum);
                    }
                }
                if (t.author.equals(u.name) && !t.forum.equals("0")) started.add(t);
            }
            rows.put(row("title", "Статус")).put(row("value", u.status));
            rows.put(row("title", "Сообщений")).put(row("value", String.valueOf(count)));
            rows.put(row("title", "Последние темы"));
            for (Topic t : newestFirst(started)) rows.put(row("value", t.subject).put("url", "topic.cgi?id=" + t.key()));
            if (!u.homePage.isEmpty()) {
                rows.put(row("title", "Домашняя страница")).put(row("value", u.homePage).put("home_page_url", u.homePage));
            }
            rows.put(row("title", "Сообщения по форумам"));
            for (Map.Entry<String, Integer> e : perForum.entrySet()) {
                rows.put(row("value", "Форум " + e.getKey()).put("percentage", String.valueOf(e.getValue() * 100 / count)));
            }
        }
        return new JSONObject().put("rows", rows);
    }

    private static JSONObject row(String type, String string) throws JSONException {
        return new JSONObject().put("type", type).put("string", string);
    }

    private void attach(Post p, Request r) {
        for (Map.Entry<String, byte[]> file : r.files.entrySet()) {
            int slot = Integer.parseInt(file.getKey().substring("attachfile".length()));
            String path = addFile(file.getValue());
            if (slot - 1 < p.attach.size()) p.attach.set(slot - 1, path);
            else p.attach.add(path);
        }
    }

    private JSONObject dopost(User user, Topic t, Request r) throws JSONException {
        if (user == null) return message("return_message", "Необходимо войти в конференцию.");
        if (t == null || !mayRead(user, t)) return message("return_message", "Тема не найдена.");
        if (t.closed) return message("return_message", "Тема закрыта.");
        Post p = addPost(t, user.name, posted(r), System.currentTimeMillis() / 1000);
        attach(p, r);
        return message("redirect_message", "Сообщение добавлено. Сейчас Вы вернетесь в тему.");
    }

    private JSONObject doedit(User user, Topic t, int number, Request r) throws JSONException {
        Post p = t == null ? null : t.post(number);
        if (user == null || p == null || !p.author.equals(user.name)) {
            return message("return_message", "Редактировать можно только свои сообщения.");
        }
        if ("y".equals(r.get("delete"))) {
            t.posts.remove(p);
            return message("redirect_message", "Сообщение удалено. Сейчас Вы вернетесь в тему.");
        }
        p.message = posted(r);
        attach(p, r);
        if (number == 0) {
            if (r.get("thread_subject") != null) t.subject = r.get("thread_subject");
            if (r.get("thread_users") != null && t.forum.equals("0")) {
                t.privateUsers.clear();
                t.privateUsers.addAll(names(r.get("thread_users")));
            }
        }
        return message("redirect_message", "Сообщение изменено. Сейчас Вы вернетесь в тему.");
    }

    /** The posted text with the "\n" line breaks the forum hands back (the app sends "\r\n"). */
    private static String posted(Request r) {
        return r.get("message").replace("\r\n", "\n");
    }

    private static List<String> names(String joined) {
        List<String> list = new ArrayList<>();
        for (String name : joined.split("[;,]")) if (!name.trim().isEmpty()) list.add(name.trim());
        return list;
    }

    private JSONObject newPrivateTopic(User user, Request r) throws JSONException {
        if (user == null) return message("return_message", "Необходимо войти в конференцию.");
        Topic t = addTopic("0", r.get("thread_subject"), user.name, posted(r), System.currentTimeMillis() / 1000);
        t.privateUsers.addAll(names(r.get("thread_users")));
        attach(t.posts.get(0), r);
        return message("redirect_message", "Тема создана.");
    }

    private String thank(User user, Topic t, int number, Request r) {
        Post p = t == null ? null : t.post(number);
        if (user == null) return "0||" + escape("Необходимо войти в конференцию");
        if (p == null) return "0||" + escape("Сообщение не найдено");
        if (p.author.equals(user.name)) return "0||" + escape("Нельзя оценивать свои сообщения");
        if ("1".equals(r.get("delete"))) {
            p.thanks.remove(user.name);
            p.nothanks.remove(user.name);
            return "1||0||" + escape(p.author);
        }
        if (p.thanks.containsKey(user.name) || p.nothanks.contains(user.name)) {
            return "0||" + escape("Вы уже оценили это сообщение");
        }
        int amount = Integer.parseInt(r.get("money"));
        if ("1".equals(r.get("anti"))) p.nothanks.add(user.name);
        else p.thanks.put(user.name, amount);
        return "1||" + amount + "||" + escape(p.author);
    }

    /** %uXXXX for Cyrillic, %20 for a space and %2C for a comma, as the app decodes them. */
    static String escape(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == ' ') sb.append("%20");
            else if (c == ',') sb.append("%2C");
            else if (c >= 0x400 && c <= 0x4ff) sb.append(String.format("%%u%04X", (int) c));
            else sb.append(c);
        }
        return sb.toString();
    }

    // ---- HTTP -----------------------------------------------------------------------------

    private Request parse(TinyHttp.Exchange exchange) throws IOException {
        Request r = new Request();
        r.path = exchange.uri.getRawPath();
        String cookie = exchange.requestHeaders.get("cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv[0].equals("uid") && kv.length == 2) r.uid = kv[1];
            }
        }
        String query = exchange.uri.getRawQuery();
        if (query != null) form(r, query);
        byte[] body = exchange.body;
        String type = exchange.requestHeaders.get("content-type");
        if (type != null && type.startsWith("multipart/form-data")) multipart(r, body, type.substring(type.indexOf("boundary=") + 9));
        else if (body.length > 0) form(r, new String(body, StandardCharsets.US_ASCII));
        return r;
    }

    private static void form(Request r, String data) throws IOException {
        for (String pair : data.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            r.add(URLDecoder.decode(kv[0], "windows-1251"), kv.length > 1 ? URLDecoder.decode(kv[1], "windows-1251") : "");
        }
    }

    static void multipart(Request r, byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            String value = part.substring(headerEnd + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
            String name = attribute(headers, "name");
            if (name == null) continue;
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (attribute(headers, "filename") != null) {
                r.files.put(name, bytes);
            } else {
                String charset = headers.contains("charset=utf-8") ? "UTF-8" : "windows-1251";
                r.add(name, new String(bytes, Charset.forName(charset)));
            }
        }
    }

    private static String attribute(String headers, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }
}
