/*
 * Shows a fixed layout whose only behavior is a back button that finishes the activity.
 */
package com.rentelor.fzone.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rentelor.fzone.activity.mall.base.ActivityWrapper;

public class HairExchangeQRNoResultActivity extends ActivityWrapper
{
    private TextView btnBack;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hairexchange_qr_noresult);

        init();
    }

    private void init()
    {
        btnBack = (TextView)findViewById(R.id.btnBack);
        // Finishing closes this screen and returns to the activity below it in the task; no result
        // is set first.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }
}
