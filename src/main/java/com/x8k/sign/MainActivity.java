/*
 * Main screen that builds a signature-image request from a name, a font code and two colours, then
 * opens DrawSaveActivity on the returned image. The font list and colour pickers update id1, id3
 * and id4, which dopost reads when the name is submitted. With an ad connection present,
 * submitting first checks the coin balance: enough coins, or ads switched off through
 * DdUtil.showad, spends 5 and posts; otherwise the user is offered the ad wall.
 */
package com.x8k.sign;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.datouniao.AdPublisher.GetAmountNotifier;
import com.datouniao.AdPublisher.SpendNotifier;
import com.x8k.ddlife.entity.CommonBeanResult;
import com.x8k.ddlife.util.ICommonAsyCallBack;
import com.x8k.framework.activity.DdmapActivity;
import com.x8k.framework.activity.DrawSaveActivity;
import com.x8k.framework.controls.ColorPickerDialog;
import com.x8k.framework.util.DdUtil;
import com.x8k.framework.util.SelButton;

import java.net.URLEncoder;

public class MainActivity extends DdmapActivity implements View.OnClickListener {

	/**
	 * Font code sent as id1; 21 matches the first list entry, 草笔.
	 */
	int id1 = 21;
	/**
	 * Text and background colours as "#rrggbb" strings for the request, rewritten by the pickers.
	 */
	private String id3 = "#000000";
	private String id4 = "#ffffff";
	/**
	 * Static, so the last chosen background colour stays readable from other classes and outlives
	 * this activity instance.
	 */
	public static int id4_color = Color.WHITE;
	MyImageView joke;
	private Button btn_id3;
	private Button btn_id4;
	private Button btn_del;
	private EditText edt_id;
	private Button btnColorPicker;
	EditText edt_id1;
	/**
	 * Coin threshold, reread from preferences on every submit.
	 */
	float needjf;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		intiAd();
		// showad may already be cleared by LogoActivity's switch file; then the title has no
		// offers button.
		if (!DdUtil.showad) {
			DdUtil.setTitle(mthis, "签名宝", null);
		} else {
			DdUtil.setTitle(mthis, "签名宝", "精品软件", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					appConnectInstance.ShowAdsOffers("");
				}
			});
		}

		DdUtil.hideInput(mthis);

		edt_id = (EditText) findViewById(R.id.edt_id);

		// strs and vals are parallel: the name at index i is shown and the code at index i is
		// sent, e.g. picking 行楷 (index 8) sets id1 to 2.
		final String strs[] = { "草笔", "一笔", "连笔", "草书", "毛笔", "手写", "艺术",
				"娃娃", "行楷", "红心", "公文", "古文", "女孩", "个性", "咪咪", "雪字", "繁体",
				"繁草" };

		final int vals[] = { 21, 22, 6, 7, 8, 5, 4, 3, 2, 1, 0, 14, 16, 15, 11,
				12, 9, 13 };

		edt_id1 = (EditText) findViewById(R.id.id1);

		edt_id1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(mthis).setTitle("请选择字体")
						.setIcon(R.drawable.icon2)
						.setItems(strs, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								edt_id1.setText(strs[which]);
								id1 = vals[which];
							}
						}).create().show();
			}

		});

		Integer[] mButtonState1 = { R.drawable.regist_weibo_s,
				R.drawable.regist_weibo_n, R.drawable.regist_weibo_n };

		Integer[] mButtonState2 = { R.drawable.detail_btn_bg_selected,
				R.drawable.detail_btn_bg_normal, R.drawable.detail_btn_bg_normal };

		btn_del = (Button) findViewById(R.id.btn_del);

		SelButton myButton = new SelButton(this);

		btn_del.setBackgroundDrawable(myButton.setbg(mButtonState1));
		btn_del.setOnClickListener(this);

		btn_id3 = (Button) findViewById(R.id.btn_id3);
		btn_id3.setBackgroundDrawable(myButton.setbg(mButtonState2));
		btn_id3.setOnClickListener(this);

		btn_id4 = (Button) findViewById(R.id.btn_id4);
		btn_id4.setBackgroundDrawable(myButton.setbg(mButtonState2));
		btn_id4.setOnClickListener(this);
		// The background picker is hidden, so id4 keeps "#ffffff" unless the button is shown.
		btn_id4.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		if (v == btn_id3) {
			ColorPickerDialog cpd = new ColorPickerDialog(mthis, edt_id
					.getTextColors().getDefaultColor(), "请选择字体颜色",
					new ColorPickerDialog.OnColorChangedListener() {
						@Override
						public void colorChanged(int color) {
							edt_id.setTextColor(color);
							// An opaque colour gives eight hex digits, e.g. 0xff3366cc gives
							// "#ff3366cc", cut to "#3366cc"; colours with other alpha keep their
							// alpha digits.
							id3 = "#" + Integer.toHexString(color);
							if (id3.length() > 7) {
								id3 = id3.replace("#ff", "#");
							}
						}
					});
			cpd.show();
		} else if (v == btn_id4) {
			ColorPickerDialog cpd = new ColorPickerDialog(mthis,
					Color.WHITE, "请选择背景颜色",
					new ColorPickerDialog.OnColorChangedListener() {
						@Override
						public void colorChanged(int color) {
							id4_color = color;
							edt_id.setBackgroundColor(color);
							id4 = "#" + Integer.toHexString(color);
							if (id4.length() >= 7) {
								id4 = id4.replace("#ff", "#");
							}
						}
					});
			cpd.show();
		} else if (v == btn_del) {
			String id = edt_id.getText().toString();
			// An empty name stops here, before any coin check or request.
			if (id == null || id.length() == 0) {
				DdUtil.systemDialog(mthis, "请填写姓名!");
				return;
			}

			// Without an ad connection the request is sent at once, with no coin check.
			if (appConnectInstance == null) {
				dopost(id);
			} else {
				// Defaults to 50 until a post writes 5, so after the first post the threshold
				// drops to 5.
				needjf = DdUtil.readPreferencesInt(mthis, "needjf", 50);

				final ProgressDialog mProgressDialog = new ProgressDialog(mthis);
				mProgressDialog.setMessage("加载中....");
				mProgressDialog.show();
				// Both responses switch to the UI thread with runOnUiThread before touching the
				// dialogs.
				appConnectInstance.GetAmount(new GetAmountNotifier() {

					@Override
					public void GetAmountResponseFailed(String s) {
						MainActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mProgressDialog.dismiss();
								DdUtil.systemDialog(mthis, "网络错误");
							}
						});
					}

					@Override
					public void GetAmountResponse(String s, final float f) {
						MainActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mProgressDialog.dismiss();
								// Example: with needjf 50 and a balance of 30 the offer dialog
								// appears; with ads off the balance is ignored and the post goes
								// ahead.
								if (!DdUtil.showad || f >= needjf) {
									DdUtil.writePreferences(mthis, "needjf", 5);
									// The spend result is not awaited; both handlers are empty and
									// dopost runs straight after.
									appConnectInstance.SpendAmount(5.0f,
											new SpendNotifier() {
												@Override
												public void GetSpendResponseFailed(
														String s) {

												}

												@Override
												public void GetSpendResponse(
														String s, float f) {

												}
											});
									dopost(id);
									return;
								}
								String msg = "";
								// The first-time wording is chosen by the threshold still being
								// the default 50.
								if (needjf == 50) {
									msg = "本软件完全免费,您可以通过下载一两个软件获得" + needjf
											+ "金币来去除功能限制,小小的支持下作者.您现在的金币是" + f + ",是否马上去获取金币?";
								} else {
									msg = "您现在的金币是" + f + ",低于" + needjf
											+ ",是否马上去获取金币?";
								}
								DdUtil.showDialog(mthis, msg,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												appConnectInstance
														.ShowAdsOffers("");
											}
										});
							}
						});
					}

				});
			}
		}
	}

	/**
	 * Reads id1, id3 and id4 at call time, so the request uses whatever the font list and pickers
	 * last set.
	 */
	public void dopost(String id) {
		// The name and colour strings are URL-encoded into the query, so "#", "&" and spaces stay in
		// their fields.
		String urlstr = "http://v.zhenbi.com/e/re5.php?id=" + URLEncoder.encode(id) + "&id1="
				+ id1 + "&id3=" + URLEncoder.encode(id3) + "&id4=" + URLEncoder.encode(id4);
		DdUtil.getjson(urlstr, mthis, 2, true, new ICommonAsyCallBack() {
			@Override
			public void OnGetJson(String jsonbk, CommonBeanResult rs) {
				// Cuts the image path out of the returned HTML: it starts 6 characters after
				// "src=.." and ends just before "alt=". No page, or a page without both markers,
				// is reported as a network error.
				if (jsonbk == null || jsonbk.indexOf("src=..") < 0
						|| jsonbk.indexOf("alt=") < jsonbk.indexOf("src=..") + 6) {
					DdUtil.systemDialog(mthis, "网络错误");
					return;
				}
				// Example: "src=../pic/a.png alt=" gives "/pic/a.png ", which then gets the host
				// prefix and loses the trailing space to trim.
				String img = jsonbk.substring(jsonbk.indexOf("src=..") + 6,
						jsonbk.indexOf("alt="));
				if (img != null) {
					img = ("http://v.zhenbi.com" + img).trim();
				}
				Intent it = new Intent(mthis, DrawSaveActivity.class);
				it.putExtra("signupimag", img);
				startActivity(it);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
