package com.rentelor.fzone.service;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rentelor.fzone.entity.Advertise;
import com.rentelor.fzone.entity.GoodsCategorySearch;
import com.rentelor.fzone.entity.MallBrand;
import com.rentelor.fzone.entity.MallCategory;
import com.rentelor.fzone.entity.MallGoods;
import com.rentelor.fzone.entity.MallGoodsComment;
import com.rentelor.fzone.entity.MallProvider;
import com.rentelor.fzone.entity.ProviderIds;
import com.rentelor.fzone.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * Goods service which request/process the goods and its related data
 *
 */
public class MallGoodsService extends BaseService {
    private final String categoryListUrl = "http://dns.example:22009/F-ZoneService/goodsCategory/get/list";//品类列表
    private final String brandListUrl = "http://dns.example:22009/F-ZoneService/goodsBrand/get/list";//品牌列表

    private final String recommendGoodsUrl = "http://dns.example:22009/F-ZoneService/goods/get/recommend";//推荐商品

    private final String supplierGoodsUrl = "http://dns.example:22009/F-ZoneService/goods/get/list/supplier";

    private final String nearProviderUrl = "http://dns.example:22009/F-ZoneService/provider/get/near";//附近门店

    private final String goodsDetailUrl = "http://dns.example:22009/F-ZoneService/goods/get/";//商品详情

    private final String goodsCommentListUrl = "http://dns.example:22009/F-ZoneService/goodsComment/get/list/g/";

    private final String goodsCommentAddUrl = "http://dns.example:22009/F-ZoneService/goodsComment/add";

    private final String activityTypesUrl = "https://api.example/activity/types?product=fzone&advStatus=";

    private final String allBrandListUrl = "http://dns.example:22009/F-ZoneService/goodsBrand/get/list/all";//所有品牌

    private final String addCommentListUrl = "http://dns.example:22009/F-ZoneService/goodsComment/add/commentList";

    private final String topSalesUrl = "http://dns.example:22009/F-ZoneService/goods/get/list/topSales";//品牌热销

    public MallGoodsService(Context context) {
        super(context);
    }

    /**
     * Load category list
     *
     * @return observable object
     */
    public Observable<ArrayList<MallCategory>> getCategories() {
        return observeList(categoryListUrl, MallCategory.class);
    }

    /**
     * Load brand list
     *
     * @return observable object
     */
    public Observable<ArrayList<MallBrand>> getBrands() {
        return observeList(brandListUrl, MallBrand.class);
    }

    /**
     * Load all brands
     *
     * @return observable object
     */
    public Observable<ArrayList<MallBrand>> getAllBrands() {
        return observeList(allBrandListUrl, MallBrand.class);
    }

    /**
     * Load recommended goods
     *
     * @return observable object
     */
    public Observable<ArrayList<MallGoods>> getRecommendGoods() {
        // Uses the "result" key, while getNearProviders uses "rows" with the same helper. The key
        // has to match the endpoint's response.
        return observeListWithParam(recommendGoodsUrl, "result", MallGoods.class);
    }

    /**
     * Search goods of the given providers by category, brand or keyword
     *
     * @param categoryId            category id
     * @param providerIds provider ids
     * @param orderBy order by field
     * @param order     ASC or DESC
     * @param keyword   name or part of it
     * @param brandId   brand id
     * @param pageIndex page index
     * @return list of goods
     */
    public Observable<ArrayList<MallGoods>> searchGoods(String categoryId,
                                                        List<MallProvider> providerIds, String orderBy, String order,
                                                        String keyword, String brandId, int pageIndex) {


        // Only the keyword goes through encodeParam. The other strings are stored as given.
        String key = encodeParam(keyword);

        GoodsCategorySearch gcs = new GoodsCategorySearch();
        gcs.setOrderBy(orderBy);
        gcs.setOrder(order);
        gcs.setKeyword(key);
        // The page index is sent as text, so 2 becomes "2".
        gcs.setPageIndex(pageIndex + "");
        // A null or empty brand id or category id is left unset instead of being sent as an empty
        // string.
        if (!TextUtils.isEmpty(brandId)) {
            gcs.setBrandId(brandId);
        }

        if (!TextUtils.isEmpty(categoryId)) {
            gcs.setCategoryId(categoryId);
        }


        ProviderIds ids = new ProviderIds();
        List<String> idList = new ArrayList<>();
        // providerIds must not be null, or this loop throws NullPointerException. Providers with
        // an empty id are skipped, so the id list may end up empty.
        for (MallProvider mp : providerIds) {
            if (!StringUtils.emptyIfNull(mp.getProviderId()).equals(""))
                idList.add(mp.getProviderId());
        }

        ids.setProviderIds(idList);

        gcs.setProviderIds(idList);

        // The filtered id list travels inside the search object, and the goods are read from
        // "result".
        return observePost(supplierGoodsUrl, "result", gcs, MallGoods.class);
    }

