/*
 * Robolectric tests of the pack list screen and the screens around it, driven by a real intent
 * that carries packs loaded from the app's own assets. Whitelist checks started as AsyncTasks go
 * to a paused executor, so a test chooses when WhatsApp's answer arrives. Rows and their child
 * views are found by position in the sticker_pack_list view group. Start's helpers launch, settle
 * and draw. The tests expect two asset packs, in folders 1 and 2, holding three and six stickers.
 */
package com.lorvovo.loveletterwasticker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.whatsapp.StickerWhitelistProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class APSO_StickerPackListActivityTest {
    /**
     * Tasks sent here do not run until runAll, so a test can inspect the screen both before and
     * after the whitelist answer.
     */
    private final PausedExecutorService whitelistChecks = new PausedExecutorService();
    private ArrayList<APSO_StickerPack> packs;

    @Before
    public void setUp() throws Exception {
        // Installed before any activity opens, so the list's whitelist tasks queue on this test's
        // executor.
        ShadowPausedAsyncTask.overrideExecutor(whitelistChecks);
        // Reloaded for every test, so each pack starts with the whitelist flag false.
        packs = APSO_StickerPackLoader.fetchStickerPacks(RuntimeEnvironment.getApplication());
    }

    private ActivityController<APSO_StickerPackListActivity> open(ArrayList<APSO_StickerPack> stickerPacks) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), APSO_StickerPackListActivity.class)
                .putParcelableArrayListExtra(APSO_StickerPackListActivity.EXTRA_STICKER_PACK_LIST_DATA, stickerPacks);
        // setup() takes the activity through create, start and resume. settle() then runs posted
        // main-looper work and gives Fresco time to decode.
        ActivityController<APSO_StickerPackListActivity> controller = Robolectric.buildActivity(APSO_StickerPackListActivity.class, intent).setup();
        Start.settle();
        return controller;
    }

    /** Marks the pack as added in a WhatsApp stand-in, registered as WhatsApp's provider. */
    private static void markAdded(String identifier) {
        Robolectric.setupContentProvider(StickerWhitelistProvider.class, APSO_WhitelistCheck.WHITELIST_CHECK_AUTHORITY).markAdded(identifier);
    }

    private void checkWhitelist() throws Exception {
        // Runs the queued whitelist tasks on this thread. settle() then delivers the results they
        // posted to the main looper.
        whitelistChecks.runAll();
        Start.settle();
    }

    private static ViewGroup row(Activity activity, int position) {
        // getChildAt gives null for a position past the last row, which is how the empty-list case
        // below is checked.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.sticker_pack_list)).getChildAt(position);
    }

    private static <T extends View> T view(Activity activity, int row, int id) {
        return row(activity, row).findViewById(id);
    }

    private static int addButtonImage(Activity activity, int row) {
        // Returns the resource id the add button's drawable was created from, so tests can tell
        // the add icon from the added icon.
        return shadowOf(((ImageView) view(activity, row, R.id.add_button_on_list)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherButtonOpensTheListWithThePacksFromTheAssets() throws Exception {
        // Starts from the launcher activity named in the manifest, as a tap on the app icon would.
        Activity main = Start.launch();
        main.findViewById(R.id.open_sticker_packs).performClick();
        // Robolectric records started activities instead of running them, so the intent and its
        // extras can be inspected.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(APSO_StickerPackListActivity.class.getName(), intent.getComponent().getClassName());
        ArrayList<APSO_StickerPack> loaded = intent.getParcelableArrayListExtra(APSO_StickerPackListActivity.EXTRA_STICKER_PACK_LIST_DATA);
        // Joining the two names checks both names and their order in one assertion.
        assertEquals("Love Letters" + "Sweet Shapes", loaded.get(0).name + loaded.get(1).name);
        for (int i = 0; i < 2; i++) {
            List<APSO_Sticker> stickers = loaded.get(i).getStickers();
            // 3 * i + 3 gives 3 stickers for pack 0 and 6 for pack 1.
            assertEquals(3 * i + 3, stickers.size());
            for (int j = 0; j < stickers.size(); j++) {
                // Sticker files are numbered from one with two digits, so index 0 is 01.png and
                // index 5 is 06.png.
                assertEquals(String.format("%02d.png", j + 1), stickers.get(j).imageFileName);
                // The stored size must equal the byte length of the source file on disk, in folder
                // i + 1, so folder 1 or 2.
                assertEquals(new File("src/main/assets/" + (i + 1), stickers.get(j).imageFileName).length(), stickers.get(j).size);
            }
        }
    }

    @Test
    public void packKeepsEveryFieldThroughAParcel() {
        // Sizes 12 and 30 let the total after the round trip be checked as 42.
        APSO_StickerPack pack = new APSO_StickerPack("7", "Seven", Arrays.asList(new APSO_Sticker("a.png", 12), new APSO_Sticker("b.png", 30)));
        pack.setIsWhitelisted(true);
        Parcel parcel = Parcel.obtain();
        pack.writeToParcel(parcel, 0);
        // Rewinds the parcel, because createFromParcel reads from the current position, which is
        // the end after writing.
        parcel.setDataPosition(0);
        APSO_StickerPack copy = APSO_StickerPack.CREATOR.createFromParcel(parcel);
        assertEquals("7" + "Seven" + "b.png", copy.identifier + copy.name + copy.getStickers().get(1).imageFileName);
        assertTrue(copy.getIsWhitelisted());
        assertEquals(42, copy.getTotalSize());
    }

    @Test
    public void showsEachPackWithItsNameSizeAndTrayImage() throws Exception {
        Activity activity = open(packs).get();
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.sticker_pack_list)).getChildCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(packs.get(i).name, text(row(activity, i), R.id.sticker_pack_title));
            // The pack titles must be drawn in the app's green color.
            assertEquals(activity.getColor(R.color.green), ((TextView) view(activity, i, R.id.sticker_pack_title)).getCurrentTextColor());
            assertEquals(Formatter.formatShortFileSize(activity, packs.get(i).getTotalSize()), text(row(activity, i), R.id.sticker_pack_filesize));
            SimpleDraweeView trayImage = view(activity, i, R.id.trayimage);
            // Polls until Fresco reports an image, for at most 50 settle calls, each of which
            // sleeps 200 ms in all, and then draws whatever is shown.
            for (int wait = 0; wait < 50 && !trayImage.getHierarchy().hasImage(); wait++) {
                Start.settle();
            }
            Bitmap tray = Start.draw(trayImage);
            Bitmap firstSticker = BitmapFactory.decodeFile("src/main/assets/" + packs.get(i).identifier + "/01.png");
            // Matches the centre pixel of the tray against a pixel of the pack's 01.png, so the
            // tray must show the first sticker scaled to fill the view.
            assertEquals(firstSticker.getPixel(48, 48), tray.getPixel(tray.getWidth() / 2, tray.getHeight() / 2));
        }
    }

    @Test
    public void eachRowShowsOneToFivePreviewsSpreadOverItsWidth() throws Exception {
        // At 800dp wide, pack 0 shows all 3 of its stickers and pack 1 is capped at 5 of its 6.
        RuntimeEnvironment.setQualifiers("w800dp");
        Activity activity = open(packs).get();
        ViewGroup previews = view(activity, 1, R.id.sticker_packs_list_item_image_list);
        assertEquals(3, ((ViewGroup) view(activity, 0, R.id.sticker_packs_list_item_image_list)).getChildCount());
        assertEquals(5, previews.getChildCount());
        // Fewer than 4 spare pixels after the fifth preview means the previews are spread across
        // the whole row.
        int spare = previews.getWidth() - previews.getChildAt(4).getRight();
        assertTrue(spare >= 0 && spare < 4);

        // The new qualifier applies to the next activity opened; at 120dp only one preview fits.
        RuntimeEnvironment.setQualifiers("w120dp");
        activity = open(packs).get();
        assertEquals(1, ((ViewGroup) view(activity, 1, R.id.sticker_packs_list_item_image_list)).getChildCount());

        // With an empty pack list, the list has no row at position 0.
        assertNull(row(open(new ArrayList<>()).get(), 0));
    }

    @Test
    public void everyResumeAsksWhatsAppWhichPacksAreAdded() throws Exception {
        ActivityController<APSO_StickerPackListActivity> controller = open(packs);
        checkWhitelist();
        // No provider answers at WhatsApp's authority yet, so the check says no and row 0 shows
        // the add icon.
        assertEquals(R.drawable.add_unpress, addButtonImage(controller.get(), 0));

        markAdded("1");
        // Pause and resume start a new check, which stays queued until checkWhitelist runs it.
        controller.pause().resume();
        checkWhitelist();
        assertEquals(R.drawable.sticker_3rdparty_added, addButtonImage(controller.get(), 0));
        assertEquals(R.drawable.add_unpress, addButtonImage(controller.get(), 1));
        // performClick returns false when no click listener is set, so the button of an added pack
        // does nothing and starts no activity.
        assertFalse(view(controller.get(), 0, R.id.add_button_on_list).performClick());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void addButtonAndRowTapOpenThePackDetails() throws Exception {
        markAdded("1");
        Activity activity = open(packs).get();
        checkWhitelist();
        // Queues three intents: the button of row 1, then taps on rows 0 and 1. The loop below
        // reads them back in that order, as packs 1, 0 and 1. Row 0 still opens its details even
        // though it is added.
        view(activity, 1, R.id.add_button_on_list).performClick();
        row(activity, 0).performClick();
        row(activity, 1).performClick();
        for (int i : new int[]{1, 0, 1}) {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertTrue(intent.getBooleanExtra("show_up_button", false));
            // A details activity built from each intent checks that the pack extra and the
            // up-button flag arrived.
            Activity details = Robolectric.buildActivity(APSO_StickerPackDetailsActivity.class, intent).setup().get();
            assertEquals(packs.get(i).name, details.getTitle());
            assertTrue((details.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            // Selecting home must finish the details screen.
            details.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            assertTrue(details.isFinishing());
        }
    }

    @Test
    public void topBackButtonAndSystemBackReturnToTheMainScreen() throws Exception {
        // Runs once with the top back button and once with system back, each on a freshly opened
        // list.
        for (boolean systemBack : new boolean[]{false, true}) {
            Activity activity = open(packs).get();
            if (systemBack) {
                activity.onBackPressed();
            } else {
                activity.findViewById(R.id.backbuttontop).performClick();
            }
            // Both ways must start the main screen explicitly and finish the list.
            assertEquals(APSO_Main2Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }

    /**
     * Checks that the container holds exactly one banner, with the AdaptiveBanner unit, a width of
     * 360 matching the configured 360dp screen, and a request still pending.
     */
    private static PublisherAdView onlyBanner(FrameLayout container) {
        assertEquals(1, container.getChildCount());
        PublisherAdView banner = (PublisherAdView) container.getChildAt(0);
        assertEquals(container.getContext().getString(R.string.AdaptiveBanner), banner.getAdUnitId());
        assertEquals(360, banner.getAdSize().getWidth());
        assertTrue(banner.isLoading());
        return banner;
    }

    @Test
    public void loadsOneBannerAfterTheFirstLayoutAndANewOneOnTheButton() throws Exception {
        ActivityController<APSO_StickerPackListActivity> controller = open(packs);
        FrameLayout container = controller.get().findViewById(R.id.ad_view_container);
        PublisherAdView first = onlyBanner(container);
        // A second layout pass must not add or replace a banner, so the banner is loaded only
        // after the first layout.
        container.requestLayout();
        Start.settle();
        assertSame(first, onlyBanner(container));
        // The btn button replaces the banner with a new one and destroys the old one, which ends
        // its loading.
        controller.get().findViewById(R.id.btn).performClick();
        PublisherAdView second = onlyBanner(container);
        assertNotSame(first, second);
        assertFalse(first.isLoading());
        // Destroying the activity must also destroy the banner it currently shows.
        controller.destroy();
        assertFalse(second.isLoading());
    }

    @Test
    public void nativeAdFrameStaysHiddenUntilAnAdArrives() throws Exception {
        // With nothing stocked, the loader reports no fill and the native ad frame stays gone.
        assertEquals(View.GONE, open(packs).get().findViewById(R.id.fl_adplaceholder).getVisibility());

        // stock() adds one ad to a queue shared by every loader; the next activity's load takes
        // it.
        AdLoader.stock(new UnifiedNativeAd("Headline", "Body", "Install", null));
        Activity activity = open(packs).get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_adplaceholder).getVisibility());
        View ad = activity.findViewById(R.id.ad_view);
        assertEquals("Headline Body Install", text(ad, R.id.ad_headline) + " " + text(ad, R.id.ad_body) + " " + text(ad, R.id.ad_call_to_action));
        // An ad with no icon leaves the icon view invisible rather than gone.
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.ad_icon).getVisibility());

        // The same drawable instance must reach the icon view, which assertSame checks below.
        ColorDrawable icon = new ColorDrawable(0xFF1B7F3B);
        AdLoader.stock(new UnifiedNativeAd("Headline", "Body", "Install", new NativeAd.Image(icon)));
        ImageView adIcon = open(packs).get().findViewById(R.id.ad_icon);
        assertEquals(View.VISIBLE, adIcon.getVisibility());
        assertSame(icon, adIcon.getDrawable());
    }
}
