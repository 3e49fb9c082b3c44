/*
 * Gathers app-wide constants and shared mutable state in one static class with no methods: key
 * names for stored preferences, cache directory paths, city map IDs with default city lists,
 * screen and image size break points, list style codes, result codes, and numeric error codes each
 * paired with a user message. The non-final static fields (login ID, bitmaps, the main Activity,
 * message counters, cityMap) are shared by the whole process, so whatever one screen writes there
 * is what the next reader sees.
 */
package com.x8k.ddlife;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

public class Preferences {
	/**
	 * Not final, so it can be switched at run time; it starts false.
	 */
	public static boolean DEBUG = false;
	// sharedpreferences 标识符
	public final static String SHAREDPREFERENCDSNAME="mmxiaohua";
    //AppVersion
    public final static String APPVERSION="appversion";
    //主界面静态常量
    public final static String WIDTHPIXELS="widthpixels";//屏幕宽度
    public final static String HEIGHTPIXELS="heightpixels";//屏幕高度
    public final static String IMAGEURL="imageurl";//用户头像
    public final static String WAITING_PUBLISHMSG="正在发布....";
    public final static String WAITING_LOGINMSG="正在登录....";
    public final static String WAITING_REGINMSG="正在注册....";
    //注册静态变量
    public final static String PASSWORD="password";//登录密码
    public final static String USERID="userid";//登录用户ID
    public final static String USERLOGINTIME="";
    public final static String USER_NAME="username";//登录用户名
    public final static String USER_SEX = "usersex";//用户性别
    public final static String ISSHOWPIC="1";//用户设置，是否载入图片 1是载入，0是不载入
    public final static String ISFIRSTIN="isfirstin";//是否第一次进入，1是第一次进入
    public final static String DATE="date";
    //我的收藏静态常量(新闻) 
    public final static String MY_FAVID="myfavid";
    public final static String MY_FAVTITLE="myfavtitle";
    public final static String MY_FAVCONTENT="myfavcontent";
    public final static String MY_FAVCATORGER="myfavcatorger";
    //我的收藏静态常量
    public final static String MY_FAVCITYNO="favcityno";
    //分享相关常量信息，本地存储使用 
    public final static String TENCENT_ACCESSTOKEN="tencent_accessToken";
    public final static String TENCENT_ACCESSTOKENSECRET="tencent_accessTokenSecret";
    public final static String SINA_ACCESSTOKEN="sina_accessToken";
    public final static String SINA_ACCESSTOKENSECRET="sina_accessTokenSecret";
    public final static String COUPONSTYLENAME="couponstyle";
    public final static String CURRENTCITYID="currentcityid";
    public final static String CURRENTCITYNAME="currentcityname";
    public final static String LOCALCITYID="localcityid";  
    public final static String POISTYLE="poistyle";  
    public final static String SCREENSTYLE="screenstyle";  
    public final static String LOCALADDRNAME="localaddrname";   
    public final static String HASLOCATIONNAME="hasLocation";   
    public final static String NEEDDIALOG="needdialog";    
    public final static String ISFIRSTLOGIN="isfirstlogin";    
    public final static String LOGINDATE="logindate";    
    public final static String BBS_HEAD="bbshead";
    public final static String ISFIRSTDETAIL="isFirstDetail";
    public final static String ISFIRSTDETAILNOPIC="isFirstDetailNopic";
    public final static String PICKNUM="picknum";
    public final static String CHINAXNAME="chinax";
    public final static String CHINAYNAME="chinay";
    public final static String DDMAPXNAME="ddmapX";
    public final static String DDMAPYNAME="ddmapY";
    //真实的经纬度
    public final static String REALXNAME="realX";
    public final static String REALYNAME="realY";
    public final static String CITYNO="cityno";
    public final static String CITYNAME="cityname";
    public final static String DATAVERSION="dataversion_";
    /**
     * Each cache path from here down begins and ends with a slash, so a file name can be appended
     * directly after it.
     */
    public final static  String CACHEDIR_USERHEAD="/ddmap/cache/userhead/images/";
    public final static  String CACHEDIR_DDSIGNUP_POI_LIST="/ddmap/cache/ddsignuppoilist/images/";
    public final static  String CACHEDIR_DDSIGNUP_NEAR_SIGNUP_LIST="/ddmap/cache/ddsignupnearsignuplist/images/";
    public final static  String CACHEDIR_DDSIGNUP_SIGNUP_DETAIL_LIST="/ddmap/cache/ddsignupdetail/images/";
    public final static  String CACHEDIR_DDSIGNUP_MORE="/ddmap/cache/ddsignup/more/";
    public final static  String CACHEDIR_PIC="/ddmap/cache/pic/";
    public final static  String CACHEDIR_DDSIGNUP_POI="/ddmap/cache/ddsignuppoi/images/";
    public final static  String CACHEDIR_DDSIGNUP_FOCUS_LIST="/ddmap/cache/focus/images/";
    public final static  String CACHEDIR_BADGE="/ddmap/cache/badge/";
    public final static  String HEADPATHOFDDMAP="http://img.service.example/user/bbshead/small/";
    public final static  String DETAICONTENT="detaicontent";    
    public final static  String PRIMARYKEYNAME="primarykey";
    /**
     * Fields from here through mainActivity have no initializer and stay null until some code
     * assigns them.
     */
    public static  String PRIMARYKEY;
    public static String LOGIN_USER_ID;
    /**
     * A static reference keeps the bitmap, and for mainActivity the Activity, reachable for the
     * garbage collector until the field is set back to null.
     */
    public static Bitmap drawBitmap;
    public static Bitmap largerBitmap;
    public static String favadr;
    public static String favlocaladdr;
    public static String favurl;
    public static Activity mainActivity;
    /**
     * A count kept as a String, starting at "0".
     */
    public static String pinlunsum="0";
    //定位
    public final static int NoAddressSuggestedListException=7;
    
