/*
 * Holds a sticker pack that moves between activities as a Parcelable: identifier, name, sticker
 * list, and a whitelist flag that is set after construction. The parcel holds the identifier, the
 * name, the typed sticker list, and then the flag as one byte. The Parcel constructor must read
 * them back in exactly that order, or every later field is misread.
 */
package com.lorvovo.loveletterwasticker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A sticker pack: its identifier (also its asset folder), its name, its stickers, and whether
 * WhatsApp reports it as added.
 */
public class APSO_StickerPack implements Parcelable {
    final String identifier;
    final String name;
    private final List<APSO_Sticker> stickers;
    /**
     * The constructor leaves this false until setIsWhitelisted is called, but writeToParcel still
     * carries it, so the flag survives the trip between screens.
     */
    private boolean isWhitelisted;

    APSO_StickerPack(String identifier, String name, List<APSO_Sticker> stickers) {
        this.identifier = identifier;
        this.name = name;
        this.stickers = stickers;
    }

    private APSO_StickerPack(Parcel in) {
        identifier = in.readString();
        name = in.readString();
        stickers = in.createTypedArrayList(APSO_Sticker.CREATOR);
        isWhitelisted = in.readByte() != 0;
    }

    public static final Creator<APSO_StickerPack> CREATOR = new Creator<APSO_StickerPack>() {
        @Override
        public APSO_StickerPack createFromParcel(Parcel in) {
            return new APSO_StickerPack(in);
        }

        @Override
        public APSO_StickerPack[] newArray(int size) {
            return new APSO_StickerPack[size];
        }
    };

    List<APSO_Sticker> getStickers() {
        return stickers;
    }

    /**
     * Adds each sticker's byte size into a long. An empty pack gives 0, and stickers of 12 and 30
     * bytes give 42.
     */
    long getTotalSize() {
        long totalSize = 0;
        for (APSO_Sticker sticker : stickers) {
            totalSize += sticker.size;
        }
        return totalSize;
    }

    void setIsWhitelisted(boolean isWhitelisted) {
        this.isWhitelisted = isWhitelisted;
    }

    boolean getIsWhitelisted() {
        return isWhitelisted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeTypedList(stickers);
        dest.writeByte((byte) (isWhitelisted ? 1 : 0));
    }
}
