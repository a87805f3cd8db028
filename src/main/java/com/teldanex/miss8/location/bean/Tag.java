package com.teldanex.miss8.location.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A tag (keyword) the user follows or can follow: its id, its word and its type (Gson target).
 * newCount is how many new articles the tag has. Parcelable for intent extras, Serializable for TagChannel.
 */
public class Tag implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	private String keyId;
	private String keyWord;
	private int keyType;
	private int newCount;

	public Tag() {
	}

	public Tag(String keyId, String keyWord, int keyType) {
		this.keyId = keyId;
		this.keyWord = keyWord;
		this.keyType = keyType;
	}

	public String getKeyId() {
		return keyId;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public int getKeyType() {
		return keyType;
	}

	public int getNewCount() {
		return newCount;
	}

	/**
	 * The followed tags as the follow request sends them: a JSON array of {"keyId","keyWord","keyType"}.
	 * Null when there is no tag.
	 */
	public static String generateFollowRequestJson(List<Tag> tags) {
		if (tags == null || tags.isEmpty())
			return null;
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Tag tag : tags) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("keyId", tag.keyId);
			item.put("keyWord", tag.keyWord);
			item.put("keyType", tag.keyType);
			items.add(item);
		}
		return new Gson().toJson(items);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof Tag))
			return false;
		Tag t = (Tag) o;
		return keyType == t.keyType && (keyId == null ? t.keyId == null : keyId.equals(t.keyId))
				&& (keyWord == null ? t.keyWord == null : keyWord.equals(t.keyWord));
	}

	@Override
	public int hashCode() {
		return (keyId == null ? 0 : keyId.hashCode()) * 31 + (keyWord == null ? 0 : keyWord.hashCode()) + keyType;
	}

	@Override
	public String toString() {
		return "Tag [keyId=" + keyId + ", keyWord=" + keyWord + ", keyType=" + keyType + ", newCount=" + newCount + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(keyId);
		dest.writeString(keyWord);
		dest.writeInt(keyType);
		dest.writeInt(newCount);
	}

	public static final Parcelable.Creator<Tag> CREATOR = new Parcelable.Creator<Tag>() {
		@Override
		public Tag createFromParcel(Parcel in) {
			Tag tag = new Tag(in.readString(), in.readString(), in.readInt());
			tag.newCount = in.readInt();
			return tag;
		}

		@Override
		public Tag[] newArray(int size) {
			return new Tag[size];
		}
	};
}
