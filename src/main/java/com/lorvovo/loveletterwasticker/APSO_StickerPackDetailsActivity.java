package com.lorvovo.loveletterwasticker;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Shows the pack in the "sticker_pack" extra, its name as the title, with the action bar's up
 * button when "show_up_button" is true. Up returns to the list.
 */
public class APSO_StickerPackDetailsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        APSO_StickerPack stickerPack = getIntent().getParcelableExtra("sticker_pack");
        setTitle(stickerPack.name);
        getActionBar().setDisplayHomeAsUpEnabled(getIntent().getBooleanExtra("show_up_button", false));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
