/*
 * Builds a six-character string, drawing each character independently from 62 letters and digits
 * with SecureRandom.
 */
package com.vellero.youfidcustomer.app.utility;

import java.security.SecureRandom;
import java.util.Random;

public class RandomPassword {
    private static final String LIST = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
    private static final int RANDOM_STRING_LENGTH = 6;

    public RandomPassword() {
    }

    public String getRandomString()
    {
        StringBuffer randStr = new StringBuffer();
        for(int i=0; i<RANDOM_STRING_LENGTH; i++){

            int number = getRandomNumber();

            char ch = LIST.charAt(number);

            randStr.append(ch);
        }

        return randStr.toString();
    }

    public int getRandomNumber() {
    	 
        int randomInt = 0;
        Random randomGenerator = new SecureRandom();
        // nextInt(62) yields 0 to 61, which is always a valid index into LIST.
        randomInt = randomGenerator.nextInt(LIST.length());
        return randomInt;
    }
}
