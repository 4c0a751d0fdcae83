/*
 * Defines the 16-bit tag values that mark each kind of network message, and turns a tag value back
 * into the name of its constant. The constants are plain compile-time shorts, and nothing here
 * checks that they are distinct. On its first call, getTagName builds a reverse map by reflecting
 * over every public field of the class, then answers each lookup from that map. getTagName is
 * static synchronized and is the only caller of the private builder, so the class lock is held
 * during both the build and every read. Values with no matching constant map to null.
 */
package com.cylenor.net.messages;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Holds only static members: the public short constants serve as message tags, and the private map
 * with its two methods turns a tag back into its constant name. Every public field must stay
 * static and of type short. The reflective scan below reads each public field with a null target
 * and casts the value to Short, so a public instance field or a field of another type would throw
 * inside that scan.
 */
public class MsgTag
{
	/**
	 * Sentinel for no valid tag. Every other constant here is positive, so -1 cannot collide with
	 * a real tag. Because it is public, the reflective scan also records it, and
	 * getTagName((short)-1) returns "kInvalidMsgTag" rather than null.
	 */
	public static final short kInvalidMsgTag = -1;
	
	/**
	 * Tag values are not contiguous, and declaration order does not follow numeric order. A new
	 * tag therefore needs a value that no constant anywhere in this class already uses, and
	 * nothing enforces that. If two constants did share a value, the name map would keep only one
	 * of them.
	 */
	public static final short kTagMessageTest = 0x01;	
	public static final short kTagMessagePolicyFileRequest = 0x02;
	public static final short kTagMessagePing = 0x03;		
	public static final short kTagMessageEcho = 0x04;		
	public static final short kTagMessageMyDetails = 0x05;
	public static final short kTagMessageLog = 0x06;
	public static final short kTagMessageClose = 0x07;
	public static final short kTagMessageSendEmail = 0x08;
	public static final short kTagMessageForceDisconnect = 0x09;

	public static final short kTagMessageNewConnection = 0x0A;
	public static final short kTagMessageTimer = 0x0B;
	/**
	 * Values jump from 0x0B to 0x10 here, but 0x0F is taken further down by kTagMessageItemInfo. A
	 * nearby gap is not proof that a value is free; search the whole list first.
	 */
	public static final short kTagMessageBoardState = 0x10;
	public static final short kTagMessageIgnore = 0x11;
	public static final short kTagMessageRoomActivity = 0x12;

	public static final short kTagMessageLevelUp = 0x13;
	public static final short kTagMessageChat = 0x14;
	public static final short kTagMessageRoomChat = 0x15;
	public static final short kTagMessageRelay = 0x16;
	public static final short kTagMessageWhisperChat = 0x17;
	public static final short kTagMessageGetOutfit = 0x18;

	public static final short kTagMessageSaveOutfit = 0x19;
	public static final short kTagMessageDeleteOutfit = 0x1A;
	public static final short kTagMessageGetOutfitNames = 0x1B;
	/**
	 * 0x1D is declared before 0x1C on the next line. Declaration order has no effect on the values
	 * or on the name lookup, which keys only by value.
	 */
	public static final short kTagMessageEnableAccount = 0x1D;
	public static final short kTagMessageTownStatus = 0x1C;

	public static final short kTagMessageEvent = 0x1E;
	public static final short kTagMessageGameChat = 0x1F;
	public static final short kTagMessagePeopleStatus = 0x22;
	public static final short kTagMessageGamePeople = 0x31;
	public static final short kTagMessageGetEmailing = 0x32;
	
	public static final short kTagMessageSetEmailing = 0x33;
	public static final short kTagMessageItemNotification = 0x34;
	public static final short kTagMessageMoveRequest = 0x2D;
	public static final short kTagMessageMove = 0x2E;
	public static final short kTagMessagePowerball = 0x39;
	
	public static final short kTagMessageSaveDefaultOutfit = 0x3A;
	public static final short kTagMessageGetDefaultOutfit = 0x3B;
	public static final short kTagMessageInitializeConnection = 0x3D;
	public static final short kTagMessageChangeRoom = 0x3E;
	public static final short kTagMessageBootFlag = 0x3F;
	public static final short kTagMessageCheckAlive = 0x43;
	
	public static final short kTagMessageAlive = 0x44;
	public static final short kTagMessageOnOffline = 0x42;
	public static final short kTagMessageAcceptedConnection = 0x41;
	public static final short kTagMessageAddShoppingCart = 0x45;
	public static final short kTagMessageRemoveShoppingCart = 0x46;

