/*
 * Holds the app-wide constants: server base URLs and H5 page addresses, a broadcast action, Intent
 * extra keys, activity request codes, Handler message codes, network-type and H5-page selector
 * values, and a launch routing value. Every field is static, so other classes read them without an
 * instance. Only H5_USER_ARGEEMENT is fetched from PropertiesParser, when the class loads, so that
 * value depends on the property being readable at that moment.
 */
package com.mirotro.chuxing.util;

public class ConstUtil {
    /**
     * Shared user-facing text for a failed network request.
     */
    public final static String HTTP_ERROR_ON_FAILURE = "网络异常，请稍后再试";

    //重要! ! ! ! !  此值需要配置;
    public final static String BASE_URL = "https://www.app-backend.example/ceshi/api.php/";

    /* h5地址配置*/
    public static final String BASE_IMAGE_URL = "https://www.app-backend.example/ceshi";
    /**
     * Each H5 address is BASE_IMAGE_URL plus a path, and because both parts are constants the
     * joined string is a compile-time constant copied into the classes that read it, so changing
     * the base means rebuilding those classes too.
     */
    public static final String H5_USER_GUIDE_DAIJIA = BASE_IMAGE_URL + "/web.php/Index/download_01.html";//代驾用户引导
    public static final String H5_USER_GUIDE_ZHUANCHE = BASE_IMAGE_URL + "/web.php/Index/download_02.html";//专车用户引导
    public static final String H5_USER_GUIDE_CHUZUCHE = BASE_IMAGE_URL + "/web.php/Index/download_03.html";//出租车用户引导
    public static final String H5_USER_GUIDE_HUOCHE = BASE_IMAGE_URL + "/web.php/Index/download_04.html";//货车用户引导
    /**
     * Unlike its neighbours, this address is not built from BASE_IMAGE_URL but read from the
     * BENBEN_AGREEMENT property, and the cast assumes PropertiesParser returns a String for that
     * key.
     */
    public static final String H5_USER_ARGEEMENT = (String) PropertiesParser.get("BENBEN_AGREEMENT");             //相关框架协议
    public static final String H5_DRIVER_JOIN = BASE_IMAGE_URL + "/index.php/DriverRegisterForSpecialCar/driver_join";//加入专车
    public static final String H5_LEGAL_PROVISIONS = BASE_IMAGE_URL + "/index.php/UserGuide/user_legal_provisions";//法律条款
    public static final String H5_RECOMMEND_USER = BASE_IMAGE_URL + "/index.php/UserRecommend/user_recommend";//推荐给用户
    public static final String H5_VERSION_INTRODUCE = BASE_IMAGE_URL + "/index.php/UserGuide/user_version_introduce";//礼遇计划
    public static final String H5_CLIENT_NOTICE = BASE_IMAGE_URL + "/index.php/UserMessage/user_message";//平台通知
    public static final String H5_CONTACT_US = BASE_IMAGE_URL + "/index.php/UserGuide/user_contact_us";//联系我们
    public static final String H5_ABOUT_BENBEN = BASE_IMAGE_URL + "/index.php/DriverGuide/driver_about";//关于我们

    //广播Action
    public static final String RESEIVER_ACTION_GET_NEW_MESSAGE = "RESEIVER_ACTION_GET_NEW_MESSAGE";            //收到环信透传消息

