package backend;

/**
 * The backend replacement's endpoints for sign-in, OTP, PIN, registration and profile.
 */
class AccountEndpoints {

    static void register(Backend b) {
    }
}
