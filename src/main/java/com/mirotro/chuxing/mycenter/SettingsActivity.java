/*
 * Provides a settings screen that opens other screens from its rows, toggles voice and push,
 * checks for app updates and logs the user out. findViews binds each clickable row to the activity
 * itself and shows the push and voice checkbox states beside open/close labels. The voice choice
 * is saved as soon as it is toggled. The push choice is applied to JPush only when the user leaves
 * through the title back arrow or the back key. checkUpdate asks the server whether an update
 * exists and hands any update dialog to the update helper library.
 */
package com.mirotro.chuxing.mycenter;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.qihoo.appstore.common.updatesdk.lib.UpdateHelper;
import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.BaseApplication;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.mycenter.offlinemap.OfflineMapDownLoadActivity;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.SDKUtil;
import com.mirotro.chuxing.util.SharedPrefUtil;
import com.mirotro.chuxing.util.TitleUtils;

import org.apache.http.Header;
import org.json.JSONObject;

public class SettingsActivity extends BaseActivity {

    /**
     * The checkbox states hold both choices; the labels yinxiao and tuisong only mirror them.
     */
    private CheckBox cbJpush, cbVoice;
    private TextView tvVersion;
    private ProgressBar pbVersion;
    private TextView yinxiao,tuisong,liketudi,versionbanben;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        findViews();
    }

    private void findViews() {
        TitleUtils.setCommonTitleForBothListeners(this, getResources().getString(R.string.setting), "", this);
        findViewById(R.id.tv_manager_addrs).setOnClickListener(this);
        findViewById(R.id.tv_change_mobile).setOnClickListener(this);
        findViewById(R.id.fl_update_version).setOnClickListener(this);
        findViewById(R.id.tv_client_guide).setOnClickListener(this);
        findViewById(R.id.tv_about_us).setOnClickListener(this);
        findViewById(R.id.tv_offline_map).setOnClickListener(this);
        findViewById(R.id.ll_settings_jpush).setOnClickListener(this);
        findViewById(R.id.ll_settings_voice).setOnClickListener(this);
        findViewById(R.id.gengxin).setOnClickListener(this);
        yinxiao = (TextView) findViewById(R.id.yinxiao);
        tuisong = (TextView) findViewById(R.id.tuisong);
        liketudi = (TextView) findViewById(R.id.liketudi);
        liketudi.setOnClickListener(this);
        versionbanben=(TextView)findViewById(R.id.version_zuixin);
        //获取版本名称
        String version = null;
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version=info.versionName;
        }catch (Exception e){
            e.printStackTrace();
        }
        versionbanben.setText(version);
        findViewById(R.id.bt_logout).setOnClickListener(this);
        cbJpush = (CheckBox) findViewById(R.id.cb_jpush_toggle);
        cbVoice = (CheckBox) findViewById(R.id.cb_voice_toggle);
        // Push shows as on whenever JPush reports it is not stopped, read from the SDK each time
        // the screen opens; voice comes from shared preferences.
        cbJpush.setChecked(!JPushInterface.isPushStopped(this));
        cbVoice.setChecked(SharedPrefUtil.getVoiceFlag());

        // The labels are set once here from the starting states; onClick keeps them in step
        // afterwards.
        if (cbJpush.isChecked()){
            tuisong.setText(getResources().getString(R.string.open));
        }else {
            tuisong.setText(getResources().getString(R.string.close));
        }

        if (cbVoice.isChecked()){
            yinxiao.setText(getResources().getString(R.string.open));
        }else {
            yinxiao.setText(getResources().getString(R.string.close));
        }
        tvVersion = (TextView) findViewById(R.id.tv_version);
        // A second version label, built by putting V before the name from ActivityUtil, so a name
        // of 2.1 shows as V2.1.
        tvVersion.setText("V" + ActivityUtil.getVerName(this));
        pbVersion = (ProgressBar) findViewById(R.id.pb_update_version);
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; the cases below handle this screen's own ids, and
        // any other id passes through the switch with no effect.
        super.onClick(v);
        switch (v.getId()) {

            // Applies the push choice before leaving, as onBackPressed does; calling
            // super.onBackPressed rather than this.onBackPressed keeps setJpushWhenExit from
            // running twice.
            case R.id.title_iv_left:
                setJpushWhenExit();
                super.onBackPressed();
                break;

            case R.id.tv_manager_addrs:
                ActivityUtil.startActivity(this, ManageAddrsActivity.class);
                break;

            case R.id.tv_change_mobile:
                ActivityUtil.startActivity(this, UserInfoChangeMobileActivity.class);
                break;

            case R.id.ll_settings_voice:
                // Tapping anywhere on the row flips the checkbox, and the new value is written to
                // preferences right away, unlike push.
                cbVoice.toggle();
                if (cbVoice.isChecked()){
                    yinxiao.setText(getResources().getString(R.string.open));
                }else {
                    yinxiao.setText(getResources().getString(R.string.close));
                }
                SharedPrefUtil.setVoiceFlag(cbVoice.isChecked());
                break;

            case R.id.ll_settings_jpush:
                // Only the checkbox and its label change here; JPush itself is resumed or stopped
                // later, in setJpushWhenExit.
                cbJpush.toggle();
                if (cbJpush.isChecked()){
                    tuisong.setText(getResources().getString(R.string.open));
                }else {
                    tuisong.setText(getResources().getString(R.string.close));
                }
                break;

            // Both fl_update_version and gengxin start the same update check.
            case R.id.fl_update_version:
                checkUpdate();
                break;

            case R.id.tv_client_guide:
                ActivityUtil.startActivity(this, ClientGuideActivity.class);
                break;
            case R.id.liketudi:
               tucao_us();
                break;
            case R.id.gengxin:
                checkUpdate();
                break;
            case R.id.tv_about_us:
                ActivityUtil.startActivity(this, AboutUsActivity.class);
                break;

            case R.id.tv_offline_map:
                ActivityUtil.startActivity(this, OfflineMapDownLoadActivity.class);
                break;

            case R.id.bt_logout:
                logout();
                break;
        }
    }
       /**
        * Shows a two-button dialog with the goto_evaluate message; any button first closes it, and
        * only the right-hand button, labelled with the sure string, calls
        * ActivityUtil.startMarket.
        */
       private void tucao_us() {
           DialogUtil.appointDialog1(this, getResources().getString(R.string.goto_evaluate),
                   activityContext.getResources().getString(R.string.cancle),
                   activityContext.getResources().getString(R.string.sure), new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           DialogUtil.cancleAppointDialog1();
                           switch (v.getId()) {
                               case R.id.dialog_btn_right:
                                   ActivityUtil.startMarket(activityContext);
                                   break;
                               default:
                                   break;
                           }
                       }
                   });
        }

    private void logout() {
        // Logout is handed to the application object, with this activity passed as the caller.
        BaseApplication.getInstance().logoutByUser(this);
    }

    @Override
    public void onBackPressed() {
        // Applies the current push choice before the default back handling finishes the activity.
        setJpushWhenExit();
        super.onBackPressed();
    }


    /**
     * 处理退出设置时重新设置jpush
     */
    private void setJpushWhenExit() {
        // Maps the checkbox straight onto the SDK: checked resumes push and unchecked stops it,
        // whether or not the user changed it on this visit.
        if (cbJpush.isChecked()) {
            SDKUtil.resumeJpush(this);
        } else {
            SDKUtil.stopJpush(this);
        }
    }
    /**
     * 检查版本更新
     */
    private void checkUpdate() {
        // Sends the current version name and a fixed 1 to the server; the string field is_update
        // in the reply picks what happens next.
        HttpUtil.checkVersion(ActivityUtil.getVerName(SettingsActivity.this), 1, new BaseJsonHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // is_update is compared as a string: 1 opens a manual update through the
                    // helper, 3 lets the helper run an automatic update, 0 shows the
                    // already-newest toast, and any other value does nothing. An unsuccessful
                    // reply shows the server's error message instead.
                    if (JsonUtil.isSuccess(response)) {
                        Log.e("info", response.toString());
                        if ("1".equals(response.getString("is_update"))) {
                            //当有更新时，显示更新以及更新信息
                            UpdateHelper.getInstance().init(SettingsActivity.this.getApplicationContext(), Color.parseColor("#41B8B4"));
                            UpdateHelper.getInstance().manualUpdate(SettingsActivity.this.getPackageName());
                        }
                        if ("3".equals(response.getString("is_update"))) {
                            //当有更新时，显示更新以及更新信息
                            UpdateHelper.getInstance().init(SettingsActivity.this.getApplicationContext(), Color.parseColor("#41B8B4"));
                            long intervalMillis = 10000; // 判断是否需要自动更新的最小间隔时间（10秒）
                            UpdateHelper.getInstance().autoUpdate(SettingsActivity.this.getPackageName(), false, intervalMillis);

                        }
                        if ("0".equals(response.getString("is_update"))) {
                            Toast.makeText(SettingsActivity.this, getResources().getString(R.string.already_newest_version), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        JsonUtil.toastWrongMsg(activityContext, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
