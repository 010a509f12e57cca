package com.soltelix.jhzhsq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BillDetailsTest extends AppTest {
    @Test
    public void linesShowAndPayOpensPayActivity() throws Exception {
        // Bill b-1 has two lines, and the second is water at 35.50. The total shown is the price
        // extra, 155.50, not a sum of the lines.
        BillDetails bill = open("b-1");
        ListView list = bill.findViewById(R.id.message_listView1);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("水费", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("35.50", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        assertEquals("155.50", ((TextView) bill.findViewById(R.id.price)).getText().toString());
        View pay = bill.findViewById(R.id.tv_pay);
        assertEquals(View.VISIBLE, pay.getVisibility());
        pay.performClick();
        Intent next = shadowOf(bill).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        // Pay passes index, price and uuid through unchanged.
        assertEquals(2, next.getIntExtra("index", -1));
        assertEquals("155.50", next.getStringExtra("price"));
        assertEquals("b-1", next.getStringExtra("uuid"));
    }

    @Test
    public void paidBillHidesPayAndEmptyBillToasts() throws Exception {
        // Bill b-2 has one line and is treated as paid, so pay stays hidden.
        BillDetails paid = open("b-2");
        assertEquals(1, ((ListView) paid.findViewById(R.id.message_listView1)).getAdapter().getCount());
        assertEquals(View.GONE, paid.findViewById(R.id.tv_pay).getVisibility());

        final BillDetails empty = Robolectric.buildActivity(BillDetails.class, intent("b-3")).setup().get();
        // An empty bill never gets an adapter, so the test waits on the toast instead.
        waitFor(() -> "当前没有消息数据！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, ((ListView) empty.findViewById(R.id.message_listView1)).getAdapter());
        assertEquals(View.GONE, empty.findViewById(R.id.tv_pay).getVisibility());
    }

    private Intent intent(String uuid) {
        // Every bill opens with the same price and index extras.
        return new Intent(app, BillDetails.class).putExtra("uuid", uuid).putExtra("price", "155.50")
                .putExtra("index", 2);
    }

    private BillDetails open(String uuid) throws Exception {
        final BillDetails bill = Robolectric.buildActivity(BillDetails.class, intent(uuid)).setup().get();
        // The adapter is set only after the reply arrives.
        waitFor(() -> ((ListView) bill.findViewById(R.id.message_listView1)).getAdapter() != null);
        return bill;
    }
}
