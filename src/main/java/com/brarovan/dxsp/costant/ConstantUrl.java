/*
 * Gathers every server address the app calls into string constants. Most entries are relative
 * paths that a caller joins to a base address, while a few already begin with baseuri. A caller
 * must know which form it holds: prefixing a full address again doubles the base, and using a
 * relative path alone drops it. Because all base names alias the same baseuri, changing the
 * dxsp.server property moves every request at once.
 */
package com.brarovan.dxsp.costant;

/**
 * Addresses of the app's HTTP server. Every base address comes from one setting, the system property
 * "dxsp.server" (default: this machine's loopback, port 8080); the other fields are paths on that
 * server (those that the code uses on their own are full addresses). Paths that end in "?access_token=" get
 * the access token appended by their callers.
 */
public class ConstantUrl {

    // base addresses
    public static final String baseuri = System.getProperty("dxsp.server", "http://127.0.0.1:8080/");
    /**
     * The four other base names are plain aliases of baseuri. It is read once when the class
     * loads, so setting dxsp.server after that has no effect.
     */
    public static final String baseuri_two = baseuri;
    public static final String BASE_URL = baseuri;
    public static final String BASE_URL_TWO = baseuri;
    public static final String LIVE_MODULE_BASE_URL = baseuri;

    // start: version, ads
    public static final String APK_DOWNLOAD_URL = baseuri + "app/download/dxsp.apk";
    /**
     * Relative paths carry no leading slash, so they rely on the base ending in a slash: a base
     * ending in a slash plus app/version gives .../app/version. A dxsp.server value without a
     * trailing slash would glue the host and the path together.
     */
    public static final String method_AppVersion = "app/version";
    public static final String method_AppVersion_content = "app/versionContent";
    public static final String method_mainAd = "ad/launch";

    // account
    public static final String method_register = "user/register";
    public static final String method_userLogin = "user/login";
    public static final String method_checklogin = "user/checkLogin";
    /**
     * This constant and the next one already start with baseuri, so a caller must not add the base
     * again.
     */
    public static final String method_checkphonenum = baseuri + "sms/registerCode";
    public static final String method_checkfindphonenum = baseuri + "sms/findPasswordCode";
    public static final String method_FindPassWord = baseuri + "user/findPassword";
    public static final String method_changeUserData = "user/changeData";
    public static final String method_GetPersonMsg = "user/info";
    public static final String method_GetThreePart = "user/thirdPartyCheck";
    public static final String method_GetThreePartLogin = "user/thirdPartyLogin";
    public static final String method_isThreeLogin = "user/isThirdPartyLogin";
    public static final String IMPROVE_USER_PHONE_MSG = baseuri + "user/improvePhone";
    public static final String method_GetRuZhuCheck = "join/check";
    public static final String method_Ruzhu = "join/person";
    public static final String method_Collage_Ruzhu = "join/college";
    public static final String method_uploadUserCard = "join/uploadCard";
    public static final String ART_EXAM_COMMENT_SHARE = "promotion/share";
    /**
     * The query string is already opened with ?, so after the token any further parameter must be
     * joined with & rather than ?.
     */
    public static final String ART_EXAM_SET_TRUE_NAME = "promotion/setTrueName?access_token=";
    /**
     * EASEMOB_REGISTER and EASEMOB_REGISTER_ERR are full addresses, but EASEMOB_GET_TOCHAT_MSG is
     * relative, so these three are joined to the server differently.
     */
    public static final String EASEMOB_REGISTER = baseuri + "easemob/register";
    public static final String EASEMOB_REGISTER_ERR = baseuri + "easemob/registerError";
    public static final String EASEMOB_GET_TOCHAT_MSG = "easemob/chatUser";
    /**
     * SYSTEM_NOTICE is a full address.
     */
    public static final String SYSTEM_NOTICE = baseuri + "notice/system";

    // home
    public static final String method_first_pager_channel = "home/channels";
    public static final String method_first_pager_video = "home/videos";
    public static final String method_first_pager_ad = "home/ads";
    public static final String method_first_comment = "home/firstComment";
    public static final String method_first_word_comment = "home/firstWordComment";
    public static final String method_slide = "home/slide";

    // video
    public static final String method_first_word_comment_v = "video/firstWordComment";
    public static final String method_slide_v = "video/slide";
    public static final String method_PlayNum = "video/playNum";
    public static final String method_PingLun = "video/comment/submit";
    public static final String method_getcommend = "video/comment/list";
    public static final String method_getbarrage = "video/barrage/list";
    public static final String method_submitbarrage = "video/barrage/submit";
    public static final String method_film_play_details = "video/filmDetails";
    public static final String method_movieList = "video/movieList";
    public static final String method_newsContent = "video/newsContent";
    public static final String method_vimpress = "video/vimpress";
    public static final String method_changeUserdayupdate = "video/dayUpdate";
    public static final String method_dingyue = "video/subscribe";
    public static final String method_canceldingyue = "video/unsubscribe";
    public static final String method_isdingyue = "video/isSubscribed";

