// Replacement for the app's REST backend (not available): a small in-memory server on 127.0.0.1
// (com.sun.net.httpserver) for the endpoints the app's delegates call. It keeps what it is sent and
// answers from it. Content lists (CheckLists, Exams, ...) and /ProfileSources start from a seed
// file ({"ProfileSources":[...],"CheckLists":[...],...}) and the app's bundled lists
// (src/main/assets/json/<List>.json), and can be POSTed to their GET path. The avatar images lie
// beside the seed file and are served at /ProfileSources/<name>. The caller is the "sub" of the
// Bearer id token (from the Firebase Auth stand-in); app-key requests are anonymous and reach what
// is not a user's own data. It also keeps the members POSTed to a mailing list at Mailchimp's
// /3.0/lists/{list_id}/members, where MailChimpDelegate's base-URL property points it.
// Start: java -cp <classes:gson> backendserver.BackendServer [port] [seed.json]
package backendserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    private static final String APP = "/Country/SWE/App/takorkort_b/";
    private static final String COUNTRY = "/Country/SWE/";
    public static final Path SEED = Paths.get("stubs/backendserver/seed.json");
    public static final Path BUNDLED = Paths.get("src/main/assets/json");
    /** The kinds of the caller's own data that the app syncs by version. */
    private static final String[] OWN_KINDS = {"Exam", "BestInRows", "RoadSignGame"};
    /** Content list name -> the Kind its version carries. */
    private static final Map<String, String> CONTENT = new LinkedHashMap<>();

    static {
        String[][] kinds = {{"CheckLists", "CheckList"}, {"Levels", "Level"}, {"Lessons", "Lesson"},
                {"Moments", "Moment"}, {"Theories", "Theory"}, {"WordLists", "WordList"},
                {"Questions", "Question"}, {"QAs", "QA"}, {"Videos", "Video"},
                {"Evaluations", "Evaluation"}, {"Exams", "Exam"}, {"RoadSigns", "RoadSign"},
                {"DrivingSchools", "DrivingSchool"}};
        for (String[] kind : kinds) CONTENT.put(kind[0], kind[1]);
    }

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final Map<String, List<JsonObject>> content = new HashMap<>();
    private final List<JsonObject> profileSources = new ArrayList<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<Long, JsonObject> installations = new HashMap<>();
    private final Map<String, Map<String, JsonObject>> progress = new HashMap<>();
    private final Map<String, Map<Long, JsonObject>> examProgress = new HashMap<>();
    private final Map<String, Map<String, JsonObject>> highScores = new HashMap<>();
    private final List<JsonObject> friendships = new ArrayList<>();
    private final Map<Long, JsonObject> games = new LinkedHashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final Map<String, Map<String, JsonObject>> members = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(1);
    private Path files = SEED.getParent();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port). */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
        server.load(args.length > 1 ? Paths.get(args[1]) : SEED, BUNDLED);
        System.out.println("Backend replacement listening on " + server.baseUrl());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Loads the seed file (its folder holds the avatar images) and each bundled content list. */
    public synchronized BackendServer load(Path seed, Path bundled) throws IOException {
        files = seed.getParent();
        seed(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8));
        for (String list : CONTENT.keySet()) {
            Path file = bundled.resolve(list + ".json");
            if (Files.exists(file)) addContent(list, JsonParser.parseString(Files.readString(file)).getAsJsonArray());
        }
        return this;
    }

    /** Loads lists from a JSON object keyed by content list name or "ProfileSources". */
    public synchronized void seed(String json) {
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
            addContent(entry.getKey(), entry.getValue().getAsJsonArray());
        }
    }

    /** The progress rows (ProgressReq) stored for a user. */
    public synchronized List<JsonObject> progressOf(String uid) {
        return new ArrayList<>(progress.getOrDefault(uid, new HashMap<>()).values());
    }

    /** The exams (with results) stored for a user. */
    public synchronized List<JsonObject> examsOf(String uid) {
        return new ArrayList<>(examProgress.getOrDefault(uid, new HashMap<>()).values());
    }

    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    /** The members a mailing list (the Mailchimp endpoint) was sent. */
    public synchronized List<JsonObject> membersOf(String listId) {
        return new ArrayList<>(members.getOrDefault(listId, new HashMap<>()).values());
    }

    public synchronized JsonObject user(String uid) {
        return users.get(uid);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Response response;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                response = route(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(),
                        query(exchange.getRequestURI().getRawQuery()), caller(exchange), appKey(exchange), body);
            }
        } catch (RuntimeException e) {
            response = error(400, "Bad request: " + e.getMessage());
        }
        exchange.getResponseHeaders().add("Content-Type", response.type);
        exchange.sendResponseHeaders(response.status, response.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.bytes);
        }
    }

    private Response route(String method, String path, Map<String, String> query, String caller, boolean app, String body) {
        if (path.startsWith(APP)) return routeApp(method, path.substring(APP.length()), query, caller, app, body);
        if (path.startsWith(COUNTRY)) {
            String list = path.substring(COUNTRY.length());
            if (list.equals("RoadSigns") || list.equals("DrivingSchools")) return contentList(method, list, query, body);
            return error(404, "Not found");
        }
        Matcher m;
        if (path.equals("/ProfileSources")) {
            if (method.equals("POST")) addContent("ProfileSources", JsonParser.parseString(body).getAsJsonArray());
            return ok(gson.toJson(profileSources));
        }
        if ((m = match("/ProfileSources/([^/]+)", path)) != null) {
            Path image = files.resolve(m.group(1));
            if (!Files.exists(image)) return error(404, "No such image");
            try {
                return new Response(200, Files.readAllBytes(image), "image/png");
            } catch (IOException e) {
                return error(500, e.getMessage());
            }
        }
        // Mailchimp's member endpoint differs here in three ways. Only POST is served; a GET falls
        // through to the routes below and gets 401 or 404. Any list id is created on first use,
        // where Mailchimp answers 404 for an unknown list. No API key is asked for, though
        // Mailchimp requires one by HTTP Basic auth.
        if ((m = match("/3.0/lists/([^/]+)/members", path)) != null && method.equals("POST")) {
            JsonObject member = object(body);
            Map<String, JsonObject> list = members.computeIfAbsent(m.group(1), k -> new LinkedHashMap<>());
            // Members are keyed by the email exactly as sent, so two addresses that differ only in
            // case both get in, while Mailchimp matches them without regard to case. A missing
            // status is accepted, though Mailchimp requires it. A missing email_address fails here
            // with 400 through the catch in handle.
            String email = member.get("email_address").getAsString();
            // The duplicate reply is {"error":"Member Exists"}, not Mailchimp's problem-detail
            // body with its title, status and detail fields.
            if (list.containsKey(email)) return error(400, "Member Exists");
            member.addProperty("list_id", m.group(1));
            list.put(email, member);
            // The reply echoes the posted fields plus list_id, without the id and the other fields
            // that Mailchimp's member record carries.
            return ok(member.toString());
        }
        if (caller == null) return error(401, "Unauthorized");
        if ((m = match("/User/([^/]+)", path)) != null) {
            if (!m.group(1).equals(caller)) return error(403, "Forbidden");
            return method.equals("DELETE") ? deleteUser(caller) : updateUser(caller, object(body));
        }
        if (path.equals("/Friends/Search")) return searchUsers(caller, query.getOrDefault("name", ""));
        if (path.equals("/Friends")) {
            if (method.equals("POST")) return requestFriend(caller, object(body).get("UserID").getAsString());
            JsonArray list = new JsonArray();
            for (JsonObject friendship : friendships) {
                if (involves(friendship, caller)) list.add(friendView(friendship, caller));
            }
            return ok(list.toString());
        }
        if ((m = match("/Friend/([^/]+)", path)) != null) {
            JsonObject friendship = friendship(caller, m.group(1));
            if (friendship == null) return error(404, "No such friend");
            if (method.equals("DELETE")) {
                friendships.remove(friendship);
            } else if (friendship.get("B").getAsString().equals(caller)) {
                friendship.addProperty("Status", "ACCEPTED");
                friendship.addProperty("UpdatedAt", now());
            }
            return ok(friendView(friendship, caller).toString());
        }
        return error(404, "Not found");
    }

    private Response routeApp(String method, String path, Map<String, String> query, String caller, boolean app, String body) {
        Matcher m;
        if (path.equals("Versions")) return versions(caller, query.get("updatedAt"));
        if (path.equals("Installations") && method.equals("POST")) {
            JsonObject installation = object(body);
            installation.addProperty("ID", ids.getAndIncrement());
            installations.put(installation.get("ID").getAsLong(), installation);
            return ok(installation.toString());
        }
        if ((m = match("Installation/(\\d+)", path)) != null) {
            long id = Long.parseLong(m.group(1));
            if (!installations.containsKey(id)) return error(404, "No such installation");
            JsonObject installation = object(body);
            installation.addProperty("ID", id);
            installations.put(id, installation);
            return ok(installation.toString());
        }
        if (path.equals("Exams") && method.equals("GET")) return exams(caller, query);
        if (CONTENT.containsKey(path)) return contentList(method, path, query, body);
        if (caller == null && !app) return error(401, "Unauthorized");
        // Reports and the high-score lists are not a user's own data: the app's credentials do.
        if ((m = match("HighScores/([^/]+)", path)) != null) return rankedHighScores(caller, m.group(1));
        if ((m = match("([^/]+)/(\\d+)/Report", path)) != null && method.equals("POST")) {
            JsonObject report = object(body);
            report.addProperty("ItemKind", m.group(1));
            report.addProperty("ItemID", Long.parseLong(m.group(2)));
            report.addProperty("ReportedByUserID", caller);
            reports.add(report);
            return ok(report.toString());
        }
        if (caller == null) return error(401, "Unauthorized");
        if (path.equals("Progress")) return progress(method, caller, query.get("kind"), body);
        if ((m = match("([^/]+)/(\\d+)/Progress", path)) != null && method.equals("DELETE")) {
            progress.getOrDefault(caller, new HashMap<>()).remove(m.group(1) + "/" + m.group(2));
            return ok("{}");
        }
        if ((m = match("Exam/(\\d+)", path)) != null) {
            JsonObject exam = object(body);
            exam.addProperty("ID", Long.parseLong(m.group(1)));
            if ("true".equals(query.get("handleUpdatedAt"))) exam.addProperty("UpdatedAt", now());
            examProgress.computeIfAbsent(caller, k -> new HashMap<>()).put(exam.get("ID").getAsLong(), exam);
            return ok(exam.toString());
        }
        if ((m = match("HighScore(?:/([^/]+))?", path)) != null) {
            // The app-wide high score is this app's best-in-rows record, which sync reads by type.
            String type = m.group(1) == null ? "bestInRows" : m.group(1);
            Map<String, JsonObject> scores = highScores.computeIfAbsent(type, k -> new HashMap<>());
            if (method.equals("PUT")) {
                JsonObject score = object(body);
                score.addProperty("UpdatedAt", now());
                scores.put(caller, score);
            }
            JsonObject score = scores.containsKey(caller) ? scores.get(caller).deepCopy() : object("{\"BestPoints\":0,\"BestTotalRows\":0,\"TotalRounds\":0,\"LastRounds\":[]}");
            decorate(score, caller, caller);
            return ok(score.toString());
        }
        if (path.equals("Games")) {
            if (method.equals("POST")) return ok(saveGame(object(body), ids.getAndIncrement(), true).toString());
            return games(caller, Integer.parseInt(query.getOrDefault("offset", "0")), Integer.parseInt(query.getOrDefault("limit", "20")));
        }
        if ((m = match("Game/(\\d+)", path)) != null) {
            long id = Long.parseLong(m.group(1));
            JsonObject game = games.get(id);
            if (game == null || !hasPlayer(game, caller)) return error(404, "No such game");
            if (method.equals("PUT")) game = playTurn(game, caller, object(body));
            if (method.equals("DELETE")) {
                game.addProperty("Deleted", true);
                game.addProperty("UpdatedAt", now());
            }
            return ok(game.toString());
        }
        if (path.equals("NewGame")) return newGame(caller, query.getOrDefault("opponentID", ""));
        return error(404, "Not found");
    }

    // ---- content and versions

    private void addContent(String list, JsonArray items) {
        List<JsonObject> target = list.equals("ProfileSources") ? profileSources : content.computeIfAbsent(list, k -> new ArrayList<>());
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            if (!item.has("UpdatedAt")) item.addProperty("UpdatedAt", now());
            // A seeded image path ("/ProfileSources/<name>") is served by this server.
            if (item.has("URL") && item.get("URL").getAsString().startsWith("/")) item.addProperty("URL", baseUrl() + item.get("URL").getAsString().substring(1));
            if (item.has("ID")) target.removeIf(old -> old.has("ID") && old.get("ID").equals(item.get("ID")));
            target.add(item);
        }
    }

    private Response contentList(String method, String list, Map<String, String> query, String body) {
        if (method.equals("POST")) addContent(list, JsonParser.parseString(body).getAsJsonArray());
        String since = query.get("updatedAt");
        String lang = query.getOrDefault("lang", "all");
        JsonArray result = new JsonArray();
        for (JsonObject item : content.getOrDefault(list, new ArrayList<>())) {
            boolean newer = since == null || item.get("UpdatedAt").getAsString().compareTo(since) > 0;
            boolean language = lang.equals("all") || !item.has("Language") || item.get("Language").getAsString().equals(lang);
            if (newer && language) result.add(item);
        }
        return ok(result.toString());
    }

    /** The content kinds changed since the date, and for a signed-in caller the kinds of its own data. */
    private Response versions(String caller, String since) {
        Map<String, String> latest = new LinkedHashMap<>();
        for (Map.Entry<String, String> kind : CONTENT.entrySet()) {
            for (JsonObject item : content.getOrDefault(kind.getKey(), new ArrayList<>())) {
                String updatedAt = item.get("UpdatedAt").getAsString();
                if (since == null || updatedAt.compareTo(since) > 0) latest.merge(kind.getValue(), updatedAt, (x, y) -> x.compareTo(y) > 0 ? x : y);
            }
        }
        for (String kind : caller == null ? new String[0] : OWN_KINDS) latest.putIfAbsent(kind, now());
        JsonArray result = new JsonArray();
        for (Map.Entry<String, String> kind : latest.entrySet()) {
            JsonObject version = new JsonObject();
            version.addProperty("Kind", kind.getKey());
            version.addProperty("UpdatedAt", kind.getValue());
            result.add(version);
        }
        return ok(result.toString());
    }

    /** The app's exams, each replaced by the caller's own copy (with results) when there is one. */
    private Response exams(String caller, Map<String, String> query) {
        Map<Long, JsonObject> own = caller == null ? new HashMap<>() : examProgress.getOrDefault(caller, new HashMap<>());
        Map<Long, JsonObject> merged = new LinkedHashMap<>();
        for (JsonElement exam : JsonParser.parseString(contentList("GET", "Exams", query, "").body).getAsJsonArray()) {
            merged.put(exam.getAsJsonObject().get("ID").getAsLong(), exam.getAsJsonObject());
        }
        merged.putAll(own);
        return ok(gson.toJson(merged.values()));
    }

    // ---- progress

    private Response progress(String method, String caller, String kind, String body) {
        Map<String, JsonObject> rows = progress.computeIfAbsent(caller, k -> new LinkedHashMap<>());
        if (method.equals("POST")) {
            JsonElement list = object(body).get("Progress");
            if (list != null && list.isJsonArray()) {
                for (JsonElement row : list.getAsJsonArray()) {
                    JsonObject key = row.getAsJsonObject().getAsJsonObject("ItemKey");
                    rows.put(key.get("Kind").getAsString() + "/" + key.get("ID").getAsLong(), row.getAsJsonObject());
                }
            }
        } else if (method.equals("DELETE")) {
            rows.keySet().removeIf(key -> kind == null || key.startsWith(kind + "/"));
        }
        JsonObject result = new JsonObject();
        result.add("Progress", gson.toJsonTree(rows.values()));
        return ok(result.toString());
    }

    // ---- high scores

    private Response rankedHighScores(String caller, String type) {
        List<Map.Entry<String, JsonObject>> entries = new ArrayList<>(highScores.getOrDefault(type, new HashMap<>()).entrySet());
        entries.sort(Comparator.comparingInt((Map.Entry<String, JsonObject> e) -> intOf(e.getValue(), "BestPoints"))
                .thenComparingInt(e -> intOf(e.getValue(), "BestTotalRows")).reversed());
        JsonArray result = new JsonArray();
        for (int rank = 0; rank < entries.size(); rank++) {
            JsonObject score = entries.get(rank).getValue().deepCopy();
            score.addProperty("Rank", rank + 1);
            decorate(score, entries.get(rank).getKey(), caller);
            result.add(score);
        }
        return ok(result.toString());
    }

    private void decorate(JsonObject score, String owner, String caller) {
        JsonObject user = users.get(owner);
        if (user != null && user.has("Name")) score.addProperty("Name", user.get("Name").getAsString());
        if (user != null && user.has("ProfileImageURL")) score.addProperty("ProfileImage", user.get("ProfileImageURL").getAsString());
        score.addProperty("IsLocalUser", owner.equals(caller));
    }

    // ---- users and friends

    private Response updateUser(String uid, JsonObject changes) {
        JsonObject user = users.computeIfAbsent(uid, k -> object("{\"ID\":\"" + uid + "\",\"Searchable\":false}"));
        if (changes.has("Name")) user.add("Name", changes.get("Name"));
        if (changes.has("Searchable")) user.add("Searchable", changes.get("Searchable"));
        if (changes.has("ProfileImage")) {
            String name = changes.get("ProfileImage").getAsString();
            String url = name;
            for (JsonObject source : profileSources) {
                if (source.has("Name") && source.get("Name").getAsString().equals(name)) url = source.get("URL").getAsString();
            }
            user.addProperty("ProfileImageURL", url);
        }
        if (changes.has("RegistrationID")) {
            JsonArray registrations = user.has("RegistrationIDs") ? user.getAsJsonArray("RegistrationIDs") : new JsonArray();
            registrations.remove(changes.get("RegistrationID"));
            if (!changes.has("RegistrationIDAction") || !"remove".equals(changes.get("RegistrationIDAction").getAsString())) {
                registrations.add(changes.get("RegistrationID"));
            }
            user.add("RegistrationIDs", registrations);
        }
        return ok(user.toString());
    }

    private Response deleteUser(String uid) {
        JsonObject user = users.remove(uid);
        friendships.removeIf(friendship -> involves(friendship, uid));
        for (Map<String, JsonObject> scores : highScores.values()) scores.remove(uid);
        progress.remove(uid);
        examProgress.remove(uid);
        return ok(user != null ? user.toString() : "{\"ID\":\"" + uid + "\"}");
    }

    private Response searchUsers(String caller, String name) {
        JsonArray result = new JsonArray();
        for (JsonObject user : users.values()) {
            boolean searchable = user.has("Searchable") && user.get("Searchable").getAsBoolean();
            boolean matches = user.has("Name") && user.get("Name").getAsString().toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT));
            if (searchable && matches && !user.get("ID").getAsString().equals(caller)) result.add(user);
        }
        return ok(result.toString());
    }

    private Response requestFriend(String caller, String other) {
        if (!users.containsKey(other) || other.equals(caller)) return error(404, "No such user");
        JsonObject friendship = friendship(caller, other);
        if (friendship == null) {
            friendship = new JsonObject();
            friendship.addProperty("A", caller);
            friendship.addProperty("B", other);
            friendship.addProperty("Status", "REQUEST");
            friendship.addProperty("CreatedBy", caller);
            friendship.addProperty("CreatedAt", now());
            friendship.addProperty("UpdatedAt", now());
            friendships.add(friendship);
        } else if (friendship.get("B").getAsString().equals(caller)) {
            // Asking someone who already asked you accepts their request.
            friendship.addProperty("Status", "ACCEPTED");
            friendship.addProperty("UpdatedAt", now());
        }
        return ok(friendView(friendship, caller).toString());
    }

    private JsonObject friendship(String one, String other) {
        for (JsonObject friendship : friendships) {
            if (involves(friendship, one) && involves(friendship, other)) return friendship;
        }
        return null;
    }

    private static boolean involves(JsonObject friendship, String uid) {
        return friendship.get("A").getAsString().equals(uid) || friendship.get("B").getAsString().equals(uid);
    }

    /** A friendship as the given user sees it: the other user's id, name and image. */
    private JsonObject friendView(JsonObject friendship, String viewer) {
        String other = friendship.get("A").getAsString().equals(viewer) ? friendship.get("B").getAsString() : friendship.get("A").getAsString();
        JsonObject friend = new JsonObject();
        friend.addProperty("UserID", other);
        JsonObject user = users.get(other);
        if (user != null && user.has("Name")) friend.add("Name", user.get("Name"));
        if (user != null && user.has("ProfileImageURL")) friend.add("ProfileImageURL", user.get("ProfileImageURL"));
        for (String field : new String[]{"Status", "CreatedBy", "CreatedAt", "UpdatedAt"}) friend.add(field, friendship.get(field));
        return friend;
    }

    // ---- games

    private JsonObject saveGame(JsonObject game, long id, boolean created) {
        game.addProperty("ID", id);
        game.addProperty("AppID", "takorkort_b");
        game.addProperty("CountryID", "SWE");
        if (created) {
            game.addProperty("CreatedAt", now());
            game.addProperty("Deleted", false);
        }
        game.addProperty("UpdatedAt", now());
        game.addProperty("LastActivityAt", now());
        if (game.has("Players")) {
            for (JsonElement player : game.getAsJsonArray("Players")) {
                JsonObject user = users.get(player.getAsJsonObject().get("UserID").getAsString());
                if (user != null) player.getAsJsonObject().add("User", user.deepCopy());
            }
        }
        games.put(id, game);
        return game;
    }

    /**
     * A turn sent by a player: the game's Results of the turn join that player's Results and the
     * turn passes on. Once every player has played as many turns, the round is counted and the game
     * ends (GameStatus 4) with each player's Outcome by right answers: 2 won, 3 lost, 4 tied. Until
     * then the game waits for the other player (GameStatus 2).
     */
    private JsonObject playTurn(JsonObject game, String caller, JsonObject turn) {
        JsonArray players = game.getAsJsonArray("Players");
        JsonArray results = turn.has("Results") && turn.get("Results").isJsonArray() ? turn.getAsJsonArray("Results") : new JsonArray();
        int me = -1;
        for (int i = 0; i < players.size(); i++) {
            if (caller.equals(players.get(i).getAsJsonObject().get("UserID").getAsString())) me = i;
        }
        if (me >= 0 && results.size() > 0 && intOf(game, "GameStatus") != 4) {
            JsonObject player = players.get(me).getAsJsonObject();
            JsonArray own = player.has("Results") ? player.getAsJsonArray("Results") : new JsonArray();
            own.addAll(results);
            player.add("Results", own);
            player.addProperty("Turns", intOf(player, "Turns") + 1);
            game.addProperty("PlayerTurnIndex", (me + 1) % players.size());
            boolean roundDone = true;
            for (JsonElement other : players) roundDone &= intOf(other.getAsJsonObject(), "Turns") == intOf(player, "Turns");
            game.addProperty("GameStatus", roundDone ? 4 : 2);
            if (roundDone) {
                game.addProperty("Rounds", intOf(player, "Turns"));
                game.addProperty("EndAt", now());
                int best = -1;
                int bestCount = 0;
                for (JsonElement other : players) {
                    int sum = rightAnswers(other.getAsJsonObject());
                    if (sum > best) {
                        best = sum;
                        bestCount = 1;
                    } else if (sum == best) {
                        bestCount++;
                    }
                }
                for (JsonElement other : players) {
                    int sum = rightAnswers(other.getAsJsonObject());
                    other.getAsJsonObject().addProperty("Outcome", sum < best ? 3 : bestCount > 1 ? 4 : 2);
                }
            }
        }
        game.add("Results", new JsonArray());
        game.addProperty("UpdatedAt", now());
        game.addProperty("LastActivityAt", now());
        return game;
    }

    private static int rightAnswers(JsonObject player) {
        int sum = 0;
        if (player.has("Results")) {
            for (JsonElement result : player.getAsJsonArray("Results")) sum += intOf(result.getAsJsonObject(), "Status") == 1 ? 1 : 0;
        }
        return sum;
    }

    private Response games(String caller, int offset, int limit) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject game : games.values()) {
            if (hasPlayer(game, caller) && !(game.has("Deleted") && game.get("Deleted").getAsBoolean())) own.add(game);
        }
        own.sort(Comparator.comparing((JsonObject g) -> g.get("LastActivityAt").getAsString()).reversed());
        return ok(gson.toJson(own.subList(Math.min(offset, own.size()), Math.min(offset + limit, own.size()))));
    }

    private Response newGame(String caller, String opponent) {
        if (opponent.isEmpty()) {
            for (String uid : users.keySet()) {
                if (!uid.equals(caller)) opponent = uid;
            }
        }
        if (opponent.isEmpty() || !users.containsKey(opponent)) return error(404, "No opponent");
        JsonObject game = object("{\"Players\":[{\"UserID\":\"" + caller + "\",\"Results\":[]},{\"UserID\":\"" + opponent
                + "\",\"Results\":[]}],\"RoundPreferences\":[],\"Results\":[],\"PlayerTurnIndex\":0,\"Rounds\":0,\"GameStatus\":0}");
        return ok(saveGame(game, ids.getAndIncrement(), true).toString());
    }

    private static boolean hasPlayer(JsonObject game, String uid) {
        if (!game.has("Players")) return false;
        for (JsonElement player : game.getAsJsonArray("Players")) {
            if (uid.equals(player.getAsJsonObject().get("UserID").getAsString())) return true;
        }
        return false;
    }

    // ---- helpers

    /** Whether the request carries the app's credentials (signed-out calls). */
    private static boolean appKey(HttpExchange exchange) {
        return exchange.getRequestHeaders().containsKey("X-APP-KEY") && exchange.getRequestHeaders().containsKey("X-APP-SECRET");
    }

    /** The uid in the Bearer id token, or null for app-key requests. */
    private static String caller(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")) return null;
        String[] parts = authorization.substring(7).split("\\.");
        if (parts.length < 2) return null;
        try {
            JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            return claims.get("sub").getAsString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> result = new HashMap<>();
        if (raw == null) return result;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            result.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return result;
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static JsonObject object(String json) {
        return json.isEmpty() ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
    }

    private static int intOf(JsonObject object, String field) {
        return object.has(field) ? object.get(field).getAsInt() : 0;
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static Response ok(String body) {
        return new Response(200, body);
    }

    private static Response error(int status, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return new Response(status, error.toString());
    }

    private static final class Response {
        final int status;
        final String body;
        final byte[] bytes;
        final String type;

        Response(int status, String body) {
            this(status, body.getBytes(StandardCharsets.UTF_8), "application/json");
        }

        Response(int status, byte[] bytes, String type) {
            this.status = status;
            this.body = new String(bytes, StandardCharsets.UTF_8);
            this.bytes = bytes;
            this.type = type;
        }
    }
}
