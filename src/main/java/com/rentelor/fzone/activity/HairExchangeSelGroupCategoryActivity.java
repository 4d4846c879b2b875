/*
 * Presents nine tappable category tiles and lets the user pick one at a time before going on to
 * the group setup screen. Each tile tap goes through onClick to setTechButtonShow, which repaints
 * all nine icons and selection marks so only the chosen tile looks selected, and stores that
 * tile's label text in strCategory. The confirm button reads strCategory and refuses to continue
 * until a tile has been picked. Once one has, it launches HairExchangeSetupCollegeInfoActivity
 * with the category, a group type of 2 and a source-page value of 1. All views must be bound in
 * onCreate before any click arrives, because setTechButtonShow touches every one of them.
 */
package com.rentelor.fzone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

/**
 * 选择组技术分类
 */
public class HairExchangeSelGroupCategoryActivity extends ActivityWrapper implements OnClickListener {

	/**
	 * Static reference to the instance last created, assigned in onCreate.
	 */
	public static HairExchangeSelGroupCategoryActivity instance = null;

	/**
	 * Icon for each of the nine tiles; the number in the name matches the tile index used by
	 * setTechButtonShow, which swaps each between its _sel and _unsel drawable.
	 */
	private ImageView imgTech01, imgTech02, imgTech03, imgTech04, imgTech05, imgTech06, imgTech07,
			imgTech08, imgTech09;
	/**
	 * Mark shown only on the selected tile. The others are set to GONE, so they take no layout
	 * space.
	 */
	private ImageView imgTechSel01, imgTechSel02, imgTechSel03, imgTechSel04, imgTechSel05,
			imgTechSel06, imgTechSel07, imgTechSel08, imgTechSel09;
	/**
	 * Tappable containers for the nine tiles; their view ids are the case labels in onClick.
	 */
	private RelativeLayout llTech01, llTech02, llTech03, llTech04, llTech05, llTech06, llTech07,
			llTech08, llTech09;
	private TextView btnBack, btnNext;

	/**
	 * Label of the chosen category, read from string resources. It stays null until the first tile
	 * tap, which is what the confirm check depends on.
	 */
	private String strCategory;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before the findViewById calls below, or they find no views.
		setContentView(R.layout.hairexchange_selgroup_category);
		instance = this;
		// 返回
		btnBack = (TextView) findViewById(R.id.btnBack);
		// The activity itself is the click listener for every view given one here, so all taps
		// land in onClick and are told apart by view id.
		btnBack.setOnClickListener(this);

		// 确定
		btnNext = (TextView) findViewById(R.id.btnNext);
		btnNext.setOnClickListener(this);

		llTech01 = (RelativeLayout) findViewById(R.id.llTech01);
		llTech01.setOnClickListener(this);
		llTech02 = (RelativeLayout) findViewById(R.id.llTech02);
		llTech02.setOnClickListener(this);
		llTech03 = (RelativeLayout) findViewById(R.id.llTech03);
		llTech03.setOnClickListener(this);
		llTech04 = (RelativeLayout) findViewById(R.id.llTech04);
		llTech04.setOnClickListener(this);
		llTech05 = (RelativeLayout) findViewById(R.id.llTech05);
		llTech05.setOnClickListener(this);
		llTech06 = (RelativeLayout) findViewById(R.id.llTech06);
		llTech06.setOnClickListener(this);
		llTech07 = (RelativeLayout) findViewById(R.id.llTech07);
		llTech07.setOnClickListener(this);
		llTech08 = (RelativeLayout) findViewById(R.id.llTech08);
		llTech08.setOnClickListener(this);
		llTech09 = (RelativeLayout) findViewById(R.id.llTech09);
		llTech09.setOnClickListener(this);

