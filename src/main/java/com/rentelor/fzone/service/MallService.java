/*
 * Client for the mall API covering goods series, categories, brands and activity types, the
 * shopping cart, shipping cost, delivery addresses and orders, plus two local string helpers. Each
 * method only builds a URL, and sometimes a body, then hands it to a BaseService helper chosen by
 * result shape (raw, single object, list, ArrayList), together with the shared resultKey and the
 * target class. URLs come either from full constants or from path constants that baseUrl joins to
 * the API root; ids are substituted with String.format after joining. observeOrders wraps
 * fetchMyOrders in an Observable through OrderListCallback.
 */
package com.rentelor.fzone.service;

import android.content.Context;

import com.rentelor.fzone.entity.Address;
import com.rentelor.fzone.entity.Brands;
import com.rentelor.fzone.entity.Freight;
import com.rentelor.fzone.entity.Goods;
import com.rentelor.fzone.entity.Inventory;
import com.rentelor.fzone.entity.LORealDeleteGoods;
import com.rentelor.fzone.entity.OrderTO;
import com.rentelor.fzone.entity.ProvinceBean;
import com.rentelor.fzone.entity.ShopCart;
import com.rentelor.fzone.entity.ShopCartGoods;
import com.rentelor.fzone.entity.Type;
import com.rentelor.fzone.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;

public class MallService extends BaseService {
    private final String hotGoodsUrl = "https://api.mall.example/order/goods?hotFlag=1";
    private final String goodsUrl = "https://api.mall.example/order/goods";
    // 活动类型列表
    private final String activityTypesUrl = "https://api.mall.example/activity/types?product=fzone&position=%d&advStatus=%d";
    private final String addToCartUrl = "https://api.mall.example/order/shopcart/%s/add?quantity=%d";
    private final String editCartItemUrl = "https://api.mall.example/order/shopcart/edit/%s?quantity=%d&variantId=%s";
    private final String goodsSearchUrl = "https://api.mall.example/order/goods?page=%d&keyword=%s&brandId=%s&sort=%d&asc=%d";

    private final String shopCartUrl = "https://api.mall.example/order/shopcart";
    private final String clearCartUrl = "https://api.mall.example/order/shopcart/clear";
    private final String payCartUrl = "https://api.mall.example/order/shopcart/pay";

    private final String shipmentUrl = "https://api.mall.example/order/goods/%s/shipment";

    private final String setDefaultAddressPath = "/order/address/%s/default";
    private final String addAddressPath = "/order/address/add";
    private final String editAddressPath = "/order/address/%s/edit";
    private final String deleteAddressPath = "/order/address/%s/del";
    private final String myAddressesPath = "/order/address/my";
    private final String getAddressPath = "/order/address/%s/get";
    private final String regionPath = "/order/address/region";

    private final String seriesListPath = "/order/goods/series/list";
    private final String goodsPath = "/order/goods";
    private final String categoryPath = "/order/goods/category/%s/get";
    private final String brandPath = "/order/goods/brand";
    private final String addToCartPath = "/order/shopcart/%s/add?quantity=%d";

    private final String orderGetPath = "/order/%s/get?payType=%d";
    private final String myOrdersPath = "/order/my?page=%d&payStatus=%s";
    private final String cancelOrderPath = "/order/pay/cancel/%s";
    private final String receivedOrderPath = "/order/%s/received";

    private final String goodsDetailUrl = "http://m.mall.example/shop/%s/goodsDetail";

    /**
     * Every request in this class passes this one key to the BaseService helpers.
     */
    private final String resultKey = "result";

    public MallService(Context context) {
        super(context);
    }

    /**
     * Prefixes a path with the API root. Format placeholders in the path survive the join, so
     * callers format the joined string afterwards.
     */
    private String baseUrl(String urlPath) {
        return "https://api.mall.example" + urlPath;
    }

