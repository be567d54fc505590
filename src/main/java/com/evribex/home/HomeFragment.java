/*
 * Shows a business's menu feed as a scrolling list of banner, popular and section rows, in one of
 * three modes chosen by the fragment arguments: the normal home feed, a section-variant feed for
 * one section, or a text search. onCreateView binds the views, then either reuses the feed JSON
 * that PreferenceHelper cached for the current hour and business or calls loadFeed, which fetches
 * it with Retrofit; searchItems wraps search results in the same response shape. Feed data from
 * each of these sources goes through handleFeed. handleFeed checks the status, fills the shared
 * section, label and saved-item lists, then calls populateSections to build a new
 * HomeSectionAdapter and scrollToItem to jump to a pending query. Cart, lookup and refresh calls
 * are forwarded to whichever of HomeActivity, MenuSectionVariantsActivity or SearchActivityV2
 * hosts the fragment, and part of the state lives in HomeActivity's static fields.
 */
package com.evribex.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import com.evribex.R;
import com.evribex.activity.HomeActivity;
import com.evribex.activity.MenuSectionActivity;
import com.evribex.activity.MenuSectionVariantsActivity;
import com.evribex.activity.SearchActivityV2;
import com.evribex.adapter.BannerAdapter;
import com.evribex.adapter.HomeSectionAdapter;
import com.evribex.common.ConfirmCallback;
import com.evribex.common.KeyProvider;
import com.evribex.common.RefreshListener;
import com.evribex.db.CartRepository;
import com.evribex.helper.AppUtils;
import com.evribex.helper.Navigator;
import com.evribex.helper.PreferenceHelper;
import com.evribex.helper.feed.FeedHelper;
import com.evribex.helper.log.AppLogger;
import com.evribex.helper.retrofit.ApiClient;
import com.evribex.helper.retrofit.ErrorReporter;
import com.evribex.helper.retrofit.UenApiInterface;
import com.evribex.cart.MenuRowViewHolder.AdapterNotifier;
import com.evribex.model.LabelCount;
import com.evribex.model.ItemListResponse;
import com.evribex.model.MenuItem2;
import com.evribex.model.MenuSection;
import com.evribex.model.Option;
import com.evribex.model.Store;
import com.evribex.model.TemplateGroup;
import com.evribex.model.cart.CartItemModel;
import com.evribex.model.checkout.order.OrderRowsResponse;
import com.evribex.e.response.home.BusinessMenu;
import com.evribex.e.response.home.MenuResponse;
import com.evribex.views.ExpandableListLayout.ListItemCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lal.adhish.gifprogressbar.GifView;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements AdapterNotifier so the fragment can be handed to HomeSectionAdapter as its listener;
 * onNotifyAdapter then replays a pending search-query scroll.
 */
public class HomeFragment extends BaseFragment implements AdapterNotifier, RefreshListener {

	private View rootView;
	private ArrayList<KeyProvider> templateItems = new ArrayList<>();
	private LinearLayoutManager layoutManager;
	/**
	 * Set when populateSections adds a banner row ahead of the sections; scrollToItem adds one to
	 * the target position for it.
	 */
	private boolean hasBanners = false;
	private boolean hasPopular = false;
	/**
	 * Comes from the isSectionVariantFeedFlow argument; in this mode loadFeed calls the
	 * section-variant API, the header and menu card are hidden, and onNotifyAdapter skips
	 * scrolling.
	 */
	private boolean isSectionVariantFlow = false;
	private AdapterNotifier listener;
	private HomeSectionAdapter menuAdapter;
	private Activity activity;
	private HomeFragment self;
	private Call<OrderRowsResponse> apiCall;
	private TextView storeNameText, noDataText, refreshText;
	private PreferenceHelper session;
	private LinearLayout cartLayout, changeStoreLayout, noDataLayout;
	private RecyclerView tokenRecycler, bannerRecycler;
	private List<TemplateGroup> sectionItems;
	/**
	 * One entry per feed section, holding its name, id and starting list position; handleFeed
	 * builds it and scrollToItem searches it.
	 */
	private List<LabelCount> popupItems = new ArrayList<>();
	/**
	 * Section summaries passed to MenuSectionActivity when the menu card is tapped; if the list is
	 * empty, that tap does nothing.
	 */
	private List<MenuSection> menuSections = new ArrayList<>();
	private CardView menuCard, searchCard;
	private ImageView navIcon, backIcon, closeIcon;
	private MenuSection menuSectionModel;
	/**
	 * Overrides the session business id for the static feed URL when it is non-empty.
	 */
	private String businessUri = "";
	private boolean isSearch = false;
	private LinearLayout vegSwitchLayout, searchLayout, vegLayout, headerLayout;
	private Switch vegSwitch;
	private EditText searchEditText;
	/**
	 * Set only by a real touch on the veg switch, so setVegOnly reloads the feed for user toggles
	 * and not for the programmatic setChecked in updateVegState.
	 */
	private boolean vegRefreshPending = false;
	private GifView gifProgressBar;
	private LinearLayout gifLayout;
	/**
	 * Backing list for HomeSectionAdapter; handleFeed clears it and populateSections refills it in
	 * display order.
	 */
	private List<MenuSection> adapterItems = new ArrayList<>();

