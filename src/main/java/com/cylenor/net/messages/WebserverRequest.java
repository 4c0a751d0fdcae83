/*
 * Describes the web server endpoints the client calls and sends form-encoded requests to them.
 * Each endpoint is a shared static WebserverRequest holding a relative path, an HTTP method and a
 * flag that asks for a base URL to be prepended. Nothing is resolved until the first get_url or
 * send call on an instance. At that point init joins the base URL from a system property to the
 * path and builds one URLRequest, which the instance keeps and reuses. On every send, env and
 * platform defaults are written into the caller's URLVariables where missing, those variables
 * become the request data, and the String produced by URLRequest.send is returned.
 */
package com.cylenor.net.messages;

import com.cylenor.net.API.API;

import java.util.ArrayList;
import java.util.Arrays;

public class WebserverRequest {

	/**
	 * Holds the relative endpoint path at construction. When m_fPrepend is set, init overwrites it
	 * with the full prefixed URL, so after the first use it holds an absolute URL rather than a
	 * path.
	 */
	private String m_stURL;
	/**
	 * Copied from the constructor's secure flag, which is true for the credit-card, Facebook
	 * login, partner login and quick-buy endpoints.
	 */
	private boolean m_fSecureRequest;
	/**
	 * HTTP method name, either "GET" or "POST" in every instance declared here; init copies it
	 * onto the URLRequest.
	 */
	private String m_stURLRequestMethod;
	/**
	 * Guards init so the base URL is prepended and the URLRequest is built only once per instance.
	 * Without it, each get_url or send would add another prefix to m_stURL and replace the request
	 * object.
	 */
	private boolean m_initialized;
	/**
	 * Single request object reused by every send on this instance. Each send replaces its data, so
	 * nothing from an earlier call is kept apart from what is overwritten.
	 */
	private URLRequest m_request;
	public String url = "";
	/**
	 * When true, init prefixes m_stURL with the configured base URL; every instance declared here
	 * passes true.
	 */
	private boolean m_fPrepend;

	/**
	 * Form-urlencoded content type, set on each URLRequest that init builds.
	 */
	private static String kTypeForm = "application/x-www-form-urlencoded";

	/**
	 * Endpoint instances are created when the class loads but stay uninitialized. The
	 * cylenor.webserver property is therefore read at each instance's first get_url or send, not
	 * at class load.
	 */
	public static WebserverRequest kGemOffer = new WebserverRequest(
			"members/getEligibleGemCampaigns",
			new ArrayList<String>(Arrays.asList(new String[] { "sessionID",
					"userID" })), false, "POST", true);

	public static WebserverRequest kGemCampaignSeen = new WebserverRequest(
			"members/markGemCampaignSeen", new ArrayList<String>(Arrays
					.asList(new String[] { "campaignID", "sessionID", "userID" })),
			false, "POST", true);

	public static WebserverRequest kABTestError = new WebserverRequest(
			"ABTestErrorLogger", new ArrayList<String>(
					Arrays.asList(new String[] { "message" })), false, "POST",
			true);

	public static WebserverRequest kABTestExperienceAffected = new WebserverRequest(
			"members/markABTestExperienceAffected", new ArrayList<String>(
					Arrays.asList(new String[] { "fullyQualifiedResourceName" })),
			false, "POST", true);

	/**
	 * Empty variable list; a send still carries env and platform, because addRequiredVariables
	 * fills them in.
	 */
	public static WebserverRequest kABTestGetOverrides = new WebserverRequest(
			"members/getABTestResourceOverrides", new ArrayList<String>(),
			false, "POST", true);

	public static WebserverRequest kAccountCreationTracking = new WebserverRequest(
			"accountCreationTracking", new ArrayList<String>(
					Arrays.asList(new String[] { "stage" })), false, "POST",
			true);

	public static WebserverRequest kAvatarToSWF = new WebserverRequest(
			"ext/avatartoswf", new ArrayList<String>(
					Arrays.asList(new String[] { "userID", "sessionID" })),
			false, "POST", true);

