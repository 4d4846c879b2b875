/*
 * Shows the login screen, checks the typed username and password, keeps them in the "FZone" shared
 * preferences while the remember option is on, and logs in on a worker thread through
 * LoginService. Worker threads never touch views themselves. They pass a numeric code through
 * sendMsg to myHandler, which runs dialogs, toasts and navigation on the main thread. When opened
 * with the changeAccount extra, it asks the server whether the messaging server is enabled (via
 * Volley) and fetches the static URL list into AppConfig, and the saved credentials are restored
 * only from that Volley callback. A group-loading chain (codes 4 to 6) fires one request per group
 * and opens the main tab screen once the request counter equals the group list size.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.F_User;
import com.rentelor.fzone.entity.MessageTO;
import com.rentelor.fzone.entity.StaticUrl;
import com.rentelor.fzone.entity.View_Group;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.LoginService;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends ActivityWrapper {
  /**
   * Shared by the toggle listener, the login worker thread and saveChkData; every write path calls
   * commit, so values are stored synchronously.
   */
  SharedPreferences.Editor editor;
  private SharedPreferences sp;
  EditText edtUserName;// 用户名文本框
  EditText edtPassword;// 密码文本框
  ImageView imgAutoLogin;// 自动登录
  private RelativeLayout rlAutoLogin;
  /**
   * Starts true, but getChkData overwrites it from the saved flags; it drives both the checkbox
   * image and whether saveChkData stores the credentials.
   */
  boolean isAutoLogin = true;// 是否自动登录
  /**
   * True only when the caller passes the changeAccount extra; it also decides whether
   * mRequestQueue is created, which onStop relies on.
   */
  private boolean blnChangeAccount = false;
  private TextView btnLogin;// 登录按钮
  private RelativeLayout rlS3Login;// S3登录按钮
  private TextView txtForgotPassword;
  private TextView txtRegister;
  private ProgressDialog progressDialog;
  private ProgressDialog progressDialog1;

  private MessageTO messageTO;
  private RequestQueue mRequestQueue;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.login);

    Intent intent = super.getIntent();
    blnChangeAccount = intent.getBooleanExtra("changeAccount", false);

    sp = getSharedPreferences("FZone", Context.MODE_PRIVATE);
    editor = sp.edit();

    edtUserName = (EditText) findViewById(R.id.edtUserName);
    edtPassword = (EditText) findViewById(R.id.edtPassword);
    imgAutoLogin = (ImageView) findViewById(R.id.imgAutoLogin);
    rlAutoLogin = (RelativeLayout) findViewById(R.id.rlAutoLogin);

    rlAutoLogin.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Unlike saveChkData, the toggle writes or clears the stored credentials at once, storing
        // whatever the fields hold at that moment, even empty text.
        isAutoLogin = !isAutoLogin;

        if (isAutoLogin) {
          imgAutoLogin.setImageResource(R.drawable.cb_glossy_on);
          editor.putBoolean("chkUserName", true);
          editor.putString("userName", edtUserName.getText().toString());
          editor.putBoolean("chkPassword", true);
          editor.putString("password", edtPassword.getText().toString());
          editor.commit();
        } else {
          imgAutoLogin.setImageResource(R.drawable.cb_glossy_off);
          editor.remove("chkUserName");
          editor.remove("userName");
          editor.remove("chkPassword");
          editor.remove("password");
          editor.commit();
        }
      }
    });

    btnLogin = (TextView) findViewById(R.id.btnLogin);
    btnLogin.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Preferences are saved before the login starts, so the remember choice is kept even when
        // the login fails.
        if (chkValidate()) {

          saveChkData();// 保存账号密码和自动登录选项

          Login();// 开始登录
        }

      }
    });

    rlS3Login = (RelativeLayout) findViewById(R.id.rlS3LoginClick);
    rlS3Login.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(LoginActivity.this, BokaLoginActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so leaving the other login screen
        // does not come back here.
        finish();
      }
    });

    txtForgotPassword = (TextView) findViewById(R.id.txtForgotPassword);
    txtForgotPassword.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent forgotPasswordIntent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
        startActivity(forgotPasswordIntent);
      }
    });

    txtRegister = (TextView) findViewById(R.id.txtRegister);
    txtRegister.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent registerIntent = new Intent(LoginActivity.this, RegisterActivity.class);
        startActivity(registerIntent);
        finish();
      }
    });

    // In the changeAccount branch getChkData is not called here; the Volley callbacks in
    // checkMsgServerEnable call it, so the fields fill only after the response or error arrives.
    if (blnChangeAccount) {
      mRequestQueue = Volley.newRequestQueue(this);
      checkMsgServerEnable();
      init();//目前只在切换账号时做初始化操作
    } else {
      getChkData();// 读取保存的账号密码和自动登录选项
    }

  }

  private void init() {
    new Thread(new Runnable() {
      public void run() {
        loadURLList();
      }
    }).start();
  }

  /**
   * Called from init's worker thread because HttpUtil.get returns the body synchronously; on any
   * failure the exception is logged and AppConfig.staticUrls keeps its previous value.
   */
  final void loadURLList() {
    String url = String.format("http://%s%s", "dns.server.example:22009/F-ZoneService", "/staticUrl");
    try {
      AppConfig.staticUrls = JSON.parseArray(HttpUtil.get(url), StaticUrl.class);
    } catch (Exception e) {
      Log.e("LoginActivity", "缓存地址列表错误", e);
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    try {
      // mRequestQueue exists only in the changeAccount case, so the flag guards against a null
      // queue; any other exception from cancelling is swallowed.
      if (blnChangeAccount) {
        mRequestQueue.cancelAll(this);// 要根据tag考虑是否取消
      }
    } catch (Exception e) {
    }
  }

  @Override
  protected void onDestroy() {
    // The null check covers activities opened without changeAccount, where no queue was created.
    if (mRequestQueue != null) {
      mRequestQueue.stop();
    }
    super.onDestroy();
  }

  private void checkMsgServerEnable() {
    String checkMsgServerEnableURL =
        String.format("http://%s%s", "dns.server.example:22009/F-ZoneService", "/msgServer/chkEnable");

    // Volley delivers both listener callbacks on the main thread, which is why they can call
    // getChkData and touch the text fields directly.
    StringRequest s = new StringRequest(Request.Method.GET, checkMsgServerEnableURL, new Response.Listener() {
      @Override
      public void onResponse(Object o) {
        try {
          // A body of "0" sets isFirstRun false; "1" or any other integer sets it true; an empty
          // body or text that parseInt rejects (for example " 1" with a space) falls into the true
          // branches.
          if (!StringUtils.emptyIfNull(o.toString()).equals("")) {
            // 服务器0不启用,1启用
            if (Integer.parseInt(o.toString()) == 0) {
              AppConfig.isFirstRun = false;
            } else {
              AppConfig.isFirstRun = true;
            }
          } else {
            AppConfig.isFirstRun = true;
          }
        } catch (Exception ex) {
          AppConfig.isFirstRun = true;
          Log.e("LoginActivity", "获取容联通讯启用信息错误", ex);
        } finally {
          // Placed in finally so the saved credentials are restored on every outcome of the
          // response handler.
          getChkData();
        }
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError volleyError) {
        AppConfig.isFirstRun = true;
        getChkData();
        Log.e("LoginActivity", "获取容联通讯启用信息错误", volleyError);
      }
    });
    mRequestQueue.add(s);
    mRequestQueue.start();
  }

  /**
   * 验证文本框
   */
  final boolean chkValidate() {
    // Checks run in order and only the first failing one shows a toast; the raw text is checked
    // here, while Login sends trimmed values.
    if (edtUserName.getText().toString().equals("")) {
      ToastUtils.showShortToast("输入用户名", this);
    } else if (!StringUtils.isValidText(edtUserName.getText().toString())) {
      ToastUtils.showShortToast("用户名中不能包含特殊字符，请重新输入", this);
    } else if (edtPassword.getText().toString().equals("")) {
      ToastUtils.showShortToast("请输入密码", this);
    } else if (!StringUtils.isValidText(edtPassword.getText().toString())) {
      ToastUtils.showShortToast("密码中不能包含特殊字符，请重新输入", this);
    } else {
      return true;
    }
    return false;
  }

  /**
   * 登录
   */
  final void Login() {
    // The dialog is shown on the main thread before the worker starts; handler codes 1 to 3
    // dismiss it.
    progressDialog = ProgressDialog.show(LoginActivity.this, "提示", "正在登录，请稍后......");
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          // The fields are read from the worker thread and trimmed, so " abc " is sent as "abc"
          // even though saveChkData stored the untrimmed text.
          F_User user =
              LoginService.loginUser(edtUserName.getText().toString().trim(), edtPassword.getText().toString().trim());
          if (user != null) {
            AppConfig.currentUser = user;
            // Marks this login path as the one to auto-login with and clears the flag of the other
            // login path in the same commit.
            editor.putBoolean("autoLogin", true);// 记录自动登录
            editor.putBoolean("bokaAutoLogin", false);// 取消S3自动登录
            editor.commit();
            // Code 1 means a user came back, 2 means a null user (rejected credentials), 3 means
            // the call threw.
            sendMsg(1);
          } else {
            sendMsg(2);
          }
        } catch (Exception e) {
          sendMsg(3);
          Log.e("LoginActivity", "登录错误", e);
        }
      }
    }).start();
  }

  /**
   * 发送消息
   */
  final void sendMsg(int what) {
    // Safe to call from any thread; the handler processes the code on the thread it was bound to.
    Message message = new Message();
    message.what = what;
    myHandler.sendMessage(message);
  }

  /**
   * Replaced by getMyGroupList once the server returns groups; count is raised once per group
   * request and compared against this list's size in case 4.
   */
  List<View_Group> myGroupList = new ArrayList<View_Group>();
  int count = 0;
  @SuppressLint("HandlerLeak")
  Handler myHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1:
          dismissDialog();
          System.out.println("debug======第一次登录跳转主界面");
          RemoteLog.addLog("登陆F-Zone系统");
          Intent intent = new Intent(LoginActivity.this, MainTabActivity.class);
          startActivity(intent);
          finish();
          break;
        case 2:
          dismissDialog(); 
          ToastUtils.showShortToast("用户名或密码错误", LoginActivity.this);
          break;
        case 3:
          dismissDialog();
          ToastUtils.showShortToast("服务器暂时无法连接，请稍后再试", LoginActivity.this);
          break;
        // Each group request sends code 4 once, whatever its result. Since count is raised at the
        // start of each request, with 3 groups the first code 4 that sees count at 3 switches
        // screens.
        case 4:
          //所有群的成员列表请求完成后跳转主界面
          if(count==myGroupList.size())
          {
            System.out.println("debug===="+"请求插入成功==="+count);
            dismissDialog();
            RemoteLog.addLog("登陆F-Zone系统");
            Intent intent1 = new Intent(LoginActivity.this, MainTabActivity.class);
            startActivity(intent1);
            finish();
          }
          break;
        case 5:
          //循环请求所有群的成员列表
          insertGroupAllUser(myGroupList);
          break;
        // Reached when the group list is empty, unsuccessful or fails to load, so the user still
        // gets to the main screen.
        case 6:
          //获取我的群列表失败时直接跳转主界面
          dismissDialog();
          RemoteLog.addLog("登陆F-Zone系统");
          Intent intent1 = new Intent(LoginActivity.this, MainTabActivity.class);
          startActivity(intent1);
          finish();
          break;
      }
    }
  };

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Only touches not consumed by child views reach this method; on a press it hides the keyboard
    // of whichever view has focus.
    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
        // 此处为得到焦点的view不为空时，我们需要定义的操作
        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
            InputMethodManager.HIDE_NOT_ALWAYS);
      }
    }
    return super.onTouchEvent(event);
  }

  /**
   * 读取保存的账号密码和自动登录选项
   */
  final void getChkData() {
    // Defaults are empty strings and true flags, so on first launch the remember option appears
    // checked with empty fields.
    String userName = sp.getString("userName", "");
    String password = sp.getString("password", "");
    boolean chkUserName = sp.getBoolean("chkUserName", true);
    boolean chkPassword = sp.getBoolean("chkPassword", true);
    // 初始化用户名密码
    edtUserName.setText(userName);
    edtPassword.setText(password);
    // 初始化自动登录选项
    if (chkUserName && chkPassword) {
      imgAutoLogin.setImageResource(R.drawable.cb_glossy_on);
      isAutoLogin = true;
    } else {
      imgAutoLogin.setImageResource(R.drawable.cb_glossy_off);
      isAutoLogin = false;
    }
  }

  /**
   * 保存账号密码和自动登录选项
   */
  final void saveChkData() {
    // When the option is off, previously stored credentials are not removed here, only the flags
    // become false; the toggle listener is what clears them.
    if (isAutoLogin) {
      editor.putString("userName", edtUserName.getText().toString());
      editor.putString("password", edtPassword.getText().toString());
    }
    editor.putBoolean("chkUserName", isAutoLogin);
    editor.putBoolean("chkPassword", isAutoLogin);
    editor.commit();
  }

  /**
   * Runs getMyGroupList on its own thread because it blocks on HTTP.
   */
  private void loadData() {
    new Thread(new Runnable() {
      public void run() {
        getMyGroupList();
      }
    }).start();
  }

  /**
   * The user id is formatted with %d; success parses the list from the string form of obj and
   * sends 5, while an empty body, unsuccessful result or any exception (including a null
   * currentUser) sends 6.
   */
  final void getMyGroupList() {
    try {
      String url = String.format("http://%s%s?userId=%d", "dns.server.example:22009/F-ZoneService",
          "/group/list/myGroup", Long.valueOf(AppConfig.currentUser.userId));
      String result = HttpUtil.get(url);
      if (!StringUtils.emptyIfNull(result).equals("")) {
        messageTO = JSON.parseObject(result, MessageTO.class);
        if (messageTO.isSuccess()) {
          myGroupList = JSON.parseArray(messageTO.getObj().toString(), View_Group.class);
          sendMsg(5);
        } else {
          sendMsg(6);
        }
      } else {
        sendMsg(6);
      }
    } catch (Exception e) {
      e.printStackTrace();
      sendMsg(6);
      Log.e("HairExchangeMyGroupActivity","获取我的群信息列表错误",e);
    }
  }

  /**
   * Fields are set to null after dismissing so loadGroupUsers creates a fresh dialog next time.
   */
  final void dismissDialog() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
      progressDialog = null;
    }
    if (progressDialog1 != null && progressDialog1.isShowing()) {
      progressDialog1.dismiss();
      progressDialog1 = null;
    }
  }
  
  // 插入群成员列表
  final long insertGroupAllUser(List<View_Group> groupList) {
    // Starts one worker per group, each raising count and sending code 4; the method returns -1 in
    // every case.
    if (groupList != null && !groupList.isEmpty() && groupList.size() > 0) {
      for (final View_Group group : groupList) {
        loadGroupUsers(group.getGroupId());
      }
    }
    return -1;
  }
  
  /*
   * 导入群成员
   */
  private void loadGroupUsers(final String groupId) {
    // One shared dialog covers all group requests; it is created only when none is showing and can
    // be cancelled by the user.
    if (progressDialog1 == null) {
      progressDialog1 = ProgressDialog.show(LoginActivity.this, "提示", "正在导入群数据,请稍等...");
      progressDialog1.setCancelable(true);
    }
    new Thread(new Runnable() {
      public void run() {
        System.out.println("debug===启动线程请求群成员列表");
        getGroupUserList(groupId);
      }
    }).start();
  }
  
  /*
   * 从服务器端获取群成员列表
   */
  final void getGroupUserList(String groupId) {
    // Raised on the worker thread before the request is made, so the total reflects requests
    // started rather than finished.
    ++count;
    try {
      String result =
          HttpUtil.get(String.format("http://%s%s?groupId=%s", "dns.server.example:22009/F-ZoneService",
              "/groupUser/list", groupId));
      // Every branch, including the catch, sends code 4, so a failed group still counts toward the
      // total that triggers navigation.
      if (!StringUtils.emptyIfNull(result).equals("")) {
          MessageTO messageTO = JSON.parseObject(result,MessageTO.class);
          if(messageTO.isSuccess())
          {
            sendMsg(4);
          }else
          {
            sendMsg(4);
          }
      } else {
        sendMsg(4);
      }
    } catch (Exception e) {
      sendMsg(4);
      e.printStackTrace();
    }
  }

}