	public static final short kTagMessageGetShoppingCart = 0x47;
	public static final short kTagMessageSetShoppingCart = 0x48;
	public static final short kTagMessageGetMarketItems = 0x4A;
	public static final short kTagMessageSellMarketItem = 0x4B;
	public static final short kTagMessageSearchMarketItems = 0x4C;

	public static final short kTagMessageRemoveExpired = 0x49;
	public static final short kTagMessageCancelSaleMarketItem = 0x37;
	/**
	 * 0x121 is 289, beyond the range of a single byte, so a tag like this cannot be narrowed to a
	 * byte: (byte)0x121 would keep only 0x21, that is 33. The largest value in this class is 0x1D1
	 * (465), well within the short maximum of 32767.
	 */
	public static final short kTagMessageGetLastItemRank = 0x121;
	public static final short kTagMessageRecordLastItemRank = 0x120;
	public static final short kTagMessageBuyMarketItem = 0x6B;
	
	public static final short kTagMessageSoldMarketItem = 0x6C;
	public static final short kTagMessageCrossServerNotification = 0x66;
	public static final short kTagMessageJackpot = 0x67;
	public static final short kTagMessageJackpotStatus = 0x68;
	public static final short kTagMessageJackpotTry = 0x69;
	
	public static final short kTagMessageWheel = 0x63;
	public static final short kTagMessageRequestWheel = 0x62;
	public static final short kTagMessageNotification = 0x65;
	public static final short kTagMessageMyCommentsDeleted = 0x64;
	public static final short kTagMessageUpdateDetails = 0x5D;
	
	public static final short kTagMessageGifts = 0x5C;
	public static final short kTagMessageUpdateFurniture = 0x5B;
	public static final short kTagMessageFurniture = 0x5A;
	public static final short kTagMessageSpin = 0x59;
	public static final short kTagMessageRequestSpin = 0x58;
	
	public static final short kTagMessageGames = 0x56;
	public static final short kTagMessageFriends = 0x55;
	public static final short kTagMessageClothes = 0x52;
	public static final short kTagMessageInventory = 0x51;
	public static final short kTagMessageUpdateClothes = 0x6E;
	
	public static final short kTagMessageChangedClothes = 0x6F;
	public static final short kTagMessageAnimations = 0x70;
	public static final short kTagMessageStartAnimation = 0x71;
	public static final short kTagMessageGoToServer = 0x72;
	public static final short kTagMessageServerConnection = 0x74;
	
	public static final short kTagMessageGetLocation = 0x75;
	public static final short kTagMessageGetLocationReply = 0x76;
	public static final short kTagMessageAdminConnection = 0x73;
	public static final short kTagMessageStatus = 0x77;
	public static final short kTagMessagePlayerInfo = 0x78;
	
	public static final short kTagMessagePosition = 0x7A;
	public static final short kTagMessageAllFeatures = 0x7B;
	public static final short kTagMessageUpdateFeatures = 0x7C;
	public static final short kTagMessageCannedChat = 0x7D;
	public static final short kTagMessageChangeGame = 0x81;
	
	public static final short kTagMessageStoreItems = 0x82;
	public static final short kTagMessageBuyItems = 0x84;
	public static final short kTagMessageTryClothes = 0x83;
	public static final short kTagMessageItemInfo = 0x0F;
	/**
	 * 0x80 is 128 and stays positive in a short. A signed byte holding the same bit pattern would
	 * read it as -128.
	 */
	public static final short kTagMessageError = 0x80;
	
	public static final short kTagMessageFriendRequest = 0x8C;
	public static final short kTagMessageDropFriend = 0x8D;
	public static final short kTagMessageFriendRequestAccept = 0x8E;
	public static final short kTagMessageFriendRequestDeny = 0x8F;
	public static final short kTagMessageList = 0x90;
	
	public static final short kTagMessageStart = 0x91;
	public static final short kTagMessageNext = 0x92;
	public static final short kTagMessageSkip = 0x93;
	public static final short kTagMessageEnd = 0x95;
	public static final short kTagMessageVote = 0x94;
	
	public static final short kTagMessageRelationship = 0x8B;
	public static final short kTagMessageInbox = 0x86;
	public static final short kTagMessageSendInboxMessage = 0x8A;
	public static final short kTagMessageMessagesRead = 0x88;
	public static final short kTagMessageMessagesDeleted = 0x89;
	
