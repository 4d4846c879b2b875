/*
 * Shows a goods item's comments in a list with an empty-state view and a link to the full comment
 * page. initData builds the adapter over the comments list, initView attaches it, and dataBind
 * refills it from the goods, so initView must run before dataBind.
 */
package com.rentelor.fzone.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.GoodsUserPraiseActivity;
import com.rentelor.fzone.activity.mall.base.adapter.WAdapter;
import com.rentelor.fzone.activity.mall.base.fragment.BaseFragment;
import com.rentelor.fzone.entity.MallGoods;
import com.rentelor.fzone.entity.MallGoodsComment;
import com.rentelor.fzone.service.MallGoodsService;

import java.util.ArrayList;

/**
 * 用户点评
 */
public class GoodsUserPraiseFragment extends BaseFragment{

	private ListView listView;
	private WAdapter<MallGoodsComment> adapter;
	private MallGoods goods;
	/**
	 * Passed to the adapter at creation; dataBind changes the shown rows through adapter.clear and
	 * addAll.
	 */
	private ArrayList<MallGoodsComment> comments=new ArrayList<>();
	private MallGoodsService commentService;
	private TextView lookMoreView;
	
	public void setGoods(MallGoods goods){
		this.goods=goods;
		if(goods!=null && isAdded()){
			dataBind();
		}
	}
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_goods_userpraise,null,false);
	}
	
	@Override
	public void initData() {
		commentService=new MallGoodsService(getActivity());
		adapter=new UserPraiseAdapter(this,getActivity(), R.layout.item_userpraise, comments);
	}

	@Override
	public void initView() {
		listView=(ListView)findView(R.id.listView_userPraise);
		// Inflated with no parent, then sized to fill and added next to the list;
		// ListView.setEmptyView toggles its visibility by whether the adapter is empty, so it
		// starts GONE.
		View emptyView=LayoutInflater.from(getActivity()).inflate(R.layout.empty_goods_comment_list, null);
		emptyView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		emptyView.setVisibility(View.GONE);
		listView.setEmptyView(emptyView);
		((ViewGroup)listView.getParent()).addView(emptyView);
		
		lookMoreView=(TextView)findView(R.id.tv_lookMorePraise);
		lookMoreView.setOnClickListener(new LookMoreClickListener());
		listView.setAdapter(adapter);
	}

	@Override
	public void dataBind() {
		// getCommentList is used without a null check.
		if(goods!=null){
			adapter.clear();
			ArrayList<MallGoodsComment> commentList=goods.getCommentList();
			// INVISIBLE keeps the link row's space in the layout while hiding it.
			if(commentList.size()==0){
				((ViewGroup)lookMoreView.getParent()).setVisibility(View.INVISIBLE);
			}else{
				((ViewGroup)lookMoreView.getParent()).setVisibility(View.VISIBLE);
			}
			// Uses the total comment count, not the loaded list size: a count of 12 gives
			// "查看全部12条评论".
			lookMoreView.setText("查看全部"+goods.getCommentCount()+"条评论");
			adapter.addAll(commentList);
		}
	}

	@Override
	public void onStateChanged(BaseFragment.State state) {

	}
	
	private final class LookMoreClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(getActivity(), GoodsUserPraiseActivity.class);
			intent.putExtra(MallGoods.class.getSimpleName(), goods);
			// Started from the activity with request code 1000, so the result goes to the
			// activity's onActivityResult.
			getActivity().startActivityForResult(intent, 1000);
		}
	}

}
