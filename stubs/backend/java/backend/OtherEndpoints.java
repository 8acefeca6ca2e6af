package backend;

/**
 * The backend replacement's endpoints for the screens that nothing in the app starts.
 */
class OtherEndpoints {

    static void register(Backend b) {
    }
}
