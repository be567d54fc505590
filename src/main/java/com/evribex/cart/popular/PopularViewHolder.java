/*
 * Binds one menu item to a row (name, price, description, food-type icon and customization label)
 * and shows either the Add button or a quantity stepper. The Add and plus clicks take one of three
 * routes: items whose variantsAvailable is "1" open a VariantDialog, items with templates open a
 * WizardDialog built from the fragment's section items, and other items are submitted through
 * HomeFragment.updateCartQuantity, which may then open a VariantDialog for the item's template
 * section. Confirmed add submissions store an Option through the fragment, redraw the row, notify
 * the adapter and append nested CartLine entries to the static HomeActivity.cartState. Many dialog
 * callbacks act on the static MenuItemViewHolder.selectedItem, so they work on whatever item that
 * field holds when they fire. The minus click lowers the quantity, updates or drops the matching
 * cartState line, and shows a confirm dialog instead of submitting straight away when the
 * repository holds more than one row under the item.
 */
package com.evribex.cart.popular;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evribex.R;
import com.evribex.activity.BaseActivity;
import com.evribex.activity.HomeActivity;
import com.evribex.cart.MenuRowViewHolder;
import com.evribex.banner.MenuItemViewHolder;
import com.evribex.common.ConfirmCallback;
import com.evribex.db.CartRepository;
import com.evribex.helper.AppUtils;
import com.evribex.helper.DialogHelper;
import com.evribex.helper.feed.FeedHelper;
import com.evribex.helper.log.AppLogger;
import com.evribex.home.HomeFragment;
import com.evribex.home.VariantDialog;
import com.evribex.home.WizardDialog;
import com.evribex.home.WizardCallbacks;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;
import com.evribex.model.OrderSummary;
import com.evribex.model.cart.CartItemModel;
import com.evribex.model.cart.CartLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Row holder for a popular item. It shows either the Add button or the quantity stepper, and sends
 * add, plus and minus actions to the HomeFragment and to HomeActivity.cartState.
 */
public class PopularViewHolder extends RecyclerView.ViewHolder {

	/**
	 * Views are looked up once in the constructor; bind and the click handlers only change their
	 * text, images and visibility.
	 */
	private final ImageView foodTypeImage;
	private final TextView itemNameText;
	private final TextView priceText;
	private final TextView descText;
	private final TextView customizationLabel;
	/**
	 * The Add button and quantityLayout are shown one at a time: updateQuantityView makes one
	 * VISIBLE and the other GONE.
	 */
	private final TextView addButton;
	/**
	 * Shows either the model's cart quantity or the qty string stored in CartRepository, whichever
	 * updateQuantityView picks.
	 */
	private final TextView quantityText;
	/**
	 * The plus and minus click listeners are set on these wrapper layouts, so a tap anywhere in
	 * the wrapper counts.
	 */
	private final RelativeLayout plusButton;
	private final RelativeLayout minusButton;
	private final LinearLayout quantityLayout;

	/**
	 * Called after every confirmed submission so the adapter redraws rows whose quantities may
	 * have changed.
	 */
	MenuRowViewHolder.AdapterNotifier notifier;
	/**
	 * Used for string resources and image loading, and cast to BaseActivity to get the fragment
	 * manager that shows dialogs, so it has to be a BaseActivity.
	 */
	Activity activity;

	/**
	 * Stores the activity, fragment and notifier, then finds the row views. The click paths call
	 * cartManager and notifier without null checks.
	 */
	public PopularViewHolder(View view, final Activity activity, final List<MenuItem2> itemList,
							 HomeFragment cartManager, MenuRowViewHolder.AdapterNotifier adapterNotifier) {
		super(view);
		AppLogger.logMessage("PP", "HomePopularViewHolder");

		this.activity = activity;
		this.cartManager = cartManager;
		this.notifier = adapterNotifier;
		foodTypeImage = view.findViewById(R.id.food_type_img);
		itemNameText = view.findViewById(R.id.item_name_txt);
		addButton = view.findViewById(R.id.menu_add_txt);
		priceText = view.findViewById(R.id.item_price_txt);
		final TextView specialPriceText = view.findViewById(R.id.item_price_sp_txt);
		descText = view.findViewById(R.id.item_desc_txt);
		customizationLabel = view.findViewById(R.id.cust_txt);
		quantityLayout = view.findViewById(R.id.menu_qty_ll);
		final TextView minusButtonText = view.findViewById(R.id.quantity_minus_txt);
		quantityText = view.findViewById(R.id.quantity_value_edt);
		final TextView plusButtonText = view.findViewById(R.id.quantity_plus_txt);

		minusButton = view.findViewById(R.id.quantity_minus);
		plusButton = view.findViewById(R.id.quantity_plus);
	}

	/**
	 * The HomeFragment that handles every cart submission, the Option entries looked up by item
	 * id, the section items used for templates, and cart refreshes.
	 */
	HomeFragment cartManager;
	/**
	 * Chooses between the Add button and the stepper. A nonzero model cart quantity wins and is
	 * shown directly. Only at zero is the stored CartRepository row consulted. Example:
	 * cartQuantity 2 shows "2" with no lookup; cartQuantity 0 with a stored qty of "3" shows "3";
	 * cartQuantity 0 with no row, "0" or "" shows Add. A null item leaves the views unchanged.
	 */
	private void updateQuantityView(MenuItem2 item) {
		if (item != null) {
			if (item.getCartQuantity() == 0) {
				CartItemModel cartItemModel = CartRepository.findCartItem(item.getId());
				if (cartItemModel != null) {
					// A stored qty of "0" or "" counts as not in the cart, the same as having no
					// row.
					if (cartItemModel.getQty().equals("0") || cartItemModel.getQty().isEmpty()) {
						addButton.setVisibility(View.VISIBLE);
						quantityLayout.setVisibility(View.GONE);
					} else {
						addButton.setVisibility(View.GONE);
						quantityLayout.setVisibility(View.VISIBLE);
						quantityText.setText(cartItemModel.getQty());
					}
				} else {
					addButton.setVisibility(View.VISIBLE);
					quantityLayout.setVisibility(View.GONE);
				}
			} else {
				addButton.setVisibility(View.GONE);
				quantityLayout.setVisibility(View.VISIBLE);
				quantityText.setText(String.valueOf(item.getCartQuantity()));
			}
		}
	}