    //KEY
    public static final String INTENT_KEY_LOCATION = "location";                                               //保存当前位置KEY
    public static final String INTENT_KEY_LOCATION1 = "location1";                                             //保存当前位置的延迟初始化KEY
    public static final String INTENT_KEY_BUILDING = "building";                                               //保存当前位置的地址街道号KEY
    public static final String INTENT_KEY_ADDRESS = "address";                                                 //保存地址KEY
    public static final String INTENT_KEY_LATITUDE = "latitude";                                               //保存纬度数值KEY
    public static final String INTENT_KEY_LONGITUDE = "longitude";                                             //保存经度数值KEY
    public static final String INTENT_KEY_DRIVER_TYPE = "driver_type";                                         //保存专车类型KEY
    public static final String INTENT_KEY_ORDER_ID = "order_id";                                               //保存订单号KEY
    public static final String INTENT_KEY_ORDER_STATUS = "order_status";                                       //保存订单状态KEY
    public static final String INTENT_KEY_LOCATION_START = "startLocation";                                    //保存订单起始地址KEY
    public static final String INTENT_KEY_LOCATION_END = "endLocation";                                        //保存订单结束地址KEY
    /**
     * Some keys use their own constant name as the value and others a short lowercase word; the
     * value is what is stored in the Intent, so it must stay the same on both sides of a hand-off.
     */
    public static final String INTENT_KEY_PAYED_BY_BALANCE_OR_CASH = "INTENT_KEY_PAYED_BY_BALANCE_OR_CASH";   //保存支付信息KEY
    public static final String INTENT_KEY_ORDER = "INTENT_KEY_ORDER";                                          //保存订单KEY
    public static final String INTENT_KEY_ORDER_IS_EVALUATE = "is_evaluate";                                   //保存是否评价的信息KEY
    public static final String INTENT_KEY_ORDER_IS_COMPLAIN = "is_complain";                                   //保存是否投诉的信息KEY
    public static final String INTENT_KEY_ORDER_SHAOHUA = "INTENT_KEY_ORDER_SHAOHUA";
    public static final String INTENT_KEY_ORDER_TOTAL_FEE = "order_fee";                                       //保存支付金额额信息KEY
    public static final String INTENT_KEY_TO_H5 = "INTENT_KEY_TO_H5";                                          //跳转带质料的h5页面KEY
    public static final String INTENT_KEY_FROM_USERINFO_TO_MAIN_ISCHANGEUSERPHOTO = "INTENT_KEY_FROM_USERINFO_TO_MAIN_ISCHANGEUSERPHOTO";//用户是否修改头像
    public static final String INTENT_KEY_CLICK_EASEMOB_NOTIFICATION = "INTENT_KEY_CLICK_EASEMOB_NOTIFICATION"; //点击环信收到的消息

    //REQUESTCODE
    public static final int REQUEST_CODE_OF_FROM_INPUT_TO_MAP = 18;     //从输入地址页到地图
    /**
     * Request codes are matched in onActivityResult against the number the launching activity
     * passed; they are not numbered in sequence, so check for clashes before adding one.
     */
    public static final int REQUEST_CODE_OF_FROM_USER_INFO_TO_NICKNAME = 19;     //从 user_info_detail 到 user_info_nickname
    public static final int REQUEST_CODE_OF_FROM_USER_INFO_TO_AGE = 20;     //从 user_info_detail 到 user_info_age
    public static final int REQUEST_CODE_OF_FROM_USER_INFO_TO_MOBILE = 21;     //从 user_info_detail 到 user_info_mobile
    public static final int REQUEST_CODE_OF_FROM_USER_INFO_TO_LEVEL = 24;     //从 user_info_detail 到 user_info_level
    public static final int REQUEST_CODE_OF_FROM_USER_INFO_TO_SIGN = 23;     //从 user_info_detail 到 user_info_sign
    public static final int REQUEST_CODE_OF_FROM_USER_INFO_TO_zhiye = 40;     //从 user_info_detail 到 user_info_zhi
    public static final int REQUEST_CODE_OF_FROM_GOING_TO_COMPLAIN = 22;     //从 order_detail 到 order_detail_complain
    public static final int REQUEST_CODE_OF_FROM_USER_INFO_TO_COMPANY = 25;     //从 user_info_detail 到 user_info_company
    public static final int REQUEST_CODE_OF_TO_COMPLAIN = 16;     //投诉成功后返回order_list和order_detail需要刷新数据
    public static final int REQUEST_CODE_OF_TO_RECHARGE = 17;     //充值成功后返回刷新my_wallet的余额
    public static final int REQUEST_CODE_OF_FROM_WALLET_TO_BALANCE = 38;    //从 my_wallet 到 my_wallet_balance 请求码
    /**
     * Holds 36, the same number as REQUEST_CODE_OF_FROM_ORDER_TO_SHAOHUA, so a check on the number
     * alone matches either constant.
     */
    public static final int INTENT_KEY_PAYED_BY_BALANCE_OR_CASH_CODE = 36;    //返回刷新order状态
    public static final int REQUEST_CODE_OF_TO_CROP = 37;
    /**
     * Codes 3 to 7 cover the gallery, the camera, address picking and order creation; every other
     * request code here is 16 or above.
     */
    public static final int REQUEST_CODE_OF_OPEN_EXTERNAL_GALLERY = 3;
    public static final int REQUEST_CODE_OF_LAUNCH_CAMERA = 4;
    public static final int REQUEST_CODE_OF_SELECT_START_ADDR = 5;
    public static final int REQUEST_CODE_OF_SELECT_END_ADDR = 6;
    public static final int REQUEST_CODE_OF_TO_MAKE_ORDER = 7;
    public static final int REQUEST_CODE_OF_FROM_SLIDE_TO_EDIT_INFO = 35;//侧边栏到修改信息
    public static final int REQUEST_CODE_OF_FROM_ORDER_DETAIL_TO_INVOICE = 34;//到发票的请求码
    public static final int REQUEST_CODE_OF_FROM_USER_INFO_TO_SURE_COMPANY = 33;
    public static final int REQUEST_CODE_OF_FROM_USER_INFO_TO_SURE_NAME = 32;
    public static final int REQUEST_CODE_OF_FROM_ORDER_TO_SHAOHUA = 36;//到专车的请求码
    public static final int REQUEST_CODE_OF_GO_TO_CONTACT = 39;//到联系人的请求码



