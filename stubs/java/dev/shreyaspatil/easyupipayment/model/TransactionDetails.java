/*
 * Stand-in for the UPI payment library's transaction details (stubs/).
 */
package dev.shreyaspatil.easyupipayment.model;

/**
 * Unlike the library's class, which also holds a response code, an approval number and a reference
 * id with a getter for each field, this stub keeps three values and reads out only the status.
 */
public class TransactionDetails {
    private final String transactionId;
    private final String amount;
    private final TransactionStatus transactionStatus;

    public TransactionDetails(String transactionId, String amount, TransactionStatus transactionStatus) {
        this.transactionId = transactionId;
        this.amount = amount;
        this.transactionStatus = transactionStatus;
    }

    public TransactionStatus getTransactionStatus() {
        return transactionStatus;
    }

    @Override
    public String toString() {
        return "TransactionDetails{transactionId=" + transactionId + ", amount=" + amount
                + ", status=" + transactionStatus + "}";
    }
}
