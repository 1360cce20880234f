/*
 * Callback interface that receives an AdapterResult through onResult.
 */
package app.core;

public interface AdapterCallback {
    public void onResult(AdapterResult result);
}
