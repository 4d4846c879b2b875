/*
 * Shows the user's mall shopping cart as a list of goods with per-row selection and quantity
 * editing, a banner slider filled from fetched types, and two bottom bars: one deletes the
 * selected goods and one goes to settlement. Data flows from MallService callbacks into the inner
 * list adapter. The adapter's selection state, a select-all flag plus a position-keyed
 * SparseArray, drives the selected total in tv_goodsMoney and the counts on the delete and settle
 * buttons. The activity's state enum decides which bar is visible, and updateSelectGoodsQuantity
 * reads that visibility to pick the button to refresh. The cart loads in dataBind and reloads on
 * each later onResume; deletions and quantity edits go to the server first and change the local
 * list only on success.
 */
package com.rentelor.fzone.activity.lorealmall;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.bumptech.glide.Glide;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.WebPageActivity;
import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.activity.mall.base.ShapeInject;
import com.rentelor.fzone.activity.mall.base.ViewInject;
import com.rentelor.fzone.activity.mall.base.adapter.WAdapter;
import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.entity.ShopCart;
import com.rentelor.fzone.entity.ShopCartGoods;
import com.rentelor.fzone.entity.Type;
import com.rentelor.fzone.entity.UmentKey;
import com.rentelor.fzone.service.BaseService;
import com.rentelor.fzone.service.MallService;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.Logger;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.view.LORealNumberEditorView;

import java.util.ArrayList;
import java.util.List;

