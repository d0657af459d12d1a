/*
 * Lets the user pick a bank from a list grouped and sorted by pinyin initial, with a search filter
 * and a letter side bar. initView wires the side bar and the filter, attaches JuHePresenter and
 * sends the bank request. showBanks turns each BankEntity.DataBean into a ThreeValueBean (name
 * first, section letter second, bank code third), sorts the list and installs the adapter. Tapping
 * a row posts a BankInfoEvent with the name and code on EventBus and closes the screen.
 * sourceList, adapter and layoutManager are shared between these paths, and the filter and
 * side-bar handlers ignore input until showBanks has set them.
 */
package com.melvoria.housekeeper.ui.activity.other;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.event.BankInfoEvent;
import com.melvoria.housekeeper.mvp.model.entities.AddressEntity;
import com.melvoria.housekeeper.mvp.model.entities.BankCardEntity;
import com.melvoria.housekeeper.mvp.model.entities.BankEntity;
import com.melvoria.housekeeper.mvp.presenter.JuHePresenter;
import com.melvoria.housekeeper.ui.activity.other.adapter.SortAdapter;
import com.melvoria.housekeeper.utils.ThreeValueBean;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.utils.PinyinComparator;
import com.melvoria.housekeeper.utils.PinyinUtils;
import com.melvoria.housekeeper.view.ClearEditText;
import com.melvoria.housekeeper.view.SideBar;
import com.melvoria.housekeeper.view.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import contract.BankCardContract;

public class BankNameActivity extends BaseActivity implements BankCardContract.View2 {

    private RecyclerView recyclerView;
    private SideBar sideBar;
    LinearLayoutManager layoutManager;
    private TextView dialogView;
    private SortAdapter adapter;
    private ClearEditText filterEdit;
    private List<ThreeValueBean> sourceList;
    private PinyinComparator pinyinComparator;
    private JuHePresenter presenter = new JuHePresenter();
    private View backView;

    /**
     * Keeps the input order; sorting happens afterwards in showBanks. A name whose pinyin starts
     * with "zh" gets section "Z", and one whose pinyin starts with a digit or symbol gets "#".
     * This expects getPinyin to return at least one character, since substring(0, 1) throws on an
     * empty string.
     */
    private List<ThreeValueBean> toSortModels(ArrayList<BankEntity.DataBean> dataList) {
        List<ThreeValueBean> list = new ArrayList<ThreeValueBean>();

        for (int i = 0; i < dataList.size(); i++) {
            ThreeValueBean sortModel = new ThreeValueBean();
            sortModel.setFirstValue(dataList.get(i).getBankName());
            sortModel.setThirdValue(dataList.get(i).getBankCode());
            // section letter is the first pinyin letter, "#" when it is not A-Z
            String pinyin = PinyinUtils.getPinyin(dataList.get(i).getBankName());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortModel.setSecondValue(sortString.toUpperCase());
            } else {
                sortModel.setSecondValue("#");
            }
            list.add(sortModel);
        }
        return list;
    }

    /**
     * An empty filter restores the full list. Otherwise an item is kept when its name contains the
     * text, or its pinyin initials start with it as-is, lower-cased or upper-cased; initials "ABC"
     * match both "ab" and "AB". Does nothing until showBanks has set sourceList and adapter.
     */
    private void filterData(String filterStr) {
        if (sourceList == null || adapter == null) return;
        List<ThreeValueBean> filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            // The empty-filter case reuses sourceList itself, so the sort below works on the
            // shared list. It is already in comparator order, so the order stays the same.
            filterDateList = sourceList;
        } else {
            filterDateList.clear();
            for (ThreeValueBean sortModel : sourceList) {
                String name = sortModel.getFirstValue();
                // The name test is a case-sensitive substring match on the raw text. The initials
                // tests let typed letters in either case match.
                if (name.indexOf(filterStr.toString()) != -1 || PinyinUtils.getFirstLetters(name).startsWith(filterStr.toString())
                        || PinyinUtils.getFirstLetters(name).toLowerCase().startsWith(filterStr.toString())
                        || PinyinUtils.getFirstLetters(name).toUpperCase().startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // Filtered items keep the pinyin order, so the section lookups on the adapter still line
        // up with the rows shown.
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateItems(filterDateList);
    }

    private void goBack() {
        finish();
    }

    @Override
    public void showBankCard(BankCardEntity bankCardEntity) {

    }

    @Override
    public void showAddresses(ArrayList<AddressEntity.DataBean> arrayList, String cityCode) {

    }

    @Override
    public void showBankError(String error) {
        // The presenter's error text is not shown; the user always sees the same retry message.
        ToastHelper.showShort("获取银行信息出错，请重试");
    }

    @Override
    public void bindUI(View rootView) {
        recyclerView = findViewById(R.id.recyclerView);
        sideBar = findViewById(R.id.sideBar);
        dialogView = findViewById(R.id.dialog);
        filterEdit = findViewById(R.id.filter_edit);
        backView = findViewById(R.id.iv_all_back);
        backView.setOnClickListener((view) -> {
            goBack();
        });
    }

    @Override
    protected void initView() {
        pinyinComparator = new PinyinComparator();
        sideBar.setTextView(dialogView);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetter(String s) {
                // Touches before showBanks has built the adapter are ignored.
                if (adapter == null) return;
                // Looks up the first row of the touched letter's section. A result of -1 means no
                // row has that letter, so nothing scrolls; otherwise the offset 0 puts that row at
                // the top.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    if (layoutManager != null) layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
        filterEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Filters again on every text change, including when the field is cleared, which
                // restores the full list.
                filterData(s.toString());
            }
        });
        // The view is attached before the request so the presenter has somewhere to deliver its
        // result.
        presenter.attachView(this);
        presenter.addBankCard("", "", "", "2");
    }

    @Override
    public void showBankMessage(String massage) {

    }

    @Override
    protected void initListener() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_name;
    }

    @Override
    public void showBanks(ArrayList<BankEntity.DataBean> dataList, String cityCode) {
        // The list is sorted by pinyin before it is shown. Each
        // call rebuilds the layout manager and adapter.
        sourceList = toSortModels(dataList);
        Collections.sort(sourceList, pinyinComparator);
        // A new layout manager and adapter are built on every call, replacing any earlier ones
        // along with the filter and side-bar targets that read these fields.
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SortAdapter(this, sourceList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new SortAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int layoutPosition, ThreeValueBean sortModel) {
                // Only the display name and bank code leave this screen; the section letter stays
                // internal.
                EventBus.getDefault().post(new BankInfoEvent(sortModel.getFirstValue(), sortModel.getThirdValue()));
                // The picker closes right after posting, so the choice reaches other screens only
                // through the event.
                finish();
            }
        });
    }
}
