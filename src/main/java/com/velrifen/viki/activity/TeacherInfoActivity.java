/*
 * Shows the detail page for one teacher from the extras StoreActivity sends: title, teacher_name,
 * price, head and id. initViews binds the views, fills the text per teacher name, and for id 5
 * switches to the spelling-check layout. The price button opens PayActivity with the goods title,
 * price and id when the "email" preference is non-empty, and LoginActivity otherwise. On a device
 * that isSimulator flags, it shows a toast and opens neither. The back button and the back key
 * both finish with a slide-right animation.
 */
package com.velrifen.viki.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrifen.viki.R;
import com.umeng.analytics.MobclickAgent;

public class TeacherInfoActivity extends Activity implements
        View.OnClickListener {
    /**
     * The short view names follow their layout ids.
     */
    private TextView titleView, infoView, introductionView, text1View, text2View, text3View, text4View, text5View,
            genderView, specialityView, accentView, xzdzView, syrqView, jccView;
    private Button priceButton;
    private ImageView headImage;
    private int teacherId;
    private float price;
    private String goodsTitle;
    private boolean loggedIn, isSimulator;
    private SpannableString spannableText = null;
    /**
     * The order must match the head extra sent by StoreActivity, from 0 (Peter) to 6 (Viki), with
     * the checker picture at 5.
     */
    int[] headImages = {
            R.drawable.round_teacher_profile_peter,
            R.drawable.round_teacher_profile_olivia,
            R.drawable.round_teacher_profile_stephanie,
            R.drawable.round_teacher_profile_daniel,
            R.drawable.round_teacher_profile_albert,
            R.drawable.pic_checker_2x,
            R.drawable.round_teacher_profile_viki};

    private void initViews() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.teacher_title);
        infoView = (TextView) findViewById(R.id.teacher_info);
        introductionView = (TextView) findViewById(R.id.teacher_introduction);
        genderView = (TextView) findViewById(R.id.xb);
        specialityView = (TextView) findViewById(R.id.zc);
        accentView = (TextView) findViewById(R.id.lz);
        text1View = (TextView) findViewById(R.id.text1);
        text2View = (TextView) findViewById(R.id.text2);
        text3View = (TextView) findViewById(R.id.text3);
        text4View = (TextView) findViewById(R.id.text4);
        text5View = (TextView) findViewById(R.id.text5);
        xzdzView = (TextView) findViewById(R.id.xzdz);
        syrqView = (TextView) findViewById(R.id.syrq);
        jccView = (TextView) findViewById(R.id.jccc);
        // With LinkMovementMethod, links inside text5 respond to taps.
        text5View.setMovementMethod(LinkMovementMethod.getInstance());
        priceButton = (Button) findViewById(R.id.price_btn);
        priceButton.setOnClickListener(this);
        headImage = (ImageView) findViewById(R.id.teacher_head);

        // The activity must be started with extras, because b is used without a null check.
        Bundle b = getIntent().getExtras();

        titleView.setText(b.getString("title"));
        goodsTitle = b.getString("title");
        infoView.setText(b.getString("teacher_name"));
        // getFloat gives 0 when the price is missing or was stored as another type.
        price = b.getFloat("price");
        int index = b.getInt("head");
        teacherId = b.getInt("id");
        // A head outside 0–6 throws when indexing headImages.
        headImage.setImageResource(headImages[index]);
        String name = b.getString("teacher_name");

        // name must not be null. A name that matches none of these branches, such as the localized
        // spelling-check name, leaves the layout's default texts.
        if (name.equals("Olivia")) {
            introductionView.setText(R.string.Olivia_1);
            genderView.setText(R.string.Olivia_xb);
            specialityView.setText(R.string.Olivia_zc);
            accentView.setText(R.string.Olivia_lz);
        } else if (name.equals("Peter")) {
            introductionView.setText(R.string.Peter_1);
            genderView.setText(R.string.Peter_xb);
            specialityView.setText(R.string.Peter_zc);
            accentView.setText(R.string.Peter_lz);
        } else if (name.equals("Albert")) {
            introductionView.setText(R.string.Albert_1);
            genderView.setText(R.string.Albert_xb);
            specialityView.setText(R.string.Albert_zc);
            accentView.setText(R.string.Albert_lz);
        } else if (name.equals("Viki")) {
            introductionView.setText(R.string.Viki_1);
            genderView.setText(R.string.Viki_xb);
            specialityView.setText(R.string.Viki_zc);
            accentView.setText(R.string.Viki_lz);
        } else if (name.equals("Stephanie")) {
            introductionView.setText(R.string.Stephanie_1);
            genderView.setText(R.string.Stephanie_xb);
            specialityView.setText(R.string.Stephanie_zc);
            accentView.setText(R.string.Stephanie_lz);
        } else if (name.equals("Daniel")) {
            introductionView.setText(R.string.Daniel_1);
            genderView.setText(R.string.Daniel_xb);
            specialityView.setText(R.string.Daniel_zc);
            accentView.setText(R.string.Daniel_lz);
        }

        // This runs after the name chain and checks id rather than head, so it overrides the three
        // profile texts and hides the sections that don't apply.
        if (b.getInt("id") == 5) {
            genderView.setText(R.string.checkword_xb);
            specialityView.setText(R.string.checkword_zc);
            accentView.setText(R.string.checkword_lz);
            text1View.setText(R.string.checkword_2);
            text2View.setText(R.string.checkword_3);
            text3View.setText(R.string.checkword_4);
            text4View.setText(R.string.checkword_5);
            text5View.setVisibility(View.GONE);
            syrqView.setVisibility(View.GONE);
            xzdzView.setVisibility(View.GONE);
            jccView.setVisibility(View.GONE);
            introductionView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when the telephony device ID is null or equals the fixed string. Reading the ID
     * needs the phone-state permission.
     */
    public static boolean isSimulator(Context ctx) {
        String deviceId = ((TelephonyManager) ctx
                .getSystemService(TELEPHONY_SERVICE)).getDeviceId();
        return ((deviceId == null) || (deviceId
                .equals("000000000000000")));
    }

    @Override
    public void onClick(View v) {
        // The login intent is built up front and is used only when the price button is tapped
        // without a login.
        Intent intent = new Intent(this, LoginActivity.class);
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;

            case R.id.price_btn:

                // isSimulator is set in onCreate after initViews, before any click can arrive.
                if (isSimulator) {
                    Toast.makeText(this, R.string.simulator_no_purchase,
                            Toast.LENGTH_LONG).show();

                } else {
                    Intent intent_buy = new Intent(this, PayActivity.class);
                    intent_buy.putExtra("goods", goodsTitle);
                    intent_buy.putExtra("price", price);
                    intent_buy.putExtra("id", teacherId);
                    // Login here depends on the "email" key, while StoreActivity checks
                    // "username".
                    if (loggedIn) {
                        startActivity(intent_buy);
                    } else {
                        startActivity(intent);
                    }

                    // The slide-left animation applies to whichever screen was just started.
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_teacherinfo);

        initViews();

        SharedPreferences pref = getSharedPreferences(
                "userinfo",
                Context.MODE_PRIVATE);
        // The same check is repeated in onResume, which runs after onCreate and after every return
        // to this screen.
        if (pref.getString("email", "").equals(""))
            loggedIn = false;
        else
            loggedIn = true;

        isSimulator = TeacherInfoActivity.isSimulator(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            finish();
            overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        // Reloads the login state before resuming, so coming back from LoginActivity lets the next
        // price tap go to PayActivity.
        SharedPreferences pref = getSharedPreferences(
                "userinfo",
                Context.MODE_PRIVATE);
        if (pref.getString("email", "").equals(""))
            loggedIn = false;
        else
            loggedIn = true;
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
