/*
 * Checks three screens reached away from home. ImagePreviewActivity uploads a picked photo and
 * moves on to PlaceOrderActivity, and it shows a titled toolbar whose up arrow closes it.
 * ImageViewActivity closes on an empty image URL. LocationActivity's autocomplete offers
 * suggestions. setUp signs in and chooses a store before every test, so the upload belongs to the
 * signed-in phone.
 */
package com.evribex.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import androidx.appcompat.widget.Toolbar;

import org.robolectric.RuntimeEnvironment;

import com.evribex.R;
import com.evribex.TestHost;
import com.evribex.base.AppConstants;
import com.evribex.e.response.FileSlotResponse;
import com.evribex.stub.ServerStandIn;

import org.junit.Before;
import org.junit.Rule;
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
import java.util.ArrayList;

/** The photo upload, the full-screen image and LocationActivity's suggestions. */
@RunWith(RobolectricTestRunner.class)
public class ImageScreensTest {
    @Rule
    public final TestHost host = new TestHost();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestHost.signIn("Asha");
        TestHost.chooseStore();
    }

    @Test
    public void uploadReachesTheServerAndOpensPlaceOrder() throws Exception {
        // the picker hands back a file, as a device's picker would
        File photo = File.createTempFile("parachi", ".jpg");
        // Five known bytes let the test compare exactly what the server kept against what was
        // sent.
        byte[] bytes = {1, 2, 3, 4, 5};
        Files.write(photo.toPath(), bytes);
        Intent picked = new Intent(context, ImagePreviewActivity.class);
        // The preview screen receives the file path through the "extra.file_path" extra.
        picked.putExtra("extra.file_path", photo.getAbsolutePath());
        ImagePreviewActivity activity = Robolectric.buildActivity(ImagePreviewActivity.class, picked).setup().get();

        activity.findViewById(R.id.upload_txt).performClick();

        // The upload completes asynchronously, so the test waits for the next started activity to
        // appear.
        Intent next = TestHost.await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(PlaceOrderActivity.class.getName(), next.getComponent().getClassName());
        // The server's answer reaches PlaceOrderActivity as the serializable "upload_model" extra,
        // and its status must be 1.
        FileSlotResponse upload = (FileSlotResponse) next.getSerializableExtra("upload_model");
        assertEquals(1, upload.getStatus());
        assertTrue(activity.isFinishing());
        // the upload is the signed-in person's
        assertEquals(ServerStandIn.userIdOf(TestHost.PHONE), ServerStandIn.uploadCustomerOf(upload.getFileName()));
        // the stand-in keeps the file it received
        InputStream in = new URL(AppConstants.baseUrl + "uploads/" + upload.getFileName()).openStream();
        ByteArrayOutputStream kept = new ByteArrayOutputStream();
        // Reads one byte at a time until read returns -1 at the end of the stream.
        for (int b; (b = in.read()) != -1; ) {
            kept.write(b);
        }
        in.close();
        assertArrayEquals(bytes, kept.toByteArray());
    }

    @Test
    public void uploadScreenShowsItsTitleAndItsUpArrowCloses() {
        ImagePreviewActivity activity = Robolectric.buildActivity(ImagePreviewActivity.class).setup().get();
        Toolbar bar = activity.findViewById(R.id.action_bar);
        assertTrue(TestHost.findText(bar, "Upload Parachi").isShown());

        ArrayList<View> up = new ArrayList<>();
        // The up arrow has no id, so it is found by matching the toolbar's navigation content
        // description.
        bar.findViewsWithText(up, bar.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        up.get(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyImageUrlShowsTheToastAndCloses() {
        Intent intent = new Intent(context, ImageViewActivity.class);
        // An empty "img_url" ends the screen during setup itself: the toast is already shown and
        // the activity is finishing.
        intent.putExtra("img_url", "");
        ImageViewActivity activity = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
        assertEquals("Unable to get image. Try Again", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void typingManSuggestsMango() throws Exception {
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class).setup().get();
        AutoCompleteTextView text = activity.findViewById(R.id.autoCompleteTextView);
        // Typing "Man" must leave exactly one suggestion, "Mango".
        text.setText("Man");
        // the adapter filters on a worker thread and hands the result to the main looper
        ListAdapter suggestions = text.getAdapter();
        TestHost.await(() -> suggestions.getCount() > 0);
        assertEquals(1, suggestions.getCount());
        assertEquals("Mango", suggestions.getItem(0));
    }
}
