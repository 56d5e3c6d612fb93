/*
 * Start screen. A click on its button reads every sticker pack from the assets and starts the pack
 * list, passing the packs as a parcelable list extra. If reading or parsing fails, the error is
 * only logged and no activity is started.
 */
package com.lorvovo.loveletterwasticker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;

import java.io.IOException;

/**
 * The start screen: its button loads the sticker packs and opens the list with them.
 */
public class APSO_Main2Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apso_activity_main2);
        findViewById(R.id.open_sticker_packs).setOnClickListener(view -> {
            try {
                Intent intent = new Intent(this, APSO_StickerPackListActivity.class);
                // fetchStickerPacks runs synchronously inside the click handler, so each click
                // rereads contents.json and every sticker file.
                intent.putParcelableArrayListExtra(APSO_StickerPackListActivity.EXTRA_STICKER_PACK_LIST_DATA,
                        APSO_StickerPackLoader.fetchStickerPacks(this));
                startActivity(intent);
            } catch (IOException | JSONException e) {
                Log.e("APSO_Main2Activity", "Could not load the sticker packs", e);
            }
        });
    }
}
