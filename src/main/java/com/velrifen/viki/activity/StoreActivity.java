/*
 * Presents the teacher store. Seven teacher tiles open TeacherInfoActivity with extras that
 * describe that teacher, and seven price buttons open PayActivity for a logged-in user or
 * LoginActivity otherwise. Login state is a non-empty "username" in the "userinfo" preferences. It
 * is read in onCreate and read again in onRestart, so the state is current after coming back from
 * the login screen. The back key shows a confirmation dialog and does not leave the screen
 * directly.
 */
package com.velrifen.viki.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.velrifen.viki.R;
import com.umeng.analytics.MobclickAgent;

public class StoreActivity extends Activity implements View.OnClickListener {
    String username;
    /**
     * loggedIn is derived from username by loadLoginState and is never set anywhere else.
     */
    private boolean simulatorCheck, loggedIn;

    /**
     * Returns false for every context, so simulatorCheck is always false.
     */
    public static boolean isSimulator(Context ctx) {
        return false;
    }

    /**
     * Must run after setContentView, because findViewById returns null until the layout is
     * inflated.
     */
    private void bindClickListeners() {
        findViewById(R.id.store_peter).setOnClickListener(this);
        findViewById(R.id.store_Olivia).setOnClickListener(this);
        findViewById(R.id.store_Daniel).setOnClickListener(this);
        findViewById(R.id.store_Stephanie).setOnClickListener(this);
        findViewById(R.id.store_Albert).setOnClickListener(this);
        findViewById(R.id.store_check).setOnClickListener(this);
        findViewById(R.id.store_viki).setOnClickListener(this);
        findViewById(R.id.price_button0).setOnClickListener(this);
        findViewById(R.id.price_button1).setOnClickListener(this);
        findViewById(R.id.price_button2).setOnClickListener(this);
        findViewById(R.id.price_button3).setOnClickListener(this);
        findViewById(R.id.price_button4).setOnClickListener(this);
        findViewById(R.id.price_button5).setOnClickListener(this);
        findViewById(R.id.price_button6).setOnClickListener(this);
    }

    /**
     * Both dialog listeners receive this activity, so they can act on the screen.
     */
    protected void showExitDialog() {
        // 创建退出对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 设置对话框内容和标题
        builder.setMessage(R.string.leave);
        builder.setTitle(R.string.prompt);
        // 设置确定按钮
        builder.setPositiveButton(getString(R.string.sure), new StoreExitListener(this));
        // 设置取消按钮
        builder.setNegativeButton(getString(R.string.cancel), new StoreDismissListener(this));

        // 生成对话框
        AlertDialog alertDialog = builder.create();
        // 显示对话框
        alertDialog.show();
    }

    /**
     * A missing key reads as "", which counts as logged out.
     */
    public void loadLoginState() {
        SharedPreferences pref = getSharedPreferences(
                "userinfo",
                Context.MODE_PRIVATE);
        username = pref.getString("username", "");
        if (username.equals(""))
            loggedIn = false;
        else
            loggedIn = true;
    }

