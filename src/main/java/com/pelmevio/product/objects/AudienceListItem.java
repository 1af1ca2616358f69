/*
 * Parcelable holder for one audience entry: a name, an initial, a drawable resource id and a flag
 * for whether a picture exists. writeToParcel and the Parcel constructor move these four fields in
 * one fixed order, and CREATOR rebuilds each instance through that constructor.
 */
package com.pelmevio.product.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Random;

public class AudienceListItem implements Parcelable{

	private String name;
	private String initial;
	private int audiencePicDrawableResource;
	boolean isPicAvailable;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInitial() {
		return initial;
	}

	public void setInitial(String initial) {
		this.initial = initial;
	}

	public int getAudiencePicDrawableResource() {
		return audiencePicDrawableResource;
	}

	public void setAudiencePicDrawableResource(int audiencePicDrawableResource) {
		this.audiencePicDrawableResource = audiencePicDrawableResource;
	}

	public boolean isPicAvailable() {
		return isPicAvailable;
	}

	public void setIsPicAvailable(boolean isPicAvailable) {
		this.isPicAvailable = isPicAvailable;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static Random random = new Random();
	
	/**
	 * Reads in exactly the order writeToParcel writes; reordering or adding a field on one side
	 * only shifts every later read onto the wrong value.
	 */
	public AudienceListItem(Parcel source) {
		this.name = source.readString();
		this.initial = source.readString();
		this.audiencePicDrawableResource = source.readInt();
		// The flag travels as an int, 1 for true and 0 for false, and any nonzero value reads back
		// as true.
		this.isPicAvailable = source.readInt() == 0 ? false : true;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name);
		dest.writeString(this.initial);
		dest.writeInt(this.audiencePicDrawableResource);
		dest.writeInt(this.isPicAvailable ? 1: 0);

	}

	public static final Creator CREATOR = new Creator() {

		@Override
		public AudienceListItem createFromParcel(Parcel source) {
			return new AudienceListItem(source);
		}

		@Override
		public AudienceListItem[] newArray(int size) {
			return new AudienceListItem[size];
		}
	};
}