		// The icons and selection marks get no listeners of their own; they are only repainted by
		// setTechButtonShow.
		imgTech01 = (ImageView) findViewById(R.id.imgTech01);
		imgTech02 = (ImageView) findViewById(R.id.imgTech02);
		imgTech03 = (ImageView) findViewById(R.id.imgTech03);
		imgTech04 = (ImageView) findViewById(R.id.imgTech04);
		imgTech05 = (ImageView) findViewById(R.id.imgTech05);
		imgTech06 = (ImageView) findViewById(R.id.imgTech06);
		imgTech07 = (ImageView) findViewById(R.id.imgTech07);
		imgTech08 = (ImageView) findViewById(R.id.imgTech08);
		imgTech09 = (ImageView) findViewById(R.id.imgTech09); 
		
		imgTechSel01 = (ImageView) findViewById(R.id.imgTechSel01);
		imgTechSel02 = (ImageView) findViewById(R.id.imgTechSel02);
		imgTechSel03 = (ImageView) findViewById(R.id.imgTechSel03);
		imgTechSel04 = (ImageView) findViewById(R.id.imgTechSel04);
		imgTechSel05 = (ImageView) findViewById(R.id.imgTechSel05);
		imgTechSel06 = (ImageView) findViewById(R.id.imgTechSel06);
		imgTechSel07 = (ImageView) findViewById(R.id.imgTechSel07);
		imgTechSel08 = (ImageView) findViewById(R.id.imgTechSel08);
		imgTechSel09 = (ImageView) findViewById(R.id.imgTechSel09); 
		
