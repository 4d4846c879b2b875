/*
 * Shopping-cart client that builds JSON request bodies and queues them through the inherited
 * addRequest. It offers callback-style methods and Rx Observables. The callback methods pair a
 * response listener with an error listener that both report to the caller's ResultCallback. The
 * Observable methods hand the work to OnSubscribe objects or to the inherited observeList.
 */
package com.rentelor.fzone.service;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rentelor.fzone.entity.MallGoods;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class ShoppingCartService extends BaseService {
    public ShoppingCartService(Context context) {
        super(context);
    }

    /**
     * The add and update-quantity listener classes repeat these endpoint strings as literals in
     * their error reports, so a change here must be mirrored there.
     */
    private final String addUrl = "http://api.example:22009/F-ZoneService/shoppingCart/add";
    private final String deleteUrl = "http://api.example:22009/F-ZoneService/shoppingCart/delete";
    private final String getListUrl = "http://api.example:22009/F-ZoneService/shoppingCart/get/list/";
    private final String updateQuantityUrl = "http://api.example:22009/F-ZoneService/shoppingCart/update/quantity";
    private final String clearCartUrl= "http://api.example:22009/F-ZoneService/shoppingCart/delete/clear";//清空购物车


    /**
     * Posts {userId, goodsId} to the add endpoint. The outcome arrives later through
     * AddGoodsListener or AddGoodsErrorListener. goodsId is also handed to the listener for its
     * log line.
     */
    public void addGoods(String userId,String goodsId,final ResultCallback<Boolean> callback){
        JSONObject params = new JSONObject();
        try {
            params.put("userId",userId);
            params.put("goodsId", goodsId);

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                    addUrl, params,
                    new AddGoodsListener(this,callback,goodsId),
                    new AddGoodsErrorListener(this,callback));

            this.addRequest(request);
        } catch (JSONException e) {
            // Reached only if building the body fails. The request is then never queued, and the
            // error is reported synchronously.
            callback.onError(addUrl, e, "");
        }
    }

    public Observable<Boolean> addGoodsObservable(String userId,String goodsId) {
        // Observable.create runs the AddGoodsOnSubscribe only when subscribed, and again for each
        // subscriber.
        return Observable.create(new AddGoodsOnSubscribe(this, userId,goodsId));
    }

    /**
     * 从购物车中移除商品
     */
    public Observable<Boolean> removeGoodsObservable(String userId, ArrayList<MallGoods> goodsIds) {
        // The constructor takes goodsIds before userId, the reverse of this method's parameter
        // order.
        return Observable.create(new RemoveGoodsOnSubscribe(this, goodsIds,userId));
    }
    /**
     * 获取指定用户的购物车列表
     */
    public Observable<ArrayList<MallGoods>> getGoodsList(String userId) {
        // userId is put both in the path and in the query string. For userId 42, the url ends in
        // list/42?userId=42.
        String listUrl = getListUrl + userId+"?userId="+userId;
        // The explicit type argument ties the emitted list to MallGoods, matching the class passed
        // for parsing.
        return this.<MallGoods>observeList(listUrl, MallGoods.class);
    }

    /**
     *  修改购物车中商品的数量
     */
    public void updateQuantity(String userId, String goodsId, int quantity, final ResultCallback<Boolean> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("userId",userId);
            params.put("goodsId",goodsId);
            // quantity is sent as a JSON number, not a string.
            params.put("quantity", quantity);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, updateQuantityUrl,
                    params, new UpdateQuantityListener(this,callback),
                    new UpdateQuantityErrorListener(this,callback));
            this.addRequest(request);
        } catch (Exception e) {

            // Catches any Exception, not only JSONException, so a failure while queuing is also
            // reported to the callback synchronously.
            callback.onError(updateQuantityUrl, e, "");
        }
    }

}