	public static WebserverRequest kCharacterSave = new WebserverRequest(
			"ext/saveGuest", new ArrayList<String>(
					Arrays.asList(new String[] { "email", "avatarName",
							"password", "birthday_mm", "birthday_dd",
							"birthday_yy", "newsLetter", "sessionID", "userID",
							"env" })), false, "POST", true);

	public static WebserverRequest kCharacterSaveError = new WebserverRequest(
			"reportSaveError", new ArrayList<String>(
					Arrays.asList(new String[] { "errorcode" })), false,
			"POST", true);

	public static WebserverRequest kCheckGuestLogin = new WebserverRequest(
			"guestdevicelogin", new ArrayList<String>(
					Arrays.asList(new String[] { "machine-id", "userid" })),
			false, "POST", true);

	public static WebserverRequest kContact = new WebserverRequest(
			"members/contact", new ArrayList<String>(
					Arrays.asList(new String[] { "name", "email",
							"description", "type", "profile" })), false,
			"POST", true);

	public static WebserverRequest kContactsLookup = new WebserverRequest(
			"ext/contacts_lookup", new ArrayList<String>(
					Arrays.asList(new String[] { "email", "password",
							"sessionID", "userID" })), false, "POST", true);

	public static WebserverRequest kCountryCode = new WebserverRequest(
			"getCountryCode", new ArrayList<String>(), false, "POST", true);

	public static WebserverRequest kCreateUser = new WebserverRequest(
			"createUser", new ArrayList<String>(
					Arrays.asList(new String[] { "version", "email",
							"password", "gender", "avatarDesign", "machine-id",
							"locale", "sweeps" })), false, "POST", true);

	/**
	 * A GET endpoint with the secure flag set, the same pairing used by the two
	 * completeCreditCardPayment entries.
	 */
	public static WebserverRequest kCreditCardExpired = new WebserverRequest(
			"members/finance/adyenSubscriptionCheck",
			new ArrayList<String>(), true, "GET", true);

	public static WebserverRequest kCreditCardUpdateExpiration = new WebserverRequest(
			"members/finance/adyenUpdateStoredDetails", new ArrayList<String>(
					Arrays.asList(new String[] { "orderID", "ccExpirationMM",
							"ccExpirationYY" })), true, "POST", true);

	public static WebserverRequest kFacebookAccountMerge = new WebserverRequest(
			"members/facebook_account_merge", new ArrayList<String>(
					Arrays.asList(new String[] { "email", "password" })), false,
			"POST", true);

	public static WebserverRequest kFacebookData = new WebserverRequest(
			"members/facebookData", new ArrayList<String>(
					Arrays.asList(new String[] { "signed_request",
							"oauth_token", "expires_in" })), false, "POST",
			true);

	public static WebserverRequest kCreateOrLoginFacebookUser = new WebserverRequest(
			"facebookAuthenticate", new ArrayList<String>(
					Arrays.asList(new String[] { "env", "reg", "access_token" })),
			true, "POST", true);

	public static WebserverRequest kFingerprintSet = new WebserverRequest(
			"finger", new ArrayList<String>(
					Arrays.asList(new String[] { "finger1", "finger2" })), false,
			"POST", true);

	public static WebserverRequest kForgotPassword = new WebserverRequest(
			"forgot", new ArrayList<String>(), false, "POST", true);

	public static WebserverRequest kHi5Request = new WebserverRequest(
			"members/hi5/makeRequest", new ArrayList<String>(
					Arrays.asList(new String[] { "methodName" })), false, "POST",
			true);
	
	public static WebserverRequest kLogger = new WebserverRequest(
			"log", new ArrayList<String>(
					Arrays.asList(new String[] { "msg", "sender" })), false, "POST",
			true);

	public static WebserverRequest kLoginPartner = new WebserverRequest(
			"externalapi/loginPartner", new ArrayList<String>(
					Arrays.asList(new String[] { "userID", "birthdate",
							"partnerID" })), true, "POST", true);

	/**
	 * Login is sent with POST, so the email and password travel in the body, not in the URL.
	 */
	public static WebserverRequest kLogIn = new WebserverRequest("login",
			new ArrayList<String>(Arrays.asList(new String[] { "machine-id",
					"email", "password", "locale", "finger1" })), false, "POST",
			true);

