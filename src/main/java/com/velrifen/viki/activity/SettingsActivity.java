/*
 * Settings screen that routes taps on its rows to other activities, dialogs or share intents, and
 * keeps a spelling-check switch in step with stored preferences and a schedule table. onCreate
 * wires each row to onClick and the switch to onSettingChanged, and fills the teacher and account
 * labels from the "vikircord" and "userinfo" preference files. onRestart refills those labels and
 * restores the switch's static state from "vikipreferences". Turning the switch on calls
 * isCheckingActive, which reads the "Checking" teacher's end day from the ViKiday table through
 * loadTeacherSchedule and compares it with today via isWithinDays. The startDay, endDay and
 * daysLeft fields are scratch state written by these helpers.
 */
package com.velrifen.viki.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrifen.viki.R;
import com.velrifen.viki.model.VikiDbHelper;
import com.velrifen.viki.view.CheckSlipButton;
import com.velrifen.viki.view.OnSettingChangeListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 这是设置Activity
 * 在这里主要完成了点击事件
 * 
 */
public class SettingsActivity extends Activity implements View.OnClickListener,OnSettingChangeListener {
    //定义UI控件
    private RelativeLayout aboutUsLayout;  //关于我们
    private RelativeLayout teacherLayout;  //老师介绍
    private RelativeLayout accountLayout;  //用户激活情况
    private RelativeLayout feedbackLayout; //意见反馈
    private int versionCode;               //版本号
    private String versionName;            //版本名
    /**
     * Set only by loadTeacherSchedule, from the last matching row; both keep their old value when
     * no row matches.
     */
    private String startDay;               //语法检查老师开课的时间
    private String endDay;                 //语法检查老师结束的时间
    /**
     * Written by isWithinDays as a side effect, never below zero after that method returns.
     */
    private int daysLeft;                  //检查剩余天数
    private String teacherName;            //老师的名字
    /**
     * Static, so they are reachable without an instance; onCreate assigns them, and each new
     * SettingsActivity replaces the views held here.
     */
    public static TextView teacherNameView;              //老师名字的TextView  
    public static TextView accountView;                  //用户激活情况的TextView
    CheckSlipButton spellingCheckSwitch;   //语法检查开关
    /**
     * Replaced with a new CheckSlipButton on each onRestart; this class never adds it to a layout.
     */
    CheckSlipButton slipButton;
    /**
     * Holds the switch state in the "vikipreferences" file; it is assigned in onCreate, and
     * onSettingChanged and onRestart both read it.
     */
    private SharedPreferences preferences;//偏好文件
    /**
     * Built during field initialisation with this activity as its Context; the database itself is
     * opened only when loadTeacherSchedule asks for it.
     */
    VikiDbHelper dbHelper = new VikiDbHelper(this);
    
    //这个函数计算结束日期距今天的天数，还有剩余天数时返回true
    private boolean isWithinDays(String date1, String date2, int days) {

    	// Returns true only when the approximate count of days from date2 to date1 is positive.
    	boolean result = false;
    	// date2 is the start (today, from isCheckingActive) and date1 the end; both must have
    	// three numeric parts split on '-', or parseInt or the array index throws.
    	String begin = new String(date2);
    	String enddate = new String(date1);
    	
    	//按'-'分割时间
    	String[] beginArray = begin.split("-");
    	String[] GDB = enddate.split("-");

    	//分别取出年月日
    	int year1 = Integer.parseInt(beginArray[0]);
    	int month1 = Integer.parseInt(beginArray[1]);
    	int day1 = Integer.parseInt(beginArray[2]);

    	int year2 = Integer.parseInt(GDB[0]);
    	int month2 = Integer.parseInt(GDB[1]);
    	int day2 = Integer.parseInt(GDB[2]);

    	//相差的年、月、日换算成天数
    	int year3 = year2 - year1;
    	// Calendar lengths are approximated as 365-day years and 30-day months, so results near
    	// month ends can be a few days off. Example: an end two years, one month and five days
    	// after the start gives 730 + 30 + 5 = 765.
    	int yearDays = year3 * 365;
    	int monthDays = (month2 - month1) * 30;
    	int dayDiff = day2 - day1;
    	// Every branch below ends with the same sum dayDiff + yearDays + monthDays; the split by
    	// year and month difference does not change the value. Example: a start one year after the
    	// end, same month and day, gives -365, which is clamped below.
    	if (year3 == 1 || year3 < 0)
    	{
    		daysLeft = dayDiff + (yearDays + monthDays);
    	}
    	else if (year3 == 0)
    	{
    		daysLeft = dayDiff + monthDays;
    	}
    	else if (year3 > 1)
    	{
    		if (monthDays < 0) { daysLeft = dayDiff + (yearDays + monthDays); }
    		else if (month2 - month1 == 0)
    		{
    			if (dayDiff > 0) { daysLeft = dayDiff + (yearDays + monthDays); }
    			else if (dayDiff == 0) { daysLeft = dayDiff + (yearDays + monthDays); }
    			else { daysLeft = dayDiff + (yearDays + monthDays); }
    		}
    		else if (month2 - month1 > 0)
    		{
    			daysLeft = dayDiff + (yearDays + monthDays);
    		}
    	}
    	// A negative difference (end already passed) and zero both clamp daysLeft to 0 and give
    	// false.
    	if (daysLeft <= 0)
    	{
    		daysLeft = 0;
    	}
    	else { result = true; }
    	return result;
    }
    
