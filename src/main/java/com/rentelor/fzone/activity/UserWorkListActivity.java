/*
 * Shows one user's works as a paged, pull-to-refresh list that is filled from an HTTP service.
 * Worker threads fetch a page of works and the total count, then post results to myHandler, which
 * runs on the main thread and is the only place pages are merged into workList. WorkAdapter reads
 * workList directly to build rows, and the first row it binds starts a one-time download of
 * feature descriptions for the hair labels. Pulling is enabled only after a count response
 * arrives. A pull-down or the refresh button resets to page 1, and a pull-up asks for the next
 * page while pageIndex is below pageCount.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alibaba.fastjson.JSON;
import com.loader.TextLoader;
import com.rentelor.fzone.R;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.F_WorkFeature;
import com.rentelor.fzone.entity.View_Work;
import com.rentelor.fzone.entity.View_WorkImage;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.PullToRefreshUtils;
import com.rentelor.fzone.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用户作品列表.<br/>
 */
public class UserWorkListActivity extends ActivityWrapper {
    /**
     * 标题.
     */
    private TextView txtMyWorkTitle;
    /**
     *返回按钮. 
     */
    private TextView btnBack;

    /**
     * 刷新按钮.
     */
    private TextView btnRefresh;

    /**
     * 用户Id.
     */
    private long userId;

    /**
     * 用户名.
     */
    private String realName;

    /**
     * 作品List.
     */
    List<View_Work> workList = new ArrayList<View_Work>();

    /**
     * 当前加载作品List.
     */
    List<View_Work> currentList;

    /**
     * 作品列表.
     */
    PullToRefreshListView workListView;

    /**
     * 数据适配器.
     */
    BaseAdapter mAdapter;

    /**
     * 显示质量特征列表.
     */
    List<F_WorkFeature> featureList;

    /**
     * 每页的记录数.
     */
    private int pageSize = 10;

    /**
     * 当前页索引.
     */
    int pageIndex = 1;
    /**
     * 总共页数.
     */
    int pageCount = 0;
    /**
     * 加载进度条.
     */
    ProgressDialog progressDialog;

    /**
     * Reads userId (0 when the extra is absent) and realName from the intent, wires the buttons
     * and the list, then starts the first load behind a progress dialog that handler message 2 or
     * 3 dismisses. The pull listener is not attached here; handler message 1 attaches it once the
     * count request ends.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.mywork_list);
	Intent intent = super.getIntent();
	userId = intent.getLongExtra("userId", 0);
	realName = intent.getStringExtra("realName");
	txtMyWorkTitle = (TextView) findViewById(R.id.txtMyWorkTitle);
	txtMyWorkTitle.setText(realName);
	// 点击返回按钮.
	btnBack = (TextView) findViewById(R.id.btnPublish);
	btnBack.getLayoutParams();
	btnBack.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		// 关闭当前页面.
		UserWorkListActivity.this.finish();
	    }
	});
	// 初始化刷新按钮.
	btnRefresh = (TextView) findViewById(R.id.btnShowInHairVolume);
	btnRefresh.setText("刷  新");
	// Width and height are set to WRAP_CONTENT so the button sizes itself to the new label.
	android.view.ViewGroup.LayoutParams pa = btnRefresh.getLayoutParams();
	pa.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
	pa.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
	btnRefresh.setLayoutParams(pa);
	// 点击刷新按钮.
	btnRefresh.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		refreshList(true);
	    }
	});
	workListView = (PullToRefreshListView) findViewById(R.id.workList);
	workListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> arg0, View arg1,
		    int position, long arg3) {
		// The row object comes from the adapter through the list, and only its workId is passed to
		// the detail screen, with shareWork set to false.
		View_Work work = (View_Work) arg0.getItemAtPosition(position);
		Intent intent = new Intent(UserWorkListActivity.this,
			WorkDetailActivity.class);
		intent.putExtra("workId", work.workId);
		intent.putExtra("shareWork", false);
		startActivity(intent);
	    }
	});
	PullToRefreshUtils.attachPullListener(workListView, this);
	mAdapter = new WorkAdapter(this);
	workListView.setAdapter(mAdapter);
	// The dialog can be cancelled with back, which only hides it; the worker thread keeps running
	// and its messages still update the list.
	progressDialog = ProgressDialog.show(this, "提示", "正在加载,请稍后......", true);
	progressDialog.setCancelable(true);
	loadData();
	RemoteLog.addLog(String.format("查看用户作品列表 用户Id:%d", userId));
    }

    /**
     * 加载数据.
     */
    private void loadData() {
	// The requests run on a new thread because HttpUtil.get does network I/O, which Android does
	// not allow on the main thread.
	new Thread(new Runnable() {
	    @Override
	    public void run() {
		// The first page is fetched before the count, so the list can fill before pulling is
		// enabled; message 1 arrives only after the count request finishes.
		getWorkList();
		getWorkListCount();
	    }
	}).start();
    }

