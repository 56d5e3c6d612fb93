package com.lorvovo.loveletterwasticker;

import android.app.Activity;

/**
 * The sticker pack list screen's base class.
 */
public abstract class APSO_AddStickerPackActivityAPSO extends Activity {
}
