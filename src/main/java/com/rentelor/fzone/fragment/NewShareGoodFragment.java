/*
 * Shows a paged, pull-to-refresh list of works, each row with an avatar, a name, a level badge, a
 * title, a score, hair-feature tags and a front image. Both pull directions go through loadData.
 * While workFeatures is null it requests the feature list; otherwise it asks WorkService for the
 * current page, and the callbacks receive this fragment. The adapter reads the fragment's works
 * list and workFeatures directly, and findFeatureDesc iterates workFeatures whenever a row with a
 * work binds. initPending stops onStateChanged from loading before dataBind, and a matching
 * activity result removes the row at selectedPosition.
 */
package com.rentelor.fzone.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.loader.TextLoader;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.fragment.BaseFragment;
import com.rentelor.fzone.entity.F_WorkFeature;
import com.rentelor.fzone.entity.View_Work;
import com.rentelor.fzone.entity.View_WorkImage;
import com.rentelor.fzone.service.WorkService;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.PullToRefreshUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.view.roundview.RoundAngleImageView;

import java.util.ArrayList;
import java.util.List;

public class NewShareGoodFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {
	/**
	 * Backing list for the adapter: rows are bound straight from it, and onActivityResult removes
	 * from it by index.
	 */
	ArrayList<View_Work> works = new ArrayList<View_Work>();
	private final int pageSize = 10;
	/**
	 * One-based page index: pull-down resets it to firstPage, pull-up increments it before
	 * loading, and loadWorks rolls that increment back when no user is logged in.
	 */
	private int page = 1;
	private final int firstPage = 1;
	/**
	 * True while the pending load came from a pull-down; loadWorks only undoes a page increment
	 * when this is false.
	 */
	boolean refreshing = false;
	PullToRefreshListView refreshListView;
	NewShareGoodAdapter adapter;
	/**
	 * Feature entries searched by id in findFeatureDesc; loadData keeps requesting the feature
	 * list for as long as this stays null.
	 */
	List<F_WorkFeature> workFeatures;
	private WorkService service;
	/**
	 * Index into works of the row to drop on a matching activity result; -1 means none.
	 */
	int selectedPosition = -1;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_newshare_good, null, false);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		service = new WorkService(getActivity());
		refreshListView = findView(R.id.listView);
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	public void dataBind() {
		adapter = new NewShareGoodAdapter(getActivity());
		refreshListView.setAdapter(adapter);
		refreshListView.setOnItemClickListener(new ShareGoodItemClickListener(this));
		refreshListView.setOnRefreshListener(this);
		PullToRefreshUtils.attachPullListener(refreshListView, getActivity());
		// Cleared only here, so onStateChanged cannot start a load before the list view, adapter
		// and listeners exist.
		initPending = false;
		loadData();
	}

	@Override
	public void onStateChanged(State state) {
		// On RUN it reloads only when the list is still empty, so a screen that already has rows
		// keeps them and its page.
		if (state == State.RUN) {
			if (initPending)
				return;
			if (works.size() == 0)
				loadData();
		}
	}

	private boolean initPending = true;

	final void loadData() {
		// The feature list is requested first, and loadData goes on to the works page only once
		// workFeatures is non-null, so row binding can resolve hair-feature ids.
		if (workFeatures == null) {
			String url = String.format("http://%s%s", "api.service.example:22009/F-ZoneService", "/workFeature/all");
			TextLoader.load(getActivity(), url).request(new FeatureTextLoadCallback(this));
		} else {
			loadWorks();
		}
	}

	private void loadWorks() {
		// Without a logged-in user no request is sent: a pull-up that moved page from 1 to 2 puts
		// it back to 1, and onRefreshComplete stops the pull indicator.
		if (AppConfig.currentUser == null) {
			if (!refreshing && page > firstPage) {
				page--;
			}
			refreshListView.onRefreshComplete();
			return;
		}
		// Null filters and an empty string are passed for the other arguments; the callback
		// receives this fragment.
		service.getBeautyWorkList(page, null, null, null, "", new ShareGoodLoadCallback(this));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Pull-down restarts from the first page and flags the load as a refresh.
		page = firstPage;
		refreshing = true;
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Pull-up advances the page before loading; loadWorks may revert it.
		page++;
		refreshing = false;
		loadData();
	}

	@SuppressLint("SimpleDateFormat")
	class NewShareGoodAdapter extends BaseAdapter {
		final NewShareGoodFragment fragment = NewShareGoodFragment.this;
		Context context;

		public NewShareGoodAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return works.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null for an empty list instead of indexing into it.
			return works.size() > 0 ? works.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return works.size() > 0 ? position : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NewShareGoodViewHolder holder;
			// A fresh row inflates the item layout and caches its child views in a holder. A
			// recycled row gets the holder back from its tag, which is set again at the end of
			// every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.new_share_item, null);
				holder = new NewShareGoodViewHolder();
				holder.picView = (ImageView) convertView.findViewById(R.id.imgPic);
				holder.avatarView = (RoundAngleImageView) convertView.findViewById(R.id.imgAvatar);
				holder.nameView = (TextView) convertView.findViewById(R.id.txtRealName);
				holder.titleView = (TextView) convertView.findViewById(R.id.txtWorkTitle);
				holder.scoreView = (TextView) convertView.findViewById(R.id.txtWorkScore);

				holder.hairAmountView = (TextView) convertView.findViewById(R.id.tvHairAmount);
				holder.hairStyleView = (TextView) convertView.findViewById(R.id.tvHairStyle);
				holder.hairTypeView = (TextView) convertView.findViewById(R.id.tvHairType);
				holder.hairColorView = (TextView) convertView.findViewById(R.id.tvHairColor);
				holder.hairColor2View = (TextView) convertView.findViewById(R.id.tvHairColor2);
				holder.levelView = (ImageView) convertView.findViewById(R.id.imgLevel);

				holder.scoreTitleView = (TextView) convertView.findViewById(R.id.txtWorkScoreTitle);
			} else {
				holder = (NewShareGoodViewHolder) convertView.getTag();
			}

			// Binding is skipped when works is empty, and getCount then reports zero anyway.
			if (works.size() > 0) {
				View_Work work = works.get(position);
				List<View_WorkImage> workImages = work.getWorkImageList();
				loadAvatar(holder.avatarView, work);// 头像
				holder.avatarView.setOnClickListener(new ShareGoodUserClickListener(this, work));
				bindRealName(holder.nameView, work);
				bindHairInfo(holder, work);
				// An empty level description hides the badge with INVISIBLE, which keeps its
				// space. Level ids 1 to 5 pick a badge drawable, and any other id leaves the image
				// as it was.
				if (StringUtils.emptyIfNull(work.levelDesc).equals("")) {
					holder.levelView.setVisibility(View.INVISIBLE);
				} else {
					holder.levelView.setVisibility(View.VISIBLE);
					if (work.userLevelId == 1) {
						holder.levelView.setImageResource(R.drawable.img_level1_new);
					} else if (work.userLevelId == 2) {
						holder.levelView.setImageResource(R.drawable.img_level2_new);
					} else if (work.userLevelId == 3) {
						holder.levelView.setImageResource(R.drawable.img_level3_new);
					} else if (work.userLevelId == 4) {
						holder.levelView.setImageResource(R.drawable.img_level4_new);
					} else if (work.userLevelId == 5) {
						holder.levelView.setImageResource(R.drawable.img_level5_new);
					}
				}
				holder.titleView.setText(work.workTitle);
				fitTextWidth(holder.titleView);// 标题
				// A zero score hides the score title and widens the score view to 56dp for the
				// fixed text. Otherwise the score shows with the 分 suffix in a 38dp view, so 85
				// becomes 85分.
				if (work.workScore == 0) {
					holder.scoreTitleView.setVisibility(View.GONE);
					holder.scoreView.setText("暂无评分");
					ViewGroup.LayoutParams layoutParams = holder.scoreView.getLayoutParams();
					layoutParams.width = LayoutUtils.dpToPx(context, 56);
					holder.scoreView.setLayoutParams(layoutParams);
				} else {
					holder.scoreTitleView.setVisibility(View.VISIBLE);
					holder.scoreView.setText(Integer.toString(work.workScore) + "分");// 分数
					ViewGroup.LayoutParams layoutParams = holder.scoreView.getLayoutParams();
					layoutParams.width = LayoutUtils.dpToPx(context, 38);
					holder.scoreView.setLayoutParams(layoutParams);
				}
				View_WorkImage workImage;
				// Clearing Glide's request and resetting the placeholder keeps a recycled row from
				// showing the previous work's image; if no image has type Front, the placeholder
				// stays.
				Glide.clear(holder.picView);
				holder.picView.setImageResource(R.drawable.placeholder);
				// Every image of type Front starts a load into the same view, so with several of
				// them the later requests replace the earlier ones.
				for (int i = 0; i < workImages.size(); i++) {
					workImage = workImages.get(i);
					if (workImage.getImageType().equals("Front")) {
						loadWorkImage(holder.picView, workImage, work, "Front");
					}
				}
			}
			convertView.setTag(holder);
			return convertView;
		}

		private void bindHairInfo(NewShareGoodViewHolder holder, View_Work work) {
			// All five tags are hidden first because the row may be recycled. Each is then shown
			// only when its id is non-zero and its description is non-empty.
			holder.hairAmountView.setVisibility(View.GONE);
			holder.hairStyleView.setVisibility(View.GONE);
			holder.hairTypeView.setVisibility(View.GONE);
			holder.hairColorView.setVisibility(View.GONE);
			holder.hairColor2View.setVisibility(View.GONE);

			String hairAmount = findFeatureDesc(work.hairAmountId);
			if (work.hairAmountId != 0 && !StringUtils.emptyIfNull(hairAmount).equals("")) {
				holder.hairAmountView.setVisibility(View.VISIBLE);
				holder.hairAmountView.setText(hairAmount);
			}
			String hairStyle = findFeatureDesc(work.hairStyleId);
			if (work.hairStyleId != 0 && !StringUtils.emptyIfNull(hairStyle).equals("")) {
				holder.hairStyleView.setVisibility(View.VISIBLE);
				holder.hairStyleView.setText(hairStyle);
			}
			String hairType = findFeatureDesc(work.hairTypeId);
			if (work.hairTypeId != 0 && !StringUtils.emptyIfNull(hairType).equals("")) {
				holder.hairTypeView.setVisibility(View.VISIBLE);
				holder.hairTypeView.setText(hairType);
			}
			String hairColor = findFeatureDesc(work.hairColorId);
			if (work.hairColorId != 0 && !StringUtils.emptyIfNull(hairColor).equals("")) {
				// The colour tag goes into hairColor2View when the work has no hair type (id 0),
				// and into hairColorView otherwise.
				if (work.hairTypeId == 0) {
					holder.hairColor2View.setVisibility(View.VISIBLE);
					holder.hairColor2View.setText(hairColor);
				} else {
					holder.hairColorView.setVisibility(View.VISIBLE);
					holder.hairColorView.setText(hairColor);
				}
			}
		}

		private String findFeatureDesc(long featureId) {
			// Linear search that returns the first matching description, or an empty string when
			// no feature has the id.
			for (F_WorkFeature feature : workFeatures) {
				if (feature.featureId == featureId) {
					return feature.featureDesc;
				}
			}
			return "";
		}

		private void bindRealName(TextView nameView, View_Work work) {
			nameView.setText(work.realName);
			// The first branch keeps realName as already set. With a non-empty custId, an empty
			// realName is replaced by the 工号 prefix plus empId, so empId 42 gives 工号42.
			if (StringUtils.emptyIfNull(work.custId).equals("")) {// 普通用户
			} else {
				nameView.setText(StringUtils.emptyIfNull(work.realName).equals("") ? String.format("%s%s", "工号", work.empId) : work.realName);
			}
		}

		private void loadAvatar(ImageView avatarView, View_Work work) {
			Glide
					.with(NewShareGoodFragment.this)
					.load(work.newAvatarThumbnail)
					.placeholder(R.drawable.noavatar)
					.error(R.drawable.noavatar)
					.dontAnimate()
					.into(avatarView);
		}

		private void loadWorkImage(ImageView picView, View_WorkImage workImage, View_Work work, String imageType) {
			// The image URL gets a fixed query suffix carrying w 640 and h 660; the placeholder
			// covers both loading and failure.
			Glide
					.with(NewShareGoodFragment.this)
					.load(workImage.getNewImageURL() + "?imageView2/0/w/640/h/660")
					.placeholder(R.drawable.placeholder)
					.error(R.drawable.placeholder)
					.dontAnimate()
					.into(picView);
		}

		private class NewShareGoodViewHolder {
			public ImageView picView;
			public RoundAngleImageView avatarView;
			public TextView nameView;
			public TextView titleView;
			public TextView scoreView;
			public TextView hairAmountView;
			public TextView hairStyleView;
			public TextView hairTypeView;
			public TextView hairColorView;
			public TextView hairColor2View;
			public ImageView levelView;

			public TextView scoreTitleView;
		}

		@SuppressLint("NewApi")
		private void fitTextWidth(TextView titleView) {
			try {
				// The measured text width is multiplied by the view's horizontal scale. Up to 100
				// the title wraps its content; wider titles get a fixed width from dpToPixels(1,
				// 100, context). Any exception is caught and ignored here.
				float textWidth = LayoutUtils.measureTextWidth(titleView.getText().toString(), titleView.getTextSize(), context) * titleView.getScaleX();
				ViewGroup.LayoutParams paras = titleView.getLayoutParams();
				if (textWidth <= 100) {
					paras.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				} else {
					paras.width = LayoutUtils.dpToPixels(1, 100, context);
				}
				titleView.setLayoutParams(paras);
			} catch (Exception e) {
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 2000 for request 2000 removes the row at selectedPosition and refreshes
		// the list.
		if (resultCode == 2000 && requestCode == 2000) {
			if (selectedPosition != -1) {
				works.remove(selectedPosition);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
