package com.qihoo.appstore.common.utils.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.qihoo.appstore.common.utils.PackageUtil;
import com.qihoo.appstore.common.utils.AppContext;
import com.qihoo.appstore.common.utils.DeviceInfoUtil;
import com.qihoo.appstore.common.utils.EnvironmentUtil;
import com.qihoo.appstore.common.utils.ApkMd5Util;
import com.qihoo.appstore.common.utils.ProcessUtil;

/**
 * APP信息上报类
 */
public class AppInfoReporter {

	private static String getBaseUrl() {
        String url;
        if (EnvironmentUtil.isTestEnvironment()) {
            url = "http://s.360.cn/appstore/info.htm?";
        } else {
            url = "http://s.360.cn/appstore/info.htm?";
        }

        return url;
    }
    
    public static void reportShow(Context context, String packageName) {
        sendReportAsync(context, packageName, "sdkaction=show");
    }

    public static void reportSllgx(Context context, String packageName) {
        sendReportAsync(context, packageName, "sdkaction=sllgx");
    }

    public static void reportInstallStart(Context context, String packageName) {
        sendReportAsync(context, packageName, "sdkaction=installstart");
    }

    public static void sendReportAsync(Context context, String packageName, String extraParams) {
        new ReportThread(context, packageName, extraParams).start();
    }

    public static String buildReportUrl(Context context, String packageName, String extraParams) {
        String url = getBaseUrl();
        StringBuilder builder = new StringBuilder(url);
        builder.append(buildQueryParams(context, packageName));
        if (!TextUtils.isEmpty(extraParams)) {
            builder.append("&" + extraParams);
        }
        return builder.toString();
    }

    public static String buildQueryParams(Context context, String packageName) {
        StringBuilder builder = new StringBuilder();
        builder.append("package=").append(packageName);

        int versionCode = DeviceInfoUtil.getVersionCode(context, packageName);
        builder.append("&apkversion=").append(versionCode);
        builder.append("&apk_version=").append(versionCode);

        builder.append("&os=").append(Build.VERSION.SDK_INT);

        String md5 = ApkMd5Util.getApkMd5(context, packageName);
        builder.append("&md5=").append(md5);

        String phoneId = DeviceInfoUtil.getDeviceId(context);
        builder.append("&m=").append(phoneId);

        String phoneId2 = DeviceInfoUtil.getDeviceId2(context);
        builder.append("&m2=").append(phoneId2);

        builder.append("&sdk_version=").append("5.0.7");

        builder.append("&src=update");

        if (PackageUtil.isPackageInstalled(AppContext.getContext(), "com.qihoo.appstore")) {
            // 请注意清除包缓存的影响
            PackageUtil.clearPackageCache("com.qihoo.appstore");
            PackageInfo packageInfo = PackageUtil.getPackageInfo(context, "com.qihoo.appstore");
            String versionName = "";
            if (packageInfo != null) {
                versionName = packageInfo.versionName;
            }

            builder.append("&v=").append(versionName);

            if (!ProcessUtil.isProcessRunning("com.qihoo.daemon")) {
                // 没有加载常驻
                builder.append("&zs=").append(1);
            } else {
                // 加载常驻
                builder.append("&zs=").append(2);
            }
        } else {
            // 未安装 com.qihoo.appstore
            builder.append("&zs=").append(0);
        }
        return builder.toString();
    }

}
