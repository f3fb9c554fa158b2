/*
 * Exposes HtydCardAPIImpl through the CardAPI interface: pay wraps consume and query wraps
 * checkCard, and each result is copied into the Pay or Query model with its message. Loading the
 * class signs in once through a static block.
 */
package com.cytalin.szt.api.impl;

import android.annotation.SuppressLint;
import android.util.Log;

import cn.ubox.vm.vcard.api.CardAPI;
import cn.ubox.vm.vcard.api.model.Pay;
import cn.ubox.vm.vcard.api.model.Query;

import com.cytalin.szt.api.HtydCardAPI;
import com.zalrofen.serialport.common.InitLoad;
import com.zalrofen.serialport.entity.CardInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HtydCarduBoxAPIImpl implements CardAPI {
	private static String TAG = "htyd";
	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat sf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private static HtydCardAPI api = new HtydCardAPIImpl();

	/**
	 * Shared static state, rewritten by every pay and query call, with no synchronization.
	 */
	private static long rel = 0;
	// 系统初始化加载时签到
	static {
		// Passing 30016 forces up to five interfaceinit attempts when the class loads; the first
		// success also starts the background sign-in thread.
		rel = api.againInterfaceinit(30016);
	}

	@Override
	public Pay pay(String orderNo, int money) {
		Logger.info(String.format("in pay orderNo = %s  ,money = %s", orderNo,
				money));
		Pay pay = new Pay();
		CardInfo info = new CardInfo();
		long ret = api.consume(money, info);
		Logger.info("invok api.consume return["+ret+"]");
		// 签到后重新消费
		rel = api.againInterfaceinit(ret);
		if(ret != 0 && rel == 0){
			ret = api.consume(money, info);
		}	
		pay.setResultCode(Integer.valueOf(ret + ""));
		pay.setCardNo(info.getCardNo());
		pay.setResultMsg(Utils.getMsg(ret));
		pay.setCardBalacne(info.getCardBalacne());
		pay.setCostTime(sf.format(new Date()));
		pay.setPosId(InitLoad.getCfg().getEsam());
		pay.setSerNo(orderNo);
		pay.setData("");
		Logger.info(String.format("out pay orderNo = %s  ,money = %s,retMsg = %s",
				orderNo, money, pay.getResultMsg()));
		return pay;
	}

	@Override
	public Query query() {
		Log.v(TAG, "in query ....");
		Query query = new Query();
		CardInfo info = new CardInfo();
		long ret = api.checkCard(info);
		// rel is also 0 when the first read succeeded, so checkCard runs again in that case too,
		// and its result replaces ret and refills info.
		rel = api.againInterfaceinit(ret);
		if(rel == 0){
			ret = api.checkCard(info);
		}
		query.setResultCode(Integer.valueOf(ret + ""));
		query.setResultMsg(Utils.getMsg(ret));
		query.setCardNo(info.getCardNo());
		query.setCardBalacne(info.getCardBalacne());
		Log.v(TAG, "out query ....");
		return query;
	}

}