    public final static  String DATABASNAME="crazyclock.db";
    public final static  String CITY_DATAVER="city_data";//版本号
    public final static  String CITY_DATAVERSION="city_dataversion";
    //地图ID对应
    public final static int MAPID_BJ=10;//北京
    /**
     * The same city codes appear in CITYNO_DEFALUTVALUE below; for example 21 here for 上海 is the
     * first entry there.
     */
    public final static int MAPID_SH=21;//上海
    public final static int MAPID_GZ=20;//广州
    public final static int MAPID_SHENZHEN=755;//深圳
    public final static int MAPID_TJ=22;//天津
    public final static int MAPID_CD=28;//成都
    public final static int MAPID_QD=532;//青岛
    public final static int MAPID_JN=531;//济南
    public final static int MAPID_NJ=25;//南京
    public final static int MAPID_WH=27;//武汉
    public final static int MAPID_CQ=23;//重庆
    public final static int MAPID_HEB=459;//哈尔滨
    public final static int MAPID_HZ=571;//杭州
    public final static int MAPID_SUZHOU=512;//苏州
    public final static int MAPID_SY=898;//三亚
    public final static int MAPID_XM=592;//厦门	
    public final static int MAPID_NB=574;//宁波
    public final static int MAPID_WZ=577;//温州
    public final static int MAPID_NC=791;//南昌
    public final static int MAPID_WX=510;//无锡	
    public final static int MAPID_KM=871;//昆明	
    public final static int MAPID_GY=851;//贵阳
    public final static String INDEXJSON="index_json";
    /**
     * Parallel to CITYNO_DEFALUTVALUE: both hold five comma-separated entries, and the city at
     * each position has its ID at the same position, so 上海 pairs with 21 (MAPID_SH), 南京 with 25,
     * 杭州 with 571, 武汉 with 27 and 广州 with 20. Editing one list means editing the other in the same
     * order.
     */
    public final static String CITYNAME_DEFALUTVALUE="上海,南京,杭州,武汉,广州";
    public final static String CITYNO_DEFALUTVALUE="21,25,571,27,20";
    /**
     * The same version appears as a String here and as an int on the next line, so the two must be
     * kept in step.
     */
    public final static String CURRENT_DATA_VERSION="1";
    public  final static int CURRENT_DATA_VERSION_RESULT=1;
    //常量
        //消息结果
    public final static int RESULT_HOME=100;
    public final static int RESULT_HOME_EXIT=101;
    public final static int RESULT_END=0;
    /**
     * This RESULT_OK is 1, which differs from Android's Activity.RESULT_OK (-1), so a comparison
     * against the framework constant will not match it.
     */
    public final static int RESULT_OK =1;
    public  final static int SCREEN_DEFAULTWIDTH=400;//屏幕默认宽度，分级点
    public  final static int  SCREEN_LWIDTH=240;//低分辨率屏幕，小于240
    public  final static int  SCREEN_MWIDTH=320;//中分辨率屏幕，320
    /**
     * Aliases SCREEN_DEFAULTWIDTH, so moving the break point also moves the high tier, which is
     * 400 now.
     */
    public  final static int  SCREEN_HWIDTH=SCREEN_DEFAULTWIDTH;//高分辨率屏幕
    //图片处理标准
    public  final static int  DOWNPIC_POI_DEFAULTWIDTH=120;//图片默认宽度分界点
    public  final static int  DOWNPIC_POI_LWIDTH=60;//低分辨率图片，大于60
    public  final static int  DOWNPIC_POI_MWIDTH=80;//中分辨率图低，80
    /**
     * Aliases DOWNPIC_POI_DEFAULTWIDTH, giving POI tiers of 60, 80 and 120.
     */
    public  final static int  DOWNPIC_POI_HWIDTH=DOWNPIC_POI_DEFAULTWIDTH;//高分辨率图片，大于120
    /**
     * Declared as its own literal 460 rather than tied to DOWNPIC_COUPON_HWIDTH, so the two match
     * now but change independently; the coupon sizes are 80x80, 276x290 and 460x575.
     */
    public  final static int  DOWNPIC_COUPON_DEFAULTWIDTH=460;//图片默认宽度分界点
    public  final static int  DOWNPIC_COUPON_LWIDTH=80;//低分辨率图片，大于80
    public  final static int  DOWNPIC_COUPON_LHEIGHT=80;//低分辨率图片，大于80
    public  final static int  DOWNPIC_COUPON_MWIDTH=276;//中分辨率图宽
    public  final static int  DOWNPIC_COUPON_MHEIGHT=290;//中分辨率图高
    public  final static int  DOWNPIC_COUPON_HWIDTH=460;//高分辨率图宽
    public  final static int  DOWNPIC_COUPON_HHEIGHT=575;//高分辨率图高
    
