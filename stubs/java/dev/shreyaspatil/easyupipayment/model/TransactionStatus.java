/*
 * Stand-in for the UPI payment library's transaction result (stubs/).
 */
package dev.shreyaspatil.easyupipayment.model;

public enum TransactionStatus {
    SUCCESS, FAILURE, SUBMITTED
}
