/*
 * Shows a pull-to-refresh list of the newest published works, loading pages of 10 through
 * WorkService when a user is signed in and appending or replacing them through
 * ShareNowLoadCallback. Each row is bound by WorkAdapter from the shared works list: avatar, name
 * and salon, hair features, level badge, score, step percentage and up to three thumbnails shown
 * in a nested grid. Salon names and the hair-feature list are fetched on demand with TextLoader
 * when they are not already held in salonNameCache or workFeatures. A pull down resets to the
 * first page, a pull up asks for the next, and a returning activity with the matching codes
 * removes the selected work.
 */
package com.rentelor.fzone.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.loader.TextLoader;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.fragment.BaseFragment;
import com.rentelor.fzone.entity.BokaClient;
import com.rentelor.fzone.entity.F_ProfessionalAdvisoryImageList;
import com.rentelor.fzone.entity.F_WorkFeature;
import com.rentelor.fzone.entity.View_Work;
import com.rentelor.fzone.entity.View_WorkImage;
import com.rentelor.fzone.service.WorkService;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.DateUtil;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.PullToRefreshUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.view.roundview.RoundAngleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分享页-最新发布
 *
 */
public class NewShareNowFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {

	PullToRefreshListView shareList;
	WorkAdapter workAdapter;
	
	/**
	 * Backing data for WorkAdapter; every adapter method reads it directly, so it must be changed
	 * on the UI thread and followed by notifyDataSetChanged.
	 */
	ArrayList<View_Work> works = new ArrayList<View_Work>();
	private final int pageSize = 10;
	/**
	 * One-based page number sent with each request; reset to firstPage on pull down and
	 * incremented before each pull-up load.
	 */
	private int pageIndex = 1;
	private final int firstPage = 1;
	/**
	 * Set true by a pull down and false by a pull up, marking whether the pending load is a
	 * refresh or the next page.
	 */
	boolean isPullRefresh = false;
	private WorkService workService;
	private ShareImageAdapter imageAdapter;
	
	/**
	 * Salon names keyed by work custId; a key mapped to an empty string is treated like a missing
	 * key and triggers a new fetch.
	 */
	HashMap<String, String> salonNameCache = new HashMap<String, String>();
	
	/**
	 * Scratch list rebuilt for each bound row and copied by every new ShareImageAdapter, so later
	 * rows reusing it do not change grids already bound.
	 */
	private List<F_ProfessionalAdvisoryImageList> imageList = new ArrayList<F_ProfessionalAdvisoryImageList>();
	/**
	 * Index into works of the item to drop when the matching activity result arrives; -1 means
	 * nothing is selected.
	 */
	int selectedPosition = -1;
	BokaClient client;
	/**
	 * Null until a feature list is assigned; while null, bindHairInfo fetches it instead of
	 * showing hair labels.
	 */
	List<F_WorkFeature> workFeatures;
	
