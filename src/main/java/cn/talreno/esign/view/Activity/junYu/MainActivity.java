/*
 * Login screen that collects a name and an identity number, validates both, and passes them on to
 * the picture upload step. onCreate fills the fields from the userInfo preferences and wires the
 * buttons. login() checks the input, then stores or blanks the saved values depending on the
 * remember box. It then starts PictureUploadActivity with a PersonTask under the person extra. A
 * menu item opens SettingsActivity.
 */
package cn.talreno.esign.view.Activity.junYu;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.talreno.esign.R;
import cn.talreno.esign.util.jun_yu.struct.PersonTask;
import cn.talreno.esign.util.jun_yu.util.DisplayUtil;
import cn.talreno.esign.util.jun_yu.util.SharedPreferencesUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainActivity extends BaseActivity {

	/**
	 * @Fields rememberCheckBox:(记住用户信息)
	 */
	private CheckBox rememberCheckBox;

	private EditText nameEdit;
	private EditText idEdit;

	/**
	 * Stops at the first failed check with a toast and returns false. Checks run in this order:
	 * empty name, name characters, empty id, id format. Package access lets click listener classes
	 * in this package call it.
	 */
	final boolean login() {
		String name = nameEdit.getText().toString();
		String id = idEdit.getText().toString();

		DisplayUtil.hideKeyboard(idEdit);
		DisplayUtil.hideKeyboard(nameEdit);

		if (name == null || "".equals(name.trim())) {
			Toast.makeText(this, "您尚未输入姓名，无法登录！", Toast.LENGTH_SHORT).show();
			return false;
		}

		// The emptiness check ignores surrounding spaces, and only trimmed text is validated,
		// saved and passed on.
		name = name.trim();
		if (!isValidName(name)) {
			Toast.makeText(this, "姓名只能包含中文、字母和数字，请重新输入！",
					Toast.LENGTH_SHORT).show();
			return false;
		}

		if (id == null || "".equals(id)) {
			Toast.makeText(this, "您尚未输入身份证号码，无法登录！", Toast.LENGTH_SHORT)
					.show();
			return false;
		}

		id = id.trim();
		if (!isValidIdNumber(id)) {
			Toast.makeText(this, "身份证号码格式不正确，请重新输入！", Toast.LENGTH_SHORT)
					.show();
			return false;
		}

		nameEdit.clearFocus();
		idEdit.clearFocus();

		// With the box unchecked or not found, the saved values are overwritten with empty
		// strings, so the next launch shows blank fields.
		if (rememberCheckBox != null && rememberCheckBox.isChecked()) {
			SharedPreferencesUtil.ModifySpFile(this, "userInfo", "USER_NAME",
					name);
			SharedPreferencesUtil.ModifySpFile(this, "userInfo", "USER_ID", id);
		}
		else {
			SharedPreferencesUtil.ModifySpFile(this, "userInfo", "USER_NAME",
					"");
			SharedPreferencesUtil.ModifySpFile(this, "userInfo", "USER_ID", "");
		}

		Intent intent = new Intent();
		intent.setClass(MainActivity.this, PictureUploadActivity.class);
		PersonTask task = new PersonTask();
		task.setStrPersonName(name);
		task.setStrPersonId(id);
		// PictureActivity reads the task back from the same person key.
		intent.putExtra("person", task);
		startActivity(intent);
		return true;
	}

	/**
	 * @Description: (判断身份证号码格式是否合法，15位或18位)
	 * @param idnum
	 * @return 格式合法就返回true
	 */
	private boolean isValidIdNumber(String idnum) {
		// Accepts 14 or 17 digits followed by one digit or X/x, which gives 15 or 18 characters.
		// For example, 12345678901234567X matches, while a 16-digit string does not.
		Pattern p = Pattern.compile("^(\\d{14}|\\d{17})(X|x|\\d)$");
		Matcher m = p.matcher(idnum);
		return m.matches();
	}

	private boolean isValidName(String name) {
		// Allows word characters (letters, digits, underscore), ideographs U+4E00 to U+9FA5 and
		// the middle dot, repeated any number of times.
		Pattern p = Pattern.compile("^(\\w|[\\u4E00-\\u9FA5]|\\·)*$");
		Matcher m = p.matcher(name);
		return m.matches();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.junyu_activity_main_v3);

		Button btn = (Button) findViewById(R.id.login_btn_next);
		btn.setOnClickListener(new LoginNextClickListener(this));

		ImageButton imgBtn = (ImageButton) findViewById(R.id.login_option);
		imgBtn.setOnClickListener(new LoginOptionClickListener(this));

		nameEdit = (EditText) findViewById(R.id.person_name);
		idEdit = (EditText) findViewById(R.id.person_id);

		// The fields are prefilled from whatever login() last stored, which is empty when
		// remembering was off.
		nameEdit.setText(SharedPreferencesUtil.GetStringByKeyDef(this,
				"userInfo", "USER_NAME"));
		idEdit.setText(SharedPreferencesUtil
				.GetStringByKeyDef(this, "userInfo", "USER_ID"));

		rememberCheckBox = (CheckBox) findViewById(R.id.checkBox1);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
		case R.id.action_icon_settings:
			intent = new Intent(MainActivity.this, SettingsActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
		// The superclass still sees every item, including the settings item handled above.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
