/*
 * Loads every lookup list the form needs, then posts message 1 so the handler builds the feature
 * controls. Seven feature lists are fetched by category name. Each array is built from its already
 * loaded list, so the lists must be filled before the arrays. Products and steps are loaded next,
 * and message 1 is sent last so the handler never sees a half-filled set.
 */
package com.rentelor.fzone.activity;

import com.rentelor.fzone.service.WorkDataService;

class PublishWorkActivity$15
  implements Runnable
{
  final PublishWorkActivity activity;

  PublishWorkActivity$15(PublishWorkActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.activity.hairAmountList = this.activity.initFeatureList("HairAmount");
    this.activity.hairStyleList = this.activity.initFeatureList("HairStyle");
    this.activity.faceStyleList = this.activity.initFeatureList("FaceStyle");
    this.activity.hairTypeList = this.activity.initFeatureList("HairType");
    this.activity.hairColorList = this.activity.initFeatureList("HairColor");
    this.activity.ageGroupList = this.activity.initFeatureList("AgeGroup");
    this.activity.priceGroupList = this.activity.initFeatureList("PriceGroup");
    this.activity.hairAmountArray = this.activity.initFeatureArray(this.activity.hairAmountList, "HairAmount");
    this.activity.hairStyleArray = this.activity.initFeatureArray(this.activity.hairStyleList, "HairStyle");
    this.activity.faceStyleArray = this.activity.initFeatureArray(this.activity.faceStyleList, "FaceStyle");
    this.activity.hairTypeArray = this.activity.initFeatureArray(this.activity.hairTypeList, "HairType");
    this.activity.hairColorArray = this.activity.initFeatureArray(this.activity.hairColorList, "HairColor");
    this.activity.ageGroupArray = this.activity.initFeatureArray(this.activity.ageGroupList, "AgeGroup");
    this.activity.priceGroupArray = this.activity.initFeatureArray(this.activity.priceGroupList, "PriceGroup");
    this.activity.productList = WorkDataService.getProducts();
    System.out.println("看下产品：" + String.valueOf(this.activity.productList));
    // getStep runs before message 1, so its results are in place when the handler acts on that
    // code.
    this.activity.getStep();
    this.activity.sendMsg(1);
  }
}
