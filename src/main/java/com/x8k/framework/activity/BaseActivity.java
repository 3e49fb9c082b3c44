/*
 * Base Activity that records which screen opened it and cleans up after itself. Each outgoing
 * startActivity or startActivityForResult stamps the intent with this screen's class name under
 * the "pre_class_name" extra. onCreate and onActivityResult read that extra back into
 * pre_className and pass it to ClassIndex.getIndex. The instance is registered through
 * DdUtil.addActivity on create and removed from DdUtil.actset on destroy, while resume and pause
 * are forwarded to GFAgent. When needclearbmp is set, bitmaps delivered to bmpAsyncCallBack are
 * kept in bmpDowns and recycled in onDestroy, and subclasses hook in through onActivityResultDD
 * and the empty getJson and OnGetJsonMessage methods.
 */
package com.x8k.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.HandlerThread;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.datouniao.AdPublisher.AppConnect;
import com.gfan.sdk.statitistics.GFAgent;
import com.x8k.ddlife.entity.CommonBeanResult;
import com.x8k.ddlife.util.IdownloadAsyncCallBack;
import com.x8k.ddlife.util.IreloadandInti;
import com.x8k.framework.analytics.ClassIndex;
import com.x8k.framework.net.NetUtil;
import com.x8k.framework.util.DdUtil;
import com.x8k.sign.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BaseActivity extends Activity implements IreloadandInti {

    /**
     * Fixed reference to this instance, so anonymous inner classes and DdUtil calls can pass the
     * activity without qualifying this.
     */
    public final BaseActivity mthis = this;
    /**
     * 是否需要执行方法 变量
     */
    public int hasMethod = 0;
    public boolean needLoactioninit = false;// 需要进行地图的初始化
    private boolean needsearch = false;// 是否需要进行首页的locationsearch;
    /**
     * Off by default; only while it is set does bmpAsyncCallBack collect bitmaps, and only then
     * does onDestroy recycle them.
     */
    private boolean needclearbmp = false;//默认不清空缓存下载下来的图片

    String stype;
    HandlerThread localHandlerThread;
    public ArrayList<Bitmap> bmpDowns;
    public boolean isLocationRefresh = false;//默认 不刷新定位
    /**
     * 86400000 ms is one day, so the default is 43200000 ms, twelve hours; it is held as a double
     * and can be replaced through setCache_period.
     */
    public double cache_period = 86400000 * 0.5d;
    public IdownloadAsyncCallBack bmpAsyncCallBack;

    public boolean isNeedsearch() {
        return needsearch;
    }

    /**
     * Always turns needsearch on and keeps the type string in stype; nothing here turns it off
     * again.
     */
    public void setNeedsearch(String _stype) {
        needsearch = true;
        stype = _stype;

    }
    //业务数据

    /**
     * 获取动态是否需要显示的值
     */

    public String json;
    /**
     * 上一个执行的class 的name值
     */
    public String pre_className;
    /**
     * Intent extra key shared by addClassNameToIntent, onCreate and onActivityResult; changing it
     * on one side breaks the handoff of pre_className.
     */
    private String CLASS_NAME = "pre_class_name";
    private String classNameReal;
    private String act_index;
    public boolean needAd = true;
    public AppConnect appConnectInstance;
    protected TextView txt_location;

    /**
     * Looks the adView up once for the null test and again to hide it; layouts without an adView
     * are left alone.
     */
    protected void hideAd() {
        if (findViewById(R.id.adView) != null)
            findViewById(R.id.adView).setVisibility(View.GONE);
    }

    protected void intiAd() {
        // Ads are hidden when the global DdUtil.showad switch is off or the "noad" preference is
        // true (it defaults to false); otherwise the AppConnect instance for this activity is
        // fetched.
        if (!DdUtil.showad || DdUtil.readPreferencesBoolean(mthis, "noad", false)) {
            hideAd();
        } else {
            appConnectInstance = AppConnect.getInstance(this);
            needAd = true;
            try {
                if (needAd) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate; an intent without the extra yields null, which is turned
        // into an empty string so later code never sees null.
        pre_className = getIntent().getStringExtra(CLASS_NAME);
        if (pre_className == null) {
            pre_className = "";
        }
        ClassIndex.getIndex(pre_className);
        // Created before any image download can use it; bitmaps are stored only while needclearbmp
        // is true and null bitmaps are skipped, so bmpDowns may stay null.
        bmpAsyncCallBack = new IdownloadAsyncCallBack() {

            @Override
            public void getCallBackImage(final Bitmap bmp, final ImageView im) {
                if (needclearbmp) {
                    if (bmpDowns == null) {
                        bmpDowns = new ArrayList<Bitmap>();
                    }
                    if (bmp != null) {
                        bmpDowns.add(bmp);
                    }
                }

            }
        };
        super.onCreate(savedInstanceState);
        // Pairs with the removal from DdUtil.actset in onDestroy.
        DdUtil.addActivity(mthis);
    }

    public String getClassNameReal() {
        return classNameReal;
    }

    /**
     * 把切换到不同的layout 刷新numm，保证ClassName 是唯一的
     */
    public void setClassNameReal(int num) {
        // Appending a number keeps names distinct per layout; for example num 2 gives the class
        // name followed by 2. Once set, it replaces the plain class name in outgoing intents.
        classNameReal = DdUtil.getClassName(this) + num;
    }

    public String getAct_index() {
        return act_index;
    }

    public void setAct_index(String act_index) {
        this.act_index = act_index;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        addClassNameToIntent(intent);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivity(Intent intent) {
        addClassNameToIntent(intent);
        super.startActivity(intent);
    }

    /**
     * Uses classNameReal when set, else DdUtil.getClassName(this), so the next screen receives it
     * as pre_class_name; a null intent is ignored and any exception is only printed, so the launch
     * still goes ahead.
     */
    public void addClassNameToIntent(Intent intent) {
        try {
            if (intent != null) {
                String className = null;
                if (classNameReal == null) {
                    className = DdUtil.getClassName(this);
                } else {
                    className = classNameReal;
                }
                intent.putExtra(CLASS_NAME, className);
                // Marks the launch as not user-initiated, so Android skips onUserLeaveHint on this
                // activity and in-app navigation does not reset NetUtil.httpcount.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onDestroy() {
        try {
            // Removed only when the set exists and holds this instance.
            if (DdUtil.actset != null && DdUtil.actset.contains(mthis)) {
                DdUtil.actset.remove(mthis);
            }
            /**
             * 下载bmp 回收机制
             */
            if (needclearbmp)
                if (bmpDowns != null && bmpDowns.size() > 0) {
                    // Each bitmap not yet recycled is recycled; then the list is cleared and set
                    // to null.
                    for (Bitmap bmp : bmpDowns) {
                        if (bmp != null && ! bmp.isRecycled()) {
                            bmp.recycle();

                        bmp = null;
                        }
                    }
                    bmpDowns.clear();
                    bmpDowns = null;
                }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Runs last and even when cleanup throws, since the catch only prints the exception.
        super.onDestroy();
    }

    /**
     * 重新定位
     */
    public void toSearch() {

    }


    protected void needLoactioninit() {
        needLoactioninit = true;
    }

    protected void needShowLocalAddr(Activity mthis) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // GFAgent is told of each resume and pause after the framework call.
        GFAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        GFAgent.onPause(this);
    }

    @Override
    protected void onUserLeaveHint() {
        // Called when the user leaves the screen, for example with Home; the shared request
        // counter is zeroed here.
        NetUtil.httpcount = 0;
        super.onUserLeaveHint();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
        } else {
            // Only a result carrying the extra replaces pre_className; otherwise the value from
            // onCreate is kept. A null data intent skips this but still reaches
            // onActivityResultDD.
            if (data.getStringExtra(CLASS_NAME) != null) {
                pre_className = data.getStringExtra(CLASS_NAME);
                if (pre_className == null) {
                    pre_className = "";
                }
                ClassIndex.getIndex(pre_className);
            }

        }
        // Subclass hook runs before super.onActivityResult, with the same arguments.
        onActivityResultDD(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

    }

    protected void onActivityResultDD(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 负责拿到json数据
     */
    public void getJson(String url, boolean needLoading) {

    }


    public void OnGetJsonMessage() {
        // Forwards null as the result, so overrides of the one-argument form must handle null.
        OnGetJsonMessage(null);
    }

    public void OnGetJsonMessage(CommonBeanResult<HashMap> rs) {
    }

    public double getCache_period() {
        return cache_period;
    }

    /**
     * 设置缓存时长，单位为毫秒
     *
     * @param cache_period 缓存时长（毫秒）
     */
    public void setCache_period(double cache_period) {
        this.cache_period = cache_period;
    }


    public void reloadandInti() {
    }

    public boolean isNeedclearbmp() {
        return needclearbmp;
    }

    public void setNeedclearbmp(boolean needclearbmp) {
        // Must be set before bitmaps arrive; turning it off after collection also skips recycling
        // in onDestroy.
        this.needclearbmp = needclearbmp;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


}
