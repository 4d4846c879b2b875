/*
 * Lets the user create or edit one price entry: pick a project type from a grid built at runtime,
 * name the project, check any of three hair lengths with a standard and an appointment price for
 * each, and pick a product from a loaded list. initView reads the "add" flag and, when editing,
 * the incoming PriceBean. loadData then fetches project types and products in sequence before
 * building the type grid and, for edits, filling the form. Checkbox clicks drive showPrice, which
 * shows only the price rows for checked lengths. On submit, validate gates getPrice, the bean goes
 * to addUserPrice or updateUserPrice, a boolean is posted on EventBus, and publishNuomi closes the
 * screen.
 */
package com.rentelor.fzone.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentelor.fzone.R;
import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.entity.F_Product;
import com.rentelor.fzone.entity.MessageTO;
import com.rentelor.fzone.entity.PriceBean;
import com.rentelor.fzone.entity.PriceProject;
import com.rentelor.fzone.service.PriceService;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.service.UserJoinService;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MyPriceSetupActivity extends MallBaseActivity {

    /**
     * Set to this activity in initView and used for services, toasts, dialogs and resources; it is
     * null until initView runs.
     */
    Context context = null;
    private TextView btnBack;
    private TextView txtTitle;
    /**
     * In edit mode this is the bean from the intent, whose ids and values seed the form; in add
     * mode it is an empty bean. sure() replaces it with the bean that getPrice builds.
     */
    PriceBean priceBean;
    private EditText edtProjName;
    private CheckBox imgLong;
    private CheckBox imgMiddle;
    private CheckBox imgShort;
    private EditText edtLongStadardPrice;
    private EditText edtLongAppointPrice;
    private EditText edtMiddleStadardPrice;
    private EditText edtMiddleAppointPrice;
    private EditText edtShortStadardPrice;
    private EditText edtShortAppointPrice;
    private TextView sure;
    private RelativeLayout rlMemo;

    private LinearLayout llLong;
    private LinearLayout llMiddle;
    private LinearLayout llShort;
    private LinearLayout llPrice;
    private LinearLayout llLongPrice;
    private LinearLayout llMiddlePrice;
    private LinearLayout llShortPrice;
    private View vw01;
    private View vw02;
    private LinearLayout llProjectType;

    /**
     * Product names in the order the products query returned them; null until that query succeeds,
     * and the list that ProductSelection offers.
     */
    String[] Product;

    /**
     * Index into Product of the item currently highlighted in the product dialog; reset to 0 each
     * time the dialog opens.
     */
    Integer product_tx;

    TextView txtMemo;
    PriceService myPriceListNewService;
    /**
     * True for a new entry, false for an edit; read once from the "add" extra and used to pick the
     * title, the initial form state and the add or update call.
     */
    boolean blnAdd = true;
    /**
     * Project types from the first query; buildProjectType makes one cell per element.
     */
    List<PriceProject> priceProjects;
    /**
     * The project type whose cell was last tapped or matched on load; validate rejects it when its
     * id or name is empty, and getPrice sends its id.
     */
    private PriceProject selectPriceProject = new PriceProject();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myprice_setup);
        // The layout must be set first because initView looks up every view with findViewById.
        initView();
    }

    @Override
    protected void initView() {
        context = this;
        myPriceListNewService = new PriceService(context);
        Intent it = super.getIntent();
        // A missing extra counts as add mode.
        blnAdd = it.getBooleanExtra("add", true);
        btnBack = (TextView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        if (!blnAdd) {
            // In edit mode the bean must arrive as the parcelable "priceBean" extra; fillData,
            // buildProjectType and getPrice all read from it.
            priceBean = it.getParcelableExtra("priceBean");
            txtTitle.setText("修改价目表");
        } else {
            priceBean = new PriceBean();
            txtTitle.setText("新增价目表");
        }
        edtProjName = (EditText) findViewById(R.id.edtProjName);
        llLong = (LinearLayout) findViewById(R.id.llLong);
        llLong.setOnClickListener(this);
        imgLong = (CheckBox) findViewById(R.id.imgLong);
        imgLong.setOnClickListener(this);
        llMiddle = (LinearLayout) findViewById(R.id.llMiddle);
        llMiddle.setOnClickListener(this);
        imgMiddle = (CheckBox) findViewById(R.id.imgMiddle);
        imgMiddle.setOnClickListener(this);
        llShort = (LinearLayout) findViewById(R.id.llShort);
        llShort.setOnClickListener(this);
        imgShort = (CheckBox) findViewById(R.id.imgShort);
        imgShort.setOnClickListener(this);
        llPrice = (LinearLayout) findViewById(R.id.llPrice);
        llLongPrice = (LinearLayout) findViewById(R.id.llLongPrice);
        edtLongStadardPrice = (EditText) findViewById(R.id.edtLongStadardPrice);
        edtLongAppointPrice = (EditText) findViewById(R.id.edtLongAppointPrice);
        llMiddlePrice = (LinearLayout) findViewById(R.id.llMiddlePrice);
        edtMiddleStadardPrice = (EditText) findViewById(R.id.edtMiddleStadardPrice);
        edtMiddleAppointPrice = (EditText) findViewById(R.id.edtMiddleAppointPrice);
        llShortPrice = (LinearLayout) findViewById(R.id.llShortPrice);
        edtShortStadardPrice = (EditText) findViewById(R.id.edtShortStadardPrice);
        edtShortAppointPrice = (EditText) findViewById(R.id.edtShortAppointPrice);
        rlMemo = (RelativeLayout) findViewById(R.id.rlMemo);
        rlMemo.setOnClickListener(this);
        txtMemo = (TextView) findViewById(R.id.txtMemo);
        sure = (TextView) findViewById(R.id.sure);
        sure.setOnClickListener(this);
        vw01 = findViewById(R.id.vw01);
        vw02 = findViewById(R.id.vw02);

        llProjectType = (LinearLayout) findViewById(R.id.llProjectType);
        // Keeps the keyboard closed when the screen opens and resizes the window when it does
        // appear, so the form stays reachable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Called last because it touches views bound above.
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The progress dialog stays up until one of the nested callbacks below dismisses it.
        showProDialogCanClose();
        // Gives the project-type container the initial focus instead of an input field.
        llProjectType.setFocusable(true);
        llProjectType.setFocusableInTouchMode(true);
        llProjectType.requestFocus();
        // A new entry starts with the long-hair box checked, and showPrice reveals its price row
        // at once, before the remote data arrives.
        if (blnAdd) {
            imgLong.setChecked(true);
            showPrice();
        }
        // The product query starts only after project types succeed, so the type grid can be built
        // from priceProjects in the same callback. Either failure dismisses the dialog and shows
        // the same load-error toast.
        myPriceListNewService.queryPriceProjects(new ResultCallback<List<PriceProject>>() {
            @Override
            public void onSucceed(List<PriceProject> result) {
                priceProjects = result;
                myPriceListNewService.queryProducts(new ResultCallback<List<F_Product>>() {
                    @Override
                    public void onSucceed(List<F_Product> products) {
                        // A null product list shows the load-error toast and leaves the type grid
                        // unbuilt.
                        if (products != null) {
                            // Names fill the array in list order, so a dialog index maps back to
                            // the same product.
                            Product = new String[products.size()];
                            int i = 0;
                            for (F_Product f_product : products) {
                                Product[i] = f_product.getProductName();
                                i++;
                            }
                            // In edit mode the saved type id preselects its cell and sets
                            // selectPriceProject before fillData writes the stored values into the
                            // form; add mode passes an empty id, so no cell is preselected.
                            if (blnAdd) {
                                buildProjectType("");
                            } else {
                                buildProjectType(priceBean.getProjectTypeId());
                                fillData();
                            }
                        }
                        else {
                            ToastUtils.showShortToast("加载数据失败，请稍后再试", context);
                        }
                        disMissProDialog();
                    }

                    @Override
                    public void onError(String errorCode, Exception e, String msg) {
                        disMissProDialog();
                        ToastUtils.showShortToast("加载数据失败，请稍后再试", context);
                    }
                });
            }

            @Override
            public void onError(String errorCode, Exception e, String msg) {
                disMissProDialog();
                ToastUtils.showShortToast("加载数据失败，请稍后再试", context);
            }
        });
    }

    /**
     * Lays out one tappable cell per project type in rows of three inside llProjectType,
     * highlighting the cell whose id equals projectTypeId and making it selectPriceProject. Each
     * cell is a padded LinearLayout wrapping a TextView whose tag holds the project id, which
     * changeProjectType later reads back. Example with 7 types: indexes 0, 3 and 6 start new rows,
     * rows are added after indexes 2 and 5, and index 6 is added as the last item, giving rows of
     * 3, 3 and 1.
     */
    final void buildProjectType(String projectTypeId) {
        // Clears earlier cells so that a rebuild never duplicates rows.
        llProjectType.removeAllViews();
        if (priceProjects != null) {
            int index = 0;
            LinearLayout parent = new LinearLayout(context);
            for (PriceProject priceProject : priceProjects) {
                if (index % 3 == 0) {
                    parent = new LinearLayout(context);
                    LinearLayout.LayoutParams layoutParamss = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Rows after the first get a 7 dp top gap; the first row sits flush.
                    if (index > 0) {
                        layoutParamss.setMargins(0, LayoutUtils.dpToPx(context, 7), 0, 0);
                    }
                    parent.setLayoutParams(layoutParamss);
                    parent.setOrientation(LinearLayout.HORIZONTAL);
                }
                LinearLayout layout = new LinearLayout(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Every cell except the first in its row gets a 7 dp left gap.
                if (index % 3 != 0) {
                    layoutParams.setMargins(LayoutUtils.dpToPx(context, 7), 0, 0, 0);
                }
                layout.setLayoutParams(layoutParams);
                // The 1 dp padding lets this outer layout's background show as a ring around the
                // text, which is why both the selected and unselected colours are set on the
                // layout as well as on the text.
                layout.setPadding(
                        LayoutUtils.dpToPx(context, 1),
                        LayoutUtils.dpToPx(context, 1),
                        LayoutUtils.dpToPx(context, 1),
                        LayoutUtils.dpToPx(context, 1)
                );
                // Each cell gets its own listener holding its project, so a tap knows which type
                // to select without reading the view.
                layout.setOnClickListener(new TypeClick(priceProject));
                TextView textView = new TextView(context);
                // Ids run in steps of 10 by position: index 0 gets 10, index 4 gets 50.
                textView.setId((index + 1) * 10);
                textView.setLayoutParams(new ViewGroup.LayoutParams(
                        LayoutUtils.dpToPx(context, 60),
                        LayoutUtils.dpToPx(context, 35))
                );
                textView.setGravity(Gravity.CENTER);
                // The tag carries the project id that changeProjectType compares against.
                textView.setTag(priceProject.getProjectId());
                textView.setText(priceProject.getProjectName());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // Both ids must be non-empty before they are compared, so an empty projectTypeId,
                // as in add mode, matches no cell.
                if (!StringUtils.emptyIfNull(projectTypeId).equals("") && !StringUtils.emptyIfNull(priceProject.getProjectId()).equals("") && priceProject.getProjectId().equals(projectTypeId)) {
                    layout.setBackgroundColor(context.getResources().getColor(R.color.myprice_prject_type_select));
                    textView.setBackgroundColor(context.getResources().getColor(R.color.myprice_prject_type_select));
                    textView.setTextColor(context.getResources().getColor(R.color.white));
                    selectPriceProject = priceProject;
                } else {
                    layout.setBackgroundColor(context.getResources().getColor(R.color.myprice_prject_type_unselect));
                    textView.setBackgroundColor(context.getResources().getColor(R.color.white));
                    textView.setTextColor(context.getResources().getColor(R.color.mycustomer_contstat_bg2));
                }
                layout.addView(textView);
                parent.addView(layout);
                // Adds the row once it holds three cells or when this is the last type, so a
                // partial final row is still shown.
                if (index % 3 == 2 || index == priceProjects.size() - 1) {
                    llProjectType.addView(parent);
                }
                index++;
            }
        }
    }

    /**
     * Resets all three checkboxes and all six price fields, then re-checks each length named in
     * the comma-separated hair type and writes its two prices. The long-hair prices come from
     * currentPrice and bookPrice, the middle and short ones from their prefixed getters, all
     * passed through StringUtils.formatTwoDecimals. Example: the hair type "长发,短发" checks the long
     * and short boxes and leaves the middle fields empty.
     */
    final void fillData() {
        if (priceBean != null) {
            edtProjName.setText(StringUtils.emptyIfNull(priceBean.getProjectName()));
            // split needs a non-null hair type; a stored value without commas yields a single
            // token.
            String[] hairs = priceBean.getHairType().split(",");
            imgLong.setChecked(false);
            imgMiddle.setChecked(false);
            imgShort.setChecked(false);
            edtLongStadardPrice.setText("");
            edtLongAppointPrice.setText("");
            edtMiddleStadardPrice.setText("");
            edtMiddleAppointPrice.setText("");
            edtShortStadardPrice.setText("");
            edtShortAppointPrice.setText("");
            if (hairs.length > 0) {
                for (String hair : hairs) {
                    // Tokens are compared exactly, so a token with surrounding spaces or an
                    // unknown label checks nothing.
                    if (hair.equals("长发")) {
                        imgLong.setChecked(true);
                        edtLongStadardPrice.setText(StringUtils.formatTwoDecimals(priceBean.getCurrentPrice()));
                        edtLongAppointPrice.setText(StringUtils.formatTwoDecimals(priceBean.getBookPrice()));
                    } else if (hair.equals("中发")) {
                        imgMiddle.setChecked(true);
                        edtMiddleStadardPrice.setText(StringUtils.formatTwoDecimals(priceBean.getMiddleCurrentPrice()));
                        edtMiddleAppointPrice.setText(StringUtils.formatTwoDecimals(priceBean.getMiddleBookPrice()));
                    } else if (hair.equals("短发")) {
                        imgShort.setChecked(true);
                        edtShortStadardPrice.setText(StringUtils.formatTwoDecimals(priceBean.getShortCurrentPrice()));
                        edtShortAppointPrice.setText(StringUtils.formatTwoDecimals(priceBean.getShortBookPrice()));
                    }
                }
            }
            // Brings row visibility in line with the checkboxes just set.
            showPrice();
            // Restores the product name shown in the product row, which validate requires to be
            // non-empty.
            txtMemo.setText(priceBean.getUseProduct());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                // Posts false before closing, the same value onKeyDown posts; sure() posts true
                // after a save.
                EventBus.getDefault().post(false);
                finish();
                break;
            case R.id.sure:
                sure();
                break;
            case R.id.rlMemo:
                ProductSelection();
                break;
            case R.id.llLong:
                // performClick toggles the checkbox and fires its own listener, which lands in the
                // imgLong case and also calls showPrice, so tapping the row has the same effect as
                // tapping the box.
                imgLong.performClick();
                showPrice();
                break;
            // The box has already toggled itself by the time this runs, so showPrice reads the new
            // state.
            case R.id.imgLong:
                showPrice();
                break;
            case R.id.llMiddle:
                imgMiddle.performClick();
                showPrice();
                break;
            case R.id.imgMiddle:
                showPrice();
                break;
            case R.id.llShort:
                imgShort.performClick();
                showPrice();
                break;
            case R.id.imgShort:
                showPrice();
                break;
            default:
                break;
        }
    }

    /**
     * Recolours every cell in the type grid: the cell whose tag string equals projectTypeId gets
     * the selected colours and all others the unselected ones. It walks the rows of llProjectType,
     * then the cells in each row, then the first child of each cell, the same nesting
     * buildProjectType creates. An empty id returns without change, and any cast or lookup failure
     * is caught and printed, leaving the colours partly updated. It does not change
     * selectPriceProject.
     */
    private void changeProjectType(String projectTypeId) {
        if (!StringUtils.emptyIfNull(projectTypeId).equals("")) {
            try {
                int childs = llProjectType.getChildCount();
                if (childs > 0) {
                    for (int i = 0; i < childs; i++) {
                        LinearLayout layout = (LinearLayout) llProjectType.getChildAt(i);
                        int childss = layout.getChildCount();
                        if (childss > 0) {
                            for (int j = 0; j < childss; j++) {
                                LinearLayout ll = (LinearLayout) layout.getChildAt(j);
                                if (ll.getChildCount() > 0) {
                                    TextView textView = (TextView) ll.getChildAt(0);
                                    // String.valueOf turns the tag back into text so it can be
                                    // compared with the id.
                                    String tag = String.valueOf(textView.getTag());
                                    if (!StringUtils.emptyIfNull(tag).equals("") && tag.equals(projectTypeId)) {
                                        ll.setBackgroundColor(context.getResources().getColor(R.color.myprice_prject_type_select));
                                        textView.setBackgroundColor(context.getResources().getColor(R.color.myprice_prject_type_select));
                                        textView.setTextColor(context.getResources().getColor(R.color.white));
                                    } else {
                                        ll.setBackgroundColor(context.getResources().getColor(R.color.myprice_prject_type_unselect));
                                        textView.setBackgroundColor(context.getResources().getColor(R.color.white));
                                        textView.setTextColor(context.getResources().getColor(R.color.mycustomer_contstat_bg2));
                                    }
                                }
                            }
                        }
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Click handler bound to one project type per cell; it recolours the grid first and then
     * records that type as the selection that validate and getPrice read.
     */
    private class TypeClick implements View.OnClickListener {

        PriceProject priceProject;

        public TypeClick(PriceProject priceProject) {
            this.priceProject = priceProject;
        }

        @Override
        public void onClick(View v) {
            changeProjectType(priceProject.getProjectId());
            selectPriceProject = priceProject;
        }
    }

    /**
     * Shows the price area only when at least one length is checked, then shows the price row of
     * each checked length and hides the others. vw01 is visible only when long and middle are both
     * checked, and vw02 only when short is checked together with long or middle. Example: with
     * long and short checked, the long and short rows and vw02 show while vw01 is hidden. With
     * nothing checked, llPrice is hidden and the inner rows keep their previous visibility.
     */
    private void showPrice() {
        boolean FlagLong = imgLong.isChecked();
        boolean FlagMiddle = imgMiddle.isChecked();
        boolean FlagShort = imgShort.isChecked();
        if (!FlagLong && !FlagMiddle && !FlagShort) {
            llPrice.setVisibility(View.GONE);
        } else {
            if (FlagLong) {
                llLongPrice.setVisibility(View.VISIBLE);
            } else {
                llLongPrice.setVisibility(View.GONE);
            }
            if (FlagMiddle) {
                llMiddlePrice.setVisibility(View.VISIBLE);
            } else {
                llMiddlePrice.setVisibility(View.GONE);
            }
            if (FlagShort) {
                llShortPrice.setVisibility(View.VISIBLE);
            } else {
                llShortPrice.setVisibility(View.GONE);
            }
            if (FlagLong) {
                if (FlagMiddle) {
                    vw01.setVisibility(View.VISIBLE);
                } else {
                    vw01.setVisibility(View.GONE);
                }
                if (FlagShort) {
                    vw02.setVisibility(View.VISIBLE);
                } else {
                    vw02.setVisibility(View.GONE);
                }
            } else {
                if (FlagMiddle) {
                    if (FlagShort) {
                        vw02.setVisibility(View.VISIBLE);
                    } else {
                        vw02.setVisibility(View.GONE);
                    }
                    vw01.setVisibility(View.GONE);
                } else {
                    vw01.setVisibility(View.GONE);
                    vw02.setVisibility(View.GONE);
                }
            }
            llPrice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens a single-choice dialog over Product with the first item preselected; OK copies the
     * chosen name into txtMemo, which validate requires and getPrice sends as the used product,
     * and Cancel changes nothing.
     */
    private void ProductSelection() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择产品");

        // Reset to match the preselected item 0, so pressing OK without tapping an item picks the
        // first product.
        product_tx = 0;
        builder.setSingleChoiceItems(Product, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.out.println("点击了：" + which);
                product_tx = which;
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // no product list loaded or empty: nothing to select
                if (Product == null || product_tx >= Product.length) {
                    return;
                }
                // Example: tapping the third item sets product_tx to 2, so OK writes Product[2]
                // into the row.
                txtMemo.setText(Product[product_tx]);
                txtMemo.setTextColor(Color.rgb(0x31, 0x31, 0x31));
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * Submit handler: shows progress and disables the submit button so a second tap cannot start
     * another request, then validates and builds the bean. Each failure path before a successful
     * save dismisses progress and re-enables the button. After a successful save, publishNuomi
     * closes the screen instead, so the button stays disabled.
     */
    private void sure() {
        try {
            showProDialog();
            setButtonEnable(false);
            if (!validate()) {
                disMissProDialog();
                setButtonEnable(true);
            } else {
                // getPrice returns null when any step throws, and the else branch below reports
                // that as a load error.
                priceBean = getPrice();
                if (priceBean != null) {
                    if (myPriceListNewService == null) {
                        myPriceListNewService = new PriceService(context);
                    }
                    if (blnAdd) {
                        myPriceListNewService.addUserPrice(priceBean, new ResultCallback<String>() {
                            @Override
                            public void onSucceed(String s) {
                                disMissProDialog();
                                ToastUtils.showShortToast("添加成功", context);
                                RemoteLog.addLog("新增我的价目表");
                                // Tells EventBus subscribers that a save succeeded, in contrast to
                                // the false posted on back.
                                EventBus.getDefault().post(true);
                                publishNuomi();
                            }

                            @Override
                            public void onError(String errorCode, Exception e, String msg) {
                                // The server message is shown when it is non-empty; otherwise a
                                // generic add-failure text is shown.
                                String str = !StringUtils.emptyIfNull(msg).equals("") ? msg : "添加失败";
                                disMissProDialog();
                                ToastUtils.showShortToast(str, context);
                                setButtonEnable(true);
                            }
                        });
                    } else {
                        myPriceListNewService.updateUserPrice(priceBean, new ResultCallback<String>() {
                            @Override
                            public void onSucceed(String s) {
                                disMissProDialog();
                                ToastUtils.showShortToast("修改成功", context);
                                RemoteLog.addLog("修改我的价目表");
                                EventBus.getDefault().post(true);
                                publishNuomi();
                            }

                            @Override
                            public void onError(String errorCode, Exception e, String msg) {
                                // Same rule as the add path, with a generic update-failure text as
                                // the fallback.
                                String str = !StringUtils.emptyIfNull(msg).equals("") ? msg : "修改失败";
                                disMissProDialog();
                                ToastUtils.showShortToast(str, context);
                                setButtonEnable(true);
                            }
                        });
                    }
                } else {
                    disMissProDialog();
                    ToastUtils.showShortToast("加载数据失败，请稍后再试", context);
                    setButtonEnable(true);
                }
            }
        } catch (Exception ex) {
            // Any exception while validating or building restores the same state as a failed
            // check.
            disMissProDialog();
            ToastUtils.showShortToast("加载数据失败，请稍后再试", context);
            setButtonEnable(true);
        }
    }

    /**
     * Runs after a successful save and asks UserJoinService.queryUser about the current user's id.
     * When that returns true it asks whether to sync, and on confirm it calls syncNuomiPublish;
     * otherwise it closes the screen. Both dialog buttons, both sync outcomes, a false result and
     * a query error all end in finish().
     */
    final void publishNuomi() {
        UserJoinService baiduStickyRiceService = new UserJoinService(context);
        baiduStickyRiceService.queryUser(String.valueOf(AppConfig.currentUser.userId), new ResultCallback<Boolean>() {
            @Override
            public void onSucceed(Boolean result) {
                if (result) {
                    new AlertDialog.Builder(context)
                            .setTitle("提示信息")
                            .setMessage("是否同步到糯米？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The sync outcome is reported by toast: the success text,
                                    // else the returned message when non-empty, else a generic
                                    // failure; the screen closes either way.
                                    baiduStickyRiceService.syncNuomiPublish(AppConfig.currentUser.userId, new ResultCallback<MessageTO>() {
                                        @Override
                                        public void onSucceed(MessageTO msg) {
                                            if (msg.isSuccess()) {
                                                showToast("同步成功");
                                            } else {
                                                if (!StringUtils.emptyIfNull(msg.getMsg()).equals(""))
                                                    showToast(msg.getMsg());
                                                else
                                                    showToast("同步失败");
                                            }
                                            finish();
                                        }

                                        @Override
                                        public void onError(String errorCode, Exception e, String msg) {
                                            showToast("同步失败");
                                            finish();
                                        }
                                    });
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).show();
                } else {
                    finish();
                }
            }

            @Override
            public void onError(String errorCode, Exception e, String msg) {
                finish();
            }
        });
    }

    /**
     * Checks the fields in a fixed order and stops at the first problem: project type, project
     * name, at least one hair length, then for each checked length both prices present, numeric
     * and non-zero, then the product. Only one message is shown per submit. Example: with long
     * checked and a standard price of "0", the empty and numeric checks pass, the non-zero check
     * yields the long-hair zero message, and the middle, short and product checks are skipped.
     */
    private boolean validate() {
        String msg = "";
        boolean result = true;
        if (selectPriceProject == null || StringUtils.emptyIfNull(selectPriceProject.getProjectId()).equals("") || StringUtils.emptyIfNull(selectPriceProject.getProjectName()).equals("")) {
            msg = "项目类型不可为空";
        } else {
            if (StringUtils.emptyIfNull(edtProjName.getText().toString().trim()).equals("")) {
                msg = "项目名称不可为空";
            } else {
                if (!imgLong.isChecked() && !imgMiddle.isChecked() && !imgShort.isChecked()) {
                    msg = "适合发型不可为空";
                } else {
                    if (imgLong.isChecked() && (StringUtils.emptyIfNull(edtLongStadardPrice.getText().toString().trim()).equals("") || StringUtils.emptyIfNull(edtLongAppointPrice.getText().toString().trim()).equals(""))) {
                        msg = "长发价格不可为空";
                    } else if (imgLong.isChecked() && (!StringUtils.isNumeric(edtLongStadardPrice.getText().toString().trim()) || !StringUtils.isNumeric(edtLongAppointPrice.getText().toString().trim()))) {
                        msg = "长发价格输入错误";
                    } else if (imgLong.isChecked() && ((Double.parseDouble(edtLongStadardPrice.getText().toString().trim()) == 0) || (Double.parseDouble(edtLongAppointPrice.getText().toString().trim()) == 0))) {
                        msg = "长发价格不可为0";
                    } else {
                        if (imgMiddle.isChecked() && (StringUtils.emptyIfNull(edtMiddleStadardPrice.getText().toString().trim()).equals("") || StringUtils.emptyIfNull(edtMiddleAppointPrice.getText().toString().trim()).equals(""))) {
                            msg = "中发价格不可为空";
                        } else if (imgMiddle.isChecked() && (!StringUtils.isNumeric(edtMiddleStadardPrice.getText().toString().trim()) || !StringUtils.isNumeric(edtMiddleAppointPrice.getText().toString().trim()))) {
                            msg = "中发价格输入错误";
                        } else if (imgMiddle.isChecked() && ((Double.parseDouble(edtMiddleStadardPrice.getText().toString().trim()) == 0) || (Double.parseDouble(edtMiddleAppointPrice.getText().toString().trim()) == 0))) {
                            msg = "中发价格不可为0";
                        } else {
                            if (imgShort.isChecked() && (StringUtils.emptyIfNull(edtShortStadardPrice.getText().toString().trim()).equals("") || StringUtils.emptyIfNull(edtShortAppointPrice.getText().toString().trim()).equals(""))) {
                                msg = "短发价格不可为空";
                            } else if (imgShort.isChecked() && (!StringUtils.isNumeric(edtShortStadardPrice.getText().toString().trim()) || !StringUtils.isNumeric(edtShortAppointPrice.getText().toString().trim()))) {
                                msg = "短发价格输入错误";
                            } else if (imgShort.isChecked() && ((Double.parseDouble(edtShortStadardPrice.getText().toString().trim()) == 0) || (Double.parseDouble(edtShortAppointPrice.getText().toString().trim()) == 0))) {
                                msg = "短发价格不可为0";
                            } else {
                                // The product row must show a picked name; fillData and
                                // ProductSelection are the code paths that fill it.
                                if (StringUtils.emptyIfNull(txtMemo.getText().toString()).equals("")) {
                                    msg = "使用产品不可为空";
                                }
                            }
                        }
                    }
                }
            }
        }
        if (!StringUtils.emptyIfNull(msg).equals("")) {
            ToastUtils.showShortToast(msg, context);
            result = false;
        }
        return result;
    }

    /**
     * Builds a fresh PriceBean from the form rather than editing the loaded one; in edit mode only
     * the price id is carried over from the stored bean. All six prices start at 0, so unchecked
     * lengths are sent as 0, and any exception, such as a parse failure, makes the method return
     * null.
     */
    private PriceBean getPrice() {
        PriceBean priceBean = null;
        try {
            priceBean = new PriceBean();
            if (!blnAdd) {
                priceBean.setPriceId(this.priceBean.getPriceId());
            }
            priceBean.setProjectTypeId(selectPriceProject.getProjectId());
            priceBean.setProjectName(edtProjName.getText().toString().trim());
            // Each checked length appends a comma and its label; with long and short checked this
            // becomes ",长发,短发", and substring(1) strips the leading comma to give "长发,短发", the
            // form that fillData splits. With no box checked the string is empty and substring
            // throws, which the catch turns into null; validate rejects that case before this
            // runs.
            String hair = "";
            priceBean.setCurrentPrice(0);
            priceBean.setBookPrice(0);
            priceBean.setMiddleCurrentPrice(0);
            priceBean.setMiddleBookPrice(0);
            priceBean.setShortCurrentPrice(0);
            priceBean.setShortBookPrice(0);
            if (imgLong.isChecked()) {
                hair += "," + "长发";
                priceBean.setCurrentPrice(Double.parseDouble(edtLongStadardPrice.getText().toString().trim()));
                priceBean.setBookPrice(Double.parseDouble(edtLongAppointPrice.getText().toString().trim()));
            }
            if (imgMiddle.isChecked()) {
                hair += "," + "中发";
                priceBean.setMiddleCurrentPrice(Double.parseDouble(edtMiddleStadardPrice.getText().toString().trim()));
                priceBean.setMiddleBookPrice(Double.parseDouble(edtMiddleAppointPrice.getText().toString().trim()));
            }
            if (imgShort.isChecked()) {
                hair += "," + "短发";
                priceBean.setShortCurrentPrice(Double.parseDouble(edtShortStadardPrice.getText().toString().trim()));
                priceBean.setShortBookPrice(Double.parseDouble(edtShortAppointPrice.getText().toString().trim()));
            }
            priceBean.setHairType(hair.substring(1));
            // Takes the signed-in user's id from AppConfig.currentUser.
            priceBean.setUserId(AppConfig.currentUser.userId);
            priceBean.setUseProduct(txtMemo.getText().toString());
        } catch (Exception e) {
            priceBean = null;
        }
        return priceBean;
    }

    /**
     * Toggles only the submit button; sure() disables it for the length of a request.
     */
    final void setButtonEnable(boolean blnEnable) {
        sure.setEnabled(blnEnable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Like the back button, the hardware back key posts false before the default handling
        // closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(false);
        }

        return super.onKeyDown(keyCode, event);
    }
}
