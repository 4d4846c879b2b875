/*
 * Shows the signed-in user's shopping cart and lets them select, re-count, delete and check out
 * goods, plus a pager of top-selling recommendations. Cart goods come from ShoppingCartService
 * after obtainUser emits a user, replace the adapter's contents, and then decide which of three
 * screens is shown: empty, checkout bar or edit bar. Selection lives in the adapter as a
 * select-all flag plus a position-keyed map, and the total price label is recomputed from the
 * selection after every change. The first resume is skipped and every later resume reloads the
 * cart.
 */
package com.rentelor.fzone.activity.mall;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentelor.fzone.activity.FZoneApplication;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.activity.mall.base.ViewInject;
import com.rentelor.fzone.activity.mall.base.adapter.WAdapter;
import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.activity.mall.base.manager.WActivityManager;
import com.rentelor.fzone.adapter.ShoppingCartHotRecommendAdapter;
import com.rentelor.fzone.entity.F_User;
import com.rentelor.fzone.entity.MallGoods;
import com.rentelor.fzone.entity.MallProvider;
import com.rentelor.fzone.entity.ProviderHotGoods;
import com.rentelor.fzone.exception.AppException;
import com.rentelor.fzone.pager.viewpager.CanScrollViewPager;
import com.rentelor.fzone.service.BaseService;
import com.rentelor.fzone.service.MallGoodsService;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.service.ShoppingCartService;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.Logger;
import com.rentelor.fzone.view.NumberEditorView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 购物车
 */
