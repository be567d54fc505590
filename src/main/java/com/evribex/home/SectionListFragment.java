/*
 * Shows a store's sections in a searchable list and acts on a tap. onCreate reads the arguments.
 * onCreateView then either fetches the sections from the server (isApiDriven) or shows the list
 * that was passed in, and in both cases showSections builds a fresh FilterableListAdapter. The
 * search watcher filters through whichever adapter is current, and the adapter calls openSection,
 * which either returns the section to the calling activity or opens its items.
 */
package com.evribex.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.adapter.FilterableListAdapter;
import com.evribex.e.response.SectionListResponse;
import com.evribex.helper.Navigator;
import com.evribex.helper.PreferenceHelper;
import com.evribex.helper.log.AppLogger;
import com.evribex.helper.retrofit.ApiClient;
import com.evribex.model.MenuSection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The store's section (category) list: the Categories tab of HomeActivity
 * ("isApiDriven" true, "source" "home") and the section picker of MenuSectionActivity (sections in
 * "menu_section_list"). The search box filters the sections by name; a tap opens the section's
 * items, or, in the picker, returns the section.
 */
public class SectionListFragment extends BaseFragment {

    private static final String TAG = SectionListFragment.class.getSimpleName();

    private Activity activity;
    private boolean isApiDriven;
    /**
     * Stays empty unless a "source" argument is given, and openSection then takes the navigation
     * path.
     */
    private String source = "";
    /**
     * Replaced, not refilled, by showSections. openSection passes this full list to Navigator, not
     * just the rows the filter shows.
     */
    private List<MenuSection> sections = new ArrayList<>();
    private FilterableListAdapter adapter;
    private RecyclerView sectionRecycler;
    private TextView noDataText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            isApiDriven = bundle.getBoolean("isApiDriven");
            if (bundle.containsKey("source"))
                source = bundle.getString("source");
            if (bundle.containsKey("menu_section_list"))
                sections = new ArrayList<>((List<MenuSection>) bundle.getSerializable("menu_section_list"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.section_list_fragment_layout, container, false);
        sectionRecycler = rootView.findViewById(R.id.section_recycler);
        noDataText = rootView.findViewById(R.id.no_data_txt);
        EditText searchEdit = rootView.findViewById(R.id.search_edt);
        sectionRecycler.setLayoutManager(new LinearLayoutManager(activity));
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Before showSections has run there is no adapter, so text typed while the request
                // is pending is not applied; later typing filters the new adapter.
                if (adapter != null)
                    adapter.getFilter().filter(s.toString());
            }
        });
        // Only one source is used. With isApiDriven, any "menu_section_list" that was passed is
        // replaced when the reply arrives.
        if (isApiDriven)
            loadSections();
        else
            showSections(sections);
        return rootView;
    }

    private void loadSections() {
        // Only the business id from the session is sent with this request.
        String businessId = new PreferenceHelper(activity).getBusinessInfo().getId();
        ApiClient.getApiInterface().getSectionListApi(businessId).enqueue(new Callback<SectionListResponse>() {
            @Override
            public void onResponse(Call<SectionListResponse> call, Response<SectionListResponse> response) {
                if (!isAdded())
                    return;
                // A null body or a null section list is shown as an empty list, which brings up
                // the no-data text.
                if (response.body() != null && response.body().getSectionList() != null)
                    showSections(response.body().getSectionList());
                else
                    showSections(new ArrayList<MenuSection>());
            }

            @Override
            public void onFailure(Call<SectionListResponse> call, Throwable t) {
                AppLogger.logMessage(TAG, "sections failed - " + t.getMessage());
                // A failure also ends in the empty state, but only while the fragment is attached,
                // because showSections touches views.
                if (isAdded())
                    showSections(new ArrayList<MenuSection>());
            }
        });
    }

    private void showSections(List<MenuSection> list) {
        // The given list is copied. Each call also installs a new adapter, so a filter typed
        // earlier is not applied to it until the text changes again.
        sections = new ArrayList<>(list);
        noDataText.setVisibility(sections.isEmpty() ? View.VISIBLE : View.GONE);
        adapter = new FilterableListAdapter(activity, sections, this);
        sectionRecycler.setAdapter(adapter);
    }

    /**
     * A tapped section: the picker hands it back to its caller (HomeFragment's menu card, request
     * 204); otherwise the section's items open, paging through all sections.
     */
    public void openSection(MenuSection section) {
        AppLogger.logMessage(TAG, "openSection - " + section.getSectionName());
        // "picker" is the only source that returns a result; "home" and the empty default both
        // open the items screen.
        if (source.equals("picker")) {
            Intent intent = new Intent();
            intent.putExtra("menu_section", section);
            // The caller receives the section under "menu_section" with RESULT_OK, and finish()
            // closes the picker activity.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            Navigator.openSectionItems(activity, sections, section);
        }
    }
}