	/**
	 * Stays true until dataBind has issued its first load, so onStateChanged does not start a
	 * second, duplicate request.
	 */
	private boolean isFirstLoad = true;
	
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		   return inflater.inflate(R.layout.fragment_newshare_now, null, false);
	}
	
	@Override
	public void initData() {
		
	}

	@Override
	public void initView() {
		// WorkService needs the activity, so it is created here rather than at field
		// initialisation.
		workService = new WorkService(this.getActivity());
		shareList = (PullToRefreshListView) this.findView(R.id.shareList2);
		// BOTH enables pull down to refresh and pull up to load the next page.
		shareList.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	public void dataBind() {
		workAdapter = new WorkAdapter(getActivity());
		shareList.setAdapter(workAdapter);
		shareList.setOnItemClickListener(new ShareNowItemClickListener(this));
		shareList.setOnRefreshListener(this);
		PullToRefreshUtils.attachPullListener(shareList, this.getActivity());
		loadData();
		// Cleared only after the first loadData call, so later RUN states can reload an empty
		// list.
		isFirstLoad = false;
	}
	
	@Override
	public void onStateChanged(BaseFragment.State state) {
		// Reloads only when the fragment is running, the initial load has already been issued and
		// no works are held, e.g. after a failed first request.
		if (state == BaseFragment.State.RUN && ! isFirstLoad && works.size() == 0) {
			loadData();
		}
	}
	
	private void loadData() {
		requestWorks();
	}
	
	/**
	 * 加载作品列表
	 */
	private void requestWorks() {
		// Without a signed-in user no request is sent and the list keeps its current contents.
		if (AppConfig.currentUser != null) {
			// Only the page number varies; the other filters are sent as null or empty, and the
			// result goes to ShareNowLoadCallback, which holds this fragment.
			workService.getNewestWorkList(pageIndex, null, null, null, "", "", new ShareNowLoadCallback(this));
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Going back to page 1 makes the next response stand for the whole list rather than an
		// extra page.
		pageIndex = firstPage;
		isPullRefresh = true;
		loadData();
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// 上拉加载下一页
		pageIndex++;
		isPullRefresh = false;
		loadData();
	}
	
	/**
	 * 作品列表适配器
	 *
	 */
	@SuppressLint("SimpleDateFormat")
	class WorkAdapter extends BaseAdapter {
		final NewShareNowFragment fragment = NewShareNowFragment.this;

		Context context;
		
		public WorkAdapter(Context context) {
			this.context = context;
		}
		
		@Override
		public int getCount() {
			return works.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null when the list is empty; otherwise position must be within works.
			return works.size() > 0 ? works.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return works.size() > 0 ? position : 0;
		}

        @Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			WorkViewHolder holder;
			// New rows inflate the layout and look up every child once; recycled rows reuse the
			// holder stored in the view tag.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.new_share_new_item, null);
				holder = new WorkViewHolder(); 
				holder.avatar = (RoundAngleImageView) view.findViewById(R.id.imgAvatar);
				holder.realName = (TextView) view.findViewById(R.id.txtRealName);
				holder.salonName = (TextView) view.findViewById(R.id.txtComp);
				holder.workTitle = (TextView) view.findViewById(R.id.txtWorkTitle);
				holder.publishDate = (TextView) view.findViewById(R.id.txtPublishDate);
				holder.scoreTitle = (TextView) view.findViewById(R.id.txtWorkScoreTitle);
				holder.scoreText = (TextView) view.findViewById(R.id.txtWorkScore);
				holder.scoreCount = (TextView) view.findViewById(R.id.txtWorkScoreCount);
				holder.hairAmount = (TextView) view.findViewById(R.id.tvHairAmount);
				holder.hairStyle = (TextView) view.findViewById(R.id.tvHairStyle);
				holder.hairType = (TextView) view.findViewById(R.id.tvHairType);
				holder.hairColor = (TextView) view.findViewById(R.id.tvHairColor);
				holder.hairColor2 = (TextView) view.findViewById(R.id.tvHairColor2);
				holder.levelImage = (ImageView) view.findViewById(R.id.imgLevel);
				holder.stepCount = (TextView) view.findViewById(R.id.txtStepCount);
				holder.viewCount = (TextView) view.findViewById(R.id.txtViewCount);
				holder.imageGrid = (GridView) view.findViewById(R.id.imgList);
			} else {
				holder = (WorkViewHolder) view.getTag();
			}

			// With no works the row stays unbound, so an empty list yields blank inflated views.
			if (works.size() > 0 ) {
				View_Work w = works.get(position);
				
				List<View_WorkImage> wordimgs = w.getWorkImageList();
				
				loadAvatar(holder.avatar, w);
				
				holder.avatar.setOnClickListener(new ShareNowUserClickListener(this, w));
				
				bindNameAndSalon(holder.realName, holder.salonName, w);
				
                bindHairInfo(holder, w);
				
				// An empty or null levelDesc hides the badge but keeps its space (INVISIBLE);
				// otherwise userLevelId 1 to 5 picks the matching level drawable.
				if (StringUtils.emptyIfNull(w.levelDesc).equals("")) {
					holder.levelImage.setVisibility(View.INVISIBLE);
				} else {
					holder.levelImage.setVisibility(View.VISIBLE);
					if (w.userLevelId == 1) {
						holder.levelImage.setImageResource(R.drawable.img_level1_new);
					} else if (w.userLevelId == 2) {
						holder.levelImage.setImageResource(R.drawable.img_level2_new);
					} else if (w.userLevelId == 3) {
						holder.levelImage.setImageResource(R.drawable.img_level3_new);
					} else if (w.userLevelId == 4) {
						holder.levelImage.setImageResource(R.drawable.img_level4_new);
					} else if (w.userLevelId == 5) {
						holder.levelImage.setImageResource(R.drawable.img_level5_new);
					}
				}
				
				holder.workTitle.setText(w.workTitle);
				
				fitNameWidth(holder.workTitle);
				
				// If formatting the creation date throws, the raw createDate string is shown
				// instead.
				try {
					holder.publishDate.setText(DateUtil.formatPublishDate(w.getCreateDate(), DateUtil.currentDate()));
				} catch (Exception e) {
					holder.publishDate.setText(w.createDate);
				}
				
				holder.viewCount.setText(Integer.toString(w.workViewCount));
				
				// A score of 0 shows the no-score text at a fixed 48 dp and hides the title and
				// count; otherwise, e.g. score 85 with 12 ratings, shows "85分" at 33 dp and "(12)"
				// capped at 35 dp.
				if (w.workScore == 0) {
					holder.scoreTitle.setVisibility(View.GONE);
					
					holder.scoreText.setText("暂无评分");
					
					ViewGroup.LayoutParams layoutParams = holder.scoreText.getLayoutParams();
					layoutParams.width = LayoutUtils.dpToPx(context, 48.0f);
					holder.scoreText.setLayoutParams(layoutParams);
					
					holder.scoreCount.setVisibility(View.GONE);
				} else {
					holder.scoreTitle.setVisibility(View.VISIBLE);
					
					holder.scoreText.setText(Integer.toString(w.workScore) + "分");
					
					ViewGroup.LayoutParams layoutParams = holder.scoreText.getLayoutParams();
					layoutParams.width = LayoutUtils.dpToPx(context, 33.0f);
					holder.scoreText.setLayoutParams(layoutParams);
					
					holder.scoreCount.setText(String.format("(%d)", w.workScoreCount));
					
					holder.scoreCount.setVisibility(View.VISIBLE);
					
					fitScoreWidth(holder.scoreCount);
				}
				
				setStepPercent(holder.stepCount, w);
				
				//正面
				imageList.clear();
				for (int k = 0; k < wordimgs.size(); k++ ) {
					View_WorkImage i = wordimgs.get(k);
					F_ProfessionalAdvisoryImageList img = new F_ProfessionalAdvisoryImageList();
					if ((i.getImageType()).equals("Front")) {
						img.setIndex(0);
						img.setUrl(i.getNewImageThumbnailURL());
						imageList.add(img);
						break;
					}
				}
				
				//侧面
				for (int k = 0; k < wordimgs.size(); k++ ) {
					View_WorkImage i = wordimgs.get(k);
					F_ProfessionalAdvisoryImageList img = new F_ProfessionalAdvisoryImageList();
					if ((i.getImageType()).equals("Side")) {
						img.setIndex(1);
						img.setUrl(i.getNewImageThumbnailURL());
						imageList.add(img);
						break;
					}
				}

				
				//背面
				for (int k = 0 ; k < wordimgs.size(); k++ ) {
					View_WorkImage i = wordimgs.get(k);
					F_ProfessionalAdvisoryImageList img = new F_ProfessionalAdvisoryImageList();
					if ((i.getImageType()).equals("Back")) {
						img.setIndex(2);
						img.setUrl(i.getNewImageThumbnailURL());
						imageList.add(img);
						break;
					}
				}
				
				// Each row gets a fresh ShareImageAdapter, which copies imageList at construction;
				// rows with no matching images get no adapter, which clears a recycled grid.
				if(imageList != null && imageList.size() > 0) {
					imageAdapter = new ShareImageAdapter(context);
					holder.imageGrid.setAdapter(imageAdapter);
				} else {
					holder.imageGrid.setAdapter(null);
				}
				
				// The listener captures this row's work, so a tap on any thumbnail refers to the
				// work shown, not to a recycled one.
				holder.imageGrid.setOnItemClickListener(new ShareNowWorkClickListener(this, w));
			}

			// The tag is set on every call, including for recycled views, so later recycling
			// always finds the holder.
			view.setTag(holder);
			
			return view;
		}
		
		private void setStepPercent(TextView stepCount, View_Work work) {
			// Converts the step count to a percentage of 10 steps and floors it: 7 steps gives 7.0
			// / 10 * 100 = 70 and shows "70%", and 3 steps gives about 30.000000000000004, floored
			// to "30%".
			double mm = work.getWorkStepCount() * 1.0 / 10 * 100.0;
			double cc = Math.floor(mm);
			
			int dd = (int) cc;
			
			stepCount.setText(String.format("%s", String.valueOf(dd)) + "%");
		}

		void bindHairInfo(WorkViewHolder holder, View_Work work) {
	        // 默认全部隐藏
            holder.hairAmount.setVisibility(View.GONE);
            holder.hairStyle.setVisibility(View.GONE);
            holder.hairType.setVisibility(View.GONE);
            holder.hairColor.setVisibility(View.GONE);
            holder.hairColor2.setVisibility(View.GONE);
            
            // Labels appear only for a non-zero id whose description is found and non-empty.
            if (workFeatures != null) {
                // 显示发量
                String hairAmount = featureDescById(work.hairAmountId);
                if (work.hairAmountId != 0 && ! StringUtils.emptyIfNull(hairAmount).equals("")) {
                    holder.hairAmount.setVisibility(View.VISIBLE);
                    holder.hairAmount.setText(hairAmount);
                }
                
                // 显示发式
                String hairStyle = featureDescById(work.hairStyleId);
                if (work.hairStyleId != 0 && ! StringUtils.emptyIfNull(hairStyle).equals("")) {
                    holder.hairStyle.setVisibility(View.VISIBLE);
                    holder.hairStyle.setText(hairStyle);
                }
                
                // 显示发型
                String hairType = featureDescById(work.hairTypeId);
                if (work.hairTypeId != 0 && ! StringUtils.emptyIfNull(hairType).equals("")) {
                    holder.hairType.setVisibility(View.VISIBLE);
                    holder.hairType.setText(hairType);
                }
                
                // 显示发色
                String hairColor = featureDescById(work.hairColorId);
                if (work.hairColorId != 0 && ! StringUtils.emptyIfNull(hairColor).equals("")) {
                    // Hair colour goes in hairColor2 when there is no hair type and in hairColor
                    // otherwise, choosing its position in the row.
                    if (work.hairTypeId == 0) {
                        holder.hairColor2.setVisibility(View.VISIBLE);
                        holder.hairColor2.setText(hairColor);
                    } else {
                        holder.hairColor.setVisibility(View.VISIBLE);
                        holder.hairColor.setText(hairColor);
                    }
                }
            } else {
                // While the feature list is missing, the labels stay hidden and
                // FeatureListCallback gets the holder and work so the row can be filled once the
                // list arrives.
                String apiUrl = String.format("http://%s%s", "api.service.example:22009/F-ZoneService", "/workFeature/all");
                TextLoader.load(context, apiUrl).setCallback(new FeatureListCallback(this, holder, work));
            }
        }

        /**
         * Linear scan returning the first matching description, or "" when no feature matches;
         * callers must ensure workFeatures is not null.
         */
        private String featureDescById(long featureId) {
            String returnStr = "";
            
            for (F_WorkFeature f : workFeatures) {
                if (f.featureId == featureId) {
                    returnStr = f.featureDesc;
                    break;
                }
            }
            
            return returnStr;
        }

        private void bindNameAndSalon(TextView clientName, TextView salonName, View_Work work) {
			clientName.setText(work.realName);
			// When custId is set, an empty realName falls back to "工号" followed by empId, e.g.
			// empId 15 shows "工号15".
			if (! StringUtils.emptyIfNull(work.custId).equals("")) {
				clientName.setText(StringUtils.emptyIfNull(work.realName).equals("") ? String.format("%s%s", "工号", work.empId) : work.realName);
			}
			salonName.setText("");
			// Works without a custId take the salon name straight from the work and are fitted at
			// once.
			if (StringUtils.emptyIfNull(work.custId).equals("")) {
				String salonStr = StringUtils.emptyIfNull(work.salonName);
				if (! salonStr.equals("")) {
					salonName.setText(String.format("%s", salonStr));
				}
				
				fitTextWidths(clientName, salonName);
			} else {
				// Cached non-empty names are used directly; otherwise the client record is
				// requested by custId and ChainNameCallback receives both views so fitting can
				// wait for the reply.
				if ((! salonNameCache.containsKey(work.custId)) || (salonNameCache.get(work.custId).equals(""))) {
					String apiUrl = String.format("http://%s%s/%s", "api.service.example:22009/F-ZoneService", "/bokaClient", work.custId);
					TextLoader.load(context, apiUrl).setCallback(new ChainNameCallback(this, salonName, work, clientName));
				} else {
					salonName.setText(String.format("%s", salonNameCache.get(work.custId)));
					fitTextWidths(clientName, salonName);
				}
			}
		}

		private void loadAvatar(ImageView avatar, View_Work work) {
			// The same no-avatar drawable serves as placeholder and error image; dontAnimate
			// avoids a fade when recycled rows switch pictures.
			Glide.with(NewShareNowFragment.this).load(work.newAvatarThumbnail)
			.placeholder(R.drawable.noavatar)
			.error(R.drawable.noavatar)
			.dontAnimate()
			.into(avatar);
		}

		@SuppressLint("NewApi")
		void fitTextWidths(TextView realNameTextView, TextView salonNameTextView) {
			try {
				float realNameWidth = LayoutUtils.measureTextWidth(realNameTextView.getText().toString(), realNameTextView.getTextSize(), context) * realNameTextView.getScaleX();
				float salonNameWidth = LayoutUtils.measureTextWidth(salonNameTextView.getText().toString(), salonNameTextView.getTextSize(), context) * salonNameTextView.getScaleX();
				
				ViewGroup.LayoutParams realNameLayoutParams = realNameTextView.getLayoutParams();
				ViewGroup.LayoutParams salonNameLayoutParams = salonNameTextView.getLayoutParams();
				
				// If both fit together, both wrap; e.g. widths 60 and 100 total 160, which is at
				// most 170.
				if (170.0f >= realNameWidth + salonNameWidth) {
					realNameLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					salonNameLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				} else {
					// A short name (80 or less) wraps and the salon gets the rest: name 60 and
					// salon 130 total 190, so the salon gets 170 - 60 = 110 dp.
					if (realNameWidth <= 80.0f) { // 姓名长度是否能留出足够的空间给工作室？
						
						float fitWidth = 170.0f - LayoutUtils.measureTextWidth(realNameTextView.getText().toString(), realNameTextView.getTextSize(), context) * realNameTextView.getScaleX();
						
						realNameLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
						salonNameLayoutParams.width = LayoutUtils.dpToPixels(TypedValue.COMPLEX_UNIT_DIP, fitWidth, context);
					} else if (salonNameWidth <= 90.0f) { // 工作室长度是否能留出足够的空间给姓名？
						float fitWidth = 170.0f - LayoutUtils.measureTextWidth(salonNameTextView.getText().toString(), salonNameTextView.getTextSize(), context) * salonNameTextView.getScaleX();
						
						salonNameLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
						realNameLayoutParams.width = LayoutUtils.dpToPixels(TypedValue.COMPLEX_UNIT_DIP, fitWidth, context);
					} else {
						realNameLayoutParams.width = LayoutUtils.dpToPixels(TypedValue.COMPLEX_UNIT_DIP, 80.0f, context);
						salonNameLayoutParams.width = LayoutUtils.dpToPixels(TypedValue.COMPLEX_UNIT_DIP, 90.0f, context);
					}
				}
				
				realNameTextView.setLayoutParams(realNameLayoutParams);
				salonNameTextView.setLayoutParams(salonNameLayoutParams);
			} catch (Exception e) {
				
			}
		}

		@SuppressLint("NewApi")
		private void fitNameWidth(TextView name) {
			try {
				float nameWidth = LayoutUtils.measureTextWidth(name.getText().toString(), name.getTextSize(), context) * name.getScaleX();
				
				ViewGroup.LayoutParams layoutParams = name.getLayoutParams();
				
				// Titles wider than 120 are fixed at 120 dp; narrower ones wrap their text.
				if(nameWidth <= 120.0f) {
					layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				} else {
					layoutParams.width = LayoutUtils.dpToPixels(TypedValue.COMPLEX_UNIT_DIP, 120.0f, context);
				}
				
				name.setLayoutParams(layoutParams);
			} catch (Exception e) {
				
			}
		}
		
		@SuppressLint("NewApi")
		private void fitScoreWidth(TextView score) {
			try {
				float scoreWidth = LayoutUtils.measureTextWidth(score.getText().toString(), score.getTextSize(), context) * score.getScaleX();
				
				ViewGroup.LayoutParams layoutParams = score.getLayoutParams();
				
				// Rating counts wider than 35 are fixed at 35 dp; narrower ones wrap their text.
				if(scoreWidth <= 35.0f) {
					layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				} else {
					layoutParams.width = LayoutUtils.dpToPixels(TypedValue.COMPLEX_UNIT_DIP, 35.0f, context);
				}
				
				score.setLayoutParams(layoutParams);
			} catch (Exception e) {
				
			}
		}
		
		/**
		 * Caches a row's child views so recycled rows skip findViewById; created only by
		 * WorkAdapter.getView.
		 */
		class WorkViewHolder {
			public RoundAngleImageView avatar;
			public TextView realName;
			public TextView salonName;
			public TextView workTitle;
			public TextView publishDate;
			public TextView scoreTitle;
			public TextView scoreText;
			public TextView scoreCount;
			public GridView imageGrid;
			
			public TextView hairAmount;
			public TextView hairStyle;
			public TextView hairType;
			public TextView hairColor;
			public TextView hairColor2;
			
			public ImageView levelImage;
			public TextView viewCount;
			public TextView stepCount;

			private WorkViewHolder() {
			}
		}
	}
	
	
	@SuppressLint("SimpleDateFormat")
    private class ShareImageAdapter extends BaseAdapter {
		private Context context;
		/**
		 * Copied when the adapter is built, because the fragment's imageList is cleared and
		 * refilled as each following row is bound.
		 */
		private final List<F_ProfessionalAdvisoryImageList> imageList = new ArrayList<F_ProfessionalAdvisoryImageList>(NewShareNowFragment.this.imageList);

		public ShareImageAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null for an empty list; otherwise position must be within the copied list.
			return imageList.size() > 0 ? imageList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return imageList.size() > 0 ? position : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ImageViewHolder holder;
			// New cells inflate the image layout once; recycled cells reuse the holder from the
			// view tag.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.new_share_image_item, null);
				holder = new ImageViewHolder();
				holder.image = (ImageView) view.findViewById(R.id.imgPic);
			} else {
				holder = (ImageViewHolder) view.getTag();
			}

			if (imageList.size() > 0) {
				F_ProfessionalAdvisoryImageList img = imageList.get(position);
				
				loadImage(holder.image, img);
			}

			view.setTag(holder);
			return view;
		}

		private void loadImage(ImageView imageView, F_ProfessionalAdvisoryImageList img) {
			// The shared placeholder drawable covers both loading and failure.
			Glide.with(NewShareNowFragment.this).load(img.getUrl())
					.placeholder(R.drawable.placeholder)
					.error(R.drawable.placeholder)
					.dontAnimate()
					.into(imageView);
		}

		private class ImageViewHolder {
			public ImageView image;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only on request code 3000 with result code 2000, and only when a position is
		// selected; the row is removed from works and the list redrawn.
		if (resultCode == 2000 && requestCode == 3000) {
			if (selectedPosition != -1) {
				works.remove(selectedPosition);
				
				workAdapter.notifyDataSetChanged();
			}
		}
	}
	
}
