package app.loader;

import android.net.Uri;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.load.Options;

/**
 * Loads data for http/https Uris by delegating to a loader for url models.
 */
public class HttpUriLoader<Data> implements ModelLoader<Uri, Data> {

    /**
     * Matching is exact and lowercase only. A relative Uri has a null scheme and is never handled.
     */
    private static final Set<String> supportedSchemes =
            Collections.unmodifiableSet(new HashSet<>(Arrays.asList("http", "https")));

    private final ModelLoader<UrlModel, Data> urlLoader;

    public HttpUriLoader(ModelLoader<UrlModel, Data> urlLoader) {
        this.urlLoader = urlLoader;
    }

    @Override
    public LoadData<Data> buildLoadData(Uri uri, int width, int height,
                                        Options options) {
        // Wrap the uri's string in a url model for the delegate loader.
        UrlModel urlModel = new UrlModel(uri.toString());
        // Width, height and options pass through unchanged; the delegate builds the key and the
        // fetcher.
        return urlLoader.buildLoadData(urlModel, width, height, options);
    }

    @Override
    public boolean handles(Uri uri) {
        return supportedSchemes.contains(uri.getScheme());
    }

    /**
     * Factory for loading {@link InputStream}s for http/https Uris.
     */
    public static class HttpUriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {

        @Override
        public ModelLoader<Uri, InputStream> build(ModelLoaderRegistry multiFactory) {
            // Uses whatever loader the registry holds for UrlModel to InputStream.
            return new HttpUriLoader<>(multiFactory.build(UrlModel.class, InputStream.class));
        }
    }
}
