/*
 * Holds the server addresses the app calls, as string constants. All but two are built by
 * appending a path to one private JSON root, so changing that root moves every endpoint at once.
 * Entity classes pick their pair from here: Advert returns ADVERT_VERSION and ADVERT_UPDATE from
 * getCheckVersionUrl and getUpdateUrl, and Contact returns the CONTACT pair the same way. Each
 * path ends with a slash.
 */
package com.altarix.model;

public class Url extends BaseUrl {
    /**
     * Private root that every JSON endpoint below is concatenated onto at class initialisation.
     */
    private static final String BASE_URL = "https://www.console.portal.example/json";
    /**
     * Most data types come in a version and update pair, one to check whether local data is
     * current and one to fetch the changes.
     */
    public static final String CONTACT_VERSION = BASE_URL + "/contact/version/";
    public static final String CONTACT_UPDATE = BASE_URL + "/contact/update/";
    public static final String SCHOOL_VERSION = BASE_URL + "/organisation/version/";
    public static final String SCHOOL_UPDATE = BASE_URL + "/organisation/update/";
    public static final String ADVERT_VERSION = BASE_URL + "/advert/version/";
    public static final String ADVERT_UPDATE = BASE_URL + "/advert/update/";
    public static final String LIST_COUNTRIES = BASE_URL + "/country/list/";
    public static final String LIST_REGIONS = BASE_URL + "/country/regions/";
    public static final String LIST_SCHOOLS = BASE_URL + "/region/organisations/";
    public static final String REQUEST_LOGIN_CODE = BASE_URL + "/login/request-code/";
    public static final String REQUEST_LOGIN_TOKEN = BASE_URL + "/login/request-token/";
    public static final String REQUEST_LOGIN_PERMISSIONS = BASE_URL + "/login/request-permissions/";
    /**
     * Package-private, so only code in com.altarix.model can read this address.
     */
    static final String UPDATE_PUSH_IDENTIFIER = BASE_URL + "/subscriptions/update-token/";
    public static final String LIST_SUBSCRIPTIONS = BASE_URL + "/subscriptions/list/";
    public static final String ACKNOWLEDGE_NOTIFICATION = BASE_URL + "/subscriptions/acknowledge/";
    /**
     * Absolute page address, not built on the JSON root.
     */
    public static final String CHECK_IN_URL = "https://www.console.portal.example/Check-In/";
    /**
     * Also absolute, and on a different host from the JSON root.
     */
    public static final String PRIVACY_POLICY_URL = "https://www.portal-site.example/Privacy-Policy/";
    public static final String SUBMIT_PERMISSION_FORM = BASE_URL + "/activity/submit/";
    public static final String ACTIVITY_VERSION = BASE_URL + "/activity/version/";
    public static final String ACTIVITY_UPDATE = BASE_URL + "/activity/update/";
    public static final String ADVERT_TRACKING = BASE_URL + "/advert-views/submit/";
    public static final String SEARCH_SCHOOLS = BASE_URL + "/organisation/search/";
    public static final String SUBMIT_ABSENTEE_FORM = BASE_URL + "/absentee/submit/";
    public static final String REQUEST_INTERVIEW_TIMES = BASE_URL + "/interview/request-all-times/";
    public static final String SUBMIT_BOOKINGS = BASE_URL + "/bookings/submit/";
    public static final String EVENT_VERSION = BASE_URL + "/event/version/";
    public static final String EVENT_UPDATE = BASE_URL + "/event/update/";
    public static final String EVENT_DATE_VERSION = BASE_URL + "/event-date/version/";
    public static final String EVENT_DATE_UPDATE = BASE_URL + "/event-date/update/";
    public static final String EVENT_TRANSLATE = BASE_URL + "/event/translate/";
    public static final String NOTICE_VERSION = BASE_URL + "/notice/version/";
    public static final String NOTICE_UPDATE = BASE_URL + "/notice/update/";
    public static final String NOTICE_GROUP_VERSION = BASE_URL + "/notice-group/version/";
    public static final String NOTICE_GROUP_UPDATE = BASE_URL + "/notice-group/update/";
    public static final String NOTICE_TRANSLATE = BASE_URL + "/notice/translate/";
    /**
     * Package-private like UPDATE_PUSH_IDENTIFIER, so it is visible only inside this package.
     */
    static final String SUBMIT_FEEDBACK = BASE_URL + "/feedback/submit/";
}
