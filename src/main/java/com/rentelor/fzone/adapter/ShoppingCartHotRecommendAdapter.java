/*
 * Builds one pager page per ProviderHotGoods entry. Each page is a new
 * ShopCartHotRecommendFragment given the adapter's mode and that provider's goods list. The page
 * count follows the provider list's size when it is asked for.
 */
package com.rentelor.fzone.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.rentelor.fzone.entity.ProviderHotGoods;
import com.rentelor.fzone.fragment.ShopCartHotRecommendFragment;

import java.util.ArrayList;

/**
 * Recommended goods under the cart (mode 1) or the pay-success page (mode 2): one page per
 * provider.
 */
public class ShoppingCartHotRecommendAdapter extends FragmentStatePagerAdapter {

    private final Context context;
    private final ArrayList<ProviderHotGoods> providers;
    /**
     * The adapter never reads this value itself; it passes it unchanged to every page fragment.
     */
    private final int mode;

    public ShoppingCartHotRecommendAdapter(Context context, FragmentManager fm, ArrayList<ProviderHotGoods> providers, int mode) {
        super(fm);
        this.context = context;
        this.providers = providers;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        // An empty provider list gives zero pages.
        return providers.size();
    }

    @Override
    public Fragment getItem(int position) {
        ShopCartHotRecommendFragment fragment = new ShopCartHotRecommendFragment();
        fragment.setMode(mode);
        // The list is handed over exactly as getMallGoodses() returns it; this adapter makes no
        // copy.
        fragment.setGoodsList(providers.get(position).getMallGoodses());
        return fragment;
    }
}
