/*
 * Gives names to the numeric tags used in network messages, as two groups of public constants:
 * kDB* values of primitive short in the range 300 to 931, and kTag* values of boxed Short in the
 * range 2 to 218. getTagName turns a tag number back into its constant's name, for example 429
 * into "kDBA", which makes tags readable in logs. The name table is filled lazily on the first
 * call to getTagName. initializeTagNames reads every public field of this class by reflection, so
 * the table always follows whatever constants are declared here without a separate list. A number
 * that no constant carries comes back as its decimal text.
 */
package com.cylenor.net.messages;

import java.lang.reflect.Field;
import java.util.HashMap;

public class Tag
{
	/**
	 * The kDB constants are listed alphabetically by name, not by value, so the next free number
	 * cannot be read off the last line. Because they are primitive short compile-time constants,
	 * they can be used as switch case labels. Reflection still returns each one boxed as a Short,
	 * so they land in the same name table as the kTag group.
	 */
	public static final short kDBA                 = 429;
	public static final short kDBABControl         = 836;
	public static final short kDBAI                = 745;
	public static final short kDBAchievementCategory = 874;
	public static final short kDBAction            = 512;
	public static final short kDBActive            = 478;
	public static final short kDBActiveQuest       = 505;
	public static final short kDBActualLength      = 664;
	public static final short kDBAdPartnerID       = 823;
	public static final short kDBAdjectives        = 838;
	public static final short kDBAdmin             = 547;
	public static final short kDBAge               = 755;
	public static final short kDBAggressiveness    = 719;
	public static final short kDBAlive             = 562;
	public static final short kDBAllGems           = 643;
	public static final short kDBAmount            = 368;
	public static final short kDBAnswer            = 856;
	public static final short kDBAnswers           = 901;
	public static final short kDBApproved          = 623;
	public static final short kDBAuctionBids       = 834;
	public static final short kDBAuctionID         = 828;
	public static final short kDBAuctions          = 831;
	public static final short kDBAutomatic         = 921;
	public static final short kDBAvailability      = 759;
	public static final short kDBAvatarZoom        = 810;
	public static final short kDBAvatars           = 686;
	public static final short kDBAverage           = 609;
	public static final short kDBB                 = 430;
	public static final short kDBBackground        = 779;
	public static final short kDBBanner            = 897;
	public static final short kDBBaseItemID        = 721;
	public static final short kDBBet               = 888;
	public static final short kDBBodyType          = 325;
	public static final short kDBBonusPlan         = 542;
	public static final short kDBBootMembers       = 629;
	public static final short kDBBuy               = 763;
	public static final short kDBBuyerID           = 769;
	public static final short kDBC                 = 431;
	public static final short kDBCanBuy            = 373;
	public static final short kDBCanChangePermissions = 427;
	public static final short kDBCanDo             = 650;
	public static final short kDBCanDoBinaryValue  = 908;
	public static final short kDBCanDoMultiValue   = 909;
	public static final short kDBCanEnter          = 786;
	public static final short kDBCanEnterCondo     = 422;
	public static final short kDBCanSendGifts      = 654;
	public static final short kDBCanViewProfile    = 418;
	public static final short kDBCanWear           = 341;
	public static final short kDBCanWin            = 363;
	public static final short kDBCategory          = 343;
	public static final short kDBChance            = 692;
	public static final short kDBChangeImage       = 626;
	public static final short kDBCharacters        = 334;
	public static final short kDBChatLevel         = 415;
	public static final short kDBChild             = 855;
	public static final short kDBChips             = 583;
	public static final short kDBClient            = 922;
	public static final short kDBCoinAccounts      = 863;
	public static final short kDBCoins             = 570;
	public static final short kDBCoinsBuyPrice     = 348;
	public static final short kDBCoinsPerDay       = 599;
	public static final short kDBCoinsSellPrice    = 347;
	public static final short kDBCollectionID      = 604;
	public static final short kDBCollections       = 601;
	public static final short kDBColorVariationID  = 640;
	public static final short kDBCondoServer       = 581;
	public static final short kDBCondos            = 527;
	public static final short kDBConsumable        = 352;
	public static final short kDBContestID         = 560;
	public static final short kDBContests          = 559;
	public static final short kDBCount             = 312;
	public static final short kDBCountry           = 647;
	public static final short kDBCreated           = 306;
	public static final short kDBCrew              = 613;
	public static final short kDBCrewName          = 614;
	public static final short kDBCurrency          = 830;
	public static final short kDBCurrentBid        = 833;
	public static final short kDBDatabaseName      = 573;
	public static final short kDBDeletePhotos      = 627;
	public static final short kDBDemote            = 631;
	public static final short kDBDescription       = 317;
	public static final short kDBDesignerID        = 384;
	public static final short kDBDone              = 479;
	public static final short kDBDuration          = 494;
	public static final short kDBEditAbout         = 625;
	public static final short kDBEligibleForGiveaway = 887;
	public static final short kDBEmail             = 302;
	public static final short kDBEmailID           = 398;
	public static final short kDBEmailVerified     = 350;
	public static final short kDBEnabled           = 339;
	public static final short kDBEnd               = 499;
	public static final short kDBEntranceCount     = 873;
	public static final short kDBEntranceFee       = 872;
	public static final short kDBEntrants          = 561;
	public static final short kDBEntryID           = 577;
	public static final short kDBEntryURL          = 582;
	public static final short kDBEventID           = 714;
	public static final short kDBEventName         = 923;
	public static final short kDBEvolution         = 866;
	public static final short kDBEvolutionNotifications = 868;
	public static final short kDBExperience        = 750;
	public static final short kDBEyeOffsetX        = 892;
	public static final short kDBEyeOffsetY        = 893;
	public static final short kDBEyeScale          = 894;
	public static final short kDBFBAlbumID         = 618;
	public static final short kDBFacing            = 433;
	public static final short kDBFamily            = 852;
	public static final short kDBFamilyBoost       = 854;
	public static final short kDBFlags             = 598;
	/**
	 * kDBFreePasses holds 931, the highest kDB value. A new kDB constant above it widens the range
	 * that getTagName can name, but nothing checks for ranges or order.
	 */
	public static final short kDBFreePasses        = 931;
	public static final short kDBFriends           = 333;
	public static final short kDBFrom              = 916;
	public static final short kDBFromSlot          = 811;
	public static final short kDBGRatedTitle       = 915;
	public static final short kDBGamble            = 861;
	public static final short kDBGameID            = 336;
	public static final short kDBGameRecommendationEntries = 911;
	public static final short kDBGameType          = 842;
	public static final short kDBGameWorld         = 709;
	public static final short kDBGames             = 335;
	public static final short kDBGems              = 544;
	public static final short kDBGemsBuyPrice      = 492;
	public static final short kDBGemsRequired      = 644;
	public static final short kDBGift              = 432;
	public static final short kDBGiverID           = 461;
	public static final short kDBGoldenKeyPrizes   = 672;
	public static final short kDBGroups            = 606;
	public static final short kDBGuest             = 443;
	public static final short kDBHide              = 930;
	public static final short kDBHost              = 737;
	public static final short kDBHotelCurrent      = 847;
	public static final short kDBHotelMax          = 848;
	public static final short kDBID                = 607;
	public static final short kDBIcon              = 849;
	public static final short kDBImageID           = 620;
	public static final short kDBImageTypes        = 729;
	public static final short kDBImageVersion      = 502;
	public static final short kDBIntended          = 342;
	public static final short kDBInvite            = 624;
	public static final short kDBIsGuest           = 509;
	public static final short kDBIsPlatinumResident = 733;
	public static final short kDBItemID            = 311;
	public static final short kDBItemSeed          = 728;
	public static final short kDBItemStats         = 727;
	public static final short kDBItemURL           = 319;
	public static final short kDBItems             = 321;
	public static final short kDBJackpotTokens     = 814;
	public static final short kDBJackpotTry        = 539;
	public static final short kDBKeyID             = 673;
	public static final short kDBKeyStr            = 661;
	public static final short kDBKind              = 569;
	public static final short kDBLast              = 442;
	public static final short kDBLayerID           = 706;
	public static final short kDBLevel             = 318;
	public static final short kDBLevelCap          = 426;
	public static final short kDBLevelsEarned      = 844;
	public static final short kDBLifetimeCoinsEarned = 806;
	public static final short kDBLine              = 904;
	public static final short kDBLocale            = 529;
	public static final short kDBLocalized         = 662;
	public static final short kDBLocation          = 344;
	public static final short kDBLockedFeatures    = 597;
	public static final short kDBLong              = 902;
	public static final short kDBLongCoins         = 886;
	public static final short kDBLoveHotelEvent    = 919;
	public static final short kDBLoveHotelUntil    = 920;
	public static final short kDBMarketPrices      = 610;
	public static final short kDBMaxBid            = 835;
	public static final short kDBMaxChildren       = 853;
	public static final short kDBMaxLength         = 663;
	public static final short kDBMaximum           = 885;
	public static final short kDBMaximumLevel      = 450;
	public static final short kDBMemberIsCurrent   = 438;
	public static final short kDBMembershipExpiration = 380;
	public static final short kDBMessage           = 400;
	public static final short kDBMessageClass      = 730;
	public static final short kDBMiniGame          = 777;
	public static final short kDBMinimum           = 829;
	public static final short kDBMinimumLevel      = 358;
	public static final short kDBModerator         = 591;
	public static final short kDBMoney             = 327;
	public static final short kDBMoveFurniture     = 628;
	public static final short kDBName              = 316;
	public static final short kDBNew               = 500;
	public static final short kDBNotify            = 713;
	public static final short kDBNumber            = 801;
	public static final short kDBObjective         = 469;
	public static final short kDBOffer             = 768;
	public static final short kDBOfferID           = 766;
	public static final short kDBOld               = 695;
	public static final short kDBOnSale            = 639;
	public static final short kDBOnline            = 379;
	public static final short kDBOtherID           = 523;
	public static final short kDBOwnerID           = 409;
	public static final short kDBParent            = 850;
	public static final short kDBParentItemID      = 864;
	public static final short kDBPart              = 795;
	public static final short kDBPartner           = 756;
	public static final short kDBPartnerFilter     = 910;
	public static final short kDBPartyPasses       = 907;
	public static final short kDBPartyTheme        = 891;
	public static final short kDBPaying            = 453;
	public static final short kDBPersonalBoost     = 535;
	public static final short kDBPhotoID           = 486;
	public static final short kDBPlaceID           = 491;
	public static final short kDBPlaces            = 679;
	public static final short kDBPlatform          = 875;
	public static final short kDBPlayerID          = 549;
	public static final short kDBPlayerName        = 653;
	public static final short kDBPlayingGame       = 912;
	public static final short kDBPoints            = 845;
	public static final short kDBPort              = 738;
	public static final short kDBPosition          = 578;
	public static final short kDBPowerID           = 360;
	public static final short kDBPowerLevel        = 361;
	public static final short kDBPrice             = 552;
	public static final short kDBPrivateDescription = 646;
	public static final short kDBPrize             = 785;
	public static final short kDBPrizes            = 572;
	public static final short kDBProbability       = 783;
	public static final short kDBProfileBackground = 638;
	public static final short kDBProfileColor      = 637;
	public static final short kDBPromo             = 815;
	public static final short kDBPromote           = 630;
	public static final short kDBPropertyID        = 726;
	public static final short kDBPublish           = 645;
	public static final short kDBPvPBattleCount    = 752;
	public static final short kDBPvPRating         = 751;
	public static final short kDBQuality           = 720;
	public static final short kDBQuestID           = 456;
	public static final short kDBQuestion          = 899;
	public static final short kDBQuestions         = 900;
	public static final short kDBQuests            = 455;
	public static final short kDBRank              = 310;
	public static final short kDBRarity            = 346;
	public static final short kDBRating            = 526;
	public static final short kDBRecentlyPlayed    = 405;
	public static final short kDBRecommendations   = 914;
	public static final short kDBRecommendedGame   = 913;
	public static final short kDBReplied           = 454;
	public static final short kDBResident          = 749;
	public static final short kDBResidentBonus     = 896;
	public static final short kDBRewarderID        = 462;
	public static final short kDBRoom              = 649;
	public static final short kDBRound             = 563;
	public static final short kDBRounds            = 564;
	public static final short kDBRowID             = 605;
	public static final short kDBSaleDate          = 551;
	public static final short kDBSaleType          = 761;
	public static final short kDBScaleOverall      = 390;
	public static final short kDBScore             = 488;
	public static final short kDBSell              = 764;
	public static final short kDBSellAs            = 867;
	public static final short kDBSellable          = 356;
	public static final short kDBSeller            = 767;
	public static final short kDBSendCountry       = 648;
	public static final short kDBServerID          = 441;
	public static final short kDBShopGroup         = 521;
	public static final short kDBShort             = 903;
	public static final short kDBSource            = 651;
	public static final short kDBSourceID          = 652;
	public static final short kDBSpecial           = 449;
	public static final short kDBSpouse            = 851;
	public static final short kDBStackable         = 353;
	public static final short kDBStart             = 498;
	public static final short kDBStarter           = 448;
	public static final short kDBStatMultiplier    = 760;
	public static final short kDBState             = 434;
	public static final short kDBStatus            = 309;
	public static final short kDBStoreRotation     = 375;
	public static final short kDBSubject           = 399;
	public static final short kDBSubtype           = 345;
	public static final short kDBSummary           = 471;
	public static final short kDBSystem            = 413;
	public static final short kDBText              = 762;
	public static final short kDBThemeID           = 351;
	public static final short kDBThumbnailURL      = 332;
	public static final short kDBTime              = 778;
	public static final short kDBTitle             = 459;
	public static final short kDBTitleName         = 857;
	public static final short kDBTo                = 917;
	public static final short kDBToRoom            = 784;
	public static final short kDBToSlot            = 812;
	public static final short kDBTotal             = 611;
	public static final short kDBTotalPopularity   = 860;
	public static final short kDBTotem             = 837;
	public static final short kDBTournaments       = 890;
	public static final short kDBTradeable         = 355;
	public static final short kDBTransactions      = 746;
	public static final short kDBTranslationLocale = 682;
	public static final short kDBTutorial          = 846;
	public static final short kDBType              = 314;
	public static final short kDBUIVisible         = 540;
	public static final short kDBURL               = 482;
	public static final short kDBUnlocks           = 748;
	public static final short kDBUpgrade           = 660;
	public static final short kDBUserBoosts        = 765;
	public static final short kDBUserEvents        = 715;
	public static final short kDBUserID            = 301;
	/**
	 * kDBUsers holds 300, the lowest kDB value. Every kTag value is 218 or below, so the two
	 * groups do not overlap and a kDB number never gets a kTag name.
	 */
	public static final short kDBUsers             = 300;
	public static final short kDBValue             = 528;
	public static final short kDBVerifiedEmail     = 444;
	public static final short kDBVisits            = 680;
	public static final short kDBWin               = 889;
	public static final short kDBWorn              = 501;
	public static final short kDBX                 = 780;
	public static final short kDBXML               = 435;
	public static final short kDBY                 = 781;
	public static final short kDBYoung             = 439;
	public static final short kDBZ                 = 869;
	
