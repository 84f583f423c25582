/*
 * At startup, swaps native libraries stored in the app's files directory in for the packaged ones,
 * for IL2CPP builds only. run checks the package type and initializes XHook. It then clears the
 * Bin directory when the version code changes, loads an inner libil2cpp.so and its
 * global-metadata.dat through LRNativeHandler, and redirects three other libraries. Finally it
 * refreshes XHook. Every path is built from getInnerBinDir plus the CPU architecture folder.
 */
package com.zenvorio.gamety;

import android.app.Activity;

import com.zenvorio.thirdparty.xhook.XHook;

import java.io.IOException;

public class AppProcessInnerSoDll {

    /**
     * Created eagerly at class load; the private constructor keeps this the only instance.
     */
    private static AppProcessInnerSoDll instance = new AppProcessInnerSoDll();

    private AppProcessInnerSoDll(){

    }

    public static AppProcessInnerSoDll getInstance() {
        return instance;
    }

    public boolean run(Activity activity)
    {
        // A package that is not IL2CPP returns true straight away, so XHook is never initialized
        // or refreshed.
        boolean isIl2cppPkg = isIl2cppPkg(activity);
        if(isIl2cppPkg == false)
        {
            //只处理il2cpp的安装包
            return true;
        }

        // XHook is initialized before the three steps and refreshed only after all of them run.
        XHook.getInstance().init(activity);

        // Cleaning runs first so that libraries left by an older install are deleted before
        // processInnerSO or redirectSo can load them.
        processCleanSO(activity);
        processInnerSO(activity);
        processOtherDll(activity);

        XHook.getInstance().refresh(false);
        return true;
    }

    void processCleanSO(Activity activity){

        int prefVersionCode = Utils.getPrefInt(activity, "PrefKeyVersionCode", 0);
        int curVersionCode = Utils.getVersionCode(activity);
        Utils.log("AppProcessInnerSoDll processCleanSO prefVersionCode " + prefVersionCode + " curVersionCode " + curVersionCode);
        // With the default 0, the first run always cleans. A stored 100220 against a current
        // 100221 deletes Bin and stores 100221.
        if (prefVersionCode != curVersionCode) {
            String innerBinDir = getInnerBinDir(activity);
            Utils.deleteDir(innerBinDir);
            Utils.setPrefInt(activity, "PrefKeyVersionCode",curVersionCode);
            Utils.log("AppProcessInnerSoDll processCleanSO clean inner dir because versioncode change");
        }
    }

    void processInnerSO(Activity activity)
    {
        Utils.log("AppProcessInnerSoDll processInnerSO");
        String cpuArchName = Utils.getCPUArch();
        String arcDirName = Utils.getCPUArchSODirName(cpuArchName);
        String innerBinDir = getInnerBinDir(activity);
        String innerSoPath = innerBinDir + "jniLibs/" +arcDirName+"/" + "libil2cpp.so";

        String innerMetaDatPath = innerBinDir + "Data/Managed/Metadata/global-metadata.dat";
        Utils.log("AppProcessInnerSoDll processInnerSO innerBinDir " + innerBinDir + " " + Utils.isFileExists(innerBinDir));
        Utils.log("AppProcessInnerSoDll processInnerSO innerSoPath " + innerSoPath + " " + Utils.isFileExists(innerSoPath));
        Utils.log("AppProcessInnerSoDll processInnerSO innerMetaDatPath " + innerMetaDatPath + " " + Utils.isFileExists(innerMetaDatPath));
        // Both the library and the metadata are required; if either is missing, nothing is loaded
        // or hooked.
        if(Utils.isFileExists(innerSoPath) == false || Utils.isFileExists(innerMetaDatPath) == false)
        {
            return;
        }

        Utils.log("AppProcessInnerSoDll processInnerSO start hook");

        // These three libraries are loaded in this order before the inner library is loaded and
        // Hook is called.
        Utils.loadLibrary("main");
        Utils.loadLibrary("unity");
        Utils.loadLibrary("lrnative");

        Utils.load(innerSoPath);
        LRNativeHandler.getInstance().Hook(innerSoPath, innerMetaDatPath);
    }

    void processOtherDll(Activity activity)
    {
        Utils.log("AppProcessOtherSoDll processDll");
        redirectSo(activity, "libEraEngine");
        redirectSo(activity, "libWarLogic");
        redirectSo(activity, "libClientLocalSystem");
    }

    void redirectSo(Activity activity, String soName)
    {
        String cpuArchName = Utils.getCPUArch();
        String arcDirName = Utils.getCPUArchSODirName(cpuArchName);
        String innerBinDir = getInnerBinDir(activity);
        // For example, soName libWarLogic gives <files>/Bin/jniLibs/<arch dir>/libWarLogic.so.
        String soPath = innerBinDir + "jniLibs/"+arcDirName+"/" + soName + ".so";
        Utils.log("AppProcessOtherSoDll processDll SoPath " + soPath + " " + Utils.isFileExists(soPath));
        if(Utils.isFileExists(soPath) == false)
        {
            return;
        }
        Utils.log("AppProcessOtherSoDll processDll start hook");
        Utils.load(soPath);
        LRNativeHandler.getInstance().RedirectSo(soName, soPath);
    }


    String getInnerBinDir(Activity activity)
    {
        // The trailing slash lets callers append relative paths directly.
        return activity.getFilesDir().getAbsolutePath() + "/Bin/";
    }


    boolean isIl2cppPkg(Activity activity)
    {
        //如果子目录有这个文件则是非il2cpp包
        try {
            // A Managed folder holding Assembly-CSharp.dll marks a non-IL2CPP package. An
            // IOException falls through and counts as IL2CPP.
            String[] mayExistFiles = activity.getAssets().list("bin/Data/Managed");
            for(int i=0; i<mayExistFiles.length; i++)
            {
                if(mayExistFiles[i].equals("Assembly-CSharp.dll"))
                {
                    return false;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }
}
