/*
 * Shows the about screen, with a transparent title bar and three tap targets: back closes the
 * screen, feedback opens the feedback agent's screen, and check-update asks the update service for
 * a new release. Its views are injected by annotation and clicks are routed through a single
 * switch.
 */
package com.pelvodex.lockscreen.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelvodex.lockscreen.R;
import com.pelvodex.lockscreen.ui.base.BaseActivity;
import com.pelvodex.lockscreen.util.FeedbackHelper;
import com.umeng.update.UmengUpdateAgent;

public class AboutActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    private TextView titleView;

    @ViewInject(R.id.ll_common_title_content)
    private View titleContainer;

    private void initTitle() {
        titleView.setText("关于招财锁");
        // Clears the title bar's own background so the layout behind it shows through.
        titleContainer.setBackgroundResource(android.R.color.transparent);
    }

    @OnClick({R.id.btn_feedback, R.id.iv_left_icon, R.id.tv_check_update})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_icon:
                finish();
                break;
            case R.id.btn_feedback:
                FeedbackHelper.getFeedbackAgent(this).startFeedbackActivity();
                break;
            case R.id.tv_check_update:
                // Allows the update check on mobile data as well as Wi-Fi, and registers the
                // listener before update() starts the check.
                UmengUpdateAgent.setUpdateOnlyWifi(false);
                UmengUpdateAgent.setUpdateListener(new AboutUpdateListener(this));
                UmengUpdateAgent.update(this);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Injection fills the @ViewInject fields and binds @OnClick, so it must come after
        // setContentView and before initTitle, which uses titleView.
        ViewUtils.inject(this);
        initTitle();
    }

}
