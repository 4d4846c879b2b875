/*
 * Each subscription forwards the order arguments unchanged to service.addOrder, along with a
 * MallOrderSubscriberCallback that carries this object and the subscriber, so results reach the
 * subscriber through that callback.
 */
package com.rentelor.fzone.service;

import com.rentelor.fzone.entity.MallOrders;
import com.rentelor.fzone.entity.MallOrdersPayType;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

class AddOrderOnSubscribe implements Observable.OnSubscribe<MallOrders> {

	final MallOrderService  service;
	final String            userId;
	final ArrayList         mallGoodses;
	final int               totalUserPoint;
	final String            devliveryId;
	final MallOrdersPayType payType;
	final int               fromCart;

	AddOrderOnSubscribe(MallOrderService service, String userId, ArrayList mallGoodses, int totalUserPoint, String devliveryId,
	        MallOrdersPayType payType, int fromCart) {
		this.service = service;
		this.userId = userId;
		this.mallGoodses = mallGoodses;
		this.totalUserPoint = totalUserPoint;
		this.devliveryId = devliveryId;
		this.payType = payType;
		this.fromCart = fromCart;
	}

	@Override
	public void call(Subscriber<? super MallOrders> t) {
		// Nothing here catches exceptions, so whatever addOrder throws leaves call directly. Each
		// subscribe issues a fresh addOrder.
		service.addOrder(userId, mallGoodses, totalUserPoint, devliveryId, payType, fromCart, new MallOrderSubscriberCallback(this, t));
	}

}