	/**
	 * Maps a tag number to the name of the constant that holds it. It is private, and
	 * Class.getFields returns only public fields, so the reflective loop never reaches this map
	 * and never tries to cast it to Short. It stays empty until the first getTagName call, and
	 * that emptiness is the signal used to trigger filling it.
	 */
	private static final HashMap<Short, String> s_TagToName = new HashMap<Short, String>();
	
	/**
	 * Unlike the kDB group, the kTag constants are boxed Short objects, so they are not constant
	 * variables and cannot be switch case labels. Boxing keeps one shared instance only for values
	 * from -128 to 127, so from kTagTotal at 128 upward, compare them with equals or after
	 * unboxing, not with ==. Passing one to getTagName unboxes it automatically.
	 */
	public static final Short kTagTest             = (short)2;
	public static final Short kTagTestArray        = (short)3;
	public static final Short kTagTarget           = (short)4;
	public static final Short kTagRating           = (short)5;
	public static final Short kTagBubble           = (short)6;
	public static final Short kTagFlow             = (short)7;
	public static final Short kTagForceDatabaseRead = (short)8;
	/**
	 * Values 9 to 12 have no constant in this class, so getTagName returns "9" to "12" for them.
	 */
	public static final Short kTagName             = (short)13;
	public static final Short kTagStats            = (short)14;
	public static final Short kTagConnectionStatus = (short)15;
	public static final Short kTagNot              = (short)16;
	public static final Short kTagBoard            = (short)17;
	public static final Short kTagBoardRows        = (short)18;
	public static final Short kTagBoardCols        = (short)19;
	public static final Short kTagSource           = (short)20;
	public static final Short kTagText             = (short)21;

