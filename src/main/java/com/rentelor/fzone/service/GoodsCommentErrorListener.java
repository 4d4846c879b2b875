/*
 * Sends a failed goods-comment request to the callback, tagged with the comment-add endpoint URL,
 * with an empty message because a transport failure has no server text.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Comment error
 *
 */
class GoodsCommentErrorListener implements Response.ErrorListener {
    final MallGoodsService owner;
    final ResultCallback callback;

    GoodsCommentErrorListener(MallGoodsService owner,
                              ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError("http://dns.example:22009/F-ZoneService/goodsComment/add", error, "");
    }
}