	/**
	 * Fills the row and sets fresh click listeners on each bind. setOnClickListener replaces the
	 * previous listener, so a recycled holder always acts on the item it was last bound to.
	 * Nothing happens for a null item.
	 */
	public void bind(final MenuItem2 item) {

		if (item != null) {
			itemNameText.setText(item.getItemName());
			// The price is the rupee symbol resource followed by the raw getSp() value, with no
			// number formatting.
			priceText.setText(activity.getString(R.string.rupee_symbol) + item.getSp());

			if (!TextUtils.isEmpty(item.getDescription())) {
				descText.setVisibility(View.VISIBLE);
				descText.setText(item.getDescription());
			} else {
				descText.setVisibility(View.GONE);
			}

			// "veg" and "non-veg" are matched ignoring case. Any other or empty value hides the
			// icon with INVISIBLE rather than GONE, so the row keeps the icon's space and the text
			// stays aligned.
			if (!TextUtils.isEmpty(item.getVegNonvegBoth())) {
				foodTypeImage.setVisibility(View.VISIBLE);
				if (item.getVegNonvegBoth().equalsIgnoreCase("veg")) {
					AppUtils.loadImage(activity, foodTypeImage, R.drawable.veg_ic);
				} else if (item.getVegNonvegBoth().equalsIgnoreCase("non-veg")) {
					AppUtils.loadImage(activity, foodTypeImage, R.drawable.non_veg_ic);
				} else {
					foodTypeImage.setVisibility(View.INVISIBLE);
				}
			} else {
				foodTypeImage.setVisibility(View.INVISIBLE);
			}

			// The customization label only depends on whether the item has a template id.
			if (!TextUtils.isEmpty(item.getTemplateId())) {
				customizationLabel.setVisibility(View.VISIBLE);
			} else {
				customizationLabel.setVisibility(View.GONE);
			}

			// Sets the Add/stepper state before the listeners are wired, so the row is correct
			// even if it is never tapped.
			updateQuantityView(item);
			// The Add click picks one route: variants ("1"), then a non-empty templates list, then
			// a plain submission. The first condition that holds decides the route.
			addButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					AppLogger.logMessage("PP", "FAVOURITE ADD CLICK");

					// A final alias for the bound item, used inside the nested dialog and confirm
					// callbacks.
					final MenuItem2 menuModel = item;

					AppLogger.logMessage("PP", "FAVOURITE menuModel - " + item.getItemName());
					AppLogger.logMessage("PP", "FAVOURITE menuModel - " + item.getId());
					AppLogger.logMessage("VM", "VM:: variantsAvailable - " + menuModel.getVariantsAvailable());

					if (!TextUtils.isEmpty(menuModel.getVariantsAvailable()) &&
							menuModel.getVariantsAvailable().equals("1")) {

						// The model quantity is set to 1 before the dialog opens, and the dialog
						// is given a one-element list holding only this item at index 0.
						menuModel.setCartQuantity(1);
						List<MenuItem2> tempItemList = new ArrayList<>();
						tempItemList.add(menuModel);

						// onSuccess works on the static MenuItemViewHolder.selectedItem rather
						// than on menuModel. This route does not set that field itself.
						DialogFragment newVariantDialog = VariantDialog.newInstance(menuModel, 0, tempItemList, false, cartManager, new VariantDialog.VariantDialogListener() {
							@Override
							public void onSuccess() {
								AppLogger.logMessage("VM", "ITEM:: added item name = " + MenuItemViewHolder.selectedItem.getItemName() + "    id = " + MenuItemViewHolder.selectedItem.getId());
								AppLogger.logMessage("VM", "ITEM:: added item templateId = " + MenuItemViewHolder.selectedItem.getTemplateId());

								AppLogger.logMessage("VM", "PAR:: selectSpecialItem itemName = " + MenuItemViewHolder.selectedItem.getItemName());
								AppLogger.logMessage("VM", "PAR:: selectSpecialItem itemId = " + MenuItemViewHolder.selectedItem.getId());
								AppLogger.logMessage("VM", "PAR:: selectSpecialItem parentId = " + MenuItemViewHolder.selectedItem.getParentId());
								CartItemModel cartItemModel = CartRepository.findCartItem(MenuItemViewHolder.selectedItem.getId());
								AppLogger.logMessage("LIS", "LIS:: selectSpecialItem - " + MenuItemViewHolder.selectedItem.getId());
								AppLogger.logMessage("LIS", "LIS:: cm - " + cartItemModel);
								int calcQty = 1;
								int quantity = 1;
								if (cartItemModel != null && !TextUtils.isEmpty(cartItemModel.getQty())) {
									// Worked example: a stored qty of "2" gives a submitted
									// quantity of 3, and no stored row or an empty qty gives 1.
									quantity = quantity + Integer.parseInt(cartItemModel.getQty());
									calcQty = quantity;
									AppLogger.logMessage("LIS", "LIS:: cm qty - " + cartItemModel.getQty());
								}
								AppLogger.logMessage("LIS", "LIS:: calcQty - " + calcQty);
								// A final copy of the computed quantity, so the inner confirm
								// callback can put it on the nested cart line.
								final int addedQty = quantity;

								// Submits the selected item with the stored quantity plus one, its
								// parent id and "0". The cart lines below are only built once the
								// fragment confirms.
								cartManager.updateCartQuantity(MenuItemViewHolder.selectedItem, MenuItemViewHolder.selectedItem.getId(),
										String.valueOf(quantity), MenuItemViewHolder.selectedItem.getParentId(), "0", new ConfirmCallback() {
											@Override
											public void onConfirm() {
												AppLogger.logMessage("VM", "ITEM:: added item name = " + MenuItemViewHolder.selectedItem.getItemName() + "    id = " + MenuItemViewHolder.selectedItem.getId());
												AppLogger.logMessage("VM", "ITEM:: added item templateId = " + MenuItemViewHolder.selectedItem.getTemplateId());
												// The Option holds the parent id and "1" under the
												// item's id. The plus and minus clicks later parse
												// the value of the Option that findProduct returns
												// as the current quantity.
												Option mapItem = new Option(MenuItemViewHolder.selectedItem.getParentId(), "1");
												cartManager.setSelectedItem(MenuItemViewHolder.selectedItem);
												cartManager.putMapItem(MenuItemViewHolder.selectedItem.getId(), mapItem);
												updateQuantityView(MenuItemViewHolder.selectedItem);
												notifier.onNotifyAdapter();
												int totalCount = cartManager.getCartCount();
												// With items in the fragment's cart, each of the
												// first getCartCount() entries becomes a child line
												// of qty "1". These are nested under a line for the
												// selected item, which in turn sits under a line for
												// menuModel. Example: cart items A and B with
												// addedQty 3 give line(menuModel, "1",
												// [line(selected, "3", [A "1", B "1"])]).
												if (cartManager.getCartCount() > 0) {
													List<MenuItem2> toppingList = cartManager.getCartItems();
													if (toppingList != null && toppingList.size() > 0) {
														List<CartLine> childItems = new ArrayList<>();
														for (int j = 0; j < cartManager.getCartCount(); j++) {
															CartLine toppingLine = new CartLine(toppingList.get(j).getId(), "1", "0", null);
															childItems.add(toppingLine);
														}
														cartManager.refreshCart();

														List<CartLine> parentItems = new ArrayList<>();
														CartLine temp = new CartLine(MenuItemViewHolder.selectedItem.getId(), String.valueOf(addedQty), "0", childItems);
														parentItems.add(temp);

														// HomeActivity.cartState is used without a null
														// check here, so it has to exist before this
														// callback runs.
														HomeActivity.cartState.getItems().add(new CartLine(menuModel.getId(), "1", "0", parentItems));
													}
												} else {
													// With an empty fragment cart, the same two-level
													// nesting is built, but the selected item's line
													// gets an empty child list instead of topping lines.
													List<CartLine> parentItems = new ArrayList<>();
													CartLine temp = new CartLine(MenuItemViewHolder.selectedItem.getId(), String.valueOf(addedQty), "0", new ArrayList<CartLine>());
													parentItems.add(temp);

													HomeActivity.cartState.getItems().add(new CartLine(menuModel.getId(), "1", "0", parentItems));
												}
											}

											@Override
											public void onDismiss() {

											}
										});
							}

							@Override
							public void onCancel() {

							}
						});

						newVariantDialog.show(((BaseActivity) activity).getSupportFragmentManager(), "tag");

					} else if (menuModel.getTemplates() != null && !menuModel.getTemplates().isEmpty()) {
						ArrayList<OrderSummary> templateList = new ArrayList();
						List<MenuItem2> templateSectionItems = new ArrayList<>();

						for (int i = 0; i < menuModel.getTemplates().size(); i++) {
							if (cartManager.getSectionItems() != null && cartManager.getSectionItems().size() > 0 && !TextUtils.isEmpty(menuModel.getTemplates().get(i).getTemplateId())) {
								// Copies the template's max qty, min qty and isPPItem into the
								// subtitle, title and note fields, in that order.
								OrderSummary orderSummary = new OrderSummary();
								orderSummary.setSubtitle(menuModel.getTemplates().get(i).getMaxQty());
								orderSummary.setTitle(menuModel.getTemplates().get(i).getMinQty());
								orderSummary.setNote(menuModel.getTemplates().get(i).getIsPPItem());
								orderSummary.ignoreValue(menuModel.getTemplates().get(i).getToppingPP());
								List<MenuItem2> items = FeedHelper.getSectionItems(menuModel.getTemplates().get(i).getTemplateId(), cartManager.getSectionItems());
								// A template whose section has no items is skipped; the section
								// name is taken from the first entry.
								if (items.isEmpty()) continue;
								orderSummary.setLines(items);
								orderSummary.setTotal(items.get(0).getSectionName());
								templateList.add(orderSummary);
								// The section items are fetched again and appended, so
								// templateSectionItems ends up as the concatenation of every
								// non-empty template section.
								templateSectionItems.addAll(FeedHelper.getSectionItems(menuModel.getTemplates().get(i).getTemplateId(), cartManager.getSectionItems()));
							}
						}
						AppLogger.logMessage("HM", "TEMPV2 - " + templateSectionItems.size());
						// The wizard opens only when at least one template section has items.
						// Otherwise the click changes nothing.
						if (!templateSectionItems.isEmpty()) {
							// The static selectedItem is set before the wizard opens, so every
							// callback below acts on this item.
							MenuItemViewHolder.selectedItem = menuModel;
							// The wizard is given the templates returned by
							// FeedHelper.filterActiveItems for the fragment's section items, plus
							// the item name, the fragment and the item id.
							DialogFragment largerFragment = WizardDialog.newInstance(FeedHelper.filterActiveItems(menuModel.getTemplates(), cartManager.getSectionItems()), menuModel.getItemName(), cartManager, menuModel.getId(), new WizardCallbacks.AsyncListener() {
								@Override
								public void onSuccess() {
									// The submitted quantity is the stored repository qty plus
									// one, or 1 when there is no row or its qty is empty. Example:
									// a stored "4" submits "5".
									CartItemModel cartItemModel = CartRepository.findCartItem(MenuItemViewHolder.selectedItem.getId());
									int quantity = 1;
									if (cartItemModel != null && !TextUtils.isEmpty(cartItemModel.getQty())) {
										quantity = quantity + Integer.parseInt(cartItemModel.getQty());
										AppLogger.logMessage("LIS", "LIS:: cm qty - " + cartItemModel.getQty());
									}

									cartManager.updateCartQuantity(MenuItemViewHolder.selectedItem, MenuItemViewHolder.selectedItem.getId(),
											String.valueOf(quantity), MenuItemViewHolder.selectedItem.getParentId(), "0", new ConfirmCallback() {
												@Override
												public void onConfirm() {
													Option mapItem = new Option(MenuItemViewHolder.selectedItem.getParentId(), "1");
													cartManager.setSelectedItem(MenuItemViewHolder.selectedItem);
													cartManager.putMapItem(MenuItemViewHolder.selectedItem.getId(), mapItem);
													updateQuantityView(MenuItemViewHolder.selectedItem);
													notifier.onNotifyAdapter();
													// Pending topping submissions; the cart is refreshed after the last one
													int[] totalCount = {cartManager.getCartCount()};
													int count = 1;
													AppLogger.logMessage("HM", "QTY:: totalLoopCount - " + count);
													// Each topping in the fragment's cart is submitted
													// on its own with qty "1" and an empty parent. The
													// last argument is "0" when the topping's cart price
													// is "1", and the selected item's id otherwise.
													if (cartManager.getCartCount() > 0) {
														List<MenuItem2> toppingList = cartManager.getCartItems();
														AppLogger.logMessage("HM", "QTY:: toppingList - " + toppingList.size());
														if (toppingList != null && toppingList.size() > 0) {
															List<CartLine> childItems = new ArrayList<>();
															for (int j = 0; j < cartManager.getCartCount(); j++) {
																AppLogger.logMessage("HM", "QTY:: toppingList.get(j).getId() - " + toppingList.get(j).getId());
																AppLogger.logMessage("HM", "QTY:: toppingList.get(j).getQuantity() - " + toppingList.get(j).getCartQuantity());
																AppLogger.logMessage("HM", "PP:: toppingList.get(j).getIsPPItem() - " + toppingList.get(j).getCartPrice());
																final int finalJ = j;

																cartManager.updateCartQuantity(toppingList.get(j), toppingList.get(j).getId(), "1",
																		"", toppingList.get(j).getCartPrice().equals("1") ? "0" : MenuItemViewHolder.selectedItem.getId(), new ConfirmCallback() {
																			@Override
																			public void onConfirm() {
																				// Under the topping's id, stores an Option holding
																				// the selected item's parent id and the selected
																				// item's current cart quantity.
																				Option discountPrice = new Option(MenuItemViewHolder.selectedItem.getParentId(), String.valueOf(MenuItemViewHolder.selectedItem.getCartQuantity()));
																				cartManager.setSelectedItem(MenuItemViewHolder.selectedItem);
																				cartManager.putMapItem(toppingList.get(finalJ).getId(), discountPrice);
																				updateQuantityView(MenuItemViewHolder.selectedItem);
																				notifier.onNotifyAdapter();

																				if (!toppingList.get(finalJ).getCartPrice().equals("1")) {
																					toppingList.get(finalJ).getDiscount();
																				}
																				CartLine toppingData = new CartLine(toppingList.get(finalJ).getId(), "1", "0", null);
																				childItems.add(toppingData);
																				// The cart is refreshed once, when the last topping
																				// confirms. Example: three toppings count down 3, 2,
																				// 1, 0, and only the third onConfirm refreshes. If a
																				// topping is never confirmed, no refresh happens.
																				totalCount[0]--;
																				if (totalCount[0] == 0) {
																					cartManager.refreshCart();
																				}
																			}

																			@Override
																			public void onDismiss() {

																			}
																		});

															}
														}
													}
												}

												@Override
												public void onDismiss() {

												}
											});
								}

								@Override
								public void onCancel() {
									// Drop the pending cart line of this item
									if (HomeActivity.cartState != null && !HomeActivity.cartState.getItems().isEmpty()) {
										List<CartLine> allItems = HomeActivity.cartState.getItems();
										// Removes only the first cartState line whose item id
										// matches, and returns at once, because removing while
										// indexing shifts later elements down.
										for (int index = 0; index < HomeActivity.cartState.getItems().size(); index++) {
											if (HomeActivity.cartState.getItems().get(index).getItemId().equals(menuModel.getId())) {
												HomeActivity.cartState.getItems().remove(HomeActivity.cartState.getItems().get(index));
												return;
											}
										}
									}
								}
							});

							largerFragment.show(((BaseActivity) activity).getSupportFragmentManager(), "wiz_tag");
						}
					} else {
						// Plain route: the item goes in with quantity 1 through the six-argument
						// updateCartQuantity, with an empty parent and "0", "0".
						menuModel.setCartQuantity(1);

						cartManager.updateCartQuantity(menuModel, menuModel.getId(),
								String.valueOf(menuModel.getCartQuantity()), "", "0", "0", new ConfirmCallback() {
									@Override
									public void onConfirm() {
										// The Option value is "1" to match the quantity just
										// submitted.
										Option mapItem = new Option(menuModel.getParentId(), "1");
										cartManager.setSelectedItem(menuModel);
										cartManager.putMapItem(menuModel.getId(), mapItem);
										updateQuantityView(menuModel);
										notifier.onNotifyAdapter();
										
										// After the item is confirmed, a template id whose section
										// has items opens a follow-up VariantDialog over those
										// section items. Otherwise a single childless cart line is
										// recorded.
										if (cartManager.getSectionItems() != null && cartManager.getSectionItems().size() > 0 && !TextUtils.isEmpty(menuModel.getTemplateId())) {

											List<MenuItem2> updatedList = FeedHelper.getSectionItems(menuModel.getTemplateId(), cartManager.getSectionItems());

											if (updatedList != null && !updatedList.isEmpty()) {
												// Unlike the variant route, the dialog gets the full
												// section list with the true flag. Its callbacks
												// still read the static selectedItem.
												DialogFragment largerFragment = VariantDialog.newInstance(menuModel, 0, updatedList, true, cartManager, new VariantDialog.VariantDialogListener() {
													@Override
													public void onSuccess() {
														AppLogger.logMessage("VM", "ITEM:: added item name = " + MenuItemViewHolder.selectedItem.getItemName() + "    id = " + MenuItemViewHolder.selectedItem.getId());
														AppLogger.logMessage("VM", "ITEM:: added item templateId = " + MenuItemViewHolder.selectedItem.getTemplateId());
														AppLogger.logMessage("VM", "PAR:: selectSpecialItem itemName = " + MenuItemViewHolder.selectedItem.getItemName());
														AppLogger.logMessage("VM", "PAR:: selectSpecialItem itemId = " + MenuItemViewHolder.selectedItem.getId());
														AppLogger.logMessage("VM", "PAR:: selectSpecialItem parentId = " + MenuItemViewHolder.selectedItem.getParentId());
														CartItemModel cartItemModel = CartRepository.findCartItem(MenuItemViewHolder.selectedItem.getId());
														AppLogger.logMessage("LIS", "LIS:: selectSpecialItem - " + MenuItemViewHolder.selectedItem.getId());
														AppLogger.logMessage("LIS", "LIS:: cm - " + cartItemModel);
														int calcQty = 1;
														if (cartItemModel != null && !TextUtils.isEmpty(cartItemModel.getQty())) {
															calcQty = calcQty + Integer.parseInt(cartItemModel.getQty());
															AppLogger.logMessage("LIS", "LIS:: cm qty - " + cartItemModel.getQty());
														}
														AppLogger.logMessage("LIS", "LIS:: calcQty - " + calcQty);

														// Counts the pending topping submissions so that the
														// cart refresh runs after the last one, as on the
														// template route.
														int[] totalCount = {cartManager.getCartCount()};
														if (cartManager.getCartCount() > 0) {
															List<MenuItem2> toppingList = cartManager.getCartItems();
															if (toppingList != null && toppingList.size() > 0) {
																List<CartLine> childItems = new ArrayList<>();
																for (int j = 0; j < cartManager.getCartCount(); j++) {
																	int finalJ = j;
																	// Each topping is submitted with menuModel's cart
																	// quantity (1 on this route) and the selected item's
																	// id as the last argument.
																	cartManager.updateCartQuantity(toppingList.get(j), toppingList.get(j).getId(), String.valueOf(menuModel.getCartQuantity()),
																			"", MenuItemViewHolder.selectedItem.getId(), new ConfirmCallback() {
																				@Override
																				public void onConfirm() {
																					Option discountPrice = new Option(MenuItemViewHolder.selectedItem.getParentId(), String.valueOf(MenuItemViewHolder.selectedItem.getCartQuantity()));
																					cartManager.setSelectedItem(MenuItemViewHolder.selectedItem);
																					cartManager.putMapItem(toppingList.get(finalJ).getId(), discountPrice);
																					updateQuantityView(MenuItemViewHolder.selectedItem);
																					notifier.onNotifyAdapter();

																					// The child line's qty is the selected item's cart
																					// quantity when the confirmation arrives.
																					CartLine child = new CartLine(toppingList.get(finalJ).getId(), String.valueOf(MenuItemViewHolder.selectedItem.getCartQuantity()), "0", null);
																					childItems.add(child);
																					totalCount[0]--;
																					if (totalCount[0] == 0) {
																						cartManager.refreshCart();
																					}
																				}

																				@Override
																				public void onDismiss() {

																				}
																			});
																}

																// The parent line is added straight after the loop,
																// before the topping confirmations arrive. It holds
																// the same childItems list, so children appear in it
																// as each callback adds them.
																HomeActivity.cartState.getItems().add(new CartLine(menuModel.getId(), String.valueOf(menuModel.getCartQuantity()), "0", childItems));
															}
														} else {
															// With an empty fragment cart, the item is recorded
															// as a line with no children.
															HomeActivity.cartState.getItems().add(new CartLine(menuModel.getId(), String.valueOf(menuModel.getCartQuantity()), "0", null));
														}
													}

													@Override
													public void onCancel() {
														// Cancelling still records the item, because it was
														// already submitted before this dialog opened.
														HomeActivity.cartState.getItems().add(new CartLine(menuModel.getId(), String.valueOf(menuModel.getCartQuantity()), "0", null));
													}
												});
												// The dialog cannot be closed by back press or an
												// outside tap, so one of the listener callbacks
												// decides the cart line.
												largerFragment.setCancelable(false);
												largerFragment.show(((BaseActivity) activity).getSupportFragmentManager(), "tag3");
											}
										} else {
											HomeActivity.cartState.getItems().add(new CartLine(menuModel.getId(), String.valueOf(menuModel.getCartQuantity()), "0", null));
										}
									}

										@Override
										public void onDismiss() {

										}
									});
					}
				}
			});
			// The plus click first drops this item's existing cartState line, then takes the same
			// three routes as Add, raising the quantity where it computes one.
			plusButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					final MenuItem2 menuModel = item;
					// Only the first matching line is removed. The routes below may append a new
					// line for the item.
					if (HomeActivity.cartState != null && !HomeActivity.cartState.getItems().isEmpty()) {
						List<CartLine> allItems = HomeActivity.cartState.getItems();
						for (int index = 0; index < HomeActivity.cartState.getItems().size(); index++) {
							String itemId2 = menuModel.getId();

							if (HomeActivity.cartState.getItems().get(index).getItemId().equals(itemId2)) {
								HomeActivity.cartState.getItems().remove(HomeActivity.cartState.getItems().get(index));
								break;
							}
						}
					}

					if (!TextUtils.isEmpty(menuModel.getVariantsAvailable()) &&
							menuModel.getVariantsAvailable().equals("1")) {
						// The quantity raised here is stored on menuModel before the dialog opens.
						// The onSuccess below then submits the stored repository qty plus one for
						// the selected item.
						Option mapItem = cartManager.findProduct(menuModel.getId());
						// Increase the quantity, capped at 50
						if (mapItem != null) {
							// The map value wins over the model. Worked example: a map value of
							// "49" gives 50, and "50" stays 50.
							int currentDPQty = Integer.parseInt(mapItem.getValue());
							if (currentDPQty < 50) {
								currentDPQty = currentDPQty + 1;
							}
							menuModel.setCartQuantity(currentDPQty);
						} else {
							// Without an Option, the model's own cart quantity is raised by one
							// under the same cap of 50. Example: 50 stays 50.
							if (menuModel.getCartQuantity() < 50)
								menuModel.setCartQuantity(menuModel.getCartQuantity() + 1);
						}

						List<MenuItem2> tempItemList = new ArrayList<>();
						tempItemList.add(menuModel);

						// Same dialog and callbacks as on the Add click's variant route, including
						// the nested lines under a qty "1" line for menuModel.
						DialogFragment newVariantDialog = VariantDialog.newInstance(menuModel, 0, tempItemList, false, cartManager, new VariantDialog.VariantDialogListener() {
							@Override
							public void onSuccess() {
								AppLogger.logMessage("VM", "ITEM:: added item name = " + MenuItemViewHolder.selectedItem.getItemName() + "    id = " + MenuItemViewHolder.selectedItem.getId());
								AppLogger.logMessage("VM", "ITEM:: added item templateId = " + MenuItemViewHolder.selectedItem.getTemplateId());

								AppLogger.logMessage("VM", "PAR:: selectSpecialItem itemName = " + MenuItemViewHolder.selectedItem.getItemName());
								AppLogger.logMessage("VM", "PAR:: selectSpecialItem itemId = " + MenuItemViewHolder.selectedItem.getId());
								AppLogger.logMessage("VM", "PAR:: selectSpecialItem parentId = " + MenuItemViewHolder.selectedItem.getParentId());
								CartItemModel cartItemModel = CartRepository.findCartItem(MenuItemViewHolder.selectedItem.getId());
								AppLogger.logMessage("LIS", "LIS:: selectSpecialItem - " + MenuItemViewHolder.selectedItem.getId());
								AppLogger.logMessage("LIS", "LIS:: cm - " + cartItemModel);
								int calcQty = 1;
								int quantity = 1;
								if (cartItemModel != null && !TextUtils.isEmpty(cartItemModel.getQty())) {
									quantity = quantity + Integer.parseInt(cartItemModel.getQty());
									calcQty = quantity;
									AppLogger.logMessage("LIS", "LIS:: cm qty - " + cartItemModel.getQty());
								}
								AppLogger.logMessage("LIS", "LIS:: calcQty - " + calcQty);
								final int addedQty = quantity;

								cartManager.updateCartQuantity(MenuItemViewHolder.selectedItem, MenuItemViewHolder.selectedItem.getId(),
										String.valueOf(quantity), MenuItemViewHolder.selectedItem.getParentId(), "0", new ConfirmCallback() {
											@Override
											public void onConfirm() {
												AppLogger.logMessage("VM", "ITEM:: added item name = " + MenuItemViewHolder.selectedItem.getItemName() + "    id = " + MenuItemViewHolder.selectedItem.getId());
												AppLogger.logMessage("VM", "ITEM:: added item templateId = " + MenuItemViewHolder.selectedItem.getTemplateId());
												Option mapItem = new Option(MenuItemViewHolder.selectedItem.getParentId(), "1");
												cartManager.setSelectedItem(MenuItemViewHolder.selectedItem);
												cartManager.putMapItem(MenuItemViewHolder.selectedItem.getId(), mapItem);
												updateQuantityView(MenuItemViewHolder.selectedItem);
												notifier.onNotifyAdapter();
												int totalCount = cartManager.getCartCount();
												if (cartManager.getCartCount() > 0) {
													List<MenuItem2> toppingList = cartManager.getCartItems();
													if (toppingList != null && toppingList.size() > 0) {
														List<CartLine> childItems = new ArrayList<>();
														for (int j = 0; j < cartManager.getCartCount(); j++) {
															CartLine toppingLine = new CartLine(toppingList.get(j).getId(), "1", "0", null);
															childItems.add(toppingLine);
														}
														cartManager.refreshCart();

														List<CartLine> parentItems = new ArrayList<>();
														CartLine temp = new CartLine(MenuItemViewHolder.selectedItem.getId(), String.valueOf(addedQty), "0", childItems);
														parentItems.add(temp);

														HomeActivity.cartState.getItems().add(new CartLine(menuModel.getId(), "1", "0", parentItems));
													}
												} else {
													List<CartLine> parentItems = new ArrayList<>();
													CartLine temp = new CartLine(MenuItemViewHolder.selectedItem.getId(), String.valueOf(addedQty), "0", new ArrayList<CartLine>());
													parentItems.add(temp);

													HomeActivity.cartState.getItems().add(new CartLine(menuModel.getId(), "1", "0", parentItems));
												}
											}

											@Override
											public void onDismiss() {

											}
										});
							}

							@Override
							public void onCancel() {

							}
						});

						newVariantDialog.show(((BaseActivity) activity).getSupportFragmentManager(), "tag");
					} else if (menuModel.getTemplates() != null && !menuModel.getTemplates().isEmpty()) {

						// Same template collection as on the Add click. Here ignoreValue is not
						// called on the summaries.
						ArrayList<OrderSummary> templateList = new ArrayList();
						List<MenuItem2> templateSectionItems = new ArrayList<>();

						for (int i = 0; i < menuModel.getTemplates().size(); i++) {
							if (cartManager.getSectionItems() != null && cartManager.getSectionItems().size() > 0 && !TextUtils.isEmpty(menuModel.getTemplates().get(i).getTemplateId())) {
								OrderSummary orderSummary = new OrderSummary();
								orderSummary.setSubtitle(menuModel.getTemplates().get(i).getMaxQty());
								orderSummary.setTitle(menuModel.getTemplates().get(i).getMinQty());
								orderSummary.setNote(menuModel.getTemplates().get(i).getIsPPItem());
								List<MenuItem2> items = FeedHelper.getSectionItems(menuModel.getTemplates().get(i).getTemplateId(), cartManager.getSectionItems());
								if (items.isEmpty()) continue;
								orderSummary.setLines(items);
								orderSummary.setTotal(items.get(0).getSectionName());
								templateList.add(orderSummary);
								templateSectionItems.addAll(FeedHelper.getSectionItems(menuModel.getTemplates().get(i).getTemplateId(), cartManager.getSectionItems()));
							}
						}
						if (!templateSectionItems.isEmpty()) {
							// The static selectedItem is set so that the wizard callbacks act on
							// this item.
							MenuItemViewHolder.selectedItem = menuModel;
							DialogFragment largerFragment = WizardDialog.newInstance(FeedHelper.filterActiveItems(menuModel.getTemplates(), cartManager.getSectionItems()), menuModel.getItemName(), cartManager, menuModel.getId(), new WizardCallbacks.AsyncListener() {
								@Override
								public void onSuccess() {
									// Submits the stored repository qty plus one, or 1 when there
									// is no row or an empty qty.
									CartItemModel cartItemModel = CartRepository.findCartItem(MenuItemViewHolder.selectedItem.getId());
									int quantity = 1;
									if (cartItemModel != null && !TextUtils.isEmpty(cartItemModel.getQty())) {
										quantity = quantity + Integer.parseInt(cartItemModel.getQty());
										AppLogger.logMessage("LIS", "LIS:: cm qty - " + cartItemModel.getQty());
									}

									cartManager.updateCartQuantity(MenuItemViewHolder.selectedItem, MenuItemViewHolder.selectedItem.getId(),
											String.valueOf(quantity), MenuItemViewHolder.selectedItem.getParentId(), "0", new ConfirmCallback() {
												@Override
												public void onConfirm() {
													Option mapItem = new Option(MenuItemViewHolder.selectedItem.getParentId(), "1");
													cartManager.setSelectedItem(MenuItemViewHolder.selectedItem);
													cartManager.putMapItem(MenuItemViewHolder.selectedItem.getId(), mapItem);
													updateQuantityView(MenuItemViewHolder.selectedItem);
													notifier.onNotifyAdapter();
													// Pending topping submissions; the cart is refreshed after the last one
													int[] totalCount = {cartManager.getCartCount()};
													int count = 1;
													AppLogger.logMessage("HM", "QTY:: totalLoopCount - " + count);
													if (cartManager.getCartCount() > 0) {
														List<MenuItem2> toppingList = cartManager.getCartItems();
														AppLogger.logMessage("HM", "QTY:: toppingList - " + toppingList.size());
														if (toppingList != null && toppingList.size() > 0) {
															List<CartLine> childItems = new ArrayList<>();
															for (int j = 0; j < cartManager.getCartCount(); j++) {
																AppLogger.logMessage("HM", "QTY:: toppingList.get(j).getId() - " + toppingList.get(j).getId());
																AppLogger.logMessage("HM", "QTY:: toppingList.get(j).getQuantity() - " + toppingList.get(j).getCartQuantity());
																AppLogger.logMessage("HM", "PP:: toppingList.get(j).getIsPPItem() - " + toppingList.get(j).getCartPrice());
																final int finalJ = j;

																// As on the Add click, the last argument is "0" for
																// toppings whose cart price is "1", and the selected
																// item's id for the others.
																cartManager.updateCartQuantity(toppingList.get(j), toppingList.get(j).getId(), "1",
																		"", toppingList.get(j).getCartPrice().equals("1") ? "0" : MenuItemViewHolder.selectedItem.getId(), new ConfirmCallback() {
																			@Override
																			public void onConfirm() {
																				Option discountPrice = new Option(MenuItemViewHolder.selectedItem.getParentId(), String.valueOf(MenuItemViewHolder.selectedItem.getCartQuantity()));
																				cartManager.setSelectedItem(MenuItemViewHolder.selectedItem);
																				cartManager.putMapItem(toppingList.get(finalJ).getId(), discountPrice);
																				updateQuantityView(MenuItemViewHolder.selectedItem);
																				notifier.onNotifyAdapter();

																				if (!toppingList.get(finalJ).getCartPrice().equals("1")) {
																					toppingList.get(finalJ).getDiscount();
																				}
																				CartLine toppingData = new CartLine(toppingList.get(finalJ).getId(), "1", "0", null);
																				childItems.add(toppingData);

																				totalCount[0]--;
																				if (totalCount[0] == 0) {
																					cartManager.refreshCart();
																				}
																			}

																			@Override
																			public void onDismiss() {

																			}
																		});

															}
														}
													}
												}

												@Override
												public void onDismiss() {

												}
											});
								}

								// Cancelling here does nothing, so the cartState line removed at
								// the start of the click is not restored.
								@Override
								public void onCancel() {
								}
							});

							largerFragment.show(((BaseActivity) activity).getSupportFragmentManager(), "wiz_tag");
						}
					} else {
						// Plain route: the next quantity comes from the Option value when
						// findProduct returns one, and from the model otherwise, capped at 50
						// either way.
						Option mapItem = cartManager.findProduct(menuModel.getId());
						// Increase the quantity, capped at 50
						if (mapItem != null) {
							int currentDPQty = Integer.parseInt(mapItem.getValue());
							if (currentDPQty < 50) {
								currentDPQty = currentDPQty + 1;
							}
							menuModel.setCartQuantity(currentDPQty);
						} else {
							if (menuModel.getCartQuantity() < 50)
								menuModel.setCartQuantity(menuModel.getCartQuantity() + 1);
						}

						// Submits the raised quantity through the five-argument
						// updateCartQuantity, with an empty parent and "0".
						cartManager.updateCartQuantity(menuModel, menuModel.getId(),
								String.valueOf(menuModel.getCartQuantity()), "", "0", new ConfirmCallback() {
									@Override
									public void onConfirm() {
										// Unlike the Add path, the Option stores the new quantity
										// itself. Example: a value of "3" becomes "4" and is
										// stored as "4".
										Option mapItem = new Option(menuModel.getParentId(), String.valueOf(menuModel.getCartQuantity()));
										cartManager.setSelectedItem(menuModel);
										cartManager.putMapItem(menuModel.getId(), mapItem);
										updateQuantityView(menuModel);
										notifier.onNotifyAdapter();
										// As on the Add click, an item with a template id and a
										// non-empty section opens a non-cancelable VariantDialog.
										// Otherwise one childless line with the new quantity is
										// recorded.
										if (cartManager.getSectionItems() != null && cartManager.getSectionItems().size() > 0 && !TextUtils.isEmpty(menuModel.getTemplateId())) {
											List<MenuItem2> updatedList = FeedHelper.getSectionItems(menuModel.getTemplateId(), cartManager.getSectionItems());
											if (updatedList != null && !updatedList.isEmpty()) {
												DialogFragment largeDialog = VariantDialog.newInstance(menuModel, 0, updatedList, true, cartManager, new VariantDialog.VariantDialogListener() {
													@Override
													public void onSuccess() {
														AppLogger.logMessage("VM", "ITEM:: added item name = " + MenuItemViewHolder.selectedItem.getItemName() + "    id = " + MenuItemViewHolder.selectedItem.getId());
														AppLogger.logMessage("VM", "ITEM:: added item templateId = " + MenuItemViewHolder.selectedItem.getTemplateId());
														AppLogger.logMessage("VM", "PAR:: selectSpecialItem itemName = " + MenuItemViewHolder.selectedItem.getItemName());
														AppLogger.logMessage("VM", "PAR:: selectSpecialItem itemId = " + MenuItemViewHolder.selectedItem.getId());
														AppLogger.logMessage("VM", "PAR:: selectSpecialItem parentId = " + MenuItemViewHolder.selectedItem.getParentId());
														CartItemModel cartItemModel = CartRepository.findCartItem(MenuItemViewHolder.selectedItem.getId());
														AppLogger.logMessage("LIS", "LIS:: selectSpecialItem - " + MenuItemViewHolder.selectedItem.getId());
														AppLogger.logMessage("LIS", "LIS:: cm - " + cartItemModel);
														// The quantity for the parent line is the stored
														// repository qty plus one, or 1 when there is no row
														// or its qty is empty.
														int calcQty = 1;
														if (cartItemModel != null && !TextUtils.isEmpty(cartItemModel.getQty())) {
															calcQty = calcQty + Integer.parseInt(cartItemModel.getQty());
															AppLogger.logMessage("LIS", "LIS:: cm qty - " + cartItemModel.getQty());
														}
														AppLogger.logMessage("LIS", "LIS:: calcQty - " + calcQty);
														int[] totalCount = {cartManager.getCartCount()};
														if (cartManager.getCartCount() > 0) {
															List<MenuItem2> toppingList = cartManager.getCartItems();
															if (toppingList != null && toppingList.size() > 0) {
																List<CartLine> childItems = new ArrayList<>();
																for (int j = 0; j < cartManager.getCartCount(); j++) {
																	final int finalJ = j;
																	// Each topping is submitted with menuModel's raised
																	// cart quantity, and the selected item's id as the
																	// last argument.
																	cartManager.updateCartQuantity(toppingList.get(j), toppingList.get(j).getId(),
																			String.valueOf(menuModel.getCartQuantity()),
																			"", MenuItemViewHolder.selectedItem.getId(), new ConfirmCallback() {
																				@Override
																				public void onConfirm() {
																					Option discountPrice = new Option(MenuItemViewHolder.selectedItem.getParentId(), String.valueOf(MenuItemViewHolder.selectedItem.getCartQuantity()));
																					cartManager.setSelectedItem(MenuItemViewHolder.selectedItem);
																					cartManager.putMapItem(toppingList.get(finalJ).getId(), discountPrice);
																					updateQuantityView(MenuItemViewHolder.selectedItem);
																					notifier.onNotifyAdapter();

																					CartLine toppingData = new CartLine(toppingList.get(finalJ).getId(), String.valueOf(MenuItemViewHolder.selectedItem.getCartQuantity()), "0", null);
																					childItems.add(toppingData);
																					totalCount[0]--;
																					if (totalCount[0] == 0) {
																						cartManager.refreshCart();
																					}

																				}

																				@Override
																				public void onDismiss() {

																				}
																			});

																}

																// The parent line here uses the selected item's id
																// and calcQty, not menuModel's id and cart quantity.
																// It is added before the topping confirmations fill
																// childItems.
																HomeActivity.cartState.getItems().add(new CartLine(MenuItemViewHolder.selectedItem.getId(), String.valueOf(calcQty), "0", childItems));

															} else {

																// When the fragment reports a cart count but returns
																// no cart items, a line without children is
																// recorded.
																HomeActivity.cartState.getItems().add(new CartLine(MenuItemViewHolder.selectedItem.getId(), String.valueOf(calcQty), "0", null));

															}
														}
													}

													@Override
													public void onCancel() {
														// Cancelling records menuModel with its raised
														// quantity and no children.
														HomeActivity.cartState.getItems().add(new CartLine(menuModel.getId(), String.valueOf(menuModel.getCartQuantity()), "0", null));
													}
												});
												largeDialog.setCancelable(false);
												largeDialog.show(((BaseActivity) activity).getSupportFragmentManager(), "tag");
											}
										} else {
											HomeActivity.cartState.getItems().add(new CartLine(menuModel.getId(), String.valueOf(menuModel.getCartQuantity()), "0", null));

										}
									}

									@Override
									public void onDismiss() {

									}
								});

					}
				}
			});
			minusButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					final MenuItem2 menuModel = item;
					// The Option value, when present, takes priority over the model's cart
					// quantity.
					Option mapItem = cartManager.findProduct(menuModel.getId());
					// Decrease the quantity, not below zero
					if (mapItem != null) {
						int currentQuantity = Integer.parseInt(mapItem.getValue());
						// Example: an Option value of "3" gives 2; "1" or anything lower gives 0.
						// The model path follows the same rule.
						if (currentQuantity > 1) {
							AppLogger.logMessage("LIS", "LIS:: minus 1");
							currentQuantity = currentQuantity - 1;
							menuModel.setCartQuantity(currentQuantity);
						} else {
							AppLogger.logMessage("LIS", "LIS:: minus 2");
							menuModel.setCartQuantity(0);
						}
					} else {
						if (menuModel.getCartQuantity() > 1) {
							AppLogger.logMessage("LIS", "LIS:: minus 3");
							menuModel.setCartQuantity(menuModel.getCartQuantity() - 1);
						} else {
							AppLogger.logMessage("LIS", "LIS:: minus 4");
							menuModel.setCartQuantity(0);
						}
					}

					// Only the first cartState line for this item changes. A qty above 1 is
					// lowered in place, and a qty of 1 or less removes the line. Example: "2"
					// becomes "1", and "1" is removed. The qty has to be a numeric string, since
					// parseInt throws otherwise.
					if (HomeActivity.cartState != null && !HomeActivity.cartState.getItems().isEmpty()) {
						List<CartLine> allItems = HomeActivity.cartState.getItems();
						for (int index = 0; index < HomeActivity.cartState.getItems().size(); index++) {
							String itemId2 = menuModel.getId();

							if (HomeActivity.cartState.getItems().get(index).getItemId().equals(itemId2)) {
								int currentQty = Integer.parseInt(HomeActivity.cartState.getItems().get(index).getQty());
								AppLogger.logMessage("HH", "MINUS QTY:: " + currentQty);
								if (currentQty > 1) {
									CartLine lineData = HomeActivity.cartState.getItems().get(index);
									currentQty = currentQty - 1;
									lineData.setQty(String.valueOf(currentQty));
									HomeActivity.cartState.getItems().set(index, lineData);
								} else {
									HomeActivity.cartState.getItems().remove(HomeActivity.cartState.getItems().get(index));
								}
								break;
							}
						}
					}

					// Repository rows whose parent is this item. When there is more than one, a
					// confirm dialog is shown instead of submitting right away.
					List<CartItemModel> cartItemModels = CartRepository.getCartItemsByParent(menuModel.getId());
					if (cartItemModels != null && cartItemModels.size() > 1) {
						// The first callback opens the cart tab. The second sets only this item
						// to zero and submits it.
						DialogHelper.showConfirmDialog(activity, new MaterialDialog.SingleButtonCallback() {
									@Override
									public void onClick(MaterialDialog dialog, DialogAction which) {
										cartManager.openCart();
									}
								},
								new MaterialDialog.SingleButtonCallback() {
									@Override
									public void onClick(MaterialDialog dialog, DialogAction which) {
										// Sets the quantity to zero whatever value was computed
										// above, so this item's whole quantity is taken off.
										menuModel.setCartQuantity(0);

										cartManager.updateCartQuantity(menuModel, menuModel.getId(), String.valueOf(menuModel.getCartQuantity()),
												"", "0", new ConfirmCallback() {
													@Override
													public void onConfirm() {
														// Stores an Option with the new quantity, lets
														// updateItem apply the model, and then removes the
														// entry stored under this id.
														Option discountPrice = new Option(menuModel.getParentId(), String.valueOf(menuModel.getCartQuantity()));
														cartManager.putMapItem(menuModel.getId(), discountPrice);
														cartManager.updateItem(menuModel);
														cartManager.removeMapItem(menuModel.getId());

														// With a cart quantity of 0, updateQuantityView
														// falls back to the stored repository row to choose
														// between Add and the stepper.
														updateQuantityView(menuModel);
														notifier.onNotifyAdapter();
													}

													@Override
													public void onDismiss() {

													}
												});
									}
								});
					} else {
						// With one or no child row, the lowered quantity is submitted directly.
						// Example: an Option value of "2" submits "1", and "1" submits "0".
						cartManager.updateCartQuantity(menuModel, menuModel.getId(), String.valueOf(menuModel.getCartQuantity()),
								"", "0", new ConfirmCallback() {
									@Override
									public void onConfirm() {
										// The same put, updateItem and remove order as in the
										// confirm dialog path, followed by a row redraw and an
										// adapter notify.
										Option discountPrice = new Option(menuModel.getParentId(), String.valueOf(menuModel.getCartQuantity()));
										cartManager.putMapItem(menuModel.getId(), discountPrice);
										cartManager.updateItem(menuModel);
										cartManager.removeMapItem(menuModel.getId());

										updateQuantityView(menuModel);
										notifier.onNotifyAdapter();
									}

									@Override
									public void onDismiss() {

									}
								});
					}

				}
			});
		}
	}
}
