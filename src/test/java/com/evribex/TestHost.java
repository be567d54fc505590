package com.evribex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evribex.activity.HomeActivity;
import com.evribex.activity.MenuItemDetailActivity;
import com.evribex.base.AppConstants;
import com.evribex.helper.PreferenceHelper;
import com.evribex.home.HomeFragment;
import com.evribex.model.Store;
import com.evribex.model.UserProfile;
import com.evribex.stub.ServerStandIn;
import com.squareup.picasso.PicassoProvider;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The host's part that the tests share: the server stand-in the app is pointed at, Picasso's content
 * provider (Android creates the manifest's providers, Robolectric does not), a signed-in person and a
 * chosen store in the session, and waiting for the stand-in's answers.
 * As a rule ({@code @Rule public final TestHost host = new TestHost();}) it runs the stand-in around each test.
 */
public final class TestHost extends ExternalResource {
    public static final String PHONE = "9876543210";
    /** The seed's Chicken Tikka Pizza as a feed item: a combo whose add-ons are the Extra Toppings group. */
    public static final String TIKKA = "{\"id\":\"1004\",\"itemName\":\"Chicken Tikka Pizza\",\"mrp\":\"349\",\"sp\":\"299\",\"viewType\":\"2\","
            + "\"templates\":[{\"templateId\":\"T1\",\"minQty\":\"0\",\"maxQty\":\"3\",\"headerName\":\"Extra Toppings\"}]}";

    @Override
    protected void before() {
        startServer();
    }

    @Override
    protected void after() {
        ServerStandIn.stop();
    }

    /** Starts the server stand-in, points the app and its images at it, registers Picasso's provider. */
    public static void startServer() {
        AppConstants.baseUrl = ServerStandIn.start();
        AppConstants.imageBaseUrl = AppConstants.baseUrl + "images/";
        Robolectric.setupContentProvider(PicassoProvider.class, "com.evribex.com.squareup.picasso");
    }

    public static PreferenceHelper session() {
        return new PreferenceHelper(RuntimeEnvironment.getApplication());
    }

    /** PHONE signs in: the stand-in's profile gets the name, the session the token (not the name). */
    public static UserProfile signIn(String name) {
        UserProfile user = new UserProfile();
        user.setPhone(PHONE);
        user.setToken(ServerStandIn.signIn(PHONE, name));
        user.setContactId(ServerStandIn.userIdOf(PHONE));
        session().setUser(user);
        session().setLoggedIn(true);
        return user;
    }

    /** The stand-in's store 101 is the chosen one. */
    public static void chooseStore() {
        Store store = new Store();
        store.setId("101");
        store.setName("EvriBex MG Road");
        store.setLocality("MG Road");
        store.setCity("Bengaluru");
        session().setBusinessInfo(store);
    }

    /** Starts home, as the launcher does for a signed-in person, and waits until its menu feed has arrived. */
    public static HomeActivity openHome() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> {
            Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.home_frame);
            return tab instanceof HomeFragment && tab.getView().findViewById(R.id.gif_ll).getVisibility() == View.GONE;
        });
        return home;
    }

    /** Taps go-to-cart on the item detail that the activity has just opened; the detail's result goes back to it. */
    public static void goToCartFromDetail(Activity opener) {
        Intent intent = shadowOf(opener).getNextStartedActivity();
        // the detail's image pulses for ever: frames run only when the clock moves
        ShadowChoreographer.setPaused(true);
        MenuItemDetailActivity detail = Robolectric.buildActivity(MenuItemDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.go_cart).performClick();
        returnResult(detail, opener);
    }

    /** Hands the result of a screen that has finished to the screen that opened it for a result, as Android does. */
    public static void returnResult(Activity finished, Activity opener) {
        shadowOf(opener).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /**
     * Runs the main looper (Retrofit hands the stand-in's answers to it) until the condition gives a
     * value that is neither null nor false, and returns it; fails after 10 s.
     */
    public static <T> T await(Callable<T> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting");
    }

    /** The first TextView under the view that shows exactly this text, or null. */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
