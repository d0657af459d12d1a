/*
 * Hands a bills-list row to the card bill detail as a Parcelable extra and checks what it shows
 * for a failed payment. The assertions follow setup with no wait, so the screen fills these fields
 * from the extra alone.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.MerCardDeleteBean;
import com.melvoria.housekeeper.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MerCardBillDetailActivityTest extends AppTest {

    @Test
    public void aFailedCardPaymentShowsItsStatusWithoutTheCode() {
        loginAs("boss01");
        // A row of the bills list (mer/member/listMemberCardBalanceFlow), handed on as MerCardBillsActivity does.
        MerCardDeleteBean.RowsBean row = GsonUtils.fromJson2("{\"orderId\":\"MCF2003\",\"orderAmt\":\"30.00\","
                + "\"createTime\":\"2024-05-03 12:00:00\",\"status\":3,\"customerMobile\":\"13800001234\",\"customerName\":\"张三\"}",
                MerCardDeleteBean.RowsBean.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("info", row);
        try (ActivityController<MerCardBillDetailActivity> c = Robolectric.buildActivity(MerCardBillDetailActivity.class,
                new Intent().putExtras(bundle)).setup()) {
            assertEquals("支付失败", ((TextView) c.get().findViewById(R.id.tv_order_status)).getText().toString());
            assertEquals("30.00", ((TextView) c.get().findViewById(R.id.tv_order_amount)).getText().toString());
            // The phone and the name are joined, with full-width parentheses around the name.
            assertEquals("13800001234（张三）", ((TextView) c.get().findViewById(R.id.tv_mer_name)).getText().toString());
        }
    }
}