public class ShoppingCartActivity extends MallBaseActivity implements
		ViewPager.OnPageChangeListener {

	/**
	 * Starts as null, so the first setShoppingCartState call always applies its state, because no
	 * enum value equals null.
	 */
	private ShoppingCartState shoppingCartState = null;

	/**
	 * Intent extra keys for CloseAnAccountCenterActivity: the selected goods list and the total
	 * price of those goods.
	 */
	public static final String SELECTGOODSLIST = "selectGoodsList";
	public static final String ORDERMONEY = "ordermoney";
	private Button btn_goShopping;
	// 状态控制
	private ViewGroup layout_shoppingcart_state;
	private RelativeLayout layout_shoppingcart_noThing;
	private ViewGroup layout_closeAnAccount;
	private ViewGroup layout_shoppingcart_editor;
	// 商品列表
	private ListView listview_shoppingcart;

	private TextView tv_shoppingcartEdit;

	/**
	 * Handed to the adapter in initData; checkShoppingCart and the long-press delete read its size
	 * to decide whether the cart is empty.
	 */
	ArrayList<MallGoods> shoppingCartGoods = new ArrayList<MallGoods>();
	// 商品总价
	TextView tv_goodsMoney;
	// 适配器
	ShoppingcartListAdapter shoppingAdapter;
	// 今日好货推荐
	ViewGroup layout_toDayGoods;

	/**
	 * One select-all box sits on each bottom bar. Both forward to selectSwitch, and a row's
	 * checkbox listener sets both together so they stay in step.
	 */
	CheckBox checkAll_closeAnAccount;
	CheckBox checkbox_checkAll_editor;
	// 今日好货推荐
	CanScrollViewPager vpHotChoose;
	ShoppingCartHotRecommendAdapter shoppingCartHotRecommendAdapter;

	private MallGoodsService mallService;
	ShoppingCartService shoppingCartService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_cart);
		RemoteLog.addLog("查看购物车");
	}

	@Override
	protected void initData() {
		// Both services are stopped in onDestroy through BaseService.stopAll.
		mallService = new MallGoodsService(this);
		shoppingCartService = new ShoppingCartService(this);
		shoppingAdapter = new ShoppingcartListAdapter(this,
				R.layout.item_list_shoppingcart, shoppingCartGoods);
	}

	/**
	 * Quantity is forced to 1 before adding. If an equal item is already in the list, the
	 * adapter's add bumps that item's quantity instead, so the passed object is then not stored.
	 */
	public void add2Cart(MallGoods goods) {
		if (goods != null && shoppingAdapter != null) {
			goods.setQuantity(1);
			shoppingAdapter.add(goods);
			checkShoppingCart();
		}
	}
	/*
	 * ========================================================== 不具有业务逻辑的初始化
	 */

	@Override
	protected void initView() {
		// 商品价格
		tv_goodsMoney = (TextView) findView(R.id.tv_goodsMoney);
		// 今日好货推荐
		layout_toDayGoods = (ViewGroup) findView(R.id.layout_toDayGoods);
		// 购物车没有商品界面
		btn_goShopping = (Button) findView(R.id.btn_goShopping);
		btn_goShopping.setOnClickListener(this);
		// 空购物车
		layout_shoppingcart_noThing = (RelativeLayout) findView(R.id.layout_shoppingcart_noThing);
		// 购物车结算界面
		layout_closeAnAccount = (ViewGroup) findView(R.id.layout_closeAnAccount);
		layout_shoppingcart_editor = (ViewGroup) findView(R.id.layout_shoppingcart_editor);
		layout_shoppingcart_state = (ViewGroup) findView(R.id.layout_shoppingcart_state);
		listview_shoppingcart = (ListView) findView(R.id.listview_shoppingcart);

		// 编辑标签
		tv_shoppingcartEdit = (TextView) findView(R.id.tv_shoppingcartEdit);
		tv_shoppingcartEdit.setOnClickListener(this);

		checkAll_closeAnAccount = (CheckBox) findViewById(R.id.checkbox_checkAll_closeAnAccount);
		checkbox_checkAll_editor = (CheckBox) findViewById(R.id.checkbox_checkAll_editor);
		checkAll_closeAnAccount
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// selectSwitch acts only when the value differs from the adapter's flag.
						// The row listener sets selectAll before it checks these boxes, so the
						// listener call it causes does nothing and does not clear the selection.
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
		// 今日推荐
		vpHotChoose = (CanScrollViewPager) findView(R.id.vpHotChoose);
		vpHotChoose.setOnPageChangeListener(this);
		vpHotChoose.setOffscreenPageLimit(0);
		vpHotChoose.setCanScroll(true);
	}

	/*
	 * ========================================================== 设置UI数据
	 */

	private boolean isFirst = true;

	/**
	 * 根据本地数据修改购物车状态
	 */
	final void checkShoppingCart() {
		// For example, an empty list gives Nothing, and a list of 2 goods gives CloseAnAccount.
		if (shoppingCartGoods.size() == 0) {
			setShoppingCartState(ShoppingCartState.Nothing);
		} else {
			setShoppingCartState(ShoppingCartState.CloseAnAccount);
		}
	}

	/**
	 * 加载数据
	 */
	@Override
	protected void dataBind() {
		// The list is attached before the cart request starts. The empty view stays hidden until
		// the load result picks a state.
		if (listview_shoppingcart == null || shoppingAdapter == null) {
			// 当购物车错误的时候，不做任何处理
		} else {
			layout_shoppingcart_noThing.setVisibility(View.GONE);
			listview_shoppingcart.setAdapter(shoppingAdapter);
		}
		// The dialog is dismissed by loadShoppingCart on both its success and its error path.
		showProDialog();// 显示等待框
		loadShoppingCart();
		// 初始化 今日好货推荐
		List<MallProvider> mallProvider = FZoneApplication.getInstance()
				.getMallProvider();
		// While the providers are missing or only partly loaded, the recommendations do not load.
		if (mallProvider == null || mallProvider.size() == 0) {
			// 当数据没有加载的时候不加载数据
			return;
		}
		// A single null provider or blank id aborts the whole recommendation load rather than
		// skipping that entry.
		for (MallProvider p : mallProvider) {
			if (p == null || TextUtils.isEmpty(p.getProviderId())) {
				// 如果获取到了其一个不正常的数据，数据为加载完成或者有问题，不初始化
				return;
			}
		}
		mallService
				.getTopSalesGoods(mallProvider)
				.subscribe(new Action1<ArrayList<MallGoods>>() {

					@Override
					public void call(ArrayList<MallGoods> t) {
						// A null or empty result hides both the section and the pager.
						if (t == null || t.size() == 0) {
							layout_toDayGoods.setVisibility(View.GONE);
							vpHotChoose.setVisibility(View.GONE);
							return;
						}
						layout_toDayGoods.setVisibility(View.VISIBLE);
						// 显示今日推荐并且绑定数据
						ArrayList<ProviderHotGoods> proGoodsList = new ArrayList<ProviderHotGoods>();
						// All top-sales goods are wrapped in one ProviderHotGoods, so the pager
						// adapter receives a one-item list.
						ProviderHotGoods hotGoods = new ProviderHotGoods();
						hotGoods.setProviderId("");
						hotGoods.setMallGoodses(t);
						proGoodsList.add(hotGoods);
						shoppingCartHotRecommendAdapter = new ShoppingCartHotRecommendAdapter(
								getBaseContext(), getSupportFragmentManager(),
								proGoodsList, 1);
						vpHotChoose.setAdapter(shoppingCartHotRecommendAdapter);
						vpHotChoose.setCurrentItem(0, true);
					}
				}, new Action1<Throwable>() {

					@Override
					public void call(Throwable arg0) {
						// On error only the section is hidden; the pager's own visibility is left
						// as it was.
						layout_toDayGoods.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * 弹出确认框
	 * 
	 * @param position
	 */
	final void showDeleteDialog(final int position) {
		// The position is captured when the row is long-pressed and used unchanged if the user
		// confirms.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示").setMessage("确定删除吗?")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						shoppingcartLongDelete(position);
					}
				});
		builder.create().show();
	}

	/**
	 * 长按删除
	 * 
	 * @param position
	 */
	final void shoppingcartLongDelete(final int position) {
		// The row's goods are looked up by position only when obtainUser emits. The server removal
		// runs before any local change, and the rows are touched only once it succeeds.
		obtainUser()
				.flatMap(new Func1<F_User, Observable<Boolean>>() {

					@Override
					public Observable<Boolean> call(F_User t) {
						// Wrapped in a list because removeGoodsObservable takes a list of goods.
						ArrayList<MallGoods> tempsGoodsList = new ArrayList<MallGoods>();
						tempsGoodsList.add(shoppingCartGoods.get(position));
						return shoppingCartService.removeGoodsObservable(""
								+ t.userId, tempsGoodsList);
					}
				})
				.doOnSubscribe(new Action0() {
					// 显示等待框
					@Override
					public void call() {
						showProDialog();
					}
				})
				.subscribe(new Action1<Boolean>() {

					@Override
					public void call(Boolean t) {
						shoppingAdapter.selectTag.clear();
						shoppingAdapter.remove(position);
						// Only the empty case changes state here; a cart that still has goods
						// keeps its current screen.
						if (shoppingCartGoods.size() == 0) {
							setShoppingCartState(ShoppingCartState.Nothing);
						}
						disMissProDialog();
					}
				}, new Action1<Throwable>() {

					@Override
					public void call(Throwable arg0) {
						disMissProDialog();
						if (arg0 instanceof AppException) {
							showToast(arg0.getMessage());
						} else {
							showToast("删除失败,请重试");
						}
					}
				});
	}

	/**
	 * The user id is turned into a string by concatenation before the request. The success path
	 * replaces every row, refreshes the total and re-picks the screen.
	 */
	private void loadShoppingCart() {
		obtainUser()
				.flatMap(new Func1<F_User, Observable<ArrayList<MallGoods>>>() {

					@Override
					public Observable<ArrayList<MallGoods>> call(F_User t) {
						return shoppingCartService.getGoodsList("" + t.userId);
					}
				})
				.subscribe(new Action1<ArrayList<MallGoods>>() {

					@Override
					public void call(ArrayList<MallGoods> t) {
						Logger.debug(t.toString());
						// The adapter's clear also empties selectTag, so old positions do not
						// carry over to the new rows. selectAll is not reset, so if it was set,
						// every newly loaded row counts as selected.
						shoppingAdapter.clear();
						shoppingAdapter.addAll(t);
						// Formatted with two decimals in the default locale; for example, a total
						// of 12.5 shows as "12.50".
						tv_goodsMoney.setText(String.format("%.2f",
								shoppingAdapter.getCountMoney()));
						checkShoppingCart();
						disMissProDialog();
					}
				}, new Action1<Throwable>() {

					@Override
					public void call(Throwable arg0) {
						disMissProDialog();
						if (arg0 instanceof AppException) {
							showToast(arg0.getMessage());
						} else {
							showToast("获取购物车数据失败");
						}
					}
				});

	}

	/**
	 * 修改购物车状态
	 * 
	 * @param shoppingCartState
	 */
	public void setShoppingCartState(ShoppingCartState shoppingCartState) {
		// Re-applying the current state does nothing, so the select-all boxes are re-synced only
		// on a real switch, for example CloseAnAccount to Editor.
		if (this.shoppingCartState != shoppingCartState) {
			// 只有当状态和设置状态不相同的时候，才会开始切换操作
			this.shoppingCartState = shoppingCartState;
			// Shared views are made visible first. The Nothing case then hides them again.
			layout_shoppingcart_state.setVisibility(View.VISIBLE);
			listview_shoppingcart.setVisibility(View.VISIBLE);
			layout_shoppingcart_noThing.setVisibility(View.GONE);
			switch (this.shoppingCartState) {
			case CloseAnAccount:
				// 结算界面
				checkAll_closeAnAccount.setChecked(shoppingAdapter
						.isSelectAll());
				layout_shoppingcart_editor.setVisibility(View.GONE);
				layout_closeAnAccount.setVisibility(View.VISIBLE);
				if (tv_shoppingcartEdit != null)
					tv_shoppingcartEdit.setText("编辑");

				break;
			case Editor:
				// 编辑界面
				checkbox_checkAll_editor.setChecked(shoppingAdapter
						.isSelectAll());
				layout_shoppingcart_editor.setVisibility(View.VISIBLE);
				layout_closeAnAccount.setVisibility(View.GONE);
				if (tv_shoppingcartEdit != null)
					tv_shoppingcartEdit.setText("完成");
				break;
			case Nothing:
				// 没有商品
				layout_shoppingcart_state.setVisibility(View.GONE);
				listview_shoppingcart.setVisibility(View.GONE);
				layout_shoppingcart_noThing.setVisibility(View.VISIBLE);
				layout_shoppingcart_editor.setVisibility(View.GONE);
				layout_closeAnAccount.setVisibility(View.GONE);
				if (tv_shoppingcartEdit != null)
					tv_shoppingcartEdit.setText(null);

				break;

			default:
				break;
			}
		}
	}

	/**
	 * 购物车状态种类
	 */
	enum ShoppingCartState {
		/**
		 * Nothing is the empty cart, Editor shows the delete bar, and CloseAnAccount shows the
		 * checkout bar.
		 */
		Nothing, Editor, CloseAnAccount;
	}

	/*
	 * ============================================================ 响应点击事件
	 */

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_shoppingcartEdit:
			// Taps toggle between checkout and edit; in the Nothing state they do nothing.
			if (shoppingCartState == ShoppingCartState.CloseAnAccount) {
				// 结算状态修编辑状态
				setShoppingCartState(ShoppingCartState.Editor);
			} else if (shoppingCartState == ShoppingCartState.Editor) {
				// 编辑状态修改完成状态
				setShoppingCartState(ShoppingCartState.CloseAnAccount);
			}
			break;
		case R.id.btn_goShopping:
			// GoodsChannelActivity is closed through the activity manager before this activity
			// finishes.
			WActivityManager.getInstance().finishActivity(
					GoodsChannelActivity.class);
			finish();
			break;
		// 删除商品
		case R.id.btn_deleteGoods:
			if (shoppingAdapter != null) {
				final ArrayList<MallGoods> selectGoods = shoppingAdapter
						.getSelectGoods();
				if (selectGoods.size() == 0) {
					ViewInject.toast("请选择商品进行删除!");
				} else {
					// Unlike the long-press path, the dialog is shown before subscribing rather
					// than in doOnSubscribe.
					showProDialog();
					obtainUser()
							.flatMap(new Func1<F_User, Observable<Boolean>>() {

								@Override
								public Observable<Boolean> call(F_User t) {
									return shoppingCartService
											.removeGoodsObservable("" + t.userId,
													selectGoods);
								}
							}).subscribe(new Action1<Boolean>() {
								@Override
								public void call(Boolean t) {
									showToast("删除成功");
									// Local rows are removed only after the server reports
									// success. On failure the list and its selection stay as they
									// were.
									shoppingAdapter.deleteSelectItem();
									disMissProDialog();
								}
							}, new Action1<Throwable>() {
								@Override
								public void call(Throwable arg0) {
									disMissProDialog();
									if (arg0 instanceof AppException) {
										showToast(arg0.getMessage());
									} else {
										showToast("移除失败");
									}
								}
							});
				}
			}
			break;
		// 提交
		case R.id.btn_goCloseAnAccount:
			// ORDERMONEY is summed from the same selection that is sent as SELECTGOODSLIST,
			// counting each item's quantity.
			ArrayList<MallGoods> selectGoods = shoppingAdapter
					.getSelectGoods();
			if (selectGoods.size() == 0) {
				showToast("请至少选择一个商品进行结算");
			} else {
				 Intent intent = obtainIntent(CloseAnAccountCenterActivity.class);
				 intent.putExtra(SELECTGOODSLIST,
													shoppingAdapter.getSelectGoods());
				 intent.putExtra(ORDERMONEY,
						 shoppingAdapter.getCountMoney(selectGoods));
				 intent.putExtra("isfromCart", 1);
				startActivity(intent);
				RemoteLog.addLog("购物车结算");

			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume is skipped. Each later one, for example after returning from checkout,
		// shows the dialog and reloads the cart from the server.
		if (!isFirst) {
			showProDialog();
			loadShoppingCart();
		}
		isFirst = false;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the work of both services created in initData.
		BaseService.stopAll(mallService);
		BaseService.stopAll(shoppingCartService);
	}

	/*
	 * ============================================================ 辅助类
	 */

	/**
	 * 列表适配器
	 */
	final class ShoppingcartListAdapter extends WAdapter<MallGoods> {
		// 是否全选
		boolean selectAll = false;
		// 是否编辑状态
		private boolean isEditor = true;

		/**
		 * Tracks selection two ways: selectAll marks every row, otherwise selectTag holds the
		 * checked rows. Checkboxes appear only while isEditor is true, which is its starting
		 * value.
		 */
		public ShoppingcartListAdapter(Context context, int layoutId,
				List<MallGoods> data) {
			super(context, layoutId, data);
		}

		/**
		 * Keys are row positions at the moment a row was checked. They go stale once rows shift,
		 * which is why deleteSelectItem, clear and a long-press delete empty this map.
		 */
		SparseArray<MallGoods> selectTag = new SparseArray<MallGoods>();

		/**
		 * Each change made through the adapter also refreshes the total label: add, clear, a
		 * select-all switch and delete.
		 */
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			tv_goodsMoney.setText(String.format("%.2f",
					shoppingAdapter.getCountMoney()));
		}

		@Override
		protected void convert(final WViewHolder holder, final MallGoods goods) {
			// The placeholder drawable is shown if the image fails to load.
			Glide.with(ShoppingCartActivity.this.getBaseContext())
					.load(goods.getImageUrl())
					.error(R.drawable.placehold_mallgoods)
					.into((ImageView) holder.getView(R.id.img_goods));
			holder.setText(R.id.tv_goodsName, goods.getGoodsName());
			holder.setText(R.id.tv_goodsMoney, "" + goods.getSalePrice());
			final CheckBox checkBox = (CheckBox) holder
					.getView(R.id.checkBox_shoppingcart);
			if (isEditor) {
				Logger.debug("" + selectAll);
				checkBox.setVisibility(View.VISIBLE);
				// The listener is attached before setChecked below. The restored state then goes
				// through the listener and is recorded in selectTag for this row.
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							Logger.debug("put:" + goods.getGoodsName());
							// The row is keyed by the holder's position.
							selectTag.put(holder.getPosition(), goods);
							// For example, with 3 rows, checking the third makes the map size 3,
							// which turns on select-all and ticks both bottom boxes.
							if (selectTag.size() == data.size()) {
								selectAll = true;
								checkAll_closeAnAccount.setChecked(true);
								checkbox_checkAll_editor.setChecked(true);
							}
						} else {
							// When leaving select-all, every row is tagged first, so unchecking
							// one row keeps the rest selected. For example, rows 0 to 2 are put
							// and row 1 is removed, leaving {0, 2}.
							if (selectAll) {
								for (int i = 0; i < data.size(); i++) {
									selectTag.put(i, data.get(i));
								}
							}
							// Set before the bottom boxes are unchecked so their selectSwitch call
							// sees an equal value and does not clear selectTag.
							selectAll = false;
							checkAll_closeAnAccount.setChecked(false);
							checkbox_checkAll_editor.setChecked(false);

							Logger.debug("remove:" + goods.getGoodsName());
							selectTag.remove(holder.getPosition());
						}
						tv_goodsMoney.setText(String.format("%.2f",
								shoppingAdapter.getCountMoney()));
					}

				});
				// A row shows as checked when select-all is on or its position is tagged.
				checkBox.setChecked(selectAll
						|| selectTag.indexOfKey(holder.getPosition()) >= 0);
			} else {
				checkBox.setVisibility(View.GONE);
			}
			final NumberEditorView numberEditorView = (NumberEditorView) holder
					.getView(R.id.numberEditorView);
			// Shows the quantity stored on the goods, which changes only after the server accepts
			// a new value.
			numberEditorView.setNumber(goods.getQuantity());
			// The server update is started and true is returned at once. On success the goods'
			// quantity and the total are updated. On error the editor is set back to the old
			// number and the goods keep their previous quantity. The user id is read from
			// AppConfig.currentUser rather than from obtainUser.
			numberEditorView.setListener(new NumberEditorView.NumberChangeListener() {
				@Override
				public boolean onNumberBeforChanged(final int oldNumber,
						final int newNumber) {
					showProDialog();
					shoppingCartService.updateQuantity("" + AppConfig.currentUser.userId,
							goods.getGoodsId(), newNumber,
							new ResultCallback<Boolean>() {

								@Override
								public void onSucceed(Boolean t) {
									disMissProDialog();
									goods.setQuantity(newNumber);
									tv_goodsMoney
											.setText(String.format("%.2f",
													shoppingAdapter
															.getCountMoney()));
								}

								@Override
								public void onError(String info,
										Exception execption, String method) {
									disMissProDialog();
									if (execption instanceof AppException) {
										showToast(execption.getMessage());
									} else {
										showToast("修改失败");
									}
									numberEditorView.setNumber(oldNumber);
								}
							});

					return true;
				}
			});
			// Opens the delete dialog for the row's position at the time of the long press.
			holder.getView().setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					showDeleteDialog(holder.getPosition());
					// 处理事件.
					return true;
				}
			});
		}

		/**
		 * Flips the current select-all flag.
		 */
		public void selectSwitch() {
			selectSwitch(!selectAll);
		}

		/**
		 * 全选操作
		 */
		public void selectSwitch(boolean isSelectAll) {
			// Changing the mode drops every tag. The refresh then re-runs convert, whose
			// setChecked calls rebuild the tags through the row listener.
			if (isSelectAll != this.selectAll) {
				selectTag.clear();
				this.selectAll = isSelectAll;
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

		/**
		 * 删除选中的条目
		 */
		public void deleteSelectItem() {
			// Goods are removed by equality with the selected ones. Tags are cleared because
			// positions shift, and an emptied list switches the screen to Nothing.
			data.removeAll(getSelectGoods());
			selectTag.clear();
			notifyDataSetChanged();
			if (data.size() == 0) {
				setShoppingCartState(ShoppingCartState.Nothing);
			}
		}

		/**
		 * 添加商品,有限相同商品增加数量
		 */
		@Override
		public void add(MallGoods object) {
			// Matching uses MallGoods.equals. For example, adding an item equal to one already
			// held with quantity 2 raises that one to 3.
			int indexOf = data.indexOf(object);
			if (indexOf != -1) {
				MallGoods mallGoods = data.get(indexOf);
				mallGoods.setQuantity(mallGoods.getQuantity() + 1);
			} else {
				data.add(object);
			}
			notifyDataSetChanged();
		}

		/**
		 * Under select-all this returns the data list itself. Otherwise it returns a new list in
		 * ascending key order, as SparseArray keeps its keys sorted.
		 */
		public ArrayList<MallGoods> getSelectGoods() {
			ArrayList<MallGoods> goods;
			if (selectAll) {
				goods = (ArrayList<MallGoods>) data;
			} else {
				goods = new ArrayList<MallGoods>();
				for (int i = 0; i < selectTag.size(); i++) {
					int keyAt = selectTag.keyAt(i);
					MallGoods mallGoods = selectTag.get(keyAt);
					goods.add(mallGoods);
				}
			}
			return goods;
		}

		/**
		 * 获取选中商品的价格
		 * 
		 * @return
		 */
		public double getCountMoney() {
			return getCountMoney(getSelectGoods());
		}

		/**
		 * Sums price times quantity. For example, 9.9 × 2 plus 5 × 1 gives 24.8; an empty list
		 * gives 0.
		 */
		public double getCountMoney(ArrayList<MallGoods> mallGoodses) {
			double money = 0;
			for (MallGoods mallGoods : mallGoodses) {
				double salePrice = mallGoods.getSalePrice();
				money += salePrice * mallGoods.getQuantity();
			}
			return money;
		}

		@Override
		public void clear() {
			// Clearing the rows also drops every position tag, since none of them match the new
			// rows.
			super.clear();
			selectTag.clear();
		}

	}

}
