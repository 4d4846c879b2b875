/*
 * Splits the goods list into pages of PAGE_SIZE items for a view pager. Each page is a new
 * MallHotRecommendFragment holding a copy of its own slice. The page count and the slice bounds
 * are both worked out from the list's size at the moment they are asked for.
 */
package com.rentelor.fzone.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.rentelor.fzone.entity.MallGoods;
import com.rentelor.fzone.fragment.MallHotRecommendFragment;

import java.util.ArrayList;

/**
 * Hot goods on the mall home, four to a page.
 */
public class MallHotRecommendAdapter extends FragmentStatePagerAdapter {

    private static final int PAGE_SIZE = 4;

    private final Context context;
    private final ArrayList<MallGoods> goods;

    public MallHotRecommendAdapter(Context context, FragmentManager fm, ArrayList<MallGoods> goods) {
        super(fm);
        this.context = context;
        this.goods = goods;
    }

    @Override
    public int getCount() {
        // Ceiling division: 9 goods give (9 + 3) / 4 = 3 pages, 8 goods give 2 pages, and an empty
        // list gives 0.
        return (goods.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public Fragment getItem(int position) {
        MallHotRecommendFragment fragment = new MallHotRecommendFragment();
        int from = position * PAGE_SIZE;
        // The end index is clamped for the last page, so with 9 goods position 2 takes subList(8,
        // 9). The slice is copied into a new ArrayList because subList is only a view backed by
        // goods.
        fragment.setGoodsList(new ArrayList<MallGoods>(goods.subList(from, Math.min(from + PAGE_SIZE, goods.size()))));
        return fragment;
    }
}