    /**
     * Posts typeIdList as a list of strings and expects a list of Goods back; params become the
     * query string through buildQuery.
     */
    public void fetchGoodsSeries(HashMap<String, String> params, List<String> typeIdList, ResultCallback<List<Goods>> callback) {
        String url = baseUrl(seriesListPath) + buildQuery(params);
        postListForList(url, resultKey, String.class, typeIdList, Goods.class, callback);
    }

    public void fetchCategoryChildren(String categoryId, ResultCallback<List<Brands.CategoryListBean.ChildrenBean>> callback) {
        String url = String.format(baseUrl(categoryPath), categoryId);
        requestListAlt(url, resultKey, Brands.CategoryListBean.ChildrenBean.class, callback);
    }

    public void fetchBrands(HashMap<String, String> params, ResultCallback<List<Brands>> callback) {
        String url = baseUrl(brandPath) + buildQuery(params);
        requestListAlt(url, resultKey, Brands.class, callback);
    }

    public void fetchTypes(int pageKey, ResultCallback<List<Type>> callback) {
        // The single pageKey fills both the position and the advStatus placeholders, so pageKey 2
        // gives position=2 and advStatus=2.
        String url = String.format(activityTypesUrl, pageKey, pageKey);
        requestListAlt(url, resultKey, Type.class, callback);
    }

    public void fetchShopCart(ResultCallback<ShopCart> callback) {
        requestSingle(shopCartUrl, resultKey, ShopCart.class, callback);
    }

    public void editCartItem(String goodsId, int qty, String variantId, ResultCallback<Object> callback) {
        // qty is formatted with %d, and goodsId and variantId with %s, so a null variantId appears
        // as the text null in the query.
        String url = String.format(editCartItemUrl, goodsId, qty, variantId);
        requestRaw(url, resultKey, callback);
    }

    public void clearCart(ArrayList<ShopCartGoods> shopCartGoodsList, ResultCallback<Object> callback) {
        // Each cart line becomes a LORealDeleteGoods of its variant id (passed through
        // StringUtils.emptyIfNull) and its id. The whole list goes out in one post, so an empty
        // input posts an empty list.
        List<LORealDeleteGoods> fzGoodsDtos = new ArrayList<>();
        for (ShopCartGoods shopCartGoods : shopCartGoodsList) {
            fzGoodsDtos.add(new LORealDeleteGoods(StringUtils.emptyIfNull(shopCartGoods.getVariantId()), shopCartGoods.getId()));
        }
        postListForObject(clearCartUrl, resultKey, LORealDeleteGoods.class, fzGoodsDtos, callback);
    }

    public void payCart(Inventory inventory, ResultCallback<OrderTO> callback) {
        // Posts the Inventory as the body and expects an OrderTO back.
        postObject(payCartUrl, resultKey, Inventory.class, inventory, OrderTO.class, callback);
    }

    public void fetchShipment(String addressId, List<ShopCartGoods> goodsList, ResultCallback<Freight> callback) {
        String url = String.format(shipmentUrl, addressId);
        // Freight is requested for a new Inventory holding only goodsList, with the address id as
        // a path segment.
        Inventory inventory = new Inventory();
        inventory.setShopCartGoodsList(goodsList);
        postObject(url, resultKey, Inventory.class, inventory, Freight.class, callback);
    }

    public void setDefaultAddress(String addressId, ResultCallback<Object> callback) {
        // As in deleteAddress and addToCart, the id is inserted into the joined URL and requestRaw
        // sends the request with no body.
        String path = String.format(baseUrl(setDefaultAddressPath), addressId);
        requestRaw(path, resultKey, callback);
    }

    public void addAddress(Address address, ResultCallback<Object> callback) {
        postJsonObject(baseUrl(addAddressPath), address, resultKey, callback);
    }

    public void editAddress(Address address, ResultCallback<Object> callback) {
        // The address's own id picks the path segment, and the same Address object is posted as
        // the body.
        String url = String.format(baseUrl(editAddressPath), address.getAddressId());
        postJsonObject(url, address, resultKey, callback);
    }

