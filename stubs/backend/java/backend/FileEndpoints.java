package backend;

/**
 * The backend replacement's endpoints for the temple's folders and files.
 */
class FileEndpoints {

    static void register(Backend b) {
    }
}
