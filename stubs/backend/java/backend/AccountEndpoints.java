package backend;

import static backend.Endpoints.answer;
import static backend.Endpoints.parseInt;
import static backend.Endpoints.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;

/**
 * The backend replacement's endpoints for sign-in, OTP, PIN, registration and profile.
 *
 * A user is found by the "MobileNumber" the app sends: the mobile number, or the email of a user
 * who has none. An Indian user (country "1") gets a fresh six-digit OTP by SMS on each request; a
 * user of any other country has a PIN, made once and sent to the email. Both go through the
 * outbox (table "outbox": to, via "sms"/"email", text), which stands for the SMS and mail
 * gateways. The SMS is in the SMS Retriever's form: the code, then the app's hash on its own line.
 * A store-review account (field fixedOtp) always has that code, and the answer hands it back.
 */
class AccountEndpoints {

    /** The app's hash the SMS Retriever matches an SMS against. */
    static final String APP_HASH = "Kmq8TdVxRbZ";

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(Backend b) {
        b.load("account-data.json");
        for (JsonElement user : b.table("accountUsers")) {
            b.table("users").add(user);
        }
        b.route("Mandir/SendOTP_V3", p -> sendCode(b, p.get("MobileNumber")));
        b.route("Mandir/ResendOTP_V2", p -> sendCode(b, p.get("MobileNumber")));
        b.route("Mandir/VerifyOtp_V1", p -> verify(b, p));
        b.route("Mandir/ForgotPin", p -> forgotPin(b, p));
        b.route("Mandir/GetCountryList", p -> countries(b));
        b.route("Mandir/GetTempleList", p -> temples(b));
        b.route("Mandir/GetCityCountryList", p -> cities(b));
        b.route("Mandir/SubmitUserDetail_V2", p -> submitUser(b, p));
        b.route("Mandir/UpdateUserDetail_V2", p -> updateUser(b, p));
    }

    /** The user whose mobile number, or else email, the app sent; null if none. */
    static JsonObject user(Backend b, String id) {
        String key = id == null ? "" : id.trim();
        for (JsonElement e : b.table("users")) {
            JsonObject user = e.getAsJsonObject();
            if (!key.isEmpty() && (key.equals(str(user, "mobile")) || key.equalsIgnoreCase(str(user, "email")))) {
                return user;
            }
        }
        return null;
    }

    static boolean bySms(JsonObject user) {
        return "1".equals(str(user, "country"));
    }

    /** The user's current code: a new OTP for an SMS user if asked, else the one kept (a PIN stays). */
    static String code(Backend b, JsonObject user, boolean fresh) {
        JsonObject kept = b.find("codes", "userId", str(user, "userId"));
        if (kept == null) {
            kept = new JsonObject();
            kept.addProperty("userId", str(user, "userId"));
            b.table("codes").add(kept);
        } else if (!fresh || !bySms(user)) {
            return str(kept, "code");
        }
        String code = user.has("fixedOtp") ? str(user, "fixedOtp") : String.valueOf(100000 + RANDOM.nextInt(900000));
        kept.addProperty("code", code);
        return code;
    }

    static void send(Backend b, JsonObject user, String code) {
        JsonObject message = new JsonObject();
        if (bySms(user)) {
            message.addProperty("to", str(user, "mobile"));
            message.addProperty("via", "sms");
            message.addProperty("text", "<#> " + code + " is your Kumkum Mandir OTP.\n" + APP_HASH);
        } else {
            message.addProperty("to", str(user, "email"));
            message.addProperty("via", "email");
            message.addProperty("text", "Your Kumkum Mandir PIN is " + code + ".");
        }
        b.table("outbox").add(message);
    }

    /** Mandir/SendOTP_V3 and Mandir/ResendOTP_V2: sends the user a code and says how it went. */
    static Object sendCode(Backend b, String id) {
        JsonObject user = user(b, id);
        if (user == null) {
            return answer("0", "This number is not registered. Please register first.");
        }
        String code = code(b, user, true);
        send(b, user, code);
        JsonObject o = answer("1", bySms(user) ? "OTP sent to your mobile number." : "PIN sent to your registered email.");
        o.addProperty("emailid", str(user, "email"));
        o.addProperty("country", str(user, "country"));
        o.addProperty("otp", str(user, "fixedOtp"));
        return o;
    }