	public static final short kTagMessageComments = 0x87;
	public static final short kTagMessageCharacterDetail = 0x96;
	public static final short kTagMessageGetSlots = 0x97;
	public static final short kTagMessageSlotChange = 0x98;
	public static final short kTagMessageFindFriend = 0x9A;
	
	public static final short kTagMessageBlockRequest = 0x99;
	public static final short kTagMessagePasscodeVerify = 0x9C;
	public static final short kTagMessageSetUserRights = 0x9B;
	public static final short kTagMessageHighScores = 0xA9;
	public static final short kTagMessagePostHighScore = 0xAA;
	
	public static final short kTagMessageUpsell = 0xA8;
	public static final short kTagMessageGetSlotMachineDetails = 0x177;
	public static final short kTagMessageGetTopPlayerRecord = 0x178;
	public static final short kTagMessageGetTopPlayers = 0x14A;
	public static final short kTagMessageGetAlbum = 0xA5;
	
	public static final short kTagMessageManageAlbum = 0xA6;
	public static final short kTagMessageCharacterThumbnail = 0x9E;
	public static final short kTagMessageQuestAction = 0xA0;
	public static final short kTagMessageQuestDetails = 0xA1;
	public static final short kTagMessageQuestStatus = 0xA2;
	
	public static final short kTagMessageQuestEvent = 0xA3;
	public static final short kTagMessageAvailableQuests = 0x9F;
	public static final short kTagMessageCoupon = 0x9D;
	public static final short kTagMessageUpdateBadges = 0x5F;
	public static final short kTagMessageBadges = 0x5E;
	
	public static final short kTagMessageSavePhotos = 0xA4;
	public static final short kTagMessageShowcases = 0xA7;
	public static final short kTagMessageSetRating = 0xDE;
	public static final short kTagMessageGetRating = 0xDF;
	public static final short kTagMessageGetBlocks = 0xE0;
	
	public static final short kTagMessageGetUserIDMapping = 0xE1;
	public static final short kTagMessageGetCondos = 0xDC;
	public static final short kTagMessageGetMarks = 0xDB;
	public static final short kTagMessageChangeMark = 0xDA;
	public static final short kTagMessageCleanText = 0xDD;
	
	public static final short kTagMessageHelper = 0xD6;
	public static final short kTagMessageStartTimed = 0xD3;
	public static final short kTagMessageTimedEvent = 0xD5;
	public static final short kTagMessageStopTimed = 0xD4;
	public static final short kTagMessageGetCondoName = 0xE2;
	
	public static final short kTagMessageSetCondoName = 0xE3;
	public static final short kTagMessagePopulatePrizeBubbler = 0xE4;
	public static final short kTagMessageOpenPrizeBubble = 0xE5;
	public static final short kTagMessagePartialInventory = 0xE6;
	public static final short kTagMessageItemVariations = 0xE7;
	
	public static final short kTagMessageSetProperty = 0xE8;
	public static final short kTagMessageGetHotPlayers = 0xE9;
	public static final short kTagMessageGetAuctions = 0x171;
	public static final short kTagMessageGetPromoOffers = 0x170;
	public static final short kTagMessageGetWishedForItems = 0x174;
	public static final short kTagMessageGetPlayersBids = 0x175;
	
	public static final short kTagMessageAuctionBid = 0x172;
	public static final short kTagMessageEarnItem = 0xB5;
	public static final short kTagMessageSlotMachinePowerUp = 0x173;
	public static final short kTagMessageGetTradeOffers = 0x159;
	public static final short kTagMessageTradeItems = 0x152;
	
	public static final short kTagMessageOfferTrade = 0x153;
	public static final short kTagMessageVerifyOffer = 0x15A;
	public static final short kTagMessagePlayerActivity = 0x156;
	public static final short kTagMessageGetQuestTree = 0x14E;
	public static final short kTagMessageHasUnlocked = 0x149;
	
	public static final short kTagMessageOfferDisplayed = 0x14D;
	public static final short kTagMessageDetailedTracking = 0x150;
	public static final short kTagMessageFinishHelping = 0x14C;
	public static final short kTagMessageDig = 0x14B;
	public static final short kTagMessageListAvatars = 0x151;
	
