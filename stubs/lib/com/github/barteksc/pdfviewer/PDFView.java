// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer), which the registry does
// not serve: a plain view that does not render pages. load() really reads the document the app
// gives it, counts its pages from the PDF structure and reports the result to the app's
// onLoad/onPageChange listeners, or sends an unreadable or non-PDF file to onPageError.
package com.github.barteksc.pdfviewer;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Inflated from layouts. fromUri(...) starts a Configurator; load() reads the whole document
 * synchronously, then calls loadComplete(pageCount) and onPageChanged(defaultPage, pageCount), the
 * default page being clamped to the document. A source that cannot be read, does not start with
 * "%PDF-", or has no pages that can be found goes to onPageError(0, throwable) instead.
 */
public class PDFView extends View {

    private static final String PDF_HEADER = "%PDF-";

    /** "12 0 obj", not preceded by another digit. */
    private static final Pattern OBJECT_START = Pattern.compile("(?<![0-9])(\\d+)\\s+(\\d+)\\s+obj\\b");
    /** The stream keyword that ends a stream object's dictionary, with its end of line. */
    private static final Pattern STREAM_START = Pattern.compile(">>\\s*stream(?:\\r\\n|\\r|\\n)");
    /** A page leaf: /Type /Page, but not /Type /Pages. */
    private static final Pattern TYPE_PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z0-9])");
    private static final Pattern TYPE_PAGES = Pattern.compile("/Type\\s*/Pages(?![A-Za-z0-9])");
    private static final Pattern TYPE_OBJSTM = Pattern.compile("/Type\\s*/ObjStm(?![A-Za-z0-9])");
    /** A direct /Count value; an indirect one ("/Count 7 0 R") is not matched. */
    private static final Pattern COUNT = Pattern.compile("/Count\\s+(\\d+)(?!\\s*\\d+\\s+R)");
    private static final Pattern PARENT = Pattern.compile("/Parent\\b");
    private static final Pattern LENGTH = Pattern.compile("/Length\\s+(\\d+)(?!\\s*\\d+\\s+R)");
    private static final Pattern N = Pattern.compile("/N\\s+(\\d+)");
    private static final Pattern FIRST = Pattern.compile("/First\\s+(\\d+)");
    private static final Pattern INTEGER = Pattern.compile("\\d+");

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    /**
     * Collects the options of one load. Rendering options are accepted and kept but have no
     * effect, since nothing is drawn.
     */
    public class Configurator {

        private final Uri uri;
        private int defaultPage = 0;
        private boolean annotationRendering = false;
        private int spacing = 0;
        private DefaultScrollHandle scrollHandle;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;
        private OnPageErrorListener onPageErrorListener;

        private Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            this.annotationRendering = annotationRendering;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener onPageErrorListener) {
            this.onPageErrorListener = onPageErrorListener;
            return this;
        }

        public void load() {
            int pageCount;
            try {
                String pdf = new String(readAll(uri), StandardCharsets.ISO_8859_1);
                if (!pdf.startsWith(PDF_HEADER)) {
                    throw new IOException("Not a PDF file: " + uri);
                }
                pageCount = countPages(pdf);
                if (pageCount <= 0) {
                    throw new IOException("No pages found in PDF: " + uri);
                }
            } catch (Exception | OutOfMemoryError e) {
                if (onPageErrorListener != null) {
                    onPageErrorListener.onPageError(0, e);
                }
                return;
            }
            if (onLoadCompleteListener != null) {
                onLoadCompleteListener.loadComplete(pageCount);
            }
            int page = Math.max(0, Math.min(defaultPage, pageCount - 1));
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageChanged(page, pageCount);
            }
        }
    }

    private byte[] readAll(Uri uri) throws IOException {
        if (uri == null) {
            throw new IOException("No document given");
        }
        InputStream in;
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme()) || uri.getScheme() == null) {
            String path = uri.getPath();
            if (path == null) {
                throw new IOException("No file path in " + uri);
            }
            in = new FileInputStream(new File(path));
        } else {
            in = getContext().getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Page count of a PDF held as ISO-8859-1 text. Objects are collected from the file and from
     * Flate-compressed object streams, a later definition of an object number replacing an
     * earlier one (incremental updates). The /Count of the root page tree (a /Type /Pages without
     * /Parent) is used when present; otherwise the largest /Count of any page tree node; otherwise
     * the number of /Type /Page objects; and failing all of these, the number of /Type /Page
     * entries anywhere in the text.
     */
    static int countPages(String pdf) {
        Map<Integer, String> objects = new LinkedHashMap<>();
        List<String> objectStreams = new ArrayList<>();
        Matcher start = OBJECT_START.matcher(pdf);
        Matcher stream = STREAM_START.matcher(pdf);
        int position = 0;
        while (position < pdf.length() && start.find(position)) {
            int bodyStart = start.end();
            int objectEnd = pdf.indexOf("endobj", bodyStart);
            if (objectEnd < 0) {
                objectEnd = pdf.length();
            }
            String dictionary;
            stream.region(bodyStart, objectEnd);
            if (stream.find()) {
                dictionary = pdf.substring(bodyStart, stream.start() + 2);
                int dataStart = stream.end();
                int dataEnd = streamEnd(pdf, dictionary, dataStart);
                if (dataEnd < 0) {
                    break;
                }
                if (TYPE_OBJSTM.matcher(dictionary).find() && dictionary.contains("/FlateDecode")) {
                    String decoded = inflate(pdf.substring(dataStart, dataEnd));
                    objectStreams.add(decoded);
                    readObjectStream(dictionary, decoded, objects);
                }
                objectEnd = pdf.indexOf("endobj", dataEnd);
                if (objectEnd < 0) {
                    objectEnd = pdf.length();
                }
            } else {
                dictionary = pdf.substring(bodyStart, objectEnd);
            }
            try {
                objects.put(Integer.valueOf(start.group(1)), dictionary);
            } catch (NumberFormatException ignored) {
                // An object number too large for an int is not a real object.
            }
            position = objectEnd + "endobj".length();
        }

        int rootCount = -1;
        int largestCount = -1;
        int pageObjects = 0;
        for (String body : objects.values()) {
            if (TYPE_PAGES.matcher(body).find()) {
                Matcher count = COUNT.matcher(body);
                if (count.find()) {
                    int value = parseInt(count.group(1));
                    largestCount = Math.max(largestCount, value);
                    if (!PARENT.matcher(body).find()) {
                        rootCount = Math.max(rootCount, value);
                    }
                }
            } else if (TYPE_PAGE.matcher(body).find()) {
                pageObjects++;
            }
        }
        if (rootCount > 0) {
            return rootCount;
        }
        if (largestCount > 0) {
            return largestCount;
        }
        if (pageObjects > 0) {
            return pageObjects;
        }
        int loose = count(TYPE_PAGE, pdf);
        for (String decoded : objectStreams) {
            loose += count(TYPE_PAGE, decoded);
        }
        return loose;
    }

    /** End of a stream's data: by a direct /Length when it lands on "endstream", else by search. */
    private static int streamEnd(String pdf, String dictionary, int dataStart) {
        Matcher length = LENGTH.matcher(dictionary);
        if (length.find()) {
            long end = dataStart + (long) parseInt(length.group(1));
            if (end <= pdf.length()) {
                int after = (int) end;
                while (after < pdf.length() && Character.isWhitespace(pdf.charAt(after))) {
                    after++;
                }
                if (pdf.startsWith("endstream", after)) {
                    return (int) end;
                }
            }
        }
        int end = pdf.indexOf("endstream", dataStart);
        if (end < 0) {
            return -1;
        }
        if (end > dataStart && pdf.charAt(end - 1) == '\n') {
            end--;
        }
        if (end > dataStart && pdf.charAt(end - 1) == '\r') {
            end--;
        }
        return end;
    }

    /** Adds the objects of a decoded object stream that the file does not define directly. */
    private static void readObjectStream(String dictionary, String decoded, Map<Integer, String> objects) {
        Matcher n = N.matcher(dictionary);
        Matcher first = FIRST.matcher(dictionary);
        if (!n.find() || !first.find()) {
            return;
        }
        int objectCount = parseInt(n.group(1));
        int firstOffset = Math.min(parseInt(first.group(1)), decoded.length());
        List<Integer> numbers = new ArrayList<>();
        List<Integer> offsets = new ArrayList<>();
        Matcher integer = INTEGER.matcher(decoded.substring(0, firstOffset));
        while (numbers.size() < objectCount && integer.find()) {
            int number = parseInt(integer.group());
            if (!integer.find()) {
                break;
            }
            numbers.add(number);
            offsets.add(parseInt(integer.group()));
        }
        for (int i = 0; i < numbers.size(); i++) {
            int from = firstOffset + offsets.get(i);
            int to = i + 1 < numbers.size() ? firstOffset + offsets.get(i + 1) : decoded.length();
            if (from < 0 || from > decoded.length()) {
                continue;
            }
            to = Math.max(from, Math.min(to, decoded.length()));
            if (!objects.containsKey(numbers.get(i))) {
                objects.put(numbers.get(i), decoded.substring(from, to));
            }
        }
    }

    /** Flate-decodes ISO-8859-1 text; a damaged stream yields what could be decoded. */
    private static String inflate(String data) {
        Inflater inflater = new Inflater();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            inflater.setInput(data.getBytes(StandardCharsets.ISO_8859_1));
            byte[] buffer = new byte[8192];
            while (!inflater.finished()) {
                int read = inflater.inflate(buffer);
                if (read == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buffer, 0, read);
            }
        } catch (DataFormatException ignored) {
            // Keep the part decoded so far.
        } finally {
            inflater.end();
        }
        return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static int count(Pattern pattern, String text) {
        Matcher matcher = pattern.matcher(text);
        int found = 0;
        while (matcher.find()) {
            found++;
        }
        return found;
    }

    private static int parseInt(String digits) {
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }
}