    //这个函数主要从数据库中查找老师上课时间
    private void loadTeacherSchedule(String teacher)
    {
    	//输出
    	String id;
    	String teahcername;
    	String startday;
    	String endday;
    	String index;
    	
    	// The database is opened for this query and closed at the end, so each call pays for one
    	// open.
    	SQLiteDatabase db = dbHelper.getReadableDatabase();
    	//定义游标，查找数据库中指定老师的信息
    	Cursor cursor = db.rawQuery("select * from ViKiday where teacher = ?", new String[]{teacher});
    	StringBuffer buffer = new StringBuffer();
    	
    	// On an empty result moveToFirst leaves isAfterLast true, so the loop body never runs and
    	// startDay and endDay keep their old values.
    	cursor.moveToFirst();
    	while (!cursor.isAfterLast()) {
			id = "ID为：" + cursor.getInt(cursor.getColumnIndex("id"));
			buffer.append(id);
			teahcername = "教师名：" + cursor.getString(cursor.getColumnIndex("teacher"));
			buffer.append(teahcername);
			// Each matching row overwrites startDay and endDay, so with several rows the last one
			// read wins.
			startDay = cursor.getString(cursor.getColumnIndex("startday"));
			startday = "开始的时间：" + startDay;
			buffer.append(startday);
			endday = "结束的时间：" + cursor.getString(cursor.getColumnIndex("enday"));
			endDay = cursor.getString(cursor.getColumnIndex("enday"));
			buffer.append(endday);
			index = "标记为：" + cursor.getInt(cursor.getColumnIndex("inde"));
			buffer.append(index+"\n");

			cursor.moveToNext();
		}

    	cursor.close();
    	db.close();
    }
    
    //这个函数判断语法检查服务是否开启
    private boolean isCheckingActive() {
    	//获取设备当前日期
    	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    	// Today is formatted in the same yyyy-MM-dd shape that isWithinDays splits and parses.
    	String dateString = format.format(new Date());

    	// Must run before the checks below, since it is what fills endDay.
    	loadTeacherSchedule("Checking");
    	// An empty end day counts as no active service.
    	if (endDay.equals("")) {
    		return false;
    	}else{
			// True when today is still at least one approximate day before the stored end date.
			return isWithinDays(endDay, dateString, 1);
		}
    }
    
	//这个函数完成对用户登陆信息的加载
    public void openAccount(){
    	SharedPreferences preferences=getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // A missing or empty "email" in "userinfo" counts as not logged in and sends the user to
        // LoginActivity; any stored email opens UserCenterActivity.
        if(preferences.getString("email", "").equals("")){
        	Intent intent=new Intent(SettingsActivity.this,LoginActivity.class);
        	startActivity(intent);
        }else{
        	Intent intent2=new Intent(SettingsActivity.this,UserCenterActivity.class);
        	startActivity(intent2);
        }
        // Called right after startActivity so the slide animation replaces the default transition.
        overridePendingTransition(R.anim.push_left_out,R.anim.push_left_in);
    }
    
