package backend;

/**
 * The backend replacement's endpoints for the photo albums.
 */
class GalleryEndpoints {

    static void register(Backend b) {
    }
}
