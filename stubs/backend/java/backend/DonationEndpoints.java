package backend;

/**
 * The backend replacement's endpoints for donations and their transactions.
 */
class DonationEndpoints {

    static void register(Backend b) {
    }
}