	public static final short kTagMessageAPIVersion = 0x18D;
	public static final short kTagMessageAddAvatar = 0x14F;
	public static final short kTagMessageEditItem = 0x158;
	public static final short kTagMessageMarketplaceItemsForPlayer = 0x157;
	public static final short kTagMessageRenderCharacter = 0x140;
	public static final short kTagMessageSwitchAvatar = 0x141;
	
	public static final short kTagMessageCompleteSticviewsOrder = 0x142;
	public static final short kTagMessageReportThis = 0x144;
	public static final short kTagMessageFollowMe = 0x143;
	public static final short kTagMessagePlatinumStoreList = 0x145;
	public static final short kTagMessagePlatinumStoreBuy = 0x146;
	public static final short kTagMessageGetUnlockedPlaces = 0x132;
	public static final short kTagMessageUnlockPlace = 0x130;
	public static final short kTagMessageDeleteItems = 0x124;
	public static final short kTagMessageManagePartnerID = 0x126;
	public static final short kTagMessagePopularityStats = 0x127;
	public static final short kTagMessageGetCondoRoomsForSale = 0x128;
	public static final short kTagMessageBuyCondoRoom = 0x129;
	public static final short kTagMessageChangeEgg = 0x12A;
	public static final short kTagMessageConnectedStatus = 0x12B;
	public static final short kTagMessageSellItems = 0x12C;
	public static final short kTagMessagePlayersInCondo = 0x12D;
	public static final short kTagMessageGetCollection = 0xFB;
	public static final short kTagMessageCollections = 0xFA;
	public static final short kTagMessageMarketPrices = 0xF9;
	public static final short kTagMessageCollectionChanged = 0xFC;
	public static final short kTagMessageGetSystemInfo = 0xF7;
	public static final short kTagMessageTriggerItem = 0xF4;
	public static final short kTagMessageReportMe = 0xF8;
	public static final short kTagMessageGetOrigin = 0xF3;
	public static final short kTagMessageGetStackables = 0xF5;
	public static final short kTagMessageToast = 0xF1;
	public static final short kTagMessageFacebookNotification = 0xF2;
	public static final short kTagMessageFacebookSendMessageOK = 0xF6;
	
	public static final short kTagMessageCrewAdmin = 0xFD;
	public static final short kTagMessageBecomeVolunteer = 0x125;
	public static final short kTagMessageCrewChangeRank = 0x106;
	public static final short kTagMessageCrewRanks = 0x104;
	public static final short kTagMessageCrewPrizes = 0x107;
	public static final short kTagMessageBootCrewMember = 0x108;
	
	public static final short kTagMessageLeaveCrew = 0xFF;
	public static final short kTagMessageUploadImage = 0x101;
	public static final short kTagMessageGetUploadedImages = 0x103;
	public static final short kTagMessageApproveImages = 0x102;
	public static final short kTagMessageAcceptCrew = 0x105;
	public static final short kTagMessageJoinCrew = 0xFE;
	
	public static final short kTagMessageGetCrews = 0x10B;
	public static final short kTagMessageAdProviders = 0x10D;
	public static final short kTagMessageAddressBook = 0x10C;
	public static final short kTagMessageCountryLookup = 0x10A;
	
	public static final short kTagMessageMultiplayerGames = 0x109;
	
	public static final short kTagMessageReviewTranslations = 0x113;
	
	public static final short kTagMessageGetTranslations = 0x112;
	public static final short kTagMessageSubmitTranslation = 0x111;
	public static final short kTagMessageGetTranslationsStatus = 0x11A;
	public static final short kTagMessageJoinedCrewByInvitation = 0x118;
	public static final short kTagMessageUpgradeItem = 0x119;
	public static final short kTagMessageRequestCrewInvitation = 0x117;
	public static final short kTagMessageHelpMe = 0x110;
	public static final short kTagMessagePlayerOfferingHelp = 0x10E;
	public static final short kTagMessageICanHelp = 0x10F;
	
	public static final short kTagMessageSavedGuest = 0x115;
	public static final short kTagMessageCombineItems = 0x114;
	public static final short kTagMessageManageTotem = 0x182;
	public static final short kTagMessageGetTotems = 0x181;
	public static final short kTagMessageGumballMachineInfo = 0x183;
	public static final short kTagMessageGumballMachineBuy = 0x184;
	public static final short kTagMessageWinnings = 0x185;
	public static final short kTagMessageSendSocialGift = 0x186;
	public static final short kTagMessageCoinMachinePlay = 0x187;
	public static final short kTagMessageUpdateOutfitImage = 0x188;
	public static final short kTagMessageManageRoomLayout = 0x18B;
	
