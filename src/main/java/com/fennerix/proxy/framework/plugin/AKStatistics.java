/*
 * Fans statistics calls out to every plugin named in the configuration. init reads
 * ProxyConfig.getPluginDA(), splits it on "|" and builds each name through
 * AkFactory.newPluginNoParam. It keeps the non-null results in one list. Every other method walks
 * that list in insertion order, forwards the same call with the same arguments, and logs it. init
 * must run first; before that the list is empty and every call does nothing. The string constants
 * name events, and two of them (PAY_ANY_old and PAY_1th) share one value.
 */
package com.fennerix.proxy.framework.plugin;

import android.content.Context;
import android.os.Bundle;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.factory.AkFactory;
import com.fennerix.util.base.WDLogUtil;

import java.util.ArrayList;

public class AKStatistics{
	//新手完成第一个付费，首冲礼包
	public static final String PAY_1th_old = "newRole_pack";
	//新手完成第一个付费，任意费用，老事件值
	public static final String PAY_ANY_old = "ActiveNew";
	//注册事件
	public static final String REGISTRATION = "Registration";
	//绑定账号
	public static final String BIND_ACCOUNT = "bind_account";
	//完成新手第一个付费
	public static final String PAY_1th="ActiveNew";
	//次日登录
	public static final String LOGIN_DAY_2th="next_day_login";
	//3日登录
	public static final String LOGIN_DAY_3th="3_days_login";
	//7日登录
	public static final String LOGIN_DAY_7th="7_days_login";
	//完成新手引导
	public static final String FINISH_GUIDE = "newRole_finishguide";

	/**
	 * Filled only by init, in the order names appear in the configured string; null factory
	 * results are never added, and every forwarder visits plugins in this order.
	 */
	private ArrayList<IStatistics> list = new ArrayList<>();

	private static AKStatistics instance;

	private AKStatistics() {
	}

	/**
	 * Builds the shared object on first call and returns it afterwards; the plugin list lives on
	 * it, so all callers see what the latest init built.
	 */
	public static AKStatistics getInstance() {
		if (instance == null) {
			synchronized (AKStatistics.class) {
				instance = new AKStatistics();
			}
		}
		return instance;
	}

	public void init(Context activity) {
		// Clearing first makes init repeatable; without it a second call would append another copy
		// of each plugin and every event would be sent twice.
		list.clear();
		// The bar is escaped because split takes a regex. Example: "A|B" gives ["A","B"], and an
		// empty value gives one empty name, which reaches the factory like any other.
		String[] plugins = ProxyConfig.getPluginDA().split("\\|");
		for (int i=0; i< plugins.length; i++){
			// A name whose factory result is null is skipped so other plugins still load. A
			// non-null object that is not an IStatistics makes the cast throw, which aborts init
			// with the list only partly filled.
			IStatistics iStatistics = (IStatistics) AkFactory.newPluginNoParam(plugins[i]);
			if (iStatistics != null) {
				list.add(iStatistics);
			}
		}
		WDLogUtil.d("AKStatistics init");
	}
	/**
	 * sdk初始化
	 *
	 * @param mContext
	 *            上下文
	 */
	public void initStatisticsSDK(Context mContext){
		// Uses the configured game id as the key and the ad channel as the channel.
		initWithKeyAndChannelId(mContext,ProxyConfig.getGameId(),ProxyConfig.getAdChannel());
	}

	/**
	 * sdk初始化
	 *
	 * @param mContext
	 *            上下文
	 * @param key
	 * @param channel
	 */
	public void initWithKeyAndChannelId(Context mContext,
										String key, String channel) {
		// Every plugin gets the same key and channel. In this and every loop below, an exception
		// from one plugin propagates and skips the plugins after it.
		for (IStatistics statistics : list) {
			if (null != statistics) {
				statistics.initWithKeyAndChannelId(mContext, key, channel);
			} else {
				WDLogUtil.d("initWithKeyAndChannelId no instance for plugin");
			}
		}

	}

	/**
	 * 注册角色
	 * @param accountID
	 */
	public void setRegisterWithAccountID(String accountID) {
			
			for (IStatistics statistics : list) {
				if (null != statistics) {
					statistics.setRegisterWithAccountID(accountID);
				} else {
					WDLogUtil.d("setRegisterWithAccountID no instance for plugin");
				}
			}
	}	

	/**
	 * 登录成功
	 * @param accountID
	 */
	public void setLoginSuccessBusiness(String accountID) {
			
			for (IStatistics statistics : list) {
				if (null != statistics) {
					statistics.setLoginSuccessBusiness(accountID);
					WDLogUtil.d("AKStatistics:setLoginSuccessBusiness:" + accountID);
				} else {
					WDLogUtil.d("setLoginSuccessBusiness no instance for plugin");
				}
			}
		
	}

