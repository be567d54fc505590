package com.evribex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.TestHost;
import com.evribex.model.MenuSection;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The categories list (AddressFragment): sections from the server, filtered by name; a tap opens the section's items. */
@RunWith(RobolectricTestRunner.class)
public class MenuSectionActivityTest {
    @Rule
    public final TestHost host = new TestHost();

    @Before
    public void setUp() {
        TestHost.chooseStore();
    }

    @Test
    public void sectionsAreListedFilteredAndATapOpensTheSection() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuSectionActivity.class);
        intent.putExtra("isApiDriven", true);
        MenuSectionActivity activity = Robolectric.buildActivity(MenuSectionActivity.class, intent).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.section_recycler);
        TestHost.await(() -> recycler.getAdapter());
        assertEquals(3, recycler.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.search_edt)).setText("sides");
        TestHost.await(() -> recycler.getAdapter().getItemCount() == 1);

        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MenuSectionVariantsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("13", ((MenuSection) started.getSerializableExtra("menu_section")).getId());
    }
}
