/*
 * Plain static fields that the native game and the activity share, with no locking. Each call's
 * inputs and outputs pass through them, and a value stays until the next writer overwrites it.
 */
package com.base;

/**
 * Values that the native game sets before it calls the activity, and that the activity hands back.
 */
public class RecallJava {
	public static String 	m_strSerial = "";				///< 流水号, 或编辑框文字
	public static String 	m_strProductID = "";			///< 商品ID
	public static String 	m_strName = "";					///< 商品名
	public static String 	m_strProductSerial = "";		///< "订单号|账号"
	public static String 	mStrCopyText = "";				///< 拷贝到剪贴板的内容
	public static int 		m_nPrice = 0;					///< 价格, 或键盘模式
	public static int 		m_nAmount = 0;					///< 数量
	public static int 		nVibrateTimes = -1;				///< 震动重复位置, -1 只震一次
	public static long 		mSDCardAvailableSize = 0;		///< SDCard可用空间(字节)
}
