/*
 * Central table of the wire protocol's JSON key names and enumerated int codes. They are grouped
 * by area: push messages, account and device, cards and their nested detail entries, address book
 * contacts, feedback and version data. The top-level constants name the response envelope of
 * ordinary API calls, while PushConstant holds a separate envelope for pushed messages. Members of
 * the nested interfaces are implicitly public static final, so they act as compile-time constants
 * such as CardConstant.CARD_ID.
 */
package com.ralrizo.cusbus.api;

public class ProtocolConstant {
    /**
     * Matches the "/1/" segment that every ApiUrlUtils template writes literally.
     */
    public static final String  PROTO_VERSOIN = "1";
    
    /**
     * A plain API response puts its code under "ret" and its payload under "content", while pushed
     * messages use "result" and "data" instead.
     */
    public static final String RESPONSE_CODE = "ret";
    public static final String RESPONSE_DATA = "content";
    
    public static class PushConstant {
        public static final String RESPONSE_CODE = "result";
        public static final String RESPONSE_DATA = "data";

        public static final String PUSH_DETAIL = "detail";
        public static final String UPDATES="updates";

        public static final String PUSH_ACTION = "action";

        public static final String RESPONSE_SEQ = "seq";
        public static final String PUSH_BLOCK = "block";
        /**
         * Push kinds are coded 0 to 4, with 0 kept for TYPE_UNKOWN.
         */
        public interface PushType {
            int TYPE_UNKOWN = 0;
            int TYPE_CARD = 1;
            int TYPE_CARD_EXCHANGE = 2;
            int TYPE_INVITATION = 3;
            int TYPE_ACCEPT = 4;
        }
    }
    
    public static interface AccountConstant {
        String USER_ID = "user_id";
        String AUTH_TOKEN = "auth_token";
        String SESSION_ID = "session_id";
        String VERSION="version";

        /**
         * "own_list" is also CardConstant.OWN_LIST, so one key string serves both groups.
         */
        String OWN_LIST = "own_list";
        String CONTACT_LIST = "contact_list";
        String CONTACT_COUNT = "contact_count";

        String AUTH_CODE = "auth_code";
        String PHONE_NUMBER = "phone_number";
        String DEVICE_NAME = "device_name";
        String DEVICE_MODEL = "device_model";
        String DEVICE_OS = "device_os_version";
        String DEVICE_TYPE = "device_type";
        String DEVICE_LIST = "device_list";
        String DEVICE_COUNT = "device_count";
        String DEVICE_ID = "device_id";
        String TYPE = "type";
        String ANDROID = "ANDROID";
        String PASSWORD = "password";
    }

    /**
     * Mixes key strings with int codes, and several names share one string. TYPE, PHONE_TYPE,
     * SNS_TYPE, WEBSITE_TYPE and IM_TYPE are all "type", and VALUE, PHONE_VALUE, SNS_VERIFIED,
     * WEBSITE_VALUE and IM_VALUE are all "value". A lookup with any name in a set reads the same
     * JSON field.
     */
    public static interface CardConstant {

        String CARD_ID =    "card_id";
        String PORTRAIT_ID = "portrait_id";
        String PORTRAIT = "portrait";
        String DISPLAY_NAME = "display_name";
        String COMPANY = "company";
        String CITY = "city";
        String STREET = "street";
        String SIGNATURE = "signature";
        String THEME_SAMPLE_ID = "theme_sample_id";
        String THEME_BACKGROUND_ID = "theme_background_id";
        String RELATED_FIELD = "related_field";

        /**
         * The status key carries one of the int codes 0 to 4 below. ExchangeRequestData reads it
         * as a string, so STATUS_ONLING arrives there as "1".
         */
        String STATUS = "status";
        int STATUS_OFFLINE = 0;
        int STATUS_ONLING = 1;
        int STATUS_BUSY = 2;
        int STATUS_LEAVE = 3;
        int STATUS_DO_NOT_INTERRUPT = 4;

        String OWN_LIST = "own_list";
        String CARD_LIST = "card_list";

        String INDEX_FROM = "index_from";
        String INDEX_TO = "index_to";

        String HIT_FIELD = "hit_field";
        String THEME_ID = "theme_id";
        String THEME_NAME = "theme_name";
        // ThemeConstant AS follows
        String STYLE = "style";
        String KEYWORD = "keyword";

        String REGION = "region";
        String LOCATION = "location";
        String LATITUDE = "latitude";
        String LONGITUDE = "longitude";
        String PRECISION = "precision";
        String RELATED_ABOOK_ID = "related_abook_id";

        // cardinfo constants AS follows
        String CARD_VERSION = "card_version";
        String NAME = "name";
        String VALUE = "value";
        String PHONE = "phone";
        String EMAIL = "email";
        String SNS = "sns";
        String IM = "im";
        String WEBSITE = "website";
        String ORGANIZATION = "organization";
        String ADDRESS = "address";

        // phoneConstant AS follows
        String PHONE_VALUE = "value";
        String PHONE_TYPE = "type";

        // sns constants AS follows
        String SNS_TYPE = "type";
        String SNS_ACCOUNT = "account";
        String SNS_VERIFIED = "value";

        // websiteConstant AS follows
        String WEBSITE_TYPE = "type";
        String WEBSITE_VALUE = "value";

