/*
 * A binder proxy for the INativeAdViewHolderDelegate descriptor that turns each delegate call into
 * a transaction with a fixed code. initialize uses code 1, release code 2 and attachView code 3.
 * The two methods that take a MeasurementEvent write it into the parcel before transacting.
 * release sends an empty parcel.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;

public final class NativeViewHolderProxy extends BaseProxy implements NativeViewHolderDelegate
{
	@Override
	public final void release(){
		transact(2, this.obtainParcel());
	}

	@Override
	public final void attachView(MeasurementEvent view){
		Parcel parcel = this.obtainParcel();
		ParcelUtils.writeParcelable(parcel, view);
		transact(3, parcel);
	}

	@Override
	public final void initialize(MeasurementEvent context){
		Parcel parcel = this.obtainParcel();
		ParcelUtils.writeParcelable(parcel, context);
		transact(1, parcel);
	}

	public NativeViewHolderProxy(IBinder binder){
		super(binder, "com.google.android.gms.ads.internal.formats.client.INativeAdViewHolderDelegate");
	}
}
