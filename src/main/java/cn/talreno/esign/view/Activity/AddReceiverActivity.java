/*
 * Lets the user pick a receiver account (an email or phone number), looks it up through
 * AccountPresenter, and hands the account, resolved name, logo key and sign type back to the
 * caller as the activity result. Each edit of the account field clears the shown name and may
 * request a lookup with flag false. The add button sets the result and then requests a lookup with
 * flag true before finishing. The SignatureSaveView callbacks update realName and, when their flag
 * is true, insert or replace an entry in receivers and write the list to a file on external
 * storage. That file is read back in initViews and shown as a tappable history list, and numbers
 * can also be picked from the system contacts.
 */
package cn.talreno.esign.view.Activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.UserTaBean;
import cn.talreno.esign.presenter2.AccountPresenter;
import cn.talreno.esign.util.DialogUtil;
import cn.talreno.esign.view.mvp.SignatureSaveView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddReceiverActivity extends BaseActivity implements SignatureSaveView {
    EditText emailInput;
    EditText nameInput;
    /**
     * Logo key of the last looked-up user, sent back as the "logo" extra; only onSaveOrganization
     * sets it.
     */
    String logo;
    //个人或者企业用户的真实姓名或者企业名称，根据传过来的email去得到用户的真实姓名或者企业信息
    String realName;
    CheckBox signCheckBox;
    ReceiverAdapter receiverAdapter;
    AccountPresenter userLookup;
    /**
     * History shown by receiverAdapter and persisted by saveReceivers. The adapter reads this
     * field on every call, so loadReceivers can swap in a new list object and only needs to notify
     * the adapter.
     */
    ArrayList<UserTaBean> receivers = new ArrayList<>();
    ListView receiverList;

    // 有多个电话号码时装这些号码
    private List<String> phoneNumbers;
    // 系统通讯录
    private ImageView contactsButton;
    // 获取联系人号码的请求码
    private int contactRequestCode = 201;

    /**
     * Reads the contact's _ID from the first row of the picked URI, then queries the phone table
     * for rows with that CONTACT_ID. Each number that passes the i.a check loses spaces and dashes
     * and is cut to its last 11 characters: "+86 182-1234-5678" becomes "+8618212345678" (14
     * characters) and then "18212345678". An empty list means no number was kept.
     */
    private List<String> getContactPhones(Uri uri) {
        List<String> phoneNums = new ArrayList<>();
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(uri, null, null, null, null);
        cursor.moveToFirst();
        // 取得联系人ID
        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
        cursor.close();
        Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);

        while (phone.moveToNext()) {
            String phoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

            if (!cn.trinea.android.common.a.i.a((CharSequence) phoneNumber)) {
                //去掉手机号中的空格和中划线
                phoneNumber = phoneNumber.replace(" ", "").replace("-", "");
                //取出手机号中的后11位号码，因为有的手机号前面有国际码，例如+(86)182...,这样可能会存在被判无效号码的情况
                if (phoneNumber.length() > 11) {
                    phoneNumber = phoneNumber.substring(phoneNumber.length() - 11);
                }
                phoneNums.add(phoneNumber);
            }
        }
        phone.close();
        return phoneNums;
    }


    /**
     * Overwrites the data file with the whole receivers list as one serialized ArrayList. Errors
     * are only printed, so the in-memory list keeps its change even if the write fails. The object
     * stream is closed before the file stream it wraps.
     */
    private void saveReceivers() {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = new FileOutputStream(getDataFile().toString());
            oos = new ObjectOutputStream(fos);
            oos.writeObject(receivers);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads back the list written by saveReceivers and, when it is non-null, replaces receivers
     * and refreshes the adapter. On first run getDataFile leaves an empty file, and the
     * ObjectInputStream constructor fails reading its stream header. That failure is caught and
     * printed, so receivers stays as the empty initial list.
     */
    private void loadReceivers() {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = new FileInputStream(getDataFile().toString());
            ois = new ObjectInputStream(fis) {
                // the history file holds only the list of receivers: no other class is read from it
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // Besides ArrayList and UserTaBean, Integer and Number are allowed. Any other
                    // descriptor name aborts the read with InvalidClassException, which the outer
                    // catch prints, leaving receivers unchanged.
                    if (!Arrays.asList(ArrayList.class.getName(), UserTaBean.class.getName(),
                            Integer.class.getName(), Number.class.getName()).contains(desc.getName())) {
                        throw new InvalidClassException(desc.getName());
                    }
                    return super.resolveClass(desc);
                }
            };
            ArrayList<UserTaBean> data = (ArrayList<UserTaBean>) ois.readObject();
            if (data != null) {
                receivers = data;
                receiverAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Both save and load go through here, so the docsuite folder and an empty data.dat exist
     * before either opens the file. Creation errors are only printed, and the File is returned
     * regardless.
     */
    private File getDataFile() {
        File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "docsuite" + File.separator + "data.dat");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Rows come straight from the outer receivers field by position. getItem and getItemId return
     * fixed values, so the click handler indexes receivers itself.
     */
    private class ReceiverAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public ReceiverAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return receivers.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is passed in. Recycled rows carry their
            // ViewHolder in the tag, so the three child lookups happen once per row view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.listview_userinfo_ta, null);
                holder.logoView = (ImageView) convertView.findViewById(R.id.ivLogo);
                holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
                holder.usernameView = (TextView) convertView.findViewById(R.id.tvUsername);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.usernameView.setText(receivers.get(position).getContactKey());
            // The name is reset to "" in the else branch so a recycled row never shows a previous
            // receiver's name.
            if (!cn.trinea.android.common.a.i.a((CharSequence) receivers.get(position).name)) {
                holder.nameView.setText(receivers.get(position).name);
            } else {
                holder.nameView.setText("");
            }
            String url = receivers.get(position).logoOssKey;

            // An entry without a logo key gets the default head image, again so a recycled row
            // does not keep another receiver's picture.
            if (cn.trinea.android.common.a.i.a((CharSequence) url)) {
                holder.logoView.setImageResource(R.drawable.ic_default_head);
            } else {
                SignApplication.getInstance().displayImage(url, holder.logoView);
            }
            return convertView;
        }

    }

    /**
     * Holds a row's three child views, stored as that row's tag.
     */
    private final class ViewHolder {
        public ImageView logoView;
        public TextView nameView;
        public TextView usernameView;
    }


    /**
     * The adapter must be attached before loadReceivers, because that method notifies
     * receiverAdapter after replacing the list.
     */
    @Override
    protected void initViews() {
        emailInput = (EditText) findViewById(R.id.etEmail);
        nameInput = (EditText) findViewById(R.id.etName);
        signCheckBox = (CheckBox) findViewById(R.id.cbSignModel);
        receiverList = (ListView) findViewById(R.id.listView2);
        contactsButton = (ImageView) findViewById(R.id.contacts);
        //初始化歷史聯系人List
        receiverAdapter = new ReceiverAdapter(AddReceiverActivity.this);
        receiverList.setAdapter(receiverAdapter);
        //從本地加載歷史聯系人數據
        loadReceivers();
    }

    /**
     * realName is reset first, so any errorCode other than 1007 leaves it empty. In the 1007
     * branch, both the name field and realName get the unregistered label. With flag true, a
     * UserTaBean for the account replaces the history entry with the same contact key or is
     * appended, then the list is refreshed and saved.
     */
    @Override
    public void onSaveDocument(String account, ApiResult result, boolean flag) {
        realName = "";
        if (result.errorCode == 1007) {
            nameInput.setText("账号未注册");
            realName = "账号未注册";
            UserTaBean user = new UserTaBean();
            user.setLoginKey(account);
            user.name = "账号未注册";
            if (flag) {
                int i = 0;
                for (i = 0; i < receivers.size(); i++) {
                    UserTaBean u = receivers.get(i);
                    if (user.getContactKey().equals(u.getContactKey())) {
                        receivers.set(i, user);
                        break;
                    }
                }

                // i reaches receivers.size() only when no entry matched. For example, with 3
                // entries and no match, i ends at 3 and the user is appended; a match breaks out
                // earlier.
                if (i == receivers.size()) {
                    receivers.add(user);
                }

                receiverAdapter.notifyDataSetChanged();

                saveReceivers();
            }
        }
    }

    /**
     * An empty name becomes the unverified label. The name field is only filled when the reported
     * account equals the current trimmed input. This keeps a result for earlier text from
     * overwriting the name of what is typed now.
     */
    @Override
    public void onSaveOrganization(String account, UserTaBean user, boolean flag) {
        //查询到的个人或者企业用户的名称为空时，赋值为未实名
        if (cn.trinea.android.common.a.i.a((CharSequence) user.name)) {
            user.name = "未实名";
            realName = "未实名";
        }
        //如果查询的输入账号和填写的账号相同，则赋实名信息显示
        if (account.equals(emailInput.getText().toString().trim())) {
            if (!cn.trinea.android.common.a.i.a((CharSequence) user.name)) {
                nameInput.setText(user.name);
                realName = user.name;
            } else {
                nameInput.setText("");
                realName = "";
            }
        }

        //记录查询到的用户头像
        logo = user.logoOssKey;


        // Entries here are matched by accountUuid rather than by contact key as in onSaveDocument.
        // The same found-or-append rule through i == size applies.
        if (flag) {
            int i = 0;
            for (i = 0; i < receivers.size(); i++) {
                UserTaBean u = receivers.get(i);
                if (user.accountUuid.equals(u.accountUuid)) {
                    receivers.set(i, user);
                    break;
                }
            }

            if (i == receivers.size()) {
                receivers.add(user);
            }

            receiverAdapter.notifyDataSetChanged();

            saveReceivers();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListeners() {
        titleCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDoubleClick()) {
                    String input = emailInput.getText().toString();
                    // 根据配置决定是否进行邮箱校验和手机号校验
                    if (SignApplication.getInstance().getServerConfig().isAccountCheckEnabled() && !DialogUtil.isValidText(input) && !"OK".equals(DialogUtil.checkPhoneNumber(input))) {
                        showToast("请输入正确的邮箱或手机号");
                        return;
                    }

                    if (cn.trinea.android.common.a.i.a((CharSequence) input)) {
                        showToast("请输入账号");
                        return;
                    }

                    // The receiver may not be the signed-in user's own email or mobile. This
                    // compares the untrimmed input.
                    if (input.equals(SignApplication.getInstance().getUserInfo().getEmail()) || input.equals(SignApplication.getInstance().getUserInfo().getMobile())) {
                        showToast("文件签收人不能与文件发起人一致，请重新填写");
                        return;
                    }


                    // i_sign_type is 0 when the sign box is checked and 1 otherwise, and
                    // is_send_msg is always 1. real_name is whatever the latest lookup callback
                    // left in realName.
                    Intent intent = new Intent();
                    intent.putExtra("user_email", emailInput.getText().toString());
                    intent.putExtra("real_name", realName);
                    intent.putExtra("logo", logo);
                    intent.putExtra("is_send_msg", 1);
                    intent.putExtra("i_sign_type", (signCheckBox.isChecked() ? 0 : 1));

                    // peekDecorView returns null when the window has no decor view yet, so the
                    // keyboard is only hidden when one exists.
                    View view = getWindow().peekDecorView();
                    if (view != null) {
                        InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }

                    setResult(RESULT_OK, intent);
                    // This is the only requestAccount call with true. The callbacks add to and
                    // save the history only when their flag is true.
                    userLookup.requestAccount(emailInput.getText().toString(), true);
                    finish();
                    exitAnimation();
                }
            }
        });

        // Every change clears the name field and realName so a name from an earlier account is not
        // returned with new text. It then requests a lookup with flag false.
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                nameInput.setText("");
                realName = "";
                final String email = emailInput.getText().toString();
                // 根据配置决定是否进行邮箱校验和手机号校验
                if (SignApplication.getInstance().getServerConfig().isAccountCheckEnabled()) {
                    // With the check on, only text that already looks like an email or phone
                    // number is looked up. With it off, every change is looked up, including empty
                    // text.
                    if (DialogUtil.isValidText(email) || "OK".equals(DialogUtil.checkPhoneNumber(email))) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                userLookup.requestAccount(email, false);
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            userLookup.requestAccount(email, false);
                        }
                    });
                }
            }
        });

        contactsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 从系统通讯录取号码
                Intent pickContact = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // The chosen contact comes back in onActivityResult under contactRequestCode.
                startActivityForResult(pickContact, contactRequestCode);
            }
        });

        // Setting emailInput fires the TextWatcher, which clears the name, so the name and
        // realName are set after it. The lookup started by that change may later replace them.
        receiverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserTaBean user = receivers.get(position);
                emailInput.setText(user.getContactKey());
                nameInput.setText(user.name);
                realName = user.name;
            }
        });

        titleText.setText("添加收件人");
        titleCheckButton.setText("添加");
    }


    //返回选择的通讯录的返回
    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (reqCode == contactRequestCode) {
                Uri uri = data.getData();
                phoneNumbers = getContactPhones(uri);
                // One number fills the input and so starts a lookup. None clears the input.
                // Several stay in phoneNumbers and are offered through the options menu.
                if (phoneNumbers.size() == 1) {
                    emailInput.setText(phoneNumbers.get(0));
                } else if (phoneNumbers.size() == 0) {
                    emailInput.setText("");
                } else if (phoneNumbers.size() > 1) {
                    // 如果电话号码有多个
                    openOptionsMenu();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_signer);
        userLookup = new AccountPresenter(this);
    }

    //联系人有多个号码时出现选择列表
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (phoneNumbers != null) {
            for (int i = 0; i < phoneNumbers.size(); i++) {
                // Item ids equal list indexes, which onOptionsItemSelected uses to read the chosen
                // number back.
                menu.add(0, i, i, phoneNumbers.get(i));
            }
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt from phoneNumbers each time it is prepared, so a later contact pick
        // replaces the earlier numbers.
        menu.clear();
        return onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item id is the index into phoneNumbers set in onCreateOptionsMenu. Setting the text
        // starts a lookup through the TextWatcher.
        emailInput.setText(phoneNumbers.get(item.getItemId()));
        return true;
    }


}