	public static final short kTagMessageGetTotemHistory = 0x191;
	public static final short kTagMessageGetFamily = 0x190;
	public static final short kTagMessageChangeFloor = 0x18E;
	public static final short kTagMessageChildRequest = 0x18F;
	public static final short kTagMessageChangeProperty = 0x193;
	
	public static final short kTagMessageGetItemList = 0x192;
	public static final short kTagMessageGetAchievements = 0x194;
	public static final short kTagMessageGiftReceived = 0x195;
	public static final short kTagMessageChangeIcon = 0x18C;
	public static final short kTagMessageGetActiveABTests = 0x180;
	public static final short kTagMessageGetGoldenKey = 0x11B;
	public static final short kTagMessageUpdateGoldenKey = 0x11C;
	public static final short kTagMessageClaimGoldenKeyPrize = 0x11D;
	public static final short kTagMessageGoldenKeyAvailable = 0x122;
	public static final short kTagMessageGrabGoldenKey = 0x123;
	
	public static final short kTagMessageMarkCommentsRead = 0x11E;
	public static final short kTagMessageGetNumberUnreadComments = 0x11F;
	public static final short kTagMessageRecordTimedEvent = 0x163;
	public static final short kTagMessageInvitedFriends = 0x166;
	public static final short kTagMessageInvitedFriendsPrizes = 0x167;
	public static final short kTagMessagePlaySlotMachine = 0x169;
	public static final short kTagMessageUseItem = 0x16E;
	public static final short kTagMessageBuyJackpotTokens = 0x16D;
	public static final short kTagMessagePayFee = 0x16F;
	public static final short kTagMessageBetQuestions = 0x1BE;
	public static final short kTagMessageBuyLotteryTickets = 0x17C;
	public static final short kTagMessageLotteryStatus = 0x17B;
	public static final short kTagMessageTotemReward = 0x17A;
	public static final short kTagMessageChangeName = 0xBE;
	public static final short kTagMessageIsAvatarNameOK = 0xF0;
	public static final short kTagMessageSpinPrizeWheel = 0x17F;
	public static final short kTagMessageInstantFriendAsk = 0x17D;
	public static final short kTagMessageInstantFriendResponse = 0x17E;
	public static final short kTagMessageAFK = 0xBB;
	public static final short kTagMessageNotAFK = 0xBD;
	public static final short kTagMessageBlocked = 0xBC;
	public static final short kTagMessageGroup = 0xBA;
	public static final short kTagMessageJoinGroup = 0xB7;
	public static final short kTagMessageJoinReply = 0xB8;
	public static final short kTagMessageLeaveGroup = 0xB9;
	public static final short kTagMessageInvite = 0xB6;
	
	/**
	 * kTagMessageCustomGame1 through kTagMessageCustomGame10 take the consecutive values 0xAB to
	 * 0xB4. For N from 1 to 10 the tag is 0xAA + N; for example, N = 5 gives 0xAF.
	 */
	public static final short kTagMessageCustomGame1 = 0xAB;
	public static final short kTagMessageCustomGame2 = 0xAC;
	public static final short kTagMessageCustomGame3 = 0xAD;
	public static final short kTagMessageCustomGame4 = 0xAE;
	public static final short kTagMessageCustomGame5 = 0xAF;
	public static final short kTagMessageCustomGame6 = 0xB0;
	public static final short kTagMessageCustomGame7 = 0xB1;
	public static final short kTagMessageCustomGame8 = 0xB2;
	public static final short kTagMessageCustomGame9 = 0xB3;
	public static final short kTagMessageCustomGame10 = 0xB4;
	/**
	 * Numbering resumes at 0xBF (191) after kTagMessageCustomGame10 at 0xB4 (180). The ten values
	 * 0xB5 through 0xBE in between belong to kTagMessageEarnItem, kTagMessageInvite,
	 * kTagMessageJoinGroup, kTagMessageJoinReply, kTagMessageLeaveGroup, kTagMessageGroup,
	 * kTagMessageAFK, kTagMessageBlocked, kTagMessageNotAFK and kTagMessageChangeName. For N from
	 * 11 to 30 the tag is 0xBE + (N - 10); for example, N = 30 gives 0xBE + 20 = 0xD2.
	 */
	public static final short kTagMessageCustomGame11 = 0xBF;
	public static final short kTagMessageCustomGame12 = 0xC0;
	public static final short kTagMessageCustomGame13 = 0xC1;
	public static final short kTagMessageCustomGame14 = 0xC2;
	public static final short kTagMessageCustomGame15 = 0xC3;
	public static final short kTagMessageCustomGame16 = 0xC4;
	public static final short kTagMessageCustomGame17 = 0xC5;
	public static final short kTagMessageCustomGame18 = 0xC6;
	public static final short kTagMessageCustomGame19 = 0xC7;
	public static final short kTagMessageCustomGame20 = 0xC8;
	public static final short kTagMessageCustomGame21 = 0xC9;
	public static final short kTagMessageCustomGame22 = 0xCA;
	public static final short kTagMessageCustomGame23 = 0xCB;
	public static final short kTagMessageCustomGame24 = 0xCC;
	public static final short kTagMessageCustomGame25 = 0xCD;
	public static final short kTagMessageCustomGame26 = 0xCE;
	public static final short kTagMessageCustomGame27 = 0xCF;
	public static final short kTagMessageCustomGame28 = 0xD0;
	public static final short kTagMessageCustomGame29 = 0xD1;
	public static final short kTagMessageCustomGame30 = 0xD2;
	
