package com.qihoo.appstore.common.diffupdate;

import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo.appstore.common.download.FileDownloader;
import com.qihoo.appstore.common.download.DownloadPathManager;
import com.qihoo.appstore.common.download.model.DownloadTask;
import com.qihoo.appstore.common.utils.PackageUtil;
import com.qihoo.appstore.common.utils.AppContext;
import com.qihoo.appstore.common.utils.FileUtil;
import com.qihoo.appstore.common.utils.EnvironmentUtil;
import com.qihoo.appstore.common.utils.UrlUtil;
import com.qihoo.appstore.common.utils.ExecUtil;
import com.qihoo360.mobilesafe.util.PatchUtil;

import java.io.File;

public class DiffUpdateManager {
	String TAG = "DiffUpdate";
	
	private static DiffUpdateManager instance = new DiffUpdateManager();
	
	public static DiffUpdateManager getInstance() {
		return instance;
	}
	
	private boolean initialized = false;
	public void ensureInit() {
		if (!initialized) {
			initialized = true;
			paths.load();
		}
	}
	
	public boolean oldApkReady;
	public boolean newApkReady;
	
	public boolean isReady() {
		ensureInit();
		
		if (!oldApkReady && FileUtil.checkFile(paths.srcExePath, paths.srcExeName)) {
			oldApkReady = ExecUtil.prepareExecutable(paths.srcExePath);
		}
		
		if (!newApkReady && FileUtil.checkFile(paths.patchExePath, paths.patchExeName)) {
			newApkReady = ExecUtil.prepareExecutable(paths.patchExePath);
		}
		
		return oldApkReady && newApkReady;
	}
	
	public boolean mergeApk(DownloadTask task) {
	    boolean mergeResult = false;
        
	    String currentApkPath = "";
	    
        PackageInfo info = PackageUtil.getPackageInfo(
                AppContext.getContext(), task.packageName);
        if (info != null) {
            currentApkPath = info.applicationInfo.sourceDir;
        }
	    
        EnvironmentUtil.log(TAG, "mergeApk " + task.appName + " " + task.versionName + " " + task.filePath);
	    if( !TextUtils.isEmpty(currentApkPath) ) {
    	    File file = new File(task.filePath);
    	    
    	    final String mergePath = file.getParent() + "/merged_" +file.getName();
    	    final String finalMergePath = FileUtil.getFilePath(mergePath,".apk");
	    
    	    String patchPath = task.filePath;
    	    
    	    int patchType = PatchUtil.getPatchType(patchPath);
    	    if (patchType == 0) {
    	        int error = PatchUtil.mergeOldPatch(currentApkPath, finalMergePath, patchPath);
    	        
    	        EnvironmentUtil.log(TAG, "oldPatch error " + error  + " " + task.appName + " " + task.filePath);
    	        mergeResult = PatchUtil.isSuccess(patchType, error);
    	    } else {
    	        long[] ret = PatchUtil.mergeNewPatch(currentApkPath, finalMergePath, patchPath);
    	        int error = (int) ret[0];
    	        
    	        EnvironmentUtil.log(TAG, "newPatch error " + ret[0] + " " + ret[1] + " " + ret[2] + " " + ret[3] + " " + ret[4] + " " + ret[5] + " " + task.appName + " " + task.filePath);
    	        mergeResult = PatchUtil.isSuccess(patchType, error);
    	    }
    	    
    	    EnvironmentUtil.log(TAG,"mergeApk mergeResult: "+mergeResult);
    	    if (mergeResult && FileUtil.exists(task.filePath)) {
    	        //合成
    	        task.filePath = finalMergePath;
    	    } else {
    	        FileUtil.deleteFile(task.filePath);
    	    }

    	    cleanupMergeDir(patchPath);
	    } else {
	        FileUtil.deleteFile(task.filePath);
	    }
	    
	    return mergeResult;
	}
	
	private void cleanupMergeDir(String patchPath) {
	    FileUtil.deleteFile(patchPath);
	    
	    String patchName = FileUtil.getFileName(patchPath);
	    File patchFile = new File(patchPath);
	    
	    File parentFile = patchFile.getParentFile();
	    //patch_merged_
	    final String mergeDirPrefix = parentFile.getAbsolutePath() + "/patch_merged_" + patchName;
	    File[] files = parentFile.listFiles();
	    if (files != null) {
    	    for (File f : files) {
    	        if (f.isDirectory() && f.getName().startsWith(mergeDirPrefix)) {
    	            FileUtil.deleteDir(f.getAbsolutePath());
    	        }
    	    }
	    }
        FileUtil.deleteDir(mergeDirPrefix);
	}
	
	DiffExeConfig paths = new DiffExeConfig();
	Handler handler = new Handler(Looper.getMainLooper());
	
	public void prepare(String srcDiffExe, String patchDiffExe) {
		ensureInit();
		
		fetchIfChanged(srcDiffExe, paths.srcExeName, true);
		fetchIfChanged(patchDiffExe, paths.patchExeName, false);
	}

	public void fetchIfChanged(String srcDiffExe, String str, boolean isSrcExe) {
		String filename = UrlUtil.getFileName(srcDiffExe);
		if (TextUtils.isEmpty(filename) || filename.equalsIgnoreCase(str) || TextUtils.isEmpty(srcDiffExe))
			return;

		// 下载到本地
        String savePath = DownloadPathManager.getInstance().getDownloadDir();
        String fileTypeName = UrlUtil.getFileTypeName(srcDiffExe);
        final String actualSavePath = savePath + "/" + fileTypeName;

        FileUtil.deleteFile(actualSavePath);

		FileDownloader.getInstance().download(srcDiffExe,
				actualSavePath, new DiffExeDownloadCallback(this, filename, isSrcExe));
	}
}
