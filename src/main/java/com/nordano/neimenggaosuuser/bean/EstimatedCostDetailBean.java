/*
 * Holds one line of a cost estimate, a name and a price, and can be packed into a Parcel so a list
 * of them can travel in an Intent. writeToParcel and CREATOR must handle the fields in the same
 * order.
 */
package com.nordano.neimenggaosuuser.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 预估费用的一项明细（costinfo.paydetail[]）；Parcelable，随 Intent 交给费用明细页。
 */
public class EstimatedCostDetailBean implements Parcelable {

    private String name;
    private double price;

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Name first, then price; createFromParcel reads them back in this exact order, so adding
        // a field means changing both places in the same way.
        dest.writeString(name);
        dest.writeDouble(price);
    }

    /**
     * Parcelable requires this static CREATOR field for unpacking.
     */
    public static final Creator<EstimatedCostDetailBean> CREATOR = new Creator<EstimatedCostDetailBean>() {
        @Override
        public EstimatedCostDetailBean createFromParcel(Parcel source) {
            // Built with the default constructor; the nested class can assign the private fields
            // directly.
            EstimatedCostDetailBean bean = new EstimatedCostDetailBean();
            bean.name = source.readString();
            bean.price = source.readDouble();
            return bean;
        }

        @Override
        public EstimatedCostDetailBean[] newArray(int size) {
            return new EstimatedCostDetailBean[size];
        }
    };
}