    /**
     * 发送消息.
     * 
     * @param msgWhat
     */
    private void sendMsg(int msgWhat) {
	// Builds a message carrying only its what code; in this class it is sent only with code 1 from
	// getWorkListCount.
	Message msg = new Message();
	msg.what = msgWhat;
	myHandler.sendMessage(msg);
    };

    /**
     * 不必要移动位置.
     */
    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
	    // The handler is created while the activity is constructed on the main thread, so these
	    // cases run there. Code 1 means the count request ended, code 2 carries a loaded page
	    // (arg1 page, obj rows), and code 3 reports a failed page (arg1 page).
	    switch (msg.what) {
	    case 1:
		registerPullToRefreshListener();
		break;
	    case 2:
		// Whichever of messages 2 and 3 comes first closes the dialog; clearing the field makes
		// later messages skip it.
		if (progressDialog != null) {
		    progressDialog.dismiss();
		    progressDialog = null;
		}
		// The worker in getWorkList passes the page number and its rows in the message; a page
		// that no longer matches pageIndex is dropped, and page 1 replaces the list.
		if (msg.arg1 == pageIndex) {
		    if (msg.arg1 == 1)
			workList.clear();
		    workList.addAll((List<View_Work>) msg.obj);
		    mAdapter.notifyDataSetChanged();
		}
		// Called even when a stale page is dropped, so the pull indicator always stops.
		workListView.onRefreshComplete();
		break;
	    case 3:
		if (progressDialog != null) {
		    progressDialog.dismiss();
		    progressDialog = null;
		}
		ToastUtils.showShortToast("加载数据失败，请稍后再试",
			UserWorkListActivity.this);
		// Rolls back a failed later page so the next pull-up asks for it again: pageIndex 3 fails,
		// becomes 2, and the next pull-up sets it back to 3. A failed page 1 leaves pageIndex at
		// 1.
		if (msg.arg1 > 1 && msg.arg1 == pageIndex) {
		    pageIndex = msg.arg1 - 1;
		}
		workListView.onRefreshComplete();
		break;
	    default:
		break;
	    }
	}
    };

    /**
     * 注册事件.
     */
    final void registerPullToRefreshListener() {
	// Enables both pull directions; this runs on every count response, so each refresh sets a new
	// listener of the same kind.
	workListView.setMode(PullToRefreshBase.Mode.BOTH);
	workListView
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
		    @Override
		    public void onPullUpToRefresh(
			    PullToRefreshBase<ListView> refreshView) {
			// The 1000 ms delay is posted on the main thread. With 25 works pageCount is 3, so
			// pull-ups load pages 2 and 3, and after that they only end the refresh.
			new Handler().postDelayed(new Runnable() {
			    @Override
			    public void run() {
				if (pageIndex < pageCount) {
				    // pageIndex is raised on the main thread before loadList starts its worker, so
				    // getWorkList reads the new page number.
				    pageIndex = pageIndex + 1;
				    loadList();
				} else {
				    workListView.onRefreshComplete();
				}
			    }
			}, 1000);
		    }

		    @Override
		    public void onPullDownToRefresh(
			    PullToRefreshBase<ListView> refreshView) {
			new Handler().postDelayed(new Runnable() {
			    @Override
			    public void run() {
				// Same reload as the refresh button, but without a dialog because the pull
				// indicator already shows progress.
				refreshList(false);
			    }
			}, 1000);
		    }
		});
    }

    /**
     * 刷新列表.
     */
    final void refreshList(boolean showProgresDialg) {
	// Clears the rows at once and resets to page 1, then fetches page 1 and the count again so
	// pageCount follows the current total. A later page still in flight arrives with arg1 not
	// equal to 1 and is dropped by the handler.
	if (showProgresDialg) {
	    progressDialog = ProgressDialog.show(this, "提示", "正在加载,请稍后......",
		    true);
	    progressDialog.setCancelable(true);
	}
	pageIndex = 1;
	workList.clear();
	mAdapter.notifyDataSetChanged();
	new Thread(new Runnable() {
	    public void run() {
		getWorkList();
		getWorkListCount();
	    }
	}).start();
    }

    /**
     * Fetches only the page now in pageIndex; the count and pageCount are left as they are.
     */
    final void loadList() {
	new Thread(new Runnable() {
	    public void run() {
		getWorkList();
	    }
	}).start();
    }

    /**
     * 获取用户作品列表.
     */
    final void getWorkList() {
	// pageIndex is copied once at the start and returned as arg1, so the handler can tell whether
	// this response still matches the current page.
	final int page = pageIndex;
	// The page number is formatted with %s and the other values with %d; the request asks for
	// pageSize rows of that page for this userId.
	String url = String.format("http://" + "server.example:22009/F-ZoneService"
		+ "/work?pageSize=%d&pageIndex=%s&userId=%d", pageSize,
		page, userId);
	try {
	    String jsonString = HttpUtil.get(url);
	    // A network error or a reply that is not a JSON array throws, and the catch below reports
	    // code 3 with the same page number.
	    List<View_Work> list = JSON.parseArray(jsonString, View_Work.class);
	    myHandler.obtainMessage(2, page, 0, list).sendToTarget();
	} catch (Exception e1) {
	    myHandler.obtainMessage(3, page, 0).sendToTarget();
	    Log.e("UserWorkListActivity", "加载作品列表错误", e1);
	}
    }

    /**
     * 获取用户作品的数量.
     */
    final void getWorkListCount() {
	String url = String.format("http://" + "server.example:22009/F-ZoneService"
		+ "/work/count?userId=%d", userId);
	try {
	    String jsonString = HttpUtil.get(url);
	    // The reply must be a plain integer. Pages are rounded up: 25 works gives 25 % 10 = 5, so
	    // pageCount is 2 + 1 = 3; 20 gives exactly 2; and 0 gives 0, so pull-up never loads
	    // another page.
	    int workCount = Integer.parseInt(jsonString);
	    if (workCount % pageSize > 0)
		pageCount = workCount / pageSize + 1;
	    else
		pageCount = workCount / pageSize;
	    sendMsg(1);
	} catch (Exception e1) {
	    // The pull listener is still registered; pageCount keeps its previous value (0 at
	    // first), which stops pull-up paging until a pull-down loads the count again.
	    sendMsg(1);
	    Log.e("UserWorkListActivity", "加载作品列表数据错误", e1);
	}
    }

    /**
     * 作品列表.
     */
    @SuppressLint("SimpleDateFormat")
    class WorkAdapter extends BaseAdapter {
	/**
	 * Reads the activity's workList on every call instead of holding its own copy, so
	 * notifyDataSetChanged after the handler changes that list is enough.
	 */
	private Context mContext;

	public WorkAdapter(Context context) {
	    mContext = context;
	}

	@Override
	public int getCount() {
	    return workList.size();
	}

	@Override
	public Object getItem(int position) {
	    return workList.get(position);
	}

	@Override
	public long getItemId(int position) {
	    // The row position serves as the id; rows have no separate stable id.
	    return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    View_Cache cache = null;
	    // Each row view is inflated and searched once; its View_Cache is stored as the tag below
	    // in both branches, so a recycled view reuses its looked-up children.
	    if (convertView == null) {
		// 亦要构造缓存.
		convertView = LayoutInflater.from(mContext).inflate(
			R.layout.mywork_item, null);
		cache = new View_Cache();
		cache.txtWorkTitle = (TextView) convertView
			.findViewById(R.id.txtWorkTitle);
		cache.txtPublishDate = (TextView) convertView
			.findViewById(R.id.txtPublishDate);
		cache.txtViewCount = (TextView) convertView
			.findViewById(R.id.txtViewCount);
		cache.txtCommentCount = (TextView) convertView
			.findViewById(R.id.txtCommentCount);
		cache.txtWorkScore = (TextView) convertView
			.findViewById(R.id.txtWorkScore);
		cache.txtWorkScoreCount = (TextView) convertView
			.findViewById(R.id.txtWorkScoreCount);
		cache.imgFront = (ImageView) convertView
			.findViewById(R.id.imgFront);
		cache.imgSide = (ImageView) convertView
			.findViewById(R.id.imgSide);
		cache.imgBack = (ImageView) convertView
			.findViewById(R.id.imgBack);
		cache.imgShareWork = (ImageView) convertView
			.findViewById(R.id.imgShareWork);
		cache.txtFromTerminal = (TextView) convertView
			.findViewById(R.id.txtFromTerminal);
		cache.txtZanCount = (TextView) convertView
			.findViewById(R.id.txtZanCount);
		cache.tvHairAmount = (TextView) convertView
			.findViewById(R.id.tvHairAmount);
		cache.tvHairStyle = (TextView) convertView
			.findViewById(R.id.tvHairStyle);
		cache.tvHairType = (TextView) convertView
			.findViewById(R.id.tvHairType);
		cache.tvHairColor = (TextView) convertView
			.findViewById(R.id.tvHairColor);
		cache.imgMobile = (ImageView) convertView
			.findViewById(R.id.imgMobile);
		cache.pbStepCount = (ProgressBar) convertView
			.findViewById(R.id.pbStepCount);
		cache.Visit_linearLayout = (LinearLayout) convertView
			.findViewById(R.id.Visit_linearLayout);
		cache.tvModify = (TextView) convertView
			.findViewById(R.id.txtModify);
		cache.tvDel = (TextView) convertView.findViewById(R.id.txtDel);

	    } else {
		cache = (View_Cache) convertView.getTag();
	    }
	    if (workList.size() > 0) {
		View_Work work = workList.get(position);
		List<View_WorkImage> wiList = work.getWorkImageList();
		getFeature(cache, work);
		cache.txtZanCount.setText(String.format("%d人觉得很赞",
			work.zanCount));
		// An empty fromTerminal hides both the terminal label and the mobile icon. Any other value
		// shows it followed by 客户端, and both views are made visible again because a recycled row
		// may have hidden them.
		if (work.fromTerminal.equals("")) {
		    cache.txtFromTerminal.setVisibility(View.INVISIBLE);
		    cache.imgMobile.setVisibility(View.INVISIBLE);
		} else {
		    cache.txtFromTerminal.setText(String.format("%s客户端",
			    work.fromTerminal));
		    cache.imgMobile.setVisibility(View.VISIBLE);
		    cache.txtFromTerminal.setVisibility(View.VISIBLE);
		}
		cache.txtWorkTitle.setText(work.workTitle);
		try {
		    // The date is parsed and formatted with the same pattern, so only its leading part is
		    // kept; a string with trailing seconds parses from its prefix and is shown without
		    // them. A string that does not parse is shown as it is.
		    SimpleDateFormat formater = new SimpleDateFormat(
			    "yyyy-MM-dd HH:mm");
		    Date d = formater.parse(work.createDate);
		    cache.txtPublishDate.setText(formater.format(d));
		} catch (Exception e) {
		    cache.txtPublishDate.setText(work.createDate);
		}
		cache.txtViewCount.setText(Integer.toString(work.workViewCount));
		cache.txtCommentCount.setText(Integer
			.toString(work.workCommentCount));
		cache.txtWorkScore.setText(Integer.toString(work.workScore));
		cache.txtWorkScoreCount.setText(String.format("(%d)",
			work.workScoreCount));
		// Each work's image list must hold at least three entries; entries 0, 1 and 2 fill the
		// front, side and back thumbnails.
		String imageURL = wiList.get(0).getNewImageThumbnailURL();
		getWorkImage(cache.imgFront, imageURL, work, "Front");
		imageURL = wiList.get(1).getNewImageThumbnailURL();
		getWorkImage(cache.imgSide, imageURL, work, "Side");
		imageURL = wiList.get(2).getNewImageThumbnailURL();
		getWorkImage(cache.imgBack, imageURL, work, "Back");
		// The share marker is always hidden in this list.
		cache.imgShareWork.setVisibility(View.GONE);
		cache.pbStepCount.setProgress(work.getWorkStepCount());

		// 让下面的布局不显示
		cache.Visit_linearLayout.setVisibility(View.GONE);
		cache.tvModify.setVisibility(View.GONE);
		cache.tvDel.setVisibility(View.GONE);
	    }
	    convertView.setTag(cache);
	    return convertView;
	}

	/**
	 * 显示质量特征描述.
	 * 
	 * @param cache
	 * @param work
	 */
	final void getFeature(final View_Cache cache, final View_Work work) {
	    // All four feature labels are hidden first because row views are recycled; otherwise a
	    // label from an earlier row would stay on screen.
	    cache.tvHairAmount.setVisibility(View.INVISIBLE);
	    cache.tvHairStyle.setVisibility(View.INVISIBLE);
	    cache.tvHairType.setVisibility(View.INVISIBLE);
	    cache.tvHairColor.setVisibility(View.INVISIBLE);
	    if (featureList != null) {
		// A feature id of 0 means none is set and the label stays hidden. Any other id shows the
		// matching description, or an empty visible label when featureList has no such id.
		if (work.hairAmountId != 0) {
		    cache.tvHairAmount.setVisibility(View.VISIBLE);
		    cache.tvHairAmount.setText(getFeatureDesc(work.hairAmountId));
		}
		if (work.hairStyleId != 0) {
		    cache.tvHairStyle.setVisibility(View.VISIBLE);
		    cache.tvHairStyle.setText(getFeatureDesc(work.hairStyleId));
		}
		if (work.hairTypeId != 0) {
		    cache.tvHairType.setVisibility(View.VISIBLE);
		    cache.tvHairType.setText(getFeatureDesc(work.hairTypeId));
		}
		if (work.hairColorId != 0) {
		    cache.tvHairColor.setVisibility(View.VISIBLE);
		    cache.tvHairColor.setText(getFeatureDesc(work.hairColorId));
		    // When there is no hair type, the colour label takes the hair type label's padding.
		    if (work.hairTypeId == 0) {
			cache.tvHairColor.setPadding(
				cache.tvHairType.getPaddingLeft(),
				cache.tvHairType.getPaddingTop(),
				cache.tvHairType.getPaddingRight(),
				cache.tvHairType.getPaddingBottom());
		    }
		}
	    } else {
		// Features are loaded only once; the callback stores them and refreshes the rows, which
		// then take the branch above.
		String url = String.format("http://" + "server.example:22009/F-ZoneService"
			+ "/workFeature/all");
		TextLoader tl = TextLoader.create(UserWorkListActivity.this, url);
		tl.load(new TextLoader.TextLoadCallback() {

		    @Override
		    public void textLoaded(String content) {
			// An empty response becomes an empty list rather than null, so the refresh below
			// cannot start another download; descriptions then come back as "".
			if (!content.equals(""))
			    featureList = JSON.parseArray(content,
				    F_WorkFeature.class);
			else
			    featureList = new ArrayList<F_WorkFeature>();
			WorkAdapter.this.notifyDataSetChanged();
		    }
		});
	    }
	}

	/**
	 * 获取描述.
	 * 
	 * @param featureId
	 * @return
	 */
	private String getFeatureDesc(long featureId) {
	    // Linear search that returns the first feature whose featureId matches, or "" when none
	    // does; it is only called once featureList is non-null.
	    for (F_WorkFeature feature : featureList) {
		if (feature.featureId == featureId)
		    return feature.featureDesc;
	    }
	    return "";
	}

	/**
	 * 获取作品图片.
	 * 
	 * @param imgWork
	 * @param workURL
	 * @param work
	 * @param workPosition
	 */
	private void getWorkImage(ImageView imgWork, final String workURL,
		View_Work work, String workPosition) {
	    // Hands the thumbnail URL and target view to ImageLoaderUtils, passing
	    // R.drawable.placeholder as the image resource.
	    ImageLoaderUtils.loadImage(workURL, imgWork, R.drawable.placeholder);
	}

	/**
	 * Holds a row's child views; it is created only in getView and kept as the row view's tag. Its
	 * private constructor is still reachable from WorkAdapter because the two classes are nested.
	 */
	class View_Cache {
	    /**
	     * 作品标题.
	     */
	    public TextView txtWorkTitle;
	    /**
	     * 发表日期.
	     */
	    public TextView txtPublishDate;
	    /**
	     * 查看次数.
	     */
	    public TextView txtViewCount;
	    /**
	     * 评论次数.
	     */
	    public TextView txtCommentCount;
	    /**
	     * 作品得分.
	     */
	    public TextView txtWorkScore;
	    /**
	     * 作品评分数.
	     */
	    public TextView txtWorkScoreCount;
	    /**
	     * 作品(正面).
	     */
	    public ImageView imgFront;
	    /**
	     * 作品(侧面).
	     */
	    public ImageView imgSide;
	    /**
	     * 作品(后面).
	     */
	    public ImageView imgBack;
	    /**
	     * 分享作品标记.
	     */
	    public ImageView imgShareWork;
	    /**
	     * 发自客户端.
	     */
	    public TextView txtFromTerminal;

	    /**
	     * 赞次数.
	     */
	    public TextView txtZanCount;
	    /**
	     * 发量.
	     */
	    public TextView tvHairAmount;

	    /**
	     * 发型.
	     */
	    public TextView tvHairStyle;
	    /**
	     * 发质.
	     */
	    public TextView tvHairType;
	    /**
	     * 发色
	     */
	    public TextView tvHairColor;
	    /**
	     * 移动端标记.
	     */
	    public ImageView imgMobile;
	    /**
	     * 步骤总数.
	     */
	    public ProgressBar pbStepCount;

	    /**
	     * These three views are looked up only so that getView can hide them in this list.
	     */
	    public LinearLayout Visit_linearLayout;

	    public TextView tvModify, tvDel;

	    private View_Cache() {
	    }
	}
    }
}
