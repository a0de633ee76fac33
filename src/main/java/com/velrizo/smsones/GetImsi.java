/*
 * Finds the subscriber ID of the default SIM on phones that may hold two cards. getSimSize counts
 * the ready slots, getDefaultSimId picks a slot based on that count, and getIMSIForNetwork reads
 * that slot's ID. At each step, vendor-specific TelephonyManager methods are tried in turn through
 * reflection before the standard API. Every failure is swallowed, so the result is never null: an
 * empty string means no ID was found.
 */
package com.velrizo.smsones;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/** 获取多卡手机IMSI的工具类 */
public class GetImsi {

	/**  获取网络IMSI */
	public static String getImsi(Context context) {
		return GetImsi.getIMSIForNetwork(context);
	}

	/**  获取基于网络的IMSI */
	private static String getIMSIForNetwork(Context context) {
		int simId = GetImsi.getDefaultSimId(context);
		String imsi = null;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				// The receiver passed to invoke is a Class object, which works only if getDefault
				// is static. Otherwise invoke throws and the next lookup is tried.
				try {
					// 获取默认卡的IMSI
					Method method = tm.getClass().getDeclaredMethod(
							"getDefault", int.class);
					if (method != null) {
						method.setAccessible(true);
						TelephonyManager tm1 = (TelephonyManager) method
								.invoke(tm.getClass(), simId);
						if (tm1 != null) {
							imsi = tm1.getSubscriberId();
						}
					}
				} catch (Exception e) {
				}

				// An empty string counts as not found, so the next source is tried.
				if (imsi != null && imsi.length() > 0) {
					return imsi;
				}

				try {
					Method method = tm.getClass().getDeclaredMethod(
							"getSubscriberIdGemini", int.class);
					if (method != null) {
						method.setAccessible(true);
						imsi = (String) method.invoke(tm, simId);// 0从卡1 1 从卡2//
					}
				} catch (Exception e) {
				}

				if (imsi != null && imsi.length() > 0) {
					return imsi;
				}
				// Last resort: the standard getSubscriberId takes no slot argument, so simId is
				// ignored here.
				imsi = tm.getSubscriberId();
				if (imsi != null && imsi.length() > 0) {
					return imsi;
				}
			}
		} catch (Exception e) {
		}
		return "";

	}

	/**  获取SIM卡默认槽位ID */
	private static int getDefaultSimId(Context context) {
		int simSize = getSimSize(context);// 获取SIM卡数量
		if (simSize > 0) {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				if (simSize > 1) {// 多卡
					try {
						Method method = tm.getClass().getDeclaredMethod(
								"getDefaultSim", Context.class, int.class);
						if (method != null) {
							method.setAccessible(true);
							// A null or negative answer falls through to getSmsDefaultSim.
							Integer simId = (Integer) method.invoke(tm,
									context, 1);
							if (simId != null && simId >= 0) {
								return simId;
							}
						}
					} catch (Exception e) {
					}

					try {
						Method method = tm.getClass().getDeclaredMethod(
								"getSmsDefaultSim");
						if (method != null) {
							method.setAccessible(true);
							Integer simId = (Integer) method.invoke(tm);
							if (simId != null && simId >= 0) {
								return simId;
							}
						}
					} catch (Exception e) {
					}

				} else if (simSize == 1) {// 单卡

					try {
						Method m = tm.getClass().getDeclaredMethod("getDefault",
								int.class);
						if (m != null) {
							m.setAccessible(true);
							TelephonyManager tm1 = (TelephonyManager) m.invoke(
									tm.getClass(), 0);

							if (tm1 != null && tm1.getSimState() == TelephonyManager.SIM_STATE_READY) {
								return 0;
							}

							tm1 = (TelephonyManager) m.invoke(tm.getClass(), 1);
							if (tm1 != null && tm1.getSimState() == TelephonyManager.SIM_STATE_READY) {
								return 1;
							}

						}
					} catch (Exception e) {
					}

					try {
						Method mm = tm.getClass().getDeclaredMethod(
								"getSimStateGemini", int.class);
						if (mm != null) {
							mm.setAccessible(true);
							Integer simState = (Integer) mm.invoke(tm, 0);
							if (simState != null && simState == TelephonyManager.SIM_STATE_READY) {
								return 0;
							}

							simState = (Integer) mm.invoke(tm, 1);
							if (simState != null && simState == TelephonyManager.SIM_STATE_READY) {
								return 1;
							}

						}
					} catch (Exception e) {
					}
				}
			}
		}
		return 0;
	}

	/** 获取可用SIM卡数量  */
	private static int getSimSize(Context context) {
		int simCount = 0;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				try {
					Method method = tm.getClass().getDeclaredMethod(
							"getDefault", int.class);
					if (method != null) {
						method.setAccessible(true);
						TelephonyManager tm1 = (TelephonyManager) method
								.invoke(tm.getClass(), 0);
						if (tm1 != null && tm1.getSimState() == TelephonyManager.SIM_STATE_READY) {
							simCount++;
						}

						tm1 = (TelephonyManager) method.invoke(tm.getClass(), 1);
						if (tm1 != null && tm1.getSimState() == TelephonyManager.SIM_STATE_READY) {
							simCount++;
						}

					}
				} catch (Exception e) {
				}

				if (simCount < 1) {
					simCount = 0;
					try {
						Method mm = tm.getClass().getDeclaredMethod(
								"getSimStateGemini", int.class);
						if (mm != null) {
							mm.setAccessible(true);
							Integer simState = (Integer) mm.invoke(tm, 0);
							if (simState != null && simState == TelephonyManager.SIM_STATE_READY) {
								simCount++;
							}

							simState = (Integer) mm.invoke(tm, 1);
							if (simState != null && simState == TelephonyManager.SIM_STATE_READY) {
								simCount++;
							}

						}
					} catch (Exception e) {
					}
				}

				if (simCount < 1) {
					simCount = 0;
					// The standard getSimState describes a single card, so this fallback counts at
					// most 1.
					if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
						simCount++;
					}
				}

			}
		} catch (Exception e) {
		}
		return simCount;
	}

}
