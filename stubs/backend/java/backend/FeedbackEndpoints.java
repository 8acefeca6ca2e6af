package backend;

/**
 * The backend replacement's endpoints for feedback and its replies.
 */
class FeedbackEndpoints {

    static void register(Backend b) {
    }
}
