/*
 * Stand-in for the UPI payment library (stubs/). Paying goes through a UPI app on the phone, and
 * none exists here: every payment answers FAILURE (unpaid), unless a test's own call to
 * setTestAnswer chose another answer. The answer arrives on the main looper, as an app's result
 * would.
 */
package dev.shreyaspatil.easyupipayment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import dev.shreyaspatil.easyupipayment.listener.PaymentStatusListener;
import dev.shreyaspatil.easyupipayment.model.PaymentApp;
import dev.shreyaspatil.easyupipayment.model.TransactionDetails;
import dev.shreyaspatil.easyupipayment.model.TransactionStatus;

public class EasyUpiPayment {
    private static TransactionStatus testAnswer = TransactionStatus.FAILURE;

    private final String transactionId;
    private final String amount;
    private PaymentStatusListener listener;

    private EasyUpiPayment(Builder builder) {
        this.transactionId = builder.transactionId;
        this.amount = builder.amount;
    }

    /** For tests only: the answer every later payment gets. */
    public static void setTestAnswer(TransactionStatus answer) {
        testAnswer = answer;
    }

    public void setPaymentStatusListener(PaymentStatusListener listener) {
        this.listener = listener;
    }

    public void removePaymentStatusListener() {
        listener = null;
    }

    public void startPayment() {
        TransactionDetails details = new TransactionDetails(transactionId, amount, testAnswer);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onTransactionCompleted(details);
            }
        });
    }

    public static class Builder {
        private String payeeVpa, transactionId, amount;

        public Builder(Activity activity) {
        }

        public Builder with(PaymentApp paymentApp) {
            return this;
        }

        public Builder setPayeeVpa(String payeeVpa) {
            this.payeeVpa = payeeVpa;
            return this;
        }

        public Builder setPayeeName(String payeeName) {
            return this;
        }

        public Builder setTransactionId(String transactionId) {
            this.transactionId = transactionId;
            return this;
        }

        public Builder setTransactionRefId(String transactionRefId) {
            return this;
        }

        public Builder setPayeeMerchantCode(String payeeMerchantCode) {
            return this;
        }

        public Builder setDescription(String description) {
            return this;
        }

        public Builder setAmount(String amount) {
            this.amount = amount;
            return this;
        }

        public EasyUpiPayment build() {
            if (payeeVpa == null || amount == null) {
                throw new IllegalStateException("Payee VPA and amount are required");
            }
            return new EasyUpiPayment(this);
        }
    }
}