    //MESSAGE_WHAT
    public static final int MESSAGE_WHAT_TO_GET_DRIVER_LOCATION = 8;
    /**
     * Message codes are compared with Message.what inside a Handler, a separate space from request
     * codes, so 16 and 39 here do not collide with the request codes of the same value.
     */
    public static final int MESSAGE_WHAT_TO_GET_ORDER_DETAIL = 9;   //获取订单详情
    public static final int MESSAGE_WHAT_TO_GET_ORDER_STATUS_ON_PAYING = 16;   //在订单支付页面后台实时获取订单状态
    public static final int MESSAGE_WHAT_TO_GET_MY_LOCATION = 39;   //获取我的位置


    //NETWORK
    public static final int NETWORK_TYPE_DISCONNECTED = 0;
    /**
     * Together with NETWORK_TYPE_DISCONNECTED (0), these give three distinct connection states.
     */
    public static final int NETWORK_TYPE_WIFI = 1;
    public static final int NETWORK_TYPE_MOBILE = 2;

    /*新的h5页面跳转*/
    public static final int TYPE_TO_H5_USER_GUIDE = 0;
    /**
     * The H5 page selectors run from 0 to 10 without gaps; guide types 7 to 10 pair by name with
     * the four H5_USER_GUIDE_* addresses above.
     */
    public static final int TYPE_TO_H5_LEGAL_LAWS = 1;
    public static final int TYPE_TO_H5_USER_RECOMMEND = 2;
    public static final int TYPE_TO_H5_NOTICE = 3;
    public static final int TYPE_TO_H5_VERSION_INTRODUCE = 4;
    public static final int TYPE_TO_H5_CONTACT_US = 5;
    public static final int TYPE_TO_H5_USER_ARGEEMENT = 6;
    public static final int TYPE_TO_H5_USER_GUIDE_DAIJIA = 7;//代驾用户引导
    public static final int TYPE_TO_H5_USER_GUIDE_ZHUANCHE = 8;//专车用户引导
    public static final int TYPE_TO_H5_USER_GUIDE_CHUZUCHE = 9;//出租车用户引导
    public static final int TYPE_TO_H5_USER_GUIDE_HUOCHE = 10;//货车用户引导



    //环信启动的路由依据
    public static final int LAUNCH_BY_CLICKING_EASEMOB_NOTIFICATION=38183;

}
