package com.drabeza.protocolid;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class ProtocolGenerator {
	
	private static Random randomGenerator;
	
	static {
		randomGenerator = new Random(); 
	}
	
	private ProtocolGenerator() {}
	
	public static void main(String[] args) {
		for (int i = 0; i < 10; i++ ) {
			System.out.println(generateProtocol(Long.valueOf(3)));
			try {
				Thread.sleep(0);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		System.out.println(formatLong(100, 11));
	}
	
	/**
	 * Generates a protocol for the given carrierId, built from the carrier code, the last two digits of the current year
	 * and the elapsed time since the start of the year combined with a random value.
	 * @param carrierId carrier identifier; unknown values fall back to the default carrier code
	 * @return the generated protocol
	 */
	public static String generateProtocol(Long carrierId) throws IllegalArgumentException {
		Date date = new Date();
		SimpleDateFormat precise = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSSSS");
		SimpleDateFormat sdf = new SimpleDateFormat("yy");
		String year = sdf.format(date);
		Date now = new Date();
		try {
			// Start of the current year in the default time zone, assuming a year in the 2000s.
			date = precise.parse("20"+year+"-01-01 00:00:00.00000000");
		} catch (ParseException e) {
			throw new RuntimeException("Bug parsing pre-defined date.", e); //Should never happen
		}
		//The line below expects that now is greater or equal to the new year
		long protocol = now.getTime() - date.getTime();
		//The line below combines the elapsed time with a random value to lower the probability of repetition
		int randomInt = randomGenerator.nextInt(3);
		// randomInt is 0 to 2, so different milliseconds never give the same value; 1000 ms
		// elapsed gives 3000 to 3002.
		protocol = 3*protocol+randomInt;
		String carrierHash = "009";
		//Maps the carrierId to its carrier code, defaulting to "009"
		switch (carrierId.intValue()){
			case 1:
				carrierHash = "009";
				break;
			case 2:
				carrierHash = "003";
				break;
			default:
				carrierHash = "009";
		}
		//The line below concatenates the carrierHash with the last two digits of the year and the eleven digit protocol
		return carrierHash+year+formatLong(protocol,11);
	}
	
	/**
	 * n represented with a string of the given number of digits, filling up zeros from the left.
	 * @param n the value to format
	 * @param digits the minimum number of characters
	 * @return the zero padded representation of n
	 */
	public static String formatLong(long n, int digits) {
	    String fmt = String.format("%%0%dd", digits);
	    // Longer values are not cut; formatLong(100, 11) gives "00000000100".
	    return String.format(fmt, n);
	}

}
