/*
 * Shows the current user's fans in a paged pull-to-refresh list, lets the user filter the loaded
 * names locally, tick fans who are not yet group members, and submit them to a group. On the first
 * RUN state a worker thread fetches page one and then the total count over HTTP. The worker posts
 * message codes to the handler: 1 means the count arrived, 2 means a page arrived, and 3 means a
 * page fetch failed. The handler appends pages to the adapter's list and registers the pull
 * listeners. Pull-up fetches the next page and pull-down restarts from page one. The adapter keeps
 * per-user check and edit state, which submitData and addGroupMemberSucceed read and update.
 */
package com.rentelor.fzone.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentelor.fzone.activity.mall.base.adapter.WAdapter;
import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.activity.mall.base.fragment.BaseFragment;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.entity.View_GroupUser;
import com.rentelor.fzone.entity.View_User;
import com.rentelor.fzone.service.GroupService;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.util.PullToRefreshUtils;
import com.rentelor.fzone.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的粉丝fragment
 */

public class AddMemberFansListFragment extends BaseFragment {
    PullToRefreshListView attentionListView;
    /**
     * Holds the page most recently parsed on the worker thread; the search click also reuses it
     * for the filtered result, so both paths overwrite it.
     */
    List<View_User> currentList;
    EditText edtKeyword;
    Adapter mAdapter;
    ProgressDialog progressDialog;
    /**
     * One-based page number that is sent in the request; pull-up raises it, and a failed fetch
     * lowers it again.
     */
    int pageIndex = 1;
    private ImageView imgSearch;
    private int pageCount = 0;
    private int pageSize = 10;
    /**
     * Every fan loaded so far across pages; search filters this list, and it is emptied whenever
     * page one is fetched.
     */
    List<View_User> dataList = new ArrayList<View_User>();
    /**
     * Backing list handed to the adapter at construction; the handler appends each page here and
     * then notifies the adapter.
     */
    List<View_User> fansList = new ArrayList<View_User>();

    String Keyword = "";
    /**
     * Set when a page comes back null or empty, which makes later pull-ups finish at once without
     * a request.
     */
    boolean blnListEnd = false;
    /**
     * Set by a search click and only read in handler case 2, to show the no-match toast for page
     * one; it is reset after each page.
     */
    boolean blnSearch = false;

    /**
     * Supplies the group's current members; isGroupMember iterates this list, so it must be set
     * before the adapter renders any row.
     */
    public void setView_groupUsers(ArrayList<View_GroupUser> view_groupUsers) {
        this.view_groupUsers = view_groupUsers;
    }

