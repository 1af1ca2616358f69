/*
 * Parcelable model for one feed post: owner name and picture, a type avatar, title and body text,
 * a content type choosing image, video or text-only, an image drawable or video path, reaction
 * counts, read flags, and which child fragment is open under the post. Each field has a plain
 * getter and setter with no checks. The Parcel constructor and writeToParcel copy all thirteen
 * fields in one shared order, which lets CREATOR rebuild an identical instance from a Parcel.
 */
package com.pelmevio.product.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class GeneralFeed implements Parcelable {

	/**
	 * 
	 * Basic feed item class
	 * 
	 */

	public static final int CONTENT_TYPE_IMAGE = 0;
	public static final int CONTENT_TYPE_VIDEO = 1;
	public static final int CONTENT_TYPE_NON_MULTIMEDIA = 2;

	/**
	 * The seven fragment codes take each value from 1 to 7 once, so any two are distinct; their
	 * numbers follow no order of meaning, so compare them only for equality.
	 */
	public static final int FRAGMENT_ADD_COMMENT = 3;
	public static final int FRAGMENT_ADD_DISLIKE = 1;
	public static final int FRAGMENT_ADD_LIKE = 6;

	public static final int FRAGMENT_NONE = 5;
	public static final int FRAGMENT_SHOW_COMMENT = 4;

	public static final int FRAGMENT_SHOW_DISLIKE = 2;
	public static final int FRAGMENT_SHOW_LIKE = 7;

	private int ownerPicDrawable;
	private String ownerName;
	private int typeAvatarDrawable;
	private String titleDescription;
	private String textData;
	private int contentType;
	private int imagePostDrawable;
	private String videoUrlPath;
	private boolean isCommentsRead;
	private boolean isDislikesRead;

	/**
	 * New instances start with no child fragment shown; the Parcel constructor overwrites this
	 * with the value that was sent.
	 */
	private int visibleChildFragmentType = FRAGMENT_NONE;
	private int sadCount;
	private int commentCount;

	public int getVisibleChildFragmentType() {
		return visibleChildFragmentType;
	}

	/**
	 * Takes any int; nothing checks it against the FRAGMENT_ codes.
	 */
	public void setVisibleChildFragmentType(int visibleChildFragmentType) {
		this.visibleChildFragmentType = visibleChildFragmentType;
	}

	public int getOwnerPicDrawable() {
		return ownerPicDrawable;
	}

	public void setOwnerPicDrawable(int ownerPicDrawable) {
		this.ownerPicDrawable = ownerPicDrawable;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public int getTypeAvatarDrawable() {
		return typeAvatarDrawable;
	}

	public void setTypeAvatarDrawable(int typeAvatarDrawable) {
		this.typeAvatarDrawable = typeAvatarDrawable;
	}

	public String getTitleDescription() {
		return titleDescription;
	}

	public void setTitleDescription(String titleDescription) {
		this.titleDescription = titleDescription;
	}

	public String getTextData() {
		return textData;
	}

	public void setTextData(String textData) {
		this.textData = textData;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public int getImagePostDrawable() {
		return imagePostDrawable;
	}

	public void setImagePostDrawable(int imagePostDrawable) {
		this.imagePostDrawable = imagePostDrawable;
	}

	public boolean isCommentsRead() {
		return isCommentsRead;
	}

	public void setIsCommentsRead(boolean isCommentsRead) {
		this.isCommentsRead = isCommentsRead;
	}

	public boolean isDislikesRead() {
		return isDislikesRead;
	}

	public void setIsDislikesRead(boolean isDislikesRead) {
		this.isDislikesRead = isDislikesRead;
	}

	public int getSadCount() {
		return sadCount;
	}

	public void setSadCount(int sadCount) {
		this.sadCount = sadCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getVideoUrlPath() {
		return videoUrlPath;
	}

	public void setVideoUrlPath(String videoUrlPath) {
		this.videoUrlPath = videoUrlPath;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads mirror writeToParcel field for field and type for type; a change on one side only
	 * misaligns every later read, for example swapping two readString calls swaps the title and
	 * the body text.
	 */
	public GeneralFeed(Parcel in) {
		this.ownerPicDrawable = in.readInt();
		this.ownerName = in.readString();
		this.typeAvatarDrawable = in.readInt();
		this.titleDescription = in.readString();
		this.textData = in.readString();
		this.contentType = in.readInt();
		this.imagePostDrawable = in.readInt();
		this.videoUrlPath = in.readString();
		this.visibleChildFragmentType = in.readInt();
		this.sadCount = in.readInt();
		this.commentCount = in.readInt();
		// Dislikes come before comments here and in writeToParcel; each flag is written as 1 or 0,
		// and any nonzero int reads back as true.
		this.isDislikesRead = in.readInt() == 0 ? false : true;
		this.isCommentsRead = in.readInt() == 0 ? false : true;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.ownerPicDrawable);
		dest.writeString(this.ownerName);
		dest.writeInt(this.typeAvatarDrawable);
		dest.writeString(this.titleDescription);
		dest.writeString(this.textData);
		dest.writeInt(this.contentType);
		dest.writeInt(this.imagePostDrawable);
		dest.writeString(this.videoUrlPath);
		dest.writeInt(this.visibleChildFragmentType);
		dest.writeInt(this.sadCount);
		dest.writeInt(this.commentCount);
		dest.writeInt(this.isDislikesRead ? 1 : 0);
		dest.writeInt(this.isCommentsRead ? 1 : 0);

	}

	/**
	 * Typed creator the framework uses to rebuild posts, and arrays of them, from a Parcel.
	 */
	public static final Creator<GeneralFeed> CREATOR = new Creator<GeneralFeed>() {

		@Override
		public GeneralFeed createFromParcel(Parcel source) {
			return new GeneralFeed(source);
		}

		@Override
		public GeneralFeed[] newArray(int size) {
			return new GeneralFeed[size];
		}
	};

}
