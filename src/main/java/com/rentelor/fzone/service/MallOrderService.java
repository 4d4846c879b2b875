/*
 * Builds mall order requests and sends them as Volley JsonObjectRequests through
 * BaseService.addRequest: creating orders, setting up WeChat and Alipay payment, checking pay
 * status, paging order lists, reading one order, and cancelling or finishing it. Several
 * operations come both as a ResultCallback method and as an RxJava Observable that wraps the same
 * request; because each Observable is built with Observable.create, nothing is sent until
 * subscribe, and every subscription sends a fresh request. Order creation sends one JSON body made
 * of the detail list, the order object and the fromCart flag; addOrder and observeNewOrder share
 * it through postOrder, and observeWeChatPay builds the same shape itself.
 */
package com.rentelor.fzone.service;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rentelor.fzone.entity.AliPaySetting;
import com.rentelor.fzone.entity.MallGoods;
import com.rentelor.fzone.entity.MallOrders;
import com.rentelor.fzone.entity.MallOrdersPayType;
import com.rentelor.fzone.entity.WeChatPaySetting;
import com.rentelor.fzone.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class MallOrderService extends BaseService
{

    private final String addOrderUrl = "http://dns.service.example:22009/F-ZoneService/order/add/new";
    private final String orderListUrl = "http://dns.service.example:22009/F-ZoneService/order/get/list/%s/s/%s?pageIndex=%s";
    /**
     * fetchOrder and observeOrder append an order number directly to this prefix, so the number
     * becomes the last path segment.
     */
    private final String orderPrefixUrl = "http://dns.service.example:22009/F-ZoneService/order/get/";
    private final String alipayConfigUrl = "http://dns.service.example:22009/F-ZoneService/payConfig/get/shop/alipay";
    private final String wechatPayUrl = "http://dns.service.example:22009/F-ZoneService/order/wechat/pay/new";
    private final String wechatPayStatusUrl = "http://dns.service.example:22009/F-ZoneService/order/wechat/pay/get?orderNo=%s&ip=%s";
    private final String cancelOrderUrl = "http://dns.service.example:22009/F-ZoneService/order/update/status/cancel/%s";
    private final String finishOrderUrl = "http://dns.service.example:22009/F-ZoneService/order/update/status/finish/%s";

    public MallOrderService(Context context)
    {
        super(context);
    }

    /**
     * Each subscription issues one GET with no body; AliPayListener emits the parsed
     * AliPaySetting, and AliPayErrorListener forwards a failure to the same subscriber.
     */
    public Observable<AliPaySetting> observeAliPaySetting()
    {
        return Observable.create(new Observable.OnSubscribe<AliPaySetting>() {

            @Override
            public void call(Subscriber<? super AliPaySetting> subscriber)
            {
                String url = "http://dns.service.example:22009/F-ZoneService/payConfig/get/shop/alipay";
                addRequest(new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new AliPayListener(subscriber), new AliPayErrorListener(subscriber)));
            }
        });
    }

    public Observable<WeChatPaySetting> observeWeChatPay(final String userId, final ArrayList<MallGoods> mallGoodsList, final int totalUsePoint, final String deliveryId, final MallOrdersPayType payType, final int fromCart)
    {
        return Observable.create(new Observable.OnSubscribe<WeChatPaySetting>() {

            @Override
            public void call(final Subscriber<? super WeChatPaySetting> subscriber)
            {
                try
                {
                    // One {goodsId, quantity} entry is added per item, in list order; an empty
                    // list still sends an empty detailList.
                    JSONArray detailArray = new JSONArray();
                    for(int i = 0; i < mallGoodsList.size(); i++)
                    {
                        MallGoods mallGoods = mallGoodsList.get(i);
                        JSONObject json = new JSONObject();
                        json.put("goodsId", mallGoods.getGoodsId());
                        json.put("quantity", mallGoods.getQuantity());
                        detailArray.put(json);
                    }

                    JSONObject object = new JSONObject();
                    JSONObject orderObject = new JSONObject();
                    orderObject.put("totalUsePoint", totalUsePoint);
                    orderObject.put("userId", userId);
                    orderObject.put("devliveryId", deliveryId);
                    // The order is tagged with payType 3, the same value postOrder writes for
                    // MallOrdersPayType.weChatPay.
                    orderObject.put("payType", 3);
                    object.put("detailList", detailArray);
                    object.put("order", orderObject);
                    object.put("fromCart", fromCart);
                    addRequest(new JsonObjectRequest(Request.Method.POST, "http://dns.service.example:22009/F-ZoneService/order/wechat/pay/new", object, new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject result)
                        {
                            deliverWeChatPay(result);
                        }

                        public void deliverWeChatPay(JSONObject result)
                        {
                            // The WeChatPaySetting parsed from the whole response is emitted once,
                            // and then the stream completes.
                            WeChatPaySetting weChatPaySetting = (new WeChatPaySetting()).jsonToObj(result.toString());
                            subscriber.onNext(weChatPaySetting);
                            subscriber.onCompleted();
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError volleyError)
                        {
                            subscriber.onError(volleyError);
                        }
                    }));
                }
                catch(JSONException e)
                {
                    // A failure while building the JSON ends the stream with onError before any
                    // request is queued.
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Each subscription sends one GET with orderNo and ip placed into the query as given, and
     * emits a single WeChatPaySetting before completing.
     */
    public Observable<WeChatPaySetting> observePayStatus(final String orderNo, final String ip)
    {
        return Observable.create(new Observable.OnSubscribe<WeChatPaySetting>() {

            @Override
            public void call(final Subscriber<? super WeChatPaySetting> subscriber)
            {
                String url = String.format("http://dns.service.example:22009/F-ZoneService/order/wechat/pay/get?orderNo=%s&ip=%s",
                    orderNo, ip);
                addRequest(new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject result)
                    {
                        deliverWeChatPayStatus(result);
                    }

                    public void deliverWeChatPayStatus(JSONObject result)
                    {
                        WeChatPaySetting weChatPaySetting = (new WeChatPaySetting()).jsonToObj(result.toString());
                        subscriber.onNext(weChatPaySetting);
                        subscriber.onCompleted();
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError)
                    {
                        subscriber.onError(volleyError);
                    }
                }));
            }
        });
    }

    /**
     * Turns each goods item into a detail entry and lets postOrder build and send the body; if
     * building an entry fails, the callback gets the add-order URL and the text param json error.
     */
    public void addOrder(String userId, ArrayList<MallGoods> mallGoodsList, int totalUsePoint, String deliveryId, MallOrdersPayType payType, int fromCart, ResultCallback<MallOrders> callback)
    {
        try
        {
            JSONArray jsonArray = new JSONArray();
            for(int i = 0; i < mallGoodsList.size(); i++)
            {
                MallGoods mallGoods = mallGoodsList.get(i);
                JSONObject json = new JSONObject();
                json.put("goodsId", mallGoods.getGoodsId());
                json.put("quantity", mallGoods.getQuantity());
                jsonArray.put(json);
            }

            postOrder(userId, totalUsePoint, jsonArray, deliveryId, payType, fromCart, callback);
        }
        catch(JSONException e)
        {
            callback.onError("http://dns.service.example:22009/F-ZoneService/order/add/new", e, "param json error");
        }
    }

    /**
     * Bridges postOrder's ResultCallback to RxJava: a success emits the MallOrders once and
     * completes, and any reported error ends the stream with the callback's exception.
     */
    public Observable<MallOrders> observeNewOrder(final String userId, final ArrayList<MallGoods> mallGoodsList, final int totalUsePoint, final String deliveryId, final MallOrdersPayType payType, final int fromCart)
    {
        return Observable.create(new Observable.OnSubscribe<MallOrders>() {

            @Override
            public void call(final Subscriber<? super MallOrders> subscriber)
            {
                try
                {
                    JSONArray jsonArray = new JSONArray();
                    for(int i = 0; i < mallGoodsList.size(); i++)
                    {
                        MallGoods mallGoods = mallGoodsList.get(i);
                        JSONObject json = new JSONObject();
                        json.put("goodsId", mallGoods.getGoodsId());
                        json.put("quantity", mallGoods.getQuantity());
                        jsonArray.put(json);
                    }

                    postOrder(userId, totalUsePoint, jsonArray, deliveryId, payType, fromCart, new ResultCallback() {

                        @Override
                        public void onSucceed(Object obj)
                        {
                            MallOrders order = (MallOrders)obj;
                            subscriber.onNext(order);
                            subscriber.onCompleted();
                        }

                        @Override
                        public void onError(String url, Exception exception, String errMsg)
                        {
                            subscriber.onError(exception);
                        }
                    });
                }
                catch(JSONException e)
                {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Shared by addOrder and observeNewOrder. payType must be non-null: switching on a null enum
     * throws NullPointerException, which the JSONException handler below does not catch.
     */
    private void postOrder(String userId, int totalUsePoint, JSONArray detailArray, String deliveryId, MallOrdersPayType payType, int fromCart, ResultCallback<MallOrders> callback)
    {
        try
        {
            JSONObject object = new JSONObject();
            JSONObject orderObject = new JSONObject();
            orderObject.put("totalUsePoint", totalUsePoint);
            orderObject.put("userId", userId);
            orderObject.put("devliveryId", deliveryId);
            // Maps the enum to its wire value (receiverPay 1, aliPay 2, weChatPay 3); any constant
            // outside these cases leaves payType out of the order object.
            switch(payType)
            {
            case receiverPay: 
                orderObject.put("payType", 1);
                break;

            case aliPay: 
                orderObject.put("payType", 2);
                break;

            case weChatPay: 
                orderObject.put("payType", 3);
                break;
            }
            object.put("detailList", detailArray);
            object.put("order", orderObject);
            object.put("fromCart", fromCart);
            Logger.debug("jsonPrar:" + object.toString());

            // AddOrderListener receives payType along with the callback, and AddOrderErrorListener
            // is given the same callback for failures.
            addRequest(new JsonObjectRequest(Request.Method.POST, "http://dns.service.example:22009/F-ZoneService/order/add/new", object, new AddOrderListener(this, payType, callback), new AddOrderErrorListener(this, callback)));
        }
        catch(JSONException e)
        {
            e.printStackTrace();
            callback.onError("http://dns.service.example:22009/F-ZoneService/order/add/new", e, "");
        }
    }

    public void fetchOrderList(long userId, int payStatus, int pageIndex, ResultCallback<ArrayList<MallOrders>> callback)
    {
        // The three numbers become strings to fill the %s slots; userId 42, payStatus 1 and
        // pageIndex 0 give a path ending in 42/s/1 with pageIndex=0.
        String url = String.format("http://dns.service.example:22009/F-ZoneService/order/get/list/%s/s/%s?pageIndex=%s",
            userId + "", payStatus + "", pageIndex + "");
        Logger.debug("requestOrderList:" + payStatus);
        Logger.debug("index:" + pageIndex);
        // Both listeners are given the built url along with the callback.
        addRequest(new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new OrderListListener(this, callback, url), new OrderListErrorListener(this, callback, url)));
    }

    public Observable<ArrayList<MallOrders>> observeOrderList(final long userId, final int payStatus, final int pageIndex)
    {
        return Observable.create(new Observable.OnSubscribe<ArrayList<MallOrders>>() {

            @Override
            public void call(final Subscriber<? super ArrayList<MallOrders>> subscriber)
            {
                // Each subscription runs fetchOrderList once; the success value is cast to
                // ArrayList<MallOrders>, emitted, and the stream completes, while an error
                // forwards only its exception.
                fetchOrderList(userId, payStatus, pageIndex, new ResultCallback() {

                    @Override
                    public void onSucceed(Object orders)
                    {
                        subscriber.onNext((ArrayList<MallOrders>)orders);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(String errMsg, Exception exception, String errDesc)
                    {
                        subscriber.onError(exception);
                    }
                });
            }
        });
    }

    public void fetchOrder(String orderNo, ResultCallback<MallOrders> callback)
    {
        // OrderDetailListener turns the service envelope into MallOrders, and RequestErrorRelay is
        // the error listener for the same callback and URL.
        String orderDetailUrl = orderPrefixUrl + orderNo;
        addRequest(new JsonObjectRequest(Request.Method.GET, orderDetailUrl, (JSONObject) null, new OrderDetailListener(callback, orderDetailUrl), new RequestErrorRelay(this, callback, orderDetailUrl)));
    }

    /**
     * Builds the same URL as fetchOrder but leaves the request and the parsing to
     * BaseService.observeObject, with MallOrders as the target type.
     */
    public Observable<MallOrders> observeOrder(String orderNo)
    {
        String url = orderPrefixUrl + orderNo;
        return observeObject(url, MallOrders.class);
    }

    /**
     * The order number appears both in the path and as orderNo in the posted body. Any exception
     * while building or queuing the request, not only a JSON error, reaches callback.onError with
     * the URL and an empty message.
     */
    public void cancelOrder(String orderNo, ResultCallback<String> callback)
    {
        String url = String.format("http://dns.service.example:22009/F-ZoneService/order/update/status/cancel/%s",
            orderNo);
        try
        {
            JSONObject json = new JSONObject();
            json.put("orderNo", orderNo);
            addRequest(new JsonObjectRequest(Request.Method.POST, url, json, new JsonResultListener(this, callback, url), new RequestErrorNotifier(this, callback, url)));
        }
        catch(Exception e)
        {
            e.printStackTrace();
            callback.onError(url, e, "");
        }
    }

    /**
     * Same request shape as cancelOrder, sent to the finish endpoint with JsonResponseListener and
     * PlainErrorListener as handlers; a failure while building is reported without printing a
     * stack trace.
     */
    public void finishOrder(String orderNo, ResultCallback<String> callback)
    {
        String url = String.format("http://dns.service.example:22009/F-ZoneService/order/update/status/finish/%s",
            orderNo);
        try
        {
            JSONObject json = new JSONObject();
            json.put("orderNo", orderNo);
            addRequest(new JsonObjectRequest(Request.Method.POST, url, json, new JsonResponseListener(this, callback, url), new PlainErrorListener(this, callback, url)));
        }
        catch(Exception e)
        {
            callback.onError(url, e, "");
        }
    }
}