    /** Mandir/VerifyOtp_V1: the user's profile when the code is theirs; an OTP is used up. */
    static Object verify(Backend b, Map<String, String> p) {
        JsonObject user = user(b, p.get("MobileNumber"));
        JsonObject kept = user == null ? null : b.find("codes", "userId", str(user, "userId"));
        if (kept == null || str(kept, "code").isEmpty() || !str(kept, "code").equals(p.getOrDefault("Otp", "").trim())) {
            return answer("0", user != null && !bySms(user) ? "Invalid PIN. Please try again." : "Invalid OTP. Please try again.");
        }
        if (bySms(user) && !user.has("fixedOtp")) {
            kept.addProperty("code", "");
        }
        JsonObject o = answer("1", "Login successful.");
        o.addProperty("userId", str(user, "userId"));
        o.addProperty("emailid", str(user, "email"));
        o.addProperty("dateOfBirth", str(user, "dateOfBirth"));
        o.addProperty("templeName", str(user, "templeName"));
        o.addProperty("gender", str(user, "gender"));
        o.addProperty("fName", str(user, "fName"));
        o.addProperty("mName", str(user, "mName"));
        o.addProperty("lName", str(user, "lName"));
        o.addProperty("street", str(user, "street"));
        o.addProperty("city", str(user, "city"));
        o.addProperty("state", str(user, "state"));
        o.addProperty("country", str(user, "country"));
        o.addProperty("fullUrl", str(user, "photo").isEmpty() ? null : b.s3().url(str(user, "photo")));
        o.addProperty("mobile", str(user, "mobile"));
        return o;
    }

    /** Mandir/ForgotPin: mails the PIN to a registered email. */
    static Object forgotPin(Backend b, Map<String, String> p) {
        String email = p.getOrDefault("emailID", "").trim();
        JsonObject user = email.isEmpty() ? null : b.find("users", "email", email);
        if (user == null) {
            return answer("0", "This email is not registered.");
        }
        String code = code(b, user, false);
        if (code.isEmpty()) {
            code = code(b, user, true);
        }
        send(b, user, code);
        return answer("1", "Your PIN has been sent to " + email + ".");
    }

    /** Mandir/GetCountryList. */
    static Object countries(Backend b) {
        JsonObject o = answer("1", "");
        o.add("folderinnerList", b.table("countries").deepCopy());
        return o;
    }

    /** Mandir/GetTempleList. */
    static Object temples(Backend b) {
        JsonObject o = answer("1", "");
        o.add("templeList", b.table("temples").deepCopy());
        return o;
    }

    /** Mandir/GetCityCountryList: the cities, as a JSON text in "id". */
    static Object cities(Backend b) {
        JsonObject list = new JsonObject();
        list.add("array", b.table("cities").deepCopy());
        JsonObject o = answer("1", "");
        o.addProperty("id", list.toString());
        return o;
    }

    /** Mandir/SubmitUserDetail_V2: a new user, when the form is complete and the number and email are free. */
    static Object submitUser(Backend b, Map<String, String> p) {
        String country = value(p, "country");
        String mobile = value(p, "mobile");
        String email = value(p, "email");
        if (value(p, "fname").isEmpty()) {
            return answer("0", "Please enter your name.");
        }
        if (b.find("countries", "id", country) == null) {
            return answer("0", "Please select your country.");
        }
        if ("1".equals(country) ? mobile.isEmpty() : email.isEmpty()) {
            return answer("0", "1".equals(country) ? "Please enter your mobile number." : "Please enter your email.");
        }
        if (!mobile.isEmpty() && user(b, mobile) != null || !email.isEmpty() && user(b, email) != null) {
            return answer("0", "This mobile number or email is already registered.");
        }
        int last = 0;
        for (JsonElement e : b.table("users")) {
            last = Math.max(last, parseInt(str(e.getAsJsonObject(), "userId")));
        }
        JsonObject user = new JsonObject();
        user.addProperty("userId", String.valueOf(last + 1));
        user.addProperty("mobile", mobile);
        user.addProperty("email", email);
        user.addProperty("country", country);
        fill(user, p);
        user.addProperty("isAdmin", "0");
        b.table("users").add(user);
        return answer("1", "Registered successfully.");
    }

    /** Mandir/UpdateUserDetail_V2: the user's new details, the country among them. */
    static Object updateUser(Backend b, Map<String, String> p) {
        JsonObject user = b.find("users", "userId", value(p, "uId"));
        if (user == null) {
            return answer("0", "No such user.");
        }
        JsonObject other = user(b, value(p, "email"));
        if (other != null && other != user) {
            return answer("0", "This email is already registered.");
        }
        user.addProperty("country", value(p, "country"));
        user.addProperty("email", value(p, "email"));
        fill(user, p);
        return answer("1", "Profile updated successfully.");
    }

    private static void fill(JsonObject user, Map<String, String> p) {
        user.addProperty("fName", value(p, "fname"));
        user.addProperty("mName", value(p, "mname"));
        user.addProperty("lName", value(p, "lname"));
        user.addProperty("gender", value(p, "gender"));
        user.addProperty("dateOfBirth", value(p, "dob"));
        user.addProperty("templeName", value(p, "templeName"));
        user.addProperty("street", value(p, "street"));
        user.addProperty("city", value(p, "city"));
        user.addProperty("state", value(p, "state"));
        user.addProperty("photo", value(p, "userPhoto"));
    }

    private static String value(Map<String, String> p, String field) {
        return p.getOrDefault(field, "").trim();
    }
}