	/**
	 * kTagX, kTagY and kTagZ hold 22 to 24, and the size tags right after them hold 25 to 27. The
	 * start and destination coordinates further down do not follow the same order: kTagStartZ is
	 * 34, below kTagStartX at 35, and kTagDestZ is 49, apart from kTagDestX and kTagDestY at 37
	 * and 38.
	 */
	public static final Short kTagX                = (short)22;
	public static final Short kTagY                = (short)23;
	public static final Short kTagZ                = (short)24;
	public static final Short kTagXSize            = (short)25;
	public static final Short kTagYSize            = (short)26;
	public static final Short kTagZSize            = (short)27;
	public static final Short kTagLanguage         = (short)28;
	public static final Short kTagObjectType       = (short)29;
	public static final Short kTagPerson           = (short)30;
	public static final Short kTagObjects          = (short)31;
	public static final Short kTagBuilding         = (short)32;
	public static final Short kTagRoad             = (short)33;
	public static final Short kTagStartZ           = (short)34;
	public static final Short kTagStartX           = (short)35;
	public static final Short kTagStartY           = (short)36;
	public static final Short kTagDestX            = (short)37;
	public static final Short kTagDestY            = (short)38;
	public static final Short kTagSpeed            = (short)39;
	public static final Short kTagFacing           = (short)40;
	public static final Short kTagTime             = (short)41;
	public static final Short kTagDuration         = (short)42;
	public static final Short kTagPeople           = (short)43;
	public static final Short kTagMoving           = (short)44;
	public static final Short kTagMale             = (short)45;
	public static final Short kTagNew              = (short)46;
	public static final Short kTagOld              = (short)47;
	public static final Short kTagMin              = (short)48;
	public static final Short kTagDestZ            = (short)49;
	public static final Short kTagImage            = (short)50;
	public static final Short kTagScore            = (short)51;
	public static final Short kTagLevel            = (short)52;
	public static final Short kTagPowerBar         = (short)53;
	public static final Short kTagDanger           = (short)54;
	public static final Short kTagGameState        = (short)55;
	public static final Short kTagPlaying          = (short)56;
	public static final Short kTagFilter           = (short)57;
	public static final Short kTagFromPlayer       = (short)58;
	public static final Short kTagToPlayer         = (short)59;
	public static final Short kTagType             = (short)60;
	public static final Short kTagInvalid          = (short)61;
	public static final Short kTagID               = (short)62;
	public static final Short kTagGameID           = (short)63;
	public static final Short kTagValue            = (short)64;
	public static final Short kTagSortDown         = (short)65;
	public static final Short kTagRole             = (short)66;
	public static final Short kTagDetails          = (short)67;
	public static final Short kTagSort             = (short)68;
	public static final Short kTagGameName         = (short)69;
	public static final Short kTagRoomName         = (short)70;
	public static final Short kTagJoin             = (short)71;
	public static final Short kTagMaxPlayers       = (short)72;
	public static final Short kTagPrivate          = (short)73;
	public static final Short kTagPublic           = (short)74;
	public static final Short kTagPosition         = (short)75;
	public static final Short kTagTitle            = (short)76;
	public static final Short kTagPreview          = (short)77;
	public static final Short kTagMaster           = (short)78;
	public static final Short kTagSpecial          = (short)79;
	public static final Short kTagServer           = (short)80;
	public static final Short kTagGroup            = (short)81;
	public static final Short kTagInternal         = (short)82;
	public static final Short kTagAFK              = (short)83;
	public static final Short kTagCash             = (short)84;
	public static final Short kTagCashChange       = (short)85;
	public static final Short kTagJobID            = (short)86;
	public static final Short kTagHint             = (short)87;
	public static final Short kTagLeg              = (short)88;
	public static final Short kTagMultiple         = (short)89;
	public static final Short kTagSessionID        = (short)90;
	public static final Short kTagUser             = (short)91;
	public static final Short kTagEmail            = (short)92;
	public static final Short kTagPassword         = (short)93;
	public static final Short kTagHash             = (short)94;
	public static final Short kTagUpdate           = (short)95;
	public static final Short kTagSize             = (short)96;
	public static final Short kTagFields           = (short)97;
	public static final Short kTagGiver            = (short)98;
	public static final Short kTagRewarder         = (short)99;
	public static final Short kTagItems            = (short)100;
	public static final Short kTagItem             = (short)101;
	public static final Short kTagSpin             = (short)102;
	public static final Short kTagPrize            = (short)103;
	public static final Short kTagReplace          = (short)104;
	/**
	 * kTagCard holds 105 and kTagData holds 107, so no constant holds 106 and
	 * getTagName((short)106) returns "106".
	 */
	public static final Short kTagCard             = (short)105;

