package backend;

import org.gaul.s3proxy.AuthenticationType;
import org.gaul.s3proxy.S3Proxy;
import org.jclouds.ContextBuilder;
import org.jclouds.blobstore.BlobStore;
import org.jclouds.blobstore.BlobStoreContext;
import org.jclouds.blobstore.domain.BlobAccess;
import org.jclouds.blobstore.domain.Blob;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.imageio.ImageIO;
import java.net.URI;

/**
 * Replacement for the app's S3 storage, which can't be had here: s3proxy on this machine over an
 * in-memory blob store, with the credentials and bucket that Mandir/GetS3Details hands out.
 */
public class S3Replacement {

    public static final String ACCESS_KEY = "local-access-key";
    public static final String SECRET_KEY = "local-secret-key";
    public static final String BUCKET = "kumkummandir";

    private final BlobStoreContext context;
    private final S3Proxy proxy;

    S3Replacement() throws Exception {
        context = ContextBuilder.newBuilder("transient").credentials(ACCESS_KEY, SECRET_KEY).build(BlobStoreContext.class);
        context.getBlobStore().createContainerInLocation(null, BUCKET);
        proxy = S3Proxy.builder()
                .blobStore(context.getBlobStore())
                .endpoint(URI.create("http://127.0.0.1:0"))
                .awsAuthentication(AuthenticationType.AWS_V2_OR_V4, ACCESS_KEY, SECRET_KEY)
                .build();
        proxy.start();
        for (int i = 0; i < 100 && !"STARTED".equals(proxy.getState()); i++) {
            Thread.sleep(50);
        }
    }

    public String endpoint() {
        return "http://127.0.0.1:" + proxy.getPort();
    }

    /** The public address of a stored object, as the app links to it. */
    public String url(String key) {
        return endpoint() + "/" + BUCKET + "/" + key;
    }

    public BlobStore store() {
        return context.getBlobStore();
    }

    /** The bytes stored under the key, or null. */
    public byte[] get(String key) throws Exception {
        Blob blob = store().getBlob(BUCKET, key);
        if (blob == null) {
            return null;
        }
        try (InputStream in = blob.getPayload().openStream()) {
            return in.readAllBytes();
        }
    }

    /** Stores the bytes under the key, readable by anyone, as the app's public files are. */
    public void put(String key, byte[] bytes) {
        store().putBlob(BUCKET, store().blobBuilder(key).payload(bytes).build());
        store().setBlobAccess(BUCKET, key, BlobAccess.PUBLIC_READ);
    }

    /** A plain picture of one colour ("#RRGGBB"), as PNG bytes. */
    static byte[] png(String colour) throws Exception {
        BufferedImage image = new BufferedImage(320, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.decode(colour));
        g.fillRect(0, 0, 320, 480);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    void stop() throws Exception {
        proxy.stop();
        context.close();
    }
}
