/*
 * Covers the list of sections in MenuSectionActivity. The list shows the server's three sections
 * and narrows them through the search box, and a tap starts MenuSectionVariantsActivity for the
 * chosen section. The second test walks from home's drawer into the sections screen, into one
 * section's items and on to the cart. It then checks that the go-to-cart result code is passed up
 * from the items screen through the sections screen.
 */
package com.evribex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.TestHost;
import com.evribex.home.CartFragment;
import com.evribex.model.MenuSection;
import com.evribex.model.Store;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The categories list (SectionListFragment): sections from the server, filtered by name; a tap opens the section's items. */
@RunWith(RobolectricTestRunner.class)
public class MenuSectionActivityTest {
    @Rule
    public final TestHost host = new TestHost();

    @Before
    public void setUp() {
        // Only the store is chosen here; the second test signs in on its own.
        TestHost.chooseStore();
    }

    @Test
    public void sectionsAreListedFilteredAndATapOpensTheSection() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuSectionActivity.class);
        // With "isApiDriven" true the sections arrive from a request, so the adapter is awaited
        // before counting.
        intent.putExtra("isApiDriven", true);
        MenuSectionActivity activity = Robolectric.buildActivity(MenuSectionActivity.class, intent).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.section_recycler);
        TestHost.await(() -> recycler.getAdapter());
        assertEquals(3, recycler.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.search_edt)).setText("sides");
        // Filtering on "sides" leaves a single section.
        TestHost.await(() -> recycler.getAdapter().getItemCount() == 1);

        // A RecyclerView creates no rows until it is measured and laid out, and
        // findViewHolderForAdapterPosition gives null for a row that was never laid out.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MenuSectionVariantsActivity.class.getName(), started.getComponent().getClassName());
        // The started intent carries the section as the serializable "menu_section" extra. The one
        // left by the filter has id "13".
        assertEquals("13", ((MenuSection) started.getSerializableExtra("menu_section")).getId());
    }

    @Test
    public void goToCartFromAnItemOfASectionOpenedFromTheDrawersMenuLandsOnHomesCartTab() throws Exception {
        TestHost.signIn("Asha");
        // a store of feed flow "1": the drawer's Menu opens the categories screen
        TestHost.session().setBusinessInfo(new Gson().fromJson("{\"id\":\"101\",\"feedFlow\":\"1\"}", Store.class));
        HomeActivity home = TestHost.openHome();
        ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.menu, 0);
        MenuSectionActivity menu = Robolectric.buildActivity(MenuSectionActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView recycler = menu.findViewById(R.id.section_recycler);
        TestHost.await(() -> recycler.getAdapter());
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        // The first section row opens that section's items screen.
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        MenuSectionVariantsActivity section = Robolectric.buildActivity(MenuSectionVariantsActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        View row = TestHost.await(() -> TestHost.findText(section.getWindow().getDecorView(), "Margherita Regular"));
        ((View) row.getParent()).performClick();

        TestHost.goToCartFromDetail(section);
        assertTrue(section.isFinishing());
        // Home already shows its cart tab before the sections screen has passed anything back.
        TestHost.await(() -> home.getSupportFragmentManager().findFragmentById(R.id.home_frame) instanceof CartFragment);
        // the drawer's Menu screen closes too, handing go-to-cart on to home
        TestHost.returnResult(section, menu);
        assertTrue(menu.isFinishing());
        // The sections screen passes go-to-cart on with the same code, 122.
        assertEquals(122, shadowOf(menu).getResultCode());
    }
}
