/*
 * Carries a device Location as an InCabBroadcast event that can also be flattened into an Android
 * Parcel. writeToParcel writes the location with writeValue, and the Parcel constructor, reached
 * through CREATOR, reads it back with readValue, so the two must stay in step.
 */
package ie.renvalix.android.incab.infrastructure.exports.location;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;

public class BroadcastDeviceLocationChanged extends InCabBroadcast implements Parcelable{

	public BroadcastDeviceLocationChanged(Location location) {
		super();
		this.location=location;
	}
	protected BroadcastDeviceLocationChanged(Parcel in) {
		super();
		location = (Location) in.readValue(null);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(location);
	}

	public static Parcelable.Creator<BroadcastDeviceLocationChanged> CREATOR = new Parcelable.Creator<BroadcastDeviceLocationChanged>() {
		@Override
		public BroadcastDeviceLocationChanged createFromParcel(Parcel in) {
			return new BroadcastDeviceLocationChanged(in);
		}

		@Override
		public BroadcastDeviceLocationChanged[] newArray(int size) {
			return new BroadcastDeviceLocationChanged[size];
		}
	};

	/**
	 * Package-private and not final, so only the constructors or code in this package can set it.
	 */
	Location location;
	public Location getLocation(){
		return location;
	}
}
