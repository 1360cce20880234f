/*
 * Abstract base that joins BundleReceiverStub with the IMeasurementService contract and declares a
 * zero default flags constant.
 */
package app.core;

public abstract class BaseService extends BundleReceiverStub implements IMeasurementService
{
    public static final int DEFAULT_FLAGS;
    
    static {
        DEFAULT_FLAGS = 0;
    }
}