	public static WebserverRequest kLogOut = new WebserverRequest("logout",
			new ArrayList<String>(), false, "POST", true);

	/**
	 * Same path, method and flags as kNewsletterCheck, so both instances resolve to the same URL
	 * and send the same way.
	 */
	public static WebserverRequest kNewsletterCancel = new WebserverRequest(
			"members/check-newsletter", new ArrayList<String>(), false,
			"POST", true);

	public static WebserverRequest kNewsletterCheck = new WebserverRequest(
			"members/check-newsletter", new ArrayList<String>(), false,
			"POST", true);

	public static WebserverRequest kOdnoklassnikiData = new WebserverRequest(
			"members/odnoklassnikiData", new ArrayList<String>(), false,
			"POST", true);

	public static WebserverRequest kOdnoklassnikiRequest = new WebserverRequest(
			"members/odnoklassniki/makeRequest", new ArrayList<String>(
					Arrays.asList(new String[] { "methodName" })), false,
			"POST", true);

	public static WebserverRequest kPaymentAmazon = new WebserverRequest(
			"completeAmazonInAppPurchase", new ArrayList<String>(
					Arrays.asList(new String[] { "userID", "orderID",
							"receipt", "amazonUserID" })), false, "POST", true);

	public static WebserverRequest kPaymentAOL = new WebserverRequest(
			"members/completeAolPayment", new ArrayList<String>(
					Arrays.asList(new String[] { "orderID", "aolOrderId",
							"gameSessionId", "playerId" })), false, "POST",
			true);

	public static WebserverRequest kPaymentBlackhawk = new WebserverRequest(
			"members/completeBlackhawkPayment", new ArrayList<String>(
					Arrays.asList(new String[] { "orderID", "PIN" })), false,
			"POST", true);

	public static WebserverRequest kPaymentCreditCard = new WebserverRequest(
			"members/finance/completeCreditCardPayment",
			new ArrayList<String>(Arrays.asList(new String[] { "orderID",
					"env" })), true, "GET", true);

	/**
	 * The ext/ standalone variants list sessionID and userID alongside the fields of their
	 * members/ counterparts, as kPaymentInitiateStandalone and
	 * kPaymentGetProductsAndPaymentMethodsStandalone also do.
	 */
	public static WebserverRequest kPaymentCreditCardStandalone = new WebserverRequest(
			"ext/finance/completeCreditCardPayment", new ArrayList<String>(
					Arrays.asList(new String[] { "orderID", "env", "sessionID",
							"userID" })), true, "GET", true);

	public static WebserverRequest kPaymentGetCustomerDetails = new WebserverRequest(
			"getCustomerDetails", new ArrayList<String>(
					Arrays.asList(new String[] { "orderID" })), false, "GET",
			true);

	public static WebserverRequest kPaymentGetProductsAndPaymentMethods = new WebserverRequest(
			"members/getProductsAndPaymentMethods", new ArrayList<String>(
					Arrays.asList(new String[] { "env" })), false, "GET", true);

	public static WebserverRequest kPaymentGetProductsAndPaymentMethodsStandalone = new WebserverRequest(
			"ext/getProductsAndPaymentMethods", new ArrayList<String>(
					Arrays.asList(new String[] { "env", "sessionID",
							"userID" })), false, "GET", true);

	public static WebserverRequest kPaymentGooglePlay = new WebserverRequest(
			"completeGooglePlayPayment", new ArrayList<String>(
					Arrays.asList(new String[] { "userID", "orderID",
							"jsonData", "purchaseToken", "signature" })),
			false, "POST", true);

	public static WebserverRequest kPaymentPlayPhone = new WebserverRequest(
			"completePlayPhonePayment", new ArrayList<String>(
					Arrays.asList(new String[] { "userID", "orderID",
							"receipt" })), false, "POST", true);

	public static WebserverRequest kPaymentInitiate = new WebserverRequest(
			"members/initiatePayment", new ArrayList<String>(
					Arrays.asList(new String[] { "productID",
							"paymentMethodID", "env", "userID" })), false,
			"POST", true);