	public static final Short kTagData             = (short)107;
	public static final Short kTagURL              = (short)108;
	public static final Short kTagFormat           = (short)109;
	public static final Short kTagQuest            = (short)110;
	public static final Short kTagReward           = (short)111;
	public static final Short kTagAction           = (short)112;
	public static final Short kTagAvailable        = (short)113;
	public static final Short kTagAnimation        = (short)114;
	public static final Short kTagUnread           = (short)115;
	public static final Short kTagPlayer           = (short)116;
	public static final Short kTagAddress          = (short)117;
	public static final Short kTagStatus           = (short)118;
	public static final Short kTagMoney            = (short)119;
	public static final Short kTagExpToNextLevel   = (short)120;
	public static final Short kTagTotalExpToLevel  = (short)121;
	public static final Short kTagUp               = (short)122;
	public static final Short kTagToken            = (short)123;
	public static final Short kTagDisplayText      = (short)124;
	/**
	 * kTagReconnect and kTagChat both hold 125, so the name table has only one entry for 125.
	 * Whichever of the two the reflective loop reaches last overwrites the other, and
	 * Class.getFields does not specify an order, so getTagName((short)125) may return either name.
	 */
	public static final Short kTagReconnect        = (short)125;
	public static final Short kTagChat             = (short)125;
	public static final Short kTagCategory         = (short)126;
	public static final Short kTagPhrase           = (short)127;
	public static final Short kTagTotal            = (short)128;
	public static final Short kTagStart            = (short)129;
	public static final Short kTagEnd              = (short)130;
	public static final Short kTagFriend           = (short)131;
	public static final Short kTagCommand          = (short)132;
	public static final Short kTagDescription      = (short)133;
	public static final Short kTagNext             = (short)134;
	public static final Short kTagVote             = (short)135;
	public static final Short kTagSlot             = (short)136;
	public static final Short kTagTake             = (short)137;
	public static final Short kTagClothes          = (short)138;
	public static final Short kTagFurniture        = (short)139;
	public static final Short kTagMax              = (short)140;
	public static final Short kTagPlace            = (short)141;
	public static final Short kTagPhoto            = (short)142;
	public static final Short kTagPhotoCapacity    = (short)143;
	public static final Short kTagOwner            = (short)144;
	public static final Short kTagResult           = (short)145;
	public static final Short kTagEvent            = (short)146;
	public static final Short kTagHelper           = (short)147;
	public static final Short kTagGift             = (short)148;
	public static final Short kTagEcho             = (short)149;
	public static final Short kTagMark             = (short)150;
	/**
	 * The thirty custom game tags are consecutive, so custom game n is 150 + n, for example
	 * kTagCustomGame7 = 157 and kTagCustomGame30 = 180. kTagFlowBoost continues at 181 right after
	 * the block.
	 */
	public static final Short kTagCustomGame1      = (short)151;
	public static final Short kTagCustomGame2      = (short)152;
	public static final Short kTagCustomGame3      = (short)153;
	public static final Short kTagCustomGame4      = (short)154;
	public static final Short kTagCustomGame5      = (short)155;
	public static final Short kTagCustomGame6      = (short)156;
	public static final Short kTagCustomGame7      = (short)157;
	public static final Short kTagCustomGame8      = (short)158;
	public static final Short kTagCustomGame9      = (short)159;
	public static final Short kTagCustomGame10     = (short)160;
	public static final Short kTagCustomGame11     = (short)161;
	public static final Short kTagCustomGame12     = (short)162;
	public static final Short kTagCustomGame13     = (short)163;
	public static final Short kTagCustomGame14     = (short)164;
	public static final Short kTagCustomGame15     = (short)165;
	public static final Short kTagCustomGame16     = (short)166;
	public static final Short kTagCustomGame17     = (short)167;
	public static final Short kTagCustomGame18     = (short)168;
	public static final Short kTagCustomGame19     = (short)169;
	public static final Short kTagCustomGame20     = (short)170;
	public static final Short kTagCustomGame21     = (short)171;
	public static final Short kTagCustomGame22     = (short)172;
	public static final Short kTagCustomGame23     = (short)173;
	public static final Short kTagCustomGame24     = (short)174;
	public static final Short kTagCustomGame25     = (short)175;
	public static final Short kTagCustomGame26     = (short)176;
	public static final Short kTagCustomGame27     = (short)177;
	public static final Short kTagCustomGame28     = (short)178;
	public static final Short kTagCustomGame29     = (short)179;
	public static final Short kTagCustomGame30     = (short)180;
	public static final Short kTagFlowBoost        = (short)181;
	public static final Short kTagDirection        = (short)182;
	public static final Short kTagModified         = (short)183;
	public static final Short kTagWhite            = (short)184;
	public static final Short kTagXML              = (short)185;
	public static final Short kTagBlocking         = (short)186;
	public static final Short kTagBlocked          = (short)187;
	public static final Short kTagFromPartner      = (short)188;
	public static final Short kTagToPartner        = (short)189;
	public static final Short kTagTo               = (short)190;
	public static final Short kTagFrom             = (short)191;
	public static final Short kTagResident         = (short)192;
	public static final Short kTagAll              = (short)193;
	public static final Short kTagMethod           = (short)194;
	public static final Short kTagLast             = (short)195;
	public static final Short kTagTourist          = (short)196;
	public static final Short kTagGoto             = (short)197;
	public static final Short kTagEnvironment      = (short)198;
	public static final Short kTagUpgrade          = (short)199;
	public static final Short kTagList             = (short)200;
	public static final Short kTagOpen             = (short)201;
	public static final Short kTagClosed           = (short)202;
	public static final Short kTagPlus             = (short)203;
	public static final Short kTagMinus            = (short)204;
	public static final Short kTagPlaceName        = (short)205;
	public static final Short kTagPrice            = (short)206;
	public static final Short kTagRank             = (short)207;
	public static final Short kTagFacebook         = (short)208;
	public static final Short kTagLimit            = (short)209;
	public static final Short kTagPartner          = (short)210;
	public static final Short kTagVersion          = (short)211;
	public static final Short kTagMeeting          = (short)212;
	public static final Short kTagLeader           = (short)213;
	public static final Short kTagHelp             = (short)214;
	public static final Short kTagChange           = (short)215;
	public static final Short kTagBonus            = (short)216;
	public static final Short kTagAutoSlots        = (short)217;
	/**
	 * kTagFee holds 218, the highest kTag value. A new kTag constant must be a public static Short
	 * or short, or the cast in initializeTagNames fails.
	 */
	public static final Short kTagFee              = (short)218;
	