		// 添加日志
		RemoteLog.addLog(String.format("查看选择群分类"));
	}

	@Override
	public void onClick(View v) {
		// Back closes the screen, each tile maps to its 1-based index, and confirm validates and
		// navigates. Any id not listed here is ignored.
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.llTech01:
			setTechButtonShow(1);
			break;
		case R.id.llTech02:
			setTechButtonShow(2);
			break;
		case R.id.llTech03:
			setTechButtonShow(3);
			break;
		case R.id.llTech04:
			setTechButtonShow(4);
			break;
		case R.id.llTech05:
			setTechButtonShow(5);
			break;
		case R.id.llTech06:
			setTechButtonShow(6);
			break;
		case R.id.llTech07:
			setTechButtonShow(7);
			break;
		case R.id.llTech08:
			setTechButtonShow(8);
			break;
		case R.id.llTech09:
			setTechButtonShow(9);
			break;
		case R.id.btnNext: // 确定
			// Navigation is blocked with a short toast while strCategory is still unset or empty;
			// the return skips building the intent below.
			if (StringUtils.emptyIfNull(strCategory).equals("")) {
				ToastUtils.showShortToast("请先选择一个群分类", this);
				return;
			}
			// The extras are grouptype 2, which the type screen does not send itself for this
			// path, plus groupcategory with the chosen label and fromPage 1. Request code 1000 is
			// used; onActivityResult only hands the result to the superclass.
			Intent intent = new Intent(this, HairExchangeSetupCollegeInfoActivity.class);
			intent.putExtra("grouptype", 2);
			intent.putExtra("groupcategory", strCategory);
			intent.putExtra("fromPage", 1);
			startActivityForResult(intent, 1000);
			break;
		}
	}

	/**
	 * Expects index 1 to 9; any other value matches no case and leaves the icons and strCategory
	 * as they were. Every case writes all nine icons and all nine marks, so the previous selection
	 * never has to be remembered. Example: index 3 sets imgTech03 to its _sel drawable and the
	 * other eight to _unsel, shows only imgTechSel03, and sets strCategory to the
	 * hairexchange_tech03 string.
	 */
	private void setTechButtonShow(int index) {
		switch (index) {
		 case 1:
			imgTech01.setImageResource(R.drawable.img_group_tech01_sel);
			imgTech02.setImageResource(R.drawable.img_group_tech02_unsel);
			imgTech03.setImageResource(R.drawable.img_group_tech03_unsel);
			imgTech04.setImageResource(R.drawable.img_group_tech04_unsel);
			imgTech05.setImageResource(R.drawable.img_group_tech05_unsel);
			imgTech06.setImageResource(R.drawable.img_group_tech06_unsel);
			imgTech07.setImageResource(R.drawable.img_group_tech07_unsel);
			imgTech08.setImageResource(R.drawable.img_group_tech08_unsel);
			imgTech09.setImageResource(R.drawable.img_group_tech09_unsel);
			
			imgTechSel01.setVisibility(View.VISIBLE);
			imgTechSel02.setVisibility(View.GONE);
			imgTechSel03.setVisibility(View.GONE);
			imgTechSel04.setVisibility(View.GONE);
			imgTechSel05.setVisibility(View.GONE);
			imgTechSel06.setVisibility(View.GONE);
			imgTechSel07.setVisibility(View.GONE);
			imgTechSel08.setVisibility(View.GONE);
			imgTechSel09.setVisibility(View.GONE);
			
			// getText returns a CharSequence; toString turns it into a plain String for the intent
			// extra.
			strCategory = getResources().getText(R.string.hairexchange_tech01).toString();
			break;
		case 2:
			imgTech01.setImageResource(R.drawable.img_group_tech01_unsel);
			imgTech02.setImageResource(R.drawable.img_group_tech02_sel);
			imgTech03.setImageResource(R.drawable.img_group_tech03_unsel);
			imgTech04.setImageResource(R.drawable.img_group_tech04_unsel);
			imgTech05.setImageResource(R.drawable.img_group_tech05_unsel);
			imgTech06.setImageResource(R.drawable.img_group_tech06_unsel);
			imgTech07.setImageResource(R.drawable.img_group_tech07_unsel);
			imgTech08.setImageResource(R.drawable.img_group_tech08_unsel);
			imgTech09.setImageResource(R.drawable.img_group_tech09_unsel);
			
			imgTechSel01.setVisibility(View.GONE);
			imgTechSel02.setVisibility(View.VISIBLE);
			imgTechSel03.setVisibility(View.GONE);
			imgTechSel04.setVisibility(View.GONE);
			imgTechSel05.setVisibility(View.GONE);
			imgTechSel06.setVisibility(View.GONE);
			imgTechSel07.setVisibility(View.GONE);
			imgTechSel08.setVisibility(View.GONE);
			imgTechSel09.setVisibility(View.GONE);
			// The label always comes from the same numbered string resource as the tile, so tile N
			// and hairexchange_techN must stay in step.
			strCategory = getResources().getText(R.string.hairexchange_tech02).toString();
			break;
		case 3:
			imgTech01.setImageResource(R.drawable.img_group_tech01_unsel);
			imgTech02.setImageResource(R.drawable.img_group_tech02_unsel);
			imgTech03.setImageResource(R.drawable.img_group_tech03_sel);
			imgTech04.setImageResource(R.drawable.img_group_tech04_unsel);
			imgTech05.setImageResource(R.drawable.img_group_tech05_unsel);
			imgTech06.setImageResource(R.drawable.img_group_tech06_unsel);
			imgTech07.setImageResource(R.drawable.img_group_tech07_unsel);
			imgTech08.setImageResource(R.drawable.img_group_tech08_unsel);
			imgTech09.setImageResource(R.drawable.img_group_tech09_unsel);
			
			imgTechSel01.setVisibility(View.GONE);
			imgTechSel02.setVisibility(View.GONE);
			imgTechSel03.setVisibility(View.VISIBLE);
			imgTechSel04.setVisibility(View.GONE);
			imgTechSel05.setVisibility(View.GONE);
			imgTechSel06.setVisibility(View.GONE);
			imgTechSel07.setVisibility(View.GONE);
			imgTechSel08.setVisibility(View.GONE);
			imgTechSel09.setVisibility(View.GONE);
			strCategory = getResources().getText(R.string.hairexchange_tech03).toString();
			break;
		case 4:
			imgTech01.setImageResource(R.drawable.img_group_tech01_unsel);
			imgTech02.setImageResource(R.drawable.img_group_tech02_unsel);
			imgTech03.setImageResource(R.drawable.img_group_tech03_unsel);
			imgTech04.setImageResource(R.drawable.img_group_tech04_sel);
			imgTech05.setImageResource(R.drawable.img_group_tech05_unsel);
			imgTech06.setImageResource(R.drawable.img_group_tech06_unsel);
			imgTech07.setImageResource(R.drawable.img_group_tech07_unsel);
			imgTech08.setImageResource(R.drawable.img_group_tech08_unsel);
			imgTech09.setImageResource(R.drawable.img_group_tech09_unsel);
			
			imgTechSel01.setVisibility(View.GONE);
			imgTechSel02.setVisibility(View.GONE);
			imgTechSel03.setVisibility(View.GONE);
			imgTechSel04.setVisibility(View.VISIBLE);
			imgTechSel05.setVisibility(View.GONE);
			imgTechSel06.setVisibility(View.GONE);
			imgTechSel07.setVisibility(View.GONE);
			imgTechSel08.setVisibility(View.GONE);
			imgTechSel09.setVisibility(View.GONE);
			strCategory = getResources().getText(R.string.hairexchange_tech04).toString();
			break;
		case 5:
			imgTech01.setImageResource(R.drawable.img_group_tech01_unsel);
			imgTech02.setImageResource(R.drawable.img_group_tech02_unsel);
			imgTech03.setImageResource(R.drawable.img_group_tech03_unsel);
			imgTech04.setImageResource(R.drawable.img_group_tech04_unsel);
			imgTech05.setImageResource(R.drawable.img_group_tech05_sel);
			imgTech06.setImageResource(R.drawable.img_group_tech06_unsel);
			imgTech07.setImageResource(R.drawable.img_group_tech07_unsel);
			imgTech08.setImageResource(R.drawable.img_group_tech08_unsel);
			imgTech09.setImageResource(R.drawable.img_group_tech09_unsel);
			
			imgTechSel01.setVisibility(View.GONE);
			imgTechSel02.setVisibility(View.GONE);
			imgTechSel03.setVisibility(View.GONE);
			imgTechSel04.setVisibility(View.GONE);
			imgTechSel05.setVisibility(View.VISIBLE);
			imgTechSel06.setVisibility(View.GONE);
			imgTechSel07.setVisibility(View.GONE);
			imgTechSel08.setVisibility(View.GONE);
			imgTechSel09.setVisibility(View.GONE);
			strCategory = getResources().getText(R.string.hairexchange_tech05).toString();
			break;
		case 6:
			imgTech01.setImageResource(R.drawable.img_group_tech01_unsel);
			imgTech02.setImageResource(R.drawable.img_group_tech02_unsel);
			imgTech03.setImageResource(R.drawable.img_group_tech03_unsel);
			imgTech04.setImageResource(R.drawable.img_group_tech04_unsel);
			imgTech05.setImageResource(R.drawable.img_group_tech05_unsel);
			imgTech06.setImageResource(R.drawable.img_group_tech06_sel);
			imgTech07.setImageResource(R.drawable.img_group_tech07_unsel);
			imgTech08.setImageResource(R.drawable.img_group_tech08_unsel);
			imgTech09.setImageResource(R.drawable.img_group_tech09_unsel);
			
			imgTechSel01.setVisibility(View.GONE);
			imgTechSel02.setVisibility(View.GONE);
			imgTechSel03.setVisibility(View.GONE);
			imgTechSel04.setVisibility(View.GONE);
			imgTechSel05.setVisibility(View.GONE);
			imgTechSel06.setVisibility(View.VISIBLE);
			imgTechSel07.setVisibility(View.GONE);
			imgTechSel08.setVisibility(View.GONE);
			imgTechSel09.setVisibility(View.GONE);
			strCategory = getResources().getText(R.string.hairexchange_tech06).toString();
			break;
		case 7:
			imgTech01.setImageResource(R.drawable.img_group_tech01_unsel);
			imgTech02.setImageResource(R.drawable.img_group_tech02_unsel);
			imgTech03.setImageResource(R.drawable.img_group_tech03_unsel);
			imgTech04.setImageResource(R.drawable.img_group_tech04_unsel);
			imgTech05.setImageResource(R.drawable.img_group_tech05_unsel);
			imgTech06.setImageResource(R.drawable.img_group_tech06_unsel);
			imgTech07.setImageResource(R.drawable.img_group_tech07_sel);
			imgTech08.setImageResource(R.drawable.img_group_tech08_unsel);
			imgTech09.setImageResource(R.drawable.img_group_tech09_unsel);
			
			imgTechSel01.setVisibility(View.GONE);
			imgTechSel02.setVisibility(View.GONE);
			imgTechSel03.setVisibility(View.GONE);
			imgTechSel04.setVisibility(View.GONE);
			imgTechSel05.setVisibility(View.GONE);
			imgTechSel06.setVisibility(View.GONE);
			imgTechSel07.setVisibility(View.VISIBLE);
			imgTechSel08.setVisibility(View.GONE);
			imgTechSel09.setVisibility(View.GONE);
			strCategory = getResources().getText(R.string.hairexchange_tech07).toString();
			break;
		case 8:
			imgTech01.setImageResource(R.drawable.img_group_tech01_unsel);
			imgTech02.setImageResource(R.drawable.img_group_tech02_unsel);
			imgTech03.setImageResource(R.drawable.img_group_tech03_unsel);
			imgTech04.setImageResource(R.drawable.img_group_tech04_unsel);
			imgTech05.setImageResource(R.drawable.img_group_tech05_unsel);
			imgTech06.setImageResource(R.drawable.img_group_tech06_unsel);
			imgTech07.setImageResource(R.drawable.img_group_tech07_unsel);
			imgTech08.setImageResource(R.drawable.img_group_tech08_sel);
			imgTech09.setImageResource(R.drawable.img_group_tech09_unsel);
			
			imgTechSel01.setVisibility(View.GONE);
			imgTechSel02.setVisibility(View.GONE);
			imgTechSel03.setVisibility(View.GONE);
			imgTechSel04.setVisibility(View.GONE);
			imgTechSel05.setVisibility(View.GONE);
			imgTechSel06.setVisibility(View.GONE);
			imgTechSel07.setVisibility(View.GONE);
			imgTechSel08.setVisibility(View.VISIBLE);
			imgTechSel09.setVisibility(View.GONE);
			strCategory = getResources().getText(R.string.hairexchange_tech08).toString();
			break;
		// To add a tenth tile, add new fields, bind them and set the listener in onCreate, add a
		// case in onClick, add a case here, and extend every existing case to unselect the new
		// tile.
		case 9:
			imgTech01.setImageResource(R.drawable.img_group_tech01_unsel);
			imgTech02.setImageResource(R.drawable.img_group_tech02_unsel);
			imgTech03.setImageResource(R.drawable.img_group_tech03_unsel);
			imgTech04.setImageResource(R.drawable.img_group_tech04_unsel);
			imgTech05.setImageResource(R.drawable.img_group_tech05_unsel);
			imgTech06.setImageResource(R.drawable.img_group_tech06_unsel);
			imgTech07.setImageResource(R.drawable.img_group_tech07_unsel);
			imgTech08.setImageResource(R.drawable.img_group_tech08_unsel);
			imgTech09.setImageResource(R.drawable.img_group_tech09_sel);
			
			imgTechSel01.setVisibility(View.GONE);
			imgTechSel02.setVisibility(View.GONE);
			imgTechSel03.setVisibility(View.GONE);
			imgTechSel04.setVisibility(View.GONE);
			imgTechSel05.setVisibility(View.GONE);
			imgTechSel06.setVisibility(View.GONE);
			imgTechSel07.setVisibility(View.GONE);
			imgTechSel08.setVisibility(View.GONE);
			imgTechSel09.setVisibility(View.VISIBLE);
			strCategory = getResources().getText(R.string.hairexchange_tech09).toString();
			break;
		}
	}
	
	/**
	 * Only forwards to the superclass; the result from the setup screen is not inspected here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
