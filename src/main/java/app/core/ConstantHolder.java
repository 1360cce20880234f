/*
 * Holds one shared ConstantValue, created when the class is initialized.
 */
package app.core;

public final class ConstantHolder {
    public final static ConstantValue INSTANCE = new ConstantValue();
}