	/**
	 * Fills s_TagToName with one entry per public field, using the field's value as key and its
	 * declared name as value. It is called only from getTagName, and only while the map is still
	 * empty.
	 */
	private static void initializeTagNames()
	{
		Class<Tag> tagClass = Tag.class;
		// getFields returns the public fields, including any inherited ones. Tag extends only
		// Object, which has no public fields, so in practice these are exactly the kDB and kTag
		// constants declared above.
		Field[] fields = tagClass.getFields();
					 
		try 
		{
			for (Field field : fields) 
			{
				// The receiver is null because every field read here is static. For the primitive
				// short kDB fields, Field.get returns the value wrapped in a Short, so a single
				// cast covers both groups. A public field of any other type would throw
				// ClassCastException here and jump to the catch block.
				Short key = (Short)field.get(null);
				// put replaces any earlier entry with the same key, so when two constants share a
				// value, the name read later wins.
				s_TagToName.put(key, field.getName());
			}
		} 
		catch (Exception ex) 
		{
			// The failure is printed and not rethrown, so the caller of getTagName goes on with
			// whatever entries were added before the failing field. If at least one entry was
			// added, the map is no longer empty, and later calls will not run the loop again.
			ex.printStackTrace();
		}
	}
	
	/**
	 * Returns the constant name for a tag number, or the number as decimal text when no constant
	 * matches. For example, 316 gives "kDBName", 2 gives "kTagTest", and 219 gives "219". Negative
	 * numbers never match a constant here, so -1 gives "-1".
	 */
	public static String getTagName(short tag)
	{
		// The map is built on first use, not in a static initializer. An empty map is the only
		// marker that it has not been built yet.
		if (s_TagToName.isEmpty())
			initializeTagNames();
		
		// The short argument is boxed to a Short for the lookup. Short compares and hashes by
		// value, so any boxed instance finds the entry, whether the value is above or below the
		// 127 boxing-cache limit.
		String name = s_TagToName.get(tag);
		
		// A missing name comes back as null, which means no public field has this value.
		// Short.toString then makes the decimal fallback, so the method never returns null.
		if (name == null)
			name = Short.toString(tag);
		
		return name;
	}
	
}