    public  final static String HISTORYDATANAME="historydata";//历史查询信息
    
    /**
     * Coupon style codes run from 0 to 6 without gaps.
     */
    public  final static int   COUPONSTYLE_ALL=0;//coupon分类，全部
    public  final static int   COUPONSTYLE_NEAR=1;//coupon分类，附近,离现在位置极近的范围
    public  final static int   COUPONSTYLE_HOT =2;//coupon分类，热门
    public  final static int   COUPONSTYLE_NEW =3;//coupon分类，最新
    public  final static int   COUPONSTYLE_AREA=4;//coupon分类，区域
    public  final static int   COUPONSTYLE_DISCNT=5;//coupon分类，折扣
    public  final static int   COUPONSTYLE_SEARCH=6;//coupon分类，搜索
    public  final static String LOGIN_JSON="login_json";
    
    /**
     * POI style codes start at 1 while coupon styles start at 0, so the same number means
     * different things: 1 is NEAR for coupons but ALL for POIs.
     */
    public  final static int   POISTYLE_ALL=1;//POI分类，全部
    public  final static int   POISTYLE_NEAR=2;//POI分类，附近
    /**
     * Request code 1001 sits apart from the result values 0, 1, 100 and 101 above.
     */
    public final static int RESULTCODE_SELECTCITY = 1001;
    //申明城市的名字及对应的ID
    public  static  Map<Integer,String> cityMap=new LinkedHashMap<Integer,String>();
    public final static String  SETTINGINDEX="settingIndex";//主设置界面
    public final static String  SETTINGALL="settingAll";//设置搜索的范围
    public final static String  SETTINGALL_CITY="settingAll_city";//设置搜索的范围
    /**
     * Both start unset: audio_file is null and bbstabpos is 0.
     */
    public static String audio_file ;
    public static int bbstabpos;
    /**
     * Holds <br> and &nbsp;, so it has to be shown as HTML or the tags appear as text.
     */
    public static String noDataMsg="抱歉,没有找到您要的内容<br>&nbsp;&nbsp;&nbsp;&nbsp;建议您修改搜索条件";
    //语音识别时显示给用户的提示信息
    public final static String RECOGNIZER_EXTRA_PROMPT = "丁丁语音识别";
    
   public static int MESSAGE_NUM = 0;
   
    /**
     * A boxed Boolean, not a boolean; if it is ever set to null, using it in a condition throws
     * NullPointerException on unboxing.
     */
    public static Boolean MESSAGE_NUM_UPDATE =true;
    public static String MESSAGE_INFO ="";

    //notice
    public final static int CONNECTIONEXCEPTION = 2;
    /**
     * Each numbered code from here down is followed by its message: 2 connection, 3 illegal
     * argument, 4 JSON not found, 5 no provider, 6 no location, 7 geocoder.
     */
    public final static String CONNECTIONEXCEPTIONALERTMSG="网络连接失败，稍候再试";
    public final static int ILLEGALARGUMENTEXCEPION = 3;
    public final static String ILLEGALARGUMENTEXCEPIONALERTMSG="传入的参数不正确";
    public final static int JSONNOTFOUNDEXCEPTION = 4;
    public final static String JSONNOTFOUNDEXCEPTIONALERTMSG="没有找到您查找的数据";
    //GPS定位
    public final static int NOPROVIDEREXCEPTION = 5;
    public final static String NOPROVIDEREXCEPTIONMSG="你的设备不支持地址定位";
    public final static int NOLOCATIONEXCEPTION = 6;
    public final static String NOLOCATIONEXCEPTIONMSG="没有定位到你当前位置，请稍候再试";

    //地址解析，用户查询对应地址
    public final static int GEOCODEREXCEPTION = 7;
    public final static String GEOCODEREXCEPTIONMSG="地址解析失败";
    /**
     * These two are progress texts with no numeric code, unlike the pairs above.
     */
    public final static String WAITINGALERTMSG="正在进行查找....";
    public final static String LOADINGMSG="制作签名中....";
}
