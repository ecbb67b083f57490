/*
 * Shows car picture/colour entries as cells, each a 36dp square swatch above a text label, and
 * highlights at most one position. The list passed in is read, never changed. For each position
 * getView reads colourRgb once for the swatch, through swatch(), and once for the label, through
 * getLabel(), so both always describe the same entry. setSelectPosition stores an index and
 * redraws every cell.
 */
package com.belvivia.mechanic_base.adapter.main;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.bean.main.CarPicAndColorBean;
import com.belvivia.mechanic_base.utils.X3ScreenUtils;
import com.belvivia.mechanic_base.utils.X3StringUtils;

import java.util.List;

/**
 * The colour/picture templates of a car as cells: a swatch of the colour and its name (an entry
 * without colour is the car's own photo). The selected cell is highlighted.
 */
public class X3BottomHomeCarAndColorAdapter extends BaseAdapter {

    private final Context context;
    private final List<CarPicAndColorBean> list;
    /**
     * -1 matches no position, so no cell is highlighted until setSelectPosition is called.
     */
    private int selectPosition = -1;

    public X3BottomHomeCarAndColorAdapter(Context context, List<CarPicAndColorBean> list) {
        this.context = context;
        this.list = list;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        // Redraws all cells, so the previously highlighted one is repainted transparent.
        notifyDataSetChanged();
    }

    /**
     * The cell's text: the colour, or "own photo" for an entry without one.
     */
    public String getLabel(int position) {
        String rgb = list.get(position).getColourRgb();
        // When the rgb is empty by X3StringUtils.isEmpty, the label is the string resource;
        // otherwise it is the raw rgb text, so "#FF0000" is shown as "#FF0000".
        return X3StringUtils.isEmpty(rgb) ? context.getString(R.string.x3_dlg_pic_own) : rgb;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CarPicAndColorBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are only cells built below, so the cast holds: child 0 is the swatch and
        // child 1 is the label.
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            // 4dp padding and a 36dp swatch are converted to pixels for the screen density.
            int padding = X3ScreenUtils.dipToPx(4, context);
            cell.setPadding(padding, padding, padding, padding);
            int size = X3ScreenUtils.dipToPx(36, context);
            cell.addView(new View(context), new LinearLayout.LayoutParams(size, size));
            TextView label = new TextView(context);
            label.setTextSize(12);
            label.setGravity(Gravity.CENTER);
            cell.addView(label);
        }
        // Set on every call, including for recycled cells, so a reused cell never keeps the colour
        // of its previous entry.
        cell.getChildAt(0).setBackgroundColor(swatch(list.get(position).getColourRgb()));
        ((TextView) cell.getChildAt(1)).setText(getLabel(position));
        // Unselected cells are set to transparent explicitly; without that a recycled cell that
        // was highlighted would keep its highlight.
        cell.setBackgroundColor(position == selectPosition ? Color.parseColor("#D6E4F7") : Color.TRANSPARENT);
        return cell;
    }

    /**
     * A missing rgb, or text Color.parseColor does not accept, yields a light grey swatch instead
     * of an exception.
     */
    private static int swatch(String rgb) {
        try {
            return Color.parseColor(rgb);
        } catch (Exception e) {
            return Color.LTGRAY;
        }
    }
}
