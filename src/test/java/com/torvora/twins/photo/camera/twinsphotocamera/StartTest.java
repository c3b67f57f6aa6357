/*
 * Robolectric tests of the start screen, the network check and the mode choice. pick drives
 * MainActivity through a real button click and feeds a result back, so image1 and the launch of
 * Choose are checked as the app produces them. Other tests set screen qualifiers or the active
 * network and check Global.isteb, the Choose title size, networkstatus's answer and the offline
 * toast.
 */
package com.torvora.twins.photo.camera.twinsphotocamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The start (MainActivity), its online check, and the mode choice (Choose). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /** Clicks a MainActivity button and answers the request it makes with the given result. */
    private static ShadowActivity pick(int button, int resultCode, Intent data) {
        // setup runs onCreate, so the buttons have their listeners before the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        ShadowActivity shadow = shadowOf(main);
        // receiveResult answers the intent just started with its own request code, which reaches
        // the camera or gallery branch. getNextStartedActivity consumes that intent, so later
        // calls on the returned shadow see only what onActivityResult started.
        shadow.receiveResult(shadow.getNextStartedActivity(), resultCode, data);
        return shadow;
    }

    @Test
    public void galleryPhotoBecomesImage1AndOpensChoose() throws Exception {
        // A file: URI to this cache file is one the content resolver can open, like a real gallery
        // pick.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity main = pick(R.id.gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The decoded image must keep the 30×20 size of the written PNG.
        assertEquals(30, MainActivity.image1.getWidth());
        assertEquals(20, MainActivity.image1.getHeight());
        assertEquals(Choose.class.getName(), main.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cameraBitmapBecomesImage1AndOpensChoose() {
        Bitmap shot = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        ShadowActivity main = pick(R.id.camera, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        // The camera's bitmap is stored as the same object.
        assertSame(shot, MainActivity.image1);
        assertEquals(Choose.class.getName(), main.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelledOrEmptyPickOpensNothing() {
        // Cleared first, so the final assert shows that none of the three picks stored anything: a
        // cancelled result, a null intent, and an intent without a data URI, whose open fails and
        // is caught.
        MainActivity.image1 = null;
        assertNull(pick(R.id.camera, Activity.RESULT_CANCELED, null).getNextStartedActivity());
        assertNull(pick(R.id.gallery, Activity.RESULT_OK, null).getNextStartedActivity());
        assertNull(pick(R.id.gallery, Activity.RESULT_OK, new Intent()).getNextStartedActivity());
        assertNull(MainActivity.image1);
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreenIsTabletWithBiggerTitle() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Global.isteb);
        Choose choose = Robolectric.buildActivity(Choose.class).setup().get();
        TextView title = choose.findViewById(R.id.textview);
        // The expected size is 30 sp converted to pixels through scaledDensity, since getTextSize
        // reports pixels.
        assertEquals(30 * choose.getResources().getDisplayMetrics().scaledDensity, title.getTextSize(), 0.01);
    }

    @Test
    public void normalScreenIsNoTablet() {
        // Preset to true so the test shows that MainActivity overwrites it with false.
        Global.isteb = true;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(Global.isteb);
    }

    /**
     * Installs the given network as the active one (null means none) and returns what
     * networkstatus answers.
     */
    private static boolean online(NetworkInfo active) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(active);
        return networkstatus.getInstance(context).isOnline(context);
    }

    private static NetworkInfo network(int type, NetworkInfo.State state) {
        // The detailed state is taken from the same name as state, with subtype 0 and marked
        // available.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()), type, 0, true, state);
    }

    @Test
    public void onlineOnlyOnWifiOrMobileConnectedOrConnecting() {
        // Expected table: Wi-Fi connected and mobile connecting count as online; a disconnected
        // Wi-Fi, a connected Ethernet and no network do not.
        assertTrue(online(network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED)));
        assertTrue(online(network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTING)));
        assertFalse(online(network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED)));
        assertFalse(online(network(ConnectivityManager.TYPE_ETHERNET, NetworkInfo.State.CONNECTED)));
        assertFalse(online(null));
    }

    @Test
    public void startWithoutNetworkSaysSo() {
        // With no active network, MainActivity's check fails and it shows the toast.
        online(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachModeButtonSetsCheckAndOpensCropping() {
        Choose choose = Robolectric.buildActivity(Choose.class).setup().get();
        // Buttons and modes are paired by index.
        int[] buttons = {R.id.water, R.id.foto, R.id.non};
        String[] modes = {"water", "foto", "non"};
        for (int i = 0; i < buttons.length; i++) {
            choose.findViewById(buttons[i]).performClick();
            // check is static, so each click overwrites the previous mode.
            assertEquals(modes[i], Choose.check);
            assertEquals(Cropping.class.getName(),
                    shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