    //这个函数主要是激活语法检查服务老师
	@Override
	public void onSettingChanged(String id, boolean checkStatus) {
		// Switching on only sticks when the spelling-check service still has days left; then the
		// three preference keys are saved as on.
		if(checkStatus==true){
    		if(isCheckingActive()){
    			SharedPreferences.Editor editor = preferences.edit();
        		editor.putString("check", "1");
        		editor.putBoolean("flagcheck", true);
        		editor.putBoolean("checkNow", true);
        		// commit writes the values before returning, so a later read of the file sees
        		// them.
        		editor.commit();
    		}else{
    			// Otherwise the switch's shared static state and the saved keys are put back to
    			// off, and the teacher page for the spelling-check service opens with fixed
    			// extras.
    			CheckSlipButton.flagChecked=true;
    			CheckSlipButton.checkNow=false;
    			CheckSlipButton.currentX=0;
    			SharedPreferences.Editor editor = preferences.edit();
        		editor.putString("check","0");
        		editor.putBoolean("flagcheck", false);
        		editor.putBoolean("checkNow", false);
                editor.commit();
                Intent intent=new Intent(SettingsActivity.this,TeacherInfoActivity.class);
                intent.putExtra("title", getString(R.string.teacher_spellingcheck));
                intent.putExtra("teacher_name", getString(R.string.teacher_spellingcheck));
                intent.putExtra("price",(float)0.1);
                intent.putExtra("head", 5);
                intent.putExtra("id", 5);
                startActivity(intent);
    		}
    	}else{
    		// Switching off always clears the saved keys, whatever the service dates are.
    		CheckSlipButton.currentX=0;
    		SharedPreferences.Editor editor = preferences.edit();
    		editor.putString("check","0");
    		editor.putBoolean("flagcheck", false);
    		editor.putBoolean("checkNow", false);
            editor.commit();
    	}
	}
	
	//这个函数用户加载程序版本信息
	public void loadVersionInfo(){
    	//得到版本信息
        PackageInfo packInfo;
        try {
            //通过包管理器获得指定包名包含的信息
            packInfo=getPackageManager().getPackageInfo(SettingsActivity.this.getPackageName(), 0);
            if(packInfo!=null){
            	versionCode = packInfo.versionCode;
            	versionName = packInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, versionCode and versionName keep whatever they held before.
            e.printStackTrace();
        }
    }
    
	//这个函数显示退出APP对话框
    protected void showExitDialog()
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(SettingsActivity.this);
        builder.setMessage(getString(R.string.leave));
        builder.setTitle(getString(R.string.prompt));
        //builder中主要加入两个按钮
        builder.setPositiveButton(getString(R.string.sure),new ExitDialogListener(SettingsActivity.this));
        builder.setNegativeButton(getString(R.string.cancel),new CancelDialogListener(SettingsActivity.this));
       
        // show does not block; what each button does is left to its listener.
        builder.create().show();
	}
    
    //这个函数主要完成按钮的点击事件
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		//如果点击的是“老师”栏目
    	case R.id.setting_teacher:
    		//定义变量Teacher，通过teacherName（用户手机中存储的老师名字）来判断激活的是哪一个老师
    		String Teacher;
    		// The saved teacher name is reread on each tap, defaulting to "Viki", so the row
    		// follows changes made while this screen was open.
    		SharedPreferences phonepreferences = getSharedPreferences("vikircord",Context.MODE_PRIVATE);
        	teacherName = phonepreferences.getString("Teacher", "Viki");
    		Teacher = teacherName;
    		openTeacherInfo(Teacher);
    		break;
    		
    	//如果点击的是“用户信息”栏目
    	case R.id.setting_account:
    		openAccount();
    		break;
    	
