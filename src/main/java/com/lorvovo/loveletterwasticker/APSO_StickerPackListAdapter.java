/*
 * Binds each sticker pack to a list row: a tray image taken from the pack's first sticker, the
 * name, the total size, a strip of preview stickers and an add button that reflects the whitelist
 * state. Tapping the row opens the details screen directly, while tapping the add button goes
 * through the listener supplied by the activity. The activity sets the number of previews per row
 * through setMaxNumberOfStickersInARow, which rebinds every row only when the value changes.
 * setStickerPackList swaps in new data without notifying, so the caller must notify afterwards.
 */
package com.lorvovo.loveletterwasticker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.format.Formatter;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class APSO_StickerPackListAdapter extends RecyclerView.Adapter<APSO_StickerPackListAdapter.MyViewHolder> {
    @NonNull
    private final OnAddButtonClickedListener onAddButtonClickedListener;
    Context context;
    Typeface nexalight,nexabold;
    @NonNull
    private List<APSO_StickerPack> stickerPacks;
    /**
     * Starts at 0, so no preview stickers are bound until the activity measures a row and sets a
     * value.
     */
    private int maxNumberOfStickersInARow;

    /**
     * The two typefaces are loaded once here and shared by every bound row.
     */
    APSO_StickerPackListAdapter(Context context,@NonNull List<APSO_StickerPack> stickerPackList, @NonNull OnAddButtonClickedListener onAddButtonClickedListener) {
        this.stickerPacks = stickerPackList;
        this.context=context;
        this.onAddButtonClickedListener = onAddButtonClickedListener;
        nexabold  = Typeface.createFromAsset(context.getAssets(),"fonts/NexaBold.otf");
        nexalight  = Typeface.createFromAsset(context.getAssets(),"fonts/NexaLight.otf");
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View packRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.apso_sticker_packs_list_item, parent, false);
        return new MyViewHolder(packRow);
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        final APSO_StickerPack pack = stickerPacks.get(position);
        final Context context = holder.publisherView.getContext();
        // Requires each pack to hold at least one sticker, because the tray image uses the first
        // one.
        holder.trayimage.setImageURI(APSO_StickerPackLoader.getStickerAssetUri(pack.identifier, pack.getStickers().get(0).imageFileName));
        holder.filesizeView.setText(Formatter.formatShortFileSize(context, pack.getTotalSize()));
        holder.filesizeView.setTypeface(nexalight);
        holder.filesizeView.setTextColor(ContextCompat.getColor(context,R.color.green));

        // Sizes the row from a 1080x1920 reference. On 720x1280, the width is 720*1061/1080 = 707
        // and the height is 1280*259/1920 = 172, both after truncation.
        LinearLayout.LayoutParams linearLayoutParams= new LinearLayout.LayoutParams((context.getResources().getDisplayMetrics().widthPixels*1061)/1080,
                (context.getResources().getDisplayMetrics().heightPixels*259)/1920);
        holder.rowcontainer.setLayoutParams(linearLayoutParams);
        linearLayoutParams.setMargins(5,0,0,0);


        holder.titleView.setText(pack.name);
        holder.titleView.setTypeface(nexabold);
        holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.green));


        // A tap anywhere on the row opens the details screen, with the pack passed as a parcelable
        // extra.
        holder.container.setOnClickListener(view -> {
            Intent intent = new Intent(view.getContext(), APSO_StickerPackDetailsActivity.class);
            intent.putExtra("show_up_button", true);
            intent.putExtra("sticker_pack", pack);
            view.getContext().startActivity(intent);
        });
        // Recycled holders still contain the previews from their previous pack, so the strip is
        // cleared before it is refilled.
        holder.imageRowView.removeAllViews();
        Log.e("sticker size",""+pack.getStickers().size());
        // Zero before the activity sets a column count, and never more than the pack's sticker
        // count.
        int numberOfStickersToShow = Math.min(maxNumberOfStickersInARow, pack.getStickers().size());
        for (int i = 0; i < numberOfStickersToShow; i++) {
            SimpleDraweeView rowImage = (SimpleDraweeView) LayoutInflater.from(context).inflate(R.layout.apso_sticker_pack_list_item_image, holder.imageRowView, false);
            rowImage.setImageURI(APSO_StickerPackLoader.getStickerAssetUri(pack.identifier, pack.getStickers().get(i).imageFileName));
            // The image was inflated with the LinearLayout strip as its root, so its layout params
            // are LinearLayout.LayoutParams.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rowImage.getLayoutParams();
            Log.e("layout psram ","lp"+layoutParams);
            // The spare strip width is divided into gaps between the max previews, minus the
            // existing margins. For example, a 1000 px strip with 5 previews of 180 px gives
            // (1000-900)/4 = 25, and with 4 px left and right margins, 17 px is added.
            int overallXScrollMargin;
            Log.e("maxNumberOfStickersInARow",""+maxNumberOfStickersInARow);
            Log.e("leftMargin",""+layoutParams.leftMargin);
            Log.e("Right margin",""+layoutParams.rightMargin);
            // With a single sticker per row there is no gap to spread.
            overallXScrollMargin = maxNumberOfStickersInARow > 1
                    ? (holder.imageRowView.getMeasuredWidth() - (maxNumberOfStickersInARow * holder.imageRowView.getContext().getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size))) / (maxNumberOfStickersInARow - 1) - layoutParams.leftMargin - layoutParams.rightMargin
                    : 0;
            // The last image gets no extra right margin, so the strip does not overflow. A gap of
            // zero or less leaves the inflated margins unchanged.
            if (i != numberOfStickersToShow - 1 && overallXScrollMargin > 0) {
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin,
                        layoutParams.rightMargin + overallXScrollMargin , layoutParams.bottomMargin);
                rowImage.setLayoutParams(layoutParams);
            }
            holder.imageRowView.addView(rowImage);
        }
        setAddButtonAppearance(holder.addButton, pack);
    }

    /**
     * Recycled views may carry the other state, so each branch sets the image, the click listener
     * and the background itself. A whitelisted pack shows a non-clickable added icon with no
     * background. Any other pack gets the add icon, a listener and the theme's
     * selectableItemBackground.
     */
    private void setAddButtonAppearance(ImageView addButton, final APSO_StickerPack pack) {
        if (pack.getIsWhitelisted()) {
            addButton.setImageResource(R.drawable.sticker_3rdparty_added);
            addButton.setClickable(false);
            addButton.setOnClickListener(null);
            setBackground(addButton, null);
        } else {
            addButton.setImageResource(R.drawable.add_unpress);
            addButton.setOnClickListener(view -> onAddButtonClickedListener.onAddButtonClicked(pack));
            TypedValue outValue = new TypedValue();
            addButton.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            addButton.setBackgroundResource(outValue.resourceId);
        }
    }

    @SuppressWarnings("deprecation")
    private void setBackground(View view, Drawable drawable) {
        // API 16 and above use setBackground, and older versions fall back to the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public int getItemCount() {
        return stickerPacks.size();
    }

    /**
     * Rebinding only on a real change is what lets the activity call this after every layout
     * without causing an endless loop.
     */
    void setMaxNumberOfStickersInARow(int maxNumberOfStickersInARow) {
        if (this.maxNumberOfStickersInARow != maxNumberOfStickersInARow) {
            this.maxNumberOfStickersInARow = maxNumberOfStickersInARow;
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list reference without notifying observers, so the caller must call
     * notifyDataSetChanged.
     */
    public void setStickerPackList(List<APSO_StickerPack> stickerPackList) {
        this.stickerPacks = stickerPackList;
    }

    public interface OnAddButtonClickedListener {
        void onAddButtonClicked(APSO_StickerPack stickerPack);
    }

    /**
     * Holds the row's views, looked up once at creation so that binding does not repeat
     * findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView publisherView;
        TextView filesizeView;
        ImageView addButton;
        Typeface nexabold,nexalight;
        LinearLayout imageRowView;
        ImageView trayimage;
        View container;
        ConstraintLayout rowcontainer;

        MyViewHolder(View itemView) {
            super(itemView);
            container = itemView;
            titleView = itemView.findViewById(R.id.sticker_pack_title);
            publisherView = itemView.findViewById(R.id.sticker_pack_publisher);
            filesizeView = itemView.findViewById(R.id.sticker_pack_filesize);
            addButton = itemView.findViewById(R.id.add_button_on_list);
            imageRowView = itemView.findViewById(R.id.sticker_packs_list_item_image_list);
            trayimage=itemView.findViewById(R.id.trayimage);
            rowcontainer=itemView.findViewById(R.id.sticker_store_row_container);
        }
    }
}
