/*
 * Shows the device's phone contacts in a list with sticky letter headers, lets the user tick
 * contacts who are not yet customers, and submits the ticked ones as new customers. initData reads
 * the existing customers from the intent and loads the contacts, giving each a sort letter and an
 * is-customer flag. dataBind sorts that list and attaches the adapter. The side bar and the search
 * button then jump through or filter what the adapter holds. addCustomerList sends the ticked
 * contacts through AppointmentService and closes the screen once that succeeds.
 */
package com.rentelor.fzone.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.activity.mall.base.adapter.WAdapter;
import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.entity.Customer;
import com.rentelor.fzone.entity.F_Customer;
import com.rentelor.fzone.entity.PhoneContacts;
import com.rentelor.fzone.service.AppointmentService;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.CharacterParser;
import com.rentelor.fzone.util.DeviceUtil;
import com.rentelor.fzone.util.Logger;
import com.rentelor.fzone.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MyCustomerAddressImportActivity extends MallBaseActivity {

    private EditText edit_keyWord;
    private ImageView btn_search;

    private SideBar sideBar;

    StickyListHeadersListView addressListView;

    PhoneContactsListAdapter adapter;

    /**
     * Holds every contact with a non-empty number read by getPhoneContacts; search results are
     * filtered from it, and an empty search gives it back to the adapter whole.
     */
    private ArrayList<PhoneContacts> phoneContactses = new ArrayList<>();

    //旧的客户列表
    private ArrayList<F_Customer> customerList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycustomer_address);
    }

    @Override
    protected void initView() {
        super.initView();
        btn_search = findView(R.id.btn_search);
        edit_keyWord = findView(R.id.edit_keyWord);
        btn_search.setOnClickListener(this);
        // Letters touched on the side bar scroll the list to the first contact filed under that
        // letter.
        sideBar = (SideBar) findViewById(R.id.sidrbar);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // adapter stays null when dataBind finds no contacts, so touching the side bar
                // then does nothing.
                if (adapter != null) {
                    //该字母首次出现的位置
                    int position = adapter.getPositionForSection(s.charAt(0));
                    // -1 means no contact is filed under the touched letter, for example "Q" when
                    // no sort letter is Q, and the list then stays where it is.
                    if (position != -1) {
                        addressListView.setSelection(position);
                    }
                }
            }
        });

        // select your ListView for the headers:
        addressListView = (StickyListHeadersListView) findViewById(R.id.addressBookList);
    }

    @Override
    protected void initData() {
        super.initData();

        // If the extra can't be read, the error is only logged and customerList stays null, so no
        // contact is flagged as an existing customer.
        try {
            customerList = getIntent().getParcelableArrayListExtra(F_Customer.class.getSimpleName());
        } catch (Exception e) {
            Logger.error("customerList not intent");
        }

        // getPhoneContacts below calls characterParser.getSpelling for every row, so the parser
        // has to be created before that call.
        characterParser = new CharacterParser();

        //获取通讯录电话
        getPhoneContacts();
    }

    @Override
    protected void dataBind() {
        super.dataBind();

        // With no list view or no contacts, no adapter is made; search and the side bar then do
        // nothing, and submitting shows the "choose a customer" toast.
        if (addressListView == null || phoneContactses.size() <= 0) return;

        // Collections.sort is stable and the comparator looks only at the sort letter, so contacts
        // under one letter keep the display-name order of the query, and each letter's rows sit
        // together under a single header.
        Collections.sort(phoneContactses, new PhoneContactsPinyinComparator());
        adapter = new PhoneContactsListAdapter(this, R.layout.mycustomer_address_item, phoneContactses);
        addressListView.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v == btn_search) {
            if (adapter != null) {
                String searchKey = edit_keyWord.getText().toString();
                // An empty search box puts the full list back.
                if (TextUtils.isEmpty(searchKey)) {
                    adapter.replaceAll(phoneContactses);
                } else {
                    ArrayList<PhoneContacts> tempList = new ArrayList<>();
                    for (PhoneContacts contacts : phoneContactses) {
                        // Plain case-sensitive substring match on the name or the number; for
                        // example, "138" keeps every contact whose number contains 138.
                        if (contacts.getName().contains(searchKey) || contacts.getPhone().contains(searchKey)) {
                            tempList.add(contacts);
                        }
                    }
                    adapter.replaceAll(tempList);
                }
            }
            // The keyboard is hidden even when there is no adapter to filter.
            DeviceUtil.hideKeyboard(this);
        }
    }

    private CharacterParser characterParser;

    /*查询电话联系人的电话号码字段*/
    private static final String[] PHONES_PROJECTION = new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID};
    /*联系人名称*/
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    /*联系人号码*/
    private static final int PHONES_NUMBER_INDEX = 1;

    /**
     * Reads the contacts provider's phone rows ordered by display name, so a contact with several
     * numbers yields one entry per number. Each entry gets a sort letter and a flag telling
     * whether its number already belongs to a customer.
     */
    private void getPhoneContacts() {

        // The progress dialog is dismissed at the end on every path; after a failure, dismiss is
        // called once in the catch and again after it.
        showProDialog();

        // Clearing first means a repeat call rebuilds the list instead of appending duplicates.
        phoneContactses.clear();

        Cursor phoneCursor = null;
        try {
            ContentResolver cResolver = getContentResolver();
            phoneCursor =
                    cResolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, Phone.DISPLAY_NAME);

            // A null cursor leaves the list empty and raises no error.
            if (phoneCursor != null) {
                while (phoneCursor.moveToNext()) {
                    //得到手机号码
                    String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                    //当手机号码为空的或者为空字段 跳过当前循环
                    if (TextUtils.isEmpty(phoneNumber)) continue;

                    //得到联系人名称
                    String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);

                    //得到联系人汉语拼音首字母
                    String pinYin = characterParser.getSpelling(contactName);
                    // An empty or null spelling makes this line throw; the catch below then ends
                    // the whole read and shows the error toast.
                    String sortKey = pinYin.substring(0, 1).toUpperCase();

                    PhoneContacts newCustomer = new PhoneContacts(phoneNumber, contactName);

                    //正则表达式，判断首字母是否是英文字母
                    if (sortKey.matches("[A-Z]")) {
                        newCustomer.setSortLetters(sortKey.toUpperCase());
                    } else {
                        newCustomer.setSortLetters("#");
                    }

                    //判断是否已经是客户列表
                    if (customerList != null) {
                        // This is an exact text match against each customer's mobile, so the same
                        // number stored with spaces or a country prefix is not recognised.
                        for (F_Customer customer : customerList) {
                            if (TextUtils.equals(customer.getMobile(), phoneNumber)) {
                                newCustomer.setIsCustomer(true);
                                break;
                            }
                        }
                    }

                    phoneContactses.add(newCustomer);
                }

                // Closed here on the normal path; the catch closes it when reading fails part-way.
                phoneCursor.close();
            }
        } catch (Exception e) {
            // Contacts added before the failure stay in phoneContactses and are still shown.
            if (phoneCursor != null) phoneCursor.close();
            showToast("获取联系人数据错误");
            disMissProDialog();
        }

        disMissProDialog();
    }

    /*重写的排序方法*/
    private final class PhoneContactsPinyinComparator implements Comparator<PhoneContacts> {
        /**
         * Equal letters compare as 0. "#" always goes after any other letter, "@" would go before
         * everything, and other letters fall back to string order, giving A…Z and then #.
         */
        @Override
        public int compare(PhoneContacts o1, PhoneContacts o2) {

            if (o1.getSortLetters().equals(o2.getSortLetters())) {
                return 0;
            } else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
                return -1;
            } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
                return 1;
            } else {
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            }
        }
    }

    /**
     * checkPosition holds the contacts currently ticked; it is read when the selection is
     * submitted.
     */
    final class PhoneContactsListAdapter extends WAdapter<PhoneContacts> implements StickyListHeadersAdapter {

        //最新勾选的联系人
        ArrayList<PhoneContacts> checkPosition = new ArrayList<>();

        public PhoneContactsListAdapter(Context context, int viewLayoutId, List<PhoneContacts> data) {
            super(context, viewLayoutId, data);
        }

        @Override
        protected void convert(WViewHolder wViewHolder, final PhoneContacts phoneContacts) {

            final CheckBox checkBox = wViewHolder.getView(R.id.checkbox);
            // The old listener is removed before setChecked, because a reused row still carries
            // the previous contact's listener, which would otherwise add or remove the wrong
            // contact.
            checkBox.setOnCheckedChangeListener(null);
            // Existing customers can't be ticked, and any earlier tick for them is dropped from
            // the selection.
            if (phoneContacts.isCustomer()) {
                checkBox.setChecked(false);
                checkBox.setEnabled(false);
                checkPosition.remove(phoneContacts);
            } else {
                checkBox.setEnabled(true);
                // Rows are reused as the list scrolls, so the tick is restored from checkPosition
                // rather than kept by the view.
                checkBox.setChecked(checkPosition.contains(phoneContacts));
            }

            // A tap anywhere on the row flips the checkbox, which in turn updates checkPosition
            // through the listener below.
            wViewHolder.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        checkPosition.add(phoneContacts);
                    } else {
                        checkPosition.remove(phoneContacts);
                    }
                }
            });

            wViewHolder.setText(R.id.txtReceiver, phoneContacts.getName());
        }

        /**
         * 获取当前位置(用于生成头标签所用)
         */
        public int getSectionForPosition(int position) {
            // Returns the character code of the first sort letter, for example 65 for "A"; it
            // serves both as header id and as header text.
            return data.get(position).getSortLetters().charAt(0);
        }

        /**
         * 根据当前首字母获取 book 的应该所在的位置
         */
        public int getPositionForSection(int section) {
            // Linear scan in list order; because the list is sorted by letter, the first match is
            // the top of that letter's section.
            for (int i = 0; i < getCount(); i++) {
                if (data.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                    return i;
                }
            }
            return -1;
        }

        /*粘贴标头*/
        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            // Builds a new TextView on every call and ignores convertView; the cast turns the
            // section code back into its letter, for example 65 into "A".
            TextView tv = new TextView(context);
            tv.setText("" + (char) getSectionForPosition(position));
            tv.setTextSize(20);
            tv.setPadding(20, 10, 0, 0);
            tv.setTextColor(Color.BLACK);
            tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            tv.getPaint().setFakeBoldText(true);
            return tv;
        }

        @Override
        public long getHeaderId(int position) {
            // Rows with the same first letter share a header id, so the sticky list shows a single
            // header over each letter group.
            return getSectionForPosition(position);
        }

        public ArrayList<Customer> getSelectCustomerList() {
            // Returns null rather than an empty list when nothing is ticked; addCustomerList
            // treats both the same way.
            if (checkPosition.size() == 0) return null;

            ArrayList<Customer> list = new ArrayList<>();
            for (PhoneContacts phoneContacts : checkPosition) {
                list.add(new Customer(phoneContacts.getPhone(), phoneContacts.getName()));
            }

            return list;
        }

    }

    //提交所选联系人
    public void addCustomerList(View view) {
        // Without a logged-in user, the method returns silently.
        if (AppConfig.currentUser == null) return;

        if (view.getId() == R.id.tv_addCustomerList) {

            // With no adapter, list is null and the toast below is shown.
            final ArrayList<Customer> list = adapter != null ? adapter.getSelectCustomerList() : null;

            if (list == null || list.size() <= 0) {
                showToast("请选择一个客户");
                return;
            }

            showProDialog();

            new AppointmentService(this).addCustomerList(AppConfig.currentUser.userId, list
                    , new ResultCallback<String>() {
                        @Override
                        public void onSucceed(String Message) {
                            // A message from the service is shown when one is present; otherwise a
                            // default success text is used.
                            if (!TextUtils.isEmpty(Message)) {
                                showToast(Message);
                            } else {
                                showToast("添加成功");
                            }

                            disMissProDialog();
                            // The screen closes only on success.
                            finish();
                        }

                        @Override
                        public void onError(String errorNo, Exception e, String strMsg) {
                            // On error the screen stays open and the ticked contacts are kept, so
                            // the user can submit again.
                            showToast("添加失败");
                            disMissProDialog();
                        }
                    });
        }
    }
}
