/*
 * Start screen: it initializes the app, reads a per-version switch file that can turn ads off, and
 * sends the user to MainActivity from any of four image tiles or the start button. The switch
 * clears the shared DdUtil.showad flag, which MainActivity reads for its title and its coin check.
 * Leaving needs two back presses within two seconds.
 */
package com.x8k.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.datouniao.AdPublisher.AppConnect;
import com.x8k.ddlife.entity.CommonBeanResult;
import com.x8k.ddlife.util.ICommonAsyCallBack;
import com.x8k.framework.activity.DdmapActivity;
import com.x8k.framework.util.DdUtil;
import com.x8k.framework.util.SelButton;
import com.x8k.framework.util.Tools;

public class LogoActivity extends DdmapActivity {
	MyImageView joke;
	private long exitTime = 0;
	RecordThread rt;
	private Button btn_start;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo);
		appConnectInstance = AppConnect.getInstance(this);
		DdUtil.initApp(mthis);
		// The local version is part of the path, so each release reads its own switch file.
		String adSwitchUrl = "http://signapp.example/Scripts/sign" + Tools.getLocalVer(mthis) + "/azhi.txt";
		DdUtil.getjson(adSwitchUrl, mthis, false, new ICommonAsyCallBack() {
			@Override
			public void OnGetJson(String jsonbk, CommonBeanResult cbr) {
				try {
					DdUtil.log("jsonbk:" + jsonbk);
					// Only a body of exactly "0" after trimming turns ads off; anything else, or a
					// null body caught below, leaves showad as it was.
					if ("0".equals(jsonbk.trim())) {
						DdUtil.showad = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// First build an OnViewClick object.(第一步：重写一个OnViewClick对象)
		MyImageView.OnViewClick mImageViewListener = new MyImageView.OnViewClick() {
			@Override
			public void onClick() {
				Intent it = new Intent(mthis, MainActivity.class);
				startActivity(it);
			}
		};

		// Then set this listener object to the ImageView objects.

		joke = (MyImageView) findViewById(R.id.c_joke);
		// All four tiles share one listener, so each opens MainActivity in the same way.
		joke.setOnClickIntent(mImageViewListener);

		MyImageView idea = (MyImageView) findViewById(R.id.c_idea);
		idea.setOnClickIntent(mImageViewListener);

		MyImageView constellation = (MyImageView) findViewById(R.id.c_constellation);
		constellation.setOnClickIntent(mImageViewListener);

		MyImageView recommend = (MyImageView) findViewById(R.id.c_recommend);
		recommend.setOnClickIntent(mImageViewListener);

		// Three drawable ids for SelButton.setbg: the selected background first, the normal one
		// twice.
		Integer[] mButtonState2 = { R.drawable.detail_btn_bg_selected,
				R.drawable.detail_btn_bg_normal, R.drawable.detail_btn_bg_normal };

		SelButton myButton = new SelButton(this);

		btn_start = (Button) findViewById(R.id.btn_start);
		btn_start.setBackgroundDrawable(myButton.setbg(mButtonState2));
		btn_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mthis, MainActivity.class);
				startActivity(it);
			}
		});
	}

	// / <summary>
	// / 捕获返回键单击事件按两次才退出程序
	// / <summary>
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// exitTime starts at 0, so the first press always shows the tip. Example: a second
			// press 1500 ms later reaches DdUtil.exit; one 2500 ms later shows the tip again and
			// restarts the window.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				DdUtil.showTip(mthis, "再按一次退出程序");
				exitTime = System.currentTimeMillis();
				return true;
			} else {
				DdUtil.exit(mthis);
			}
			// Reached only after DdUtil.exit; returning false leaves the key unconsumed.
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
