/*
 * Handler that turns the message codes posted by the activity's Runnables into UI changes for the
 * publish form. Codes 1 and 10 build the feature controls for a new or an edited work, codes 2 to
 * 4 report publish outcomes, code 5 starts submitWork, code 11 aborts loading, codes 21 and 22
 * handle the step list, and code 23 closes the screen with a result. Most branches first dismiss
 * progressDialog and set it to null, so a later code finds no dialog to dismiss a second time.
 */
package com.rentelor.fzone.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.rentelor.fzone.R;
import com.rentelor.fzone.entity.F_WorkStep;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

class PublishWorkActivity$16 extends Handler
{
  final PublishWorkActivity activity;

  PublishWorkActivity$16(PublishWorkActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 1:
      // A new work has nothing selected, so each control group is built with id 0; an edited work
      // goes through loadData instead.
      if (this.activity.workId == 0L)
      {
        this.activity.buildFeatureControls(this.activity.llHairAmount, this.activity.hairAmountList, 0L);
        this.activity.buildFeatureControls(this.activity.llHairStyle, this.activity.hairStyleList, 0L);
        this.activity.buildFeatureControls(this.activity.llFaceStyle, this.activity.faceStyleList, 0L);
        this.activity.buildFeatureControls(this.activity.llHairType, this.activity.hairTypeList, 0L);
        this.activity.buildFeatureControls(this.activity.llHairColor, this.activity.hairColorList, 0L);
        this.activity.buildFeatureControls(this.activity.llAgeGroup, this.activity.ageGroupList, 0L);
        this.activity.buildFeatureControls(this.activity.llPriceGroup, this.activity.priceGroupList, 0L);
      }
      else
      {
        this.activity.loadData();
      }
      // Dismissing and then nulling the dialog makes the same check in later cases a no-op.
      if (this.activity.progressDialog != null)
      {
        this.activity.progressDialog.dismiss();
        this.activity.progressDialog = null;
      }
      break;
    case 2:
      if (this.activity.progressDialog != null)
      {
        this.activity.progressDialog.dismiss();
        this.activity.progressDialog = null;
      }
      // Both branches log, show a toast and call publishNuomi; only a new work also stores its
      // trimmed title as the current user's newest work.
      if (this.activity.workId == 0L)
      {
        RemoteLog.addLog("发布作品");
        ToastUtils.showShortToast("发布作品成功", this.activity);
        AppConfig.currentUser.newestWork = this.activity.edtWorkTitle.getText().toString().trim();
        this.activity.publishNuomi();
        break;
      }
      RemoteLog.addLog("修改作品");
      ToastUtils.showShortToast("修改作品成功", this.activity);
      this.activity.publishNuomi();
      break;
    // Code 3 shows the server's own message from messageTO, so messageTO must already be set when
    // this code is sent; both branches show the same text.
    case 3:
      if (this.activity.progressDialog != null)
      {
        this.activity.progressDialog.dismiss();
        this.activity.progressDialog = null;
      }
      if (this.activity.workId == 0L)
      {
        ToastUtils.showShortToast(this.activity.messageTO.getMsg(), this.activity);
        break;
      }
      ToastUtils.showShortToast(this.activity.messageTO.getMsg(), this.activity);
      break;
    // Code 4 is the generic failure; the toast text differs only between publishing a new work and
    // editing one.
    case 4:
      if (this.activity.progressDialog != null)
      {
        this.activity.progressDialog.dismiss();
        this.activity.progressDialog = null;
      }
      if (this.activity.workId == 0L)
      {
        ToastUtils.showShortToast("发布作品失败，请稍后再试", this.activity);
        break;
      }
      ToastUtils.showShortToast("修改作品失败，请稍后再试", this.activity);
      break;
    // Code 5 hands control to submitWork on this handler's thread.
    case 5:
      this.activity.submitWork();
      break;
    // Code 6 only closes the progress dialog.
    case 6:
      if (this.activity.progressDialog != null)
      {
        this.activity.progressDialog.dismiss();
        this.activity.progressDialog = null;
      }
      break;
    case 10:
      // fill the form with the work being edited
      if (this.activity.work != null)
      {
        this.activity.edtWorkTitle.setText(this.activity.work.workTitle);
        this.activity.edtWorkProduct.setText(StringUtils.emptyIfNull(this.activity.work.workProduct));
        // The saved ids are copied into the int fields and also passed to buildFeatureControls, so
        // the controls start from the edited work's choices.
        this.activity.intHairAmount = this.activity.work.hairAmountId;
        this.activity.intHairType = this.activity.work.hairTypeId;
        this.activity.intHairStyle = this.activity.work.hairStyleId;
        this.activity.intFaceStyle = this.activity.work.faceStyleId;
        this.activity.intHairColor = this.activity.work.hairColorId;
        this.activity.intAgeGroup = this.activity.work.ageGroupId;
        this.activity.intPriceGroup = this.activity.work.priceGroupId;
        this.activity.buildFeatureControls(this.activity.llHairAmount, this.activity.hairAmountList, this.activity.work.hairAmountId);
        this.activity.buildFeatureControls(this.activity.llHairStyle, this.activity.hairStyleList, this.activity.work.hairStyleId);
        this.activity.buildFeatureControls(this.activity.llFaceStyle, this.activity.faceStyleList, this.activity.work.faceStyleId);
        this.activity.buildFeatureControls(this.activity.llHairType, this.activity.hairTypeList, this.activity.work.hairTypeId);
        this.activity.buildFeatureControls(this.activity.llHairColor, this.activity.hairColorList, this.activity.work.hairColorId);
        this.activity.buildFeatureControls(this.activity.llAgeGroup, this.activity.ageGroupList, this.activity.work.ageGroupId);
        this.activity.buildFeatureControls(this.activity.llPriceGroup, this.activity.priceGroupList, this.activity.work.priceGroupId);
        // Only a workGender of exactly "男" passes true to setSexControl; any other value passes
        // false.
        if (this.activity.work.workGender.equals("男"))
          this.activity.setSexControl(true);
        else
          this.activity.setSexControl(false);
        // A joinActivity of 1 shows the checked box image, and every other value shows it
        // unchecked.
        if (this.activity.work.joinActivity == 1)
          this.activity.imgStylistChoose.setImageResource(R.drawable.cb_glossy_on);
        else
          this.activity.imgStylistChoose.setImageResource(R.drawable.cb_glossy_off);
      }
      // Steps with empty descriptions are skipped entirely, so they neither show a row nor raise
      // intCurMaxWorkStep.
      if (this.activity.stepList != null)
        for (F_WorkStep step : this.activity.stepList)
          if (!StringUtils.emptyIfNull(step.stepDesc).equals(""))
          {
            // Each step from 2 upward shows its own row and delete icon and hides the previous
            // step's icon, so when steps arrive in order only the last shown step keeps a delete
            // icon; step 1 only gets its text.
            switch (step.stepNo)
            {
            case 1:
              this.activity.edtWorkStep1.setText(step.stepDesc);
              break;
            case 2:
              this.activity.llWorkStep2.setVisibility(View.VISIBLE);
              this.activity.imgWorkStepDel2.setVisibility(View.VISIBLE);
              this.activity.edtWorkStep2.setText(step.stepDesc);
              break;
            case 3:
              this.activity.llWorkStep3.setVisibility(View.VISIBLE);
              this.activity.imgWorkStepDel2.setVisibility(View.GONE);
              this.activity.imgWorkStepDel3.setVisibility(View.VISIBLE);
              this.activity.edtWorkStep3.setText(step.stepDesc);
              break;
            case 4:
              this.activity.llWorkStep4.setVisibility(View.VISIBLE);
              this.activity.imgWorkStepDel3.setVisibility(View.GONE);
              this.activity.imgWorkStepDel4.setVisibility(View.VISIBLE);
              this.activity.edtWorkStep4.setText(step.stepDesc);
              break;
            case 5:
              this.activity.llWorkStep5.setVisibility(View.VISIBLE);
              this.activity.imgWorkStepDel4.setVisibility(View.GONE);
              this.activity.imgWorkStepDel5.setVisibility(View.VISIBLE);
              this.activity.edtWorkStep5.setText(step.stepDesc);
              break;
            case 6:
              this.activity.llWorkStep6.setVisibility(View.VISIBLE);
              this.activity.imgWorkStepDel5.setVisibility(View.GONE);
              this.activity.imgWorkStepDel6.setVisibility(View.VISIBLE);
              this.activity.edtWorkStep6.setText(step.stepDesc);
              break;
            case 7:
              this.activity.llWorkStep7.setVisibility(View.VISIBLE);
              this.activity.imgWorkStepDel6.setVisibility(View.GONE);
              this.activity.imgWorkStepDel7.setVisibility(View.VISIBLE);
              this.activity.edtWorkStep7.setText(step.stepDesc);
              break;
            case 8:
              this.activity.llWorkStep8.setVisibility(View.VISIBLE);
              this.activity.imgWorkStepDel7.setVisibility(View.GONE);
              this.activity.imgWorkStepDel8.setVisibility(View.VISIBLE);
              this.activity.edtWorkStep8.setText(step.stepDesc);
              break;
            case 9:
              this.activity.llWorkStep9.setVisibility(View.VISIBLE);
              this.activity.imgWorkStepDel8.setVisibility(View.GONE);
              this.activity.imgWorkStepDel9.setVisibility(View.VISIBLE);
              this.activity.edtWorkStep9.setText(step.stepDesc);
              break;
            // Ten is the cap, so reaching step 10 also hides the add button.
            case 10:
              this.activity.llWorkStep10.setVisibility(View.VISIBLE);
              this.activity.imgWorkStepDel9.setVisibility(View.GONE);
              this.activity.imgWorkStepDel10.setVisibility(View.VISIBLE);
              this.activity.edtWorkStep10.setText(step.stepDesc);
              this.activity.imgAddWorkStep.setVisibility(View.GONE);
              break;
            default:
              break;
            }
            // intCurMaxWorkStep counts extra steps; with non-empty steps 1, 2 and 3 it grows by 2,
            // since step 1 is not counted.
            if (step.stepNo != 1)
              this.activity.intCurMaxWorkStep = (1 + this.activity.intCurMaxWorkStep);
          }
      // workImgList is set before getWorkImage is called, so that call sees the edited work's
      // images.
      this.activity.workImgList = this.activity.work.getWorkImageList();
      this.activity.getWorkImage();
      if (this.activity.progressDialog != null)
      {
        this.activity.progressDialog.dismiss();
        this.activity.progressDialog = null;
      }
      break;
    // Code 11 means the edit data could not be loaded, so the screen shows a toast and closes.
    case 11:
      if (this.activity.progressDialog != null)
      {
        this.activity.progressDialog.dismiss();
        this.activity.progressDialog = null;
      }
      ToastUtils.showShortToast("数据加载出错，请稍后再试", this.activity);
      this.activity.finish();
      break;
    // Code 21 copies currentList into strWorkStep. An empty list yields a one-element array
    // holding "", so strWorkStep is never zero-length after this case.
    case 21:
      if (this.activity.currentList.size() == 0)
      {
        this.activity.strWorkStep = new String[1];
        this.activity.strWorkStep[0] = "";
        break;
      }
      this.activity.strWorkStep = new String[this.activity.currentList.size()];
      for (int i = 0; i < this.activity.currentList.size(); i++)
        this.activity.strWorkStep[i] = ((String)this.activity.currentList.get(i));
      break;
    // Code 22 reports a step-list failure without closing the screen.
    case 22:
      ToastUtils.showShortToast("获取作品步骤错误", this.activity);
      break;
    // Code 23 closes the screen with result code 2000 and an empty Intent for the caller.
    case 23:
      Intent intent = new Intent();
      this.activity.setResult(2000, intent);
      this.activity.finish();
      break;
    default:
      break;
    }
  }
}
