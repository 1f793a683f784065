/*
 * Loads file, android.resource and content Uris by pairing a UriKey with a fetcher from an
 * injected DataFetcherFactory. Each nested factory is both the ModelLoaderFactory and the
 * DataFetcherFactory. Its build returns a loader that calls back into that same factory, so the
 * registered factory decides whether the data is an AssetFileDescriptor, a ParcelFileDescriptor or
 * an InputStream. All three factories read through the ContentResolver they were given.
 */
package app.loader;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.fetcher.AssetFileDescriptorFetcher;
import app.fetcher.DataFetcher;
import app.fetcher.ParcelFileDescriptorFetcher;
import app.fetcher.StreamFetcher;
import app.key.UriKey;
import app.load.Options;

public class ResourceUriLoader<Data> implements ModelLoader<Uri, Data> {
    private static final Set<String> supportedSchemes = Collections.unmodifiableSet
            (new HashSet<>(Arrays.asList(ContentResolver.SCHEME_FILE,
                    ContentResolver.SCHEME_ANDROID_RESOURCE, ContentResolver.SCHEME_CONTENT)));

    /**
     * Fixes the data type; supplied by one of the nested factories below.
     */
    private final DataFetcherFactory<Data> fetcherFactory;

    public ResourceUriLoader(DataFetcherFactory<Data> fetcherFactory) {
        this.fetcherFactory = fetcherFactory;
    }

    /**
     * Width, height and options affect neither the key nor the fetcher, so one Uri yields the same
     * key at any requested size.
     */
    @Override
    public LoadData<Data> buildLoadData(Uri uri, int width, int height,
                                        Options options) {
        return new LoadData<>(new UriKey(uri), fetcherFactory.buildFetcher(uri));
    }

    /**
     * Matches on scheme alone; a relative Uri has a null scheme and is not handled.
     */
    @Override
    public boolean handles(Uri uri) {
        return supportedSchemes.contains(uri.getScheme());
    }

    public static final class AssetFileDescriptorFactory
            implements ModelLoaderFactory<Uri, AssetFileDescriptor>,
            DataFetcherFactory<AssetFileDescriptor> {

        private final ContentResolver contentResolver;

        public AssetFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public ModelLoader<Uri, AssetFileDescriptor> build(ModelLoaderRegistry multiFactory) {
            return new ResourceUriLoader<>(this);
        }

        @Override
        public DataFetcher<AssetFileDescriptor> buildFetcher(Uri uri) {
            return new AssetFileDescriptorFetcher(contentResolver, uri);
        }
    }


    public static class ParcelFileDescriptorFactory
            implements ModelLoaderFactory<Uri, ParcelFileDescriptor>,
            DataFetcherFactory<ParcelFileDescriptor> {
        private final ContentResolver contentResolver;

        public ParcelFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(ModelLoaderRegistry multiFactory) {
            return new ResourceUriLoader<>(this);
        }

        @Override
        public DataFetcher<ParcelFileDescriptor> buildFetcher(Uri uri) {
            return new ParcelFileDescriptorFetcher(contentResolver, uri);
        }
    }


    public static class StreamFactory implements ModelLoaderFactory<Uri, InputStream>,
            DataFetcherFactory<InputStream> {
        private final ContentResolver contentResolver;

        public StreamFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public ModelLoader<Uri, InputStream> build(ModelLoaderRegistry multiFactory) {
            return new ResourceUriLoader<>(this);
        }

        @Override
        public DataFetcher<InputStream> buildFetcher(Uri uri) {
            return new StreamFetcher(contentResolver, uri);
        }
    }


    /**
     * Creates the fetcher for one Uri; buildLoadData calls it once for each load it builds.
     */
    public interface DataFetcherFactory<Data> {
        DataFetcher<Data> buildFetcher(Uri uri);
    }
}
