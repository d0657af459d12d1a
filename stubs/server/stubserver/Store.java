// Stand-in for the merchant backend, which can't be had: its in-memory data, seeded from merchant-data.json.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Stream;

/**
 * The merchant, and one list of JsonObjects per array of the seed files (users, shops, devices,
 * trades, ...; list(name) gives any of them, and an empty new one for a name not in the seed).
 * Also the login sessions, the SMS and captcha codes issued, and the anti-CC guard. The server
 * calls handlers while holding this store's lock, so handlers may read and change it freely.
 */
public final class Store {
    static final String DIR = "stubs/server/stubserver";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Anti-CC guard: while on, requests without the cookie cc_token=ccToken() get HTTP 503. */
    public volatile boolean ccGuard;
    private volatile String ccToken = randomHex(16);

    public final JsonObject merchant;
    private final Map<String, List<JsonObject>> lists = new LinkedHashMap<>();
    /** The day the seed's "{today}" dates stand for. */
    private LocalDate seedDay = LocalDate.now();
    private final Map<String, String> smsCodes = new HashMap<>();
    private volatile String captchaCode = "";
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> currentToken = new HashMap<>(); // userId -> latest token
    private final AtomicLong ids = new AtomicLong(10000);

    /** One login: its token and the accounts it returned in dataList. */
    public static final class Session {
        public final String token;
        public final List<JsonObject> accounts;

        Session(String token, List<JsonObject> accounts) {
            this.token = token;
            this.accounts = Collections.unmodifiableList(new ArrayList<>(accounts));
        }
    }