	public static final short kTagMessageDanceOffStatus = 0xD7;
	public static final short kTagMessageDanceOffMove = 0xD8;
	public static final short kTagMessageDanceOffResult = 0xD9;
	public static final short kTagMessageEnterContest = 0xEC;
	public static final short kTagMessageVoteInContest = 0xED;
	public static final short kTagMessageVotingContestStatus = 0xEE;
	public static final short kTagMessageContestClothes = 0xEF;
	public static final short kTagMessageGetContests = 0xEA;
	public static final short kTagMessageGetCandidates = 0xEB;
	public static final short kTagMessageIntroMessage = 0x1CD;
	public static final short kTagMessageLastPurchase = 0x1CF;
	public static final short kTagMessageFriendToast = 0x1AC;
	public static final short kTagMessageFriendToastNotification = 0x1AD;
	public static final short kTagMessagePartyBouncer = 0x1AA;
	public static final short kTagMessagePartyGiftReceived = 0x1AB;
	public static final short kTagMessageHostParty = 0x1A9;
	public static final short kTagMessageNotifyServer = 0x1A8;
	public static final short kTagMessageIncentiveActions = 0x1A6;
	public static final short kTagMessageIncentiveNotification = 0x1A7;
	public static final short kTagMessageHideDialogs = 0x1A4;
	public static final short kTagMessageSetActiveTotems = 0x1A5;
	public static final short kTagMessageEvolveChoice = 0x1A1;
	public static final short kTagMessageGetEvolveReplace = 0x19E;
	public static final short kTagMessageGetEvolveChoice = 0x19F;
	public static final short kTagMessageEvolveReplace = 0x1A0;
	public static final short kTagMessageEvolveBox = 0x1A2;
	public static final short kTagMessageEvolveNotifications = 0x1A3;
	public static final short kTagMessageInRoomSlots = 0x19D;
	public static final short kTagMessageTutorial = 0x19C;
	public static final short kTagMessageResidentCashBack = 0x198;
	public static final short kTagMessageMarriage = 0x199;
	public static final short kTagMessageCoinAccounts = 0x19A;
	
	public static final short kTagMessageChangeGender = 0x1B1;
	public static final short kTagMessageCrashReport = 0x1B2;
	public static final short kTagMessagePartyStarting = 0x1AF;
	public static final short kTagMessageCustomTimer = 0x1AE;
	public static final short kTagMessageMyTournaments = 0x1B5;
	public static final short kTagMessageEnterTournament = 0x1B4;
	public static final short kTagMessageCurrentTournamentScores = 0x1B7;
	public static final short kTagMessageGetTournaments = 0x1B3;
	
	public static final short kTagMessageBuyCharm = 0x1BA;
	public static final short kTagMessageSecretQuestion = 0x1BD;
	public static final short kTagMessageRoomGiftNotification = 0x1BC;
	public static final short kTagMessageOutOfCoinsBoost = 0x1B9;
	public static final short kTagMessageGetCharmsForSale = 0x1BB;
	public static final short kTagMessageChangePartyTheme = 0x1B6;
	public static final short kTagMessageMyBetQuestions = 0x1BF;
	public static final short kTagMessageMeetingInvite = 0x1C9;
	public static final short kTagMessageMeetingReply = 0x1CA;
	public static final short kTagMessageRecentlyPlayed = 0x1C7;
	
