package com.brarovan.dxsp.costant;

/**
 * App-wide constants: request parameter names, intent extra keys, event names, channel names,
 * result codes and the keys the server checks (opaque values the server accepts).
 */
public class AppConstant {

    // keys the server checks (opaque)
    public static final String ENCRYPTED_BLOB = "c9f2a61e0b7d4e83a5f1d20c6b98e7a4";
    public static final String URL_SUFFIX = ENCRYPTED_BLOB;
    public static final String APP_KEY = "ak3e71c0d95b284f6a";
    public static final String CHECK_KEY_1 = "ck1a08f3e62d7b45c9";
    public static final String CHECK_KEY_2 = "ck2b5d901fe4a3c768";
    public static final String CHECK_KEY_3 = "ck3c7e24a09b16fd53";
    public static final String CHECK_KEY_4 = "ck4d2f68b35c90ae17";
    public static final String CHECK_KEY_5 = "ck5e94c17a2d08b3f6";
    public static final String CHECK_KEY_6 = "ck6f31d85e7a42c90b";
    public static final String DANMU_KEY = "dk07b4e92c1f5a6d38";
    public static final String WX_APP_ID = "wx5a0c93e7d21f84b6";
    /** User id of the customer service chat account. */
    public static final String MODULE_ID = "100001";

    // request parameter names
    public static final String ACCESS_TOKEN_KEY = "access_token";
    public static final String USER_ID_KEY = "userid";
    public static final String STUDENT_ID_KEY = "studentid";
    public static final String TEACHER_ID_KEY = "teacherid";
    public static final String ID_KEY = "id";
    public static final String STATE_KEY = "state";
    public static final String PAGE_KEY = "page";
    public static final String PAGE_SIZE_KEY = "pagesize";
    public static final String SHOW_SIZE_KEY = "showsize";
    public static final String DATE_KEY = "date";
    public static final String CONTENT_KEY = "content";
    public static final String STAR_KEY = "star";
    public static final String ORDER_NUM_KEY = "ordernum";
    public static final String ORDER_NUM_ALT_KEY = "order_num";
    public static final String MONEY_KEY = "money";
    public static final String CASHIN_NO_KEY = "cashin";
    public static final String CASHOUT_ON_KEY = "cashout";
    public static final String CASH_ACCOUNT_KEY = "account";
    public static final String TRUE_NAME_KEY = "truename";

    // intent extra keys
    public static final String ID_PARAM_KEY = "id";
    public static final String MODEL_KEY = "model";
    public static final String DATE_PARAM_KEY = "date";
    public static final String TIME_KEY = "time";
    public static final String MIN_KEY = "min";

    // event names (EventBus)
    public static final String EDIT_VIDEO_ACTION = "edit_video";
    public static final String EDIT_VIDEO_COMPLETE_ACTION = "edit_video_complete";
    public static final String INSERT_FAILURE_ACTION = "insert_failure";
    public static final String LOGIN_SUCCESS_ACTION = "login_success";

    // channel names
    public static final String CATEGORY_JINGXUAN = "精选";
    public static final String CATEGORY_YIKAO = "艺考";
    public static final String CATEGORY_YIXUN = "艺训";
    public static final String CATEGORY_SHIYONG = "实用";
    public static final String CATEGORY_YULE = "娱乐";
    public static final String CATEGORY_XINZHI = "新知";
    public static final String CATEGORY_WEIYINXIANG = "微印象";

    // codes: STATUS_OFF is the server's success errcode/status, STATUS_ON a request/result code
    public static final int STATUS_OFF = 0;
    public static final int STATUS_ON = 1;
    public static final int FLAG_FALSE = 0;
    public static final int FLAG_TRUE = 1;
    /** Payment ways: TYPE_ONE Alipay, TYPE_TWO WeChat. */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    // top-up amounts of the account screen
    public static final int LIMIT_SMALL = 100;
    public static final int LIMIT_MEDIUM = 300;
    public static final int LIMIT_LARGE = 500;
    public static final int LIMIT_XLARGE = 1000;
    public static final int LIMIT_XXLARGE = 2000;

    public static final String EMPTY_STRING = "";

    /** Page of the list being loaded; the lists set and advance it. */
    public static int DEFAULT_PAGE = 1;
}
