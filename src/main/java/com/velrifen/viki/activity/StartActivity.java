/*
 * Shows the launch screen, swapping in an English background when the device language is not
 * Chinese, records a first-run flag in preferences and starts a CheckUpdateTask on every create.
 * It also offers helpers that work with the update flow: getVersionCode and getVersionName read
 * the installed build, fetchServerVersion fills newVerCode and newVerName from a JSON array, and
 * installApk opens a fixed APK file in external storage with the system installer. scheduleInstall
 * posts that work to the main-thread handler, and logIn signs in through Parse in the background.
 * newVerCode and newVerName hold meaningful values only after fetchServerVersion has run.
 */
package com.velrifen.viki.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.LinearLayout;

import com.velrifen.viki.R;
import com.velrifen.viki.audio.HttpFetcher;
import com.parse.ParseInstallation;
import com.parse.ParseUser;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class StartActivity extends Activity {
    /**
     * Created with the activity on the main thread, so runnables posted here run on that thread.
     */
    private Handler handler = new Handler();
    String firstRunFlag, lastUsername;
    /**
     * Stays 0 until a server entry is read, and becomes -1 when that entry's fields can't be read.
     */
    int newVerCode = 0;
    String newVerName = "";
    public ProgressDialog progressDialog;
    Handler updateHandler = new StartHandler(this);

    /**
     * Looks up the fixed package name rather than the context's own, and returns -1 when that
     * package is not installed.
     */
    public static int getVersionCode(Context context) {
        int versionCode = -1;
        try {
            String pkName = "com.velrifen.viki";
            versionCode = context.getPackageManager().
                    getPackageInfo(pkName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Update", e.getMessage());
        }
        return versionCode;
    }

    /**
     * Returns an empty string when the package is not found.
     */
    public static String getVersionName(Context context) {
        String version = "";
        try {
            String pkName = "com.velrifen.viki";
            version = context.getPackageManager().
                    getPackageInfo(pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Update", e.getMessage());
        }
        return version;
    }

    /**
     * Example: a response of [{"verCode":"12","verName":"1.2"}] sets 12 and "1.2" and returns
     * true. If verCode is missing or not an integer, the fields reset to -1 and "" and it returns
     * false. A fetch or array parse error is logged and returns false with the fields untouched.
     * An empty array returns true with the fields unchanged.
     */
    final boolean fetchServerVersion() {
        boolean resultVal = false;
        try {
            String response = HttpFetcher.fetch("https://updates.example/version.json");
            Log.d("getServerVerCode", "https://updates.example/version.json");
            JSONArray jsonArray = new JSONArray(response);
            if (jsonArray.length() > 0) {
                JSONObject obj = jsonArray.getJSONObject(0);
                try {
                    newVerCode = Integer.parseInt(obj.getString("verCode"));
                    System.out.println("newVerCode:" + newVerCode);
                    newVerName = obj.getString("verName");
                    System.out.println("newVerName:" + newVerName);
                } catch (Exception e) {
                    newVerCode = -1;
                    newVerName = "";
                    return resultVal;
                }
            }
            resultVal = true;
        } catch (Exception e) {
            Log.e("Update", e.toString());
        }

        return resultVal;
    }

    /**
     * 安装APK文件
     */
    void installApk() {
        // ACTION_VIEW with the package-archive MIME type hands the file to the system installer,
        // so the file must already exist at the root of external storage under that name.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.fromFile(
                        new File(Environment.getExternalStorageDirectory(), "viki-teacher.apk")
                ),
                "application/vnd.android.package-archive");
        startActivity(i); //如果不调用此方法，则不会弹出安装提示界面
    }

    public void saveUserProfile() {
        Log.i("Update", "saveUserProfileenter");
        ParseInstallation.getCurrentInstallation().put("packagename", "com.velrifen.viki");
        ParseInstallation.getCurrentInstallation().y();
        Log.i("Update", "Installation save done");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_start);
        // Only a "zh" language keeps the layout's default background.
        if (!Locale.getDefault().getLanguage().equals("zh")) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.ll_start);
            layout.setBackgroundResource(R.drawable.viki_x_en);
        }

        SharedPreferences userinfo = getSharedPreferences("vikifirst", Context.MODE_PRIVATE);
        // firstRunFlag keeps the value read before the write below, so it is still "" for the
        // whole first launch.
        firstRunFlag = userinfo.getString("isFirst", "");
        if (firstRunFlag.equals("")) {
            SharedPreferences.Editor editor = userinfo.edit();
            editor.putString("isFirst", "1");
            editor.commit();
        }

        // The update check starts on every create, including a recreation after a configuration
        // change.
        new CheckUpdateTask(this).execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Posting through the handler lets a background thread ask for the install while the install
     * itself starts on the main thread.
     */
    void scheduleInstall() {
        handler.post(new StartInstallRunnable(this));
    }

    public void logIn(String userName, String password) {
        // The user name also goes to the callback, so the callback can use it after the background
        // login finishes.
        ParseUser.logInInBackground(userName, password, new StartLoginCallback(this, userName));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
