// Stand-in for the club's REST server (see StubServer): the answers to the app's WRAPI calls, filtered, paged
// and computed from data.json, and what the app sends kept in it. Dates of matches, trainings, tests and news are
// day offsets from today ("day", "time"), so there are always played and upcoming ones.
package com.zaldelix.sportsolutions.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

class ClubData {
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final int PER_PAGE = 5;
    static final String[] STATUSES = {"Presente", "Assente", "Infortunato", "Malato"};
    static final String[] QUESTIONNAIRE = {"sleep", "physic", "mental", "pain", "tiredness"};

    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    final JsonObject data;

    ClubData(JsonObject data) {
        this.data = data;
    }

    JsonElement answer(String method, String path, Map<String, String> q, Map<String, String> f, int user) {
        List<Integer> ids = new ArrayList<>();
        for (String segment : path.split("/")) if (segment.matches("\\d+")) ids.add(Integer.parseInt(segment));
        String route = method + " " + path.replaceAll("/\\d+(?=/|$)", "/#");
        if (route.startsWith("GET /me/sleep-rating/")) return sleepRating(user, path.substring("/me/sleep-rating/".length()), null);
        if (route.matches("(GET|POST) /teams/#/matches/#/(borg|gqr|tia|questionnaire|vas-note)")) {
            JsonObject match = find("matches", "match_id", ids.get(1));
            if (match.get("team_id").getAsInt() != ids.get(0)) throw new Fail(404, "Partita non trovata");
            return load(method, "matches/" + ids.get(1), path.substring(path.lastIndexOf('/') + 1), f, user);
        }
        if (route.matches("(GET|POST) /trainings/#/(borg|gqr|tia|questionnaire|vas-note)")) {
            find("trainings", "training_id", ids.get(0));
            return load(method, "trainings/" + ids.get(0), path.substring(path.lastIndexOf('/') + 1), f, user);
        }
        switch (route) {
            case "GET /me":
                return me(user);
            case "GET /me/teams":
                return wrap(myTeams(user).map(t -> team(t, user, false)));
            case "GET /teams/#":
                return team(find("teams", "team_id", ids.get(0)), user, true);
            case "GET /teams/#/presences":
                return presences(find("teams", "team_id", ids.get(0)), user, q);
            case "GET /matches": {
                boolean upcoming = "upcoming".equals(q.get("status"));
                Comparator<JsonObject> byDate = Comparator.comparing(ClubData::when);
                return page(mine("matches", user).filter(m -> upcoming != past(m))
                        .sorted(upcoming ? byDate : byDate.reversed()).map(m -> match(m, user)), q);
            }
            case "GET /matches/#":
                return match(find("matches", "match_id", ids.get(0)), user);
            case "POST /matches/#/self-rating":
                return selfRating(find("matches", "match_id", ids.get(0)), user, Float.parseFloat(f.get("rating")));
            case "GET /trainings": {
                boolean future = "1".equals(q.get("only_future"));
                Comparator<JsonObject> byDate = Comparator.comparing(ClubData::when);
                return page(mine("trainings", user).filter(t -> future != past(t))
                        .sorted(future ? byDate : byDate.reversed()).map(this::training), q);
            }
            case "GET /tests":
                return page(mine("team_tests", user).sorted(Comparator.comparing(ClubData::when).reversed()).map(this::teamTest), q);
            case "GET /tests/#":
                return wrap(all(find("team_tests", "team_test_id", ids.get(0)).getAsJsonArray("results")).map(this::testResult));
            case "GET /tournaments":
                return wrap(mine("tournaments", user));
            case "GET /news":
                return page(all(data.getAsJsonArray("news")).sorted(Comparator.comparing(ClubData::when).reversed()).map(this::news), q);
            case "GET /news/#":
                return news(find("news", "news_id", ids.get(0)));
            case "GET /advertisements":
                return wrap(all(data.getAsJsonArray("advertisements")));
            case "POST /me/push-token":
                person(user).addProperty("push_token", f.get("token"));
                return object("token", f.get("token"));
            case "POST /medical-area/store-menstruation-data": {
                String today = LocalDate.now().atStartOfDay().format(DATE);
                person(Integer.parseInt(f.get("memberId"))).addProperty("menstruation_date", today);
                return object("menstruation_date", today);
            }
            case "POST /me/sleep-rating":
            case "PUT /me/sleep-rating":
                return sleepRating(user, f.get("date"), Float.parseFloat(f.get("value")));
            default:
                throw new Fail(404, "Risorsa non trovata");
        }
    }