public class LORealShoppingCartActivity extends MallBaseActivity implements
		ViewPager.OnPageChangeListener, BaseSliderView.OnSliderClickListener {
	private RelativeLayout layout_shoppingcart_noThing;
	private TextView tv_shoppingcartEdit;
	private ListView listview_shoppingcart;
	LORealShoppingcartListAdapter shoppingAdapter;
	MallService mallService;
	ShopCart shopCart;
	private TextView btn_goShopping;
	/**
	 * Intent extra keys used when opening the settlement screen: the selected goods list and their
	 * total price.
	 */
	public final static String SELECTGOODSLIST = "selectGoodsList";
	public final static String ORDERMONEY = "ordermoney";
	TextView tv_goodsMoney;
	private ViewGroup layout_closeAnAccount, layout_shoppingcart_editor,
			layout_shoppingcart_state;
	private TextView btn_deleteGoods;
	private TextView btn_goCloseAnAccount;
	/**
	 * Starts null, so the first setShoppingCartState call always applies, whatever state it is
	 * given.
	 */
	private LORealShoppingCartState shoppingCartState = null;
	/** 结算选择框 */
	CheckBox checkAll_closeAnAccount, checkbox_checkAll_editor;
	/**
	 * Passed to the adapter as its data list in initData; checkShoppingCart and
	 * shoppingcartLongDelete read its size and items.
	 */
	ArrayList<ShopCartGoods> shoppingCartGoods = new ArrayList<ShopCartGoods>();
	Context context;
	SliderLayout slider;

	/**
	 * 购物车状态 为空,编辑,结算
	 */
	enum LORealShoppingCartState {
		/** 购物车为空 */
		Nothing,
		/** 编辑中 */
		Editor,
		/** 结算 */
		CloseAnAccount;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loreal_shopping_cart);

		// Records an analytics event and a remote log entry each time the screen is created.
		MobclickAgent.onEvent(context, UmentKey.LOREAL_LOOK_SHOPPING.getValue());
		RemoteLog.addLog("查看欧莱雅商城购物车");
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	protected void initData() {
		// context is set here because the shape and slider code in initView passes it on.
		context = this;
		mallService = new MallService(this);
		shoppingAdapter = new LORealShoppingcartListAdapter(this,
				R.layout.item_loreal_list_shoppingcart, shoppingCartGoods);
	}

	@Override
	protected void initView() {
		tv_goodsMoney = findView(R.id.tv_goodsMoney);
		btn_goShopping = findView(R.id.btn_goShopping);
		// Registers the activity itself as the listener; clicks are routed through onClick below
		// by view id.
		btn_goShopping.setOnClickListener(this);
		ShapeInject.init().corners(LayoutUtils.dpToPx(context, 4.0F))
				.stroke(R.color.black, LayoutUtils.dpToPx(context, 1.0F))
				.on(btn_goShopping);

		layout_shoppingcart_noThing = findView(R.id.layout_shoppingcart_noThing);

		layout_closeAnAccount = findView(R.id.layout_closeAnAccount);
		layout_shoppingcart_editor = findView(R.id.layout_shoppingcart_editor);
		layout_shoppingcart_state = findView(R.id.layout_shoppingcart_state);

		listview_shoppingcart = findView(R.id.listview_shoppingcart);

		tv_shoppingcartEdit = findView(R.id.tv_shoppingcartEdit);
		tv_shoppingcartEdit.setOnClickListener(this);

		// 结算选择框
		checkAll_closeAnAccount = (CheckBox) findViewById(R.id.checkbox_checkAll_closeAnAccount);
		checkbox_checkAll_editor = (CheckBox) findViewById(R.id.checkbox_checkAll_editor);
		btn_deleteGoods = (TextView) findViewById(R.id.btn_deleteGoods);

		btn_deleteGoods.setOnClickListener(this);

		btn_goCloseAnAccount = (TextView) findViewById(R.id.btn_goCloseAnAccount);
		btn_goCloseAnAccount.setOnClickListener(this);

		// Both check-all boxes forward to selectSwitch, which ignores a value equal to the current
		// selectAll flag, so the adapter setting these boxes back in code does not loop.
		checkAll_closeAnAccount
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						shoppingAdapter.selectSwitch(isChecked);
					}
				});
		checkbox_checkAll_editor
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						shoppingAdapter.selectSwitch(isChecked);
					}
				});

		slider = findView(R.id.slider);
		// Each slide carries its Type in a bundle under "type" so onSliderClick can read it back;
		// on empty data or error the slider container is hidden.
		mallService.fetchTypes(4, new ResultCallback<List<Type>>() {

			@Override
			public void onSucceed(List<Type> data) {
				if (null != data && data.size() > 0) {
					findView(R.id.layout_slider).setVisibility(View.VISIBLE);
					for (Type type : data) {
						TextSliderView textSliderView = new TextSliderView(context);
						Bundle bundle = new Bundle();
						bundle.putSerializable("type", type);
						textSliderView.image(type.typeImage)
								.bundle(bundle).a(R.drawable.placeholder)
								.setScaleType(BaseSliderView.ScaleType.Fit).setOnSliderClickListener(LORealShoppingCartActivity.this);

						slider.addSlider(textSliderView);
					}
					slider.setPresetTransformer(SliderLayout.Transformer.Accordion);
					slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
					slider.setCustomAnimation(new DescriptionAnimation());
					
					// Auto-cycling every 4000 ms starts only when the indicator has more than one
					// child, so a single banner stays still.
					if(slider.getPagerIndicator().getChildCount()>1){
						slider.setDuration(4000);
						slider.startAutoCycle();
					}
					
				} else {
					findView(R.id.layout_slider).setVisibility(View.GONE);
				}
			}

			@Override
			public void onError(String status, Exception e, String message) {
				findView(R.id.layout_slider).setVisibility(View.GONE);
				e.printStackTrace();
				Logger.debug("获取广告失败");
			}
		});
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
		Bundle bundle = slider.getBundle();
		if (null != bundle) {
			Type type = (Type) bundle.getSerializable("type");
			if (null != type) {
				// emptyIfNull turns a null link into an empty string, so a missing or empty h5Url
				// makes the click do nothing.
				if (!StringUtils.emptyIfNull(type.h5Url).equals("")) {
					RemoteLog.addLog("查看欧莱雅商城活动详情");
					MobclickAgent.onEvent(
							context,
							UmentKey.LOREAL_LOOK_BANNER_ADVERTISING
									.getValue());

					startActivity(obtainIntent(WebPageActivity.class)
							.putExtra("fromPage", "ad")
							.putExtra("webLink", type.h5Url)
							.putExtra("title", type.typeName)
							.putExtra("log", ""));
				}
			}
		}
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	protected void dataBind() {
		// The progress dialog shown here is dismissed by loadShoppingCart's callbacks; the adapter
		// is attached at once and filled when the fetch returns.
		showProDialog();
		loadShoppingCart();
		if (listview_shoppingcart != null && shoppingAdapter != null) {
			layout_shoppingcart_noThing.setVisibility(View.GONE);
			listview_shoppingcart.setAdapter(shoppingAdapter);
		}
	}

	private void loadShoppingCart() {
		mallService.fetchShopCart(new ResultCallback<ShopCart>() {

			@Override
			public void onSucceed(ShopCart data) {
				shopCart = data;
				// Clearing the adapter also clears selectTag, so selections from a previous load
				// never point at rows of the new list.
				shoppingAdapter.clear();
				if (data != null) {
					if (data.getGoodsList() != null) {
						shoppingAdapter.addAll(data.getGoodsList());
					}
				}
				// Shown in the same one-decimal format as notifyDataSetChanged.
				tv_goodsMoney.setText(StringUtils.formatOneDecimal(
						shoppingAdapter.getCountMoney(), 1));
				// The state is set from the new list size before the button counts are refreshed,
				// because updateSelectGoodsQuantity picks its button from the editor bar's
				// visibility.
				checkShoppingCart();
				updateSelectGoodsQuantity();
				disMissProDialog();
			}

			@Override
			public void onError(String status, Exception e, String message) {
				disMissProDialog();
				showToast("获取购物车数据失败");
			}
		});
	}

	/**
	 * 检查购物车状态
	 */
	final void checkShoppingCart() {
		// An empty cart shows the empty view; any goods put the screen in settle mode, which also
		// leaves edit mode if a reload from onResume happens while editing.
		if (shoppingCartGoods.size() == 0) {
			setShoppingCartState(LORealShoppingCartState.Nothing);
		} else {
			setShoppingCartState(LORealShoppingCartState.CloseAnAccount);
		}
	}

	/** 切换购物车状态 */
	public void setShoppingCartState(
			LORealShoppingCartState shoppingCartState) {
		// Calls with the current state are ignored, so repeated checkShoppingCart calls do not
		// reset the bars. Each change first shows the list and state bar and hides the empty view;
		// only the Nothing branch hides them again.
		if (this.shoppingCartState != shoppingCartState) {
			this.shoppingCartState = shoppingCartState;
			layout_shoppingcart_state.setVisibility(View.VISIBLE);
			listview_shoppingcart.setVisibility(View.VISIBLE);
			layout_shoppingcart_noThing.setVisibility(View.GONE);
			btn_goCloseAnAccount
					.setText(String.format("去结算(%d)",
							countSelectGoodsQuantity()));
			switch (this.shoppingCartState) {
			// The check-all box is synced from the adapter flag; setting it fires its listener,
			// but selectSwitch ignores an unchanged value.
			case CloseAnAccount: {
				checkAll_closeAnAccount.setChecked(shoppingAdapter
						.isSelectAll());
				layout_shoppingcart_editor.setVisibility(View.GONE);
				layout_closeAnAccount.setVisibility(View.VISIBLE);
				btn_goCloseAnAccount
						.setText(String.format("去结算(%d)",
								countSelectGoodsQuantity()));
				// 结算状态显示 '编辑'
				if (tv_shoppingcartEdit != null)
					tv_shoppingcartEdit.setText("编辑");
			}
				break;
			case Editor: {
				checkbox_checkAll_editor.setChecked(shoppingAdapter
						.isSelectAll());
				layout_shoppingcart_editor.setVisibility(View.VISIBLE);
				layout_closeAnAccount.setVisibility(View.GONE);
				btn_deleteGoods.setText(String.format("删除(%d)",
						countSelectGoodsQuantity()));
				// 编辑状态显示 '完成'
				if (tv_shoppingcartEdit != null)
					tv_shoppingcartEdit.setText("完成");
			}
				break;
			// Clearing the edit label removes its text; onClick toggles only between Editor and
			// CloseAnAccount, so a tap in this state changes nothing.
			case Nothing: {

				layout_shoppingcart_state.setVisibility(View.GONE);
				listview_shoppingcart.setVisibility(View.GONE);
				layout_shoppingcart_noThing.setVisibility(View.VISIBLE);
				layout_shoppingcart_editor.setVisibility(View.GONE);
				layout_closeAnAccount.setVisibility(View.GONE);

				if (tv_shoppingcartEdit != null)
					tv_shoppingcartEdit.setText(null);
			}
			default:
				break;
			}
		}
	}

	/** 统计购买商品数量 */
	private int countSelectGoodsQuantity() {

		// Sums quantities, not rows: selected goods with quantities 2 and 3 give 5, shown as
		// 去结算(5). Returns 0 before the adapter exists.
		int quantity = 0;
		if (shoppingAdapter == null || shoppingAdapter.getSelectGoods() == null)
			return quantity;
		for (ShopCartGoods item : shoppingAdapter.getSelectGoods()) {
			quantity += item.getQuantity();
		}

		return quantity;
	}

	/** 更新购买商品数量 */
	final void updateSelectGoodsQuantity() {
		// The editor bar's visibility stands for the current mode: when it is hidden the screen is
		// in settle mode and the settle button gets the count; otherwise the delete button does.
		if (layout_shoppingcart_editor.getVisibility() == View.GONE) {
			// 结算状态
			btn_goCloseAnAccount
					.setText(String.format("去结算(%d)",
							countSelectGoodsQuantity()));
		} else {
			// 编辑状态
			btn_deleteGoods.setText(String.format("删除(%d)",
					countSelectGoodsQuantity()));
		}

	}

	/**
	 * Asks for confirmation, and only the positive button deletes the goods at position through
	 * shoppingcartLongDelete.
	 */
	private void showDeleteDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(LORealShoppingCartActivity.this);
		builder.setTitle("提示").setMessage("确定删除吗?").setNegativeButton("取消", new AlertDialog.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
			}
		}).setPositiveButton("确定", new AlertDialog.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				shoppingcartLongDelete(position);
				
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * 长按删除功能
	 */

	final void shoppingcartLongDelete(final int position) {
		// Positions at or past the list size are ignored, so a stale position does nothing. Only
		// this one item is sent to clearCart.
		if (shoppingCartGoods.size() > position) {
			showProDialog();
			ArrayList<ShopCartGoods> list = new ArrayList<ShopCartGoods>();
			ShopCartGoods scg = shoppingCartGoods.get(position);
			list.add(scg);
			mallService.clearCart(list, new ResultCallback<Object>() {

				@Override
				public void onSucceed(Object data) {
					// The row and its selection tag are dropped only after the server confirms; on
					// error the list stays as it was.
					shoppingAdapter.remove(position);
					shoppingAdapter.removeSelectTag(position);
					if (shoppingCartGoods.size() == 0) {
						// 如果删除所有数据,修改状态
						setShoppingCartState(LORealShoppingCartState.Nothing);
					}
					updateSelectGoodsQuantity();
					disMissProDialog();
				}

				@Override
				public void onError(String status, Exception e, String message) {
					disMissProDialog();
					showToast("删除失败,请重试");
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_shoppingcartEdit: {
			// Toggles only between settle and edit mode; in the Nothing state, or before any load,
			// the tap does nothing.
			if (shoppingCartState == LORealShoppingCartState.CloseAnAccount) {
				// 当前列表是结算状态, 修改为 编辑状态
				setShoppingCartState(LORealShoppingCartState.Editor);
			} else if (shoppingCartState == LORealShoppingCartState.Editor) {
				// 当前状态为编辑状态, 修改为结算状态
				setShoppingCartState(LORealShoppingCartState.CloseAnAccount);
			}
		}
			break;

		case R.id.btn_goShopping: {
			// The go-shopping button on the empty view closes this screen.
			finish();
		}
			break;

		case R.id.btn_deleteGoods: {
			if (shoppingAdapter != null) {
				// When selectAll is set, getSelectGoods returns the adapter's data list itself, so
				// this captured list is the whole cart.
				final ArrayList<ShopCartGoods> selectGoods = shoppingAdapter
						.getSelectGoods();

				// An empty selection shows a hint and stops without opening the dialog.
				if (selectGoods.size() == 0) {
					ViewInject.toast("请选择商品进行删除!");
					break;
				}

				new AlertDialog.Builder(context)
						.setTitle("提示")
						.setMessage("确定删除吗?")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										showProDialog();
										mallService.clearCart(selectGoods,
												new ResultCallback<Object>() {

													@Override
													public void onSucceed(
															Object data) {
														showToast("删除成功");
														// Local removal happens only after the server clears
														// the goods; deleteSelectItem also switches to the
														// Nothing state when the list becomes empty.
														shoppingAdapter
																.deleteSelectItem();
														disMissProDialog();
													}

													@Override
													public void onError(
															String status,
															Exception e,
															String message) {
														disMissProDialog();
														showToast("移除失败");
													}

												});

									}
								}).setNegativeButton("取消", null).show();
			}
		}
			break;
		case R.id.btn_goCloseAnAccount: {
			ArrayList<ShopCartGoods> selectGoods = shoppingAdapter
					.getSelectGoods();
			// Settlement needs at least one selected item.
			if (selectGoods.size() == 0) {
				showToast("请至少选择一个商品进行结算");
				break;
			}
			Intent intent = obtainIntent(LORealSettleCenterActivity.class);
			// Passes the selected goods and their total (price times quantity, summed), plus an
			// isfromCart flag of 1.
			intent.putExtra(SELECTGOODSLIST, shoppingAdapter.getSelectGoods());
			intent.putExtra(ORDERMONEY,
					shoppingAdapter.getCountMoney(selectGoods));
			intent.putExtra("isfromCart", 1);
			startActivity(intent);

			MobclickAgent.onEvent(this, UmentKey.LOREAL_SETTLEMENT.getValue());
			RemoteLog.addLog("欧莱雅商城购物车结算");

		}
			break;
		}
	}

	private boolean isFirst = true;

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume is skipped because dataBind already loads the cart; each later resume,
		// such as after returning from settlement or details, reloads it.
		if (!isFirst) {
			showProDialog();
			loadShoppingCart();
		}
		isFirst = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseService.stopAll(mallService);
	}

	/**
	 * Adapter over the cart goods that also keeps the selection state. When selectAll is true
	 * every row counts as selected without per-row tags; otherwise selectTag maps a row position
	 * to its selected goods.
	 */
	final class LORealShoppingcartListAdapter extends

	WAdapter<ShopCartGoods> {
		boolean selectAll = false;
		/**
		 * Row checkboxes are shown only while this is true; it starts true.
		 */
		private boolean isEditor = true;
		/** 存储已经选中商品 */
		SparseArray<ShopCartGoods> selectTag = new SparseArray<ShopCartGoods>();

		public LORealShoppingcartListAdapter(Context _context, int layoutID,
				List<ShopCartGoods> data) {
			super(_context, layoutID, data);
		}

		@Override
		public void notifyDataSetChanged() {
			// Each refresh also rewrites the selected total, so list and selection changes keep
			// the shown price in step.
			super.notifyDataSetChanged();
			tv_goodsMoney.setText(StringUtils.formatOneDecimal(
					shoppingAdapter.getCountMoney(), 1));
		}

		@Override
		protected void convert(final WViewHolder holder, final ShopCartGoods goods) {
			// At most one badge is shown, picked in order: latest, then hot, then package; if none
			// applies it is hidden.
			if (goods.getLatestFlag() == 1) {
				holder.setImageResource(R.id.imgSign, R.drawable.img_loreal_new);
				holder.setVisible(R.id.imgSign, true);
			} else if (goods.getHotFlag() == 1) {
				holder.setImageResource(R.id.imgSign, R.drawable.img_loreal_hot);
				holder.setVisible(R.id.imgSign, true);
			} else if (goods.getPackageFlag() == 1) {
				holder.setImageResource(R.id.imgSign,
						R.drawable.img_loreal_suit);
				holder.setVisible(R.id.imgSign, true);
			} else {
				holder.setVisible(R.id.imgSign, false);
			}
			// The same placeholder is used while the image loads and when it fails.
			int placeholder = getImageDefaultResource(goods);
			Glide.with(LORealShoppingCartActivity.this.getBaseContext()).load(goods.getGoodsImg()).placeholder(placeholder).error(placeholder).into((ImageView) holder.getView(R.id.img_goods));

			holder.setText(R.id.tv_goodsName, goods.getGoodsName());
			if (goods.getVariant() != null) {
				holder.setText(R.id.txtCate, String.format("%s %s", goods.getVariant().getColorNum(), StringUtils.emptyIfNull(goods.getVariant().getName())));
			} else {
				holder.setText(R.id.txtCate, "");
			}

			holder.setText(R.id.tv_goodsMoney, goods.getGoodsPrice() + "");

			final CheckBox checkBox = (CheckBox) holder.getView(R.id.checkBox_shoppingcart);

			// Tapping the wider llCheck area clicks the row's checkbox, which runs its listener
			// just as a direct tap would.
			holder.setOnClickListener(R.id.llCheck, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checkBox.performClick();
				}
			});
			if (isEditor) {
				Logger.debug(selectAll + "");
				// 编辑模式
				checkBox.setVisibility(View.VISIBLE);
				// The box is first set silently from this row's tag in selectTag. The listener is
				// then attached before setChecked below, so selectAll adds this row's tag.
				checkBox.setOnCheckedChangeListener(null);
				checkBox.setChecked(selectTag.get(holder.getPosition()) != null);
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView,
									boolean isChecked) {
								if (isChecked) {
									Logger.debug("put:"+goods.getGoodsName());
									selectTag.put(holder.getPosition(), goods);
									// When every row has a tag, the flag and both check-all boxes
									// are turned on; their listeners call selectSwitch(true),
									// which does nothing because the flag is already true.
									if (selectTag.size() == data.size()) {
										selectAll = true;
										checkAll_closeAnAccount
												.setChecked(true);
										checkbox_checkAll_editor
												.setChecked(true);
									}
								} else {
									// Leaving select-all mode: rows had no tags, so every row is
									// tagged first and this row's tag is removed afterwards.
									// Example: with 3 rows all selected, unchecking row 1 leaves
									// tags for rows 0 and 2.
									if (selectAll) {
										for (int i = 0; i < data.size(); i++) {
											selectTag.put(i, data.get(i));
										}
									}
									// The flag is cleared before the check-all boxes are
									// unchecked, so their selectSwitch(false) sees no change and
									// does not clear selectTag.
									selectAll = false;
									checkAll_closeAnAccount.setChecked(false);
									checkbox_checkAll_editor.setChecked(false);
									Logger.debug("remove:"+goods.getGoodsName());

									selectTag.remove(holder.getPosition());
								}
								tv_goodsMoney
										.setText(StringUtils
												.formatOneDecimal(
														shoppingAdapter
																.getCountMoney(),
														1));
								updateSelectGoodsQuantity();
							}
						});
				checkBox.setChecked(selectAll || checkBox.isChecked());
			} else {
				// 结算模式
				checkBox.setVisibility(View.GONE);
			}

			final LORealNumberEditorView numberEditor = (LORealNumberEditorView) holder
					.getView(R.id.numberEditorView);
			// Shows the stored quantity; a change goes to the server before it is kept.
			numberEditor.setNumber(goods.getQuantity());
			numberEditor
					.setListener(new LORealNumberEditorView.OnNumberChangeListener() {

						@Override
						public boolean onNumberBeforChanged(
								final int oldNumber, final int newNumber) {

							showProDialog();

							// The goods keep the new quantity and the totals update only after
							// editCartItem succeeds; on failure the editor is reset to oldNumber.
							// The method returns true right away, before the server answers.
							mallService.editCartItem(goods.getId(), newNumber,
									goods.getVariantId(),
									new ResultCallback<Object>() {

										@Override
										public void onSucceed(Object data) {
											disMissProDialog();
											goods.setQuantity(newNumber);
											tv_goodsMoney
													.setText(StringUtils
															.formatOneDecimal(
																	shoppingAdapter
																			.getCountMoney(),
																	1));
											updateSelectGoodsQuantity();
										}

										@Override
										public void onError(String status,
												Exception e, String message) {
											disMissProDialog();
											showToast("修改失败");
											numberEditor.setNumber(oldNumber);
										}

									});

							return true;
						}
					});

			holder.getView().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A row tap opens the goods details screen for this goods id; coming
							// back triggers the onResume reload.
							startActivity(new Intent(context, OrealDetailsActivity.class).putExtra("goodId", goods.getId()).putExtra("isFloating", false));
						}
					});
		}

		private int getImageDefaultResource(ShopCartGoods goods) {
			// Goods whose brand id lowercases to "matrix" get the second placeholder; a missing
			// brand or brand id falls back to the first.
			if(goods.getBrand() != null && goods.getBrand().getId() != null && "matrix".equals(goods.getBrand().getId().toLowerCase())){
				return R.drawable.img_loreal_placeholder2;
			}
			return R.drawable.img_loreal_placeholder;
		}

		public void selectSwitch() {
			selectSwitch(!selectAll);
		}

		/**
		 * Switching off clears every tag. Switching on only sets the flag and refreshes; the
		 * rebind checks each row's box, and its listener adds that row's tag. Equal values are
		 * ignored, which stops the check-all listeners from looping.
		 */
		public void selectSwitch(boolean isSelect) {
			if (isSelect != selectAll) {
				selectAll = isSelect;
				if (!isSelect)
					selectTag.clear();
				notifyDataSetChanged();
			}
		}

		public boolean isSelectAll() {
			return selectAll;
		}

		public void startEditor() {
			isEditor = true;
			notifyDataSetChanged();
		}

		public void stopEditor() {
			isEditor = false;
			notifyDataSetChanged();
		}

		public void deleteSelectItem() {
			// Removes the selected goods and drops all tags, then switches to the empty state when
			// nothing is left.
			data.removeAll(getSelectGoods());
			selectTag.clear();
			notifyDataSetChanged();
			if (data.size() == 0) {
				// 如果删除所有数据,修改状态
				setShoppingCartState(LORealShoppingCartState.Nothing);
			}
			updateSelectGoodsQuantity();
		}

		/** 相同商品只增加数量 */
		@Override
		public void add(ShopCartGoods data) {
			// Matching uses indexOf, so ShopCartGoods.equals decides what counts as the same
			// goods. A match raises the existing item's quantity by 1 instead of adding a row; for
			// example, an item with quantity 2 added again becomes 3.
			int index = this.data.indexOf(data);
			if (index != -1) {
				// 商品已经存在,增加数量
				ShopCartGoods tmp = this.data.get(index);
				tmp.setQuantity(tmp.getQuantity() + 1);
			} else {
				// 商品为新商品,函数默认的增加操作
				this.data.add(data);
			}
			notifyDataSetChanged();
		}

		/**
		 * 获取选定的商品
		 */
		public ArrayList<ShopCartGoods> getSelectGoods() {
			ArrayList<ShopCartGoods> selectGoods;
			// In select-all mode the data list itself is returned, so callers holding it see later
			// changes to the list.
			if (selectAll) {
				selectGoods = (ArrayList<ShopCartGoods>) data;
			} else {
				selectGoods = new ArrayList<ShopCartGoods>();
				// Otherwise goods are collected in ascending position order, because SparseArray
				// keeps its keys sorted.
				for (int i = 0; i < selectTag.size(); i++) {
					int key = selectTag.keyAt(i);
					ShopCartGoods value = selectTag.get(key);
					selectGoods.add(value);
				}
			}

			return selectGoods;
		}

		/** 取已选商品总价格 */
		public double getCountMoney() {
			return getCountMoney(getSelectGoods());
		}

		/** 取商品列表总价格 */
		public double getCountMoney(ArrayList<ShopCartGoods> list) {
			// Sums price times quantity: 12.5 × 2 plus 3.0 × 1 gives 28.0. An empty list gives 0.
			double count = 0;
			for (ShopCartGoods item : list) {
				double price = item.getGoodsPrice();
				count += price * item.getQuantity();
			}
			return count;
		}

		/** 移除选定商品 */
		public void removeSelectTag(int pos) {
			// Removes the tag stored at pos, if there is one.
			selectTag.remove(pos);
		}

		@Override
		public void clear() {
			// Tags are cleared together with the rows, so no position refers to a removed item.
			super.clear();
			selectTag.clear();
		}
	}
}
