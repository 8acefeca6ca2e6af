package backend;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The backend replacement's endpoints for sign-in, OTP, PIN, registration and profile.
 */
class AccountEndpoints {

    static void register(Backend b) {
        // a short form for the older LoginActivity (issue 13); the account area's own form replaces it
        b.route("Mandir/SendOTP_V3", p -> sendOtp(b, p));
    }

    /** Mandir/SendOTP_V3: whether the number is a user's, with how the user signs in. */
    static Object sendOtp(Backend b, Map<String, String> p) {
        JsonObject user = b.find("users", "mobile", p.getOrDefault("MobileNumber", ""));
        if (user == null) {
            return Endpoints.answer("0", "This number is not registered. Please register first.");
        }
        JsonObject o = Endpoints.answer("1", "OTP sent to your mobile number.");
        o.addProperty("emailid", Endpoints.str(user, "email"));
        o.addProperty("country", Endpoints.str(user, "country"));
        return o;
    }
}