    @Override
    public void onClick(View v) {
        // All three intents are built on every click, but each branch starts at most one of them.
        Intent intent = new Intent(this, TeacherInfoActivity.class);
        Intent intent_buy = new Intent(this, PayActivity.class);
        Intent intent_login = new Intent(this, LoginActivity.class);
        switch (v.getId()) {
            case R.id.store_peter:
                intent.putExtra("title", getString(R.string.peter_teacher));
                intent.putExtra("teacher_name", "Peter");
                // The price is put as a float because TeacherInfoActivity reads it with getFloat.
                // A value of another type would read there as 0.
                intent.putExtra("price", 10.0f);
                // head and id carry the same index, which selects the portrait in
                // TeacherInfoActivity's headImages. Example: Daniel sends 3, which picks the
                // Daniel portrait.
                intent.putExtra("head", 0);
                intent.putExtra("id", 0);
                startActivity(intent);
                break;
            case R.id.store_Olivia:
                intent.putExtra("title", getString(R.string.olivia_teacher));
                intent.putExtra("teacher_name", "Olivia");
                intent.putExtra("price", 10.0f);
                intent.putExtra("head", 1);
                intent.putExtra("id", 1);
                startActivity(intent);
                break;
            case R.id.store_Stephanie:
                intent.putExtra("title", getString(R.string.stephanie_teacher));
                intent.putExtra("teacher_name", "Stephanie");
                intent.putExtra("price", 10.0f);
                intent.putExtra("head", 2);
                intent.putExtra("id", 2);
                startActivity(intent);
                break;
            case R.id.store_Daniel:
                intent.putExtra("title", getString(R.string.daniel_teacher));
                intent.putExtra("teacher_name", "Daniel");
                intent.putExtra("price", 10.0f);
                intent.putExtra("head", 3);
                intent.putExtra("id", 3);
                startActivity(intent);
                break;
            case R.id.store_Albert:
                intent.putExtra("title", getString(R.string.albert_teacher));
                intent.putExtra("teacher_name", "Albert");
                intent.putExtra("price", 10.0f);
                intent.putExtra("head", 4);
                intent.putExtra("id", 4);
                startActivity(intent);
                break;
            case R.id.store_check:
                intent.putExtra("title", getString(R.string.teacher_spellingcheck));
                // This teacher_name is a localized string, so TeacherInfoActivity matches none of
                // its names and fills this page through its id 5 branch instead.
                intent.putExtra("teacher_name", getString(R.string.teacher_spellingcheck));
                intent.putExtra("price", 10.0f);
                intent.putExtra("head", 5);
                intent.putExtra("id", 5);
                startActivity(intent);
                break;
            case R.id.store_viki:
                intent.putExtra("title", getString(R.string.viki_teacher));
                intent.putExtra("teacher_name", "Viki");
                intent.putExtra("price", 10.0f);
                intent.putExtra("head", 6);
                intent.putExtra("id", 6);
                startActivity(intent);
                break;
            // Button numbers do not equal goods ids. button0 sends id 6 (Viki), buttons 1 to 5
            // send ids 0 to 4, and button6 sends id 5 (spelling check).
            case R.id.price_button0://my teacher: Viki
                intent_buy.putExtra("goods", getString(R.string.viki_teacher));
                intent_buy.putExtra("price", 10.0f);
                intent_buy.putExtra("id", 6);
                // Uses the loggedIn value from the last loadLoginState. The login intent carries
                // no goods extras, so after logging in the user has to tap the price button again.
                if (loggedIn) {
                    startActivity(intent_buy);
                } else {
                    startActivity(intent_login);
                }
                break;
            case R.id.price_button1://my teacher: Peter
                intent_buy.putExtra("goods", getString(R.string.peter_teacher));
                intent_buy.putExtra("price", 10.0f);
                intent_buy.putExtra("id", 0);
                if (loggedIn) {
                    startActivity(intent_buy);
                } else {
                    startActivity(intent_login);
                }
                break;
            case R.id.price_button2:
                intent_buy.putExtra("goods", getString(R.string.olivia_teacher));
                intent_buy.putExtra("price", 10.0f);
                intent_buy.putExtra("id", 1);
                if (loggedIn) {
                    startActivity(intent_buy);
                } else {
                    startActivity(intent_login);
                }
                break;
            case R.id.price_button3:
                intent_buy.putExtra("goods", getString(R.string.stephanie_teacher));
                intent_buy.putExtra("price", 10.0f);
                intent_buy.putExtra("id", 2);
                if (loggedIn) {
                    startActivity(intent_buy);
                } else {
                    startActivity(intent_login);
                }
                break;
            case R.id.price_button4:
                intent_buy.putExtra("goods", getString(R.string.daniel_teacher));
                intent_buy.putExtra("price", 10.0f);
                intent_buy.putExtra("id", 3);
                if (loggedIn) {
                    startActivity(intent_buy);
                } else {
                    startActivity(intent_login);
                }
                break;
            case R.id.price_button5:
                intent_buy.putExtra("goods", getString(R.string.albert_teacher));
                intent_buy.putExtra("price", 10.0f);
                intent_buy.putExtra("id", 4);
                if (loggedIn) {
                    startActivity(intent_buy);
                } else {
                    startActivity(intent_login);
                }
                break;
            case R.id.price_button6:
                intent_buy.putExtra("goods", getString(R.string.teacher_spellingcheck));
                intent_buy.putExtra("price", 10.0f);
                intent_buy.putExtra("id", 5);
                if (loggedIn) {
                    startActivity(intent_buy);
                } else {
                    startActivity(intent_login);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_store);

        bindClickListeners();
        // Reads the login state after the listeners are bound, so it is set before the first click
        // can be handled.
        loadLoginState();

        simulatorCheck = StoreActivity.isSimulator(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retval = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // 菜单键不做处理
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            Toast.makeText(this, "Home", Toast.LENGTH_SHORT).show();
        } else {
            retval = super.onKeyDown(keyCode, event);
        }
        return retval;
    }

    @Override
    protected void onRestart() {
        // Reloads the login state before the screen returns, so a login made on LoginActivity
        // takes effect at once.
        loadLoginState();
        super.onRestart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The analytics onPause and onResume calls are paired with the activity's own pause and
        // resume.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
