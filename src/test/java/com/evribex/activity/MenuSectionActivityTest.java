package com.evribex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.base.AppConstants;
import com.evribex.model.MenuSection;
import com.evribex.helper.PreferenceHelper;
import com.evribex.model.Store;
import com.evribex.stub.ServerStandIn;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The categories list (AddressFragment): sections from the server, filtered by name; a tap opens the section's items. */
@RunWith(RobolectricTestRunner.class)
public class MenuSectionActivityTest {

    @Before
    public void setUp() {
        AppConstants.baseUrl = ServerStandIn.start();
        new PreferenceHelper(RuntimeEnvironment.getApplication()).setBusinessInfo(new Gson().fromJson("{\"id\":\"101\"}", Store.class));
    }

    @After
    public void tearDown() {
        ServerStandIn.stop();
    }

    @Test
    public void sectionsAreListedFilteredAndATapOpensTheSection() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuSectionActivity.class);
        intent.putExtra("isApiDriven", true);
        MenuSectionActivity activity = Robolectric.buildActivity(MenuSectionActivity.class, intent).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.section_recycler);
        for (int i = 0; i < 100 && recycler.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, recycler.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.search_edt)).setText("sides");
        for (int i = 0; i < 100 && recycler.getAdapter().getItemCount() != 1; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, recycler.getAdapter().getItemCount());

        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MenuSectionVariantsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("13", ((MenuSection) started.getSerializableExtra("menu_section")).getId());
    }
}
