/*
 * Lets the user pick a start day and an end day from two wheels. Each wheel lists today and the
 * next seven days, eight labels indexed 0 to 7. onCreateContentView builds the lists, binds the
 * wheels and stretches the popup to screen width. Confirming hands both wheel indexes to the
 * SelectionListener, and formatRange turns them back into text. The wheels do not constrain each
 * other, so a right index below the left one is passed on unchanged.
 */
package com.melvoria.housekeeper.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.utils.ScreenCaptureUtils;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class ReserveDatePopup extends BasePopupWindow {
    private TextView cancelView,confirmView;
    private WheelView leftWheel,rightWheel;
    List<String> leftDays;
    List<String> rightDays;
    /**
     * When null, tapping confirm has no effect.
     */
    SelectionListener selectionListener;
    public ReserveDatePopup(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        // Views are looked up and wheels bound here rather than in the constructor, so the view
        // fields are null until onCreateContentView() has run.
        View view = createPopupById(R.layout.popup_reserve);
        cancelView=view.findViewById(R.id.tv_cancel);
        confirmView=view.findViewById(R.id.tv_confirm);
        leftWheel=view.findViewById(R.id.wv_left);
        rightWheel=view.findViewById(R.id.wv_right);
        //获取日期数据
        initDayData();
        bindWheels();
        return view;
    }
    private void initDayData() {
        // 左边选择天数包含今天以及往后7天
        leftDays = new ArrayList<>();
        // Each label's position in the list equals the day number in its text, which is the index
        // onSelected reports.
        leftDays.add("今天(第0天)");
        leftDays.add("明天(第1天)");
        leftDays.add("后天(第2天)");
        leftDays.add("第3天");
        leftDays.add("第4天");
        leftDays.add("第5天");
        leftDays.add("第6天");
        leftDays.add("第7天");
        // 右边同样是今天以及往后7天
        rightDays = new ArrayList<>();
        rightDays.add("今天(第0天)");
        rightDays.add("明天(第1天)");
        rightDays.add("后天(第2天)");
        rightDays.add("第3天");
        rightDays.add("第4天");
        rightDays.add("第5天");
        rightDays.add("第6天");
        rightDays.add("第7天");
    }

    private void bindWheels() {
        setWidth(ScreenCaptureUtils.getScreenWidth());
        cancelView.setOnClickListener(view -> {
            dismiss();
        });
        confirmView.setOnClickListener(view -> {
            if(selectionListener!=null){
                // Confirming only reports the two indexes and never calls dismiss().
                selectionListener.onSelected(leftWheel.getCurrentItem(),rightWheel.getCurrentItem());
            }
        });
        // Non-cyclic, so scrolling stops at the first and last labels instead of wrapping from day
        // 7 back to today.
        leftWheel.setCyclic(false);
        leftWheel.setIsOptions(true);
        //设置字体大小
        leftWheel.setTextSize(16f);
        leftWheel.setAdapter(new ArrayWheelAdapter<>(leftDays));
        // Left empty because the chosen items are read with getCurrentItem() only when confirm is
        // tapped.
        leftWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
            }
        });
        rightWheel.setCyclic(false);
        rightWheel.setIsOptions(true);
        rightWheel.setTextSize(16f);
        rightWheel.setAdapter(new ArrayWheelAdapter<>(rightDays));
        rightWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
            }
        });
    }

    public String formatRange(int left, int right) {
        // leftDays and rightDays exist only after onCreateContentView(), and indexes must be 0 to
        // 7. For example, formatRange(1, 3) joins the second left label and the fourth right label
        // with "~". Outside that range, List.get throws IndexOutOfBoundsException.
        return leftDays.get(left) + "~" + rightDays.get(right);
    }

    /**
     * Works only after onCreateContentView() has built the wheels. Before that, leftWheel and rightWheel are null.
     */
    public void setSelection(int left, int right) {
        leftWheel.setCurrentItem(left);
        rightWheel.setCurrentItem(right);
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public interface SelectionListener{
        void onSelected(int left,int right);
    }
}