    /**
     * Get near providers based on geo location
     *
     * @param latitude  latitude value
     * @param longitude longitude value
     * @return list of providers
     */
    public Observable<ArrayList<MallProvider>> getNearProviders(
            String latitude, String longitude) {
        HashMap<String, String> params = new HashMap<>();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        String buildUrl = nearProviderUrl + buildQuery(params);
        return observeListWithParam(buildUrl, "rows", MallProvider.class);
    }

    /**
     * Get detail info
     *
     * @param goodsId goods id
     * @return goods detail
     */
    public Observable<MallGoods> getGoodsDetail(String goodsId) {
        // The id goes into both the path and the query. For example, "42" ends the URL with
        // 42?goodsId=42.
        String buildUrl = goodsDetailUrl + goodsId + "?goodsId=" + goodsId;
        return observeObject(buildUrl, MallGoods.class);
    }

    /**
     * Get comments for goods whose id is @param goodsId
     *
     * @param goodsId   goods id
     * @param pageIndex page index
     * @return list of comments
     */
    public Observable<ArrayList<MallGoodsComment>> getGoodsComments(
            String goodsId, int pageIndex) {
        // For example, goods "7" and page 2 end the URL with 7?pageIndex=2.
        return observeList(goodsCommentListUrl + goodsId + "?pageIndex="
                + pageIndex, MallGoodsComment.class);
    }

    /**
     * Add comment for goods
     *
     * @param goodsId     goods id
     * @param userId      user id
     * @param commentDesc comment to add
     * @param callback    result callback
     */
    public void sendGoodsComment(String goodsId, String userId,
                                 String commentDesc, final ResultCallback<Boolean> callback) {
        // If building the body throws JSONException, no request is queued. The callback then gets
        // the error, tagged with the add-comment address.
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("userId", userId);
            params.put("goodsId", goodsId);
            params.put("commentDesc", commentDesc);
            // Both listeners report under the add-comment address rather than a caller tag.
            JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.POST, goodsCommentAddUrl, params, new GoodsCommentListener(this, callback),
                    new GoodsCommentErrorListener(this, callback));
            addRequest(request);
        } catch (JSONException e) {
            callback.onError(goodsCommentAddUrl, e, "");
        }

    }

    /**
     * Load out advertisements
     *
     * @return list of advertisements
     */
    public Observable<List<Advertise>> getAdvertises() {
        // Observable.create invokes AdvertiseOnSubscribe once for each subscription, not once per call
        // to this method.
        return Observable.create(new AdvertiseOnSubscribe(this));
    }

    /**
     * Add comments in batch
     *
     * @param userId        current user id
     * @param orderNo       order id
     * @param commentsList  comments
     * @return emits true when the comments were added
     */
    public Observable<Boolean> addGoodsComments(String userId,
                                                final String orderNo, ArrayList<MallGoodsComment> commentsList) {
        // As with getAdvertises, AddCommentsOnSubscribe runs once for each subscription, using the
        // arguments given here.
        return Observable.create(new AddCommentsOnSubscribe(this, userId,
                commentsList, orderNo));
    }

    /**
     * Load out brand sale top goods
     *
     * @param providers providers to look up
     * @return list of goods
     */
    public Observable<ArrayList<MallGoods>> getTopSalesGoods(
            List<MallProvider> providers) {
        Observable<ArrayList<MallGoods>> observable = null;
        // A null or empty provider list takes the EmptyGoodsListOnSubscribe path. A non-empty list whose ids
        // are all empty still goes through observeGoods, with an empty id list.
        if (providers != null && providers.size() > 0) {

            ProviderIds ids = new ProviderIds();
            List<String> idList = new ArrayList<>();
            for (MallProvider mp : providers) {
                if (!StringUtils.emptyIfNull(mp.getProviderId()).equals(""))
                    idList.add(mp.getProviderId());
            }

            ids.setProviderIds(idList);

            observable = observeGoods(topSalesUrl, ids, idList, "result");
        } else {
            observable = Observable.create(new EmptyGoodsListOnSubscribe(this));
        }
        return observable;
    }

    /**
     * Request for the activity/advertise API: sends the app's standard JSON headers.
     */
    class AdvertiseRequest extends HeaderRequest {
        AdvertiseRequest(int method, String url, JSONObject object,
                         com.android.volley.Response.Listener<JSONObject> listener,
                         com.android.volley.Response.ErrorListener errorListener) {
            super(method, url, object, listener, errorListener);
        }
    }
}
