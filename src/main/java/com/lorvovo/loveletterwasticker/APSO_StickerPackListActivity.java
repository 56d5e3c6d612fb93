/*
 * Shows a vertical list of the sticker packs passed in the launching intent, together with one
 * native ad and an adaptive banner ad. onCreate reads the pack list, builds the adapter and
 * registers a layout listener that decides how many preview stickers fit in a row. Each onResume
 * starts a background task that re-checks every pack's whitelist state and then hands the list
 * back to the adapter, and onPause cancels that task. The banner is built the first time its
 * container is laid out and again on each tap of the button, and each new banner replaces the
 * previous one. The back icon and the system back key both open APSO_Main2Activity and finish this
 * screen.
 */
package com.lorvovo.loveletterwasticker;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class APSO_StickerPackListActivity extends APSO_AddStickerPackActivityAPSO {
    /**
     * Intent extra key for the pack list. The caller must supply a parcelable ArrayList here,
     * because onResume converts the list to an array without a null check.
     */
    public static final String EXTRA_STICKER_PACK_LIST_DATA = "sticker_pack_list";
    /**
     * Upper bound on preview stickers per row, however many would fit in the measured width.
     */
    private static final int STICKER_PREVIEW_DISPLAY_LIMIT = 5;
    /**
     * Handed to the adapter for the add button. It opens the details screen with the same two
     * extras that a tap on the row itself sends from the adapter.
     */
    private final APSO_StickerPackListAdapter.OnAddButtonClickedListener onAddButtonClickedListener = pack -> {
        Intent intent = new Intent(getApplicationContext(), APSO_StickerPackDetailsActivity.class);
        intent.putExtra("show_up_button", true);
        intent.putExtra("sticker_pack", pack);
        startActivity(intent);
    };
    FrameLayout frameLayout;
    private RecyclerView packRecyclerView;
    private APSO_StickerPackListAdapter allStickerPacksListAdapter;
    /**
     * Kept so onPause can cancel the task. A new instance replaces it on every onResume.
     */
    private WhiteListCheckAsyncTask whiteListCheckAsyncTask;
    private LinearLayoutManager packLayoutManager;
    private ArrayList<APSO_StickerPack> stickerPackList;
    /**
     * The current banner. loadBanner destroys the old one before replacing it, and onDestroy
     * destroys whichever is left.
     */
    private PublisherAdView admobadView;
    //new ads
    private AdLoader adLoader;
    private FrameLayout flNativeAds;
    private UnifiedNativeAdView nativeAdView;
    private UnifiedNativeAd nativeAd;
    /**
     * Number of native ads requested in one loadAds call.
     */
    public static final int NUMBER_OF_ADS = 1;

    private List<UnifiedNativeAd> mNativeAds =new ArrayList<>();
    private AdView mAdView;
    ImageView backbuttontop;
    TextView titlemain2activity;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apso_activity_sticker_pack_list);

        Typeface texttfbold= Typeface.createFromAsset(getAssets(),"fonts/NexaBold.otf");
        Typeface texttflight= Typeface.createFromAsset(getAssets(),"fonts/NexaLight.otf");

        // Hides the status bar and keeps the screen on for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        titlemain2activity = findViewById(R.id.titlemain2activity);
        titlemain2activity.setText("Sticker Packs");
        titlemain2activity.setTypeface(texttflight);

        backbuttontop = findViewById(R.id.backbuttontop);

        //new ads
        flNativeAds = findViewById(R.id.fl_adplaceholder);
        // Starts the native ad request straight away. Its placeholder stays hidden until an ad is
        // delivered.
        initNativeAdvanceAds();

        MobileAds.initialize(this);
        // Each tap builds and loads a fresh banner sized to the container's current width.
        Button button = findViewById(R.id.btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Select the AdSize that corresponds to the current orientation to
                // receive a small-height, full-width banner.
                loadBanner(getAdSize());
            }
        });

        MobileAds.initialize(this);

        adContainerView = findViewById(R.id.ad_view_container);
        // The listener stays registered and fires on every layout pass. initialLayoutComplete is
        // therefore the only thing that keeps later passes from reloading the banner. Waiting for
        // layout gives getAdSize a real container width.
        adContainerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Load the banner only once, after the first layout pass.
                        if (!initialLayoutComplete) {
                            initialLayoutComplete = true;
                            loadBanner(getAdSize());
                        }
                    }
                });

        // Behaves the same as onBackPressed: it restarts the main screen instead of simply popping
        // this one.
        backbuttontop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(APSO_StickerPackListActivity.this, APSO_Main2Activity.class));
                finish();
            }
        });
        packRecyclerView = findViewById(R.id.sticker_pack_list);
        DividerItemDecoration divider = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.HORIZONTAL);
        packRecyclerView.addItemDecoration(divider);
        // Stored in a field so that onResume can resubmit the same pack objects to the whitelist
        // task.
        stickerPackList = getIntent().getParcelableArrayListExtra(EXTRA_STICKER_PACK_LIST_DATA);
        showStickerPackList(stickerPackList);
        layoutBackButton();
    }

    private void layoutBackButton() {
        // Scales the button from a 1080x1920 reference. On a 720x1280 screen, 90*720/1080 = 60 px
        // wide and 90*1280/1920 = 60 px tall. Integer division truncates any fraction.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 90) / 1080,
                (getResources().getDisplayMetrics().heightPixels * 90) / 1920);
        // The margins and the top padding below are raw pixels and are not scaled to screen
        // density.
        int marginPx = 10;
        layoutParams.setMargins(marginPx, marginPx, marginPx, marginPx);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        backbuttontop.setLayoutParams(layoutParams);
        backbuttontop.setPadding(0, 10, 0, 0);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // An AsyncTask instance can execute only once, so a new one is created on every resume.
        // This re-checks the whitelist each time the screen returns to the foreground.
        whiteListCheckAsyncTask = new WhiteListCheckAsyncTask(this);
        whiteListCheckAsyncTask.execute(stickerPackList.toArray(new APSO_StickerPack[stickerPackList.size()]));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A cancelled AsyncTask does not run onPostExecute, so a check still running at pause
        // never touches the adapter afterwards.
        if (whiteListCheckAsyncTask != null && !whiteListCheckAsyncTask.isCancelled()) {
            whiteListCheckAsyncTask.cancel(true);
        }
    }

    @Override
    protected void onDestroy() {
        if (admobadView != null) {
            admobadView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Builds the adapter over the given list. It also installs the layout listener that supplies
     * the adapter's per-row preview count, which starts at zero.
     */
    private void showStickerPackList(List<APSO_StickerPack> stickerPackList) {
        allStickerPacksListAdapter = new APSO_StickerPackListAdapter(this, stickerPackList, onAddButtonClickedListener);
        packRecyclerView.setAdapter(allStickerPacksListAdapter);
        packLayoutManager = new LinearLayoutManager(this);
        packLayoutManager.setOrientation(RecyclerView.VERTICAL);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(packRecyclerView.getContext(),
                packLayoutManager.getOrientation());
        packRecyclerView.addItemDecoration(dividerItemDecoration);
        packRecyclerView.setLayoutManager(packLayoutManager);
        // Fires after every layout of the list. This is safe because setMaxNumberOfStickersInARow
        // only rebinds when the value actually changes, so the rebind does not trigger an endless
        // layout loop.
        packRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(() -> recalculateColumnCount());
    }


    /**
     * Divides the measured width of the first visible row's image strip by the preview size,
     * clamped to the range 1 to STICKER_PREVIEW_DISPLAY_LIMIT. For example, 1000 px / 180 px = 5
     * gives 5, 300/180 gives 1, and 100/180 = 0 is raised to 1.
     */
    private void recalculateColumnCount() {
        final int previewSize = getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size);
        int firstVisibleItemPosition = packLayoutManager.findFirstVisibleItemPosition();
        APSO_StickerPackListAdapter.MyViewHolder viewHolder = (APSO_StickerPackListAdapter.MyViewHolder) packRecyclerView.findViewHolderForAdapterPosition(firstVisibleItemPosition);
        // The holder is null while no row has been laid out. The count is then left unchanged, and
        // the next layout pass tries again.
        if (viewHolder != null) {
            final int max = Math.max(viewHolder.imageRowView.getMeasuredWidth() / previewSize, 1);
            final int numColumns = Math.min(STICKER_PREVIEW_DISPLAY_LIMIT, max);
            allStickerPacksListAdapter.setMaxNumberOfStickersInARow(numColumns);
        }
    }
    @Override
    public void onBackPressed() {
        startActivity(new Intent(APSO_StickerPackListActivity.this, APSO_Main2Activity.class));
        finish();
    }


    /**
     * Static and holding only a weak reference, so a pending check does not keep a finished
     * activity alive.
     */
    static class WhiteListCheckAsyncTask extends AsyncTask<APSO_StickerPack, Void, List<APSO_StickerPack>> {
        private final WeakReference<APSO_StickerPackListActivity> stickerPackListActivityWeakReference;

        WhiteListCheckAsyncTask(APSO_StickerPackListActivity stickerPackListActivity) {
            this.stickerPackListActivityWeakReference = new WeakReference<>(stickerPackListActivity);
        }

        @Override
        protected final List<APSO_StickerPack> doInBackground(APSO_StickerPack... stickerPackArray) {
            APSO_StickerPackListActivity stickerPackListActivity = stickerPackListActivityWeakReference.get();
            // If the activity has already been collected, the packs are returned without being
            // checked.
            if (stickerPackListActivity == null) {
                return Arrays.asList(stickerPackArray);
            }
            for (APSO_StickerPack stickerPack : stickerPackArray) {
                // toArray copied references, so this updates the same pack objects that the
                // activity's list holds.
                stickerPack.setIsWhitelisted(APSO_WhitelistCheck.isWhitelisted(stickerPackListActivity, stickerPack.identifier));
            }
            return Arrays.asList(stickerPackArray);
        }

        @Override
        protected void onPostExecute(List<APSO_StickerPack> stickerPackList) {
            APSO_StickerPackListActivity stickerPackListActivity = stickerPackListActivityWeakReference.get();
            if (stickerPackListActivity != null) {
                // setStickerPackList does not notify observers itself, so the explicit
                // notifyDataSetChanged is what redraws the add buttons.
                stickerPackListActivity.allStickerPacksListAdapter.setStickerPackList(stickerPackList);
                stickerPackListActivity.allStickerPacksListAdapter.notifyDataSetChanged();
            }
        }
    }
    private FrameLayout adContainerView;

    /**
     * Set on the first global layout of adContainerView, so the layout listener loads the banner
     * only once.
     */
    private boolean initialLayoutComplete = false;
    /**
     * Any previous banner is destroyed and removed before the new one is added, so repeated loads
     * never stack views.
     */
    private void loadBanner(AdSize adSize) {
        if (admobadView != null) {
            admobadView.destroy();
        }
        admobadView = new PublisherAdView(this);
        // The banner is added to the container before its size is set and before loadAd runs.
        admobadView.setAdUnitId(getString(R.string.AdaptiveBanner));
        admobadView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
        adContainerView.removeAllViews();
        adContainerView.addView(admobadView);
        //for adaptive banner
        admobadView.setAdSizes(adSize);
        // The request registers one device id as a test device, so that device receives test ads.
        PublisherAdRequest adRequest =
                new PublisherAdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        // Start loading the ad in the background.
        admobadView.loadAd(adRequest);
    }
    /**
     * Returns an adaptive banner size for the current orientation, using the container width in
     * dp. For example, 1080 px at density 2.75 is 392.7, which truncates to 392 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        // Get Adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(this, adWidth);
    }

    /**
     * Registers the headline, body, call-to-action and icon views on the ad view.
     * populateNativeAdView reads them back through the matching getters, so this registration must
     * come first.
     */
    private void initNativeAdvanceAds() {
        flNativeAds = findViewById(R.id.fl_adplaceholder);
        // Stays hidden until a native ad arrives. If loading fails, it remains hidden.
        flNativeAds.setVisibility(View.GONE);
        nativeAdView = findViewById(R.id.ad_view);
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));
        loadNativeAds();
    }

    /**
     * The casts require the layout to use a TextView for the headline and body, a Button for the
     * call to action and an ImageView for the icon. setNativeAd comes after all assets are filled
     * in.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        TextView headline= (TextView) adView.getHeadlineView();
        headline.setText(nativeAd.getHeadline());
        TextView body= (TextView) adView.getBodyView();
        body.setText(nativeAd.getBody());

        Button callToActionAd= (Button) adView.getCallToActionView();
        callToActionAd.setText(nativeAd.getCallToAction());
        NativeAd.Image icon=nativeAd.getIcon();
        View adIcon=adView.getIconView();

        if (icon == null) {
            // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift when
            // an ad has no icon.
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adIcon).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    /**
     * Requests NUMBER_OF_ADS unified native ads with video starting unmuted. The listener below is
     * the only thing that shows a loaded ad.
     */
    private void loadNativeAds() {
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        adLoader = new AdLoader.Builder(this, getString(R.string.native_ad_unit_id))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                        // The loaded ad is shown only once the loader reports that it is no longer
                        // loading.
                        if (!adLoader.isLoading()) {
                            flNativeAds.setVisibility(View.VISIBLE);
                            populateNativeAdView(nativeAd, nativeAdView);
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("Softkeyboard"," previous  failed to load. Attempting to load another.");
                        adLoader.isLoading();
                    }
                })
                .withNativeAdOptions(adOptions)
                .build();
        adLoader.loadAds(new AdRequest.Builder().build(), NUMBER_OF_ADS);
    }
}