	private static final String TAG = HomeFragment.class.getSimpleName();
	/**
	 * Compared against "section" to pick the menu card's behaviour and its visibility rule, and to
	 * decide whether a result code of 122 opens the cart.
	 */
	private String source = "";

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// menuAdapter already exists here, because onCreateView, which runs before
		// onActivityCreated, calls bindViews and that creates it; a later populateSections swaps
		// in a new adapter.
		menuAdapter.restoreState(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLogger.logMessage(TAG, "onActivityResult");
		AppLogger.logMessage(TAG, "requestCode - " + requestCode);
		AppLogger.logMessage(TAG, "resultCode - " + resultCode);
		AppLogger.logMessage(TAG, "data - " + data);

		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// 204 is the request code the menu card uses when it starts MenuSectionActivity, so
			// this branch handles the section the user picked there.
			if (requestCode == 204) {
				if (data != null) {
					MenuSection menuSectionModel = (MenuSection) data.getSerializableExtra("menu_section");
					AppLogger.logMessage(TAG, "onActivityResult menuSectionModel - " + menuSectionModel);
					if (menuSectionModel != null) {
						AppLogger.logMessage(TAG, "onActivityResult menuSectionModel name - " + menuSectionModel.getSectionName());
						AppLogger.logMessage(TAG, "onActivityResult menuSectionModel id - " + menuSectionModel.getId());
						// The picked section's id becomes HomeActivity's pending query, which
						// scrollToItem reads through getSearchQuery on the next adapter
						// notification or feed load.
						HomeActivity.setSearchQuery(menuSectionModel.getId());
					}
				}
			}
		} else {
			// Outside RESULT_OK, a result code of 122 opens the cart and finishes the host
			// activity, but only when source is "section"; any other code is ignored.
			if (resultCode == 122) {
				AppLogger.logMessage(TAG, "source - " + source);
				if (source.equals("section")) {
					openCart();
					activity.finish();
				}
			}
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
		activity = getActivity();
		session = new PreferenceHelper(activity);

		listener = this;
		// Arguments are optional; without them every mode flag stays false and the normal home
		// feed is loaded.
		Bundle bundle = getArguments();
		if (bundle != null) {
			menuSectionModel = (MenuSection) bundle.getSerializable("menu_section_model");
			businessUri = bundle.getString("business_uri");
			boolean isExternal = bundle.getBoolean("is_external");
			if (bundle.containsKey("isSectionVariantFeedFlow"))
				isSectionVariantFlow = bundle.getBoolean("isSectionVariantFeedFlow");
			if (bundle.containsKey("source"))
				source = bundle.getString("source");
			if (bundle.containsKey("isSearch"))
				isSearch = bundle.getBoolean("isSearch");

			// This check runs after the "source" one, so a "section" argument overwrites any
			// "source" value. Example: source="x", section="section" leaves source as "section".
			if (bundle.containsKey("section")) {
				source = bundle.getString("section");
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.home_fragment_layout, container, false);
		bindViews();
		// A "section" argument shows the menu card at once, before any feed has arrived.
		if (getArguments() != null && getArguments().containsKey("section"))
			setMenuCardVisibility(View.VISIBLE);

		// Variant mode always goes to the network. Search mode loads nothing here and waits for
		// typed queries through searchItems.
		if (isSectionVariantFlow) {
			loadFeed();
		} else {
			if (!isSearch) {
				// hours since the epoch, the value saveFeedResponse stores
				int hour = (int) (System.currentTimeMillis() / 3600000L);
				// reuse the cached feed when it was saved in the same hour for the same business
				if (session.getFeedResponseTime() == hour && (session.getFeedResponseBusinessId()).equals(session.getBusinessInfo().getId())) {
					// A cached string that is empty, or that Gson fails to parse, falls back to a
					// network load instead of showing stale or broken data.
					String feed = session.getFeedResponse();
					if (!TextUtils.isEmpty(feed)) {
						Gson gson = new Gson();
						try {
							MenuResponse menuResponse = gson.fromJson(feed, MenuResponse.class);
							handleFeed(menuResponse);
						} catch (Exception e) {
							loadFeed();
						}
					} else {
						loadFeed();
					}
				} else {
					loadFeed();
				}
			}
		}

		return rootView;
	}

	@Override
	public void onDestroyView() {
		if (apiCall != null)
			apiCall.cancel();
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the state of whichever adapter is currently set, which may be the one that
		// populateSections created rather than the bindViews one.
		menuAdapter.saveState(outState);
	}

	/**
	 * With source "section" the requested visibility is always applied; otherwise variant and
	 * search modes force GONE whatever is requested.
	 */
	private void setMenuCardVisibility(int visibility) {
		if (source.equals("section")) {
			menuCard.setVisibility(visibility);
		} else {
			if (isSectionVariantFlow || isSearch)
				menuCard.setVisibility(View.GONE);
			else
				menuCard.setVisibility(visibility);
		}
	}

	/**
	 * Item lookup is kept in the host activity; this returns null when the host is none of the
	 * three known activity types.
	 */
	public Option findProduct(String key) {
		if (activity instanceof HomeActivity) {
			return ((HomeActivity) activity).getMapItem(key);
		} else if (activity instanceof MenuSectionVariantsActivity) {
			return ((MenuSectionVariantsActivity) activity).getMapItem(key);
		} else if (activity instanceof SearchActivityV2) {
			return ((SearchActivityV2) activity).getMapItem(key);
		}

		return null;
	}

	/**
	 * Forwards the changed item to the host's cart; with any other host this call does nothing.
	 */
	public void updateItem(MenuItem2 selectedItem) {
		if (activity instanceof HomeActivity) {
			((HomeActivity) activity).updateCartItem(selectedItem);
		} else if (activity instanceof MenuSectionVariantsActivity) {
			((MenuSectionVariantsActivity) activity).updateCartItem(selectedItem);
		} else if (activity instanceof SearchActivityV2) {
			((SearchActivityV2) activity).updateCartItem(selectedItem);
		}
	}

	public void removeMapItem(String itemId) {
		if (activity instanceof HomeActivity) {
			((HomeActivity) activity).removeMapItem(itemId);
		} else if (activity instanceof MenuSectionVariantsActivity) {
			((MenuSectionVariantsActivity) activity).removeMapItem(itemId);
		} else if (activity instanceof SearchActivityV2) {
			((SearchActivityV2) activity).removeMapItem(itemId);
		}
	}

	/**
	 * Cart counts are shown in the host's action bar, so refreshing the cart here means rebuilding
	 * that action bar.
	 */
	public void refreshCart() {
		if (activity instanceof HomeActivity) {
			((HomeActivity) activity).initActionBar();
		} else if (activity instanceof MenuSectionVariantsActivity) {
			((MenuSectionVariantsActivity) activity).initActionBar();
		} else if (activity instanceof SearchActivityV2) {
			((SearchActivityV2) activity).initActionBar();
		}
	}

	/**
	 * Returns early with no loader and no callback when there is no network.
	 */
	public void loadFeed() {
		if (!AppUtils.isNetworkAvailable(activity, true, false))
			return;

		// Clears HomeActivity's static refresh flag and shows the GIF loader; each callback below
		// hides the loader again.
		HomeActivity.isRefreshing = false;
		gifLayout.setVisibility(View.VISIBLE);

		UenApiInterface uai = ApiClient.getApiInterface();
		// A business_uri argument that is null or empty falls back to the session business id.
		// Example: no business_uri given, so the session id is used in the feed URL.
		final String businessId = TextUtils.isEmpty(businessUri) ? session.getBusinessInfo().getId() : businessUri;

		// The variant API uses the session business id and the menu_section_model argument's id,
		// not businessId, so that argument must be present in this mode.
		if (isSectionVariantFlow) {
			Call<MenuResponse> menuCall = uai.getSectionVariantFeedsApi(session.getBusinessInfo().getId(), menuSectionModel.getId());
			menuCall.enqueue(new Callback<MenuResponse>() {
				@Override
				public void onFailure(Call<MenuResponse> call, Throwable t) {
					t.printStackTrace();
					gifLayout.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
				}

				@Override
				public void onResponse(Call<MenuResponse> call, Response<MenuResponse> response) {
					gifLayout.setVisibility(View.GONE);
					MenuResponse menuResponse;
					if (response != null && response.body() != null) {
						menuResponse = response.body();
						handleFeed(menuResponse);
					} else if (isAdded() && activity != null) {
						AppUtils.showMessage(activity, getString(R.string.something_went_wrong));
					}
				}
			});
		} else {
			Call<ResponseBody> menuCall;
			// The veg flag is read from the session at request time, so setVegOnly writes it first
			// and the reload it triggers fetches the matching feed.
			if (session.isShowVeg()) {
				menuCall = uai.getStaticFeedApi(FeedHelper.getFeedUrl(session.getFeedVersion(), businessId, true), new HashMap<String, String>() {{
					put("Accept-Encoding", "gzip");
				}});
			} else {
				menuCall = uai.getStaticFeedApi(FeedHelper.getFeedUrl(session.getFeedVersion(), businessId, false), new HashMap<String, String>() {{
					put("Accept-Encoding", "gzip");
				}});
			}
			menuCall.enqueue(new Callback<ResponseBody>() {
				@Override
				public void onFailure(Call<ResponseBody> call, Throwable t) {
					gifLayout.setVisibility(View.GONE);
					setMenuCardVisibility(View.GONE);
					if (isAdded() && activity != null)
						AppUtils.showMessage(activity, getString(R.string.something_went_wrong));
				}

				@Override
				public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
					gifLayout.setVisibility(View.GONE);
					MenuResponse menuResponse = null;
					if (response.isSuccessful() && response != null && response.body() != null) {
						// Gzipped bodies are read through ErrorReporter.readStream, and plain ones
						// through string(); both paths cache the raw text and parse it to the same
						// MenuResponse.
						if (ErrorReporter.isGzipped(response.headers())) {
							try {
								String result = ErrorReporter.readStream(response.body().byteStream());
								if (!TextUtils.isEmpty(result)) {
									AppLogger.logMessage(TAG, "response json string - " + result);
									// The raw JSON is stored before parsing, keyed by the business
									// whose feed was asked for. onCreateView later reads it back with
									// getFeedResponse.
									session.saveFeedResponse(result, businessId);
									Gson gson = new Gson();
									menuResponse = gson.fromJson(result, MenuResponse.class);
								}
							} catch (Exception e) {
								Log.e(TAG, "GZIP Exception - " + call.request().url().toString());
								e.printStackTrace();
							}
						} else {
							Gson gson = new Gson();
							String s = null;
							try {
								s = response.body().string();
								AppLogger.logMessage(TAG, "response string - " + s);
								session.saveFeedResponse(s, businessId);
								menuResponse = gson.fromJson(s, MenuResponse.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// If reading or parsing failed, menuResponse is still null and handleFeed
						// does nothing, so the list keeps its previous contents.
						handleFeed(menuResponse);
					} else {
						// A non-successful HTTP response hides the list, shows the generic error
						// text and reports the user's phone, the business id and the request URL.
						tokenRecycler.setVisibility(View.GONE);
						noDataLayout.setVisibility(View.VISIBLE);
						noDataText.setText(R.string.something_went_wrong);
						ErrorReporter.reportError(activity, session.getUser().getPhone(), session.getBusinessInfo().getId(), call.request().url().toString(), "", null);
					}
				}
			});
		}
	}

	public List<TemplateGroup> getSectionItems() {
		return sectionItems;
	}

	/**
	 * Returns null when the host is none of the three activity types; callers must handle that.
	 */
	public List<MenuItem2> getCartItems() {
		if (activity instanceof HomeActivity) {
			return ((HomeActivity) activity).getCartItems();
		} else if (activity instanceof MenuSectionVariantsActivity) {
			return ((MenuSectionVariantsActivity) activity).getCartItems();
		} else if (activity instanceof SearchActivityV2) {
			return ((SearchActivityV2) activity).getCartItems();
		}
		return null;
	}

	/**
	 * HomeActivity reports its size through getCartSize while the other hosts use getCartCount;
	 * any other host yields 0.
	 */
	public int getCartCount() {
		if (activity instanceof HomeActivity) {
			return ((HomeActivity) activity).getCartSize();
		} else if (activity instanceof MenuSectionVariantsActivity) {
			return ((MenuSectionVariantsActivity) activity).getCartCount();
		} else if (activity instanceof SearchActivityV2) {
			return ((SearchActivityV2) activity).getCartCount();
		}
		return 0;
	}

	public void openCart() {
		if (activity instanceof HomeActivity) {
			((HomeActivity) activity).openCart();
		} else if (activity instanceof MenuSectionVariantsActivity) {
			((MenuSectionVariantsActivity) activity).openCart();
		} else if (activity instanceof SearchActivityV2) {
			((SearchActivityV2) activity).openCart();
		}
	}

	public boolean isSearchMode() {
		return isSearch;
	}

	public boolean isSectionVariantMode() {
		return isSectionVariantFlow;
	}

	/**
	 * Does nothing if the fragment is detached or the menu is null or empty. The rows added here,
	 * in order, are an optional banner row, an optional popular row, one row per section with
	 * items, and a trailing selected spacer row.
	 */
	private void populateSections(final BusinessMenu businessMenu) {
		if (!isAdded() || activity == null || businessMenu == null || businessMenu.getMenu() == null || businessMenu.getMenu().size() == 0)
			return;

		List<com.evribex.e.response.home.MenuSection> templateItems = businessMenu.getMenu();

		// The banner row is a MenuSection that carries the banners as extras and has an empty
		// alternatives list.
		if (businessMenu.getBanners() != null && businessMenu.getBanners().size() > 0) {
			ArrayList<MenuItem2> resultList = new ArrayList<>();
			MenuSection baseModel = new MenuSection();
			baseModel.setExtras(businessMenu.getBanners());
			baseModel.setAlternatives(resultList);
			adapterItems.add(baseModel);
			hasBanners = true;
		}

		// The popular items also replace HomeActivity.pendingItems, which the search launcher
		// passes on as "popular_list".
		if (businessMenu.getPopular() != null && businessMenu.getPopular().size() > 0) {
			HomeActivity.pendingItems.clear();
			ArrayList<MenuItem2> resultList = new ArrayList<>();
			MenuSection popularListModel = new MenuSection();
			popularListModel.setItems(businessMenu.getPopular());
			popularListModel.setAlternatives(resultList);
			adapterItems.add(popularListModel);
			hasPopular = true;
			HomeActivity.pendingItems = businessMenu.getPopular();
		}

		// Templates are kept in sectionItems for getSectionItems and are pushed to HomeActivity's
		// static list only when it is the host; the search launcher reads that list.
		if (businessMenu.getTemplates() != null && businessMenu.getTemplates().size() > 0) {
			sectionItems = businessMenu.getTemplates();

			// save the template list in Activity
			if (activity instanceof HomeActivity) {
				HomeActivity.setTemplateList(sectionItems);
			} else if (activity instanceof MenuSectionVariantsActivity) {
			} else if (activity instanceof SearchActivityV2) {
			}
		}

		// Sections whose item list is null or empty get no row, so they are not displayed.
		for (int l = 0; l < templateItems.size(); l++) {
			List<MenuItem2> menuItemList = templateItems.get(l).getItems();
			MenuSection baseModel = new MenuSection();
			baseModel.setSectionName(templateItems.get(l).getSectionName());
			baseModel.setId(templateItems.get(l).getSectionId());
			if (menuItemList != null && menuItemList.size() > 0) {
				baseModel.setAlternatives(menuItemList);
				adapterItems.add(baseModel);
			}
		}

		// The spacer row is always added last, after the real sections.
		MenuSection emptySpace = new MenuSection();
		ArrayList<MenuItem2> resultList = new ArrayList<>();
		emptySpace.setSelected(true);
		emptySpace.setAlternatives(resultList);
		adapterItems.add(emptySpace);

		// A fresh adapter replaces the one from bindViews on every feed; its expand and collapse
		// callbacks only log.
		menuAdapter = new HomeSectionAdapter(activity, adapterItems, self, listener);
		menuAdapter.setListItemCallback(new ListItemCallback() {
			@Override
			public void onListItemExpanded(int position) {
				AppLogger.logMessage(TAG, "onListItemExpanded position - " + position);
			}

			@Override
			public void onListItemCollapsed(int position) {
				AppLogger.logMessage(TAG, "onListItemCollapsed position - " + position);
			}
		});
		tokenRecycler.setAdapter(menuAdapter);

		// The banner strip gets the raw banner list even when it is null or empty.
		BannerAdapter bannerAdapter = new BannerAdapter(activity, businessMenu.getBanners(), this);
		bannerRecycler.setAdapter(bannerAdapter);
	}

	/**
	 * Looks up every view, wires the click, text and switch listeners, creates the initial empty
	 * adapter and layout managers, then applies mode-dependent visibility and the veg state.
	 */
	private void bindViews() {
		closeIcon = rootView.findViewById(R.id.close_img);
		backIcon = rootView.findViewById(R.id.back_img);
		searchCard = rootView.findViewById(R.id.search_card);
		searchEditText = rootView.findViewById(R.id.search_edt);
		headerLayout = rootView.findViewById(R.id.home_header_ll);
		refreshText = rootView.findViewById(R.id.refresh_menu_txt);
		storeNameText = rootView.findViewById(R.id.store_name);
		searchLayout = rootView.findViewById(R.id.search_ll);
		changeStoreLayout = rootView.findViewById(R.id.change_store_ll);
		navIcon = rootView.findViewById(R.id.nav_ic);
		vegSwitchLayout = rootView.findViewById(R.id.veg_switch_ll);
		vegLayout = rootView.findViewById(R.id.veg_ll);
		vegSwitch = rootView.findViewById(R.id.veg_switch);
		RecyclerView popularRecycler = rootView.findViewById(R.id.popular_recycler);
		noDataLayout = rootView.findViewById(R.id.no_data_ll);
		bannerRecycler = rootView.findViewById(R.id.banner_recycler);
		menuCard = rootView.findViewById(R.id.menu_cardview);
		gifLayout = rootView.findViewById(R.id.gif_ll);
		gifProgressBar = rootView.findViewById(R.id.gif_progressbar);
		TextView cartPriceText = rootView.findViewById(R.id.cart_price_txt);
		TextView cartCountText = rootView.findViewById(R.id.cart_item_count_txt);
		cartLayout = rootView.findViewById(R.id.cart_ll);
		LinearLayout noNetworkLayout = rootView.findViewById(R.id.no_network);
		noDataText = rootView.findViewById(R.id.no_data_open);
		ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
		tokenRecycler = rootView.findViewById(R.id.token_recycler);

		gifProgressBar.setImageResource(R.drawable.giphy_pz);

		storeNameText.setSelected(true);

		// Only search mode shows the search box and listens to typing; other modes hide it.
		if (isSearch) {
			searchCard.setVisibility(View.VISIBLE);
			searchEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable editable) {
					// Each edit that leaves at least 3 characters sends a search request; shorter
					// text just hides the list. Example: "pi" hides it, "piz" searches.
					if (editable.toString().length() >= 3) {
						searchItems(editable.toString());
					} else {
						tokenRecycler.setVisibility(View.GONE);
					}
				}
			});
			searchEditText.requestFocus();
		} else {
			searchCard.setVisibility(View.GONE);
		}

		closeIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text triggers afterTextChanged with length 0, which hides the
				// result list.
				searchEditText.setText("");
			}
		});

		backIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});

		cartLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		navIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (activity instanceof HomeActivity)
					((HomeActivity) activity).openDrawer();
			}
		});

		searchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Template and popular lists come from HomeActivity's static fields, filled by
				// populateSections, so they may be empty if no feed has loaded.
				bundle.putSerializable("template_list", (Serializable) HomeActivity.getTemplateList());
				bundle.putSerializable("popular_list", (Serializable) HomeActivity.pendingItems);
				// A feed flow of "1" opens category search; any other or empty value opens the
				// regular search.
				String feedFlow = session.getBusinessInfo().getFeedFlow();
				if (!TextUtils.isEmpty(feedFlow) && feedFlow.equals("1"))
					Navigator.openCategorySearch(activity, bundle);
				else
					Navigator.openSearch(activity, bundle);
			}
		});

		changeStoreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("showBackButton", true);
				Navigator.openChangeStore(activity, bundle);
			}
		});

		refreshText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadFeed();
			}
		});

		// Created before any feed arrives so that onActivityCreated and onSaveInstanceState always
		// have an adapter to call.
		menuAdapter = new HomeSectionAdapter(activity, adapterItems, self, listener);
		layoutManager = new LinearLayoutManager(activity);
		tokenRecycler.setLayoutManager(layoutManager);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
		bannerRecycler.setLayoutManager(linearLayoutManager);
		// In "section" source mode the tap opens the menu section screen; otherwise it opens
		// MenuSectionActivity for result 204, and only when sections are known.
		menuCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (source.equals("section")) {
					Navigator.openMenuSection(activity, null, true);
				} else {
					if (menuSections != null && menuSections.size() > 0) {
						Intent intent = new Intent(activity, MenuSectionActivity.class);
						intent.putExtra("menu_section_list", (Serializable) menuSections);
						activity.startActivityForResult(intent, 204);
					}
				}
			}
		});

		// Every check change is saved to the session; the feed reloads only when a touch set
		// vegRefreshPending first.
		vegSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setVegOnly(isChecked);
			}
		});

		// Returning false lets the switch still handle the touch and toggle normally.
		vegSwitch.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				vegRefreshPending = true;
				return false;
			}
		});

		storeNameText.setText(session.getBusinessInfo().getLocality() + ", " + session.getBusinessInfo().getCity());

		// The store header with its name, change-store and veg controls appears only in the normal
		// home feed.
		if (isSectionVariantFlow || isSearch)
			headerLayout.setVisibility(View.GONE);
		else
			headerLayout.setVisibility(View.VISIBLE);

		updateVegState();

		AppLogger.logMessage("DatabaseUtil", "All Size - " + CartRepository.getAllCartItems().size());
	}

	/**
	 * Syncs the switch to the saved veg preference; this programmatic change runs the check
	 * listener without a reload, because no touch set the pending flag.
	 */
	private void updateVegState() {
		if (session.isShowVeg()) {
			vegSwitch.setChecked(true);
		} else {
			vegSwitch.setChecked(false);
		}

		// A pure-vegetarian value of "1" shows the veg badge and hides the switch; empty or any
		// other value shows the switch instead.
		if (!TextUtils.isEmpty(session.getBusinessInfo().getPureVegetarian())) {
			if (session.getBusinessInfo().getPureVegetarian().equals("1")) {
				setVegBadgeVisibility(true);
				vegSwitchLayout.setVisibility(View.GONE);
			} else {
				setVegBadgeVisibility(false);
				vegSwitchLayout.setVisibility(View.VISIBLE);
			}
		} else {
			setVegBadgeVisibility(false);
			vegSwitchLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Selection state lives in the host activity; unknown hosts ignore the call.
	 */
	public void updateSelectedItem(MenuItem2 item) {
		if (activity instanceof HomeActivity) {
			((HomeActivity) activity).updateSelectedItem(item);
		} else if (activity instanceof MenuSectionVariantsActivity) {
			((MenuSectionVariantsActivity) activity).updateSelectedItem(item);
		} else if (activity instanceof SearchActivityV2) {
			((SearchActivityV2) activity).updateSelectedItem(item);
		}
	}

	/**
	 * Matching is case-insensitive and ignores surrounding spaces, and the first match wins. The
	 * scroll is delayed 200 ms, presumably so the freshly set adapter has laid out. Any exception
	 * is swallowed.
	 */
	public void scrollToItem(String tag) {
		if (TextUtils.isEmpty(tag))
			return;

		try {
			if (popupItems != null && !popupItems.isEmpty()) {
				for (int i = 0; i < popupItems.size(); i++) {
					// Compares the tag against each label's text. Example: tag " Pizza " matches
					// label "pizza".
					if (tag.toLowerCase().trim().equals(popupItems.get(i).getLabel().toLowerCase().trim())) {
						final int viewPos = i;
						// Worked example: sections with 3 and 2 items get counts 0 and 4; a match
						// on the second with both banner and popular rows scrolls to position 6.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								int scrollPos = popupItems.get(viewPos).getCount();
								AppLogger.logMessage(TAG, "popupList viewPos - " + scrollPos);
								// banner and popular rows sit above the sections and shift their positions
								if (hasBanners && hasPopular)
									layoutManager.scrollToPositionWithOffset(scrollPos + 2, 0);
								else if (hasBanners)
									layoutManager.scrollToPositionWithOffset(scrollPos + 1, 0);
								else if (hasPopular)
									layoutManager.scrollToPositionWithOffset(scrollPos + 1, 0);
								else
									layoutManager.scrollToPositionWithOffset(scrollPos, 0);
							}
						}, 200);
						break;
					}
				}
			}
		} catch (Exception e) {
		}

		// The pending query is cleared whether or not a label matched, so each query is tried at
		// most once per call path.
		HomeActivity.setSearchQuery(null);

	}

	/**
	 * Runs only after an adapter exists; variant mode never scrolls to a query.
	 */
	@Override
	public void onNotifyAdapter() {
		if (menuAdapter != null) {
			AppLogger.logMessage(TAG, "onNotifyAdapter");
			if (!isSectionVariantFlow)
				scrollToItem(HomeActivity.getSearchQuery());
		}
	}

	/**
	 * A null item is ignored. HomeActivity updates the specific item, while the other hosts only
	 * recompute their cart summary.
	 */
	public void notifyItemChanged(MenuItem2 item) {
		if (item != null) {
			if (activity instanceof HomeActivity) {
				((HomeActivity) activity).updateCartItem(item);
			} else if (activity instanceof MenuSectionVariantsActivity) {
				((MenuSectionVariantsActivity) activity).updateCartSummary();
			} else if (activity instanceof SearchActivityV2) {
				((SearchActivityV2) activity).updateCartSummary();
			}
		}
	}

	/**
	 * The pending flag is reset before reloading, so one touch causes at most one reload.
	 */
	public void setVegOnly(boolean isChecked) {
		session.setShowVeg(isChecked);
		if (vegRefreshPending) {
			vegRefreshPending = false;
			loadFeed();
		}
	}

	public void setVegBadgeVisibility(boolean show) {
		if (vegLayout != null) {
			if (show)
				vegLayout.setVisibility(View.VISIBLE);
			else
				vegLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Uses a network check without the flags loadFeed passes; a failed request only hides the
	 * loader.
	 */
	public void searchItems(final String query) {
		if (!AppUtils.isNetworkAvailable(activity, false, false))
			return;

		gifLayout.setVisibility(View.VISIBLE);
		UenApiInterface uai = ApiClient.getApiInterface();
		Call<ItemListResponse> itemListCall = uai.searchItemViaStringApi(session.getBusinessInfo().getId(), query);
		itemListCall.enqueue(new Callback<ItemListResponse>() {
			@Override
			public void onFailure(Call<ItemListResponse> call, Throwable t) {
				gifLayout.setVisibility(View.GONE);
			}

			@Override
			public void onResponse(Call<ItemListResponse> call, Response<ItemListResponse> response) {
				gifLayout.setVisibility(View.GONE);
				if (response != null && response.body() != null) {
					ItemListResponse responseBody = response.body();
					if (responseBody != null) {
						// Results are wrapped as the menu of a new BusinessMenu so they render
						// through handleFeed like a feed; no business info is attached, so the
						// store is not updated.
						MenuResponse menuResponse = new MenuResponse();
						BusinessMenu menu = new BusinessMenu();
						menu.setMenu(responseBody.getItems());
						menuResponse.setRows(menu);
						// An empty or null item list hides the list and leaves the adapter
						// unchanged.
						if (responseBody.getItems() != null && responseBody.getItems().size() > 0) {
							tokenRecycler.setVisibility(View.VISIBLE);
							handleFeed(menuResponse);
						} else {
							tokenRecycler.setVisibility(View.GONE);
						}
					}
				}
			}
		});
	}

	/**
	 * Selected items always go to HomeActivity's static store, whatever the host is.
	 */
	public void setSelectedItem(MenuItem2 item) {
		if (item != null)
			HomeActivity.addSelectedItem(item);
	}

	/**
	 * Writes to HomeActivity's static item map, the same map findProduct reads through
	 * HomeActivity.getMapItem.
	 */
	public void putMapItem(String itemId, Option option) {
		HomeActivity.putMapItem(itemId, option);
	}

	/**
	 * Writes one cart row keyed by the mapping id, then refreshes the host's cart display, then
	 * runs the callback. The quantity is compared as a string, so only exactly "0" removes; a
	 * value such as "00" takes the add path.
	 */
	public void updateCartQuantity(MenuItem2 variant, String itemId, final String value, final String actualParentId, final String itemParentId, final String mappingId, final ConfirmCallback callback) {
		if (value.equals("0")) {
			AppLogger.logMessage("LIS", "LIS:: minus qty zero");
			AppLogger.logMessage("LIS", "LIS:: minus qty zero - itemId: " + itemId + "    parentItemId: " + itemParentId + "      qty: " + value);
			AppLogger.logMessage("LIS", "LIS:: minus actualParentId - " + actualParentId);

			// The removal row carries only ids and the business id; price, tax and the empty
			// fields are left blank.
			CartItemModel cartItem = new CartItemModel(itemId, value, itemParentId, session.getBusinessInfo().getId(), "", "", "");
			cartItem.setMappingId(mappingId);
			if (!TextUtils.isEmpty(actualParentId))
				cartItem.setActualParent(actualParentId);
			CartRepository.removeCartItem(cartItem);
		} else {
			AppLogger.logMessage("LIS", "LIS:: minus non zero");
			AppLogger.logMessage("LIS", "LIS:: minus non zero - itemId: " + itemId + "    parentItemId: " + itemParentId + "      qty: " + value);
			AppLogger.logMessage("LIS", "LIS:: minus actualParentId - " + actualParentId);

			// Price (sp) and tax come from the variant when there is one, and are empty strings
			// otherwise.
			CartItemModel cartItem = new CartItemModel(itemId, value, itemParentId, session.getBusinessInfo().getId(), variant != null ? variant.getSp() : "", "", variant != null ? variant.getTax() : "");
			cartItem.setMappingId(mappingId);
			if (!TextUtils.isEmpty(actualParentId))
				cartItem.setActualParent(actualParentId);
			// A variant whose view type is "3" is flagged with setIsHnh("1") on the stored row.
			if (variant != null && !TextUtils.isEmpty(variant.getViewType()) && variant.getViewType().equals("3"))
				cartItem.setIsHnh("1");
			CartRepository.addCartItem(session, cartItem);
		}

		// The cart UI refresh happens after the repository write, so the counts shown include this
		// change.
		if (activity instanceof HomeActivity) {
			((HomeActivity) activity).updateCartLayout();
		} else if (activity instanceof MenuSectionVariantsActivity) {
			((MenuSectionVariantsActivity) activity).updateCartSummary();
		} else if (activity instanceof SearchActivityV2) {
			((SearchActivityV2) activity).updateCartSummary();
		}

		// The callback runs after both the write and the UI refresh, on every path.
		if (callback != null) {
			callback.onConfirm();
		}
	}

	/**
	 * Same flow as the overload above, without a mapping id. Here the actual parent is always set
	 * to itemParentId, while the other overload sets it only from a non-empty actualParentId.
	 */
	public void updateCartQuantity(MenuItem2 variant, String itemId, final String value, final String actualParentId, final String itemParentId, final ConfirmCallback callback) {
		if (value.equals("0")) {
			// removeCartItem deletes the row only at a stored quantity of 1, so that is written first.
			CartItemModel cartItem = new CartItemModel(itemId, "1", itemParentId, session.getBusinessInfo().getId(), "", "", "");
			CartRepository.addCartItem(session, cartItem);
			CartRepository.removeCartItem(cartItem);
		} else {
			CartItemModel cartItem = new CartItemModel(itemId, value, itemParentId, session.getBusinessInfo().getId(), variant != null ? variant.getSp() : "", "", variant != null ? variant.getTax() : "");
			cartItem.setActualParent(itemParentId);
			if (variant != null && !TextUtils.isEmpty(variant.getViewType()) && variant.getViewType().equals("3"))
				cartItem.setIsHnh("1");
			CartRepository.addCartItem(session, cartItem);
		}

		if (activity instanceof HomeActivity) {
			((HomeActivity) activity).updateCartLayout();
		} else if (activity instanceof MenuSectionVariantsActivity) {
			((MenuSectionVariantsActivity) activity).updateCartSummary();
		} else if (activity instanceof SearchActivityV2) {
			((SearchActivityV2) activity).updateCartSummary();
		}

		if (callback != null) {
			callback.onConfirm();
		}
	}

	/**
	 * Renders any MenuResponse; null is ignored. A response with rows replaces all feed lists and
	 * rebuilds the adapter. A response without rows is handled by status: 0 or 2 clear the cart
	 * and show the message, and other statuses change nothing. Every non-null response ends with a
	 * scroll attempt.
	 */
	private void handleFeed(MenuResponse menuResponse) {
		if (menuResponse != null) {
			AppLogger.logMessage(TAG, "menuItemIdMap - " + HomeActivity.itemMap.size());

			try {
				// Status 0 with the message "Invalid Token" clears the session and opens login. A
				// null message throws inside this check, is swallowed, and processing continues.
				if (menuResponse.getStatus() == 0 && menuResponse.getMessage().equals("Invalid Token")) {
					session.clearSession();
					Navigator.openLogin(activity, true);
					return;
				}
			} catch (Exception e) {

			}

			// Marks the HomeActivity host serviceable before the content is examined; status 2
			// later sets it back to false.
			if (activity instanceof HomeActivity)
				((HomeActivity) activity).setStoreServiceable(true);
			else if (activity instanceof MenuSectionVariantsActivity) {

			}

			boolean flag = (HomeActivity.itemMap.size() == 0);
			// Requires rows with a non-empty menu; a null menu list throws here, because this
			// check is not inside a try.
			if (menuResponse.getRows() != null && menuResponse.getRows().getMenu().size() > 0) {

				noDataLayout.setVisibility(View.GONE);
				tokenRecycler.setVisibility(View.VISIBLE);

				// All four lists are cleared so that a reload replaces the previous feed instead
				// of appending to it.
				templateItems.clear();
				adapterItems.clear();
				popupItems.clear();
				menuSections.clear();

				try {
					int index = 0;
					// HomeActivity.savedItems is rebuilt from scratch. Items with variants
					// contribute each variant, and other items count only with a non-empty price
					// other than "0".
					HomeActivity.savedItems.clear();
					for (int k = 0; k < menuResponse.getRows().getMenu().size(); k++) {
						MenuSection section = new MenuSection();
						section.setSectionName(menuResponse.getRows().getMenu().get(k).getSectionName());
						section.setId(menuResponse.getRows().getMenu().get(k).getSectionId());
						section.setImage(menuResponse.getRows().getMenu().get(k).getImage());
						menuSections.add(section);

						// Each label stores the running index as the section's start position.
						// Example: sections with 3 and 2 items get 0 and 4, since each section
						// takes 1 plus its item count.
						LabelCount label = new LabelCount(menuResponse.getRows().getMenu().get(k).getSectionName(),
								menuResponse.getRows().getMenu().get(k).getSectionId(),
								index);
						popupItems.add(label);
						index++;
						index += menuResponse.getRows().getMenu().get(k).getItems().size();

						for (int i = 0; i < menuResponse.getRows().getMenu().get(k).getItems().size(); i++) {
							MenuItem2 item = menuResponse.getRows().getMenu().get(k).getItems().get(i);
							// An exception in this loop, such as a section with a null items list,
							// stops the scan of later sections, but the sections already collected
							// are still shown.
							if (item != null && item.getVariantCount() > 0) {
								for (int l = 0; l < item.getVariants().size(); l++) {
									HomeActivity.savedItems.add(item.getVariants().get(l));
								}
							} else if (item != null && !TextUtils.isEmpty(item.getSp()) && !item.getSp().equals("0")) {
								HomeActivity.savedItems.add(item);
							}
						}
					}
				} catch (Exception e) {

				}

				if (menuResponse.getRows() != null && menuResponse.getRows().getMenu().size() > 0) {

					populateSections(menuResponse.getRows());
					setMenuCardVisibility(View.VISIBLE);

					// The feed's store is stamped with the session feed version and saved as the
					// current business. When the cart database belongs to a different business,
					// the cart is cleared.
					if (menuResponse.getRows().getBusiness() != null) {
						Store store = menuResponse.getRows().getBusiness();
						store.setBusinessFeedVer(session.getFeedVersion());
						session.setBusinessInfo(store);

						// Compares the business the cart rows were stored under with the new
						// business id, so rows from another store are dropped.
						if (!session.getCurrentDbBusiness().equals(session.getBusinessInfo().getId())) {
							CartRepository.clearCart();
						}

						if (activity instanceof HomeActivity) {
							((HomeActivity) activity).bindStore(menuResponse.getRows().getBusiness());
						} else if (activity instanceof MenuSectionVariantsActivity) {

						}
					}
				} else {
					tokenRecycler.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
					noDataText.setText("No Items Available!");
				}

				// On HomeActivity, this shows the time-left closing message and selects the first
				// tab after each feed that has rows, even when the inner check fell through.
				if (activity instanceof HomeActivity) {
					((HomeActivity) activity).showCloseMessage(menuResponse.getTimeLeft());
					((HomeActivity) activity).selectFirstTab();
				} else if (activity instanceof MenuSectionVariantsActivity) {

				}
			} else {
				// Status 0 without rows clears the cart, the item map and the list, shows the
				// server message, and refreshes the host's cart UI; the store stays marked
				// serviceable.
				if (menuResponse.getStatus() == 0) {
					if (activity instanceof HomeActivity) {
						((HomeActivity) activity).setStoreServiceable(true);
					} else if (activity instanceof MenuSectionVariantsActivity) {
					}
					CartRepository.clearCart();
					setMenuCardVisibility(View.GONE);
					tokenRecycler.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
					noDataText.setText(menuResponse.getMessage());
					HomeActivity.itemMap.clear();

					if (activity instanceof HomeActivity) {
						((HomeActivity) activity).updateCartLayout();
					} else if (activity instanceof MenuSectionVariantsActivity) {
						((MenuSectionVariantsActivity) activity).updateCartSummary();
					} else if (activity instanceof SearchActivityV2) {
						((SearchActivityV2) activity).updateCartSummary();
					}
				} else {
					// Status 2 does the same clearing as status 0, but also marks a HomeActivity
					// host not serviceable and shows the message as a toast.
					if (menuResponse.getStatus() == 2) {
						CartRepository.clearCart();
						setMenuCardVisibility(View.GONE);
						tokenRecycler.setVisibility(View.GONE);
						noDataLayout.setVisibility(View.VISIBLE);
						noDataText.setText(menuResponse.getMessage());
						HomeActivity.itemMap.clear();

						if (activity instanceof HomeActivity) {
							((HomeActivity) activity).updateCartLayout();
							((HomeActivity) activity).setStoreServiceable(false);
						} else if (activity instanceof MenuSectionVariantsActivity) {
							((MenuSectionVariantsActivity) activity).updateCartSummary();
						} else if (activity instanceof SearchActivityV2) {
							((SearchActivityV2) activity).updateCartSummary();
						}

						AppUtils.showMessage(activity, menuResponse.getMessage());
					}
				}
			}

			// Runs for every non-null response, so a query set before the feed arrived is applied
			// once the rows exist.
			scrollToItem(HomeActivity.getSearchQuery());
		}
	}
}
