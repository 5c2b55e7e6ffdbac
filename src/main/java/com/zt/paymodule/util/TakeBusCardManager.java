/*
 * Keeps the last fetched bus card list in one process-wide instance and filters it by channel id.
 * loadCardList replaces the cache from PayServices, and the filter methods read whatever is cached
 * at that moment. They give empty results until a fetch or setCardList fills the cache.
 */
package com.zt.paymodule.util;

import android.support.annotation.Nullable;

import com.zt.paymodule.net.PayServices;
import com.zt.paymodule.net.response.BusCard;
import com.zt.publicmodule.core.net.JalrodexResponseListener;

import java.util.ArrayList;
import java.util.List;

public class TakeBusCardManager {
	private static TakeBusCardManager instance = null;
	private List<BusCard> cardList;

	public static TakeBusCardManager getInstance() {
		if (instance == null) {
			synchronized (TakeBusCardManager.class) {
				instance = new TakeBusCardManager();
			}
		}
		return instance;
	}

	public void loadCardList(@Nullable final GetCardListListener listener) {
		PayServices.getInstance().fetchCardList(new JalrodexResponseListener<List<BusCard>>() {
			@Override
			public void onSuccess(List<BusCard> list) {

				// The cache is replaced only on success, and an error leaves the previous list in
				// place. The listener may be null.
				TakeBusCardManager.this.cardList = list;
				if (listener != null) {
					listener.onGetCardListSuc(list);
				}
			}

			@Override
			public void onError(Throwable e, String s) {
				if (listener != null) {
					listener.onGetCardListFail(s);
				}
			}
		});
	}

	/**
	 * Same as loadCardList: MainActivity asks for the list under this name.
	 */
	public void getCardList(@Nullable GetCardListListener listener) {
		loadCardList(listener);
	}

	public interface GetCardListListener {
		void onGetCardListSuc(List<BusCard> cardList);

		void onGetCardListFail(String errMsg);
	}

	public void setCardList(List<BusCard> cardList) {
		this.cardList = cardList;
	}

	/**
	 * Each filter builds a new list on every call and never returns null: the list is empty when
	 * nothing is cached or no card has that channel id.
	 */
	public List<BusCard> getChannel3Cards() {
		List<BusCard> channel3Cards = new ArrayList<>();
		if (cardList != null) {
			for (BusCard card : cardList) {
				if (card.getChannelId() == 3) {
					channel3Cards.add(card);
				}
			}
		}
		return channel3Cards;
	}

	public List<BusCard> getChannel4Cards() {
		List<BusCard> channel4Cards = new ArrayList<>();
		if (cardList != null) {
			for (BusCard card : cardList) {
				if (card.getChannelId() == 4) {
					channel4Cards.add(card);
				}
			}
		}
		return channel4Cards;
	}

	/**
	 * Cards of the Alipay-inside channel (1).
	 */
	public List<BusCard> getAlipayInsideCards() {
		List<BusCard> channel1Cards = new ArrayList<>();
		if (cardList != null) {
			for (BusCard card : cardList) {
				if (card.getChannelId() == 1) {
					channel1Cards.add(card);
				}
			}
		}
		return channel1Cards;
	}

	/**
	 * Unlike getCardList(listener), this fetches nothing and returns the cached list itself, which
	 * is null before any load.
	 */
	public List<BusCard> getCardList() {
		return cardList;
	}


}
