package backend;

/**
 * The backend replacement's endpoints for messages and the class and student lists.
 */
class MessageEndpoints {

    static void register(Backend b) {
    }
}
