/*
 * Collects a component's modules and sinks, then creates a ComponentImpl wired to the parent and
 * freshly made providers. build requires config and runtime to be set, while eventSink and logSink
 * may stay null.
 */
package app.core;

public final class ServiceBuilder implements ComponentBuilderContract {
	public ContextModule config;
	public SignalsProvider eventSink;
	public final SignalComponent parent;
	public NetworkModule runtime;
	public TimeProvider logSink;

	@Override
	public final Object build() {
		// Fails fast before construction if either required module was never assigned.
		Preconditions.checkNotNull(config, ContextModule.class);
		Preconditions.checkNotNull(runtime, NetworkModule.class);
		return new ComponentImpl(parent, new SchedulerProvider(), new ClockProvider(), new ExecutorProvider(), new SystemInfoProvider(), config, runtime, new RandomProvider(), eventSink, logSink);
	}

	public ServiceBuilder( SignalComponent parent) {this.parent = parent;}

	@Override
	public final ComponentBuilderContract setEventSink( SignalsProvider events) {
		this.eventSink = events;
		// Returning the builder lets setter calls be chained before build.
		return this;
	}

	@Override
	public final ComponentBuilderContract setLogSink( TimeProvider details) { this.logSink = details; return this; }
}
