/*
 * Holds one shared numeric game action code as a constant.
 */
package com.zalrero.baidu;

public class GameActionType {
	public static final int 		GAME_ACTION_TYPE_OPEN_JIJINWALL	= 14;												///< 开启基金领取窗口//
}
