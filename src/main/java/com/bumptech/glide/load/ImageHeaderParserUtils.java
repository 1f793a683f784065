/*
 * Asks each parser in list order for an image's orientation or type and returns the first answer
 * that is not unknown, so list order sets priority. The stream methods wrap a stream that lacks
 * mark support in a pooled buffered stream, mark it, and reset it after every parser. Each parser
 * therefore reads from the same start, and the stream is left at that point when the method
 * returns or throws. The ByteBuffer method hands the same buffer to each parser and does not
 * rewind it between them.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class ImageHeaderParserUtils {
    public static int getOrientation(List<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.UNKNOWN_ORIENTATION;
        }
        // Mark and reset are needed to rerun every parser from the same start, so a stream without
        // them is wrapped first.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        // Every parser starts reading at the marked position; the stream is reset after each attempt.
        is.mark(5242880);
        for (int i = 0; i < parsers.size(); i++) {
            ImageHeaderParser parser = parsers.get(i);
            int result;
            try {
                result = parser.getOrientation(is, byteArrayPool);
            } catch (Throwable th) {
                // The stream is rewound before the error is rethrown, so a failing parser still
                // leaves it at the marked start.
                is.reset();
                throw th;
            }
            // The first parser with a known answer wins, and later parsers are not consulted.
            if (result != ImageHeaderParser.UNKNOWN_ORIENTATION) {
                is.reset();
                return result;
            }
            is.reset();
        }
        return ImageHeaderParser.UNKNOWN_ORIENTATION;
    }

    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        is.mark(5242880);
        for (int i = 0; i < parsers.size(); i++) {
            ImageHeaderParser.ImageType type;
            try {
                type = parsers.get(i).getType(is);
            } catch (Throwable th) {
                is.reset();
                throw th;
            }
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                is.reset();
                return type;
            }
            is.reset();
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * A null buffer gives UNKNOWN without asking any parser.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType type = parsers.get(i).getType(byteBuffer);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
