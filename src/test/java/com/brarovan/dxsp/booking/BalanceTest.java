/*
 * Exercises the coin balance against the stub server through top-ups from the account screen and
 * withdrawals to a payment account. Each stub payment attempt ends in a cancel or not-installed
 * answer but still records a recharge order. The balance changes only after the test marks an
 * order paid and posts on EventBus. Withdrawals are checked against the balance twice, on the
 * amount screen and again on the details screen, and one that succeeds lowers userMoney and
 * records the account. BookingTests supplies the sign-in, the clicks and the waits.
 */
package com.brarovan.dxsp.booking;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.ServerRule;
import com.brarovan.dxsp.view.MyAccountActivity;
import com.brarovan.dxsp.view.PaySuccessActivity;
import com.brarovan.dxsp.view.WithdrawActivity;
import com.brarovan.dxsp.view.WithdrawInputMsgActivity;
import com.brarovan.dxsp.view.WithdrawSuccessActivity;

import de.greenrobot.event.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stubserver.Store;

import static com.brarovan.dxsp.ServerRule.waitFor;
import static com.brarovan.dxsp.booking.BookingTests.click;
import static com.brarovan.dxsp.booking.BookingTests.setMoney;
import static com.brarovan.dxsp.booking.BookingTests.signIn;
import static com.brarovan.dxsp.booking.BookingTests.user;
import static com.brarovan.dxsp.booking.BookingTests.waitForStarted;
import static com.brarovan.dxsp.booking.BookingTests.waitForToast;
import static org.junit.Assert.assertEquals;

/** The coin balance: top-up orders (payments answer unpaid) and withdrawals within the balance. */
@RunWith(RobolectricTestRunner.class)
public class BalanceTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Reads a booking table while holding Store.LOCK. Tests index the result in insertion order:
     * the first top-up is get(0) and the second is get(1).
     */
    private static List<Map<String, Object>> table(String name) {
        synchronized (Store.LOCK) {
            return Store.table("booking", name);
        }
    }

    @Test
    public void topUpAnswersUnpaidUntilThePaymentIsPaid() {
        signIn("1", "0");
        setMoney("1", "20");
        MyAccountActivity a = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        TextView balance = a.findViewById(R.id.user_account_balance);
        // The balance arrives asynchronously, so the test waits for its text before pressing any
        // payment button.
        waitFor(() -> balance.getText().toString().equals("20"));
        click(a.findViewById(R.id.pay_one_hundred));
        click(a.findViewById(R.id.pay_xiangbi_btn));
        // With no payment method chosen, pressing pay only shows a toast.
        waitForToast("请选择支付方试 ");
        click(a.findViewById(R.id.pay_alipay));
        click(a.findViewById(R.id.pay_xiangbi_btn));
        waitForToast("用户取消");
        // Even the cancelled payment left a recharge order for 100.
        assertEquals("100", table("recharges").get(0).get("cashin"));

        // Choosing another amount reveals the input field, and it must be visible before text goes
        // in.
        click(a.findViewById(R.id.pay_other_money));
        EditText other = a.findViewById(R.id.input_num_pay);
        assertEquals(View.VISIBLE, other.getVisibility());
        other.setText("50");
        click(a.findViewById(R.id.pay_wechat));
        click(a.findViewById(R.id.pay_xiangbi_btn));
        waitForToast("未安装微信客户端！");
        assertEquals("50", table("recharges").get(1).get("cashin"));
        // Neither unpaid order has changed the balance, which is still 20.
        assertEquals("20", user("1").get("userMoney"));

        // The second order is marked paid while holding the lock, because the stub server works on
        // the same store.
        synchronized (Store.LOCK) {
            table("recharges").get(1).put("paid", "1");
        }
        // Posting true on the default EventBus makes the screen react. With the 50 order now paid,
        // it starts the success screen, and the balance goes from 20 to 20 + 50 = 70.
        EventBus.getDefault().post(true);
        Intent done = waitForStarted(a);
        assertEquals(PaySuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("50", done.getStringExtra("total_amount"));
        assertEquals("70", user("1").get("userMoney"));
    }

    @Test
    public void withdrawalOfAnUnreadableAmountIsRefused() {
        signIn("2", "1");
        WithdrawActivity w = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        ((EditText) w.findViewById(R.id.input_withdraw_money)).setText(".");
        // A lone dot is not a readable amount, so the screen answers with a failure toast and no
        // withdrawal happens.
        click(w.findViewById(R.id.pay_withdraw_btn));
        waitForToast("获取信息失败！");
    }

    @Test
    public void withdrawalWithinTheBalanceIsRecordedBeyondRefused() {
        signIn("2", "1");
        WithdrawActivity w = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        EditText amount = w.findViewById(R.id.input_withdraw_money);
        amount.setText("150");
        click(w.findViewById(R.id.pay_withdraw_btn));
        // 150 is refused here. The later accepted 60 leaves 40, which implies a starting balance
        // of 100.
        waitForToast("余额不足!");
        amount.setText("60");
        click(w.findViewById(R.id.pay_withdraw_btn));
        // The accepted amount is handed to the details screen as the "money" extra.
        Intent next = waitForStarted(w);
        assertEquals("60", next.getStringExtra("money"));

        WithdrawInputMsgActivity input = Robolectric.buildActivity(WithdrawInputMsgActivity.class, next).setup().get();
        ((EditText) input.findViewById(R.id.input_user_name)).setText("王老师");
        ((EditText) input.findViewById(R.id.input_alipay_num)).setText("wang@example.com");
        ((EditText) input.findViewById(R.id.input_alipay_num_again)).setText("wang@example.con");
        click(input.findViewById(R.id.pay_withdraw_btn));
        // The two account fields differ by one letter, so nothing is recorded until they match.
        waitForToast("两次输入的支付宝账户不一致，请重新输入!");
        ((EditText) input.findViewById(R.id.input_alipay_num_again)).setText("wang@example.com");
        click(input.findViewById(R.id.pay_withdraw_btn));
        Intent done = waitForStarted(input);
        assertEquals(WithdrawSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("40", user("2").get("userMoney"));
        assertEquals("wang@example.com", table("withdrawals").get(0).get("account"));

        // A second details screen is opened directly with 60, skipping the amount screen. This
        // shows the details step checks the balance too: 60 exceeds the remaining 40, so it is
        // refused and the balance stays 40.
        WithdrawInputMsgActivity again = Robolectric.buildActivity(WithdrawInputMsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WithdrawInputMsgActivity.class).putExtra("money", "60")).setup().get();
        ((EditText) again.findViewById(R.id.input_user_name)).setText("王老师");
        ((EditText) again.findViewById(R.id.input_alipay_num)).setText("wang@example.com");
        ((EditText) again.findViewById(R.id.input_alipay_num_again)).setText("wang@example.com");
        click(again.findViewById(R.id.pay_withdraw_btn));
        waitForToast("提现账户余额不足！");
        assertEquals("40", user("2").get("userMoney"));
    }
}
