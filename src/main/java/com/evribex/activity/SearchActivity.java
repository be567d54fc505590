package com.evribex.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.adapter.PopularItemAdapter;
import com.evribex.e.response.home.MenuSection;
import com.evribex.helper.PreferenceHelper;
import com.evribex.helper.log.AppLogger;
import com.evribex.helper.retrofit.ApiClient;
import com.evribex.model.ItemListResponse;
import com.evribex.model.MenuItem2;
import com.evribex.model.TemplateGroup;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Search over the store's items: the typed text (3 or more characters) asks the server for
 * matching items, and further typing filters them in PopularItemAdapter. Add / + / - on a result
 * go through the CartPresenter members. Opened by Navigator.openSearch with "template_list" and
 * "popular_list", the store's popular items, which are listed until the first search.
 */
public class SearchActivity extends CartPresenter {

    private static final String TAG = SearchActivity.class.getSimpleName();

    private List<TemplateGroup> templateList;
    private PreferenceHelper session;
    private PopularItemAdapter adapter;
    private String searchedQuery = "";

    private RecyclerView searchRecycler;
    private EditText searchEdit;
    private TextView noDataText;
    private LinearLayout cartLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        session = new PreferenceHelper(this);
        if (getIntent().getExtras() != null)
            templateList = (List<TemplateGroup>) getIntent().getExtras().getSerializable("template_list");

        searchRecycler = findViewById(R.id.search_recycler);
        searchEdit = findViewById(R.id.search_edt);
        noDataText = findViewById(R.id.no_data_txt);
        cartLayout = findViewById(R.id.cart_ll);
        searchRecycler.setLayoutManager(new LinearLayoutManager(this));
        List<MenuItem2> popularList = (List<MenuItem2>) getIntent().getSerializableExtra("popular_list");
        if (popularList != null) {
            adapter = new PopularItemAdapter(this, popularList, null);
            searchRecycler.setAdapter(adapter);
        }

        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = s.toString();
                // The server is asked once per new query of 3 or more characters; typing on from
                // it filters the items already found.
                if (query.length() >= 3 && (searchedQuery.isEmpty() || !query.startsWith(searchedQuery))) {
                    searchItems(query);
                } else if (adapter != null) {
                    adapter.getFilter().filter(query);
                }
            }
        });
        setCartVisibility(View.GONE);
    }

    private void searchItems(final String query) {
        searchedQuery = query;
        ApiClient.getApiInterface().searchItemViaStringApi(session.getBusinessInfo().getId(), query)
                .enqueue(new Callback<ItemListResponse>() {
                    @Override
                    public void onResponse(Call<ItemListResponse> call, Response<ItemListResponse> response) {
                        ArrayList<MenuItem2> items = new ArrayList<>();
                        if (response.body() != null && response.body().getItems() != null) {
                            for (MenuSection section : response.body().getItems()) {
                                if (section.getItems() != null)
                                    items.addAll(section.getItems());
                            }
                        }
                        AppLogger.logMessage(TAG, "search " + query + " - " + items.size());
                        noDataText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                        adapter = new PopularItemAdapter(SearchActivity.this, items, null);
                        searchRecycler.setAdapter(adapter);
                        adapter.getFilter().filter(searchEdit.getText().toString());
                    }

                    @Override
                    public void onFailure(Call<ItemListResponse> call, Throwable t) {
                        AppLogger.logMessage(TAG, "search failed - " + t.getMessage());
                        noDataText.setVisibility(View.VISIBLE);
                    }
                });
    }

    public List<TemplateGroup> getTemplateList() {
        return templateList;
    }

    public void setCartVisibility(int visibility) {
        cartLayout.setVisibility(visibility);
    }
}
