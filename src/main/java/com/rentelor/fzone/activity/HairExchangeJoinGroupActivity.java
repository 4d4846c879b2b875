/*
 * Shows the current user's pending requests to join groups, fetched from GroupService, as a list
 * with one sticky header per group, and lets the user accept or refuse each request. Server data
 * arrives as per-group parent records, and dataConvert flattens them into listData, which the
 * adapter reads directly, so every change to listData must be followed by notifyDataSetChanged. A
 * posted View_GroupJoinApplyParent event triggers a full refetch. Accepting or refusing removes
 * only the local row. Leaving via back reports the remaining count to the caller.
 */
package com.rentelor.fzone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.entity.View_GroupJoinApply;
import com.rentelor.fzone.entity.View_GroupJoinApplyParent;
import com.rentelor.fzone.service.GroupService;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.view.roundview.RoundImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class HairExchangeJoinGroupActivity extends MallBaseActivity {


    private StickyListHeadersListView listView;
    HeaderAdapter adapter;

    private GroupService imService;

    /**
     * Raw per-group records from the last successful fetch; dataConvert rebuilds listData from
     * them, and accept or refuse leaves them unchanged.
     */
    ArrayList<View_GroupJoinApplyParent> view_groupJoinApplyParents = new ArrayList<>();
    /**
     * Flattened rows, one per request in group order; the adapter holds this same list object, so
     * it is cleared and refilled rather than replaced.
     */
    ArrayList<View_GroupJoinApply> listData = new ArrayList<>();

    /**
     * Result code and extra key that onBackPressed uses to return how many requests are still
     * unhandled.
     */
    public static final int RESULTCODE = 2000;
    public static final String RESULT_SIZE = "_size";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.hairexchange_join_group);
        RemoteLog.addLog("查看加群处理");

        // Registering lets onEvent receive posted events; the unregister in onDestroy pairs with
        // it, so a destroyed activity stops being a subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        Intent intent = new Intent();
        // Row count left in listData, which drops by one for each request accepted or refused
        // since the last fetch.
        intent.putExtra(RESULT_SIZE, listData.size());
        setResult(RESULTCODE, intent);

        super.onBackPressed();
    }

    /**
     * Any posted View_GroupJoinApplyParent causes a full refetch, and the event's own contents are
     * not read. dataBind must have run first, since refreshData uses the adapter.
     */
    public void onEvent(View_GroupJoinApplyParent view_groupjoinapply) {

        refreshData();
    }

    private void refreshData() {

        // The fetch is for AppConfig.currentUser, which must be set. On failure the previous list
        // stays on screen and only a toast appears.
        imService.getApplyList(AppConfig.currentUser.userId, new ResultCallback<ArrayList<View_GroupJoinApplyParent>>() {
            @Override
            public void onSucceed(ArrayList<View_GroupJoinApplyParent> view_groupJoinApplyParents) {

                // The callback parameter shadows the field, hence the qualified this; copying into
                // the existing field keeps dataConvert reading one list.
                HairExchangeJoinGroupActivity.this.view_groupJoinApplyParents.clear();
                HairExchangeJoinGroupActivity.this.view_groupJoinApplyParents.addAll(view_groupJoinApplyParents);

                // Rows must be rebuilt before the adapter is told to redraw, or it would draw the
                // old rows.
                dataConvert();
                adapter.notifyDataSetChanged();

                disMissProDialog();
            }

            @Override
            public void onError(String tag, Exception e, String message) {
                showToast("获取数据失败");
                disMissProDialog();
            }
        });
    }

    @Override
    protected void initData() {

        // imService must exist before dataBind calls refreshData; handlerJoinGroupApplyFor also
        // creates it if it is still null.
        imService = new GroupService(this);
    }

    @Override
    protected void initView() {
        super.initView();

        listView = (StickyListHeadersListView) findView(R.id.list);
        listView.setDividerHeight(0);
        listView.setSelector(android.R.color.transparent);
    }

    @Override
    protected void dataBind() {

        // The adapter keeps a reference to listData, not a copy, so later edits to listData appear
        // after notifyDataSetChanged.
        adapter = new HeaderAdapter(this, listData);
        listView.setAdapter(adapter);

        // Both callbacks in refreshData dismiss the progress dialog shown here.
        showProDialog();

        refreshData();
    }

    /**
     * Copies each parent's name, a type label and its list position into every child request, then
     * appends the child, so the child objects themselves are modified. Example: parents A (type 2,
     * two requests) and B (type 7, one request) yield three rows. Their group indexes are 0, 0, 1.
     * They carry the type-2 label twice, then the type-1 label, because unknown types fall through
     * to default.
     */
    final void dataConvert() {
        listData.clear();
        // A null or empty fetch leaves listData empty, since it was already cleared.
        if (view_groupJoinApplyParents == null || view_groupJoinApplyParents.size() == 0) {
            return;
        }
        for (int i = 0; i < view_groupJoinApplyParents.size(); i++) {
            View_GroupJoinApplyParent view_groupJoinApplyParent = view_groupJoinApplyParents.get(i);
            ArrayList<View_GroupJoinApply> applyList = view_groupJoinApplyParent.getApplyList();
            for (int j = 0; j < applyList.size(); j++) {
                View_GroupJoinApply view_groupJoinApply = applyList.get(j);
                view_groupJoinApply.setGroupName(view_groupJoinApplyParent.getGroupName());
                switch (view_groupJoinApplyParent.getGroupType()) {
                    case 1:
                        view_groupJoinApply.setGroupType("课程群");
                        break;
                    case 2:
                        view_groupJoinApply.setGroupType("技术群");
                        break;
                    case 3:
                        view_groupJoinApply.setGroupType("话题群");
                        break;
                    default:
                        view_groupJoinApply.setGroupType("课程群");
                        break;
                }
                // The parent's position becomes the header id, so consecutive rows from one parent
                // share a single sticky header.
                view_groupJoinApply.setGroupIndex(i);
                listData.add(view_groupJoinApply);
            }
        }
    }

    /**
     * 处理申请加群
     */
    private void handlerJoinGroupApplyFor(final View_GroupJoinApply view_groupJoinApply, final boolean isAccept) {
        if (imService == null) {
            imService = new GroupService(this);
        }
        // On success the matching row is dropped from listData; ArrayList.remove matches with
        // equals. view_groupJoinApplyParents still holds the row until the next refetch. On error
        // nothing changes, and the user can tap again.
        imService.updateApplyStatus(view_groupJoinApply.getApplyId(), isAccept, new ResultCallback<Boolean>() {
            @Override
            public void onSucceed(Boolean aBoolean) {
                listData.remove(view_groupJoinApply);
                adapter.notifyDataSetChanged();
                if (isAccept) {
                    showToast("同意了" + view_groupJoinApply.getRealName() + "的加群请求");
                } else {
                    showToast("拒绝了" + view_groupJoinApply.getRealName() + "的加群请求");
                }
            }

            @Override
            public void onError(String tag, Exception e, String message) {
                showToast("网络数据错误,请重试");
            }
        });
    }

    /**
     * Feeds listData to the sticky list: each row is one request, and rows with the same group
     * index share a header built from the row's group label and name.
     */
    class HeaderAdapter extends BaseAdapter implements StickyListHeadersAdapter {

        private Context context;
        private ArrayList<View_GroupJoinApply> data;

        public HeaderAdapter(Context context, ArrayList<View_GroupJoinApply> data) {
            this.context = context;
            this.data = data;

        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            HeaderViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_join_group_list_header, null, false);
                holder = new HeaderViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }
            // The header is drawn from the row at this position; every row under one header
            // carries the same group name and label, so any of them gives the same result.
            View_GroupJoinApply view_groupJoinApply = data.get(position);
            String str = view_groupJoinApply.getGroupType();
            // Matches the labels that dataConvert writes, to choose the icon and text color for
            // each group type.
            switch (str) {
                case "课程群":
                    holder.img_groupicon.setImageResource(R.drawable.img_group_add_lesson);
                    holder.tv_groupType.setTextColor(0xffeb6767);
                    break;
                case "技术群":
                    holder.img_groupicon.setImageResource(R.drawable.img_group_add_tech);
                    holder.tv_groupType.setTextColor(0xff51b3dc);

                    break;
                case "话题群":
                    holder.img_groupicon.setImageResource(R.drawable.img_group_add_topic);
                    holder.tv_groupType.setTextColor(0xffd89f46);
                    break;
            }
            holder.tv_groupType.setText(view_groupJoinApply.getGroupType());
            holder.tv_groupName.setText(view_groupJoinApply.getGroupName());
            return convertView;
        }

        @Override
        public long getHeaderId(int i) {
            // The group index is the parent's position in the last fetch, so header ids stay fixed
            // when rows are removed locally.
            return data.get(i).getGroupIndex();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they shift when a row is removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_join_group_list_content, null, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            View_GroupJoinApply view_groupJoinApply = data.get(position);

            ImageLoaderUtils.loadImage(view_groupJoinApply.getNewAvatarThumbnail(), viewHolder.imgAvatar, R.drawable.noavatar);

            // Reset to visible first, because a recycled row may have been hidden by the default
            // branch below for a level outside 1 to 5.
            viewHolder.img_lev.setVisibility(View.VISIBLE);
            switch (view_groupJoinApply.getUserLevelId()) {
                case 1:
                    viewHolder.img_lev.setImageResource(R.drawable.img_level1_new);
                    break;
                case 2:
                    viewHolder.img_lev.setImageResource(R.drawable.img_level2_new);
                    break;
                case 3:
                    viewHolder.img_lev.setImageResource(R.drawable.img_level3_new);
                    break;
                case 4:
                    viewHolder.img_lev.setImageResource(R.drawable.img_level4_new);
                    break;
                case 5:
                    viewHolder.img_lev.setImageResource(R.drawable.img_level5_new);
                    break;
                default:
                    viewHolder.img_lev.setVisibility(View.GONE);
                    break;
            }
            viewHolder.tv_name.setText(view_groupJoinApply.getRealName());

            // Listeners are rebuilt on every bind, since a recycled row would otherwise act on the
            // request it showed before.
            viewHolder.imgAccept.setOnClickListener(new AcceptJoinGroupClick(view_groupJoinApply));
            viewHolder.imgRefuse.setOnClickListener(new RefuseJoinGroupClick(view_groupJoinApply));
            return convertView;
        }

        /**
         * Both click classes capture the request shown in a row and pass it to
         * handlerJoinGroupApplyFor, marked as refused here or accepted below.
         */
        private final class RefuseJoinGroupClick implements View.OnClickListener {
            private View_GroupJoinApply model;

            public RefuseJoinGroupClick(View_GroupJoinApply model) {
                this.model = model;
            }

            @Override
            public void onClick(View v) {
                handlerJoinGroupApplyFor(model, false);
            }
        }

        private final class AcceptJoinGroupClick implements View.OnClickListener {
            private View_GroupJoinApply model;

            public AcceptJoinGroupClick(View_GroupJoinApply model) {
                this.model = model;
            }

            @Override
            public void onClick(View v) {
                handlerJoinGroupApplyFor(model, true);
            }
        }
        /**
         * Caches a row's child views so that findViewById runs once per inflated row;
         * HeaderViewHolder does the same for headers.
         */
        private class ViewHolder {
            RoundImageView imgAvatar;
            ImageView img_lev;
            TextView tv_name;
            ImageView imgAccept, imgRefuse;

            public ViewHolder(View view) {
                imgAvatar = (RoundImageView) view.findViewById(R.id.imgAvatar);
                img_lev = (ImageView) view.findViewById(R.id.img_lev);
                imgAccept = (ImageView) view.findViewById(R.id.imgAccept);
                imgRefuse = (ImageView) view.findViewById(R.id.imgRefuse);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
            }
        }

        private class HeaderViewHolder {
            ImageView img_groupicon;
            TextView tv_groupType, tv_groupName;

            public HeaderViewHolder(View view) {
                img_groupicon = (ImageView) view.findViewById(R.id.img_groupicon);
                tv_groupType = (TextView) view.findViewById(R.id.tv_groupType);
                tv_groupName = (TextView) view.findViewById(R.id.tv_groupName);
            }
        }
    }
}