	public static WebserverRequest kPaymentInitiateStandalone = new WebserverRequest(
			"ext/initiatePayment", new ArrayList<String>(
					Arrays.asList(new String[] { "productID",
							"paymentMethodID", "env", "sessionID", "userID" })),
			false, "POST", true);

	public static WebserverRequest kPaymentiTunes = new WebserverRequest(
			"completeITunesPayment", new ArrayList<String>(
					Arrays.asList(new String[] { "userID", "orderID", "receipt" })),
			false, "POST", true);

	public static WebserverRequest kPaymentKongregate = new WebserverRequest(
			"members/completeKongregatePayment", new ArrayList<String>(
					Arrays.asList(new String[] { "orderID" })), false, "POST",
			true);

	public static WebserverRequest kPaymentRequestLimitIncrease = new WebserverRequest(
			"members/requestLimitIncrease", new ArrayList<String>(
					Arrays.asList(new String[] { "productID" })), false, "POST",
			true);

	public static WebserverRequest kPaymentTxtNation = new WebserverRequest(
			"members/finance/completeTxtNationPayment", new ArrayList<String>(
					Arrays.asList(new String[] { "orderID", "transactionID",
							"billedCents" })), false, "POST", true);

	public static WebserverRequest kPaymentWildTangentVex = new WebserverRequest(
			"members/completeWildTangentVexPayment", new ArrayList<String>(
					Arrays.asList(new String[] { "vex_code", "orderId" })),
			false, "POST", true);

	public static WebserverRequest kPhotoMail = new WebserverRequest(
			"ext/photo_mail", new ArrayList<String>(Arrays.asList(new String[] {
					"to", "message", "sessionID", "userID", "crew_id" })),
			false, "POST", true);

	public static WebserverRequest kPreferredMobileProvider = new WebserverRequest(
			"members/preferredMobileProvider", new ArrayList<String>(), false,
			"POST", true);

	public static WebserverRequest kPromoService = new WebserverRequest(
			"members/promoservice", new ArrayList<String>(), false, "POST",
			true);

	public static WebserverRequest kQuickBuy = new WebserverRequest(
			"members/finance/quickBuy", new ArrayList<String>(
					Arrays.asList(new String[] { "method" })), true, "POST",
			true);

	public static WebserverRequest kUserGetSession = new WebserverRequest(
			"getSession", new ArrayList<String>(), false, "POST", true);
			
	public static WebserverRequest kValidateAddress = new WebserverRequest(
			"members/validateAddress", new ArrayList<String>(
					Arrays.asList(new String[] { "street", "city", "state",
							"zipCode", "country" })), false, "POST", true);

	public static WebserverRequest kVerifyAvatarName = new WebserverRequest(
			"ext/verifyAvatarName", new ArrayList<String>(
					Arrays.asList(new String[] { "avatarName" })), false,
			"POST", true);

	public static WebserverRequest kVerifyEmail = new WebserverRequest(
			"ext/emailVerify", new ArrayList<String>(
					Arrays.asList(new String[] { "email", "sessionID", "userID" })),
			false, "POST", true);

	public static WebserverRequest kVerifyIP = new WebserverRequest(
			"members/emailVerifyIP", new ArrayList<String>(), false, "POST",
			true);

	public static WebserverRequest kRequestSubscriptionCancel = new WebserverRequest(
			"members/requestSubscriptionCancel", new ArrayList<String>(), false,
			"POST", true);
			
	public static WebserverRequest kPaymentBigFish = new WebserverRequest(
			"members/completeBigFishPayment", new ArrayList<String>(
					Arrays.asList(new String[] { "orderID", "receipt", "sku" })), false, "POST", true);
					
	public static WebserverRequest kMobileIdentity = new WebserverRequest(
			"mobileIdentityLink", new ArrayList<String>(
					Arrays.asList(new String[] { "idfa", "userID" })), false, "GET", true);
					
	/**
	 * No listed variables, so the request data holds only what the caller passes plus the env and
	 * platform defaults.
	 */
	public static WebserverRequest kGameserverHost = new WebserverRequest(
			"config/host", new ArrayList<String>(), false, "GET", true);
	