    // ---- people and teams

    JsonObject person(int id) {
        return find("people", "user_id", id);
    }

    private JsonObject me(int user) {
        JsonObject me = person(user).deepCopy();
        for (String kept : new String[]{"password", "push_token", "sleep_ratings", "loads"}) me.remove(kept);
        me.add("club", data.get("club"));
        me.add("teams", wrap(myTeams(user).map(t -> team(t, user, false))));
        me.add("injuries", wrap(all(me.getAsJsonArray("injuries"))));
        float meters = me.get("height").getAsFloat() / 100;
        me.addProperty("bmi", round(me.get("weight").getAsFloat() / (meters * meters)));
        me.add("stats", stats(user));
        return me;
    }

    private JsonObject brief(int id) {
        JsonObject p = person(id);
        JsonObject out = new JsonObject();
        for (String key : new String[]{"user_id", "first_name", "last_name", "image"}) out.add(key, p.get(key));
        return out;
    }

    private String name(int id) {
        return person(id).get("last_name").getAsString() + " " + person(id).get("first_name").getAsString();
    }

    private Stream<JsonObject> myTeams(int user) {
        return all(data.getAsJsonArray("teams")).filter(t -> role(t, user) != null);
    }

    private static String role(JsonObject team, int user) {
        for (String group : new String[]{"athletes", "staff"}) {
            JsonElement role = team.getAsJsonObject(group).get(String.valueOf(user));
            if (role != null) return role.getAsString();
        }
        return null;
    }

