/*
 * Maps integer status codes from the server to shared ServerStatus instances. Each constructor
 * call registers the new instance in a static map keyed by code, and fromCode looks codes up
 * there, falling back to Unknown. All predefined constants are registered this way during class
 * initialization.
 */
package com.cylenor.net.messages;

import java.util.HashMap;

/**
 *
 * <br>Description: Represents the status of a server message.
 */
public class ServerStatus {
    /**
     * Must stay declared above the constants: static initializers run in textual order, so placed
     * after them, its null initializer would discard every registration.
     */
    private static HashMap<Integer, ServerStatus> codeMap = null;

    public static ServerStatus Unknown = new ServerStatus(-1);

    public static ServerStatus Success = new ServerStatus(0);
    public static ServerStatus UnexpectedError = new ServerStatus(1);
    public static ServerStatus ItemAlreadySold = new ServerStatus(2);
    public static ServerStatus InsufficientMoney = new ServerStatus(3);
    public static ServerStatus InsufficientInventorySpace = new ServerStatus(4);
    public static ServerStatus BuyingItemYouListed = new ServerStatus(5);
    public static ServerStatus ListingPriceTooLow = new ServerStatus(6);
    public static ServerStatus MaxNumberOfListings = new ServerStatus(7);
    public static ServerStatus NotAllowedToSell = new ServerStatus(8);
    public static ServerStatus InsufficientPrivilege = new ServerStatus(9);
    public static ServerStatus AlreadyHas = new ServerStatus(10);
    public static ServerStatus Full = new ServerStatus(11);
    public static ServerStatus PlayerSaysNo = new ServerStatus(12);
    public static ServerStatus NoJoining = new ServerStatus(13);
    public static ServerStatus BadWords = new ServerStatus(14);

    public static ServerStatus Blocked = new ServerStatus(15);
    public static ServerStatus TooSoon = new ServerStatus(16);

    public static ServerStatus TooLate = new ServerStatus(18);

    public static ServerStatus RecentHelp = new ServerStatus(19);

    public static ServerStatus InUse = new ServerStatus(20);
    public static ServerStatus Missing = new ServerStatus(21);

    public static ServerStatus ListingPriceTooHigh = new ServerStatus(22);

    public static ServerStatus WrongUser = new ServerStatus(23);

    public static ServerStatus InvalidStats = new ServerStatus(25);
    
    public static ServerStatus WrongType = new ServerStatus(26);
    
    public static ServerStatus TradeItemNotFound = new ServerStatus(27);
    public static ServerStatus InvalidPrice = new ServerStatus(28);
    public static ServerStatus NotPossible = new ServerStatus(29);
    
    public static ServerStatus AlreadyTaken = new ServerStatus(31);
    public static ServerStatus EmailFormat = new ServerStatus(32);    
    public static ServerStatus NameFormat = new ServerStatus(33);    
    public static ServerStatus PasswordFormat = new ServerStatus(34);    
    public static ServerStatus LostGame = new ServerStatus(35);
    public static ServerStatus WrongPlace = new ServerStatus(36);    
    public static ServerStatus InvalidState = new ServerStatus(37);
    
    
    public int code = 0;

    public boolean success = false;

    public ServerStatus(int code) {
        this.code = code;
        
        // Created lazily because the first constant's constructor runs during class
        // initialization, while the map is still null.
        if (codeMap == null) {
            codeMap = new HashMap<Integer, ServerStatus>();
        }

        // A later instance with the same code replaces the earlier one, so fromCode returns the
        // newest.
        codeMap.put(code, this);
    }

    public static ServerStatus fromCode(int code) {
        ServerStatus se = codeMap.get(code);

        if (se == null) {
            // Codes with no constant, such as 17, 24 or 30, resolve to Unknown.
            se = Unknown;
        }

        return se;
    }

    public boolean get_success() {
        // Compares identity with Success rather than reading the success field; fromCode(0) yields
        // true unless a later code-0 instance has replaced Success in the map.
        return this == Success;
    }
}