    public void deleteAddress(String addressId, ResultCallback<Object> callback) {
        String url = String.format(baseUrl(deleteAddressPath), addressId);
        requestRaw(url, resultKey, callback);
    }

    public void fetchAddresses(ResultCallback<List<Address>> callback) {
        requestListAlt(baseUrl(myAddressesPath), resultKey, Address.class, callback);
    }

    public void fetchRegions(ResultCallback<List<ProvinceBean>> callback) {
        requestListAlt(baseUrl(regionPath), resultKey, ProvinceBean.class, callback);
    }

    public void addToCart(String goodsId, int quantity, ResultCallback<Object> callback) {
        String url = String.format(baseUrl(addToCartPath), goodsId, quantity);
        requestRaw(url, resultKey, callback);
    }

    public void fetchOrder(String orderId, int payType, ResultCallback<OrderTO> callback) {
        String url = String.format(baseUrl(orderGetPath), orderId, payType);
        requestWithParam(url, resultKey, OrderTO.class, callback);
    }

    public Observable<ArrayList<OrderTO>> observeOrders(final int status, final int page) {
        return Observable.create(new Observable.OnSubscribe<ArrayList<OrderTO>>() {
            @Override
            public void call(Subscriber<? super ArrayList<OrderTO>> subscriber) {
                // Each subscription runs fetchMyOrders once, with an OrderListCallback carrying
                // results to the subscriber.
                fetchMyOrders(status, page, new OrderListCallback(subscriber));
            }
        });
    }

    public void fetchMyOrders(int status, int page, ResultCallback<ArrayList<OrderTO>> callback) {
        // 99: no payStatus filter
        String payStatus = status == 99 ? "" : status + "";
        // Status 2 with page 3 yields page=3&payStatus=2; status 99 with page 3 yields
        // page=3&payStatus= with an empty value.
        String url = String.format(baseUrl(myOrdersPath), page, payStatus);
        requestArrayList(url, resultKey, OrderTO.class, callback);
    }

    public void cancelOrder(String orderId, ResultCallback<Object> callback) {
        String url = String.format(baseUrl(cancelOrderPath), orderId);
        requestRaw(url, resultKey, callback);
    }

    public void confirmReceived(String orderSn, ResultCallback<Object> callback) {
        String url = String.format(baseUrl(receivedOrderPath), orderSn);
        requestRaw(url, resultKey, callback);
    }

    /**
     * Copies the map's entries into a fresh HashMap and appends buildQuery's output; a null or
     * empty map returns the bare detail URL. If building the query throws, the exception is
     * dropped and the URL is returned without a query.
     */
    public String buildGoodsDetailUrl(String goodsId, Map<String, String> map) {
        HashMap<String, String> params = new HashMap<>();
        String url = String.format(goodsDetailUrl, goodsId);
        try {
            if (map != null && map.size() != 0) {
                Set<String> keys = map.keySet();
                for (String key : keys) {
                    params.put(key, map.get(key));
                }
                url += buildQuery(params);
            }
        } catch (Exception e) {
        }
        return url;
    }

    /**
     * A null address gives an empty string, and a null province would throw NullPointerException
     * on contains. With province P, city C, district D and detail A, a province text containing
     * any of the four marks yields PDA, and any other yields PCDA.
     */
    public String formatAddress(Address address) {
        String[] MARKS = new String[]{"上海", "北京", "天津", "重庆"};
        if (address != null) {
            // For these municipalities the city part is left out
            for (String mark : MARKS) {
                if (address.getProvince().contains(mark)) {
                    return String.format("%s%s%s", address.getProvince(), address.getDistrict(), address.getDetailAddress());
                }
            }
            return String.format("%s%s%s%s", address.getProvince(), address.getCity(), address.getDistrict(), address.getDetailAddress());
        } else {
            return "";
        }
    }
}