	public static WebserverRequest kMobileTrackingEvent = new WebserverRequest(
			"mobileTrackingEvent", new ArrayList<String>(
					Arrays.asList(new String[] { "idfa", "event", "value" })), false, "GET", true);
	

	/**
	 * Stores the path, the method and the two flags. No URL is resolved and no URLRequest is built
	 * here; that work waits for init, so constructing an instance has no side effects.
	 */
	public WebserverRequest(String stURL, ArrayList<String> rgRequiredVars,
			boolean fSecureRequest, String stURLRequestMethod, boolean fPrepend, String sEnvironment) {
		this.m_stURL = stURL;
		this.m_fSecureRequest = fSecureRequest;
		this.m_stURLRequestMethod = stURLRequestMethod;
		this.m_fPrepend = fPrepend;
	}
	
	/**
	 * Form used by every static instance in this class; it delegates with "slots" as the
	 * environment argument.
	 */
	public WebserverRequest(String stURL, ArrayList<String> rgRequiredVars,
			boolean fSecureRequest, String stURLRequestMethod, boolean fPrepend) {
		this(stURL, rgRequiredVars, fSecureRequest, stURLRequestMethod, fPrepend, "slots");
	}

	/**
	 * Lazily builds the request on first use. For example, with the cylenor.webserver property
	 * unset, kLogIn's path "login" becomes the built-in default base URL followed by "login".
	 * Because m_initialized then stays true, changing the property afterwards has no effect on
	 * that instance, so the property must be set before any endpoint is first used.
	 */
	private void init() {
		if (!m_initialized) {
			if (m_fPrepend) {
				// Plain string concatenation with no separator inserted, so a configured base must
				// end with a slash, as the default does. Otherwise the base and path run together.
				m_stURL = System.getProperty("cylenor.webserver", "https://www.casino-portal.example/vg/") + m_stURL;
			}
			// The URL is fixed into the URLRequest here, and only the data changes on later sends.
			m_request = new URLRequest(m_stURL);
			m_request.contentType = kTypeForm;
			m_request.method = m_stURLRequestMethod;
			m_initialized = true;
		}
	}

	/**
	 * Forces init before reading the URL, so calling this before any send is enough to resolve and
	 * fix the prefixed URL.
	 */
	public String get_url() {
		init();
		return m_request.url;
	}

	/**
	 * Fills in the default variables, attaches them as the request data and sends with this
	 * instance's method and form content type. A null urlVars fails with a NullPointerException
	 * inside addRequiredVariables before anything is logged or sent. Because the static instances
	 * are shared, each send replaces the data set by the previous send on the same instance.
	 */
	public String send(URLVariables urlVars) throws Throwable {
		init();

		// The same object comes back, so the caller's URLVariables now also contains env and
		// platform after this call.
		URLVariables variables = addRequiredVariables(urlVars);

		// Must be assigned after init, since init creates m_request and would otherwise leave
		// nothing to attach the data to.
		m_request.data = variables;
		try {
			 // Logs only the URL at debug level, not the form variables.
			 API.getInstance().getLogger().debug("Request: " + m_request.url);
			 return m_request.send();
		} catch (Throwable t) {
			 // Rethrown unchanged, so failures from the logger or from URLRequest.send reach the
			 // caller as they were thrown.
			 throw t;
		}
	}

	/**
	 * Values the caller has set take priority. For example, a caller-supplied env of "casino" is
	 * kept, while a missing env becomes "slots" and a missing platform becomes "5". A key mapped
	 * to null counts as missing, because only get() returning null is checked.
	 */
	private static URLVariables addRequiredVariables(URLVariables urlVars) {
		// Takes a URLVariables instance and adds the variables which are
		// required in every web request
		if (urlVars.vars.get("env") == null) {
			urlVars.vars.put("env", "slots");
		}
		if (urlVars.vars.get("platform") == null) {
			urlVars.vars.put("platform", "5");
		}
		// Returns the mutated input rather than a copy, which is why send sees the added keys.
		return urlVars;
	}
}
