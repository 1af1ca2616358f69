/*
 * Parcelable bundle for a post being shared: an audience, a message, one bitmap and flags for
 * whether text and image are visible. Only the bitmap and the two flags go into the parcel, so a
 * copy rebuilt through CREATOR keeps those three and has null audience and message.
 */
package com.pelmevio.product.objects;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelmevio.product.response.BO.Audience;

public class SharePostDAO implements Parcelable{

	private Audience audience;
	private String message;
	private Bitmap myImageList;
	private boolean isTextVisible;
	private boolean isImageVisible;
	
	public Audience getAudience() {
		return audience;
	}

	public void setAudience(Audience audience) {
		this.audience = audience;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public  Bitmap getMyImageList() {
		return myImageList;
	}

	public void setMyImageList( Bitmap myImageList) {
		this.myImageList = myImageList;
	}

	public boolean isTextVisible() {
		return isTextVisible;
	}

	public void setIsTextVisible(boolean isTextVisible) {
		this.isTextVisible = isTextVisible;
	}

	public boolean isImageVisible() {
		return isImageVisible;
	}

	public void setIsImageVisible(boolean isImageVisible) {
		this.isImageVisible = isImageVisible;
	}

    
    //Parcelling part
    public SharePostDAO(){    
        
    }
     
    public SharePostDAO(Parcel in){    
        // readValue reads back the type tag that writeValue wrote, using the Bitmap class loader;
        // a null bitmap is written and read as null.
        myImageList = (Bitmap) in.readValue(Bitmap.class.getClassLoader());
        // Flags travel as single bytes, 1 or 0, read in the same order they are written.
        isTextVisible = in.readByte() !=0;
        isImageVisible = in.readByte() != 0;
    }
 
    @Override
    public int describeContents() {       
        return 0;
    }
 
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(myImageList);
        dest.writeByte((byte) (isTextVisible ? 1 : 0));
        dest.writeByte((byte) (isImageVisible ? 1 : 0));
    }
     
    public static final Parcelable.Creator<SharePostDAO> CREATOR = new Parcelable.Creator<SharePostDAO>() {
        public SharePostDAO createFromParcel(Parcel in) {
            return new SharePostDAO(in); 
        }
 
        public SharePostDAO[] newArray(int size) {
            return new SharePostDAO[size];
        }
    };
}
