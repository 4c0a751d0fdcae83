/*
 * Gathers shared numeric codes as public static ints, grouped by blank lines into moderator ranks,
 * access levels, who may change a setting, permission kinds, on/off values for single settings,
 * and prize wheel, store and email types. The same number recurs across groups, so a value only
 * means something against its own group. None of the fields is final, so any reassignment is seen
 * by every reader.
 */
package com.cylenor.util;

public class EnumValues {
	public static int kHeart = 1;
	
	public static int KAdminForceDisconnectRights = 1;
	public static int kModeratorVolunteer = 10;
	public static int kModeratorTranslator = 15;
	public static int kModeratorModerator = 20;
	public static int kModeratorAdministrator = 100;
	
	public static int kAccessNone = 1;
	public static int kAccessBestFriends = 2;
	public static int kAccessFriends = 3;
	public static int kAccessFriendsOfFriends = 4;
	public static int kAccessAll = 5;

	public static int kNobodyCanChange = 0;
	public static int kParentOnlyCanChange = 1;
	public static int kUserCanChange = 2;

	/**
	 * Permission kinds are plain ids, not bit flags: 13 through 16 are not powers of two, so they
	 * cannot be combined with bitwise or.
	 */
	public static int kPermissionChatLevel = 1;
	public static int kPermissionViewProfile = 2;
	public static int kPermissionChangePermission = 4;
	public static int kPermissionInstantFriend = 13;
	public static int kPermissionAutoSpinEnabled = 14;
	public static int kPermissionPublishBigSlotWins = 15;
	public static int kPermissionAutoEquipFood = 16;
	public static int kPermissionHideMaxBetWarning = 18;

	public static int kAutoSpinEnabled = 1;
	public static int kAutoSpinDisabled = 2;

	/**
	 * This pair uses 1 and 5, while the other on/off pairs use 1 and 2 or 1 and 0. Each setting
	 * must therefore be compared against its own constants, not a shared on or off value.
	 */
	public static int kPublishBigWinsOff = 1;
	public static int kPublishBigWinsOn = 5;

	public static int kAutoEquipFoodEnabled = 1;
	public static int kAutoEquipFoodDisabled = 2;

	public static int kHideMaxBetWarning = 1;
	public static int kShowMaxBetWarning = 0;
	
	public static int kFlagbitHideFriends = 0;
	
	public static int kSourceDialogBuyItem = 2;


	public static int kPrizeWheelTypeDailySpin = 1;
	public static int kPrizeWheelTypeSocialGiftSpin = 2;

	
	public static int kStoreTypeTraditional = 1;
	public static int kStoreTypePopupStore = 2;
	public static int kStoreTypeDirectItemBuy = 3;
	public static int kStoreTypeGift = 4;
	public static int KTypeRoomGiftOpened = 5;
	
	public static int kEmailTypeReportUser = 1;
	public static int kEmailTypeGeneralFeedback = 33;
}