	public static final short kTagMessageReceivedGroupChat = 0x1C2;
	public static final short kTagMessageSendGroupChat = 0x1C1;
	public static final short kTagMessagePlaceBetOnQuestion = 0x1C0;
	public static final short kTagMessageRoomFull = 0x1C4;
	public static final short kTagMessageRoomFullInternal = 0x1C5;
	public static final short kTagMessageRecommendedGames = 0x1C6;
	public static final short kTagMessageCharacterDetails = 0x1C3;
	public static final short kTagMessageCharmHistory = 0x1CB;
	public static final short kTagMessageCharmAutoEquip = 0x1CC;
	public static final short kTagMessageGroupCharms = 0x1C8;
	public static final short kTagMessageCheckOnlineStatus = 0x1D0;
	public static final short kTagMessageConnectionChange = 0x1CE;
	public static final short kTagMessageUserFeedback = 0x1D1;
	
	/**
	 * 0x100 is 256, the smallest possible value that needs more than eight bits. 0xFF, used by
	 * kTagMessageLeaveCrew, is the largest value that fits in one unsigned byte.
	 */
	public static final short kTagMessageCrewMembers = 0x100;
	
	public static final short kTagMessageMessagesSave = 0x136;
	
	public static final short kTagMessageNotifyPreferences = 0x138;
	
	public static final short kTagMessageToolConnection = 0x13B;
	
	public static final short kTagMessageUserEventManage = 0x13C;
	public static final short kTagMessageUserEventList = 0x13D;
	
	/**
	 * Reverse map from tag value to constant name. It is keyed by boxed Short, so a primitive
	 * short passed to getTagName autoboxes to an equal key. It starts empty and only
	 * initializeTagNames adds to it, so an empty map means it has not been built yet. Because the
	 * field is private, getFields does not return it, and the scan never tries to read it as a
	 * tag.
	 */
	private static final HashMap<Short, String> s_TagToName = new HashMap<Short, String>();
	
	/**
	 * Fills s_TagToName with one entry per public field, mapping value to field name. It takes no
	 * lock of its own; it relies on its only caller, the synchronized getTagName, holding the
	 * class lock.
	 */
	private static void initializeTagNames() {
		
		// getFields returns public fields only, including inherited ones. MsgTag has no extends
		// clause, so it inherits only from Object, which has no public fields. The array therefore
		// holds exactly the public static short constants declared above, in an order the
		// reflection API leaves unspecified.
		Field [] tags = MsgTag.class.getFields();
		// An exception from any one field, such as an instance field read with a null target or a
		// value that is not a Short, ends the whole loop at that field. The exception is printed
		// and swallowed, and the map keeps whatever entries were added before it. If at least one
		// entry went in, later calls see a non-empty map and never rescan, so the remaining tags
		// stay unnamed.
		try {
			for(Field f : tags) {
				// A null target is valid here because each field is static. Field.get wraps a
				// primitive short in a Short, so the cast succeeds; for example, the field
				// kTagMessagePing yields Short 3.
				Short val = (Short)f.get(null);
				// put overwrites an existing key. If two constants shared one value, the name kept
				// would be from whichever field getFields listed last, and that order is not
				// fixed.
				s_TagToName.put(val, f.getName());
			}
		}
		catch(Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * Returns the constant name for tagValue, or null when no public constant has that value.
	 * Synchronizing on MsgTag.class makes the check-then-build below happen at most once, and
	 * makes the filled map visible to every later caller. Example: getTagName((short)0x14) returns
	 * "kTagMessageChat", while getTagName((short)0x200) returns null because every constant is at
	 * most 0x1D1.
	 */
	public static synchronized String getTagName(short tagValue) {
		
		// An empty map is the signal that it has not been built. If a failed scan added nothing,
		// the map stays empty and the next call tries the scan again.
		if(s_TagToName.isEmpty()) {
			initializeTagNames();
		}
		// tagValue autoboxes to Short, and HashMap compares keys with Short.equals, so any boxed
		// instance with the same value finds the entry. A miss returns null rather than throwing,
		// so callers must handle null.
		return s_TagToName.get(tagValue);
	}
}
