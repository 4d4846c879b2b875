/*
 * Holds one shop product's fields with getters and setters, and lets it travel between Android
 * components as a Parcelable. CREATOR routes parcel reads to the MallGoods(Parcel) constructor.
 * writeToParcel and that constructor must walk the fields in the same order with matching types,
 * because a Parcel carries no field names. getImageUrl supplies the ImageItem cover and falls back
 * to the first gallery image. equals and hashCode rest on goodsId alone, so collections treat two
 * instances with the same id as one product.
 */
package com.rentelor.fzone.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.rentelor.fzone.listener.ImageItem;

import java.util.ArrayList;

/***
 * 商品信息
 */
public class MallGoods extends JsonBean implements Parcelable, ImageItem {

    public int getCommentFlag() {
        return commentFlag;
    }

    /***
     * 评论状态
     */
    public void setCommentFlag(int commentFlag) {
        this.commentFlag = commentFlag;
    }

    // Comment flag.
    private int commentFlag;

    /**
     * Explicit cover URL. When it is null or empty, getImageUrl falls back to the gallery, so
     * leaving it unset is a normal state.
     */
    private String imageUrl;

    /***
     * 商品封面图片
     */
    @Override
    public String getImageUrl() {
        // Returns the first usable source in this order: imageUrl, then the URL of
        // goodsImageList's first entry, then "". For example, imageUrl "" with a list whose first
        // item has URL u gives u, and imageUrl null with a null or empty list gives "". The first
        // item's own URL is returned unchecked.
        return !TextUtils.isEmpty(imageUrl) ? imageUrl : getGoodsImageList() == null
                || getGoodsImageList().size() == 0 ? "" : getGoodsImageList()
                .get(0).getImageUrl();
    }

    /**
     * Returns the stored list itself, so a caller's changes show up in this object and in what
     * writeToParcel later writes.
     */
    public ArrayList<MallGoodsComment> getCommentList() {
        return commentList;
    }

    public void setCommentList(ArrayList<MallGoodsComment> commentList) {
        this.commentList = commentList;
    }

    /**
     * Same live-list behaviour as getCommentList. getImageUrl reads this list on every call, so
     * replacing or emptying it changes the cover.
     */
    public ArrayList<GoodsImgList> getGoodsImageList() {
        return goodsImageList;
    }

    public void setGoodsImageList(ArrayList<GoodsImgList> goodsImageList) {
        this.goodsImageList = goodsImageList;
    }

    /**
     * Parcelled with writeSerializable, so its elements have to be serializable; MallGoodsComment
     * implements Serializable for this.
     */
    private ArrayList<MallGoodsComment> commentList;

    /**
     * Also parcelled with writeSerializable. Its first element supplies the fallback cover URL.
     */
    private ArrayList<GoodsImgList> goodsImageList;

