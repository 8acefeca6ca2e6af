package backend;

/**
 * The backend replacement's endpoints for the daily darshan photos.
 */
class DarshanEndpoints {

    static void register(Backend b) {
    }
}
