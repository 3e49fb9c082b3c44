/*
 * Shows a preference screen loaded from XML and checks edits to three numeric text preferences
 * (delaytime, delaymin, delaycount), accepting only positive whole numbers and showing a dialog
 * otherwise. Clicks on items go to onPreferenceTreeClick, which switches on the item key: an info
 * dialog with the app version, a weibo login screen, or a reset of a non-positive delaytime.
 * onCreate must run first, since it sets mthis and settings, which the handlers use.
 */
package com.x8k.sign;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.x8k.framework.util.DdUtil;
import com.x8k.framework.util.Tools;
import com.x8k.framework.weibo.LoginWeiboActivity;

public class SettingActivity extends PreferenceActivity {

	/**
	 * Holds the activity so the anonymous listeners can pass it to DdUtil.systemDialog as the
	 * context.
	 */
	Context mthis;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mthis=this;
		addPreferencesFromResource(R.xml.setting_preference);
		// Default shared preferences are where the EditTextPreferences store their values, so
		// onPreferenceTreeClick reads the same data back.
		settings= PreferenceManager.getDefaultSharedPreferences(this);
		delaytime=(EditTextPreference) findPreference("delaytime");
		delaymin=(EditTextPreference) findPreference("delaymin");
		delaycount=(EditTextPreference) findPreference("delaycount");
		
		delaytime.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Returning false rejects the edit and keeps the stored value; for example "0" or
				// "-3" leaves the old value in place and shows a dialog.
				boolean returnflag=false;
				if(newValue!=null&&newValue.toString().length()!=0){
					// Input that is not a plain integer, such as "1.5" or a value beyond int
					// range, counts as not positive.
					int value=0;
					try{
						value=Integer.parseInt(newValue.toString());
					}catch(NumberFormatException e){
					}
					if(value>0)
						returnflag=true;
					else{
         				DdUtil.systemDialog(mthis, "请输入一个大于0的数");
					}
				}else{
         			DdUtil.systemDialog(mthis, "请输入内容");
         		}
				return returnflag;
			}
		});
		
		// Same positive-integer check as delaytime, applied to delaymin.
		delaymin.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean returnflag=false;
				if(newValue!=null&&newValue.toString().length()!=0){
					int value=0;
					try{
						value=Integer.parseInt(newValue.toString());
					}catch(NumberFormatException e){
					}
					if(value>0)
						returnflag=true;
					else{
         				DdUtil.systemDialog(mthis, "请输入一个大于0的数");
					}
				}else{
         			DdUtil.systemDialog(mthis, "请输入内容");
         		}
				return returnflag;
			}
		});
		
		// Same positive-integer check again, applied to delaycount.
		delaycount.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean returnflag=false;
				if(newValue!=null&&newValue.toString().length()!=0){
					int value=0;
					try{
						value=Integer.parseInt(newValue.toString());
					}catch(NumberFormatException e){
					}
					if(value>0)
						returnflag=true;
					else{
         				DdUtil.systemDialog(mthis, "请输入一个大于0的数");
					}
				}else{
         			DdUtil.systemDialog(mthis, "请输入内容");
         		}
				return returnflag;
			}
		});
		
		// hide the recommended apps entry when ads are off
		if(!DdUtil.showad){
			// The casts need these keys to exist in setting_preference.xml with these preference
			// types.
			PreferenceCategory pc=(PreferenceCategory) findPreference("main");
			PreferenceScreen  pro=(PreferenceScreen) findPreference("推荐应用");
			pc.removePreference(pro);
		}
		
	}
	
	
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,Preference preference) {
		
		// Putting the constant first means an item without a key simply fails each comparison.
		if("关于".equals(preference.getKey())){
			DdUtil.systemDialog(mthis,("作者:示例作者 QQ:10000 \nemail:author@mail.example \n当前版本"+Tools.getLocalVerName(mthis)));
		}
		else if("同步设置".equals(preference.getKey())){
			Intent it=new Intent(mthis,LoginWeiboActivity.class);
			startActivityForResult(it, 55);
		}
		else if("delaytime".equals(preference.getKey())){
			// "10" is used when delaytime was never stored; a stored value of 0 or less is
			// overwritten with "10" when the item is clicked.
			int value=Integer.parseInt(settings.getString("delaytime", "10"));
			if(value<=0){
				settings.edit().putString("delaytime", "10").commit();
			}
		}
		else if("推荐应用".equals(preference.getKey())){
		}

		// The superclass still runs for every click, so nested screens open and edit dialogs
		// appear.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
	
	SharedPreferences settings;
	
	EditTextPreference delaytime;
	private EditTextPreference delaymin;
	private EditTextPreference delaycount;
	
}
