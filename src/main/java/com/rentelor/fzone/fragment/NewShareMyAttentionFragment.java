/*
 * Shows works in a two-column staggered grid with pull-to-refresh in both directions, loading
 * pages of attention works through WorkService only when a user is logged in. The adapter is
 * handed the fragment's own works list, so removals in onActivityResult appear after
 * notifyDataSetChanged. Each card binds an avatar, names, a salon name, a view count, a level
 * badge, a score and a front image. For works with a custId the salon name comes from
 * salonNameCache or from a per-customer request. initPending keeps onStateChanged from loading
 * before dataBind has attached the adapter.
 */
package com.rentelor.fzone.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loader.TextLoader;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.fragment.BaseFragment;
import com.rentelor.fzone.entity.BokaClient;
import com.rentelor.fzone.entity.View_Work;
import com.rentelor.fzone.entity.View_WorkImage;
import com.rentelor.fzone.service.WorkService;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.PullToRefreshUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.view.roundview.RoundAngleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewShareMyAttentionFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {
	ArrayList<View_Work> works = new ArrayList<View_Work>();
	private final int pageSize = 10;
	/**
	 * One-based page: pull-down resets it to firstPage, and pull-up increments it before the
	 * request.
	 */
	private int page = 1;
	private final int firstPage = 1;
	boolean refreshing = false;
	PullToRefreshRecyclerView recyclerView;
	BokaClient client;
	/**
	 * Salon names keyed by custId and read by bindNames; an empty cached value counts as a miss
	 * and leads to a new request.
	 */
	HashMap<String, String> salonNameCache = new HashMap<String, String>();
	private WorkService service;
	MyAttentionAdapter adapter;
	int selectedPosition = -1;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_newshare_myattention, null, false);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView() {
		service = new WorkService(getActivity());
		recyclerView = findView(R.id.refreshRecyclerView);

		// two columns, vertical orientation
		StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		staggeredGridLayoutManager.setReverseLayout(false);
		// 2 is StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS, which lets the
		// manager move items between columns to close gaps.
		staggeredGridLayoutManager.setGapStrategy(2);
		recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
		recyclerView.setOnRefreshListener(this);
		PullToRefreshUtils.attachPullListener(recyclerView, getActivity());
		recyclerView.getRefreshableView().setLayoutManager(staggeredGridLayoutManager);
		// The spacing is in pixels, because getItemOffsets works in pixels.
		recyclerView.getRefreshableView().addItemDecoration(new SpaceItemDecoration(10));
	}

	@Override
	public void dataBind() {
		// The adapter holds this same list object, so changes the fragment makes to works are what
		// the grid shows after a notify.
		adapter = new MyAttentionAdapter(getActivity(), works);
		recyclerView.getRefreshableView().setAdapter(adapter);
		adapter.setOnItemClickListener(new ShareAttentionItemClickListener(this));
		// Cleared only here, so onStateChanged cannot start a load before the adapter is attached.
		initPending = false;
		loadData();
	}

	@Override
	public void onStateChanged(State state) {
		// On RUN it reloads only while the list is empty.
		if (state == State.RUN) {
			if (initPending)
				return;
			if (works.size() == 0)
				loadData();
		}
	}

	private boolean initPending = true;

	private void loadData() {
		loadWorks();
	}

	private void loadWorks() {
		// No request is sent without a logged-in user, and page is left as it is.
		if (AppConfig.currentUser == null) {
			return;
		}
		// Null filters and an empty string are passed for the other arguments; the callback
		// receives this fragment.
		service.getAttentionWorkList(page, null, null, null, "", new ShareAttentionLoadCallback(this));

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		page = firstPage;
		refreshing = true;
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		page++;
		refreshing = false;
		loadData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 4000 with result 2000 removes the selected card; -1 in selectedPosition
		// means nothing is selected.
		if (resultCode == 2000 && requestCode == 4000 && selectedPosition != -1) {
			works.remove(selectedPosition);
			adapter.notifyDataSetChanged();
		}
	}

	final class MyAttentionAdapter extends RecyclerView.Adapter<MyAttentionAdapter.MyAttentionViewHolder> {
		final NewShareMyAttentionFragment fragment = NewShareMyAttentionFragment.this;

		/**
		 * Redraws every item from the shared list.
		 */
		void refreshData() {
			notifyDataSetChanged();
		}

		Context context;
		private List<View_Work> works;
		AdapterView.OnItemClickListener itemClickListener = null;

		@Override
		public MyAttentionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(MyAttentionViewHolder holder, int position) {
			bindHolder(holder, position);
		}

		public MyAttentionAdapter(Context context, List<View_Work> works) {
			this.context = context;
			this.works = works;
			// Pixel sizes for 320dp by 360dp, computed once per adapter.
			imageWidth = LayoutUtils.dpToPx(context, 320);
			imageHeight = LayoutUtils.dpToPx(context, 360);
		}

		private int imageWidth;
		private int imageHeight;

		public MyAttentionViewHolder createHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(context).inflate(R.layout.new_share_att_item_t, null, false);
			MyAttentionViewHolder holder = new MyAttentionViewHolder(view);
			return holder;
		}

		public void bindHolder(MyAttentionViewHolder holder, int position) {
			View.OnClickListener lookExpandListener;
			// The click listener is attached only when an item listener is registered, and it is
			// given the adapter, the holder and the position.
			if (itemClickListener != null) {
				lookExpandListener = new ShareAttentionHolderClickListener(this, holder, position);
				holder.itemView.setOnClickListener(lookExpandListener);
			}
			if (works.size() > 0) {
				View_Work work = works.get(position);
				List<View_WorkImage> workImages = work.getWorkImageList();
				// Image height alternates by position to stagger the columns: even positions get
				// 220dp and odd ones 240dp, so position 3 gives 220 + 1*20 = 240dp.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutUtils.dpToPx(context, 220 + position % 2 * 20));
				holder.picView.setLayoutParams(layoutParams);
				loadAvatar(holder.avatarView, work);// 头像
				holder.avatarView.setOnClickListener(new ShareAttentionUserClickListener(this, work));
				bindNames(holder.nameView, holder.salonView, work);
				holder.viewCountView.setText(String.format("%d", work.workViewCount));
				// An empty level description hides the badge with INVISIBLE. Level ids 1 to 5
				// select a badge, and any other id leaves the image unchanged.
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
				// A zero score shows the fixed no-score text; otherwise a score such as 90 is
				// formatted as 90分.
				if (work.workScore == 0) {
					holder.scoreView.setText("暂无评分");
				} else {
					holder.scoreView.setText(String.format("%d分", work.workScore));
				}
				View_WorkImage workImage;
				// Each image of type Front starts a load into the same picView.
				for (int i = 0; i < workImages.size(); i++) {
					workImage = workImages.get(i);
					if (workImage.getImageType().equals("Front")) {
						loadWorkImage(holder.picView, workImage, work, "Front", position);
					}
				}
			}
		}

		@Override
		public int getItemCount() {
			return this.works.size();
		}

		public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
			this.itemClickListener = listener;
		}

		private void bindNames(TextView nameView, TextView salonView, View_Work work) {
			nameView.setText(work.realName);
			// With a non-empty custId, an empty realName is replaced by 工号 followed by empId.
			if (StringUtils.emptyIfNull(work.custId).equals("")) {// 普通用户
			} else {
				nameView.setText(StringUtils.emptyIfNull(work.realName).equals("") ? String.format("%s%s", "工号", work.empId) : work.realName);
			}
			// The salon text is cleared first because holders are reused. Without a custId the
			// work's own salonName is shown. With one, a non-empty cached name is used; otherwise
			// the name is requested by custId, and the callback gets the salon view and the work.
			salonView.setText("");
			if (StringUtils.emptyIfNull(work.custId).equals("")) {
				String salonName = StringUtils.emptyIfNull(work.salonName);
				if (!salonName.equals("")) {
					salonView.setText(String.format("%s", salonName));
				}
			} else {
				if (salonNameCache.containsKey(work.custId) && !salonNameCache.get(work.custId).equals("")) {
					salonView.setText(String.format("%s", salonNameCache.get(work.custId)));
				} else {
					String url = String.format("http://%s%s/%s", "api.service.example:22009/F-ZoneService", "/bokaClient", work.custId);
					TextLoader.load(context, url).request(new CustNameLoadCallback(this, salonView, work));
				}
			}
		}

		private void loadAvatar(ImageView avatarView, View_Work work) {
			Glide
					.with(NewShareMyAttentionFragment.this)
					.load(work.newAvatarThumbnail)
					.placeholder(R.drawable.noavatar)
					.error(R.drawable.noavatar)
					.dontAnimate()
					.into(avatarView);
		}

		private void loadWorkImage(ImageView picView, View_WorkImage workImage, View_Work work, String imageType, int position) {
			String url = workImage.getNewImageURL();
			// The URL carries the pixel width and height for 320dp and 360dp as query parameters,
			// and R.drawable.placeholder is passed to ImageLoaderUtils as the fallback image.
			ImageLoaderUtils.loadImage(url + "?imageView2/0/w/" + LayoutUtils.dpToPx(context, 320) + "/h/" + LayoutUtils.dpToPx(context, 360), picView, R.drawable.placeholder);
		}

		public final class MyAttentionViewHolder extends RecyclerView.ViewHolder {
			public ImageView picView;
			public RoundAngleImageView avatarView;
			public TextView nameView;
			public TextView salonView;
			public TextView viewCountView;
			public TextView scoreView;
			public ImageView levelView;

			public MyAttentionViewHolder(View itemView) {
				super(itemView);
				picView = (ImageView) itemView.findViewById(R.id.imgPic);
				avatarView = (RoundAngleImageView) itemView.findViewById(R.id.imgAvatar);
				nameView = (TextView) itemView.findViewById(R.id.txtRealName);
				salonView = (TextView) itemView.findViewById(R.id.txtComp);
				viewCountView = (TextView) itemView.findViewById(R.id.txtViewCount);
				scoreView = (TextView) itemView.findViewById(R.id.txtWorkScore);
				levelView = (ImageView) itemView.findViewById(R.id.imgLevel);
			}

		}
	}

	/**
	 * Adds the spacing to the left, right and bottom of every item and nothing to the top. With 10
	 * pixels, two neighbouring cards end up 10 + 10 = 20 pixels apart.
	 */
	public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
		private int spacing;

		public SpaceItemDecoration(int spacing) {
			this.spacing = spacing;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			outRect.left = spacing;
			outRect.right = spacing;
			outRect.bottom = spacing;
		}
	}

}
