/*
 * Builds the pack list from the assets. contents.json is read as UTF-8 and its sticker_packs array
 * is walked in order. For each sticker name, the file at identifier/name is read in full only to
 * record its byte length. A missing key, a wrong type or a missing asset ends the whole load with
 * a JSONException or IOException, and no partial list is returned.
 */
package com.lorvovo.loveletterwasticker;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Reads the packs listed in assets/contents.json. Each pack's stickers lie in the asset folder
 * named by its identifier, and each sticker's size is read from its asset.
 */
class APSO_StickerPackLoader {

    static ArrayList<APSO_StickerPack> fetchStickerPacks(Context context) throws IOException, JSONException {
        AssetManager assets = context.getAssets();
        JSONArray packsJson = new JSONObject(new String(readAsset(assets, "contents.json"), StandardCharsets.UTF_8)).getJSONArray("sticker_packs");
        ArrayList<APSO_StickerPack> stickerPacks = new ArrayList<>();
        for (int i = 0; i < packsJson.length(); i++) {
            JSONObject packJson = packsJson.getJSONObject(i);
            String identifier = packJson.getString("identifier");
            JSONArray stickersJson = packJson.getJSONArray("stickers");
            ArrayList<APSO_Sticker> stickers = new ArrayList<>();
            for (int j = 0; j < stickersJson.length(); j++) {
                String imageFileName = stickersJson.getString(j);
                // The whole file is read only to learn its length. For pack identifier 1 and
                // sticker 01.png, this reads 1/01.png and stores its byte count.
                stickers.add(new APSO_Sticker(imageFileName, readAsset(assets, identifier + "/" + imageFileName).length));
            }
            stickerPacks.add(new APSO_StickerPack(identifier, packJson.getString("name"), stickers));
        }
        return stickerPacks;
    }

    /** Fresco loads asset:/// Uris from the app's assets. */
    static Uri getStickerAssetUri(String identifier, String stickerName) {
        return Uri.parse("asset:///" + identifier + "/" + stickerName);
    }

    private static byte[] readAsset(AssetManager assets, String path) throws IOException {
        try (InputStream in = assets.open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies up to 8192 bytes at a time until read returns -1. The try-with-resources
            // closes the stream even when a read throws.
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }
}
