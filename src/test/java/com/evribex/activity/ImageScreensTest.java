package com.evribex.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import org.robolectric.RuntimeEnvironment;

import com.evribex.R;
import com.evribex.base.AppConstants;
import com.evribex.e.response.FileSlotResponse;
import com.evribex.helper.PreferenceHelper;
import com.evribex.model.Store;
import com.evribex.model.UserProfile;
import com.evribex.stub.ServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.nio.file.Files;

/** Issue 14: the photo upload, the full-screen image and LocationActivity's suggestions. */
@RunWith(RobolectricTestRunner.class)
public class ImageScreensTest {

    private static final String PHONE = "9876543210";
    private Context context;

    @Before
    public void setUp() {
        AppConstants.baseUrl = ServerStandIn.start();
        context = RuntimeEnvironment.getApplication();
        PreferenceHelper session = new PreferenceHelper(context);
        UserProfile user = new UserProfile();
        user.setPhone(PHONE);
        user.setToken(ServerStandIn.signIn(PHONE, "Asha"));
        user.setContactId(ServerStandIn.userIdOf(PHONE));
        session.setUser(user);
        Store store = new Store();
        store.setId("101");
        session.setBusinessInfo(store);
    }

    @After
    public void tearDown() {
        ServerStandIn.stop();
    }

    private void awaitServer() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void uploadReachesTheServerAndOpensPlaceOrder() throws Exception {
        // the picker hands back a file, as a device's picker would
        File photo = File.createTempFile("parachi", ".jpg");
        byte[] bytes = {1, 2, 3, 4, 5};
        Files.write(photo.toPath(), bytes);
        Intent picked = new Intent(context, ImagePreviewActivity.class);
        picked.putExtra("extra.file_path", photo.getAbsolutePath());
        ImagePreviewActivity activity = Robolectric.buildActivity(ImagePreviewActivity.class, picked).setup().get();

        activity.findViewById(R.id.upload_txt).performClick();
        awaitServer();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaceOrderActivity.class.getName(), next.getComponent().getClassName());
        FileSlotResponse upload = (FileSlotResponse) next.getSerializableExtra("upload_model");
        assertEquals(1, upload.getStatus());
        assertTrue(activity.isFinishing());
        // the stand-in keeps the file it received
        InputStream in = new URL(AppConstants.baseUrl + "uploads/" + upload.getFileName()).openStream();
        ByteArrayOutputStream kept = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            kept.write(b);
        }
        in.close();
        assertArrayEquals(bytes, kept.toByteArray());
    }

    @Test
    public void emptyImageUrlShowsTheToastAndCloses() {
        Intent intent = new Intent(context, ImageViewActivity.class);
        intent.putExtra("img_url", "");
        ImageViewActivity activity = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
        assertEquals("Unable to get image. Try Again", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void typingManSuggestsMango() throws Exception {
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class).setup().get();
        AutoCompleteTextView text = activity.findViewById(R.id.autoCompleteTextView);
        text.setText("Man");
        awaitServer();
        ListAdapter suggestions = text.getAdapter();
        assertEquals(1, suggestions.getCount());
        assertEquals("Mango", suggestions.getItem(0));
    }
}