    	//如果点击的是“用户反馈”栏目
    	case R.id.email_feedback:
    		Intent emailIntent=new Intent(Intent.ACTION_SEND);
    		// The message/rfc822 type narrows the chooser to apps that handle mail.
    		emailIntent.setType("message/rfc822");
			emailIntent.putExtra(Intent.EXTRA_EMAIL,new String[]{"support@feedback.example"});
			emailIntent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.suggestion_content));
			emailIntent.putExtra(Intent.EXTRA_TEXT, "");
			// Wrapping in a chooser makes the system ask each time instead of using a default app.
			startActivity(Intent.createChooser(emailIntent,getString(R.string.choose_mail_client)));
			break;
    	
    	//如果点击的是“帮助”栏目
    	case R.id.help:
			Intent help=new Intent(SettingsActivity.this,HelpActivity.class);
			startActivity(help);
			break;
    	
    	//如果点击的是“分享”栏目
    	case R.id.rala4:
    		Intent 	shareIntent=new Intent(android.content.Intent.ACTION_SEND);
    		shareIntent.setType("text/plain");//用于存在文本内容
    		shareIntent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.shareit));
    		shareIntent.putExtra(Intent.EXTRA_TEXT,getString(R.string.share_content));
    		shareIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    		shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivity(Intent.createChooser(shareIntent,getString(R.string.choose_mail_client)));
    		break;
    	
    	//如果点击的是“版本信息”栏目
    	case R.id.rala2:
    		// versionName is reloaded on each tap before the dialog text is built.
    		loadVersionInfo();
    		AlertDialog.Builder builder2=new AlertDialog.Builder(SettingsActivity.this);
    		builder2.setMessage(getString(R.string.current_version_label)
                    +versionName).setTitle(R.string.app_name);
    		builder2.setPositiveButton(getString(R.string.sure),new SettingsVersionDismissListener(SettingsActivity.this));
    		builder2.create().show();
    		break;
    		
    	//如果点击的是“关于我们”栏目
    	case R.id.about_us:
    		Intent intent=new Intent(SettingsActivity.this,AboutUsActivity.class);
    		startActivity(intent);
    		break;
    	}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_settings);

		// These ids must exist in activity_settings; a missing one leaves a null and the
		// setOnClickListener calls below throw.
		aboutUsLayout   = (RelativeLayout) findViewById(R.id.about_us);
		teacherLayout   = (RelativeLayout) findViewById(R.id.setting_teacher);
		accountLayout   = (RelativeLayout) findViewById(R.id.setting_account);
		feedbackLayout  = (RelativeLayout) findViewById(R.id.email_feedback);
		teacherNameView = (TextView)       findViewById(R.id.pro_name);
		accountView     = (TextView)       findViewById(R.id.user_acc);
		
		//为语法检查开关设置监听
        spellingCheckSwitch=(CheckSlipButton)findViewById(R.id.slipButton1);
        // The switch reports changes to onSettingChanged, passing the spelling-check teacher's
        // name as the id.
        spellingCheckSwitch.setListener(getString(R.string.teacher_spellingcheck),this);
        
        //点击事件
        aboutUsLayout.setOnClickListener(this);
        teacherLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        // help, rala2 and rala4 have no fields; onClick tells every row apart by view id alone.
        findViewById(R.id.help).setOnClickListener(this);
        findViewById(R.id.rala2).setOnClickListener(this);
        findViewById(R.id.rala4).setOnClickListener(this);
        preferences=getSharedPreferences("vikipreferences",Context.MODE_PRIVATE);
        
        //从手机key-value中拿出老师名字
        SharedPreferences phonepreferences = getSharedPreferences("vikircord",Context.MODE_PRIVATE);
    	teacherName = phonepreferences.getString("Teacher", "Viki");
    	teacherNameView.setText(teacherName);
    	
    	//从手机缓存中拿出用户名
    	SharedPreferences preferences2=getSharedPreferences("userinfo",Context.MODE_PRIVATE);
    	String name=preferences2.getString("username","");
		// An empty or missing user name shows the anonymous label instead.
		if(name.equals("")){
			accountView.setText(R.string.anonymous);
		}else{
			accountView.setText(name);
		}
	}
	
	//这个函数主要覆盖了onkeyDown方法，在里面做了一些操作
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Back, menu and home never reach super.onKeyDown and return false, so Activity's default
        // back handling is skipped and the exit dialog is shown instead; only other keys get the
        // default handling and its result.
        boolean flag = false;  
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	showExitDialog();
        } else if(keyCode == KeyEvent.KEYCODE_MENU) {
        	//菜单键不做处理
        } else if(keyCode == KeyEvent.KEYCODE_HOME) {
        	Toast.makeText(SettingsActivity.this, "Home", Toast.LENGTH_SHORT).show();
        } else {
        	flag = super.onKeyDown(keyCode, event);
        }  
        return flag;  
    } 
	
	@Override  
    public void onPause() {  
        // Paired with MobclickAgent.onResume in onResume so the analytics library sees each visit
        // as one session.
        super.onPause();  
        //添加友盟统计代码  
        com.umeng.analytics.MobclickAgent.onPause(SettingsActivity.this);  
    } 
	
	@Override
	protected void onRestart() {
		// The static CheckSlipButton fields are restored from the saved keys, defaulting to off,
		// before a new CheckSlipButton is constructed.
		CheckSlipButton.checkValue=preferences.getString("check", "0");
		CheckSlipButton.flagChecked=preferences.getBoolean("flagcheck", false);
		CheckSlipButton.checkNow=preferences.getBoolean("checkNow", false);
		slipButton=new CheckSlipButton(SettingsActivity.this);
		SharedPreferences phonepreferences = getSharedPreferences("vikircord",Context.MODE_PRIVATE);
    	String teacherName = phonepreferences.getString("Teacher", "Viki");
    	// Labels are reread on each restart, so values changed while this activity was stopped
    	// show up.
    	teacherNameView.setText(teacherName);
		SharedPreferences preferences2=getSharedPreferences("userinfo",Context.MODE_PRIVATE);
    	String name=preferences2.getString("username","");
		if(name.equals("")){
			accountView.setText(R.string.anonymous);
		}else{
			accountView.setText(name);
		}
		// super.onRestart runs last, after the switch state and labels are set.
		super.onRestart();
	}
	
	@Override  
    public void onResume() {  
        super.onResume();  
        //页面统计  
        com.umeng.analytics.MobclickAgent.onResume(SettingsActivity.this);  
       }  
	
	/**
	 * 这个方法是当前类的方法，调用这个方法后会打开TeacherInfoActivity，
	 * 具体显示的信息由传入的参数决定
	 * 
	 * @param teacherName 老师的名字
	 */
	private void openTeacherInfo(String teacherName){
		Intent intent =new Intent(SettingsActivity.this,TeacherInfoActivity.class);
		// Each known name maps to its title string, a price of 10 and matching head and id extras;
		// an unknown name still starts TeacherInfoActivity, but with no extras.
		if(teacherName.equals("Viki")){
			intent.putExtra("title", getString(R.string.viki_teacher));
		    intent.putExtra("teacher_name","Viki");
		    intent.putExtra("price",(float)10);
		    intent.putExtra("head", 6);
		    intent.putExtra("id", 6);
		}else if(teacherName.equals("Peter")){
			intent.putExtra("title", getString(R.string.peter_teacher));
		    intent.putExtra("teacher_name","Peter");
		    intent.putExtra("price",(float)10);
		    intent.putExtra("head", 0);
		    intent.putExtra("id", 0);
		}else if(teacherName.equals("Daniel")){
			intent.putExtra("title", getString(R.string.daniel_teacher));
		    intent.putExtra("teacher_name","Daniel");
		    intent.putExtra("price",(float)10);
		    intent.putExtra("head", 3);
		    intent.putExtra("id", 3);
		}else if(teacherName.equals("Albert")){
			intent.putExtra("title", getString(R.string.albert_teacher));
		    intent.putExtra("teacher_name","Albert");
		    intent.putExtra("price",(float)10);
		    intent.putExtra("head", 4);
		    intent.putExtra("id", 4);
		}else if(teacherName.equals("Olivia")){
			intent.putExtra("title", getString(R.string.olivia_teacher));
		    intent.putExtra("teacher_name","Olivia");
		    intent.putExtra("price",(float)10);
		    intent.putExtra("head", 1);
		    intent.putExtra("id", 1);
		}else if(teacherName.equals("Stephanie")){
			intent.putExtra("title", getString(R.string.stephanie_teacher));
		    intent.putExtra("teacher_name","Stephanie");
		    intent.putExtra("price",(float)10);
		    intent.putExtra("head", 2);
		    intent.putExtra("id", 2);
		}
		startActivity(intent);
		// The same slide animation as openAccount.
		overridePendingTransition(R.anim.push_left_out,R.anim.push_left_in);
	}
}