    private JsonObject team(JsonObject t, int user, boolean members) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"team_id", "name", "image", "season"}) out.add(key, t.get(key));
        out.addProperty("role", role(t, user));
        if (members) {
            for (String group : new String[]{"athletes", "staff"}) {
                out.add(group, wrap(t.getAsJsonObject(group).entrySet().stream().map(e -> {
                    JsonObject member = new JsonObject();
                    member.addProperty("user_id", Integer.parseInt(e.getKey()));
                    member.addProperty("name", name(Integer.parseInt(e.getKey())));
                    member.add("role", e.getValue());
                    return member;
                })));
            }
        }
        return out;
    }

    /** Items of the user's teams. */
    private Stream<JsonObject> mine(String key, int user) {
        List<Integer> teams = myTeams(user).map(t -> t.get("team_id").getAsInt()).collect(Collectors.toList());
        return all(data.getAsJsonArray(key)).filter(o -> teams.contains(o.get("team_id").getAsInt()));
    }

    // ---- matches

    private JsonObject row(JsonObject match, int user) {
        return match.has("rows") ? match.getAsJsonObject("rows").getAsJsonObject(String.valueOf(user)) : null;
    }

    private JsonObject match(JsonObject m, int user) {
        JsonObject t = find("teams", "team_id", m.get("team_id").getAsInt());
        JsonObject out = new JsonObject();
        out.add("match_id", m.get("match_id"));
        out.add("team_id", m.get("team_id"));
        out.add("team_name", t.get("name"));
        out.add("club_name", data.getAsJsonObject("club").get("name"));
        out.add("opponent_team_name", m.get("opponent"));
        out.add("tournament_name", find("tournaments", "tournament_id", m.get("tournament_id").getAsInt()).get("name"));
        out.add("away", m.get("away"));
        out.addProperty("date", when(m).format(DATE));
        out.add("score", m.get("score"));
        out.add("opponent_score", m.get("opponent_score"));
        out.add("summary", m.get("summary"));
        out.addProperty("team_rating_avg", average(m, "rating"));
        out.addProperty("self_rating_avg", average(m, "self_rating"));
        out.addProperty("team_global_average", round((float) all(data.getAsJsonArray("matches"))
                .filter(o -> o.get("team_id").equals(m.get("team_id")) && past(o))
                .mapToDouble(o -> average(o, "rating")).filter(v -> v > 0).average().orElse(0)));
        out.add("trainer", brief(t.get("trainer_id").getAsInt()));
        JsonObject row = row(m, user);
        if (row != null) {
            JsonObject athlete = brief(user);
            row.entrySet().forEach(e -> athlete.add(e.getKey(), e.getValue()));
            out.add("athlete", athlete);
        }
        if (m.has("events")) out.add("events", wrap(all(m.getAsJsonArray("events"))));
        return out;
    }

    /** Average of the rows' values above 0 (ratings not given are 0). */
    private static float average(JsonObject match, String key) {
        if (!match.has("rows")) return 0;
        return round((float) match.getAsJsonObject("rows").entrySet().stream()
                .mapToDouble(e -> number(e.getValue().getAsJsonObject(), key)).filter(v -> v > 0).average().orElse(0));
    }

    private JsonObject selfRating(JsonObject match, int user, float rating) {
        JsonObject row = row(match, user);
        if (row == null || number(row, "not_called") == 1) throw new Fail(403, "Non eri convocato per questa partita");
        row.addProperty("self_rating", rating);
        JsonObject out = new JsonObject();
        out.addProperty("self_rating", rating);
        out.addProperty("self_rating_avg", average(match, "self_rating"));
        return out;
    }

    /** The user's figures over the played matches with a row for them. */
    private JsonObject stats(int user) {
        JsonObject s = new JsonObject();
        String[] counts = {"matches_count", "matches_from_first_minute_count", "matches_played_as_substitute_count",
                "matches_as_not_called_count", "minutes_played", "minutes_played_as_substitute", "whole_match_played",
                "goals_count", "yellow_cards_count", "red_cards_count", "goal_taken"};
        for (String key : counts) s.addProperty(key, 0);
        List<Float> ratings = new ArrayList<>();
        List<Float> selfRatings = new ArrayList<>();
        all(data.getAsJsonArray("matches")).filter(ClubData::past).forEach(m -> {
            JsonObject r = row(m, user);
            if (r == null) return;
            if (number(r, "not_called") == 1) {
                add(s, "matches_as_not_called_count", 1);
                return;
            }
            add(s, "matches_count", 1);
            add(s, number(r, "bench") == 1 ? "matches_played_as_substitute_count" : "matches_from_first_minute_count", 1);
            for (String key : new String[]{"minutes_played", "minutes_played_as_substitute", "whole_match_played"}) add(s, key, number(r, key));
            add(s, "goals_count", number(r, "goals"));
            add(s, "yellow_cards_count", number(r, "yellow_cards"));
            add(s, "red_cards_count", number(r, "red_cards"));
            if (number(r, "minutes_played") > 0) add(s, "goal_taken", m.get("opponent_score").getAsInt());
            if (number(r, "rating") > 0) ratings.add(number(r, "rating"));
            if (number(r, "self_rating") > 0) selfRatings.add(number(r, "self_rating"));
        });
        s.addProperty("rating_avg", round((float) ratings.stream().mapToDouble(v -> v).average().orElse(0)));
        s.addProperty("self_rating_avg", round((float) selfRatings.stream().mapToDouble(v -> v).average().orElse(0)));
        return s;
    }

    // ---- training load, presences, tests, news

    /** Training-load values the user sent for an event ("matches/<id>" or "trainings/<id>"). */
    private JsonObject load(String method, String event, String what, Map<String, String> f, int user) {
        JsonObject loads = child(person(user), "loads");
        JsonObject kept = child(loads, event);
        JsonObject out = new JsonObject();
        if (method.equals("GET")) {
            if (what.equals("questionnaire")) return kept.has("questionnaire") ? kept.getAsJsonObject("questionnaire") : out;
            String key = what.equals("vas-note") ? "pain_where" : what;
            if (kept.has(key)) out.add(key, kept.get(key));
        } else if (what.equals("questionnaire")) {
            // answers go from 1 to 7: the 0 the app sends for an empty field is no answer
            for (String key : QUESTIONNAIRE) if (Float.parseFloat(f.get(key)) != 0) out.addProperty(key, Float.parseFloat(f.get(key)));
            kept.add("questionnaire", out);
            kept.remove("pain_where");
            if (f.containsKey("pain_where")) kept.addProperty("pain_where", f.get("pain_where"));
        } else {
            kept.addProperty(what, Float.parseFloat(f.get(what)));
            out.add(what, kept.get(what));
        }
        return out;
    }

    private JsonObject sleepRating(int user, String date, Float value) {
        JsonObject ratings = child(person(user), "sleep_ratings");
        if (value != null) ratings.addProperty(date, value);
        JsonObject out = new JsonObject();
        if (ratings.has(date)) {
            out.addProperty("date", date);
            out.add("value", ratings.get(date));
        }
        return out;
    }

    /** The user's row a day over the team's past trainings, between date_from and date_to (dd/MM/yyyy, inclusive). */
    private JsonObject presences(JsonObject team, int user, Map<String, String> q) {
        DateTimeFormatter day = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        LocalDate from = q.containsKey("date_from") ? LocalDate.parse(q.get("date_from"), day) : LocalDate.MIN;
        LocalDate to = q.containsKey("date_to") ? LocalDate.parse(q.get("date_to"), day) : LocalDate.MAX;
        List<JsonObject> rows = all(data.getAsJsonArray("trainings"))
                .filter(t -> t.get("team_id").equals(team.get("team_id")) && past(t))
                .filter(t -> !when(t).toLocalDate().isBefore(from) && !when(t).toLocalDate().isAfter(to))
                .sorted(Comparator.comparing(ClubData::when).reversed())
                .map(t -> {
                    JsonElement absence = t.has("absences") ? t.getAsJsonObject("absences").get(String.valueOf(user)) : null;
                    JsonObject row = object("date", when(t).format(DATE));
                    row.addProperty("status", absence != null ? absence.getAsString() : STATUSES[0]);
                    return row;
                }).collect(Collectors.toList());
        JsonObject stats = new JsonObject();
        String[] keys = {"presences_pct", "absences_pct", "injuries_pct", "ill_pct"};
        for (int i = 0; i < keys.length; i++) {
            String status = STATUSES[i];
            long n = rows.stream().filter(r -> r.get("status").getAsString().equals(status)).count();
            stats.addProperty(keys[i], String.format(Locale.US, "%.0f%%", rows.isEmpty() ? 0.0 : n * 100.0 / rows.size()));
        }
        JsonObject out = new JsonObject();
        out.add("id", team.get("team_id"));
        out.add("name", team.get("name"));
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        out.add("presences", list);
        out.add("stats", stats);
        return out;
    }

    private JsonObject training(JsonObject t) {
        JsonObject out = new JsonObject();
        out.add("training_id", t.get("training_id"));
        out.add("team_name", find("teams", "team_id", t.get("team_id").getAsInt()).get("name"));
        out.addProperty("date", when(t).format(DATE));
        return out;
    }

    private JsonObject teamTest(JsonObject t) {
        JsonObject out = new JsonObject();
        out.add("team_test_id", t.get("team_test_id"));
        out.addProperty("date", when(t).format(DATE));
        out.add("test", find("tests", "test_id", t.get("test_id").getAsInt()));
        return out;
    }

    private JsonObject testResult(JsonObject r) {
        JsonObject out = r.deepCopy();
        out.addProperty("name", name(r.get("athlete_id").getAsInt()));
        return out;
    }

    private JsonObject news(JsonObject n) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"news_id", "title", "image", "text"}) out.add(key, n.get(key));
        out.addProperty("datetime", when(n).format(DATE));
        return out;
    }

    // ---- plumbing

    private static LocalDateTime when(JsonObject o) {
        return LocalDate.now().plusDays(o.get("day").getAsInt()).atTime(LocalTime.parse(o.has("time") ? o.get("time").getAsString() : "09:00"));
    }

    private static boolean past(JsonObject o) {
        return when(o).isBefore(LocalDateTime.now());
    }

    private JsonObject find(String key, String idKey, int id) {
        return all(data.getAsJsonArray(key)).filter(o -> o.get(idKey).getAsInt() == id).findFirst()
                .orElseThrow(() -> new Fail(404, "Elemento non trovato"));
    }

    private static Stream<JsonObject> all(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        array.forEach(e -> list.add(e.getAsJsonObject()));
        return list.stream();
    }

    /** Page "page" (from 0) of "per_page" items. */
    private static JsonObject page(Stream<JsonObject> items, Map<String, String> q) {
        int perPage = q.containsKey("per_page") ? Integer.parseInt(q.get("per_page")) : PER_PAGE;
        int page = q.containsKey("page") ? Integer.parseInt(q.get("page")) : 0;
        return wrap(items.skip((long) page * perPage).limit(perPage));
    }

    private static JsonObject wrap(Stream<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        JsonObject o = new JsonObject();
        o.add("data", array);
        return o;
    }

    private static JsonObject object(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static JsonObject child(JsonObject parent, String key) {
        if (!parent.has(key)) parent.add(key, new JsonObject());
        return parent.getAsJsonObject(key);
    }

    private static float number(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsFloat() : 0;
    }

    private static void add(JsonObject o, String key, float value) {
        o.addProperty(key, (int) (o.get(key).getAsInt() + value));
    }

    private static float round(float v) {
        return Math.round(v * 100) / 100f;
    }
}
