/*
 * Transformer that casts its input to Exception, logs it through the reporter's logger under the
 * tag AttestationTokenSignal, and returns null in place of a result. A non-Exception input fails
 * the cast.
 */
package app.core;

public final class AttestationErrorHandler implements Transformer {
    public final AttestationReporter reporter;

    public AttestationErrorHandler(AttestationReporter attestationReporter) {
        this.reporter = attestationReporter;
    }

    @Override
    public final Object apply(Object obj) {
        AttestationReporter attestationReporter = this.reporter;
        Exception exception = (Exception) obj;
        attestationReporter.logger.log(exception, "AttestationTokenSignal");
        return null;
    }
}
