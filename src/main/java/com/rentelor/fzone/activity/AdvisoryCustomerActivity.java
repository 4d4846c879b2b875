/*
 * Shows the signed-in user's advisory customers in a paged pull-to-refresh list, filtered by a
 * keyword, and opens a private chat with the customer tapped. initView finds the list and keyword
 * box and wires the tap handler; dataBind uses those views, so it has to run after initView.
 * dataBind builds the inner ListAdapter, whose bindListView loads page 1 and maps the pull-down
 * and pull-up gestures to resetting or advancing the page index. Each load sends the current user
 * id, page index and keyword to the service, and the callback replaces the rows for page 1 or
 * appends them for later pages.
 */
package com.rentelor.fzone.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentelor.fzone.R;
import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.activity.mall.base.adapter.WAdapter;
import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.entity.AdvisoryCustomer;
import com.rentelor.fzone.listener.SimpleTextWatcher;
import com.rentelor.fzone.service.AdvisoryCustomerService;
import com.rentelor.fzone.service.RongCloudManager;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.PullToRefreshUtils;

import java.util.ArrayList;

import io.rong.imkit.RongIM;

public class AdvisoryCustomerActivity extends MallBaseActivity {
    private PullToRefreshListView listView;
    private EditText keyWordEdit;
    ListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advisory_customer);
    }

    @Override
    protected void initView() {
        this.listView = (PullToRefreshListView) this.findView(R.id.listView);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast assumes every row the adapter serves is an AdvisoryCustomer, which
                // holds because ListAdapter is typed on that entity.
                AdvisoryCustomer ac = (AdvisoryCustomer)parent.getItemAtPosition(position);
                // The chat is only opened when the RongIM instance exists; otherwise the tap does
                // nothing.
                if (RongIM.getInstance() != null) {
                    RongCloudManager.openPrivateConversation(AdvisoryCustomerActivity.this, ac.getCustomerId(), ac.getCustomerName());
                }
            }
        });
        keyWordEdit = (EditText)this.findView(R.id.edit_keyWord);
    }

    @Override
    protected void dataBind() {
        this.adapter = new ListAdapter(this,R.layout.item_list_advisory_customer);
        this.adapter.bindListView(listView);
        // Typing only stores the keyword in the adapter; the list is not reloaded until the next
        // pull, which then sends the new keyword.
        this.keyWordEdit.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.setKeyWord(s.toString());
            }
        });
    }

    /**
     * Holds the loaded customers and the paging state (page index and keyword), and fetches pages
     * through the service, completing the pull animation and closing the progress dialog when each
     * request returns.
     */
    final class ListAdapter extends WAdapter<AdvisoryCustomer> {
        /**
         * One-based page number; 1 means the next result replaces the list, any higher value means
         * it is appended.
         */
        int index = 1;
        private AdvisoryCustomerService messageCenterService;
        private String keyWord = "";

        public ListAdapter(Context context, int item_layout_id) {
            super(context, item_layout_id);
            this.messageCenterService = new AdvisoryCustomerService(context);
        }

        /**
         * Plain ListView variant: styles the list and loads at once, with no pull gestures, so the
         * page index stays where it is and results replace the rows.
         */
        public void bindListView(ListView listView) {
            listView.setDividerHeight(0);
            listView.setSelector(android.R.color.transparent);
            listView.setAdapter(this);
            refreshData();
        }

        public void setKeyWord(String keyWord) {
            this.keyWord = keyWord;
        }

        /**
         * Stays null unless the pull-to-refresh overload was used, which is why both callbacks
         * check it before calling onRefreshComplete.
         */
        PullToRefreshListView pullToRefreshListView;

        public void bindListView(PullToRefreshListView listView) {
            this.pullToRefreshListView = listView;
            listView.getRefreshableView().setDividerHeight(0);
            listView.getRefreshableView().setSelector(android.R.color.transparent);
            // BOTH enables the pull-down gesture (reload from page 1) and the pull-up gesture
            // (load the next page).
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            PullToRefreshUtils.attachPullListener(listView, this.context);
            listView.setAdapter(this);
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    index = 1;
                    refreshData();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // After the first load, two pull-ups request pages 2 and then 3, each appended
                    // below the rows already shown.
                    index++;
                    refreshData();
                }
            });

            // The dialog is shown only when a user is signed in, matching refreshData, which only
            // sends a request (and so only reaches a dismiss) in that case.
            if (AppConfig.currentUser != null) {
                AdvisoryCustomerActivity.this.showProDialog();
            }
            this.refreshData();
        }

        @Override
        protected void convert(WViewHolder viewHolder, AdvisoryCustomer item) {
            viewHolder.setText(R.id.tv_name, item.getCustomerName());
            ImageLoaderUtils.loadImage(item.getCustomerAvatar(),(ImageView)viewHolder.getView(R.id.img_avatar),R.drawable.noavatar);
        }

        /**
         * With no signed-in user nothing is requested and no callback runs, so the list stays as
         * it is and a running pull animation is not completed.
         */
        final void refreshData() {
            if (AppConfig.currentUser != null) {
                long businessId = AppConfig.currentUser.userId;
                this.messageCenterService.getAdvisoryCustomers(businessId, index, keyWord, new ResultCallback<ArrayList<AdvisoryCustomer>>() {
                    @Override
                    public void onSucceed(ArrayList<AdvisoryCustomer> entities) {
                        // Page 1 replaces the rows so a pull-down or keyword reload drops old
                        // results; later pages are appended.
                        if (1 == index) {
                            replaceAll(entities);
                        } else {
                            addAll(entities);
                        }

                        if (pullToRefreshListView != null) {
                            pullToRefreshListView.onRefreshComplete();
                        }
                        AdvisoryCustomerActivity.this.disMissProDialog();
                    }

                    @Override
                    public void onError(String msg, Exception e, String errorBody) {
                        if (pullToRefreshListView != null) {
                            pullToRefreshListView.onRefreshComplete();
                        }
                        AdvisoryCustomerActivity.this.disMissProDialog();
                    }
                });
            }
        }
    }
}
