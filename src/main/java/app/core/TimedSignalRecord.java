package app.core;

/**
 * Holds a signal component together with its state, a timestamp and a label, all in final fields.
 * The timestamp is a boxed Long, so it may be null.
 */
public final class TimedSignalRecord {
    public final SignalComponent signal;
    public final SignalState state;
    public final Long timestamp;
    public final String label;

    public TimedSignalRecord(SignalComponent signal, SignalState state,
                      Long timestamp, String label) {
        this.signal = signal;
        this.state = state;
        this.timestamp = timestamp;
        this.label = label;
    }
}
