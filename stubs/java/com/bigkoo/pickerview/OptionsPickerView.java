// Stand-in for Android-PickerView: keeps the three-level option lists and the selection;
// show() draws nothing, select(...) picks options and tells the listener.
package com.bigkoo.pickerview;

import android.content.Context;

import java.util.ArrayList;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context context;
    private ArrayList<T> options1Items;
    private ArrayList<ArrayList<T>> options2Items;
    private ArrayList<ArrayList<ArrayList<T>>> options3Items;
    private boolean linkage;
    /**
     * Title and cyclic are stored but never applied, unlike the library, which puts them on the
     * dialog and wheels.
     */
    private String title;
    private boolean cyclic;
    private int option1;
    private int option2;
    private int option3;
    private boolean showing;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
            ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.linkage = linkage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setSelectOptions(int option1) {
        this.option1 = option1;
        this.option2 = 0;
        this.option3 = 0;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Only marks the picker as showing and draws nothing, unlike Android-PickerView, which opens
     * its wheel dialog here.
     */
    public void show() {
        showing = true;
    }

    public boolean isShowing() {
        return showing;
    }

    /** Picks the given options, closes the picker and tells the listener. */
    public void select(int option1, int option2, int option3) {
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        showing = false;
        if (listener != null) {
            listener.onOptionsSelect(option1, option2, option3);
        }
    }

    public ArrayList<T> getOptions1Items() {
        return options1Items;
    }

    public ArrayList<ArrayList<T>> getOptions2Items() {
        return options2Items;
    }

    public ArrayList<ArrayList<ArrayList<T>>> getOptions3Items() {
        return options3Items;
    }
}