    private ArrayList<View_GroupUser> view_groupUsers = null;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_addmember_attentionlist, null);
    }

    @Override
    public void initData() {


    }

    @Override
    public void initView() {
        /*fans--begin--粉丝*/
        edtKeyword = (EditText) findView(R.id.edtKeyword);
        imgSearch = (ImageView) findView(R.id.imgSearch);
        // Search works only on fans already loaded: an empty keyword restores all of dataList, and
        // otherwise keeps fans whose real name contains the keyword as a case-sensitive substring.
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blnSearch = true;
                // The keyboard is hidden only when the window already has a decor view.
                View view = getActivity().getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                Keyword = edtKeyword.getText().toString();
                if (currentList == null) {
                    currentList = new ArrayList<View_User>();
                }
                if (TextUtils.isEmpty(Keyword)) {
                    mAdapter.clear();
                    currentList.clear();
                    currentList.addAll(dataList);
                } else {
                    mAdapter.clear();
                    currentList.clear();
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i).getRealName().contains(Keyword)) {
                            currentList.add(dataList.get(i));
                        }
                    }
                }
                mAdapter.addAll(currentList);
            }
        });


        attentionListView = (PullToRefreshListView) findView(R.id.fansList);
        attentionListView.getRefreshableView().setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        attentionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        PullToRefreshUtils.attachPullListener(attentionListView, getActivity());

        // Because the adapter wraps fansList, the handler's append plus notifyDataSetChanged is
        // enough to show new rows.
        mAdapter = new Adapter(getActivity(), R.layout.addmember_attention_item, fansList);
        attentionListView.setAdapter(mAdapter);
        /*fans--end*/
    }


    @Override
    public void dataBind() {
    }

    @Override
    public void onStateChanged(State state) {
        // The first RUN state starts the initial load; later RUN states only redraw, so edit
        // states changed in the meantime become visible.
        if (this.isAdded() && state.equals(State.RUN) && firstLoad) {

            progressDialog = ProgressDialog.show(AddMemberFansListFragment.this.getActivity(),
                    "提示", "正在加载,请稍后......", true);
            progressDialog.setCancelable(true);
            addListener();
            // Clearing the flag makes every later RUN state take the redraw branch instead of
            // reloading.
            firstLoad = false;
        } else if (this.isAdded() && state.equals(State.RUN)) {
            mAdapter.notifyDataSetChanged();

        }


    }

    /**
     * Starts a worker thread that fetches the first page and then the count, in that order,
     * keeping the blocking HTTP calls off the UI thread.
     */
    private void addListener() {
		/*fans--begin--粉丝*/
        new Thread(new Runnable() {

            @Override
            public void run() {
                getFansList();
                getFansListCount();

            }
        }).start();
		/*fans--end*/
    }

    //	/fans
    final void getFansList() {
        // Requests one page of fans for the current user; for example pageSize 10 with pageIndex 2
        // asks for the second block of ten.
        String url = String.format("http://%s%s?pageSize=%d&pageIndex=%d&attUserId=%d",
                "api.example:22009/F-ZoneService", "/fans",
                pageSize, pageIndex, AppConfig.currentUser.userId);
        try {
            String requestResult = HttpUtil.get(url);
            // The handler treats a null or empty parse result as the end of the list.
            currentList = JSON.parseArray(requestResult, View_User.class);
            // Resetting on page one keeps a pull-down refresh from duplicating entries in
            // dataList.
            if (pageIndex == 1) {
                dataList.clear();
            }
            dataList.addAll(currentList);
            System.out.println("我的粉丝列表请求：" + url);
            System.out.println("我的粉丝列表:" + requestResult);
            // Any exception in the request or the parse sends code 3 instead, so the dialog is
            // closed on both paths.
            handler.sendEmptyMessage(2);
        } catch (Exception e) {
            handler.sendEmptyMessage(3);
            Log.e("FansListActivity", "我的粉丝加载用户列表错误", e);
        }
    }

    final void getFansListCount() {
        String url = String.format("http://%s%s?attUserId=%d",
                "api.example:22009/F-ZoneService", "/fans/count", AppConfig.currentUser.userId);
        try {
            String requestResult = HttpUtil.get(url);
            int count = Integer.parseInt(requestResult);
            // Ceiling division: a count of 23 with pageSize 10 leaves remainder 3, giving 3 pages,
            // while a count of 20 gives 2.
            if (count % pageSize > 0) {
                pageCount = count / pageSize + 1;
            } else {
                pageCount = count / pageSize;
            }

            // If the count request fails, no message is sent, and the pull listeners are then
            // registered only from case 2.
            handler.sendEmptyMessage(1);

        } catch (Exception e) {
            Log.e("FansListActivity", "我的粉丝加载用户列表数据错误", e);
        }

    }

    /**
     * Created at field initialisation, so it runs on the looper of the thread that builds the
     * fragment and applies the worker's results there.
     */
    public Handler handler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    registerPullToRefreshListener();
                    break;
                case 2:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    // A null and an empty page are handled alike: both mark the list end and show
                    // the toast only after a search on page one.
                    if (currentList == null) {
                        blnListEnd = true;
                        if (pageIndex == 1 && blnSearch == true)
                            ToastUtils.showShortToast("无匹配内容",getActivity());
                    } else if (currentList.size() == 0) {
                        blnListEnd = true;
                        if (pageIndex == 1 && blnSearch == true)
                            ToastUtils.showShortToast("无匹配内容",getActivity());
                    } else
                        blnListEnd = false;
                    // Registered again after every page; each call replaces the previous refresh
                    // listener.
                    registerPullToRefreshListener();
                    fansList.addAll(currentList);
                    mAdapter.notifyDataSetChanged();
                    // Ends the pull animation started by the gesture.
                    attentionListView.onRefreshComplete();
                    blnSearch = false;
                    break;
                case 3:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    Toast.makeText(getActivity(), "加载数据失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    // Rolling back a failed page means the next pull-up retries that same page;
                    // page one never drops below 1.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    attentionListView.onRefreshComplete();
                    break;
            }

        }
    };

    //注册监听,以可以上拉还是下拉
    final void registerPullToRefreshListener() {
        // BOTH enables pull-down refresh and pull-up loading together.
        attentionListView.setMode(PullToRefreshBase.Mode.BOTH);
        attentionListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The load starts after a one-second delay; on reaching the end it only stops the
                // refresh animation and leaves pageIndex unchanged.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!blnListEnd) {
                            pageIndex++;
                            loadList();
                        } else {
                            attentionListView.onRefreshComplete();
                        }
                    }
                }, 1000);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page one after the same one-second delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshList(false);
                    }
                }, 1000);
            }
        });
    }

    private boolean firstLoad = true;

    //上拉刷新数据用的
    final void loadList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
				/*fans--begin--粉丝*/
                getFansList();
				/*fans--end*/
            }
        }).start();
    }

    //下拉刷新数据用的
    final void refreshList(boolean showProgress) {
        // Checks and visible rows are cleared on the UI thread before refetching; the cached
        // per-user edit states in canEditor are kept.
        mAdapter.clearAllCheck();
        fansList.clear();
        mAdapter.notifyDataSetChanged();
        new Thread(new Runnable() {

            @Override
            public void run() {

                // The page index is reset on the worker thread before the first page is fetched
                // again; the shown list was already emptied on the UI thread.
                pageIndex = 1;
				/*fans--begin*/
				/*fans--end*/

                getFansList();
                // The count is fetched again so its message registers the listeners once more.
                getFansListCount();
            }
        }).start();
    }

    //自定义的ListView适配器

    class Adapter extends WAdapter<View_User> {
        /**
         * Checked fans keyed by int user id, so ticking the same user twice keeps a single entry.
         */
        SparseArray<View_User> checkUser;

        public Adapter(Context context, int layoutRes, List<View_User> datas) {
            super(context, layoutRes, datas);
            checkUser = new SparseArray<View_User>();
        }


        public void clearAllCheck() {
            checkUser.clear();
        }

        /**
         * Cached state per user id: 1 means selectable, and 2 means already a member or just
         * added, which disables the checkbox.
         */
        private SparseArray<Integer> canEditor = new SparseArray<Integer>();

        /**
         * Overrides the cached state so the next redraw uses the given value instead of
         * recomputing membership.
         */
        public void editorCanEditor(int userId, Integer enabled) {
            canEditor.put(userId, enabled);
        }

        @Override
        protected void convert(WViewHolder holder, final View_User user) {
            holder.setImageUrl(R.id.imgAvatar, user.getNewAvatarThumbnail());//动态设置ImageView的图片
            holder.setText(R.id.txtRealName, user.realName);
            holder.setText(R.id.txtWorkCount, user.workcount);

            // Levels 1 to 5 pick a badge drawable; any other value hides the badge.
            int lev = user.userLevelId;
            holder.setVisible(R.id.img_lev, true);
            switch (lev) {
                case 1:
                    holder.setBackgroundRes(R.id.img_lev, R.drawable.img_level1_new);
                    break;
                case 2:
                    holder.setBackgroundRes(R.id.img_lev, R.drawable.img_level2_new);
                    break;
                case 3:
                    holder.setBackgroundRes(R.id.img_lev, R.drawable.img_level3_new);
                    break;
                case 4:
                    holder.setBackgroundRes(R.id.img_lev, R.drawable.img_level4_new);
                    break;
                case 5:
                    holder.setBackgroundRes(R.id.img_lev, R.drawable.img_level5_new);
                    break;
                default:
                    holder.setVisible(R.id.img_lev, false);
            }

            final CheckBox view = (CheckBox) holder.getView(R.id.checkBox_addMember);

            // State is computed only the first time an id is drawn; members get state 2 and lose
            // any check they held.
            if (canEditor.get((int) user.getUserId()) == null) {
                if (!isGroupMember(user)) {
                    canEditor.put((int) user.getUserId(), 1);
                } else {
                    canEditor.put((int) user.getUserId(), 2);
                    checkUser.remove((int) user.getUserId());
                }
            }

            Integer canEdi = canEditor.get((int) user.getUserId());
            view.setEnabled(canEdi == 1);
            if (canEdi == 1) {
                // The old listener is detached before restoring the checked state, so reusing a
                // recycled row does not write into checkUser for the wrong user.
                view.setOnCheckedChangeListener(null);
                view.setChecked(checkUser.get((int) user.getUserId()) == null ? false : true);
                // Tapping anywhere on the row toggles the checkbox, which in turn fires the
                // listener below.
                holder.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view.setChecked(!view.isChecked());
                    }
                });

                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            checkUser.put((int) user.getUserId(), user);
                        } else {
                            checkUser.remove((int) user.getUserId());
                        }

                    }
                });
            } else {
                // Disabled rows drop both listeners so a recycled view keeps no handlers from a
                // previous user.
                holder.getView().setOnClickListener(null);
                view.setOnCheckedChangeListener(null);
            }

        }

        /**
         * Returns the checked users ordered by ascending user id, since SparseArray keeps its keys
         * sorted.
         */
        public ArrayList<View_User> getCheckUserList() {
            ArrayList<View_User> users = new ArrayList<View_User>();
            for (int i = 0; i < checkUser.size(); i++) {
                int indexKey = checkUser.keyAt(i);
                users.add(checkUser.get(indexKey));
            }
            return users;
        }
    }

    /**
     * Linear scan that compares user ids with each entry of the member list.
     */
    private boolean isGroupMember(View_User user) {
        boolean is = false;
        for (int i = 0; i < view_groupUsers.size(); i++) {

            if (view_groupUsers.get(i).getUserId() == user.getUserId()) {
                is = true;
                break;
            }
        }
        return is;
    }

    private GroupService iMService = null;

    @Override
    public void submitData() {
        super.submitData();
        if (iMService == null) {
            iMService = new GroupService(getActivity());
        }
        ArrayList<View_User> checkUserList = mAdapter.getCheckUserList();
        if (checkUserList.size() != 0) {
            final long[] ls = new long[checkUserList.size()];
            for (int i = 0; i < ls.length; i++) {
                ls[i] = checkUserList.get(i).getUserId();
            }
            // The host activity must be HairExchangeAddMemberActivity, which supplies the group
            // id.
            HairExchangeAddMemberActivity activity = (HairExchangeAddMemberActivity) getActivity();
            iMService.addMembers(activity.getGroupId(), new ResultCallback<Boolean>() {
                @Override
                public void onSucceed(Boolean data) {
                    // The activity is fetched again inside the callback and given the added ids.
                    HairExchangeAddMemberActivity a =  (HairExchangeAddMemberActivity) getActivity();
                    a.addMemberGroupSucceed(ls);
                }

                @Override
                public void onError(String message, Exception ex, String statusCode) {
                    ToastUtils.showShortToast("网络错误,请稍后再试",getActivity());
                }
            }, ls);
        }
    }
    /**
     * Clears all checks and sets each added id to state 2, so after the redraw those rows show a
     * disabled checkbox.
     */
    public void addGroupMemberSucceed(long ...ls){
        ToastUtils.showShortToast("添加成功",getActivity());
        mAdapter.clearAllCheck();
        for (int i = 0; i < ls.length; i++) {
            mAdapter.editorCanEditor((int) ls[i], 2);
        }
        mAdapter.notifyDataSetChanged();
    }
}
