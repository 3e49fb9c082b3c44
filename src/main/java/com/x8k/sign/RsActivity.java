/*
 * Screen that shows the main layout and wires four MyImageView tiles to one shared listener that
 * opens MainActivity. onCreate also starts MainActivity itself once the layout is set, without
 * waiting for a tap.
 */
package com.x8k.sign;

import android.content.Intent;
import android.os.Bundle;

import com.x8k.framework.activity.DdmapActivity;

public class RsActivity extends DdmapActivity {
    MyImageView   joke;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

         // Because one listener instance is shared, every tile leads to the same destination.
         // mthis is passed as the Intent's Context.
         MyImageView. OnViewClick mImageViewListener = new MyImageView.OnViewClick() {
             
            @Override
            public void onClick() {
                Intent it = new Intent(mthis, com.x8k.sign.MainActivity.class); //跳转到page
                startActivity(it);
            }
        };
        // These lookups must run after setContentView, and each cast throws ClassCastException if
        // the matching view is not a MyImageView.
        joke =(MyImageView) findViewById(R.id.c_joke);
        joke.setOnClickIntent(mImageViewListener);
        MyImageView idea =(MyImageView) findViewById(R.id.c_idea);
        idea.setOnClickIntent(mImageViewListener);

        MyImageView constellation =(MyImageView) findViewById(R.id.c_constellation);
        constellation.setOnClickIntent(mImageViewListener);
        MyImageView recommend =(MyImageView) findViewById(R.id.c_recommend);
        recommend.setOnClickIntent(mImageViewListener);
        // This launch runs on every onCreate, including re-creation after a configuration change,
        // whether or not a tile was clicked.
        Intent it = new Intent(mthis, com.x8k.sign.MainActivity.class);
        startActivity (it);
    }
}