        // IMConstant AS follows
        String IM_TYPE = "type";
        String IM_VALUE = "value";


        // organization constant AS follows
        String ORGANIZATION_DEPARTMENT = "department";
        String ORGANIZATION_COMPANY = "company";
        String ORGANIZATION_DUTY = "position";
        
        // address constant AS follows
        String TYPE = "type";
        /**
         * ADDRESS_LOCATION, the deprecated ADDRESS_STREET and LOCATION all resolve to "location",
         * and ADDRESS_CITY equals CITY.
         */
        String ADDRESS_LOCATION = "location";
        String ADDRESS_COUNTRY = "country";
        String ADDRESS_PROVINCE = "province";
        String ADDRESS_CITY = "city";
        @Deprecated
        String ADDRESS_STREET = "location";
        String ADDRESS_HOME = "home";
        String ADDRESS_WORK = "work";
        
        String BIRTHDAY = "birthday";
        String GENDER = "gender";
        /**
         * Gender codes stored under GENDER: 0 for SEX_UNDEFINE, 1 male, 2 female.
         */
        int SEX_UNDEFINE = 0;
        int SEX_MALE = 1;
        int SEX_FEMALE = 2;
        
        String SCHOOL = "school";
        String INTRO = "intro";
        String WORK = "work";

        String INVITATION = "invitation";
        String INVITATION_ID = "invitation_id";
        String INVITATION_CARD_ID = "invitation_card_id";
        String INVITATION_MESSAGE = "invitation_message";
        String INVITATION_TYPE = "invitation_type";
        /**
         * ExchangeRequestData reads INVITATION_TYPE with optInt, so an absent field falls back to
         * 0 and cannot be told apart from INVITATION_TYPE_NFC.
         */
        int INVITATION_TYPE_NFC = 0;
        int INVITATION_TYPE_NORMAL = 1;
        
        String GEO = "geo";
        String XMPP_TOKEN = "xmpp_token";
        
        /**
         * GEO codes reuse the same 0 and 1 split between NFC and normal as the invitation types.
         */
        int GEO_NFC = 0;
        int GEO_NORMAL = 1;

        /**
         * RING_TONE_ID and MSG_TONE_ID hold the same strings as ContactConstant.RING_TONE_ID and
         * MESSAGE_TONE_ID.
         */
        String RING_TONE_ID = "ring_tone_id";
        String MSG_TONE_ID = "message_tone_id";
        String RING_TONE_ENABLED = "ring_enabled";
        String EXCHANGED_BY_CARD_ID = "exchanged_by_card_id";
    }

    /**
     * The key strings CREATE, DELETE and UPDATE sit beside the ACTION int codes ACTION_DELETE = 0,
     * ACTION_CREATE = 1 and ACTION_EDIT = 2. The int numbering starts at delete, not create.
     */
    public static interface ContactConstant {
        String ADDRESS_BOOK = "abcontacts";
        String ADDRESS_BOOK_ID ="abook_id";
        String ADDRESS_BOOK_VERSION ="abook_version";
        String CREATE ="create";
        String DELETE ="delete";
        String UPDATE ="update";
        int ACTION_DELETE = 0;
        int ACTION_CREATE = 1;
        int ACTION_EDIT = 2;
        String ACTION = "action";
        String DISPLAY_NAME = "display_name";
        String LAST_NAME ="last_name";
        String FIRST_NAME ="first_name";
        String MIDDLE_NAME ="middle_name";
        String ORGANIZATION ="organization";
        String PHONE ="phone";
        String EMAIL ="email";
        String IM ="im";
        String NAME_PREFIX ="name_prefix";
        String NAME_SUFFIX ="name_suffix";
        String NICK_NAME ="nick_name";
        String PHONETIC_MIDDLE_NAME ="phonetic_middle_name";
        String RELATED_CARD_ID ="related_card_id";
        String CONTACT_TYPE ="contact_type";
        String PORTRAIT_ID ="portrait_id";
        String VALUE = "value";
        String TYPE = "type";
        String TYPE_ID = "type_id";

        String ACCOUNT = "account";
        String ADDRESS = "address";
        String NOTES = "notes";
        String WEBSITE = "website";
        String MESSAGE_TONE_ID = "message_tone_id";
        String RING_TONE_ID = "ring_tone_id";
        String SETTING = "setting";
        String PROVINCE = "province";
        String COUNTRY = "country";
        String CITY = "city";
        String STREET = "street";
        String ZIPCODE = "zipcode";
        
        String COMPANY = "company";
        String DEPARTMENT = "department";
        String POSITION = "position";
        String PHONETIC_GIVEN_NAME = "phonetic_given_name";
        String PHONETIC_FAMILY_NAME = "phonetic_family_name";
        String DATE = "date";
        String GROUP = "group";

        String CUSTOM_KVS = "custom_kvs";
        
        String LOCAL_ID="local_contact_id";
    }

    /**
     * CARDID is "card_id", the same key as CardConstant.CARD_ID.
     */
    public static interface FeedBackConstant {
        String CONTACT = "contact";
        String CARDID = "card_id";

        String FEED_BACK = "feed_back";
    }

    /**
     * VERSION repeats the "version" string of AccountConstant.VERSION.
     */
    public static interface VersionConstant {
        String VERSION = "version";
        String DETAIL = "detail";
    }

}