    // discover
    public static final String method_discover_rank = "discover/rank";
    public static final String method_discover_zhuanti = "discover/specials";
    public static final String method_movieList_zhuanti = "discover/specialVideos";
    public static final String method_getUniversityUnionData = "discover/universityUnion";
    public static final String GET_CHAT_UNVERSITY_ID = "discover/universityChatId";

    // social
    public static final String method_attention_Like = "attention/like";
    public static final String method_attention_hot = "attention/hot";
    public static final String method_attention_Data_Dynamic = "attention/dynamic";
    public static final String method_add_attention = "attention/add";
    public static final String method_cancer_attention = "attention/cancel";
    public static final String method_is_attention = "attention/isAttention";
    public static final String method_my_attention_list = "attention/myList";
    public static final String method_UserDingYueDetails = "attention/userSubscribeDetails";
    public static final String method_ReSou = "search/hot";
    public static final String method_Srarch = "search/videos";
    public static final String SEARCH_USER_MSG = "search/users";

    // media
    public static final String method_UpLoadVideo = baseuri + "media/uploadVideo";
    public static final String method_uploadsuccess = "media/uploaded";
    public static final String method_deleteuploadsuccess = "media/deleteUploaded";

    // live
    public static final String LIVE_MODULE_FOR_FREE = "live/free";
    /**
     * These live paths resolve against the same server as everything else, since
     * LIVE_MODULE_BASE_URL equals baseuri.
     */
    public static final String LIVE_MODULE_FOR_PAY = "live/pay";
    public static final String LIVE_MODULE_STREAM_DETAILS = "live/details";
    public static final String LIVE_MODULE_PUT_ORDER = "live/order/put";
    public static final String LIVE_MODULE_PUT_ORDER_FREE = "live/order/putFree";
    public static final String LIVE_CANCER_FREE_ORDER = "live/order/cancelFree";
    public static final String LIVE_ORDER_PAY = "live/order/pay";
    public static final String LIVE_ORDER_USER_ISSIGN = "live/order/isSigned";
    public static final String LIVE_ORDER_USER_LIST = "live/order/list";
    public static final String LIVE_ORDER_USER_RETURN_MONEY = "live/order/returnMoney";
    public static final String LIVE_USER_ALL_COMMENT = "live/comments";
    /**
     * LIVE_CHATROOM_USER_MARK and LIVE_QUARRY_USER_PHONE are full addresses, unlike the other live
     * entries.
     */
    public static final String LIVE_CHATROOM_USER_MARK = baseuri + "live/chatroomUserMark";
    public static final String LIVE_QUARRY_USER_PHONE = baseuri + "live/userPhone";

    // booking (art-exam teachers)
    public static final String ART_EXAM_QUARY_ALL_TEACHER = "artexam/teachers";
    public static final String ART_EXAM_PAGER_RECOMMEND_TEACHER_MORE = "artexam/recommendTeachers";
    /**
     * ART_EXAM_SEARCH_TEACHER is the only full address in this group.
     */
    public static final String ART_EXAM_SEARCH_TEACHER = baseuri + "artexam/searchTeacher";
    public static final String ART_EXAM_QUERY_TEACHER_TIME_QUERY = "artexam/teacherTimes";
    public static final String ART_EXAM_QUERY_TEACHER_COMMENT_QUERY = "artexam/teacherComments";
    /**
     * In this group only the constants ending in ?access_token= take the token by simple
     * appending. The others, such as teachers, teacherTimes, appointments and balance, have no
     * query string.
     */
    public static final String ART_EXAM_COMMENT_TEACHER = "artexam/commentTeacher?access_token=";
    public static final String ART_EXAM_QUERY_APPOINTMENT = "artexam/appointments";
    public static final String ART_EXAM_UPLOAD_RESERVE_MSG = "artexam/reserve?access_token=";
    public static final String ART_EXAM_UPDATE_MSG = "artexam/updateReservation?access_token=";
    public static final String ART_EXAM_QUERY_USER_XIANGBI_QUERY = "artexam/balance";
    public static final String ART_EXAM_UPLOAD_USER_PAY_XIANGBI = "artexam/payByBalance?access_token=";
    /**
     * The recharge order, payment and order-number paths come as separate Alipay and WeChat
     * endpoints, so each payment way has its own constant.
     */
    public static final String ART_EXAM_QUERY_USER_ORDER_MSG = "artexam/rechargeOrder?access_token=";
    public static final String ART_EXAM_QUERY_PAY_BY_ALIPAY = "artexam/payByAlipay?access_token=";
    public static final String ART_EXAM_QUERY_PAY_BY_WECHAT = "artexam/payByWechat?access_token=";
    public static final String ART_EXAM_QUERY_ORDER_NUM_ALIPAY = "artexam/orderNumAlipay?access_token=";
    public static final String ART_EXAM_QUERY_ORDER_NUM_WECHAT = "artexam/orderNumWechat?access_token=";
    public static final String ART_EXAM_USER_TIXIAN = "artexam/withdraw?access_token=";
}
