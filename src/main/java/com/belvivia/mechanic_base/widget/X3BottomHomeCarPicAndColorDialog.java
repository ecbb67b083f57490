/*
 * Lets the user pick a colour and picture template for a car from a grid. The caller loads the
 * templates and passes them to changeCarAndPic, and the dialog's own list is the data the adapter
 * shows. The selection lives in the adapter as a position, and applySelection sets it from the
 * stored colorId and carPicTempletId. An uploaded cut photo, from changeLastCarAndPic, takes the
 * first slot and becomes the selection. Both taps and "next" read list by the adapter's position,
 * so the list and the adapter must stay in step.
 */
package com.belvivia.mechanic_base.widget;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.adapter.main.X3BottomHomeCarAndColorAdapter;
import com.belvivia.mechanic_base.bean.main.CarPicAndColorBean;
import com.belvivia.mechanic_base.utils.X3StringUtils;
import com.belvivia.mechanic_base.utils.X3ToastUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The colour/picture templates of a car (the first may be an empty "own photo" entry), a progress bar
 * until they are ready, and the car's cut photo. Tapping a template answers
 * {@link IOnNextCarPic#iOnNextSelectPic}; "next" answers {@link IOnNextCarPic#iOnNextGetCarPic} with the
 * selected template, its name and position.
 */
public class X3BottomHomeCarPicAndColorDialog extends X3BaseBottomDialog {

    private final ProgressBar pbLoading;
    private final ImageView ivCarCut;
    /**
     * Handed to the adapter at construction and only changed in place (clear, addAll, set, add),
     * never reassigned.
     */
    private final List<CarPicAndColorBean> list = new ArrayList<>();
    private final X3BottomHomeCarAndColorAdapter adapter;
    private IOnNextCarPic iOnNextCarPic;
    /**
     * Cleared by changeNoToast; it only affects changeCarAndPic.
     */
    private boolean showToast = true;
    /**
     * With carPicTempletId, the pair applySelection matches against; both 0 means the car has
     * none.
     */
    private long colorId;
    private long carPicTempletId;

    public X3BottomHomeCarPicAndColorDialog(Context context) {
        super(context, R.layout.x3_dialog_car_pic_color);
        pbLoading = findViewById(R.id.pb_loading);
        ivCarCut = findViewById(R.id.iv_car_cut);
        GridView gvList = findViewById(R.id.gv_list);
        adapter = new X3BottomHomeCarAndColorAdapter(context, list);
        gvList.setAdapter(adapter);
        gvList.setOnItemClickListener((parent, view, position, id) -> {
            adapter.setSelectPosition(position);
            if (iOnNextCarPic != null) {
                // Reports each tap at once, before "next".
                iOnNextCarPic.iOnNextSelectPic(list.get(position));
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_next).setOnClickListener(v -> {
            int position = adapter.getSelectPosition();
            // The position is -1 when nothing is selected, so "next" does nothing until a template
            // is selected.
            if (iOnNextCarPic != null && position >= 0 && position < list.size()) {
                iOnNextCarPic.iOnNextGetCarPic(list.get(position), adapter.getLabel(position), position);
            }
        });
    }

    /**
     * No "no picture yet" toast when the templates arrive.
     */
    public void changeNoToast() {
        showToast = false;
    }

    /**
     * The colour and template the car has now (0, 0: none, so its own photo entry is selected).
     */
    public void changeSelectColor(long colorId, long carPicTempletId) {
        this.colorId = colorId;
        this.carPicTempletId = carPicTempletId;
        applySelection();
    }

    /**
     * The car the shown templates belong to; the caller loads them, so nothing is kept.
     */
    public void sendCarId(int carId) {
    }

    public void setNextCarPic(IOnNextCarPic iOnNextCarPic) {
        this.iOnNextCarPic = iOnNextCarPic;
    }

    public X3BottomHomeCarAndColorAdapter getBottomHomeCarAndColorAdapter() {
        return adapter;
    }

    public void hidePrograssBar() {
        pbLoading.setVisibility(View.GONE);
    }

    /**
     * The templates of the car {@code carNum}.
     */
    public void changeCarAndPic(List<CarPicAndColorBean> picList, String carNum, long colorId, long carPicTempletId) {
        this.colorId = colorId;
        this.carPicTempletId = carPicTempletId;
        // Replaces the whole list; a null picList leaves it empty.
        list.clear();
        if (picList != null) {
            list.addAll(picList);
        }
        hidePrograssBar();
        boolean hasTemplate = false;
        for (CarPicAndColorBean bean : list) {
            // Only entries with a colour RGB count as templates. The own-photo entry has none, so
            // a list holding just that entry still shows the waiting toast.
            hasTemplate |= !X3StringUtils.isEmpty(bean.getColourRgb());
        }
        if (!hasTemplate && showToast) {
            X3ToastUtils.showMessage(getContext().getString(R.string.x3_dlg_pic_waiting));
        }
        // Clears the old position first, so a new list with no match shows nothing selected.
        adapter.setSelectPosition(-1);
        applySelection();
    }

    /**
     * Selects the template of the car's colour and template, else a lone entry, or the own photo
     * entry of a car without colour and template.
     */
    private void applySelection() {
        for (int i = 0; i < list.size(); i++) {
            // Needs both ids to match. Example: colorId 3 and templet 0 selects the entry with
            // colorId 3 and templet 0. Both zero skips matching, so the zero ids of an own-photo
            // entry are never taken as a match.
            if ((colorId != 0 || carPicTempletId != 0) && list.get(i).getColorId() == colorId
                    && list.get(i).getCarPicTempletId() == carPicTempletId) {
                adapter.setSelectPosition(i);
                return;
            }
        }
        // Fallbacks: a single-entry list selects that entry. A car without colour or template
        // selects position 0 if it has no RGB, which is the own-photo slot.
        boolean ownPhoto = colorId == 0 && carPicTempletId == 0 && !list.isEmpty()
                && X3StringUtils.isEmpty(list.get(0).getColourRgb());
        if (list.size() == 1 || ownPhoto) {
            adapter.setSelectPosition(0);
        }
    }

    /**
     * The cut photo just taken (before its upload).
     */
    public void changeCarCutImage(String path) {
        showCut(path);
    }

    /**
     * The uploaded cut photo becomes the "own photo" entry and is selected; null (a failed upload)
     * removes the shown photo.
     */
    public void changeLastCarAndPic(CarPicAndColorBean bean) {
        if (bean == null) {
            showCut(null);
            return;
        }
        showCut(bean.getPicUrl());
        // A leading entry without RGB is the earlier own photo and is replaced. Otherwise the
        // photo is inserted in front, moving the templates down by one.
        if (!list.isEmpty() && X3StringUtils.isEmpty(list.get(0).getColourRgb())) {
            list.set(0, bean);
        } else {
            list.add(0, bean);
        }
        // Selecting it is also reported through iOnNextSelectPic, just as a tap would be.
        adapter.setSelectPosition(0);
        if (iOnNextCarPic != null) {
            iOnNextCarPic.iOnNextSelectPic(bean);
        }
    }

    /**
     * An empty path hides the image and clears the old picture, so a failed upload leaves nothing
     * stale.
     */
    private void showCut(String path) {
        if (X3StringUtils.isEmpty(path)) {
            ivCarCut.setImageDrawable(null);
            ivCarCut.setVisibility(View.GONE);
            return;
        }
        ivCarCut.setVisibility(View.VISIBLE);
        Glide.with(getContext()).load(path).into(ivCarCut);
    }

    public interface IOnNextCarPic {
        void iOnNextGetCarPic(CarPicAndColorBean bean, String categoryName, int place);

        void iOnNextSelectPic(CarPicAndColorBean bean);
    }
}
