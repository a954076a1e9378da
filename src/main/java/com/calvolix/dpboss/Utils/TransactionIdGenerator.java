/*
 * Builds a 23-digit id: a 17-digit local-time stamp down to milliseconds, followed by a random
 * number from 100000 to 999999.
 */
package com.calvolix.dpboss.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class TransactionIdGenerator {
    public static String generateTransactionId() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String timestamp = formatter.format(new Date());
        int randomNum = new Random().nextInt(900000) + 100000;
        return timestamp + randomNum;
    }
}
