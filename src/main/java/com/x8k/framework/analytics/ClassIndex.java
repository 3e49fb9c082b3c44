/*
 * Maps activity class names to numeric index strings and records a comma-separated trail of the
 * indices, with their names, of the screens passed to it. The trail lives in static buffers shared
 * across the process. addIndex resolves an activity's name through DdUtil.getClassName and
 * forwards it to getIndex. An unknown name leaves the trail unchanged, but the current trail is
 * still returned.
 */
package com.x8k.framework.analytics;

import com.x8k.framework.activity.BaseActivity;
import com.x8k.framework.util.DdUtil;

import java.util.HashMap;

public class ClassIndex {
	
	/**
	 * The two buffers always grow together, one entry per recognised name. Nothing here clears
	 * them.
	 */
	public static StringBuffer current_last_index=new StringBuffer("");
	public static StringBuffer current_last_index_name=new StringBuffer("");
    /**
     * Values run from 0 to 57, and 51 is not assigned.
     */
    public static HashMap<String,String> ActIndexMap=new HashMap<String,String>();
    static{
    	ActIndexMap.put("MainActivity","0");
		ActIndexMap.put("NearPoiActivity","1");
		ActIndexMap.put("ResultPoiActivity","2");
		ActIndexMap.put("PoiSearchActivity","3");
		ActIndexMap.put("LifePoiActivity","4");
		ActIndexMap.put("MoreArea","5");
		ActIndexMap.put("DiscntListActivity","6");
		ActIndexMap.put("CouponAndOffActivity","7");
		ActIndexMap.put("CouponResultActivity","8");
		ActIndexMap.put("PoiDetailActivity","9");
		ActIndexMap.put("DisntDetailActivity","10");
		
		ActIndexMap.put("CouponDetailActivity","11");
		ActIndexMap.put("LoadMapAsyncTask","12");
		ActIndexMap.put("DianPingListActivity","13");
		ActIndexMap.put("PoiCommentActivity","14");
		ActIndexMap.put("UploadPictureActivty","15");
		
		ActIndexMap.put("PoiIntroActivity","16");
		ActIndexMap.put("CheckErrorActivity","17");
		ActIndexMap.put("RouteSearchActivity","18");
		ActIndexMap.put("RouteSearchListActivity","19");
		ActIndexMap.put("TabRouteSearchActivity","20");
		
		ActIndexMap.put("NearStationActivity","21");
		ActIndexMap.put("BusLineSearchActivity","22");
		ActIndexMap.put("BusLineDetailActivity","23");
		ActIndexMap.put("BusLineSearchActivity1","24");
		ActIndexMap.put("CheckInListActivity","25");
		
		ActIndexMap.put("CheckInListActivity1","26");
		ActIndexMap.put("TAInfoActivity","27");
		ActIndexMap.put("MyAreaListActivity","28");
		ActIndexMap.put("BadgeListItemActivity","29");
		ActIndexMap.put("BadgeListItemActivity1","30");
		
		ActIndexMap.put("FunsActivity","31");
		ActIndexMap.put("CheckInListActivity2","32");
		ActIndexMap.put("SignDetailActivity","33");
		ActIndexMap.put("SignUpActivity","34");
		ActIndexMap.put("CheckInPoiListActivity","35");
		
		ActIndexMap.put("MainCommunityActivity","36");
		ActIndexMap.put("BbsActActivity","37");
		ActIndexMap.put("PublishWordActivity","38");
		ActIndexMap.put("BbsStreetActivity","39");
		ActIndexMap.put("MainCommunityActivity1","40");
		
		ActIndexMap.put("BbsDetailActivity","41");
		ActIndexMap.put("CommunityCommentActivity","42");
		ActIndexMap.put("PublishCommentActivity","43");
		ActIndexMap.put("DrawSaveActivity","44");
		ActIndexMap.put("MyInfoActivity","45");
		
		ActIndexMap.put("MessageListActivity","46");
		ActIndexMap.put("MyCollectionActivity","47");
		ActIndexMap.put("MyCollectionActivity1","48");
		ActIndexMap.put("MyTopicActivity","49");
		ActIndexMap.put("FunsActivity1","50");
		
		ActIndexMap.put("MyInfoModifiedActivity","52");
		ActIndexMap.put("MoreActivity","53");
		ActIndexMap.put("FirstChangeCityActivty","54");
		ActIndexMap.put("LoginWeiboActivity","55");
		ActIndexMap.put("NearFirstActivity", "56");
		ActIndexMap.put("SignInfoActivity", "57");
		
	}
	
	public static String getIndex(String clsname){
		if(ActIndexMap.containsKey(clsname)){
			// The first entry gets no leading comma. For example, MainActivity then
			// PoiDetailActivity gives "0,9", and a repeated visit appends again, as in "0,9,0".
			if(current_last_index.length()==0){
				current_last_index.append(ActIndexMap.get(clsname));
				current_last_index_name.append(clsname);
			}else{
				current_last_index.append(","+ActIndexMap.get(clsname));
				current_last_index_name.append(","+clsname);
			}
		}
		// Returns the whole trail, not just the index of clsname.
		return getCurrent_last_index().toString();
	}
	
	public static String addIndex(final BaseActivity mthis){

	   return getIndex(DdUtil.getClassName(mthis));
	}

	/**
	 * Returns a String snapshot, so callers cannot change the shared buffer through it.
	 */
	public static String getCurrent_last_index() {
		return current_last_index.toString();
	}

}