    private String goodsId;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /**
     * Boxed Double, so a missing price stays null instead of 0.0; unboxing it without a null check
     * throws.
     */
    public Double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(Double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public Double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(Double salePrice) {
        this.salePrice = salePrice;
    }

    public String getGoodsEffect() {
        return goodsEffect;
    }

    public void setGoodsEffect(String goodsEffect) {
        this.goodsEffect = goodsEffect;
    }

    public String getGoodsSpec() {
        return goodsSpec;
    }

    public void setGoodsSpec(String goodsSpec) {
        this.goodsSpec = goodsSpec;
    }

    public String getProducingPlace() {
        return producingPlace;
    }

    public void setProducingPlace(String producingPlace) {
        this.producingPlace = producingPlace;
    }

    public String getGuaranteePeriod() {
        return guaranteePeriod;
    }

    public void setGuaranteePeriod(String guaranteePeriod) {
        this.guaranteePeriod = guaranteePeriod;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * A stored count, not derived from goodsImageList; nothing here keeps the two in step.
     */
    public int getGoodsImageCount() {
        return goodsImageCount;
    }

    public void setGoodsImageCount(int goodsImageCount) {
        this.goodsImageCount = goodsImageCount;
    }

    public int getDetailImageCount() {
        return detailImageCount;
    }

    public void setDetailImageCount(int detailImageCount) {
        this.detailImageCount = detailImageCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public int getHotFlag() {
        return hotFlag;
    }

    public void setHotFlag(int hotFlag) {
        this.hotFlag = hotFlag;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getInvoice() {
        return invoice;
    }

    public void setInvoice(int invoice) {
        this.invoice = invoice;
    }

    public int getRepair() {
        return repair;
    }

    public void setRepair(int repair) {
        this.repair = repair;
    }

    public int getUsePoint() {
        return usePoint;
    }

    public void setUsePoint(int usePoint) {
        this.usePoint = usePoint;
    }

    public int getMaxPoint() {
        return maxPoint;
    }

    public void setMaxPoint(int maxPoint) {
        this.maxPoint = maxPoint;
    }

    public int getCashOnDevlivery() {
        return cashOnDevlivery;
    }

    public void setCashOnDevlivery(int cashOnDevlivery) {
        this.cashOnDevlivery = cashOnDevlivery;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(int saleCount) {
        this.saleCount = saleCount;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    private String goodsName;

    private String brandId;

    private String brandName;

    /**
     * Kept as Double rather than double so that null survives the Parcel round trip through
     * writeValue and readValue.
     */
    private Double originalPrice;

    private Double salePrice;

    private String goodsEffect;

    private String goodsSpec;

    private String producingPlace;

    private String guaranteePeriod;

    private String memo;

    private int goodsImageCount;

    private int detailImageCount;

    private int commentCount;

    private String createDate;

    private String providerId;

    private int hotFlag;

    private int quantity;

    private int invoice;

    private int repair;

    private int usePoint;

    private int maxPoint;

    private int cashOnDevlivery;

    private int status;

    private String categoryId;

    private String categoryName;

    /*** 销售数量 **/
    private int saleCount;

    /*** 商品描述 **/
    private String goodsDesc;

    // 经度
    private String longitude;

    // 纬度
    private String latitude;

    /**
     * 实现 Parcelable 接口时需要的 CREATOR
     */
    public static final Parcelable.Creator<MallGoods> CREATOR = new MallGoodsCreator();

    /**
     * Leaves all fields at their defaults: strings, lists and prices null, ints 0. getImageUrl
     * therefore returns "" on a fresh instance.
     */
    public MallGoods() {
    }

    /**
     * Zero declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /***
     * 序列化
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order below is the wire format, and the MallGoods(Parcel) constructor reads
        // the same fields in the same order. Adding, removing or reordering a field here needs the
        // identical change there, or every later field is read shifted.
        dest.writeString(this.imageUrl);
        // writeSerializable accepts null and Java-serializes the whole ArrayList together with its
        // elements.
        dest.writeSerializable(this.commentList);
        dest.writeSerializable(this.goodsImageList);
        dest.writeString(this.goodsId);
        dest.writeString(this.goodsName);
        dest.writeString(this.brandId);
        dest.writeString(this.brandName);
        // Unlike writeDouble, writeValue tags the value's type and can write null, which is why
        // the boxed prices use it.
        dest.writeValue(this.originalPrice);
        dest.writeValue(this.salePrice);
        dest.writeString(this.goodsEffect);
        dest.writeString(this.goodsSpec);
        dest.writeString(this.producingPlace);
        dest.writeString(this.guaranteePeriod);

        dest.writeString(this.memo);
        dest.writeInt(this.goodsImageCount);
        dest.writeInt(this.detailImageCount);
        dest.writeInt(this.commentCount);
        dest.writeString(this.createDate);

        dest.writeString(this.providerId);
        dest.writeInt(this.hotFlag);
        dest.writeInt(this.quantity);
        dest.writeInt(this.invoice);
        dest.writeInt(this.repair);

        dest.writeInt(this.usePoint);
        dest.writeInt(this.maxPoint);
        dest.writeInt(this.cashOnDevlivery);
        dest.writeInt(this.status);
        dest.writeString(this.categoryId);

        dest.writeString(this.categoryName);
        dest.writeInt(this.saleCount);
        dest.writeString(this.goodsDesc);
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
    }

    /***
     * 反序列化
     */
    MallGoods(Parcel in) {
        // Mirrors writeToParcel step for step. It is package-private, so only classes in this
        // package, such as MallGoodsCreator, build instances from a Parcel.
        this.imageUrl = in.readString();
        // Unchecked cast: the element type is not verified here, so a mismatch shows up only later
        // when an element is used.
        this.commentList = (ArrayList<MallGoodsComment>) in
                .readSerializable();
        this.goodsImageList = (ArrayList<GoodsImgList>) in
                .readSerializable();
        this.goodsId = in.readString();
        this.goodsName = in.readString();
        this.brandId = in.readString();
        this.brandName = in.readString();
        // readValue needs a class loader to resolve the type tag that writeValue wrote; a null
        // written earlier comes back as null.
        this.originalPrice = (Double) in.readValue(Double.class
                .getClassLoader());
        this.salePrice = (Double) in.readValue(Double.class.getClassLoader());
        this.goodsEffect = in.readString();
        this.goodsSpec = in.readString();
        this.producingPlace = in.readString();
        this.guaranteePeriod = in.readString();

        this.memo = in.readString();
        this.goodsImageCount = in.readInt();
        this.detailImageCount = in.readInt();
        this.commentCount = in.readInt();
        this.createDate = in.readString();
        this.providerId = in.readString();
        this.hotFlag = in.readInt();
        this.quantity = in.readInt();
        this.invoice = in.readInt();
        this.repair = in.readInt();
        this.usePoint = in.readInt();
        this.maxPoint = in.readInt();
        this.cashOnDevlivery = in.readInt();
        this.status = in.readInt();
        this.categoryId = in.readString();
        this.categoryName = in.readString();
        this.saleCount = in.readInt();

        this.goodsDesc = in.readString();
        this.longitude = in.readString();
        this.latitude = in.readString();
    }

    /***
     * 两个商品的商品ID相同即视为相等
     */
    @Override
    public boolean equals(Object o) {
        // TextUtils.equals is null-safe. Two goods that both lack an id count as equal, and goods
        // with ids "12" and "12" match whatever their other fields hold.
        if (o instanceof MallGoods) {
            return TextUtils.equals(this.getGoodsId(), ((MallGoods) o).getGoodsId());
        } else {
            // For any other type of object, this defers to the superclass equals.
            return super.equals(o);
        }
    }

    /**
     * Equal ids give equal hashes. For example, two instances with goodsId "A" but different names
     * collapse to one entry in a HashSet.
     */
    @Override
    public int hashCode() {
        // Based on goodsId alone, to stay consistent with equals.
        return goodsId == null ? 0 : goodsId.hashCode();
    }


}
