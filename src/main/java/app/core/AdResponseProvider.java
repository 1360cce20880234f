/*
 * Gives callers an ad's load result, video controller and event sink, typed by ad.
 */
package app.core;

public interface AdResponseProvider<AdT> {
    AdLoadResult<AdT> getLoadResult();
    VideoController2 getVideoController();
    EventSink getEventSink();
}
