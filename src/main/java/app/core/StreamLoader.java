/*
 * Keeps a source factory, the parser factory wrapped in an IndexedFactory with 6, a ClockProvider
 * built with -1, and a changeable limit of 1048576 bytes (1 MiB).
 */
package app.core;

public final class StreamLoader implements LoaderFactory
{
    public final SourceFactory source;
    public final IndexedFactory pipe;
    public final ClockProvider lastTimestamp;
    public int maxBufferBytes;
    
    public StreamLoader(final SourceFactory source, final ParserFactory parserFactory) {
        this.pipe = new IndexedFactory(parserFactory, 6);
        this.source = source;
        this.lastTimestamp = new ClockProvider(-1);
        this.maxBufferBytes = 1048576;
    }
}