    public Store(JsonObject seed) {
        merchant = seed.has("merchant") ? seed.getAsJsonObject("merchant") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            List<JsonObject> items = list(e.getKey());
            for (JsonElement item : e.getValue().getAsJsonArray()) items.add(item.getAsJsonObject());
        }
    }

    /**
     * A fresh store from the seed files in DIR under the working directory: merchant-data.json,
     * then each area's own *.json, whose arrays are appended to the lists of the same name.
     */
    public static Store load() {
        try (Stream<Path> paths = Files.list(Paths.get(DIR))) {
            List<Path> files = new ArrayList<>();
            paths.filter(f -> f.toString().endsWith(".json")).sorted().forEach(files::add);
            files.sort(Comparator.comparing(f -> !f.getFileName().toString().equals("merchant-data.json")));
            JsonObject seed = new JsonObject();
            for (Path f : files) {
                String text = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(datesFromToday(text)).getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonArray() && seed.has(e.getKey())) {
                        seed.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
                    } else {
                        seed.add(e.getKey(), e.getValue());
                    }
                }
            }
            return new Store(seed);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the seed files in " + DIR, e);
        }
    }

    /**
     * Keeps the records as recent as on the day the seed was read: once the day has changed, every
     * date (a text starting yyyy-MM-dd) moves on by as many days. The server calls it per request.
     */
    public synchronized void followToday() {
        long days = ChronoUnit.DAYS.between(seedDay, LocalDate.now());
        if (days == 0) return;
        seedDay = seedDay.plusDays(days);
        for (List<JsonObject> list : lists.values()) {
            synchronized (list) {
                for (JsonObject o : list) shiftDates(o, days);
            }
        }
    }

    private static void shiftDates(JsonElement e, long days) {
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) shiftDates(item, days);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                String text = field.getValue().isJsonPrimitive() ? field.getValue().getAsString() : "";
                if (text.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
                    field.setValue(new JsonPrimitive(LocalDate.parse(text.substring(0, 10)).plusDays(days) + text.substring(10)));
                } else {
                    shiftDates(field.getValue(), days);
                }
            }
        }
    }

    /** "{today}" and "{today-N}" in the seed become dates (yyyy-MM-dd), so seeded records are recent. */
    static String datesFromToday(String json) {
        Matcher m = Pattern.compile("\\{today(?:-(\\d+))?\\}").matcher(json);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            LocalDate day = LocalDate.now().minusDays(m.group(1) == null ? 0 : Long.parseLong(m.group(1)));
            m.appendReplacement(out, day.toString());
        }
        m.appendTail(out);
        return out.toString();
    }

    // ---- data ----

    public synchronized List<JsonObject> list(String name) {
        return lists.computeIfAbsent(name, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    public List<JsonObject> users() { return list("users"); }
    public List<JsonObject> shops() { return list("shops"); }
    public List<JsonObject> devices() { return list("devices"); }
    public List<JsonObject> trades() { return list("trades"); }

    /**
     * The trades of one merchant: those naming it, else those of its shops (a trade or shop that
     * names no merchant is the seed merchant's).
     */
    public List<JsonObject> trades(String merchantNo) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (trades()) {
            for (JsonObject t : trades()) {
                JsonObject owner = t.has("merchantNo") ? t : find("shops", "shopCode", str(t, "shopCode"));
                String no = owner != null && owner.has("merchantNo") ? str(owner, "merchantNo") : str(merchant, "merchantNo");
                if (no.equals(merchantNo)) out.add(t);
            }
        }
        return out;
    }

    /** Items of a list whose field equals value (compared as strings). */
    public List<JsonObject> findAll(String listName, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (list(listName)) {
            for (JsonObject o : list(listName)) if (value != null && value.equals(str(o, field))) out.add(o);
        }
        return out;
    }

    /** The first such item, or null. */
    public JsonObject find(String listName, String field, String value) {
        List<JsonObject> all = findAll(listName, field, value);
        return all.isEmpty() ? null : all.get(0);
    }

    /** A new unique id, e.g. nextId("S") -> "S10001". */
    public String nextId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    /** A field as a string ("" when absent or null). */
    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A field as a decimal amount (zero when absent). */
    public static BigDecimal decimal(JsonObject o, String field) {
        String text = str(o, field);
        return text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text);
    }

    /** A positive amount, or null. */
    public static BigDecimal amount(String text) {
        try {
            BigDecimal value = new BigDecimal(text.trim());
            return value.signum() > 0 ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A stored "yyyy-MM-dd HH:mm:ss" time as epoch milliseconds. */
    public static long millis(String time) {
        return LocalDateTime.parse(time, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    // ---- codes ----

    /** Issues (and keeps) a new 6-digit login SMS code for the phone. */
    public synchronized String issueSmsCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    /** The last SMS code issued for the phone and not yet used, or null (for tests). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** True, and the code is used up, when it is the one issued for the phone. */
    public synchronized boolean useSmsCode(String phone, String code) {
        if (code == null || code.isEmpty() || !code.equals(smsCodes.get(phone))) return false;
        smsCodes.remove(phone);
        return true;
    }

    public String captchaCode() { return captchaCode; }

    public String newCaptchaCode() {
        return captchaCode = String.format("%04d", RANDOM.nextInt(10000));
    }

    public String ccToken() { return ccToken; }

    /** Changes the anti-CC cookie value, so cookies issued before no longer pass. */
    public String newCcToken() {
        return ccToken = randomHex(16);
    }

    // ---- sessions ----

    /** Starts a session for these accounts; its token replaces each account's older token. */
    /** The account's live token, or null when it has no session. */
    public synchronized String currentToken(JsonObject account) {
        return currentToken.get(str(account, "userId"));
    }

    public synchronized String login(List<JsonObject> accounts) {
        String token = randomHex(32);
        sessions.put(token, new Session(token, accounts));
        for (JsonObject a : accounts) currentToken.put(str(a, "userId"), token);
        return token;
    }

    /** The session of a token, current or replaced; null for no or an unknown token. */
    public synchronized Session session(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** False once a later login of any of its accounts replaced the token. */
    public synchronized boolean isCurrent(Session s) {
        for (JsonObject a : s.accounts) if (!s.token.equals(currentToken.get(str(a, "userId")))) return false;
        return true;
    }

    /** Ends a session (logout). */
    public synchronized void logout(String token) {
        Session s = sessions.remove(token);
        if (s != null) for (JsonObject a : s.accounts) currentToken.remove(str(a, "userId"), token);
    }

    static String randomHex(int chars) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < chars) sb.append(Integer.toHexString(RANDOM.nextInt(16)));
        return sb.toString();
    }
}
