package com.rentelor.fzone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.entity.Brands;
import com.rentelor.fzone.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Check list of a brand's series for the goods filter. A row without id (the first, "全部")
 * stands for all rows: tapping it checks or unchecks every row, and it shows checked while every
 * row is (ChildCategoryClickListener does the toggling).
 */
public class CategoryAdapter extends BaseAdapter {

    private final Context context;
    private final int layoutId;
    List<Brands.CategoryListBean.ChildrenBean> childList = new ArrayList<Brands.CategoryListBean.ChildrenBean>();
    /** Checked state per row position. */
    HashMap<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();

    public CategoryAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    /** New rows, all unchecked; null empties the list. */
    public void setItems(List<Brands.CategoryListBean.ChildrenBean> items) {
        childList = items == null ? new ArrayList<Brands.CategoryListBean.ChildrenBean>() : items;
        checkedStates.clear();
        setAllChecked(childList, false);
        notifyDataSetChanged();
    }

    public void setAllChecked(List<?> list, Boolean checked) {
        for (int i = 0; i < list.size(); i++) {
            checkedStates.put(i, checked);
        }
    }

    /** True when every row that has an id is checked. */
    public boolean isAllChecked() {
        for (int i = 0; i < childList.size(); i++) {
            if (!StringUtils.emptyIfNull(childList.get(i).getId()).equals("") && !isChecked(i)) {
                return false;
            }
        }
        return true;
    }

    private boolean isChecked(int position) {
        Boolean checked = checkedStates.get(position);
        return checked != null && checked;
    }

    /** Ids of the checked rows (the id-less "all" row is left out). */
    public List<String> getSelectedIds() {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < childList.size(); i++) {
            String id = StringUtils.emptyIfNull(childList.get(i).getId());
            if (isChecked(i) && !id.equals("")) {
                ids.add(id);
            }
        }
        return ids;
    }

    /** Checks exactly the rows whose id is in ids; the "all" row follows; refresh redraws the list. */
    public void setSelectedIds(List<String> ids, boolean refresh) {
        boolean hasAllRow = false;
        for (int i = 0; i < childList.size(); i++) {
            String id = StringUtils.emptyIfNull(childList.get(i).getId());
            if (id.equals("")) {
                hasAllRow = true;
            } else {
                checkedStates.put(i, ids != null && ids.contains(id));
            }
        }
        if (hasAllRow) {
            boolean all = isAllChecked();
            for (int i = 0; i < childList.size(); i++) {
                if (StringUtils.emptyIfNull(childList.get(i).getId()).equals("")) {
                    checkedStates.put(i, all);
                }
            }
        }
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return childList.size();
    }

    @Override
    public Object getItem(int position) {
        return childList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_menuName);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_menuChecked);
        name.setText(childList.get(position).getName());
        checkBox.setChecked(isChecked(position));
        convertView.setOnClickListener(new ChildCategoryClickListener(this, position));
        return convertView;
    }
}
