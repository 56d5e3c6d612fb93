/*
 * Holds one sticker as a file name and byte size, and is parcelable so it can travel inside a pack
 * in intent extras. writeToParcel and the Parcel constructor must handle the same fields in the
 * same order: name, then size.
 */
package com.lorvovo.loveletterwasticker;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One sticker of a pack: its image file in the pack's asset folder and that file's size in bytes.
 */
public class APSO_Sticker implements Parcelable {
    final String imageFileName;
    /**
     * Byte length of the asset as the loader read it; a pack adds these up for its total size.
     */
    final long size;

    APSO_Sticker(String imageFileName, long size) {
        this.imageFileName = imageFileName;
        this.size = size;
    }

    private APSO_Sticker(Parcel in) {
        imageFileName = in.readString();
        size = in.readLong();
    }

    public static final Creator<APSO_Sticker> CREATOR = new Creator<APSO_Sticker>() {
        @Override
        public APSO_Sticker createFromParcel(Parcel in) {
            return new APSO_Sticker(in);
        }

        @Override
        public APSO_Sticker[] newArray(int size) {
            return new APSO_Sticker[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageFileName);
        dest.writeLong(size);
    }
}