	/**
	 * 支付开始
	 *
	 * @param ProduectName
	 *            产品名称
	 * @param ProductId
	 *            产品ID
	 * @param transactionId
	 *            事务ID
	 * @param paymentType
	 *            支付类型
	 * @param currencyType
	 *            单位
	 * @param currencyAmount
	 *            金额
	 */
	public void setPaymentStart(String ProduectName, String ProductId,
								String transactionId, String paymentType, String currencyType,
								String currencyAmount) {
			
			// Amount and currency stay strings and are passed unchanged; the log line omits the
			// product name and id.
			for (IStatistics statistics : list) {
				if (null != statistics) {
					statistics.setPaymentStart(ProduectName, ProductId,
							transactionId, paymentType, currencyType, currencyAmount);
					WDLogUtil.d("AKStatistics:setPaymentStart:" + transactionId + ":"
							+ paymentType + ":" + currencyType + ":" + currencyAmount);
				} else {
					WDLogUtil.d("setPaymentStart no instance for plugin");
				}
			}
		
	}

	/**
	 * 支付完成
	 *
	 * @param ProduectName
	 *            产品名称
	 * @param ProductId
	 *            产品ID
	 * @param transactionId
	 *            事务ID
	 * @param paymentType
	 *            支付类型
	 * @param currencyType
	 *            单位
	 * @param currencyAmount
	 *            金额
	 */
	public void setPayment(String ProduectName, String ProductId,
						   String transactionId, String paymentType, String currencyType,
						   String currencyAmount) {
		
		// Takes the same six arguments as setPaymentStart, forwarded unchanged; only the plugin
		// method and the log tag differ.
		for (IStatistics statistics : list) {
			if (null != statistics) {
				statistics.setPayment(ProduectName, ProductId, transactionId,
						paymentType, currencyType, currencyAmount);
				WDLogUtil.d("AKStatistics:setPayment:" + transactionId
						+ ":" + paymentType + ":" + currencyType + ":" + currencyAmount);
			} else {
				WDLogUtil.d("setPayment no instance for plugin");
			}
		}
	}

	/**
	 * 设置事件
	 * @param eventID 事件ID
	 */
	public void setEvent(String eventID) {
		// The id is forwarded verbatim, e.g. LOGIN_DAY_2th sends "next_day_login"; PAY_1th and
		// PAY_ANY_old both send "ActiveNew", so a plugin cannot tell them apart.
		for (IStatistics statistics : list) {
			if (null != statistics) {
				statistics.setEvent(eventID);
				WDLogUtil.d("AKStatistics:setEvent:" + eventID);
			} else {
				WDLogUtil.d("setEvent no instance for plugin");
			}
		}
	}

	/*
	 * 退出SDK
	 */
	public void exitSdk() {
		// The list is not cleared here, so later lifecycle or event calls still reach the same
		// plugins.
		for (IStatistics statistics : list) {
			if (null != statistics) {
				statistics.exitSdk();
				WDLogUtil.d("AKStatistics:exitSdk");
			} else {
				WDLogUtil.d("exitSdk no instance for plugin");
			}
		}
	}

	/**
	 * The lifecycle forwarders below reach plugins only if init ran earlier, so init must precede
	 * the first relayed Activity callback.
	 */
	public void onStop() {
		for (IStatistics statistics : list) {
			if (null != statistics) {
				statistics.onStop();
				WDLogUtil.d("AKStatistics:onStop");
			} else {
				WDLogUtil.d("onStop no instance for plugin");
			}
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		for (IStatistics statistics : list) {
			if (null != statistics) {
				statistics.onCreate(savedInstanceState);
				WDLogUtil.d("AKStatistics:onCreate");
			} else {
				WDLogUtil.d("onCreate no instance for plugin");
			}
		}
	}

	public void onStart() {
		for (IStatistics statistics : list) {
			if (null != statistics) {
				statistics.onStart();
				WDLogUtil.d("AKStatistics:onStart");
			} else {
				WDLogUtil.d("onStart no instance for plugin");
			}
		}
	}

	public void onPause() {
		for (IStatistics statistics : list) {
			if (null != statistics) {
				statistics.onPause();
				WDLogUtil.d("AKStatistics:onPause");
			} else {
				WDLogUtil.d("onPause no instance for plugin");
			}
		}
	}

	public void onResume() {
		for (IStatistics statistics : list) {
			if (null != statistics) {
				statistics.onResume();
				WDLogUtil.d("AKStatistics:onResume");
			} else {
				WDLogUtil.d("onResume no instance for plugin");
			}
		}
	}

	public void onDestroy(){
		for (IStatistics statistics : list) {
			if (null != statistics) {
				statistics.onDestroy();
				WDLogUtil.d("AKStatistics:onDestroy");
			} else {
				WDLogUtil.d("onDestroy no instance for plugin");
			}
		}
	}
	public void onRestart(){
		for (IStatistics statistics : list) {
			if (null != statistics) {
				statistics.onRestart();
				WDLogUtil.d("AKStatistics:onRestart");
			} else {
				WDLogUtil.d("onRestart no instance for plugin");
			}
		}
	}

}
